/*
 * Starts the test box, then builds and sets up MainActivity and lets it settle for 60,000 ms of
 * box time. EmergencyFragment is then added for G2_WEB, and the test reads the headers of the
 * WebView's last load from its Robolectric shadow. BoxSurface and BoxClock are installed as
 * shadows through @Config.
 */
package com.evtavik.google.tv.fullFragment.G2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.data.SSMDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/** The emergency web home loads its page with the box's id and post code as the other senders name them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class EmergencyFragmentTest {
    @Test
    public void loadsThePageWithTheClientIdAndPostCodeHeaders() throws Exception {
        Box.setUp();
        // The box must be set up and certified before the activity is built.
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        EmergencyFragment fragment = new EmergencyFragment();
        fragment.newInstance(new TransitionBundle(TransitionBundle.eFragmentType.G2_WEB));
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup container = fragment.getView().findViewById(R.id.container);
        WebView web = null;
        // The WebView is found by scanning the container's children. If there is none, web stays
        // null and shadowOf fails.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) web = (WebView) container.getChildAt(i);
        }
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals(SSMDataManager.getInstance().getSTBId(false), headers.get("Client_ID"));
        // Only the presence of the post code header is checked, not its value.
        assertTrue(headers.containsKey("PROPERTY_POST_CODE"));
    }
}
