/*
 * Screen side of the app channel flow: it gives the presenter the transition bundle and
 * TvAppManager, and receives the title, status text and icon URL to render.
 */
package com.evtavik.google.tv.playerFragment.appChannel.app;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.tvapp.TvAppManager;

public interface AppChannelView {
    TransitionBundle getTransitionBundle();
    void clearOtherPopup();
    void clearPipUi();

    void setAppChannelTitle(String appChannelNum, String appChannelTitle);
    void setAppChannelDescription(String appChannelStatus);
    void setAppChannelIcon(String url);
    TvAppManager getTvAppManager();
}
