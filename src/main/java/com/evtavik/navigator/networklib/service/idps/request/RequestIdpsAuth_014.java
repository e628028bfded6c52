/*
 * Request for interface 014: it carries the five common header values, plus the STB id, device MAC
 * address, esn and pdi in the body.
 */
package com.evtavik.navigator.networklib.service.idps.request;

import com.evtavik.navigator.networklib.service.idps.IdpsAuthRequestDto;

public class RequestIdpsAuth_014 extends IdpsAuthRequestDto {

	/* -------------------------------------------------------
	 * Header
	 * ------------------------------------------------------- */
	public HeaderItem headerItem = new HeaderItem();
	/**
	 * Copied into headers by IdpsAuthManager, for example uiName becomes "ui_name". This class has
	 * no partner header fields.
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
	public String stbId;
	/** 기기번호 정보 */
	public String deviceMacAddress;
	/** Netflix ESN */
	public String esn;
	/** Netflix Partner Device Identifier */
	public String pdi;
}
