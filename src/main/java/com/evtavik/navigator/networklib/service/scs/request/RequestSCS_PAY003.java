/*
 * Carries the parameters of interface IF-SCS-PAYPERVIEW-003 as twelve public String fields, all
 * null until a caller assigns them; the constructor only sets the inherited mIf to that ID.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

/**
 *  UI-003/VOD 미리보기 URL 조회
 */
public class RequestSCS_PAY003 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String stb_id;
    public String sris_id;
    public String epsd_id;
    public String target_system;
    public String synopsis_type;
    public String yn_preview;
    public String stb_hdcp;
    public String drm_type;
    public String drm_security_level;
    public String drm_security_level_check_bypass;

    public RequestSCS_PAY003() {
        mIf = "IF-SCS-PAYPERVIEW-003";
    }
}
