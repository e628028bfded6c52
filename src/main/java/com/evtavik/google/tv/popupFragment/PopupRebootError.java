/*
 * A popup that counts down from 18 seconds and then reboots the device, showing the seconds left
 * in its message. The timer is built with the fragment and started in init; each tick lowers mTime
 * and redraws the text, and when time runs out the timer closes the popup. The reboot itself
 * happens in onDestroyView. The button, the timer and any other path that destroys the view
 * therefore all end in STBAPIManager.reboot.
 */
package com.evtavik.google.tv.popupFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public class PopupRebootError extends PopupFragment {

    private final static String LOGD = "PopupRebootError";

    /**
     * The seconds shown in the message. It starts at 18, equal to the timer length, and drops by
     * one per tick: 18, 17, 16 and so on.
     */
    private int mTime = 18;
    private ConstraintLayout mRootView = null;
    private TextView mTextView;

    private DarkModeButton mRebootBtn;

    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stops the countdown before closing so that no further tick or finish callback fires.
            // The reboot still follows through onDestroyView.
            if (mRebootTimeTimer != null) {
                mRebootTimeTimer.cancel();
                mRebootTimeTimer = null;
            }
            onFinish();
        }

    };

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

        mRootView = (ConstraintLayout) findViewById(R.id.f_popup_reboot_root);

        mRebootBtn = (DarkModeButton) mRootView.findViewById(R.id.f_popup_reboot_btn);

        mTextView = (TextView) mRootView.findViewById(R.id.f_popup_reboot_text);

        mRebootBtn.setOnClickListener(mButtonClickListener);

        // The initial text uses the full 18 seconds before the first tick changes it.
        mTextView.setText(getString(R.string.f_failure_reboot_popup_text, mTime));

        if (mRebootTimeTimer != null) {
            mRebootTimeTimer.start();
        }

    }

    /**
     * Colours and bolds the part of the formatted message that runs from just after the first '('
     * up to the first '초'.
     */
    private void setTextColor() {
        String test = getString(R.string.f_failure_reboot_popup_text, mTime);
        SpannableString etResult = TextUtil.setBold(TextUtil.changeTextColor(test, test.indexOf("(") + 1
                , test.toString().indexOf("초"), Color.parseColor("#c33e32")), test.indexOf("(") + 1
                , test.toString().indexOf("초"));

        mTextView.setText(etResult);
    }


    /**
     * Runs 18000 ms in total with 1000 ms ticks. As a field initializer it already exists when
     * init runs, so init's start call finds it.
     */
    private CountDownTimer mRebootTimeTimer = new CountDownTimer(18 * 1000, 1 * 1000) {
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive after the fragment is detached are ignored, so getString and the
            // text view are never used without a host.
            if (!isAdded()) {
                return;
            }
            mTime--;
            mTextView.setText(getString(R.string.f_failure_reboot_popup_text, mTime));
        }

        public void onFinish() {
            LogUtil.debug(LOGD, "mRebootTimeTimer is Finish");

            if (!isAdded()) {
                return;
            }

            // The call is qualified with the fragment's name because the unqualified name would
            // resolve to this timer's own onFinish.
            PopupRebootError.this.onFinish();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here covers every close path; the reboot is requested after the timer is
        // stopped.
        if (mRebootTimeTimer != null) {
            mRebootTimeTimer.cancel();
            mRebootTimeTimer = null;
        }

        STBAPIManager.getInstance().reboot();
    }


    @Override
    protected int getViewResourceID() {

        return R.layout.f_popup_reboot;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

}
