/*
 * Gson target for the ME_061 reply. It holds two flag strings, the pps_products and ppv_products
 * lists, and a last_watch_info object. Both lists reuse productItem, so a field added there
 * appears in both.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_091 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	responseTime;
	public String requestTime;
	public String stb_id;
	public ArrayList<commentItem> commentList;

	public static class commentItem {
		public String commentCode;
		public String commentStatement;
		public String commentKeyword;
	}
}
