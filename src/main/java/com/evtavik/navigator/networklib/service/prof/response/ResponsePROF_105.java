/*
 * Holds the IF-PROF-105 reply: profile and STB ids plus request id, format and elapsed time; all
 * stay null when absent.
 */
package com.evtavik.navigator.networklib.service.prof.response;

import com.evtavik.navigator.networklib.service.prof.PROFResponseDto;

public class ResponsePROF_105 extends PROFResponseDto {
    // Update profiles
    public String IF;
    public String profile_id;
    public String stb_id;
    public String response_format;
    public String request_id;
    public String elapsed_time;

}
