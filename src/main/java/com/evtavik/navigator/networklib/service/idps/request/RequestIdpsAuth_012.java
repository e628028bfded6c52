/*
 * Request for interface 012: headerItem supplies the HTTP headers IdpsAuthManager sets, and the
 * two body fields identify the device by MAC address and STB id.
 */
package com.evtavik.navigator.networklib.service.idps.request;

import com.evtavik.navigator.networklib.service.idps.IdpsAuthRequestDto;

public class RequestIdpsAuth_012 extends IdpsAuthRequestDto {

	/* -------------------------------------------------------
	 * Header
	 * ------------------------------------------------------- */
	public HeaderItem headerItem = new HeaderItem();
	/**
	 * IdpsAuthManager copies each field into a named header. For example, uiName becomes
	 * "ui_name", trace becomes "Trace", and the last three become the partner headers added only
	 * for 012.
	 */
	public static class HeaderItem {
		/** API Tracking ID */
		public String trace;
		public String ver;
		public String uiName;
		public String authorization;
		public String deviceId;
		/** Netflix ESN */
		public String xNetflixEsn;
		/** API Tracking ID */
		public String xNetflixRequestId;
		/** Netflix Partner Device Identifier */
		public String xNetflixPartnerDeviceIdentifier;
	}
	/* -------------------------------------------------------
	 * Body
	 * ------------------------------------------------------- */
	/** 기기번호 정보 */
	public String deviceMacAddress;
	/** STB */
	public String stbId;

}
