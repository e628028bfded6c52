/*
 * A SmartNoticeBase popup that uses the banner layout; once the base has read the notice fields,
 * it binds only the image and the red key icon and leaves the title, description and information
 * unbound.
 */
package com.evtavik.google.tv.popupFragment.notice;

import android.os.Bundle;
import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;

/**
 * SmartNotice Android TV - Application
 */
@SuppressWarnings("NullableProblems")
public class SmartNoticeBanner extends SmartNoticeBase {

    private final String TAG = "SmartNoticeBanner";

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must follow super, which fills mImage from the transition bundle.
        bindImage();
        bindRedKey();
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
        return R.layout.f_smart_notice_banner;
    }

}
