/*
 * Checks the auto-optimisation notice that Popup.autoOptimization opens. Its text names the
 * remaining time in minutes, and once the given 90 seconds pass, one reboot is requested and the
 * popup is gone. Reboots are counted as a change in FrameworkData.rebootRequests from the value
 * read after start-up settles, so requests made before the popup opens don't count.
 */
package com.evtavik.google.tv.popupFragment.autooptimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.Popup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/** The optimisation notice (Popup.autoOptimization): it counts the given time down, then reboots the box. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class PopupAutoOptimizationTest {
    @Test
    public void countsTheGivenTimeDownThenReboots() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        int reboots = FrameworkData.rebootRequests;

        Popup.autoOptimization(activity, 90);
        Box.settle(activity, 1_000);
        // After 1 s of the 90 given, 89 s remain, and the text must show them as "1" followed by
        // the minute unit.
        String shown = activity.getString(R.string.f_setting_optimization_context, "1" + activity.getString(R.string.f_setting_min));
        assertTrue(Box.showing(activity).get(eFragmentType.POPUP_AUTOOPTIMIZATION).contains(shown));
        // That makes 89 s in total, short of the 90 s countdown, so no reboot has been requested
        // yet; the next 2 s cross the 90 s mark.
        Box.settle(activity, 88_000);
        assertEquals(reboots, FrameworkData.rebootRequests);
        Box.settle(activity, 2_000);
        assertEquals(reboots + 1, FrameworkData.rebootRequests);
        assertFalse(Box.showing(activity).containsKey(eFragmentType.POPUP_AUTOOPTIMIZATION));
    }
}
