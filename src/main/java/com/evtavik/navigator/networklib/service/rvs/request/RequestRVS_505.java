/*
 * Request body for IF-RVS-505. Its content items identify channels only, by sid, number and name,
 * with no programme or time fields.
 */
package com.evtavik.navigator.networklib.service.rvs.request;

import com.evtavik.navigator.networklib.service.rvs.RVSRequestDto;

import java.util.ArrayList;

public class RequestRVS_505 extends RVSRequestDto
{
    public rvsRequest RVSRequest;

    @Override public String getIf()
    {
        // Gives "IF-RVS-505" for a default rvsRequest and null when the wrapper or if_no is null.
        return (RVSRequest != null && RVSRequest.if_no != null ? RVSRequest.if_no : null);
    }

    public static class rvsRequest
    {
        public String if_no = "IF-RVS-505";
        public String ver;
        public String response_format = "json";
        public String ui_name;
        public String deviceType;
        public String stbID;
        public String count;
        public contentList contents = null;
    }

    public static class contentList
    {
        public ArrayList<contentItem> item;
    }

    public static class contentItem
    {
        public String sid;
        public String channelNo;
        public String channelName;
    }
}
