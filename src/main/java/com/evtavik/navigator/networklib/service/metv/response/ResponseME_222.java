/*
 * Gson target for the ME_221 reply: genre_list_tot_cnt and fastGenreWatchList. Each
 * fastchGenreWatchItem names content and menu ids, a play position and rate, and a sub_result with
 * its sub_reason.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_222 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public String	ch_list_tot_cnt;

	public ArrayList<fastchGenreWatchItem> fastChWatchList;
	public static class fastchGenreWatchItem {
		public String reg_date;
		public String sris_id;
		public String epsd_id;
		public String epsd_rslu_id;
		public String genre_menu_id;
		public String	ch_menu_id;
		public String	play_pstn;
		public String	play_rate;
		public String	sub_result;
		public String	sub_reason;
		public String svc_typ_cd;
	}
}
