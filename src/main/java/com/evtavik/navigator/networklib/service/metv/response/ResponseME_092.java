/*
 * Gson target for the ME_091 reply. It carries responseTime, requestTime, stb_id and commentList,
 * where each commentItem pairs a commentCode with its statement and keyword.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_092 extends METVResponseDto {
	public String IF;
	public String	responseTime;
	public String requestTime;
	public commentStatObject commentStat;

	public static class commentStatObject {
		public commectCodeItem commentCodeRatio;
	}

	public static class commectCodeItem {
		/**
		 * These are primitive doubles that stay 0.0 when a code is absent, so a missing code and a
		 * zero ratio look the same.
		 */
		public double MA0001;
		public double MA0002;
		public double MA0003;
		public double MA0004;
		public double MA0005;
	}
}
