/*
 * Builds the query parameters for interface IF-SCS-PRODUCT-UI5-001. The constructor creates an
 * ItemString for each of the seventeen parameters, passing its key as the argument, and puts the
 * ID in the inherited IF under the key if. buildQuery then hands IF and each wrapper to the
 * inherited querySet and returns the superclass buildQuery result, so it relies on the constructor
 * having created every wrapper.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.HashMap;

public class RequestSCS_PRD001 extends SCSRequestDto {
    public ItemString cid;
    public ItemString pid;
    public ItemString synopsis_type;
    public ItemString ptype;
    public ItemString adult_flag;
    public ItemString purchase_flag;
    public ItemString ver;
    public ItemString ui_name;
    public ItemString stb_id;
    public ItemString mac_address;
    public ItemString mac_exclude_check_yn;
    public ItemString verf_flag;
    public ItemString verf_req_data;
    public ItemString req_date;
    public ItemString method;
    public ItemString swVersion;
    public ItemString userAgent;

    /**
     * A key comes from the constructor argument, not the Java field name, so renaming a field
     * leaves its key unchanged.
     */
    public RequestSCS_PRD001() {
        IF = new ItemString("if", "IF-SCS-PRODUCT-UI5-001");
        cid = new ItemString("cid");
        pid = new ItemString("pid");
        synopsis_type = new ItemString("synopsis_type");
        ptype = new ItemString("ptype");
        adult_flag = new ItemString("adult_flag");
        purchase_flag = new ItemString("purchase_flag");
        ver = new ItemString("ver");
        ui_name = new ItemString("ui_name");
        stb_id = new ItemString("stb_id");
        mac_address = new ItemString("mac_address");
        mac_exclude_check_yn = new ItemString("mac_exclude_check_yn");
        verf_flag = new ItemString("verf_flag");
        verf_req_data = new ItemString("verf_req_data");
        req_date = new ItemString("req_date");
        method = new ItemString("method"); //swVersion Y STB의 S/W Version 수집 번호로 규칙적용/N STB의 Version
        swVersion = new ItemString("swVersion");
        userAgent = new ItemString("userAgent");
    }

    /**
     * Sends all seventeen fields plus IF, in an order unlike the constructor's; a new parameter
     * needs both a wrapper in the constructor and a querySet call here, or it never reaches
     * querySet.
     */
    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(ver);
        querySet(ui_name);
        querySet(stb_id);
        querySet(mac_address);
        querySet(cid);
        querySet(pid);
        querySet(synopsis_type);
        querySet(ptype);
        querySet(adult_flag);
        querySet(verf_flag);
        querySet(req_date);
        querySet(verf_req_data);
        querySet(method);
        querySet(purchase_flag);
        querySet(swVersion);
        querySet(userAgent);
        querySet(mac_exclude_check_yn);

        return super.buildQuery();
    }
}
