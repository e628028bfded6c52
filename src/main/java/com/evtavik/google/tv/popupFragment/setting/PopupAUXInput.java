/*
 * Popup that shows a title and message supplied by its caller and lets the user flip the AUX input
 * mode held by STBAPIManager. init reads both strings from the transition bundle and reads the
 * current mode, then labels the setting button according to that mode. The setting button writes
 * the opposite mode and closes with a result bundle holding 3006 under POPUP_KEY, while the close
 * button closes with no result. onReceiveBundle can replace the title and message while the popup
 * is shown.
 */
package com.evtavik.google.tv.popupFragment.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;

public class PopupAUXInput extends PopupFragment {
    private static final String LOGD = "PopupAUXInput";

    /**
     * These keys are read both from the transition bundle in init and from bundles later passed to
     * onReceiveBundle.
     */
    public static final String DATA_STRING_TITLE = "DATA_STRING_TITLE";
    public static final String DATA_STRING_INFO = "DATA_STRING_INFO";

    /**
     * The mode is read once in init. The click handler picks the new value from this cached copy,
     * not from a fresh read.
     */
    private int mAUXInputMode;

    private ConstraintLayout mRootLayout;
    private TextView mTitle, mInfo;
    private DarkModeButton mSettingBtn, mCloseBtn;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();
    }

    private void init() {
        // Values from the transition bundle are put on the views as they are, with no empty check,
        // unlike onReceiveBundle, which skips empty values.
        String title = getTransitionBundle().getString(DATA_STRING_TITLE);
        String info = getTransitionBundle().getString(DATA_STRING_INFO);

        mAUXInputMode = STBAPIManager.getInstance().getAUXInputMode();

        mRootLayout = (ConstraintLayout) findViewById(R.id.popup_aux_input_layout);
        mTitle = mRootLayout.findViewById(R.id.popup_aux_input_title);
        mInfo = mRootLayout.findViewById(R.id.popup_aux_input_info);
        mSettingBtn = mRootLayout.findViewById(R.id.popup_aux_input_setting_btn);
        mCloseBtn = mRootLayout.findViewById(R.id.popup_aux_input_close_btn);

        mTitle.setText(title);
        mInfo.setText(info);

        // Only mode 1 counts as on and gets the turn-off label. Mode 0 or any other value gets the
        // turn-on label.
        if(1 == mAUXInputMode) {
            mSettingBtn.setText("음향 설정 끄기");
        } else {
            mSettingBtn.setText("음향 설정 켜기");
        }

        mSettingBtn.setOnClickListener(mBtnClickListener);
        mCloseBtn.setOnClickListener(mBtnClickListener);
    }

    private View.OnClickListener mBtnClickListener = (v) -> {
        if(v==mSettingBtn) {
            // Mode 1 becomes 0 and every other value becomes 1. For example, a cached 2 is written
            // as 1, which matches the turn-on label that init chose for it.
            if(1 == mAUXInputMode) {
                STBAPIManager.getInstance().setAUXInputMode(0);
            } else {
                STBAPIManager.getInstance().setAUXInputMode(1);
            }

            // result code identifying the AUX input setting popup
            ResultBundle mBundle = new ResultBundle();
            mBundle.putInteger("POPUP_KEY", 3006);
            // The result bundle goes back through onFinish. The close branch below passes none.
            onFinish(mBundle);
        } else {
            onFinish();
        }
    };

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_aux_input;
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
    public void onReceiveBundle(BaseBundle bundle) {
        String title = bundle.getString(DATA_STRING_TITLE);
        String info = bundle.getString(DATA_STRING_INFO);

        LogUtil.debug(LOGD, "onReceiveBundle - Title :  " + title + ", Info : " + info);

        // Both strings must be non-empty. A bundle with a title but an empty info changes nothing,
        // so a partial update is never applied.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(info)) return;

        // The views stay null until init runs from onActivityCreated, so a bundle that arrives
        // earlier is only logged and then dropped.
        if(null != mTitle && null != mInfo){
            mTitle.setText(title);
            mInfo.setText(info);
        }
    }
}
