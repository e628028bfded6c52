/*
 * Holds only a reply header: the JSON key IF mapped into mIF through @SerializedName, plus stb_id,
 * ver and svc_name.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_022 extends METVResponseDto {

    @SerializedName("IF") public String mIF;
    public String stb_id;
    public String ver;
    public String svc_name;

}
