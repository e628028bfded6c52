/*
 * Gson-mapped response body for the STB001 call of the SCS service, with every value held as a raw
 * String.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_STB001 extends SCSResponseDto {

    public String sdata;
    public String snum;
    public String addr;
    public String userid;
    public String username;
    public String svc_name;
    public String ui_name;
    public String ver;
    /**
     * Binds the JSON key "if", which cannot be a Java field name because it is a keyword.
     */
    @SerializedName(value = "if")
    public String mIF;

}
