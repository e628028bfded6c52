/*
 * Builds the query parameters for interface IF-SCS-PRODUCT-UI5-005. The constructor creates one
 * ItemString for each of the 24 parameters, its argument being the key, and stores the ID in the
 * inherited IF under the key if. buildQuery passes IF and each of those wrappers to the inherited
 * querySet, then returns the superclass buildQuery result. The fields start null, so buildQuery
 * depends on the constructor having run; a wrapper left uncreated would reach querySet as null.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.HashMap;

public class RequestSCS_PRD005 extends SCSRequestDto {
    public ItemString pid;
    public ItemString ver;
    public ItemString ui_name;
    public ItemString stb_id;
    public ItemString mac_address;
    public ItemString menu_stb_svc_id;
    public ItemString adult_flag;
    public ItemString purchase_flag;
    public ItemString ppm_free_join_flag;
    public ItemString period_info_flag;
    public ItemString yn_mppoint;
    public ItemString yn_simplepay;
    public ItemString omni_ppm_info_flag;
    public ItemString response_unite;
    public ItemString target_system;
    public ItemString yn_newbpoint;
    public ItemString period_info_type;
    public ItemString verf_flag;
    public ItemString verf_req_data;
    public ItemString req_date;
    public ItemString method;
    public ItemString swVersion;
    public ItemString userAgent;
    public ItemString mac_exclude_check_yn;

    /**
     * Assigns the fields in an order different from their declaration; what matters is that each
     * of the 24 fields gets a wrapper here, because buildQuery passes each one on.
     */
    public RequestSCS_PRD005() {
        IF = new ItemString("if", "IF-SCS-PRODUCT-UI5-005");
        ver = new ItemString("ver");
        ui_name = new ItemString("ui_name");
        stb_id = new ItemString("stb_id");
        mac_address = new ItemString("mac_address");
        // Each key is the string argument, independent of the Java field name; editing one without
        // the other still compiles but changes which key the wrapper carries.
        mac_exclude_check_yn = new ItemString("mac_exclude_check_yn");
        menu_stb_svc_id = new ItemString("menu_stb_svc_id");
        pid = new ItemString("pid");
        adult_flag = new ItemString("adult_flag");
        purchase_flag = new ItemString("purchase_flag");
        ppm_free_join_flag = new ItemString("ppm_free_join_flag");
        period_info_flag = new ItemString("period_info_flag");
        yn_mppoint = new ItemString("yn_mppoint");
        yn_simplepay = new ItemString("yn_simplepay");
        omni_ppm_info_flag = new ItemString("omni_ppm_info_flag");
        response_unite = new ItemString("response_unite");
        target_system = new ItemString("target_system");
        yn_newbpoint = new ItemString("yn_newbpoint");
        period_info_type = new ItemString("period_info_type");
        verf_req_data = new ItemString("verf_req_data");
        req_date = new ItemString("req_date");
        verf_flag = new ItemString("verf_flag");
        method = new ItemString("method");
        swVersion = new ItemString("swVersion");
        userAgent = new ItemString("userAgent");
    }

    /**
     * Sends IF first, then the 24 fields, with method last; adding a parameter takes both a
     * constructor line and a call here, or it is never handed to querySet.
     */
    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(ver);
        querySet(ui_name);
        querySet(stb_id);
        querySet(mac_address);
        querySet(mac_exclude_check_yn);
        querySet(menu_stb_svc_id);
        querySet(pid);
        querySet(adult_flag);
        querySet(purchase_flag);
        querySet(ppm_free_join_flag);
        querySet(period_info_flag);
        querySet(yn_mppoint);
        querySet(yn_simplepay);
        querySet(omni_ppm_info_flag);
        querySet(response_unite);
        querySet(target_system);
        querySet(yn_newbpoint);
        querySet(period_info_type);
        querySet(verf_req_data);
        querySet(req_date);
        querySet(verf_flag);
        querySet(swVersion);
        querySet(userAgent);
        querySet(method);

        return super.buildQuery();
    }
}
