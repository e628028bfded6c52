/*
 * Carries a TRS request's device and channel details as public fields. interval starts at zero,
 * and every string field starts as null until a caller sets it.
 */
package com.evtavik.navigator.networklib.service.trs.request;

import com.evtavik.navigator.networklib.service.trs.TRSRequestDto;

public class RequestTRS_002 extends TRSRequestDto
{
    public int  interval = 0;
    public String stbId = null;
    public String model = null;
    public String fwVersion = null;
    public String serviceId = null;
    public String reginCode = null;
    public String channelNo = null;
    public String channelName = null;
    public String packageId = null;
    public String title = null;
    public String masterId = null;

}
