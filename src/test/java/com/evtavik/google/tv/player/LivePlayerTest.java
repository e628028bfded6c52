/*
 * Starts MainActivity on live TV and hands it a PlayBundle of type LIVE_T_COMMERCE_VOD that
 * carries an RTSP URL. It then checks that PlayerManager's player has reached the Started state.
 */
package com.evtavik.google.tv.player;

import static org.junit.Assert.assertEquals;

import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/** The live player asked for a commerce VOD plays the VOD of the URL that the request carries. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class LivePlayerTest {
    @Test
    public void aCommerceVodPlaysItsUrl() throws Exception {
        Box.setUp();
        Box.certify();
        // startOnLive is called before the activity is built, so the commerce VOD request arrives
        // while live TV is already set up.
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 40_000);

        PlayBundle commerce = new PlayBundle(PlayBundle.ePlayType.LIVE_T_COMMERCE_VOD);
        // The URL goes into the bundle under DATA_STRING_TCOMMERCE_VOD_URL before processBundle,
        // so it is there when the request is handled.
        commerce.putString("DATA_STRING_TCOMMERCE_VOD_URL", "rtsp://127.0.0.1:18080/vod/CR0101");
        activity.processBundle(commerce);
        Box.settle(activity, 2_000);
        // Started is checked after 2 000 ms of settling; a player that has not yet started playing
        // by then fails the test here.
        assertEquals(BtvMediaPlayer.PlaybackState.Started, PlayerManager.getInstance(activity).getPlaybackState());
    }
}
