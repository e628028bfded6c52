package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.HashMap;

/**
 * Request for IF-SCS-PRODUCT-UI510-001. It is a subscription variant, with pid holding the monthly
 * product.
 */
public class RequestSCS_PRD501 extends SCSRequestDto {

    public ItemString ver;
    public ItemString ui_name;
    public ItemString stb_id; //※필수
    public ItemString mac_address;
    public ItemString cid; //※필수
    public ItemString eag_protocol; // Y
    public ItemString stb_security_level; // stb_pxa_gds_main
    public ItemString stb_hdcp; // Y
    public ItemString target_system; // stb_pxa
    public ItemString userAgent;
    public ItemString method; //STB의 S/W Version 수집 번호로 규칙적용/N : 수집하지 않음

    public ItemString swVersion;
    public ItemString pid; // 월정액
    /**
     * SUB is the default value. SUB1 to SUB9 may be used when other groups are needed.
     */
    public ItemString ptype; // 상품군 코드 고정 값 SUB  -  월정액 기본 값(나머지 값 필요시 SUB1 ~ SUB9 사용 가능)
    public ItemString adult_flag; // 성인영화여부  PPV, 유료VOD에만 N 고정 (무료 포함)
    /**
     * The note says this should carry the same value as adult_flag.
     */
    public ItemString purchase_flag; // 구매여부 (plus-ex STB)  (채워줄 필요 없음)  adult_flag 값과 동일한 값  (1단계에서는 모두 N)
    public ItemString verf_flag;
    /**
     * Only the value 0 returns a synopsis response. Any other value returns the original form.
     */
    public ItemString synopsis_type; // 시놉시스 타입  TSTV+ 단말의 경우  0  (0일 경우만 응답 값이 시놉시스로 응답 되며, 이 이외 값이 올 경우 원문으로 응답)
    public ItemString verf_req_data; //측정 코드 (95760_TEST)
    public ItemString req_date; //현재시간
    public ItemString mac_exclude_check_yn;
    public ItemString drm_security_level_check_bypass;


    /**
     * Every field, including drm_security_level_check_bypass, gets its key here before buildQuery
     * can use it.
     */
    public RequestSCS_PRD501() {
        IF = new ItemString("if", "IF-SCS-PRODUCT-UI510-001");
        ver = new ItemString("ver");
        ui_name = new ItemString("ui_name");
        stb_id = new ItemString("stb_id");
        mac_address = new ItemString("mac_address");
        cid = new ItemString("cid");
        pid = new ItemString("pid");
        eag_protocol = new ItemString("eag_protocol");
        method = new ItemString("method"); //swVersion Y STB의 S/W Version 수집 번호로 규칙적용/N STB의 Version
        swVersion = new ItemString("swVersion");
        userAgent = new ItemString("userAgent");
        purchase_flag = new ItemString("purchase_flag");
        stb_security_level = new ItemString("stb_security_level");
        synopsis_type = new ItemString("synopsis_type");
        stb_hdcp = new ItemString("stb_hdcp");
        verf_flag = new ItemString("verf_flag");
        ptype = new ItemString("ptype");
        req_date = new ItemString("req_date");
        verf_req_data = new ItemString("verf_req_data");
        adult_flag = new ItemString("adult_flag");
        mac_exclude_check_yn = new ItemString("mac_exclude_check_yn");
        target_system = new ItemString("target_system");

        drm_security_level_check_bypass = new ItemString("drm_security_level_check_bypass");
    }

    /**
     * Each field plus IF is registered once, and the DRM bypass flag goes last.
     */
    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(ver);
        querySet(ui_name);
        querySet(stb_id);
        querySet(mac_address);
        querySet(cid);
        querySet(pid);
        querySet(eag_protocol);
        querySet(userAgent);
        querySet(swVersion);
        querySet(purchase_flag);
        querySet(stb_security_level);
        querySet(synopsis_type);
        querySet(stb_hdcp);
        querySet(verf_flag);
        querySet(ptype);
        querySet(req_date);
        querySet(verf_req_data);
        querySet(adult_flag);
        querySet(method);
        querySet(mac_exclude_check_yn);
        querySet(target_system);

        querySet(drm_security_level_check_bypass);

        // The parent builds the map from the items registered above.
        return super.buildQuery();
    }
}
