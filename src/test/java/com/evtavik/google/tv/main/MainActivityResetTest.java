/*
 * Checks the factory reset reached through a hidden key code. The test starts a certified box on
 * live TV and opens the system settings. It checks first that the STB id is among the platform's
 * properties. It then enters play/pause 1, 2, 3, 0 and OK, checks that the hidden menu popup
 * opens, confirms it, and expects the STB id to be gone.
 */
package com.evtavik.google.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The hidden menu's factory reset: on the system settings, play/pause 1230 OK asks, and its confirm resets the box
 * (the platform's properties, the STB id among them, are cleared).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class MainActivityResetTest {
    @Test
    public void hiddenMenusFactoryResetResetsTheBox() throws Exception {
        Box.setUp();
        Box.certify();
        // Starting on live TV keeps the cloud home out of the way, so 40 s of settling is enough
        // before the settings are opened.
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 40_000);
        activity.processBundle(new TransitionBundle(eFragmentType.SETTING_SYSTEM));
        Box.settle(activity, 1_000);
        // This precondition makes the final check meaningful: the STB id must be stored before the
        // reset can be shown to clear it.
        assertTrue(FrameworkData.PROPERTIES.containsValue(Box.STB_ID));

        for (String key : new String[] {"MEDIA_PLAY_PAUSE", "1", "2", "3", "0", "DPAD_CENTER"}) {
            Box.press(key);
            // At 200 ms apart, the whole code's six keys fit well inside the one-second gap
            // allowed between keys.
            Box.settle(activity, 200); // a hidden code's keys come within a second of each other
        }
        assertEquals(eFragmentType.POPUP_HIDDEN_MENU_GENERAL, activity.getCurrentFragmentType());
        Box.press("DPAD_DOWN"); // to the confirm button
        // The two presses come with no settle between them, so the focus move and the confirm are
        // handled in order in one pass.
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        assertFalse(FrameworkData.PROPERTIES.containsValue(Box.STB_ID));
    }
}
