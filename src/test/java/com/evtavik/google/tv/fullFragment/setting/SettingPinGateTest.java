/*
 * Opens settings through the home app's MoveNativeMenu command, then moves down to the children
 * section. The test checks that the PIN popup stays up after a wrong four-digit PIN and gives way
 * to the children section after "0000". Each key is followed by a one-second settle so the popup
 * has checked the digits before the assertion.
 */
package com.evtavik.google.tv.fullFragment.setting;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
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
 * The PIN gate of the settings, opened as the home's cloud app asks for them (MoveNativeMenu SETTING): the children
 * section opens only through the PIN popup, which refuses a wrong PIN and opens the section on the back-end's
 * adult PIN, keyed in with the remote's digits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class SettingPinGateTest {
    @Test
    public void childrenSectionOpensOnTheRightPinOnly() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING\"}}");
        Box.settle(activity, 2_000);

        press(activity, "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // the children section
        assertEquals(eFragmentType.ACCESSBLOCK_POPUP, activity.getCurrentFragmentType());
        // A wrong PIN leaves the popup current rather than closing it.
        press(activity, "1", "2", "3", "4");
        assertEquals(eFragmentType.ACCESSBLOCK_POPUP, activity.getCurrentFragmentType());
        press(activity, "0", "0", "0", "0");
        assertEquals(eFragmentType.SETTING_CHILDREN, activity.getCurrentFragmentType());
    }

    // Settling after every key, not once at the end, lets each digit register before the next one
    // is pressed.
    private static void press(MainActivity activity, String... keys) throws InterruptedException {
        for (String key : keys) {
            Box.press(key);
            Box.settle(activity, 1_000);
        }
    }
}
