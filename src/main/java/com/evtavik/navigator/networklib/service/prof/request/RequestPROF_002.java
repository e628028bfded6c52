package com.evtavik.navigator.networklib.service.prof.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.prof.PROFRequestDto;

import java.util.HashMap;

/**
 * Request for IF-PROF-002; each ItemString carries its own query key, and only the fields passed
 * to querySet in buildQuery reach the query map.
 */
public class RequestPROF_002 extends PROFRequestDto {
    // List Profiles
    public ItemString	stb_id;				// STB MAC Address
    public ItemString	option_filter;		// 조회조건값 (0:전체 profile 리스트 조회(default), 1:stb_id에 pairing 되지 않은 업로드된 profile 리스트 조회, 2:profile zap이 허용된 매칭된 profile 리스트 조회
    public ItemString	reg_device_cd;		// 분석코드 (ANDROID, TIZEN, WEB, IOS)
    public ItemString   on_nps_pairs;       //NPS 연동배열

    public RequestPROF_002() {
        gIF = new ItemString("IF", "IF-PROF-002");
        stb_id = new ItemString("stb_id");
        option_filter = new ItemString("option_filter");
        reg_device_cd = new ItemString("reg_device_cd");;
        on_nps_pairs = new ItemString("on_nps_pairs");;
    }

    /**
     * Each field is registered with querySet before the base class assembles the map, so a field
     * added above but left out here is never sent.
     */
    public HashMap<String, String> buildQuery() {
        querySet(gIF);
        querySet(stb_id);
        querySet(option_filter);
        querySet(reg_device_cd);
        querySet(on_nps_pairs);
        return super.buildQuery();
    }

    @Override
    public String getIf() {
        return gIF.mValue;
    }

}
