package com.evtavik.google.tv.popupFragment.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The commerce popup, as the shopping channel (Shop Six, channel 6) opens it on live TV with its carousel's page, a
 * file: the page may read its files, but no other site from them, and a secure page takes no plain content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class TWebViewFragmentTest {
    @Test
    public void carouselPageKeepsToItsFiles() throws Exception {
        Box.setUp();
        Box.certify();
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 40_000);
        Box.press("6");
        Box.settle(activity, 15_000);
        assertTrue(Box.showing(activity).toString(), Box.showing(activity).containsKey(eFragmentType.POPUP_T_COMMERCE_WEBVIEW));

        WebSettings settings = ((WebView) activity.findViewById(R.id.id_a_main_webview)).getSettings();
        assertTrue(settings.getAllowFileAccess());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
    }
}
