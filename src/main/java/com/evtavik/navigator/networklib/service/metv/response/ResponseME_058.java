/*
 * Receives the ME_057 reply, whose conf_data object maps FREQ_PAY_METH and DYNAMIC_ALARM onto
 * differently named fields.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_058 extends METVResponseDto {
    @SerializedName("IF")
    public String mIF;
    public String    ver                 = "";
    public String    svc_name            = "";
    public String    stb_id              = "";

}
