/*
 * Checks auto profile detection over a power cycle. After boot the test pairs a phone, turns the
 * box off and on through agent messages and goes to the home. It then checks which profile the
 * scan looks for, waits out the scan, and checks that the popup shows the profile's name and that
 * the active profile is then switched.
 */
package com.evtavik.google.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.global.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxActivity;
import start.BoxClock;
import start.BoxSurface;

/**
 * Auto profile detection at wake-up: a phone of B tv paired through B tv plus connect is asked for (PROF-130), the BLE
 * scan looks for its profile (account.json's profile with its device id), and the phone's advertisement of that
 * profile shows the detection popup on the home, which then switches to the profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class, BoxActivity.class})
public class AutoProfileManagerTest {
    // The device id of the profile in account.json; both the scan target and the final profile
    // must equal it.
    private static final String PROFILE = "0a1b2c3d-0000-4000-8000-00000000c002";

    @Test
    public void aPairedPhoneNearTheBoxAtWakeUpSwitchesToItsProfile() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        // Pairing has to come before the power cycle, because the request for the paired phone is
        // made at wake-up.
        Box.pairPhone(activity);

        Box.agentMessage(false, "PowerCtrl", "OFF", null);
        Box.settle(activity, 3_000);
        // The ON message is what counts as the wake-up; the 10 s scan window is measured from
        // here.
        Box.agentMessage(false, "PowerCtrl", "ON", null);
        Box.settle(activity, 1_000);
        // The popup is shown on the home, so the test presses HOME before waiting for the scan.
        Box.press("HOME");
        Box.settle(activity, 2_000);
        assertEquals(PROFILE, Box.phoneNear(activity)); // the scan looks for the phone's profile, which the phone advertises
        // 2 s after HOME plus these 8 s bring the time since wake-up to the scan's 10 s.
        Box.settle(activity, 8_000); // the scan's 10 s from the wake-up

        // The popup's text must include the profile's name, found through the shown-fragment map.
        assertTrue(Box.showing(activity).get(eFragmentType.POPUP_AUTO_DECTECTION_TOAST).toString().contains("Dad"));
        Box.settle(activity, 5_000);
        // The extra 5 s let the popup finish before the switched profile is read from both stores
        // (LoadOption.BOTH).
        assertEquals(PROFILE, ProfileManager.Instance.getProfileId(ProfileManager.LoadOption.BOTH));
    }
}
