/*
 * Holds the IF-PROF-113 reply; IF has no default and stays null when the key is absent, while the
 * other fields fall back to empty strings.
 */
package com.evtavik.navigator.networklib.service.prof.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.prof.PROFResponseDto;

public class ResponsePROF_113 extends PROFResponseDto {
    @SerializedName("IF")
    public String IF;
    public String	stb_id = "";	    //STB 아이디 (12자리, STB MAC Address)
    public String   elapsed_time = "";
    public String   request_id = "";
    public String   response_format = "";
}
