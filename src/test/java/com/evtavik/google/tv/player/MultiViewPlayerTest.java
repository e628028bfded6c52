package com.evtavik.google.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtavik.btv.framework.FrameworkData;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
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
 * The multiview key on live TV: the box plays the 4-cell group (the current channel in the first screen, the other
 * three in one stream), its four screens show; left opens the menu, which back hides, and back again returns to the
 * live channel; from the multiview, left opens the menu, whose settings item opens the multiview option menu, whose
 * first "my multiview" row opens its channel edit; home from there leaves the multiview for live TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class MultiViewPlayerTest {
    @Test
    public void showsFourScreensLeavesToLiveAndOpensItsOptionMenu() throws Exception {
        Box.setUp();
        Box.certify();
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        Box.press("WINDOW");
        Box.settle(activity, 1_000);
        assertEquals(PlayerManager.MediaType.MULTIVIEW, STBGlobal.getInstance().getCurrentPlayerType());
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.matches("skbsmv://.*sid=102.*sid=103.*sid=105.*"));
        int[] screens = {R.id.v_multiview_type_layout_screen_1, R.id.v_multiview_type_layout_screen_2,
                R.id.v_multiview_type_layout_screen_3, R.id.v_multiview_type_layout_screen_4};
        for (int id : screens) {
            assertTrue(activity.findViewById(R.id.v_multiview_layout_content).findViewById(id).isShown());
        }
        int[] xy = new int[2];
        activity.findViewById(R.id.v_multiview_layout_content).findViewById(screens[0]).getLocationOnScreen(xy);
        assertTrue("screen 1 at y " + xy[1], xy[1] >= 0);
        TextView title = activity.getWindow().getDecorView().findFocus().findViewById(R.id.v_multiview_screen_item_text_title);
        assertEquals("Morning News", title.getText().toString());
        for (String key : new String[] {"DPAD_LEFT", "BACK"}) { // back hides the menu that left opened
            Box.press(key);
            Box.settle(activity, 1_000);
        }
        assertEquals(title, activity.getWindow().getDecorView().findFocus().findViewById(R.id.v_multiview_screen_item_text_title));

        Thread.sleep(500); // PlayerManager takes one BACK in half a second (of the wall clock)
        Box.press("BACK");
        Box.settle(activity, 1_000);
        assertEquals(PlayerManager.MediaType.LIVE, STBGlobal.getInstance().getCurrentPlayerType());
        assertTrue(FrameworkData.tunedUri, FrameworkData.tunedUri.contains("sid=101"));

        Box.settle(activity, 15_000); // live TV settles before the multiview key again
        Box.press("WINDOW");
        Box.settle(activity, 1_000);
        View focused = activity.getWindow().getDecorView().findFocus(); // entered again, its focus frame still shows
        assertNotNull(focused.findViewById(R.id.v_multiview_screen_item_frame_focused).getBackground());
        for (String key : new String[] {"DPAD_LEFT", "DPAD_UP", "DPAD_UP", "DPAD_CENTER"}) {
            Box.press(key);
            Box.settle(activity, 1_000);
        }
        List<String> shown = Box.showing(activity).get(eFragmentType.SETTING_MULTIVIEW_OPTION_MENU);
        assertTrue(String.valueOf(shown), shown.contains(activity.getString(R.string.f_multiview_popup_screen_type_01)));
        for (String key : new String[] {"DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"}) { // OK on "my multiview 1"
            Box.press(key);
            Box.settle(activity, 1_000);
        }
        assertTrue(Box.showing(activity).containsKey(eFragmentType.SETTING_MULTIVIEW_MY_CHANNEL_EDIT));

        assertEquals(PlayerManager.MediaType.MULTIVIEW, STBGlobal.getInstance().getCurrentPlayerType());
        Box.press("HOME"); // home leaves the multiview for live TV
        Box.settle(activity, 1_000);
        assertEquals(PlayerManager.MediaType.LIVE, STBGlobal.getInstance().getCurrentPlayerType());
    }

    @Test
    public void aVodHandedToTheMultiviewPlaysInItsFirstScreen() throws Exception {
        Box.setUp();
        Box.certify();
        Box.startOnLive();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"Play\",\"CONTENTS\":\"\",\"DATA\":{\"playType\":\"DEFAULT\","
                        + "\"seriesId\":\"CS02\",\"episodeId\":\"CE0201\",\"prd_prc_id\":\"PP0201\"}}");
        Box.settle(activity, 20_000);
        assertEquals(PlayerManager.MediaType.VOD, STBGlobal.getInstance().getCurrentPlayerType());

        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
        bundle.putObject("DATA_OBJECT_VOD_CONTENT_INFO_MULTI_VIEW_FROM_VOD", STBGlobal.getInstance().getCurrentVODContentInfo());
        activity.processBundle(bundle);
        Box.settle(activity, 3_000);
        assertEquals(PlayerManager.MediaType.MULTIVIEW, STBGlobal.getInstance().getCurrentPlayerType());
        assertTrue(PlayerManager.getInstance(activity).isVODMultiView());
    }
}
