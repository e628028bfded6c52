/*
 * Gson-mapped response body for the STB002 call of the SCS service, holding three subscriber or
 * box codes plus the common service fields.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_STB002 extends SCSResponseDto {
    public String stb_id;
    public String scrbr_typ_cd;
    public String tbr_so_cl_cd;
    public String svc_name;
    public String ui_name;
    public String ver;
    /**
     * Maps the JSON key "if" onto mIF, since "if" is reserved in Java.
     */
    @SerializedName(value = "if")
    public String mIF;

}
