/*
 * Shows a popup with a fixed title and description, then closes itself five seconds after the
 * activity is created. onActivityCreated binds the views and fills in their text, then queues an
 * empty message on mHandler, whose handler calls onFinish. onDestroyView drops any message still
 * queued, so a close left pending cannot run once the view is gone.
 */
package com.evtavik.google.tv.wifi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;

public class PopupWifiBluetoothGuide extends PopupFragment {
    private static final String LOGD = "PopupWifiBlueTooth";

    private TextView mTitle, mInfo;
    private RelativeLayout mBack;

    // Closes the popup once the delayed message arrives
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            onFinish();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null) {
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null");
        }

        // initLayout must run before initLayoutResource, because it binds the TextViews that
        // initLayoutResource fills; in the other order setText would be called on null fields.
        init();
        initLayout();
        initLayoutResource();

        // The delay is 5000 ms. The handler ignores the message code, so 0 is arbitrary.
        mHandler.sendEmptyMessageDelayed(0, 5000);

    }

    private void init() {
        LogUtil.debug(LOGD, "init() called.");

    }

    private void initLayout() {
        mBack = (RelativeLayout) findViewById(R.id.popup_back_layout);
        mTitle = (TextView) findViewById(R.id.popup_title);
        mInfo = (TextView) findViewById(R.id.popup_info);

    }

    private void initLayoutResource(){
        mTitle.setText(getString(R.string.popup_remote_wifi_info_title));
        mInfo.setText(getString(R.string.popup_remote_wifi_info_desc));

    }

    @Override
    protected String getLogTag() {
        return null;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_wifi_bluetooth;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the close message queued in onActivityCreated, so it does not call onFinish after
        // the view is torn down.
        mHandler.removeCallbacksAndMessages(null);
    }
}
