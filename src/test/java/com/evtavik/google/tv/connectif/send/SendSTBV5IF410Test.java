/*
 * Builds a FAIL result, calls settingDATA to fill its JSON, then checks that the message goes out
 * under the SendTvAppList command with "fail" in lower case under DATA.result.
 */
package com.evtavik.google.tv.connectif.send;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The result that the box sends back for a web page's TV app list (ReceiveSTBV5IF410, SendTvAppList).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SendSTBV5IF410Test {

    @Test
    public void theResultGoesOutUnderTheAppListCommand() throws Exception {
        SendSTBV5IF410 send = new SendSTBV5IF410(SendSTBV5IF410.Result.FAIL);
        send.settingDATA();
        JSONObject sent = send.getSendJsonData();

        assertEquals("SendTvAppList", sent.getString("COMMAND"));
        assertEquals("fail", sent.getJSONObject("DATA").getString("result"));
    }
}
