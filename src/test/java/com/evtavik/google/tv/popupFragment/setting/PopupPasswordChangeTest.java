/*
 * Changes the adult PIN through the settings screens using only remote keys, then proves the
 * change at the back-end. Settings is opened with a MoveNativeMenu request naming SETTING, sent
 * through G2JavascriptInterface. press then gives each key a second to settle before the next one.
 * After the change the app must be back on the auth settings screen, and a direct password confirm
 * request with the new PIN must return result 0000.
 */
package com.evtavik.google.tv.popupFragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import start.Box;
import start.BoxClock;
import start.BoxSurface;
import stub.backend.BackendServer;

/**
 * PIN change with the remote: settings, the auth section behind the PIN, the adult PIN's change button, then the
 * current PIN, the new one twice and the change button; the back-end then takes the new PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class PopupPasswordChangeTest {
    @Test
    public void adultPinChangesAtTheBackEnd() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"MoveNativeMenu\",\"CONTENTS\":\"\",\"DATA\":{\"menuId\":\"SETTING\"}}");
        Box.settle(activity, 2_000);

        // Four downs and OK reach the auth section, whose PIN prompt takes the current PIN 0000.
        press(activity, "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "0", "0", "0", "0");
        press(activity, "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER"); // the adult PIN's number change
        assertEquals(eFragmentType.POPUP_PW_CHANGE, activity.getCurrentFragmentType());
        // First the current PIN 0000, then the new PIN 1234 typed twice, then OK on the change
        // button.
        press(activity, "0", "0", "0", "0", "1", "2", "3", "4", "1", "2", "3", "4", "DPAD_CENTER");
        assertEquals(eFragmentType.SETTING_AUTH, activity.getCurrentFragmentType());

        // The port is BackendServer.DEFAULT_PORT, so this call reaches the same back-end the app
        // used, not a server of the test's own.
        URL confirm = new URL("http://127.0.0.1:" + BackendServer.DEFAULT_PORT + "/scs/v5/password/confirm?passwd_type=adult&passwd=1234&stb_id="
                + URLEncoder.encode(Box.STB_ID, "UTF-8"));
        try (InputStream in = confirm.openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The reply is passed as the message, so a refusal shows the back-end's whole answer.
            assertTrue(answer, answer.contains("\"result\":\"0000\""));
        }
    }

    private static void press(MainActivity activity, String... keys) throws InterruptedException {
        for (String key : keys) {
            Box.press(key);
            Box.settle(activity, 1_000);
        }
    }
}
