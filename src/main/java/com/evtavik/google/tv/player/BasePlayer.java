/*
 * Defines the shared base for players. The constructor takes the controller's activity and casts
 * its application to STBGlobal. Subclasses handle play, stop and reset events and pass results
 * back to that same controller through sendBundle.
 */
package com.evtavik.google.tv.player;

import android.app.Activity;

import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.global.STBGlobal;

public abstract class BasePlayer {
    protected Activity mActivity;
    protected BaseController mBaseController;
    protected STBGlobal mGlobal;

    public BasePlayer(BaseController baseController) {
        this.mBaseController = baseController;
        this.mActivity = baseController.getActivity();
        // The cast throws ClassCastException if the activity's application is not an STBGlobal, so
        // a player can only be built in that application.
        this.mGlobal = (STBGlobal) this.mActivity.getApplication();
    }

    public abstract void onPlayBundle(PlayBundle playBundle);

    public abstract void onStopEvent();

    public abstract void resetEvent();

    /**
     * Bundles go back to the controller that created this player, not to any other receiver.
     */
    protected void sendBundle(BaseBundle baseBundle) {
        this.mBaseController.processBundle(baseBundle);
    }

    public interface SetterCurrentContentType {
        void setCurrentContentType(PlayBundle.ePlayType eplaytype);
    }
}
