/*
 * A WebView subclass with no behaviour of its own; both constructors pass straight to WebView.
 */
package com.evtavik.google.tv.popupFragment.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The box's web view for web-app pages; scripts are run on it with loadUrl("javascript:...").
 */
public class BtvSTBWebView extends WebView {
    public BtvSTBWebView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one Android uses when the view is inflated from a layout.
     */
    public BtvSTBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
