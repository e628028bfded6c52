/*
 * Holds a Gson-mapped bookmark detail response, with every field kept as a plain string.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_414 extends METVResponseDto {

	/**
	 * Gson maps the JSON key IF here; other fields match their own names.
	 */
	@SerializedName("IF")
	public String mIf;

	// 상세
	public String stb_id;
	public String profile_id;
	public String isBookmark;
	public String reg_date;
	public String sris_id;
	public String svc_name;
	public String epsd_id;
	public String item_id;

}
