/*
 * Opens the web popup on the loopback server's root through the activity's bundle path, then hands
 * its WebViewClient two link requests and reads the shadow's last loaded URL after each. A link to
 * another host leaves that URL as it was, while a link on the same host and port, with a query
 * added, becomes the last loaded URL.
 */
package com.evtavik.google.tv.popupFragment.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.main.MainActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The browser popup, as the cloud home's ShowPopup opens it on a page of the back-end's web server: a link of that
 * site loads in the popup's view, which carries the app's bridges; a link to another site does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class BrowserPopupFragmentTest {
    @Test
    public void loadsLinksOfTheOpenedSiteOnly() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        TransitionBundle bundle = new TransitionBundle(eFragmentType.POPUP_WEBVIEW);
        bundle.putString("DATA_STRING_CALL_URL", "http://127.0.0.1:18080/");
        activity.processBundle(bundle);
        Box.settle(activity, 2_000);

        // The current fragment is cast to BrowserPopupFragment, so the bundle must have made the
        // web popup current before this line.
        WebView webView = ((BrowserPopupFragment) activity.getCurrentFragment()).getWebView();
        ShadowWebView page = shadowOf(webView);
        // Kept as the baseline: after the link to another site, the last loaded URL must still
        // equal it.
        String shown = page.getLastLoadedUrl();
        page.getWebViewClient().shouldOverrideUrlLoading(webView, link("http://other.example/"));
        assertEquals(shown, page.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(webView, link("http://127.0.0.1:18080/?mode=emergency"));
        assertEquals("http://127.0.0.1:18080/?mode=emergency", page.getLastLoadedUrl());
    }

    private static WebResourceRequest link(String url) {
        // The proxy answers every method call with the parsed Uri, which is what getUrl returns,
        // so the request carries just a URL; a method with another return type would get the same
        // Uri.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }
}
