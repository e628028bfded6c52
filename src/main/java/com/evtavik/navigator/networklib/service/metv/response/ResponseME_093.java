/*
 * Receives the ME_092 reply. With no annotation, the field IF maps straight to the JSON key "IF",
 * and commentStat wraps one commentCodeRatio object.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_093 extends METVResponseDto {
	public String IF;
	public String	responseTime;
	public String requestTime;
	public selectedCommentItem selectedComments;

	public static class selectedCommentItem {
		public String profile_id;
		public String stbId;
		public String srisId;
		public ArrayList<String> commentCodeList;
	}
}
