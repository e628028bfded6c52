/*
 * Reads the countdown length from the transition bundle and runs a CountDownTimerWithPause. The
 * timer reports whole seconds left to onTimerTick and calls onTimerFinish at the end, and
 * subclasses may override both hooks. mTimer is shared between the timer's finish and
 * onDestroyView, and each clears it.
 */
package com.evtavik.google.tv.popupFragment.autooptimization;

import android.os.Bundle;

import com.evtavik.google.tv.common.ui.CountDownTimerWithPause;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;

/**
 * The STB optimization notice (POPUP_AUTOOPTIMIZATION, from Popup.autoOptimization): a general
 * popup that counts DATA_INTEGER_POPUP_TIMER_PER_SEC seconds down and then optimizes the box by
 * rebooting it, as the settings' optimization does. Its button cancels the optimization.
 */
public class PopupAutoOptimization extends GeneralPopupFragment {
    private static final String LOGD = "PopupAutoOptimization";

    public static final String DATA_INTEGER_POPUP_TIMER_PER_SEC = "DATA_INTEGER_POPUP_TIMER_PER_SEC";

    private CountDownTimerWithPause mTimer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing value gives 0 seconds.
        int sec = getTransitionBundle().getInteger(DATA_INTEGER_POPUP_TIMER_PER_SEC, 0);
        LogUtil.info(getLogTag(), "count down " + sec + " sec");
        // The L suffix makes the multiplication use long, so a large second count cannot overflow
        // int.
        mTimer = new CountDownTimerWithPause(sec * 1000L, 1000L, true) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: 4200 ms left gives 5 and 4000 ms gives 4, so a partial
                // second still counts as a whole one.
                onTimerTick((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared first, so onDestroyView does not cancel a timer that has already
                // finished.
                mTimer = null;
                onTimerFinish();
            }
        }.create();
    }

    /**
     * Called about once a second with the seconds left.
     */
    protected void onTimerTick(int remainingSec) {
    }

    /**
     * The time is up: the box reboots.
     */
    protected void onTimerFinish() {
        LogUtil.info(getLogTag(), "time is up. reboot");
        STBAPIManager.getInstance().reboot();
        // The reboot call always comes first; onFinish runs only while the fragment is still
        // attached.
        if (isAdded()) {
            onFinish();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling when the view goes means the reboot does not follow after the popup has
        // closed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }
}
