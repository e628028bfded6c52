/*
 * Shows the VotaRttHelpView pager as a popup fragment. onActivityCreated builds the view from the
 * hosting activity. init then finds the root ConstraintLayout in the f_vota_rtt_help layout, adds
 * the view to it and gives it focus so its key listener receives D-pad presses. Incoming bundles
 * are ignored.
 */
package com.evtavik.google.tv.popupFragment.votaRtt;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.LogUtil;

public class VotaRttHelpFragment extends PopupFragment {
    private static final String LOGD = "VotaRttHelpFragment";
    private Context mContext;

    private ConstraintLayout mRootView;
    private VotaRttHelpView mVotaRttHelpView;

    @Override
    public void onReceiveBundle(BaseBundle data) {
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_vota_rtt_help;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(LOGD, "VotaRttHelpFragment onActivityCreated()");

        mContext = getActivity();
        mVotaRttHelpView = new VotaRttHelpView(mContext);
        // init has to run after the view is created, because it adds mVotaRttHelpView to the
        // layout.
        init();
    }

    private void init() {
        LogUtil.debug(LOGD, "VotaRttHelpFragment init()");
        mRootView = (ConstraintLayout) findViewById(R.id.vota_rtt_help_root);
        mRootView.addView(mVotaRttHelpView);
        // Without focus, the view's OnKeyListener would not see the LEFT and RIGHT keys.
        mVotaRttHelpView.requestFocus();
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(LOGD, "VotaRttHelpFragment onDestroy()");
        super.onDestroy();
    }
}
