/*
 * Request for interface 013: it carries the same five common header values and device body fields
 * as 012, without the three partner headers.
 */
package com.evtavik.navigator.networklib.service.idps.request;

import com.evtavik.navigator.networklib.service.idps.IdpsAuthRequestDto;

public class RequestIdpsAuth_013 extends IdpsAuthRequestDto {

	/* -------------------------------------------------------
	 * Header
	 * ------------------------------------------------------- */
	public HeaderItem headerItem = new HeaderItem();
	/**
	 * IdpsAuthManager copies these into headers. For example, uiName becomes "ui_name" and trace
	 * becomes "Trace".
	 */
	public static class HeaderItem {
		/** API Tracking ID */
		public String trace;
		public String ver;
		public String uiName;
		public String authorization;
		public String deviceId;
	}
	/* -------------------------------------------------------
	 * Body
	 * ------------------------------------------------------- */
	/** 기기번호 정보 */
	public String deviceMacAddress;
	/** STB */
	public String stbId;

}
