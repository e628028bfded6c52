/*
 * Holds the channel-viewing values for one TRS request as public fields. joinTime and leaveTime
 * are long values that start at zero, and every string field starts as null.
 */
package com.evtavik.navigator.networklib.service.trs.request;

import com.evtavik.navigator.networklib.service.trs.TRSRequestDto;

public class RequestTRS_001  extends TRSRequestDto
{
    public String  stbId         = null;
    public String  channelNo     = null;
    public String  serviceId     = null;
    public String  channelName   = null;
    public String  contentId     = null;
    public String  logType = null;
    public long joinTime = 0;
    public long leaveTime = 0;
    public String programName = null;


    /**
     * Reads param's fields directly, so param must not be null.
     */
    public void copy(RequestTRS_001 param)
    {
        stbId = param.stbId;
        channelNo = param.channelNo;
        serviceId = param.serviceId;
        channelName = param.channelName;
        contentId = param.contentId;
        joinTime = param.joinTime;
        contentId =param.contentId;
        programName = param.programName;
    }

}
