package com.evtavik.navigator.networklib.service.prof.request;

import com.evtavik.navigator.networklib.service.prof.PROFRequestDto;

/**
 * Request for IF-PROF-113; fields are plain strings, and option_key selects which setting
 * option_val changes.
 */
public class RequestPROF_113 extends PROFRequestDto {
    public String profile_id;		//프로파일 아이디(Kids Profile ID)
    public String pair_id;		    //페어링 아이디	(28자리, Button Key)
    public String	stb_id;			//STB 아이디 (12자리, STB MAC Address)
    public String	device_id;	    //디바이스 아이디 (ANDROID: 디바이스 원본 아이디, IOS: 유니크 아이디(Sk Ocb Unique Device Id), TIZEN: 디바이스 원본 아이디 )
    public String	option_key;	    //옵션 구분 자 (zap_status:UOS리스트 ZAP )
    public String	option_val;	    //옵션 값 (1 true, 0 false)
    public String   with_pair_sys;

    public RequestPROF_113() {
        IF = "IF-PROF-113";
    }
}
