/*
 * Checks how raw Android key codes map to key event types and how the shared KeyEventObservable
 * hands key bundles to its observers. The first test compares three lookups (remote, pad and mode
 * 2) on the same codes. The second and third tests register observers on the observable's single
 * instance, so each removes them in a finally block to keep them out of later tests. The third
 * test must call init on STBGlobalKeyManager with an activity and a KeyEventManager before it can
 * send a global key.
 */
package com.evtavik.google.tv.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.KeyEventManager;
import com.evtavik.google.tv.controller.KeyEventObservable.eKeyEventAction;
import com.evtavik.google.tv.global.STBGlobalKeyManager;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyEventBundleTest {

    /** Callers read a digit key's ordinal as the digit; navigation keys are pad keys, not remote keys. */
    @Test
    public void remoteDigitsAreTheirOrdinalAndNavigationIsPad() {
        // KEYCODE_0 + digit works because Android numbers the key codes for 0 to 9 one after
        // another. The assertion holds only while the first ten eKeyEventType constants are the
        // digits in order, so reordering the enum breaks callers that read a digit from the
        // ordinal.
        for (int digit = 0; digit <= 9; digit++) {
            assertEquals(digit, KeyEventBundle.getKeyEventType(KeyEvent.KEYCODE_0 + digit).ordinal());
        }
        assertEquals(eKeyEventType.FAVORITE_CHANNEL, KeyEventBundle.getKeyEventType(KeyEvent.KEYCODE_POUND));
        assertEquals(eKeyEventType.EXIT, KeyEventBundle.getKeyEventType(10385));

        // The same code gives NONE from the remote lookup but DPAD_UP from the pad lookup, so a
        // caller must pick the lookup that matches where the key came from.
        assertEquals(eKeyEventType.NONE, KeyEventBundle.getKeyEventType(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(eKeyEventType.DPAD_UP, KeyEventBundle.getPadKeyEventType(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(eKeyEventType.OK, KeyEventBundle.getMode2KeyEventType(KeyEvent.KEYCODE_DPAD_CENTER));
        // A code that the mode 2 lookup does not know yields NONE rather than an exception.
        assertEquals(eKeyEventType.NONE, KeyEventBundle.getMode2KeyEventType(KeyEvent.KEYCODE_F12));
    }

    /**
     * A long press that no long-up observer takes comes back as a plain KEY_UP; the newest
     * observer is asked first and, by consuming the key, keeps it from the older one.
     */
    @Test
    public void longUpFallsBackToUpAndTheNewestObserverConsumes() {
        KeyEventObservable observable = KeyEventObservable.getInstance();
        List<String> seen = new ArrayList<>();
        // This observer only records what it gets, so it never consumes the bundle and later
        // observers may still be asked.
        KeyEventObservable.KeyEventObserver older = b -> seen.add("older " + b.getKeyAction());
        KeyEventObservable.KeyEventObserver newer = b -> {
            seen.add("newer " + b.getKeyAction());
            // Setting alreadyProcess is what stops the observable from passing the bundle on to
            // observers registered earlier.
            b.setAlreadyProcess(true);
        };
        // The observer is registered for KEY_UP only, so the KEY_LONG_UP bundle below can reach it
        // only through the fall-back to KEY_UP.
        observable.addObserver(eKeyEventAction.KEY_UP, eKeyEventType.MUTE, older);
        try {
            KeyEventBundle longUp = new KeyEventBundle(eKeyEventType.MUTE, eKeyEventAction.KEY_LONG_UP);
            observable.notifyObservers(longUp);
            // The recorded action is KEY_UP, not KEY_LONG_UP, which shows that the observer
            // receives the bundle with its action already changed.
            assertEquals(List.of("older KEY_UP"), seen);
            assertFalse(longUp.isAlreadyProcess());

            seen.clear();
            // The newer observer is added after the older one and is asked first. Because it
            // consumes the bundle, nothing from the older observer appears in seen.
            observable.addObserver(eKeyEventAction.KEY_UP, eKeyEventType.MUTE, newer);
            KeyEventBundle up = new KeyEventBundle(eKeyEventType.MUTE, eKeyEventAction.KEY_UP);
            observable.notifyObservers(up);
            assertEquals(List.of("newer KEY_UP"), seen);
            assertTrue(up.isAlreadyProcess());
        } finally {
            // Both observers are removed whether or not the assertions fail, since the singleton
            // would otherwise keep them for the next test.
            observable.removeObserver(older);
            observable.removeObserver(newer);
        }
    }

    /** A global key is sent as a press and then its release. */
    @Test
    public void globalKeyIsPressedThenReleased() {
        // get() is called without setup(), so the activity has not gone through its lifecycle; it
        // only supplies what init needs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        STBGlobalKeyManager.Companion.getInstance().init(activity, new KeyEventManager(activity));
        List<eKeyEventAction> seen = new ArrayList<>();
        KeyEventObservable.KeyEventObserver observer = b -> seen.add(b.getKeyAction());
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_DOWN, eKeyEventType.MUTE, observer);
        // One observer is registered for both actions, so seen records their order.
        KeyEventObservable.getInstance().addObserver(eKeyEventAction.KEY_UP, eKeyEventType.MUTE, observer);
        try {
            STBGlobalKeyManager.Companion.getInstance().sendGlobalKeyEvent(KeyEvent.KEYCODE_MUTE);
            // Exactly two events are expected, the press before the release.
            assertEquals(List.of(eKeyEventAction.KEY_DOWN, eKeyEventAction.KEY_UP), seen);
        } finally {
            KeyEventObservable.getInstance().removeObserver(observer);
        }
    }
}
