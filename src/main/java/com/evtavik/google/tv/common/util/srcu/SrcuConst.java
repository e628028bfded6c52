/*
 * Shared constants for the SRCU feature. They cover the broadcast intent keys and control values
 * read by SrcuBroadcastReceiver, the pixel sizes, grid positions and key-code lists for the keypad
 * and DCA pad layouts, and an int constant set for SRCU_TYPE. Every dp size is converted to pixels
 * through AndroidUtil.changeDP2Pixel when the enclosing class is first initialised, so the values
 * stay fixed for the life of the process. Several margins are derived from sizes declared above
 * them.
 */
package com.evtavik.google.tv.common.util.srcu;

import android.view.KeyEvent;

import com.evtavik.google.tv.common.util.AndroidUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class SrcuConst {

    /**
     * These pixel values come from changeDP2Pixel once, at class initialisation.
     */
    public static final int CONNECT_ERROR_VIEW_WIDTH = AndroidUtil.changeDP2Pixel(779);
    public static final int CONNECT_ERROR_VIEW_HEIGHT = AndroidUtil.changeDP2Pixel(353);
    public static final int CONNECT_ERROR_TOAST_DURATION = 3 * 1000;

    /**
     * Srcu Intent 관련 상수
     */
    public static class SrcuIntent {

        public static final String SRCU_INTENT_FILTER = "SRCU_INTENT_FILTER";

        public static final String SRCU_CONTROL_KEY = "SRCU_CONTROL_KEY";
        public static final String SRCU_REQUEST_KEY = "SRCU_REQUEST_KEY";
        public static final String SRCU_IS_INPUT_FIELD = "SRCU_IS_INPUT_FIELD";
        /**
         * The receiver reads the boolean with exactly this key string, so a sender must use the
         * same spelling.
         */
        public static final String SRCU_IS_INPUT_FILED_KEY = "SRCU_IS_INPUT_FILED_KEY";
        public static final String SRCU_REMOVE_PACKAGE_NAME = "SRCU_REMOVE_PACKAGE_NAME";
        public static final String REQUEST_CONTROL_SHOW_PAD = "REQUEST_CONTROL_SHOW_PAD";
        public static final String REQUEST_CONTROL_HIDE_PAD = "REQUEST_CONTROL_HIDE_PAD";

        public static final String SRCU_REQUEST_INPUT = "SRCU_REQUEST_INPUT";
        public static final String SRCU_PACKAGE_NAME_KEY = "SRCU_PACKAGE_NAME_KEY";
        /**
         * Arrays.asList gives a fixed-size list, so add or remove throws
         * UnsupportedOperationException, and contains matches package names exactly.
         */
        public static final List<String> SUPPORT_PACKAGE_LIST = Arrays.asList("com.evtavik.kidsbooks", "com.evtavik.pororotalk");
    }

    /**
     * Srcu Pad 관련 상수
     */
    public static class SrcuKeyPad {

        public static final int PAD_WIDTH = AndroidUtil.changeDP2Pixel(67);
        public static final int PAD_HEIGHT = AndroidUtil.changeDP2Pixel(36);
        public static final int DIRECTION_WIDTH = AndroidUtil.changeDP2Pixel(100);
        public static final int FOCUSED_PAD_WIDTH = AndroidUtil.changeDP2Pixel(92);
        public static final int FOCUSED_PAD_HEIGHT = AndroidUtil.changeDP2Pixel(59);
        public static final int FOCUSED_DIRECTION_WIDTH = AndroidUtil.changeDP2Pixel(125.5F);
        public static final int FOCUSED_CONFIRM_WIDTH = AndroidUtil.changeDP2Pixel(225);
        public static final int PAD_GUIDE_HEIGHT = AndroidUtil.changeDP2Pixel(27);
        /**
         * Centres the unfocused key inside the focused size; at a 1:1 dp conversion (59 - 36) / 2
         * = 11, and the next margin becomes 211 - 11 = 200.
         */
        public static final int PAD_DEFAULT_TOP_PADDING = (FOCUSED_PAD_HEIGHT - PAD_HEIGHT) / 2;
        public static final int PAD_DEFAULT_TOP_MARGIN = AndroidUtil.changeDP2Pixel(211) - PAD_DEFAULT_TOP_PADDING;
        /**
         * Integer division drops the half: at 1:1, (92 - 67) / 2 = 12.
         */
        public static final int PAD_DEFAULT_LEFT_PADDING = (FOCUSED_PAD_WIDTH - PAD_WIDTH) / 2;
        public static final int PAD_DEFAULT_LEFT_MARGIN = AndroidUtil.changeDP2Pixel(27.5F) - PAD_DEFAULT_LEFT_PADDING;
        public static final int[] DEFAULT_LOCATION = {1, 2};
        public static final int[] CONFIRM_LOCATION = {0, 6};
        public static final int[] DIRECTION_RIGHT_LOCATION = {1, 5};

        /**
         * These values appear only as entries of NATIVE_KEY_MAP below, which holds 15 entries
         * against 12 in WEBVIEW_KEY_MAP, so an index valid in one list is not automatically valid
         * in the other.
         */
        public static final int KEYCODE_CUSTOM_LEFT = 10001;
        public static final int KEYCODE_CUSTOM_RIGHT = 10002;
        public static final int AUTH_MAX_LENGTH = 4;
        public static final int DEFAULT_MAX_LENGTH = 30;

        /**
         * SRCU KeyCode Map
         */
        public static final List<Integer> NATIVE_KEY_MAP = Arrays.asList(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
            KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9,
            KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KEYCODE_CUSTOM_LEFT, KEYCODE_CUSTOM_RIGHT,
            KeyEvent.KEYCODE_0);
        // 문자 코드 '1'~'9', backspace, '0', 0
        public static final List<Integer> WEBVIEW_KEY_MAP =
            Arrays.asList(49, 50, 51, 52, 53,
                54, 55, 56, 57, 8, 48,
                0);
    }

    /**
     * SRCU dca pad 관련 상수
     */
    public static class SrcuDcaPad {

        /**
         * Sizes and grid positions for the DCA pad, kept separate from the SrcuKeyPad values.
         */
        public static final int WIDTH = AndroidUtil.changeDP2Pixel(394);
        public static final int HEIGHT = AndroidUtil.changeDP2Pixel(540);
        public static final int PAD_DEFAULT_LEFT_MARGIN = AndroidUtil.changeDP2Pixel(175);
        public static final int PAD_DEFAULT_TOP_MARGIN = AndroidUtil.changeDP2Pixel(80);
        public static final int PAD_WIDTH = AndroidUtil.changeDP2Pixel(27);
        public static final int PAD_HEIGHT = AndroidUtil.changeDP2Pixel(38);
        public static final int FOCUSED_PAD_WIDTH = AndroidUtil.changeDP2Pixel(53);
        public static final int FOCUSED_PAD_HEIGHT = AndroidUtil.changeDP2Pixel(62);
        public static final int FOCUSED_CONFIRM_HEIGHT = AndroidUtil.changeDP2Pixel(100.5F);
        public static final int FOCUSED_CONFIRM_WIDTH = AndroidUtil.changeDP2Pixel(58);
        public static final int[] DEFAULT_LOCATION = {2, 0};
        public static final int[] CONFIRM_LOCATION = {5, 0};
        public static final int DEFAULT_VOICE_TOP_MARGIN = AndroidUtil.changeDP2Pixel(157);
        public static final int LIST_VOICE_TOP_MARGIN = AndroidUtil.changeDP2Pixel(349.5F);
        /**
         * The text sizes are raw floats and, unlike the dimensions above, do not pass through
         * changeDP2Pixel.
         */
        public static final float FOCUSED_PAD_TEXT_SIZE = 21.9F;
        public static final float FOCUSED_CONFIRM_TEXT_SIZE = 13.8F;

        /**
         * Twelve entries, with KEYCODE_DPAD_CENTER at the sixth and twelfth positions.
         */
        public static final List<Integer> DCA_KEY_MAP =
            Arrays.asList(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5,
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9,
                KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /**
     * SOURCE retention makes the compiler discard the annotation, so it cannot be read at runtime,
     * and its int fields are implicitly public static final constants from 0 to 5.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SRCU_TYPE {
        int UNKNOWN = 0;
        int NATIVE = 1;
        int COT_WEBVIEW = 2;
        int WEBVIEW = 3;
        int TVAPP = 4;
        int RELATIVE_APP = 5;
    }
}
