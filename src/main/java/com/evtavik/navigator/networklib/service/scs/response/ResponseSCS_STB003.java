/*
 * Gson-mapped response body for the STB003 call of the SCS service, which carries only the common
 * service, UI, version and interface fields.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_STB003 extends SCSResponseDto {
    public String svc_name;
    public String ui_name;
    public String ver;
    @SerializedName(value = "if")
    public String mIF;


}
