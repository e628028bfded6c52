/*
 * Request object for the NPS reqToken POST, with a header part and a body part sent together as
 * the request body.
 */
package com.evtavik.navigator.networklib.service.nps.request;

import com.evtavik.navigator.networklib.service.nps.NPSRequestDto;

public class RequestNPS_551 extends NPSRequestDto {

    public headerItem header;
    public bodyItem body;

    /**
     * Returns header.if_no, or null when the header or if_no is absent, so callers must handle a
     * missing id.
     */
    @Override
    public String getIf() {
        if (header != null && header.if_no != null) return header.if_no;

        return null;
    }

    public static class bodyItem {
        public String host_deviceid;
        public String guest_deviceid;
        public String service_type;
        public String pairing_type;
        public String pairing_subtype;
    }

    public static class headerItem {
        public String ver;
        public String if_no;
        public String sender;
        public String receiver;
        public String response_format;
    }

}
