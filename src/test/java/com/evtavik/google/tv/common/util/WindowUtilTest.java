/*
 * Checks that WindowUtil restarts a view's removal timer when the view is added again.
 */
package com.evtavik.google.tv.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** Views shown in the app's own windows: a timed one in the overlay, removed when its time is up. */
@RunWith(RobolectricTestRunner.class)
public class WindowUtilTest {
    @Test
    public void aTimedViewShownAgainStaysForItsNewTime() {
        View view = new View(RuntimeEnvironment.getApplication());
        WindowUtil.INSTANCE.addView(view, 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The first timer, started at 0 ms, would remove the view at 3000 ms.
        WindowUtil.INSTANCE.removeView(view);

        AtomicBoolean destroyed = new AtomicBoolean();
        WindowUtil.INSTANCE.addView(view, 3000, () -> destroyed.set(true));
        // The total time is now 3500 ms. That is past the first timer's deadline but before the
        // new one at 1000 + 3000 = 4000 ms, so the view must still be attached and its callback
        // not yet run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertNotNull(view.getParent());
        assertFalse(destroyed.get());
        // Clears every window view so that nothing stays in the singleton's overlay after the
        // test.
        WindowUtil.INSTANCE.clearWindowUi();
    }
}
