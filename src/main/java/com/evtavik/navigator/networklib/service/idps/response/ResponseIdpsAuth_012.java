/*
 * Response for interface 012: code and message sit beside the inherited result and reason, and
 * body holds the partner account data. body stays null when the reply has no body object.
 */
package com.evtavik.navigator.networklib.service.idps.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.idps.IdpsAuthResponseDto;

public class ResponseIdpsAuth_012 extends IdpsAuthResponseDto {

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
		/** 파트너 계정 식별자 */
		@SerializedName("PartnerAccountIdentifier")
		public String partnerAccountIdentifier = "";
		@SerializedName("PartnerChargeCountry")
		public String partnerChargeCountry = "";
		/** 유효시간(초 단위) */
		@SerializedName("ValidityDurationInSeconds")
		public String validityDurationInSeconds = "";
	}
}
