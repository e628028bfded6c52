/*
 * Request body for IF-RVS-503 that carries sort, order, count and stbID instead of a content list.
 * getIf returns if_no from the wrapper, or null when the wrapper or if_no is null.
 */
package com.evtavik.navigator.networklib.service.rvs.request;

import com.evtavik.navigator.networklib.service.rvs.RVSRequestDto;

public class RequestRVS_503 extends RVSRequestDto
{
    public rvsRequest RVSRequest;

    @Override public String getIf()
    {
        return (RVSRequest != null && RVSRequest.if_no != null ? RVSRequest.if_no : null);
    }

    public static class rvsRequest
    {
        public String if_no = "IF-RVS-503";
        public String ver;
        public String response_format = "json";
        public String ui_name;

        public String sort;
        public String order;
        public String count;
        public String stbID;
    }
}
