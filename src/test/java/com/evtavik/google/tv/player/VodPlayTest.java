package com.evtavik.google.tv.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import start.Box;
import start.BoxClock;
import start.BoxSurface;

/**
 * A VOD played from the cloud home (Play, as VcsHomeModel hands the app's commands to the home's interface): the
 * synopsis and the product information give its HLS content, which the box's player plays; a pause shows the pause
 * synopsis, which play closes; a stop sends the play log, so that the next Play of the episode offers to continue.
 * Another VOD stopped with its synopsis shown shows the ending synopsis with its row of related contents.
 * A block's play asks for its synopsis with the recent flag C.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BoxSurface.class, BoxClock.class})
public class VodPlayTest {
    private static final String PLAY = "{\"TYPE\":\"request\",\"COMMAND\":\"Play\",\"CONTENTS\":\"\",\"DATA\":{\"playType\":\"DEFAULT\","
            + "\"seriesId\":\"CS02\",\"episodeId\":\"CE0201\",\"prd_prc_id\":\"PP0201\"}}";

    @Test
    public void playsPausesStopsAndOffersToContinue() throws Exception {
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);
        G2JavascriptInterface home = new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null);

        home.sendMessage("vcs", PLAY);
        Box.settle(activity, 20_000);
        assertEquals(PlayerManager.MediaType.VOD, STBGlobal.getInstance().getCurrentPlayerType());
        assertTrue(STBGlobal.getInstance().getCurrentVODContentInfo().contentUrlHls.startsWith("http://127.0.0.1:18080/vod/CR0201/index.m3u8"));
        assertEquals(BtvMediaPlayer.PlaybackState.Started, PlayerManager.getInstance(activity).getPlaybackState());

        home.sendMessage("vcs", "{\"TYPE\":\"request\",\"COMMAND\":\"ControlPlayer\",\"CONTENTS\":\"\",\"DATA\":{\"playType\":\"default\",\"controlType\":\"pause\"}}");
        Box.settle(activity, 1_000);
        assertTrue(Box.showing(activity).get(eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS).contains("Night Shift"));

        home.sendMessage("vcs", "{\"TYPE\":\"request\",\"COMMAND\":\"ControlPlayer\",\"CONTENTS\":\"\",\"DATA\":{\"playType\":\"default\",\"controlType\":\"play\"}}");
        Box.settle(activity, 1_000);
        assertFalse(Box.showing(activity).containsKey(eFragmentType.POPUP_VOD_PAUSE_SYNOPSIS));

        home.sendMessage("vcs", "{\"TYPE\":\"request\",\"COMMAND\":\"StopVod\",\"CONTENTS\":\"\",\"DATA\":{\"hideSynopsis\":true}}");
        Box.settle(activity, 5_000);
        assertEquals(PlayerManager.MediaType.LIVE, STBGlobal.getInstance().getCurrentPlayerType());

        home.sendMessage("vcs", PLAY);
        Box.settle(activity, 5_000);
        assertEquals(eFragmentType.POPUP_VOD_CONTINUE, activity.getCurrentFragmentType());

        home.sendMessage("vcs", PLAY.replace("CS02", "CS01").replace("CE0201", "CE0101").replace("PP0201", "PP0101"));
        Box.settle(activity, 20_000);
        home.sendMessage("vcs", "{\"TYPE\":\"request\",\"COMMAND\":\"StopVod\",\"CONTENTS\":\"\",\"DATA\":{\"hideSynopsis\":\"N\"}}");
        Box.settle(activity, 5_000);
        assertTrue(Box.showing(activity).get(eFragmentType.SYNOPSIS_ENDING).contains("Night Shift"));
    }

    @Test
    public void aBlockPlayAsksForItsSynopsisWithTheRecentFlagC() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        Logger okHttp = Logger.getLogger("okhttp3.OkHttpClient"); // where the app's http log goes
        java.util.logging.Handler log = new java.util.logging.Handler() {
            @Override public void publish(LogRecord record) { requests.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        okHttp.addHandler(log);
        Box.setUp();
        Box.certify();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Box.settle(activity, 60_000);

        new G2JavascriptInterface(activity, new Handler(Looper.getMainLooper()), null).sendMessage("vcs", PLAY.replace("DEFAULT", "block"));
        Box.settle(activity, 5_000);
        okHttp.removeHandler(log);
        assertTrue(requests.stream().anyMatch(r -> r.contains("/contents/synopsis?") && r.contains("yn_recent=C")));
    }
}
