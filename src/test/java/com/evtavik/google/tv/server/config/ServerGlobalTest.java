/*
 * Fills the in-memory collection VOD list with 25 empty items, stores it in ServerGlobal, and
 * reads it back in pages of ten to check the page sizes and the more flag.
 */
package com.evtavik.google.tv.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.server.metv.SSMCollectionVODInfo;
import com.evtavik.google.tv.server.metv.SSMMCollectionVODItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The collection VOD list kept in memory, paged as the server pages it when the server fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServerGlobalTest {

    @Test
    public void moreIsSetWhileFurtherPagesRemain() {
        // init must run before getInstance, here with the test application as context.
        ServerGlobal.init(RuntimeEnvironment.getApplication());
        SSMCollectionVODInfo all = new SSMCollectionVODInfo();
        all.init();
        for (int i = 0; i < 25; i++) {
            all.vodList.add(new SSMMCollectionVODItem());
        }
        ServerGlobal.getInstance().setCollectionVODList(all);

        SSMCollectionVODInfo first = ServerGlobal.getInstance().getCollectionVODList(false, 1, 10);
        assertEquals(10, first.getVodList().size());
        assertTrue(first.isMore());
        // Page 3 of size 10 covers items 21 to 25: only 5 remain, so the page is short and isMore
        // is false, while page 1 left 15 items after it.
        SSMCollectionVODInfo last = ServerGlobal.getInstance().getCollectionVODList(false, 3, 10);
        assertEquals(5, last.getVodList().size());
        assertFalse(last.isMore());
    }
}
