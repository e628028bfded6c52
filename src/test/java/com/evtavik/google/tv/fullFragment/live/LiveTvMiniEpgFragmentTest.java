package com.evtavik.google.tv.fullFragment.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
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

/** The mini EPG, as the live player opens it: the channel and its current programme from the box's data, then it hides. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class LiveTvMiniEpgFragmentTest {
    @Test
    public void showsTheChannelsCurrentProgrammeThenHides() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        TransitionBundle bundle = new TransitionBundle(eFragmentType.LIVE_MINI_EPG);
        bundle.putString("ChannelNumber", "2");
        bundle.putString("ChannelServiceId", "102");
        bundle.putString("Epgtime", "3");
        activity.processBundle(bundle);
        Box.settle(activity, 1_000);
        List<String> shown = Box.showing(activity).get(eFragmentType.LIVE_MINI_EPG);
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("002", "Drama Two", "Family Drama", "12")));
        // the option panels open from the option menu only
        assertFalse(shown.contains(activity.getString(R.string.live_tv_mini_epg_opting_sound_mode_title)));
        Box.settle(activity, 3_000);
        assertFalse(Box.showing(activity).containsKey(eFragmentType.LIVE_MINI_EPG));
    }
}
