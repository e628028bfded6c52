/*
 * Carries the parameters of interface IF-SCS-PAYPERVIEW-UI5-002 as public fields; the constructor
 * only sets the inherited mIf to that ID.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

import java.util.ArrayList;

/**
 *  UI-002/구매가능열람권 정보 조회
 */
public class RequestSCS_PAY002 extends SCSRequestDto {

    public String ver;
    public String ui_name;
    public String stb_id;
    public String hash_id;
    public String yn_ppm;
    public String target_system;
    public String ppm_free_join_flag;
    public String stb_hdcp;
    public String drm_type;
    public String drm_security_level;
    public String drm_security_level_check_bypass;
    /**
     * Holds String entries for the request; like the other fields it stays null until a caller
     * assigns a list.
     */
    public ArrayList<String> req_pidList;

    public RequestSCS_PAY002() {
        mIf = "IF-SCS-PAYPERVIEW-UI5-002";
    }
}
