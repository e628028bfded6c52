/*
 * Opens the live wing on a certified box and checks which sections and channels it lists, and in
 * what order. It then presses OK on the focused first tile and checks three places for the result:
 * the global channel info, the tuned URI the framework data records, and that the wing has closed.
 * After the mini EPG's timeout it checks that the left key brings the wing back.
 */
package com.evtavik.google.tv.fullFragment.wing.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.global.STBGlobal;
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
 * The live wing: its menu of channel groups and the real-time popular channels, highest share first; OK tunes the tile's
 * channel, which the main player plays; on live TV the left key opens the wing again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class LiveWingFragmentTest {
    @Test
    public void listsThePopularChannelsAndTunesThePickedOne() throws Exception {
        Box.setUp();
        Box.certify();
        // Builds the activity with no start-on-live setup, so the wing is opened over the state
        // boot leaves.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        activity.processBundle(new TransitionBundle(eFragmentType.LIVE_WING));
        Box.settle(activity, 3_000);
        List<String> shown = Box.showing(activity).get(eFragmentType.LIVE_WING);
        // The list's text is given as the failure message, so a failing run shows everything the
        // wing drew.
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("추천 채널", "실시간 인기 채널", "News", "Drama Two")));
        // Both names are known to be present, because containsAll passed; otherwise a missing
        // "Sports Twelve" would give indexOf -1 and fail this ordering check too.
        assertTrue(shown.indexOf("Drama Two") < shown.indexOf("Sports Twelve"));

        // the first tile has the focus
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        // Service id 102 belongs to the first popular tile, "Drama Two", which sorts ahead of the
        // others by its share.
        assertEquals(102, STBGlobal.getInstance().getCurrentChannelInfo().getSid());
        assertFalse(Box.showing(activity).containsKey(eFragmentType.LIVE_WING));
        // The tuned URI must carry sid=102, so this checks that the player was tuned and not only
        // that the global state changed.
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=102"));

        // on live TV, once the new channel's mini EPG has hidden (after 5 s), the left key opens the wing
        Box.settle(activity, 5_000);
        // Sent only after the 5 s wait; a left press while the mini EPG is still up would not
        // reach the live-TV handling.
        Box.press("DPAD_LEFT");
        Box.settle(activity, 1_000);
        assertTrue(Box.showing(activity).containsKey(eFragmentType.LIVE_WING));
    }
}
