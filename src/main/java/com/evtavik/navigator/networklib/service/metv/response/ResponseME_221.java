/*
 * Gson target for the ME_212 reply. The field is spelled mIf but still receives the "IF" key, plus
 * svc_name, ver and stb_id.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_221 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public String	genre_list_tot_cnt;
	public ArrayList<fastchGenreWatchItem> fastGenreWatchList;

	public static class fastchGenreWatchItem {
		public String svc_typ_cd;			// 서비스 유형코드
		public String reg_date;
		public String sris_id;
		public String epsd_id;
		public String epsd_rslu_id;
		public String genre_menu_id;
		public String	ch_menu_id;
		/**
		 * play_pstn and play_rate are strings, so parse them before comparing or sorting.
		 */
		public String	play_pstn;
		public String	play_rate;
		public String	sub_result;
		public String	sub_reason;


	}
}
