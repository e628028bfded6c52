/*
 * Builds the query parameters for interface IF-SCS-GWSVC-UI5-002. The constructor wraps each of
 * the eight parameters in an ItemString whose first argument is its key. buildQuery hands IF and
 * each wrapper to the inherited querySet, then returns the superclass buildQuery result.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.HashMap;

public class RequestSCS_GW002 extends SCSRequestDto {
    public ItemString passwd;
    public ItemString passwd_type;
    public ItemString ver;
    public ItemString ui_name;
    public ItemString stb_id;
    public ItemString mac_address;
    public ItemString method;
    public ItemString mac_exclude_check_yn;

    public RequestSCS_GW002() {
        // The two-argument form pairs the key if with the interface ID, held in the inherited IF
        // rather than in the mIf String the plain-field requests set.
        IF = new ItemString("if", "IF-SCS-GWSVC-UI5-002");
        passwd = new ItemString("passwd");
        passwd_type = new ItemString("passwd_type");
        ver = new ItemString("ver");
        ui_name = new ItemString("ui_name");
        stb_id = new ItemString("stb_id");
        mac_address = new ItemString("mac_address");
        method = new ItemString("method"); //swVersion Y STB의 S/W Version 수집 번호로 규칙적용/N STB의 Version
        mac_exclude_check_yn = new ItemString("mac_exclude_check_yn");
    }

    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(passwd);
        querySet(passwd_type);
        querySet(ver);
        querySet(ui_name);
        querySet(stb_id);
        querySet(mac_address);
        querySet(method);
        querySet(mac_exclude_check_yn);

        return super.buildQuery();
    }
}
