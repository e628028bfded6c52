/*
 * Boots MainActivity under the surface and clock shadows and opens the mini EPG with the extras
 * the live player sends, for channel 2, service 102. The test checks the channel and its programme
 * texts on screen, moves focus into the sound option panel, and walks down its rows. Each focused
 * title must match the SoundModeType titles in enum order, followed by the DELAY timing row. After
 * the panel is left idle, the mini EPG must no longer be showing.
 */
package com.evtavik.google.tv.fullFragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.SoundModeType;
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType.SoundTimingType;
import com.evtavik.google.tv.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The mini EPG, as the live player opens it: the channel and its current programme from the box's data; DOWN in its sound
 * option walks the sound modes in order and then the timing list's delay row; then it hides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class LiveTvMiniEpgFragmentTest {
    @Test
    public void showsTheChannelsCurrentProgrammeWalksItsSoundRowsThenHides() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A long settle lets start-up finish before any bundle is processed.
        Box.settle(activity, 60_000);

        TransitionBundle bundle = new TransitionBundle(eFragmentType.LIVE_MINI_EPG);
        // Channel number "2" is shown zero-padded as "002" in the assertion below.
        bundle.putString("ChannelNumber", "2");
        bundle.putString("ChannelServiceId", "102");
        bundle.putString("Epgtime", "3");
        activity.processBundle(bundle);
        Box.settle(activity, 1_000);
        List<String> shown = Box.showing(activity).get(eFragmentType.LIVE_MINI_EPG);
        // The shown list is the failure message, so a mismatch prints every text on screen.
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("002", "Drama Two", "Family Drama", "12")));
        // the option panels open from the option menu only
        assertFalse(shown.contains(activity.getString(R.string.live_tv_mini_epg_opting_sound_mode_title)));
        // up to the option bar's first button (TTS on this channel), right to the sound button, OK opens its panel on the first mode
        for (String key : List.of("DPAD_UP", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER")) {
            Box.press(key);
            Box.settle(activity, 500);
        }
        List<String> rows = new ArrayList<>();
        // The expected rows come from the enum, so reordering SoundModeType changes the order this
        // walk expects.
        for (SoundModeType mode : SoundModeType.values()) rows.add(activity.getString(mode.getTitle()));
        rows.add(activity.getString(SoundTimingType.DELAY.getTitle()));
        for (String row : rows) {
            // The title is read from the focused view. If it has no title view, this yields null
            // and fails the comparison instead of throwing.
            TextView title = activity.getWindow().getDecorView().findFocus().findViewById(R.id.title);
            assertEquals(row, title == null ? null : title.getText().toString());
            Box.press("DPAD_DOWN");
            Box.settle(activity, 300);
        }
        // No key is pressed for three seconds, after which the mini EPG must have left the showing
        // map.
        Box.settle(activity, 3_000);
        assertFalse(Box.showing(activity).containsKey(eFragmentType.LIVE_MINI_EPG));
    }
}
