/*
 * Declares what an app guide view must support: reporting whether its fragment is valid, giving
 * its transition bundle, setting title, description and bottom-arrow visibility, opening an app
 * channel for an item, and moving pages from a focused view.
 */
package com.evtavik.google.tv.playerFragment.appChannel.guide;

import android.view.View;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;

public interface AppGuideView {
    boolean isFragmentValid();
    TransitionBundle getTransitionBundle();

    void setAppGuideTitle(final String channelNumber, final String channelTitle);
    void setAppGuideDescription(final String description);
    void setBottomArrowVisible(final int visibility);
    void openAppChannelFragment(SSMApplicationItem item);

    void movePage(View currentFocusedView, int index, boolean isSameByView);
}
