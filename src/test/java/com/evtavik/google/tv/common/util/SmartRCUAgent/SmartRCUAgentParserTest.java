/*
 * Tests how SmartRCUAgentParser reads the pairing server's JSON replies. The result code and
 * reason come from the header, the data from the body, and missing item fields stay null. An empty
 * string, text that isn't JSON, or a reply without a header gives null instead of an object.
 */
package com.evtavik.google.tv.common.util.SmartRCUAgent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The NPS pairing replies as the pairing screens read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SmartRCUAgentParserTest {

    /**
     * The parser keeps no state that the assertions depend on, so one instance serves both tests.
     */
    private final SmartRCUAgentParser mParser = new SmartRCUAgentParser();

    @Test
    public void pairingListGivesOneItemAnEntryAndTheHeadersResult() {
        // The second item has userid but no user_name or pairing_time, which checks how absent
        // fields are handled.
        String reply = "{\"header\":{\"if_no\":\"IF-NPS-504\",\"result\":\"0000\",\"reason\":\"OK\"},"
                + "\"body\":{\"pairing_deviceid\":\"STB-1\",\"pairing_list\":["
                + "{\"pairingid\":\"P1\",\"service_type\":\"B\",\"user_name\":\"Kim\",\"pairing_time\":\"20240101120000\"},"
                + "{\"pairingid\":\"P2\",\"service_type\":\"K\",\"userid\":\"kid01\"}]}}";

        SmartRCUAgentItem.ResponsePairingList list = mParser.parseResponsePairingList(reply);

        // ResultCode comes from header.result, while pairing_deviceid is read from the body.
        assertEquals("0000", list.ResultCode);
        assertEquals("STB-1", list.pairing_deviceid);
        assertEquals(2, list.PairingItems.size());
        assertEquals("Kim", list.PairingItems.get(0).UserName);
        assertEquals("20240101120000", list.PairingItems.get(0).PairingTime);
        assertEquals("K", list.PairingItems.get(1).ServiceType);
        // An absent field gives null, not an empty string.
        assertNull(list.PairingItems.get(1).UserName);
    }

    @Test
    public void failedOrUnreadableRepliesAreToldApart() {
        // Only a header and no body: still parsed, with the code and reason filled and AuthCode
        // null.
        SmartRCUAgentItem.ResponsePairing failed = mParser.parseResponsePairing(
                "{\"header\":{\"result\":\"8004\",\"reason\":\"retry\"}}");
        assertEquals("8004", failed.ResultCode);
        assertEquals("retry", failed.ResultPhrase);
        assertNull(failed.AuthCode);

        assertNull(mParser.parseResponsePairing(""));
        assertNull(mParser.parseResponsePairing("<xml/>"));
        // A body without a header gives null rather than an object with empty fields.
        assertNull(mParser.parseResponsePairingConfirm("{\"body\":{}}"));
    }
}
