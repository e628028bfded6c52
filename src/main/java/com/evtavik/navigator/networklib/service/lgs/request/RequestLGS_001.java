/*
 * Request body for the LGS interface IF-LGS-CDRLOG-UI5-001, made of a flat set of public string
 * fields and two nested list types. The caller fills the fields and the serializer reads them. The
 * constructor stamps the interface id into the inherited IF field, so each instance carries that
 * id without the caller setting it.
 */
package com.evtavik.navigator.networklib.service.lgs.request;

import com.evtavik.navigator.networklib.service.lgs.LGSRequestDto;

import java.util.ArrayList;

public class RequestLGS_001 extends LGSRequestDto{
	public RequestLGS_001(){
		// Set at construction, so callers only fill the payload fields; assigning IF later changes
		// which id this request reports.
		IF = "IF-LGS-CDRLOG-UI5-001";
	}

	public String ver;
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
	public String menu_code;
	public String epsd_id;
	public String ppm_ids;
	public String play_position;
	public String start_rate;
	public String end_rate;
	public String visionFactor;
	public String kidschar_id;
	/**
	 * This field and clientIP on the next line differ only by letter case, so they are two
	 * distinct fields and setting one leaves the other null.
	 */
	public String ClientIP;
	public String clientIP;
	public String purchase_type;
	public String uxReference;
	public String trackId;
	public String channel_menu_id;
	public String genre_menu_id;
	public String svc_typ_cd;
	public String app_typ_cd;
	public String poc_typ_cd;
	public String mac_exclude_check_yn;
	public String yn_kzone;
	public String svc_type;
	public String play_rate;
	public String down_rate;
	public String method;
	public String sris_id;
	public String play_pstn;

	/**
	 * Stays null unless the caller assigns a list of sgmtItem entries.
	 */
	public ArrayList<sgmtItem> sgmt_list;

	public static class sgmtItem{
		public String kes_id;
		public String sgmt_profile_id;
		public String sgmt_typ_cd;
	}

	public ArrayList<profileItem> prfList;
	public String sw_ver;
	public String trans_type;

	public static class profileItem{
		public String kes_id;
		public String psnlProfId;
		public String profTypCd;
		public String profRgstDvcTypCd;
	}
}
