/*
 * Request body for IF-RVS-502, shaped the same as the 501 request: an rvsRequest wrapper with
 * device and set-top ids, a count, and a list of channel and programme items with start, end and
 * reservation times.
 */
package com.evtavik.navigator.networklib.service.rvs.request;

import com.evtavik.navigator.networklib.service.rvs.RVSRequestDto;

import java.util.ArrayList;

public class RequestRVS_502 extends RVSRequestDto
{
    public rvsRequest RVSRequest;

    @Override public String getIf()
    {
        // Returns "IF-RVS-502" for a default rvsRequest, or null if the wrapper or its if_no is
        // null.
        return (RVSRequest != null && RVSRequest.if_no != null ? RVSRequest.if_no : null);
    }

    public static class rvsRequest
    {
        public String if_no = "IF-RVS-502";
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
        public String programName;
        public String startTime;
        public String endTime;
        public String reservationTime;
    }
}
