/*
 * A confirmation popup: accepting forwards a play request marked as a live confirmation, and
 * declining or backing out returns a cancel result tagged with the popup key. onActivityCreated
 * reads the play bundle and the key from the transition bundle under "DATA_OBJECT_REQUEST_BUNDLE"
 * and "POPUP_KEY". It must run before either button handler uses them. The decline path and the
 * back path both reset channel navigation to NONE before the popup goes away.
 */
package com.evtavik.google.tv.popupFragment;

import android.os.Bundle;

import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;

public class PopupLiveConfirm extends GeneralPopupFragment {

    private final static String LOGD = "PopupLiveConfirm";
    /**
     * The key the caller passed in, echoed back in both cancel results so the caller can match the
     * result to its request; it stays null if the transition bundle had none.
     */
    private Integer mKey = null;
    private PlayBundle mPlayBundle = null;

    @Override
    protected String getLogTag() {

        return LOGD;
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {

        // A later transition bundle replaces the held play request only when one is already held.
        // The replacement is marked LIVE_CONFIRM again so that the play type survives the swap.
        if (bundle instanceof TransitionBundle) {
            if (mPlayBundle != null) {
                mPlayBundle = (PlayBundle) bundle.getObject("DATA_OBJECT_REQUEST_BUNDLE");
                mPlayBundle.setPlayType(PlayBundle.ePlayType.LIVE_CONFIRM);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mPlayBundle = (PlayBundle) getTransitionBundle().getObject("DATA_OBJECT_REQUEST_BUNDLE");

        mKey = getTransitionBundle().getInteger("POPUP_KEY");

        // The play type is set before super.onActivityCreated runs, so the request is already
        // marked when the base popup setup proceeds.
        mPlayBundle.setPlayType(PlayBundle.ePlayType.LIVE_CONFIRM);

        LogUtil.debug(LOGD, "onActivityCreated");

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected boolean onClickLeftBtn() {
        // The popup is closed before the request is sent. If no play bundle is held yet, it is
        // read again from the transition bundle and marked before sending, so the request always
        // carries the LIVE_CONFIRM type.
        onFinish();

        if (mPlayBundle != null) {
            sendBundle(mPlayBundle);

        } else {
            mPlayBundle = (PlayBundle) getTransitionBundle().getObject("DATA_OBJECT_REQUEST_BUNDLE");
            mPlayBundle.setPlayType(PlayBundle.ePlayType.LIVE_CONFIRM);
            sendBundle(mPlayBundle);
        }

        return true;
    }

    @Override
    protected boolean onClickRightBtn() {
        ResultBundle bundle = new ResultBundle();
        bundle.putObject("POPUP_KEY", mKey);
        bundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CANCEL);
        onFinish(bundle);

        NuguNavigationUtil.getInstance(getActivity()).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE);

        return true;
    }

    @Override
    public ResultBundle getBackResultBundle() {
        NuguNavigationUtil.getInstance(getActivity()).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE);

        ResultBundle bundle = new ResultBundle();
        bundle.putObject("POPUP_KEY", mKey);
        bundle.putObject("RETURN", PopupCallKey.POPUP_RETURN.CANCEL);
        return bundle;
    }
}
