/*
 * Replaces SystemClock.sleep under Robolectric. The main looper's thread still advances the paused
 * clock, while every other thread blocks in real time and leaves the shared clock alone.
 */
package start;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The box's clock for the start and the boot test: SystemClock.sleep on a thread other than the main one sleeps for
 * real, as on the box. Robolectric's advances the clock of every thread instead, so that a player's polling
 * threads (sleep(1) in a loop) race the box's time ahead by seconds each moment.
 */
@Implements(SystemClock.class)
public class BoxClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        // On the main thread a real sleep would only stall the looper. Advancing the paused clock
        // there is what lets delayed messages come due.
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Thread.sleep clears the interrupt flag when it throws, so the flag is set again for
            // the caller's loop to see. The sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
