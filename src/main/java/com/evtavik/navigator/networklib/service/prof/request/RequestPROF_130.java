/*
 * Request for interface IF-PROF-130, carrying an STB id and a push request time as plain public
 * fields.
 */
package com.evtavik.navigator.networklib.service.prof.request;

import com.evtavik.navigator.networklib.service.prof.PROFRequestDto;

public class RequestPROF_130 extends PROFRequestDto {
    // Get Push Request
    public RequestPROF_130() {
        IF = "IF-PROF-130";
    }
    public String	stb_id;			// STB MAC Address
    public String   push_request_time;

}
