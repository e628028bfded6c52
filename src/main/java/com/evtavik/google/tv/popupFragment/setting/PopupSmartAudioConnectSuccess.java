/*
 * Shows a popup whose info text includes a device id taken from the transition bundle under
 * DATA_STRING_DEVICE_ID. Both the confirm button and BACK close it through onFinish with a
 * ResultBundle carrying that id and "POPUP_KEY" set to SMART_AUDIO_CONNECT (501). The BACK
 * observer follows the popup's visibility: init and onShowFragment add it, and onHideFragment and
 * onDestroyView remove it. A BACK key is acted on only when the host MainActivity reports this
 * popup as its current fragment.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.main.MainActivity;

public class PopupSmartAudioConnectSuccess extends PopupFragment implements KeyEventObservable.KeyEventObserver {
    private final static String LOGD = "PopupSmartAudioSuccess";

    public static final String DATA_STRING_DEVICE_ID = "DATA_STRING_DEVICE_ID";
    /**
     * Result code stored under "POPUP_KEY" so the receiver of the result can tell which popup
     * finished.
     */
    public static final int SMART_AUDIO_CONNECT = 501;

    private DarkModeButton mConfirmBtn;
    private TextView mInfoTextView;
    private ConstraintLayout mBg;

    private String mDeviceID;

    public PopupSmartAudioConnectSuccess() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initLayout, because the info text is formatted with the mDeviceID
        // that init reads.
        init();
        initLayout();
    }

    private void init() {
        LogUtil.info(LOGD, "init() called");

        TransitionBundle bundle = getTransitionBundle();
        mDeviceID = bundle.getString(DATA_STRING_DEVICE_ID);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
    }

    @Override
    public void onShowFragment() {
        // Registers again after a hide, since onHideFragment removed this observer.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        super.onShowFragment();
    }

    @Override
    public void onHideFragment() {
        KeyEventObservable.getInstance().removeObserver(this);
        super.onHideFragment();
    }

    @Override
    public void onDestroyView() {
        KeyEventObservable.getInstance().removeObserver(this);
        super.onDestroyView();
    }

    private void initLayout() {
        LogUtil.info(LOGD, "initLayout() called");
        mBg = (ConstraintLayout) findViewById(R.id.popup_smartaudio_success_bg);

        mConfirmBtn = (DarkModeButton) findViewById(R.id.popup_smartaudio_success_ok_btn);
        mInfoTextView = (TextView) findViewById(R.id.popup_smartaudio_success_info);
        // The device id is the format argument filled into the string resource.
        mInfoTextView.setText(getString(R.string.f_setting_popup_smart_audio_info2, mDeviceID));

        // Builds the same result as the BACK path, so confirming and going back are reported
        // identically.
        mConfirmBtn.setOnClickListener(v -> {
            ResultBundle bundle = new ResultBundle();
            bundle.putString(DATA_STRING_DEVICE_ID, mDeviceID);
            bundle.putInteger("POPUP_KEY", SMART_AUDIO_CONNECT);
            onFinish(bundle);
        });
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_smartaudio_connect_success;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    public void onKeyEvent(KeyEventBundle b) {
        LogUtil.debug(LOGD, "onKeyEvent() called");
        boolean isAlreadyProcess = b.isAlreadyProcess();
        KeyEventBundle.eKeyEventType type = b.getKeyEventType();
        KeyEventObservable.eKeyEventAction action = b.getKeyAction();
        LogUtil.debug(LOGD, "onKeyEvent isAlreadyProcess = " + isAlreadyProcess);

        if (!isAlreadyProcess) {
            // The host activity must be MainActivity, or this cast throws.
            BaseFragment fragment = ((MainActivity) getActivity()).getCurrentFragment();
            LogUtil.debug(LOGD, "current Fragment : " + fragment);

            // BACK is ignored while another fragment is in front, so this popup does not close
            // underneath it.
            if (fragment != null && fragment.equals(this)) {
                if (type.equals(KeyEventBundle.eKeyEventType.BACK) && action.equals(KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
                    // Claims the key press so that other observers do not handle it as well.
                    b.setAlreadyProcess(true);
                    ResultBundle bundle = new ResultBundle();
                    bundle.putString(DATA_STRING_DEVICE_ID, mDeviceID);
                    bundle.putInteger("POPUP_KEY", SMART_AUDIO_CONNECT);
                    onFinish(bundle);
                }
            }
        }
    }
}
