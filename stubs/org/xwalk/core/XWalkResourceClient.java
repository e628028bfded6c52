/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): the resource callbacks of a view (progress, errors, responses); each does
 * nothing unless overridden, and an SSL error is refused.
 */
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {}

    public void onProgressChanged(XWalkView view, int progressInPercent) {}

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {}

    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        callback.onReceiveValue(false);
    }

    public void onReceivedResponseHeaders(XWalkView view, XWalkWebResourceRequest request, XWalkWebResourceResponse response) {}
}
