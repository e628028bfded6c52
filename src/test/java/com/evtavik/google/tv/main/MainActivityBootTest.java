/*
 * Follows first boot with no STB id. After boot starts, the test checks that BOOT and the
 * certification popup are shown and boot is not complete. It then certifies and closes the popup
 * with a positive result, and steps through the voice-service consent popup with key presses.
 * Last, it waits for the poller and checks that only the home is left.
 */
package com.evtavik.google.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.fullFragment.BootFragment;
import com.evtavik.google.tv.global.STBGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * Boot: BOOT, the network check, the certification popup while the box has no STB id, the poller, then the home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class MainActivityBootTest {
    @Test
    public void bootAsksForCertificationThenGoesOnToTheHome() throws Exception {
        Box.setUp();
        // Box.certify is not called before the activity starts, so boot finds no STB id and must
        // ask for certification.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 10_000);
        // List.copyOf keeps the key set's order, so the check covers both which fragments are
        // shown and their order.
        assertEquals(List.of(eFragmentType.BOOT, eFragmentType.POPUP_CERT_VIRGIN), List.copyOf(Box.showing(activity).keySet()));
        assertFalse(STBGlobal.getInstance().isBootCompleted());

        // the certification stores the STB id that the server gives and closes with its result
        Box.certify();
        ResultBundle certified = new ResultBundle();
        certified.putBoolean(BootFragment.DATA_BOOLEAN_CERT_AUTHENTICATION_STB_OK, true);
        // Calls onFinish on the current popup directly with the OK flag, standing in for the
        // popup's own close, after certify has given the box its STB id.
        activity.getCurrentFragment().onFinish(certified);
        Box.settle(activity, 1_000);
        assertEquals(eFragmentType.POPUP_NLU_SERVICE_CONFIRM, activity.getCurrentFragmentType());
        // NUGU: agree to all, confirm, and decline the offer to link the NUGU app
        for (String key : new String[] {"DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER", "DPAD_RIGHT", "DPAD_CENTER"}) {
            Box.press(key);
            Box.settle(activity, 500);
        }
        Box.settle(activity, 20_000); // under the 40 s that boot gives the poller before it goes on without it

        assertTrue(STBGlobal.getInstance().isBootCompleted());
        // Only the home fragment may be left; a popup still open would add a second key.
        assertEquals(List.of(eFragmentType.G2_WEB), List.copyOf(Box.showing(activity).keySet()));
    }
}
