/*
 * Builds the query parameters for interface IF-SCS-PRODUCT-UI520-013. The constructor creates an
 * ItemString for each of the 18 parameters, keyed by its argument, and keeps the ID in the
 * inherited IF under the key if. buildQuery gives IF and each wrapper to the inherited querySet,
 * then returns the superclass buildQuery result, so the constructor's wrappers must exist first.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.HashMap;

public class RequestSCS_PRD013 extends SCSRequestDto {

    public ItemString ver;
    public ItemString ui_name;
    public ItemString stb_id; //※필수
    public ItemString mac_address;
    public ItemString cid; //※필수
    public ItemString devicetype; // stb_pxa
    public ItemString eag_protocol; // Y
    public ItemString stb_hdcp; // STB HDCP 지원 여부
    public ItemString userAgent;
    public ItemString swVersion;
    public ItemString stb_security_level; // stb_pxa_gds_main
    public ItemString target_system; // stb_pxa
    public ItemString verf_flag;
    public ItemString verf_req_data; //측정 코드 (95760_TEST)
    public ItemString req_date; //현재시간
    public ItemString method; //STB의 S/W Version 수집 번호로 규칙적용/N : 수집하지 않음
    public ItemString mac_exclude_check_yn;
    public ItemString m_useragent; //WCAST SM용

    /**
     * Creates the wrappers in an order of its own, unlike both the declarations and buildQuery;
     * when adding a field, cross-check the three lists by name, not by position.
     */
    public RequestSCS_PRD013() {
        IF = new ItemString("if", "IF-SCS-PRODUCT-UI520-013");
        ver = new ItemString("ver");
        ui_name = new ItemString("ui_name");
        stb_id = new ItemString("stb_id");
        mac_address = new ItemString("mac_address");
        cid = new ItemString("cid");
        eag_protocol = new ItemString("eag_protocol");
        method = new ItemString("method"); //swVersion Y STB의 S/W Version 수집 번호로 규칙적용/N STB의 Version
        swVersion = new ItemString("swVersion");
        userAgent = new ItemString("userAgent");
        mac_exclude_check_yn = new ItemString("mac_exclude_check_yn");
        target_system = new ItemString("target_system");

        stb_security_level = new ItemString("stb_security_level");
        stb_hdcp = new ItemString("stb_hdcp");
        devicetype = new ItemString("devicetype");

        verf_req_data = new ItemString("verf_req_data");
        req_date = new ItemString("req_date");
        verf_flag = new ItemString("verf_flag");

        m_useragent = new ItemString("m_useragent"); //WCAST_SM용
    }

    /**
     * Passes all 18 fields after IF; a field missing here is never given to querySet, and stb_id
     * and cid, though marked as required, are passed like the rest with no check here that they
     * hold a value.
     */
    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(ver);
        querySet(ui_name);
        querySet(stb_id);
        querySet(mac_address);
        querySet(cid);
        querySet(devicetype);
        querySet(eag_protocol);
        querySet(userAgent);
        querySet(swVersion);
        querySet(stb_security_level);
        querySet(target_system);
        querySet(stb_hdcp);
        querySet(verf_flag);
        querySet(m_useragent);
        querySet(req_date);
        querySet(verf_req_data);
        querySet(method);
        querySet(mac_exclude_check_yn);

        return super.buildQuery();
    }
}
