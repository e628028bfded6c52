/*
 * Static helpers for the scenes screen: formatting a birth date and a health line, setting a
 * layout's height, sorting remote key codes into groups, and spacing items in a RecyclerView. The
 * key methods are separate predicates with overlapping sets, so one code can match several of
 * them; KEYCODE_POUND, for example, is true in both isNoUseKey and isUiHideKey. Each helper logs
 * its input and result.
 */
package com.evtavik.google.tv.player.inside.scenes;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

import java.util.Date;

public class InsideScenesUtil {
    private static final String LOGD = "InsideScenesUtil";


    /**
     * Picks the input pattern from the string length alone: 8, 6 or 4 characters mean
     * year-month-day, year-month or year. For 19900215, length 8 selects yyyyMMdd and the matching
     * year, month and day output pattern. Any other length, and any exception from parsing or
     * formatting, returns an empty string; the characters are not checked before parsing.
     */
    public static String setBirthDay(String birthDay) {

        if (TextUtils.isEmpty(birthDay)) {
            LogUtil.debug(LOGD, "setBirthDay() date is null.");
            return "";
        }

        String formatIn = "";
        String formatOut = "";
        String date = "";

        try {
            switch (birthDay.length()) {
                case 8:
                    formatIn = "yyyyMMdd";
                    formatOut = "yyyy년 MM월 dd일";
                    break;
                case 6:
                    formatIn = "yyyyMM";
                    formatOut = "yyyy년 MM월";
                    break;
                case 4:
                    formatIn = "yyyy";
                    formatOut = "yyyy년";
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(formatIn) && !TextUtils.isEmpty(formatOut)) {
                Date dateIn = AndroidUtil.toDate(formatIn, birthDay);
                date = AndroidUtil.toDateFormat(formatOut, dateIn);
            } else {
                LogUtil.debug(LOGD, "setBirthDay() date error : " + birthDay + " | " + birthDay.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug(LOGD, "setBirthDay() " + date);
        return date;
    }


    /**
     * Joins the non-empty parts, putting a space after height and after blood when present. Height
     * 180 and blood A with no foot give "180 A " with a trailing space, and all three empty give
     * an empty string.
     */
    public static String setHealth(String height, String blood, String foot) {
        String healthText = (TextUtils.isEmpty(height) ? "" : height + " ")
                + (TextUtils.isEmpty(blood) ? "" : blood + " ")
                + (TextUtils.isEmpty(foot) ? "" : foot);
        LogUtil.debug(LOGD, "setHealth() | " + healthText);
        return healthText;
    }


    /**
     * Sets, not adds, the height to addHeight in pixels. The layout params must be
     * ConstraintLayout.LayoutParams or the cast throws. A null view or a negative height is
     * ignored, so the negative MATCH_PARENT and WRAP_CONTENT constants cannot be applied through
     * this method.
     */
    public static void drawRootLayout(View view, int addHeight) {
        if (view != null && addHeight >= 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = addHeight;
            view.setLayoutParams(layoutParams);
        }

        LogUtil.debug(LOGD, "drawRootLayout() | " + addHeight);
    }

    /**
     * True for pound, delete, bookmark, the volume and channel keys, the two extra codes and the
     * digits 0 to 9; any other code gives false.
     */
    public static boolean isNoUseKey(int keyCode) {
        boolean isKey = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_POUND:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_BOOKMARK:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            // device-specific remote key codes
            case 10412:
            case 10413:
                isKey = true;
                break;
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
                isKey = true;
                break;
            default:
                break;
        }

        LogUtil.debug(LOGD, "isNoUseKey() | " + keyCode + " | " + isKey);
        return isKey;
    }


    /**
     * True for pound, media next and previous, the channel keys and the two extra codes. Pound,
     * channel and the extra codes are also in isNoUseKey, while next and previous are also in
     * isJumpTrickKey.
     */
    public static boolean isUiHideKey(int keyCode) {
        boolean isKey = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_POUND:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            // device-specific remote key codes
            case 10412:
            case 10413:
                isKey = true;
                break;
            default:
                break;
        }

        LogUtil.debug(LOGD, "isUiHideKey() | " + keyCode + " | " + isKey);
        return isKey;
    }


    /**
     * True only for the four media skip and seek keys.
     */
    public static boolean isJumpTrickKey(int keyCode) {
        boolean isKey = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                isKey = true;
                break;
            default:
                break;
        }

        LogUtil.debug(LOGD, "isJumpTrickKey() | " + keyCode + " | " + isKey);
        return isKey;
    }


    /**
     * Volume, delete and bookmark are also in isNoUseKey; play-pause appears only in this group.
     */
    public static boolean isPlayControlKey(int keyCode) {
        boolean isKey = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_BOOKMARK:
                isKey = true;
                break;
            default:
                break;
        }

        LogUtil.debug(LOGD, "isPlayControlKey() | " + keyCode + " | " + isKey);
        return isKey;
    }


    public static class SpaceDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap between neighbouring items; nothing in the class changes it from 0, so inner edges
         * get no space.
         */
        private int mSpace = 0;
        private int mStartPadding;
        private int mEndPadding;

        public SpaceDecoration(int startPadding, int endPadding) {
            mStartPadding = startPadding;
            mEndPadding = endPadding;
        }

        /**
         * The first item gets mStartPadding on its left and the last gets mEndPadding on its
         * right. With a single item, position 0 is also the last, but the first branch wins, so
         * only the start padding is applied. count comes from State, the item count of the current
         * layout pass.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int count = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);

            if(position == 0) { // First
                outRect.left = mStartPadding;
                outRect.right = mSpace;
            } else if(position == (count-1)) { // Last
                outRect.left = mSpace;
                outRect.right = mEndPadding;
            } else {
                outRect.left = mSpace;
                outRect.right = mSpace;
            }
        }
    }

}
