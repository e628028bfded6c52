/*
 * Typed reply for hebPPMTotalClose; it adds nothing to CBSResponseDto.
 */
package com.evtavik.navigator.networklib.service.cls.response;

import com.evtavik.navigator.networklib.service.cls.CBSResponseDto;

public class ResponseCBS_002 extends CBSResponseDto{
	public ResponseCBS_002() {
		super();
	}
}
