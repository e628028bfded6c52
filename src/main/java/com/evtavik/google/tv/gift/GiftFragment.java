/*
 * Hosts the gift popup as a fragment. When the activity is created, it takes the GiftPushData
 * placed in the transition bundle, wraps it in a GiftPopupView, adds that view to the layout's
 * root container and focuses the Play button.
 */
package com.evtavik.google.tv.gift;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;

public class GiftFragment extends PopupFragment {
    private final String LOGD = "GiftFragment";
    private ConstraintLayout mRootView = null;
    private GiftPopupView mPushView = null;
    private GiftPushData mGiftPushData;

    public GiftFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD, "onActivityCreated() called.");

        // The key must match the one GiftManager.showFragment stores. If the object is missing or
        // of another type, no popup view is built and the fragment stays empty.
        Object object = getTransitionBundle().getObject("GIFT_PUSH_DATA_BUNDLE");
        if (object instanceof GiftPushData) {
            mGiftPushData = (GiftPushData) object;
            mPushView = new GiftPopupView(this.getActivity().getApplicationContext(), mGiftPushData);
            initLayout();
        }
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() called.");

        mRootView = (ConstraintLayout) findViewById(R.id.f_vod_gift_push_fragment_layout);
        // The view is added before focus is requested, so the Play button is part of the attached
        // hierarchy when it asks for focus.
        mRootView.addView(mPushView);

        mPushView.requestFocusAtBtn();
    }


    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_gift_push_fragment_layout;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return null;
    }
}
