/*
 * Response for IF-RVS-503 that extends BaseResponseDto directly instead of RVSResponseDto. Result,
 * reason, a total count, sort, order and a list of channel and programme items all sit inside one
 * rvsResponse wrapper.
 */
package com.evtavik.navigator.networklib.service.rvs.response;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

import java.util.ArrayList;

public class ResponseRVS_503 extends BaseResponseDto
{
    public rvsResponse RVSResponse;

    @Override public String getResult()
    {
        // With no wrapper this returns null instead of throwing, and getReason below does the
        // same.
        return RVSResponse == null ? null : RVSResponse.result;
    }

    @Override public String getReason()
    {
        return RVSResponse == null ? null : RVSResponse.reason;
    }

    public static class rvsResponse
    {
        public String if_no;
        public String ver;
        public String response_format;

        public String result;
        public String reason;
        /**
         * totalCount, sort and order start as null and stay null unless they are filled in.
         */
        public String totalCount = null;
        public String sort = null;
        public String order = null;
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
