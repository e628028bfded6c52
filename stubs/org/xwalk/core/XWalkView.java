/*
 * Stand-in for the Crosswalk web runtime (org.xwalk.core; no registry serves it): the web view. It hands pages to Android's own WebView, which it holds, and
 * relays the WebView's callbacks to the Crosswalk UI and resource clients.
 */
package org.xwalk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

public class XWalkView extends FrameLayout {
    private final WebView mWebView;
    private XWalkUIClient mUIClient = new XWalkUIClient(this);
    private XWalkResourceClient mResourceClient = new XWalkResourceClient(this);

    public XWalkView(Context context) { this(context, null); }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) { mUIClient.onPageLoadStarted(XWalkView.this, url); }

            @Override
            public void onPageFinished(WebView view, String url) {
                mUIClient.onPageLoadStopped(XWalkView.this, url, XWalkUIClient.LoadStatus.FINISHED);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mResourceClient.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
                mUIClient.onPageLoadStopped(XWalkView.this, failingUrl, XWalkUIClient.LoadStatus.FAILED);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Crosswalk's client gets the request's URL, method and headers and the response's
                // headers, reason and body; here it gets an empty request and the status code
                // alone.
                mResourceClient.onReceivedResponseHeaders(XWalkView.this, new XWalkWebResourceRequest() {},
                        new XWalkWebResourceResponse(errorResponse.getStatusCode()));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                mResourceClient.onReceivedSslError(XWalkView.this, proceed -> {
                    if (Boolean.TRUE.equals(proceed)) handler.proceed();
                    else handler.cancel();
                }, error);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) { return mUIClient.shouldOverrideKeyEvent(XWalkView.this, event); }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) { mUIClient.onUnhandledKeyEvent(XWalkView.this, event); }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) { mResourceClient.onProgressChanged(XWalkView.this, newProgress); }

            @Override
            public void onRequestFocus(WebView view) { mUIClient.onRequestFocus(XWalkView.this); }
        });
    }

    public void setUIClient(XWalkUIClient client) { mUIClient = client; }

    public void setResourceClient(XWalkResourceClient client) { mResourceClient = client; }

    public void loadUrl(String url) { mWebView.loadUrl(url); }

    public void loadUrl(String url, Map<String, String> headers) {
        if (headers == null) mWebView.loadUrl(url);
        else mWebView.loadUrl(url, headers);
    }

    /**
     * Android's WebView exposes to the page only methods annotated with
     * android.webkit.JavascriptInterface (from API level 17), so a method marked only with the
     * org.xwalk.core annotation, which Crosswalk would expose, cannot be called here.
     */
    public void addJavascriptInterface(Object object, String name) { mWebView.addJavascriptInterface(object, name); }

    public void removeJavascriptInterface(String name) { mWebView.removeJavascriptInterface(name); }

    public void clearCache(boolean includeDiskFiles) { mWebView.clearCache(includeDiskFiles); }

    public XWalkNavigationHistory getNavigationHistory() { return new XWalkNavigationHistory(mWebView); }

    public void setInitialScale(int scaleInPercent) { mWebView.setInitialScale(scaleInPercent); }

    public void onDestroy() {
        removeView(mWebView);
        mWebView.destroy();
    }
}
