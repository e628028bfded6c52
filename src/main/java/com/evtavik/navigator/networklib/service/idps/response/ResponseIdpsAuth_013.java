/*
 * Response for interface 013: code, message and a body whose pdi holds the issued partner device
 * identifier.
 */
package com.evtavik.navigator.networklib.service.idps.response;

import com.evtavik.navigator.networklib.service.idps.IdpsAuthResponseDto;

public class ResponseIdpsAuth_013 extends IdpsAuthResponseDto {

	/* -------------------------------------------------------
	 * Header
	 * ------------------------------------------------------- */
	/** 에러코드 */
	public String code = "";
	/** 실패사유 */
	public String message = "";

	/** 
	 * Body-add 
	 */
	public BodyItem body;
	public static class BodyItem {
		/**
		 * Defaults to an empty string rather than null if the key is absent and the default
		 * constructor runs.
		 */
		public String pdi = "";
	}
}
