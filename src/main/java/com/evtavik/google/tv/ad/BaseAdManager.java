/*
 * Abstract base that stores what an ad manager needs from its host: the activity, a root layout, a
 * picture-in-picture layout and a callback for playing promotions. Subclasses read these through
 * the getters, and each is null until its setter runs.
 */
package com.evtavik.google.tv.ad;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BaseAdManager {

    private Activity        mMainActivity                   =       null;
    private ViewGroup       mAdRootRelativeLayout           =       null;
    private ViewGroup       mAdPIPRelativeLayout            =       null;

    private PromotionPlayerControll mPlayerControll         =       null;
    public enum ePromotionPlayType {
         RESOURCE_STREAMING
        ,RESOURCE_DOWNLOAD
    }

    /**
     * Implemented by the host to play a promotion from a path, given one of the two resource kinds
     * from ePromotionPlayType.
     */
    public interface PromotionPlayerControll {
        void PlayPromotion(String path, ePromotionPlayType type);
    }

    public Activity getActivity() {
        return mMainActivity;
    }

    public void setActivity(Activity mMainActivity) {
        this.mMainActivity = mMainActivity;
    }

    public ViewGroup getLayout() {
        return mAdRootRelativeLayout;
    }

    public void setLayout(ViewGroup root) {
        this.mAdRootRelativeLayout = root;
    }

    public ViewGroup getPIPLayout() {
        return mAdPIPRelativeLayout;
    }

    public void setPIPLayout(ViewGroup mAdPIPRelativeLayout) {
        this.mAdPIPRelativeLayout =mAdPIPRelativeLayout;
    }

    public PromotionPlayerControll getPlayerControll() {
        return mPlayerControll;
    }

    public void setPlayerControll(PromotionPlayerControll mPlayerControll) {
        this.mPlayerControll = mPlayerControll;
    }
}
