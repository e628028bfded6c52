/*
 * Gson target for the ME_058 reply: the "IF" value plus ver, svc_name and stb_id, each defaulting
 * to "" when its key is missing.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_061 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public String yn_season_watchall;
	public String is_bookmark;
	public ArrayList<productItem> pps_products;
	public ArrayList<productItem> ppv_products;
	public watchInfo last_watch_info;


	public class watchInfo {
		/**
		 * watch_time and watch_rt arrive as strings, and no unit or range is enforced on them
		 * here.
		 */
		public String watch_time;
		public String watch_rt;
		public String sris_id;
		public String epsd_id;
		public String epsd_rslu_id;
		public String trans_type;
	}
	public class productItem {
		public String prd_prc_id;
		public String period;
		public String period_hour;
		public String period_min;
		public String end_date;
		public String end_date_hhmm;
		public String epsd_id;
		public String yn_purchase;
		public String yn_recv_gift;
		public String yn_directview;
		public String recv_gift_sts_cd;
	}
}
