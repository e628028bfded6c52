/*
 * Builds the query parameters for interface IF-SCS-PRODUCT-UI520-012. The constructor creates an
 * ItemString for each of the 25 parameters, the argument being the key, and places the ID in the
 * inherited IF under the key if. buildQuery feeds IF and each wrapper to the inherited querySet in
 * declaration order and returns the superclass buildQuery result. Because the fields begin null,
 * the constructor must run before buildQuery.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.HashMap;

public class RequestSCS_PRD012 extends SCSRequestDto {
    public ItemString ver;
    public ItemString ui_name;
    public ItemString stb_id;
    public ItemString mac_address;
    public ItemString mac_exclude_check_yn;
    public ItemString menu_stb_svc_id;
    public ItemString epsd_id;
    public ItemString sris_id;
    public ItemString synopsis_type;
    public ItemString ptype;
    public ItemString target_system;
    public ItemString yn_newbpoint;
    public ItemString ppm_free_join_flag;

    public ItemString period_info_flag;

    public ItemString period_info_type;

    public ItemString yn_mppoint;

    public ItemString yn_simplepay;

    public ItemString omni_ppm_info_flag;

    public ItemString verf_req_data;

    public ItemString req_date;

    public ItemString verf_flag;

    public ItemString method;
    public ItemString drm_type;

    public ItemString drm_security_level;

    public ItemString stb_hdcp;

    /**
     * Creates the wrappers in the same order as the fields are declared and as buildQuery sends
     * them, so comparing the three lists side by side shows any missing entry.
     */
    public RequestSCS_PRD012() {
        IF = new ItemString("if", "IF-SCS-PRODUCT-UI520-012");
        ver = new ItemString("ver");
        ui_name = new ItemString("ui_name");
        stb_id = new ItemString("stb_id");
        mac_address = new ItemString("mac_address");
        mac_exclude_check_yn = new ItemString("mac_exclude_check_yn");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        epsd_id = new ItemString("epsd_id");
        sris_id = new ItemString("sris_id");
        synopsis_type = new ItemString("synopsis_type");
        ptype = new ItemString("ptype");
        target_system = new ItemString("target_system");
        yn_newbpoint = new ItemString("yn_newbpoint");
        ppm_free_join_flag = new ItemString("ppm_free_join_flag");
        period_info_flag = new ItemString("period_info_flag");
        period_info_type = new ItemString("period_info_type");
        yn_mppoint = new ItemString("yn_mppoint");
        yn_simplepay = new ItemString("yn_simplepay");
        omni_ppm_info_flag = new ItemString("omni_ppm_info_flag");
        verf_req_data = new ItemString("verf_req_data");
        req_date = new ItemString("req_date");
        verf_flag = new ItemString("verf_flag");
        method = new ItemString("method"); //swVersion Y STB의 S/W Version 수집 번호로 규칙적용/N STB의 Version
        drm_type = new ItemString("drm_type");
        drm_security_level = new ItemString("drm_security_level");
        stb_hdcp = new ItemString("stb_hdcp");
    }


    /**
     * Each querySet call matches one field; a field declared and constructed but left out here is
     * never handed to querySet, and one missing from the constructor would be passed as null.
     */
    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(ver);
        querySet(ui_name);
        querySet(stb_id);
        querySet(mac_address);
        querySet(mac_exclude_check_yn);
        querySet(menu_stb_svc_id);
        querySet(epsd_id);
        querySet(sris_id);
        querySet(synopsis_type);
        querySet(ptype);
        querySet(target_system);
        querySet(yn_newbpoint);
        querySet(ppm_free_join_flag);
        querySet(period_info_flag);
        querySet(period_info_type);
        querySet(yn_mppoint);
        querySet(yn_simplepay);
        querySet(omni_ppm_info_flag);
        querySet(verf_req_data);
        querySet(req_date);
        querySet(verf_flag);
        querySet(method);
        // drm_type, drm_security_level and stb_hdcp come last in declaration, construction and
        // query order alike; new fields placed at the end of all three keep the lists aligned.
        querySet(drm_type);
        querySet(drm_security_level);
        querySet(stb_hdcp);

        return super.buildQuery();
    }
}
