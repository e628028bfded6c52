/*
 * Player fragment for the subscriber TV channel screen. It gives the base PlayerFragment its log
 * tag and the f_player_subscription_channel layout, returns no root view and ignores every bundle
 * it receives.
 */
package com.evtavik.google.tv.playerFragment;

import android.view.ViewGroup;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PlayerFragment;

/**
 * 가입자 TV 채널 fragment
 */
public class LiveSubscriptionChannelFragment extends PlayerFragment {

    private final static String LOGD = LiveSubscriptionChannelFragment.class.getSimpleName();

    /**
     * Incoming bundles are dropped without being read, so nothing here changes after the view is
     * built.
     */
    @Override
    public void onReceiveBundle(BaseBundle bundle) {

    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_player_subscription_channel;
    }
}
