/*
 * Fills the popup bundle with the auto-reboot title, countdown text and a single cancel button,
 * then hands over to the parent popup. After that it only rewrites the main text as the timer
 * counts down. The text resource takes the seconds as its argument: first AUTO_REBOOT_SEC, then
 * each tick's remaining value.
 */
package com.evtavik.google.tv.popupFragment.autoreboot;

import android.os.Bundle;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.popupFragment.autooptimization.PopupAutoOptimization;

/**
 * The auto-reboot notice (POPUP_AUTOREBOOT), which the quality server's auto-reboot command opens
 * with no data: it tells that the box reboots in AUTO_REBOOT_SEC seconds, counts them down in its
 * text and reboots the box when the time is up, unless its button cancels it.
 */
public class PopupAutoReboot extends PopupAutoOptimization {
    private static final String LOGD = "PopupAutoReboot";

    /**
     * Used twice: as the seconds shown in the first text and as the timer length put in the
     * bundle.
     */
    public static final int AUTO_REBOOT_SEC = 60;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TransitionBundle bundle = getTransitionBundle();
        // Defaults are written only when the caller gave no popup type, so a bundle that already
        // has one is left untouched.
        if (bundle.getObject(DATA_OBJECT_POPUP_TYPE) == null) {
            bundle.putObject(DATA_OBJECT_POPUP_TYPE, ePOPUP_TYPE.GENERAL_A);
            bundle.putString(DATA_STRING_POPUP_TITLE, getString(R.string.f_popup_auto_reboot_title));
            bundle.putString(DATA_STRING_POPUP_DESC_MAIN, getString(R.string.f_popup_auto_reboot_desc, AUTO_REBOOT_SEC));
            bundle.putString(DATA_STRING_POPUP_LEFT_BUTTON_NAME, getString(R.string.btn_collection_cancel));
            bundle.putBoolean(DATA_BOOL_POPUP_RIGHT_BUTTON_HIDDEN, true);
            bundle.putInteger(DATA_INTEGER_POPUP_TIMER_PER_SEC, AUTO_REBOOT_SEC);
        }
        // Runs after the defaults are in place, so the parent sees a filled bundle.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onTimerTick(int remainingSec) {
        // The view may not exist yet. When it does, a tick of 45 shows the same sentence that
        // first showed 60, now with 45.
        if (mDescMainTextView != null) {
            mDescMainTextView.setText(getString(R.string.f_popup_auto_reboot_desc, remainingSec));
        }
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }
}
