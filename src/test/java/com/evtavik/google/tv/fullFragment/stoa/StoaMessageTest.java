/*
 * Checks the STOA message header and reply matching. A history request is built with message id
 * 42, rendered to XML and parsed back to check TYPE, COMMAND, CONTENTS and MESSAGE_ID. A response
 * echoing that id is parsed once and given to two receivers. The history receiver accepts it and
 * reads its list. The start-app receiver, given the same element, reports it invalid.
 */
package com.evtavik.google.tv.fullFragment.stoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtavik.google.tv.fullFragment.stoa.core.XmlParser;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA001;
import com.evtavik.google.tv.fullFragment.stoa.receive.ReceiveIFSTOA016;
import com.evtavik.google.tv.fullFragment.stoa.send.SendIFSTOA016;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The STOA messages between the box and the cloud app: the header that the command dispatch reads,
 * and a reply matched against the message that expects it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoaMessageTest {

    @Test
    public void historyRequestAndItsReply() {
        SendIFSTOA016 request = new SendIFSTOA016();
        // The id is set before getRequestXmlTag, so it appears in the rendered XML.
        request.setMessageId("42");
        XmlParser sent = new XmlParser();
        // The request is parsed back to check the header elements that command dispatch reads.
        sent.parse(request.getRequestXmlTag());
        assertEquals("request", sent.getElementValue("TYPE"));
        assertEquals("Get", sent.getElementValue("COMMAND"));
        assertEquals("History", sent.getElementValue("CONTENTS"));
        assertEquals("42", sent.getElementValue("MESSAGE_ID"));

        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><INTERFACE version=\"3\"><TYPE>response</TYPE>"
                + "<COMMAND>Get</COMMAND><CONTENTS>History</CONTENTS><MESSAGE_ID>42</MESSAGE_ID>"
                + "<DATA><historyList>home|movie</historyList></DATA></INTERFACE>";
        XmlParser parser = new XmlParser();
        parser.parse(reply);

        ReceiveIFSTOA016 history = new ReceiveIFSTOA016();
        // Each receiver takes the parsed root element, so one parse can feed several receivers.
        history.setResponseXmlValue(parser.getRootElement());
        assertTrue(history.isValid());
        assertEquals("42", history.mMessageId.mValue);
        assertEquals("home|movie", history.getHistoryList());

        ReceiveIFSTOA001 startApp = new ReceiveIFSTOA001();
        startApp.setResponseXmlValue(parser.getRootElement());
        // The same reply is invalid for ReceiveIFSTOA001, showing that isValid depends on the
        // receiver the reply is matched against.
        assertFalse(startApp.isValid());
    }
}
