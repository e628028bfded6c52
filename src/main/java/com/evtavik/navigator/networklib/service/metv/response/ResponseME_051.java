/*
 * Gson target for the ME_047 reply, carrying only the "IF" value in mIF plus svc_name, ver and
 * stb_id.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_051 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public String user_num;
	/**
	 * The field shares its name with the element class stbList, and Java keeps them apart because
	 * one is a field and the other a type.
	 */
	public ArrayList<stbList> stbList;

	public class stbList{
		public String joined_stb_id;
		public String joined_user_service_num;
		public String joined_nickname;
	}
}
