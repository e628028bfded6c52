/*
 * Static helpers for sound effects: mapping content identifiers to effect types for AUTO mode, and
 * wrap-around focus movement among visible radio buttons. The up and down handlers filter out
 * hidden buttons, then pass the rest to requestFocusItem, which finds the focused button by view
 * id and moves one step.
 */
package com.evtavik.google.tv.soundeffect;

import android.view.View;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeRadioButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeSmallRadioButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;

import java.util.ArrayList;

public class SoundEffectUtils {
    private static final String LOGD = "SoundEffectUtils";

    public static void setContent() {
    }

    public static void setContent(VODContentInfo vodInfo) {
    }

    public static void setContent(AVDvbService liveInfo) {
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static int getTypeForVod(String gCode) {
        int result;
        // Exact string match only. A null gCode gives STANDARD, because equals called on a literal
        // returns false for null.
        if ("000".equals(gCode)
                || "006".equals(gCode)
                || "007".equals(gCode)
                || "013".equals(gCode)
                || "023".equals(gCode)
                || "024".equals(gCode)
                ) {
            result = SoundEffectManager.TYPE.MOVIE;
        } else if ("003".equals(gCode)
                || "008".equals(gCode)
                || "012".equals(gCode)
                ) {
            result = SoundEffectManager.TYPE.NEWS;
        } else {
            result = SoundEffectManager.TYPE.STANDARD;
        }

        return result;
    }

    public static int getTypeForLive(int liveType) {
        int result = SoundEffectManager.TYPE.STANDARD;
        // Each listed genre number maps to MOVIE, MUSIC or NEWS, and any other value reaches the
        // default and gives STANDARD.
        switch (liveType) {
            case 4:
                result = SoundEffectManager.TYPE.MOVIE;
                break;
            case 32:
                result = SoundEffectManager.TYPE.MUSIC;
                break;
            case 64:
                result = SoundEffectManager.TYPE.MOVIE;
                break;
            case 74:
                result = SoundEffectManager.TYPE.NEWS;
                break;
            case 110:
                result = SoundEffectManager.TYPE.NEWS;
                break;
            case 140:
                result = SoundEffectManager.TYPE.MOVIE;
                break;
            case 150:
                result = SoundEffectManager.TYPE.MOVIE;
                break;
            case 200:
                result = SoundEffectManager.TYPE.NEWS;
                break;
            case 210:
                result = SoundEffectManager.TYPE.NEWS;
                break;
            default:
                result = SoundEffectManager.TYPE.STANDARD;
        }
        return result;

    }


    /**
     * The list of DarkModeSmallRadioButton is iterated as DarkModeRadioButton, its supertype, so
     * both button kinds share requestFocusItem.
     */
    public static void onUpKey(int currentViewId,
                               ArrayList<DarkModeSmallRadioButton> rbListalayout) {

        LogUtil.info(LOGD, "onUpKey() called");

        ArrayList<DarkModeRadioButton> rbList = new ArrayList<>();

        // Null and hidden buttons are dropped, so indexes follow visible order and navigation
        // skips the rest.
        for (DarkModeRadioButton rb : rbListalayout) {
            if (rb != null && rb.getVisibility() == View.VISIBLE) {
                rbList.add(rb);
            }
        }

        // No button is visible, so there is nothing to focus.
        if (AndroidUtil.isListEmpty(rbList)) {
            LogUtil.info(LOGD, "onUpKey(), visibleLayout is null");
            return;
        }

        requestFocusItem(currentViewId, KeyEventBundle.eKeyEventType.DPAD_UP, rbList);
    }


    public static void onDownKey(int currentViewId,
                                 ArrayList<DarkModeSmallRadioButton> rbListalayout) {

        LogUtil.info(LOGD, "onDownKey() called");

        ArrayList<DarkModeRadioButton> rbList = new ArrayList<>();

        // Applies the same visibility filter as onUpKey.
        for (DarkModeRadioButton rb : rbListalayout) {
            if (rb != null && rb.getVisibility() == View.VISIBLE) {
                rbList.add(rb);
            }
        }

        if (AndroidUtil.isListEmpty(rbList)) {
            LogUtil.info(LOGD, "onDownKey(), visibleLayout is null");
            return;
        }

        requestFocusItem(currentViewId, KeyEventBundle.eKeyEventType.DPAD_DOWN, rbList);

    }


    public static void requestFocusItem(int currentViewId,
                                        KeyEventBundle.eKeyEventType keyType,
                                        ArrayList<DarkModeRadioButton> layoutList) {

        // If currentViewId matches no button, currentIndex stays 0: UP then goes to the last item
        // and DOWN to the second.
        int currentIndex = 0;
        int nextIndex = 0;

        for (int index = 0; index < layoutList.size(); index++) {

            DarkModeRadioButton dmr = layoutList.get(index);
            if (dmr != null && dmr.getId() == currentViewId) {
                currentIndex = index;
                break;
            }
        }

        switch (keyType) {
            case DPAD_UP: {
                // With size 3 and current 0, the result is -1, which wraps to 2.
                nextIndex = currentIndex - 1;

                if (nextIndex < 0)
                    nextIndex = layoutList.size() - 1;

                break;
            }
            case DPAD_DOWN: {
                // With size 3 and current 2, the result is 3, which wraps to 0.
                nextIndex = currentIndex + 1;

                if (nextIndex < layoutList.size()) {
                    // do nothing
                } else {
                    nextIndex = 0;
                }
                break;
            }
            // Other key types leave nextIndex at 0 and focus the first item.
            default:
                break;
        }

        LogUtil.debug(LOGD, "requestFocusItem(), KeyType : [" + keyType + "], lisi Size : [" + layoutList.size() + "], current Index : [" + currentIndex + "], next Index : [" + nextIndex + "]");

        // Covers an empty list: UP with size 0 gives -1, so nothing is focused.
        if (nextIndex >= 0 && nextIndex < layoutList.size()) {
            layoutList.get(nextIndex).requestFocus();
        }
    }
}
