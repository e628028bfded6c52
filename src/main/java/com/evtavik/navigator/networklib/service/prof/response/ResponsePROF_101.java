/*
 * Holds the IF-PROF-101 reply; every field starts as an empty string, so a key missing from the
 * JSON reads as empty rather than null.
 */
package com.evtavik.navigator.networklib.service.prof.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.prof.PROFResponseDto;

public class ResponsePROF_101 extends PROFResponseDto {
    // Pair Tv
    @SerializedName("IF")
    public String IF = "";
    public String profile_id = "";
    public String stb_id = "";
    public String response_format = "";
    public String request_id = "";
    public String elapsed_time = "";
}
