/*
 * Request object for the NPS reqSendPushMessage POST, split into a header part and a body part
 * that are serialized together as the request body.
 */
package com.evtavik.navigator.networklib.service.nps.request;

import com.evtavik.navigator.networklib.service.nps.NPSRequestDto;

import java.util.ArrayList;
import java.util.Map;

public class RequestNPS_523 extends NPSRequestDto {

    public headerItem header;
    public bodyItem body;

    /**
     * Returns the interface number from header.if_no, or null when either the header or if_no is
     * missing.
     */
    @Override
    public String getIf() {
        if (header != null && header.if_no != null) return header.if_no;

        return null;
    }

    public static class bodyItem {
        public String host_deviceid;
        public String guest_deviceid;
        /**
         * A list, so several pairing ids can be sent in one request.
         */
        public ArrayList<String> receive_pairingid;
        public String sc;
        /**
         * Free-form key-value pairs carried as a JSON object inside the body.
         */
        public Map<String, String> message;

        public String nvalue;
        public String send_deviceid;
        public String service_type;
        public String send_time;
        public String send_if_no;
    }

    public static class headerItem {
        public String ver;
        public String if_no;
        public String sender;
        public String receiver;
        public String sender_name;
        public String response_format;
    }
}
