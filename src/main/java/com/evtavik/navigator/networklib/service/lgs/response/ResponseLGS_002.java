/*
 * Response body for the 002 log call, carrying version, UI name, service name and the echoed
 * interface id.
 */
package com.evtavik.navigator.networklib.service.lgs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.lgs.LGSResponseDto;

public class ResponseLGS_002 extends LGSResponseDto {
    public String ver;
    public String ui_name;
    public String svc_name;
    /**
     * Maps the JSON key if, which cannot be a Java field name, onto mIf.
     */
    @SerializedName("if")
    public String mIf;
}
