/*
 * Gson target for the ME_041 reply. Counters sit at the top level, and section_repeatList carries
 * one SectionRepeatInfo per returned entry, each with sris_id, epsd_id and epsd_rslu_id.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_041 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	/**
	 * page_tot, page_no, section_tot and section_no are strings, so a caller must parse them and
	 * handle null when a key is missing.
	 */
	public String page_tot;
	public String page_no;
	public String section_tot;
	public String section_no;

	public ArrayList<SectionRepeatInfo> section_repeatList;

	public class SectionRepeatInfo{
		public String idx;
		public String epsd_title;
		public String sris_id;
		public String epsd_id;
		public String epsd_rslu_id;
		public String thumbnail;
		public String series_no;
		public String title;
		/**
		 * from_loc and to_loc stay raw strings, and no format is enforced on them here.
		 */
		public String from_loc;
		public String to_loc;
		public String reg_date;
	}
}
