/*
 * A guide popup that closes itself about five seconds after it is set up. init starts a 5000 ms
 * timer whose finish callback calls the fragment's onFinish. onDestroyView cancels and drops the
 * timer, so a popup that was closed early does not try to finish again.
 */
package com.evtavik.google.tv.popupFragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;

public class PopupRemoteGuide extends PopupFragment {

    private final static String LOGD = "PopupRemoteGuide";

    @Override
    protected String getLogTag() {

        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        if (mCloseTimer != null) {
            mCloseTimer.start();
        }
    }


    private CountDownTimer mCloseTimer = new CountDownTimer(5 * 1000, 1 * 1000) {
        // Ticks do nothing beyond the attachment check; only the finish callback acts.
        public void onTick(long millisUntilFinished) {
            if (!isAdded()) {
                return;
            }
        }

        public void onFinish() {
            LogUtil.debug(LOGD, "mRebootTimeTimer is Finish");

            // Closing is skipped if the fragment was already detached before the time ran out.
            if (!isAdded()) {
                return;
            }

            PopupRemoteGuide.this.onFinish();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mCloseTimer != null) {
            mCloseTimer.cancel();
            mCloseTimer = null;
        }
    }


    @Override
    protected int getViewResourceID() {

        return R.layout.f_popup_remote_guide;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

}
