package com.evtavik.navigator.networklib.service.idps.response;

import com.evtavik.navigator.networklib.service.idps.IdpsAuthResponseDto;

public class ResponseIdpsAuth_014 extends IdpsAuthResponseDto {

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
	/**
	 * The netflix_* fields hold error details; token is expected to be filled on success.
	 */
	public static class BodyItem {
		/** IDPS 내부 Token */
		public String token = "";
		/** Netflix 에러 코드 */
		public String netflix_error_code = "";
		/** Netflix 에러 설명 */
		public String netflix_error_description = "";
		/** http 에러 코드 */
		public String netflix_http_error = "";
	}
}
