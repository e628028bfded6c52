/*
 * Holds the IF-PROF-130 reply; auto_detect_device_list starts as an empty list, so callers can
 * iterate it even when the key is missing.
 */
package com.evtavik.navigator.networklib.service.prof.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.prof.PROFResponseDto;

import java.util.ArrayList;

public class ResponsePROF_130 extends PROFResponseDto {
    @SerializedName("IF")
    public String IF;
    public String	profile_id = "";		// Profile ID
    public String response_format = "";
    public String request_id = "";
    public String elapsed_time = "";
    public ArrayList<String> auto_detect_device_list = new ArrayList<>();
}
