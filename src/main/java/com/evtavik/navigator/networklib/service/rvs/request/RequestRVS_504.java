/*
 * Request body for IF-RVS-504, shaped like the 501 and 502 requests except that its contents hold
 * a single item to add and a single item to delete instead of a list.
 */
package com.evtavik.navigator.networklib.service.rvs.request;

import com.evtavik.navigator.networklib.service.rvs.RVSRequestDto;

public class RequestRVS_504 extends RVSRequestDto
{
    public rvsRequest RVSRequest;

    @Override public String getIf()
    {
        // Gives "IF-RVS-504" for a default rvsRequest and null when the wrapper or if_no is
        // missing.
        return (RVSRequest != null && RVSRequest.if_no != null ? RVSRequest.if_no : null);
    }

    public static class rvsRequest
    {
        public String if_no = "IF-RVS-504";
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
        /**
         * Each of these is one lone item, not a list, and nothing in this class requires either
         * one to be set.
         */
        public contentItem addItem;
        public contentItem delItem;
    }

    public static class contentItem
    {
        public String sid;
        public String channelNo;
        public String channelName;
        public String programName;
        public String startTime;
        public String endTime;
        public String reservationTime;
    }
}
