package com.evtavik.google.tv.fullFragment.fastchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A FAST channel's contents become the synopsis' content list, its last item marked as the last episode. */
@RunWith(RobolectricTestRunner.class)
public class FastChannelManagerTest {
    @Test
    public void aChannelWithoutContentsGivesAnEmptyList() {
        ResponseEUXP_024 channel = new ResponseEUXP_024();
        channel.contents = new ArrayList<>();
        SynopsisInfo info = new SynopsisInfo();
        FastChannelManager.Companion.setFastChanInfo(info, new ResponseEUXP_010.SSMSynopsisContentItem(), channel);
        assertTrue(info.fastChContentList.isEmpty());
        assertEquals(-1, info.fastChIndex);
    }
}
