/*
 * Gson target for a PAY001 reply. It holds flags, two lists of per-episode product items that can
 * carry usage counters, and a last-watch record. Nothing here has an initializer, so any absent
 * list or object is null and needs a check before use.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.Expose;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PAY001 extends SCSResponseDto
{
	public String ui_name;
	public String ver;
	public String svc_name;
	public String sris_id;
	/**
	 * With no SerializedName, Gson reads only the uppercase key "IF", since it matches names
	 * case-sensitively.
	 */
	public String IF;
	public String is_bookmark;
	public String yn_season_watch_all;
	public String mobile_id;
	public ArrayList<item> ppv_products;
	public ArrayList<item> pps_products;

	public lastWatchItem last_watch_info;
	/**
	 * Gson skips this field in both directions only when built with
	 * excludeFieldsWithoutExposeAnnotation; otherwise it maps key "metv061" like any other field.
	 */
	@Expose(serialize = false, deserialize = false)
	public String metv061;

	public static class item
	{
		public String epsd_id;
		public String prd_prc_id;
		public String yn_directview;
		public String ppm_free_join_yn;
		public String ppm_free_join_perd_cd;
		public String ppm_free_join_perd_end_dt;
		public String yn_purchase;
		public String period;
		public String period_hour;
		public String period_min;
		public String end_date;
		public String end_date_hhmm;
		public String yn_recv_gift;
		public String recv_gift_sts_cd;
		public ArrayList<usePpvItem> use_ppv_omni_ppm_info;

	}

	public static class usePpvItem
	{
		public String omni_m_use_count;
		public String omni_m_total_count;
		public String omni_m_rest_count;
		public String omni_m_rest_count_valid_date;
		public String omni_m_pid;
	}

	public static class lastWatchItem
	{
		public String sris_id;
		public String epsd_id;
		public String epsd_rslu_id;
		public String watch_time;
		public String watch_rt;
		public String trans_type;
	}

}
