package com.evtavik.navigator.networklib.service.prof.request;

import com.evtavik.navigator.networklib.service.prof.PROFRequestDto;

/**
 * Request for IF-PROF-101; the interface code is held in the inherited IF string rather than an
 * ItemString.
 */
public class RequestPROF_101 extends PROFRequestDto {
    // Pair Tv
    public RequestPROF_101() {
        IF = "IF-PROF-101";
    }
    public String   profile_id;		// Profile ID
    public String	stb_id;			// STB MAC Address

}
