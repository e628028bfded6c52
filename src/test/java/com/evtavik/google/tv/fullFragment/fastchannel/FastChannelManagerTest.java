/*
 * Tests FastChannelManager through three cases. The first uses the companion helper
 * setFastChanInfo, which fills a SynopsisInfo from a channel. The second plays content that is not
 * among the loaded contents. The third sends a watch-position answer after the channel list has
 * been emptied. The second and third tests use the manager's single instance, and the third calls
 * clear first so that no list is loaded.
 */
package com.evtavik.google.tv.fullFragment.fastchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext214;
import com.evtavik.google.tv.payment.vod.VodSynopsisData;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A FAST channel's contents become the synopsis' content list, its last item marked as the last episode; content
 * played that is not among the channel's loaded contents leaves none current, as does an answer that comes after the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class FastChannelManagerTest {
    @Test
    public void aChannelWithoutContentsGivesAnEmptyList() {
        ResponseEUXP_024 channel = new ResponseEUXP_024();
        channel.contents = new ArrayList<>();
        SynopsisInfo info = new SynopsisInfo();
        FastChannelManager.Companion.setFastChanInfo(info, new ResponseEUXP_010.SSMSynopsisContentItem(), channel);
        assertTrue(info.fastChContentList.isEmpty());
        // With no contents, the list stays empty and the index is -1 rather than 0.
        assertEquals(-1, info.fastChIndex);
    }

    @Test
    public void playingContentNotAmongTheLoadedOnesLeavesNoCurrentContent() throws Exception {
        ResponseEUXP_024 channel = new ResponseEUXP_024();
        channel.menu_id = "M1";
        // The only content item is built with its defaults, so it carries none of the ids used
        // when playing below.
        channel.contents = new ArrayList<>(List.of(new ResponseEUXP_024.SSMContentsItem()));
        ReceiveIfNext214 message = new ReceiveIfNext214(new JSONObject());
        FastChannelManager manager = FastChannelManager.getInstance();
        // The menu's menu_id "M1" matches the channel's menu_id, so this FCItem is the channel
        // that playing "M1" looks for.
        manager.setFastChList(List.of(new FCItem(message.new Block(new JSONObject()),
                message.new Menu(new JSONObject().put("menu_id", "M1")), channel, null, null, 0)));

        // The channel is found, but no loaded item has these empty ids. The manager must therefore
        // leave the current content index at -1 and the current item at null.
        manager.playCurrentFastChannelContent(FastChannelManager.FastChPlayType.ETC, "M1", "", "", "01", new VodSynopsisData(), false);
        assertEquals(-1, manager.getCurrentContentIndex());
        assertNull(manager.getCurrentContentItem());
    }

    @Test
    public void aWatchPositionAnsweredAfterTheExitSelectsNoChannel() throws Exception {
        ResponseEUXP_024 channel = new ResponseEUXP_024();
        channel.menu_id = "M1";
        channel.lib_fir_reg_dt = "20240101";
        channel.contents = new ArrayList<>();
        FastChannelManager manager = FastChannelManager.getInstance();
        // clear empties the channel list, as leaving the channel does.
        manager.clear();

        // the channel's watch position answers (here at once, as a failure) after the exit emptied the list
        Method prepare = FastChannelManager.class.getDeclaredMethod("prepareFastChContentInfo", String.class, String.class,
                FastChannelManager.SelectedContentInfo.class, ResponseEUXP_024.class);
        prepare.setAccessible(true);
        prepare.invoke(manager, "G1", "M1", new FastChannelManager.SelectedContentInfo("", "", ""), channel);
        // The list is empty, so the late answer must select no channel and the current channel
        // index stays -1.
        assertEquals(-1, manager.getCurrentChanIndex());
    }
}
