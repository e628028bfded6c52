/*
 * Image list response that adds timing, interface and version strings plus a list of image entries
 * to the result and reason fields inherited from RPSIMAGEResponseDto.
 */
package com.evtavik.navigator.networklib.service.rpsimage.response;

import com.evtavik.navigator.networklib.service.rpsimage.RPSIMAGEResponseDto;

import java.util.ArrayList;

public class ResponseRPSIMAGE_103 extends RPSIMAGEResponseDto {

    public String response_time;
    public String request_time;
    public String IF;
    public String version;
    public ArrayList<SSMMyImageItem> list;
    public boolean isGwError;


    public class SSMMyImageItem {
        public String img_url;
        public String img_seq;
        public String img_key;
        public String img_version;
    }
}
