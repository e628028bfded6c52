/*
 * Walks the favourite and blocked channel popups with remote keys on live TV and checks the
 * outcome at the back-end by reading the bookmark list over HTTP, not through the app. The right
 * key on live TV opens the wing and OK opens the favourite list, whose first channel box is then
 * toggled and must become selected; BACK closes the list. The block popup is then opened straight
 * from a TransitionBundle, without the PIN step, and its first box is blocked. The helpers find a
 * view in the favourite fragment and fetch the raw bookmark reply.
 */
package com.evtavik.google.tv.popupFragment.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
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
import java.util.List;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * The favourite and blocked channel lists: the favourite wing (right key on live TV) offers the favourite list
 * while there is none; OK on a channel's box makes it a favourite at the back-end and marks the box; the blocked
 * list, as the access-block popup opens it once the PIN is right, blocks the channel picked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class ChannelListManagementTest {
    @Test
    public void listsToggleAChannelAndTheBackEndKeepsIt() throws Exception {
        Box.setUp();
        Box.certify();
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        Box.press("DPAD_RIGHT");
        Box.settle(activity, 1_000);
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        List<String> shown = Box.showing(activity).get(eFragmentType.POPUP_FAV_CHANNEL);
        // The shown texts are passed as the message, so a failure lists what the popup actually
        // held.
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("001", "News One", "005", "Music Five", "030-1", "VOD Thirty")));

        // the first box, News One, has the focus
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        // Favourites reach the back-end with ch_type 1 and blocked channels with ch_type 2, as the
        // two bookmark checks assert; matching only the start of the JSON object keeps the other
        // fields out of the check.
        assertTrue(bookmarks().contains("{\"ch_type\":\"1\",\"svc_id\":\"101\""));
        // Besides the back-end change, the toggled box itself must be marked as selected.
        assertTrue(box(activity, R.id.f_setting_popup_fav_channel_list_item_left_first).isSelected());
        Box.press("BACK");
        Box.settle(activity, 1_000);
        assertFalse(Box.showing(activity).containsKey(eFragmentType.POPUP_FAV_CHANNEL));

        activity.processBundle(new TransitionBundle(eFragmentType.POPUP_BLOCK_CHANNEL));
        Box.settle(activity, 1_000);
        // its first box is Drama Two: the list leaves out the channel that plays
        Box.press("DPAD_CENTER");
        Box.settle(activity, 1_000);
        assertTrue(bookmarks().contains("{\"ch_type\":\"2\",\"svc_id\":\"102\""));
    }

    private static View box(MainActivity activity, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the view from the first PopupFavChannelListManagement fragment; if no such
            // fragment is attached, the test fails with an AssertionError instead of a null.
            if (f instanceof PopupFavChannelListManagement) return f.getView().findViewById(id);
        }
        throw new AssertionError("no favourite list");
    }

    /** The box's bookmarks at the back-end replacement (ME-014, as the box reads them). */
    private static String bookmarks() throws Exception {
        // The reply is read as raw text, so the stored JSON is checked without the app's own
        // parsing.
        URL url = new URL("http://127.0.0.1:18080/metv/v5/bookmark/bookmarkunique?IF=IF-ME-014&stb_id="
                + URLEncoder.encode(Box.STB_ID, "UTF-8"));
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
