/*
 * Response to the NPS send-push call. Result and reason sit inside a header object, and the body
 * carries pairing_token.
 */
package com.evtavik.navigator.networklib.service.nps.response;

import com.evtavik.navigator.networklib.service.nps.NPSResponseDto;

public class ResponseNPS_523 extends NPSResponseDto {

    public headerItem header;
    public bodyItem body;

    /**
     * Reads result from the nested header rather than the inherited flat field, and returns null
     * when no header was parsed.
     */
    @Override
    public String getResult() {
        if (header != null) return header.result;
        return null;
    }

    @Override
    public String getReason() {
        if (header != null) return header.reason;
        return null;
    }

    public static class bodyItem {
        public String pairing_token;
    }

    public static class headerItem {
        public String result;
        public String reason;
    }
}
