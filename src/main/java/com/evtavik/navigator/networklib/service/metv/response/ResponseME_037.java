/*
 * Holds the ME_037 reply as Gson fills it. The JSON key "IF" goes to mIF, the other keys match
 * field names, and result_infos carries one ResultItem per returned entry.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_037 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public ArrayList<ResultItem> result_infos;

	public class ResultItem {
		public String content_type;
		public String result_code;
		public String result_reason;
		/**
		 * This stays a String even when it holds a number, so a caller must parse it and expect
		 * null when the key is absent.
		 */
		public String result_counts;
		public ArrayList<String> result_purchaseList;
	}
}
