package com.evtavik.navigator.networklib.service.prof.request;

import com.evtavik.navigator.networklib.service.prof.PROFRequestDto;

/**
 * Request for IF-PROF-105; getIf returns the IF string set in the constructor.
 */
public class RequestPROF_105 extends PROFRequestDto {
    // Update profiles
    public RequestPROF_105() {
        IF = "IF-PROF-105";
    }

    @Override
    public String getIf() {
        return IF;
    }
    public String	profile_id;				// Profile ID
    public String	profile_name;			// Profile 명
    public String	profile_img_type;		// Profile 이미지 타입(A:아바타, P:직접업로드, S:SNS이미지)
    public String	stb_id;					// STB MAC Address

}
