/*
 * Drives the app's first-run certification popup with simulated remote keys under Robolectric. The
 * Box helpers prepare the environment, send keys and advance time through settle. One test walks a
 * refused entry, then an accepted one through its confirm popup, checking the shown texts, the
 * current fragment type and the STB id that STBAPIManager holds. Box.setUp must run before the
 * activity is built, and each key press needs a settle call before the screen it changes is read.
 */
package com.evtavik.google.tv.popupFragment;

import static org.junit.Assert.assertEquals;

import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.main.MainActivity;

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
 * Certification of a new box (no STB id): the birth date and subscription number typed on the box's keyboard and
 * confirmed (SCS STB-001); an unknown subscriber is refused, a known one is shown and, confirmed, registers the box
 * (SCS STB-002), which keeps the STB id that the server gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class CertificationTest {
    @Test
    public void aKnownSubscriberCertifiesTheBoxAndAnUnknownOneIsRefused() throws Exception {
        Box.setUp();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 10_000);
        assertEquals(eFragmentType.POPUP_CERT_VIRGIN, activity.getCurrentFragmentType());

        // The 18 digits fill two fields: the first six go into one and the remaining twelve into
        // the other, as the first two shown texts in the next assertion prove.
        type(activity, "800101999999999999");
        assertEquals(List.of("800101", "999999999999", "Virgin confirm", "Virgin emergency"), Box.showing(activity).get(eFragmentType.POPUP_CERT_VIRGIN));
        Box.press("DPAD_CENTER");
        Box.settle(activity, 6_000); // the refusal's toast, a window over the popup, goes after 5 s
        assertEquals(eFragmentType.POPUP_CERT_VIRGIN, activity.getCurrentFragmentType());
        // After the refusal both typed fields are cleared, so only the two buttons' texts remain
        // on the popup.
        assertEquals(List.of("Virgin confirm", "Virgin emergency"), Box.showing(activity).get(eFragmentType.POPUP_CERT_VIRGIN));
        // A refused entry leaves the STB id empty, so the box is still uncertified.
        assertEquals("", STBAPIManager.getInstance().getSTBId());

        type(activity, "800101123456789012");
        Box.press("DPAD_CENTER");
        Box.settle(activity, 2_000);
        // A known subscriber opens the confirm popup, which shows the subscriber's name and id and
        // the confirm button.
        assertEquals(List.of("Hong Gil-dong", "btv0001", "Confirm confirm"), Box.showing(activity).get(eFragmentType.POPUP_CERT_VIRGIN_CONFIRM));
        Box.press("DPAD_CENTER");
        Box.settle(activity, 2_000);
        // Confirming stores the id Box.STB_ID that the server hands back, and the app moves on to
        // the NLU service confirm popup.
        assertEquals(Box.STB_ID, STBAPIManager.getInstance().getSTBId());
        assertEquals(eFragmentType.POPUP_NLU_SERVICE_CONFIRM, activity.getCurrentFragmentType());
    }

    // Sends each character as its own key and lets 200 ms pass after it, so each digit is handled
    // before the next one arrives.
    private static void type(MainActivity activity, String digits) throws InterruptedException {
        for (char c : digits.toCharArray()) {
            Box.press(String.valueOf(c));
            Box.settle(activity, 200);
        }
    }
}
