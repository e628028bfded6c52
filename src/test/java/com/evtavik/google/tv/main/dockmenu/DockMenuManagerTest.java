package com.evtavik.google.tv.main.dockmenu;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.fullFragment.G2.G2JavascriptInterface;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.PlayerManager;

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
 * The dock menu, opened as the home's cloud app asks for it (SetNativeState DOCK showFocus): its items are the blocks of
 * the dock menu (EUXP-027 of the GNB's NA_03 menu), its TV-app block giving its apps; the first has the focus and the
 * right key moves it to the next; a kept focus is restored to its own item after the web focuses another.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class DockMenuManagerTest {
    @Test
    public void showsTheDockMenusItemsAndRightMovesTheFocus() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        // the cloud app's command, handed on as VcsHomeModel hands them to the home's interface
        G2JavascriptInterface home = new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null);
        home.sendMessage("vcs",
                "{\"TYPE\":\"request\",\"COMMAND\":\"SetNativeState\",\"CONTENTS\":\"\",\"DATA\":{\"key\":\"DOCK\",\"value\":\"showFocus\"}}");
        Box.settle(activity, 3_000);
        DockMenuManager dock = DockMenuManager.Companion.getInstance();
        assertEquals(DockMenuManager.DockMenuState.DOCKMENU, dock.getState());
        RecyclerView list = dock.getBinding().vDockmenuRecyclerview;
        List<String> items = new ArrayList<>();
        for (DockMenuItem item : ((DockMenuAdapter) list.getAdapter()).getCurrentList()) items.add(item.getUniqueKey());
        assertEquals(List.of("D110_Live TV_", "B110_New releases_B110", "A001_V001_com.example.weather",
                "A002_V002_com.example.karaoke", "A003_V003_com.example.kidsgames"), items);
        assertEquals(0, list.getChildAdapterPosition(dock.getBinding().getRoot().findFocus()));

        Box.press("DPAD_RIGHT");
        Box.settle(activity, 500);
        assertEquals(1, list.getChildAdapterPosition(dock.getBinding().getRoot().findFocus()));

        // the dock kept as a screen keeps it for a popup; the web then focuses the weather app: the kept item is restored
        DockMenuManager.State saved = dock.getDockMenuState();
        dock.requestDockMenuFocusFromWeb("A001_V001_com.example.weather");
        assertEquals(2, list.getChildAdapterPosition(dock.getBinding().getRoot().findFocus()));
        dock.requestDockMenuFocus(saved.getRestoreFocusType());
        assertEquals(1, list.getChildAdapterPosition(dock.getBinding().getRoot().findFocus()));

        // OK on Live TV leaves the home, which turned the main player's sound off, for live TV, which stays on after the
        // mini EPG closes
        home.sendMessage("vcs", "{\"TYPE\":\"request\",\"COMMAND\":\"SetMainPlayerSound\",\"CONTENTS\":\"\",\"DATA\":{\"state\":\"Off\"}}");
        Box.press("DPAD_LEFT");
        Box.press("DPAD_CENTER");
        Box.settle(activity, 10_000);
        assertEquals(PlayerManager.MediaType.LIVE, STBGlobal.getInstance().getCurrentPlayerType());
        assertEquals(BtvMediaPlayer.PlaybackState.Started, PlayerManager.getInstance(activity).getPlaybackState());
        assertEquals(1, STBGlobal.getInstance().getCurrentChannelInfo().getCh());
    }
}
