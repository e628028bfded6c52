/*
 * Request body for interface IF-LGS-CDRLOG-UI5-002, shaped like the 001 request but adding fields
 * such as pcid, cpid, meta_typ_cd and the mobile fields, with one nested profileItem list. The
 * constructor writes the interface id into the inherited IF field, and every other field starts
 * null until the caller sets it.
 */
package com.evtavik.navigator.networklib.service.lgs.request;

import com.evtavik.navigator.networklib.service.lgs.LGSRequestDto;

import java.util.ArrayList;

public class RequestLGS_002 extends LGSRequestDto {
    public RequestLGS_002(){
        // Fixed id chosen at construction, so one instance always starts out as an 002 request.
        IF = "IF-LGS-CDRLOG-UI5-002";
    }

    public String ver;
    public String pcid;
    public String cpid;
    public String cid;
    public String pid;
    public String profile_id;
    public String sessionId;
    public String cdr_index;
    public String event_type;
    public String ext_type;
    public String ui_name;
    public String mac_address;
    public String stb_id;
    public String play_start;
    public String play_end;
    public String event_time;
    public String g_gubun;
    public String g_code;
    public String meta_typ_cd;
    public String epsd_id;
    public String ppm_ids;
    public String play_position;
    public String visionFactor;
    public String kidschar_id;
    public String uxReference;
    public String trackId;
    public String app_typ_cd;
    public String yn_kzone;
    public String svc_type;
    public String method;
    public String sris_id;
    public String end_rate;

    public ArrayList<profileItem> prfList;
    public String stb_patch_version;
    public String sw_ver;
    public String trans_type;
    public String limit_flag;
    public String mobile_id;
    public String mobile_ver;

    /**
     * This profileItem is declared separately with the same four fields as
     * RequestLGS_001.profileItem, so the two are distinct types and their lists cannot be swapped.
     */
    public static class profileItem{
        public String kes_id;
        public String psnlProfId;
        public String profTypCd;
        public String profRgstDvcTypCd;
    }
}
