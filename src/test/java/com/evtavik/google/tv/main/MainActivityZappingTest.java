/*
 * Checks live zapping on a box that starts on channel 1. The test reads the framework's tuned URI
 * after each key: channel up, channel down, then a single digit that the channel list tunes once
 * no more digits arrive.
 */
package com.evtavik.google.tv.main;

import static org.junit.Assert.assertTrue;

import com.evtavik.btv.framework.FrameworkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * Live zapping: on live TV (channel 1) the CH keys tune the next and the previous channel, a number key the channel
 * of that number, as the box's tuner records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class MainActivityZappingTest {
    @Test
    public void channelAndNumberKeysTune() throws Exception {
        Box.setUp();
        Box.certify();
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting on live TV with 40 s of settling lets the first tune happen before any key is
        // sent.
        Box.settle(activity, 40_000);
        // The trailing "&" makes the match exact, so "sid=101" cannot also match a longer id such
        // as sid=1010.
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=101&"));

        Box.press("CHANNEL_UP");
        Box.settle(activity, 1_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=102&"));
        // Channel down returns to 101, so up and down are checked as each other's inverse from the
        // same start.
        Box.press("CHANNEL_DOWN");
        Box.settle(activity, 1_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=101&"));
        Box.press("3"); // the channel list takes the number and tunes it when no more digits come
        // The 5 s wait is longer than the channel list's wait for further digits, so the single
        // "3" has been tuned by the time the URI is read.
        Box.settle(activity, 5_000);
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=103&"));
    }
}
