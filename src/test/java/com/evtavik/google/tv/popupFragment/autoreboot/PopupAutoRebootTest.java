/*
 * Opens the auto-reboot popup by handing MainActivity a TransitionBundle and checks both ways out
 * of it. The left button cancels, so no reboot follows even after a full minute. Left alone, the
 * popup requests exactly one reboot once 60 s pass and then closes. Reboot requests are compared
 * with the count taken after start-up settles, so earlier requests don't count.
 */
package com.evtavik.google.tv.popupFragment.autoreboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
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

/** The auto-reboot notice, as the quality server's command opens it: a minute's countdown, then a reboot, unless cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class PopupAutoRebootTest {
    @Test
    public void countsAMinuteDownThenRebootsUnlessCancelled() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        int reboots = FrameworkData.rebootRequests;

        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_AUTOREBOOT));
        Box.settle(activity, 5_000);
        // After 5 s of a 60 s countdown the text must carry 55, the seconds left.
        assertTrue(Box.showing(activity).get(eFragmentType.POPUP_AUTOREBOOT).contains(activity.getString(R.string.f_popup_auto_reboot_desc, 55)));
        // The left button of the dark popup is the cancel; it is clicked through the view rather
        // than reached by key presses.
        activity.findViewById(R.id.popup_general_dark_left_button).performClick();
        Box.settle(activity, 60_000);
        assertFalse(Box.showing(activity).containsKey(eFragmentType.POPUP_AUTOREBOOT));
        assertEquals(reboots, FrameworkData.rebootRequests);

        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_AUTOREBOOT));
        // 59 s is still under the minute, so the count must be unchanged; the next 2 s pass the 60
        // s mark.
        Box.settle(activity, 59_000);
        assertEquals(reboots, FrameworkData.rebootRequests);
        Box.settle(activity, 2_000);
        assertEquals(reboots + 1, FrameworkData.rebootRequests);
        assertFalse(Box.showing(activity).containsKey(eFragmentType.POPUP_AUTOREBOOT));
    }
}
