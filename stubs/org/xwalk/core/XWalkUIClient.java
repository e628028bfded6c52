/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): the UI callbacks of a view (page load, focus, keys); each does nothing unless
 * overridden. XWalkView calls them from the Android WebView that it hands pages to.
 */
package org.xwalk.core;

import android.view.KeyEvent;

public class XWalkUIClient {
    public enum LoadStatus { FINISHED, FAILED, CANCELLED }

    public XWalkUIClient(XWalkView view) {}

    public void onRequestFocus(XWalkView view) {}

    public boolean shouldOverrideKeyEvent(XWalkView view, KeyEvent event) { return false; }

    public void onUnhandledKeyEvent(XWalkView view, KeyEvent event) {}

    public void onPageLoadStarted(XWalkView view, String url) {}

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {}
}
