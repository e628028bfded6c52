/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): the navigation history of a view.
 */
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkNavigationHistory {
    private final WebView mWebView;

    XWalkNavigationHistory(WebView webView) { mWebView = webView; }

    public void clear() { mWebView.clearHistory(); }
}
