/*
 * Shows a toast-like popup with a device name and a scrolling message taken from the transition
 * bundle, and closes itself once the scroll finishes. newView looks up the views, sets their
 * backgrounds and connects the marquee to its text view and listener. bindView then fills the
 * views from the bundle and starts the marquee. The marquee's finish callback calls onFinish, and
 * onDestroyView stops the marquee when the view goes away.
 */
package com.evtavik.google.tv.popupFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.res.Res;

public class PopupAlarmToast extends PopupFragment {
    private final String TAG = "PopupAlarmToast";
    public static final String KEY_TYPE = "Type";
    public static final int VALUE_TYPE_IOT = 0;
    public static final int VALUE_TYPE_NEWS = 1;

    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_TEXT = "text";
    public static final String KEY_DEVICE_TYPE = "deviceType";

    private TextView mDeviceName;
    private MarqueeView mMarqueeView;

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_alarm_toast;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // newView must run first, because bindView uses mDeviceName and mMarqueeView, which only
        // newView assigns.
        newView();
        bindView();
    }

    private void newView() {
        LogUtil.debug(TAG, "newView");

        LinearLayout toastShadowContainer = (LinearLayout) findViewById(R.id.f_popup_alarm_toast_shadow_container);
        Res.setBackground(toastShadowContainer, Res.drawable.bg_color_h_150);

        ImageView toastIcon = (ImageView) findViewById(R.id.f_popup_alarm_toast_iot_icon);
        Res.setBackground(toastIcon, Res.drawable.smarthome_logo);

        mDeviceName = (TextView) findViewById(R.id.f_popup_alarm_toast_iot_title);

        mMarqueeView = (MarqueeView) findViewById(R.id.f_popup_alarm_toast_marquee_view);
        // The marquee gets the text view it scrolls and its listener before bindView sets any text
        // or starts it.
        mMarqueeView.setMarqueeTextView((TextView) findViewById(R.id.f_popup_alarm_toast_marquee_textview));
        mMarqueeView.setMarqueeListener(mMarqueeListener);
    }

    private void bindView() {
        LogUtil.debug(TAG, "bindView");

        // device
        String device = getTransitionBundle().getString(KEY_DEVICE);
        // A missing or empty device name keeps whatever text the layout defines for the title.
        if (!TextUtils.isEmpty(device)) {
            mDeviceName.setText(device);
        }

        String text = getTransitionBundle().getString(KEY_TEXT);
        // With no text the marquee never starts, so onMarqueeFinished never fires and this class
        // does not close the popup itself.
        if (!TextUtils.isEmpty(text)) {
            mMarqueeView.setMarqueeText(text+"  ");
            mMarqueeView.startMarqueeView();
        }
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check covers a view destroyed before onActivityCreated assigned the field;
        // stopping here halts scrolling once the view is gone.
        if (mMarqueeView != null) {
            mMarqueeView.stopMarqueeView();
        }
    }

    /**
     * Only the finish callback acts: it closes the popup through onFinish, while ready and start
     * only log.
     */
    private final MarqueeView.MarqueeListener mMarqueeListener = new MarqueeView.MarqueeListener() {
        @Override
        public void onMarqueeReady() {
            LogUtil.info(TAG, "MarqueeListener onMarqueeReady");
        }
        @Override
        public void onMarqueeStart() {
            LogUtil.info(TAG, "MarqueeListener onMarqueeStart");
        }
        @Override
        public void onMarqueeFinished() {
            LogUtil.info(TAG, "MarqueeListener onMarqueeFinished");
            onFinish();
        }
    };
}
