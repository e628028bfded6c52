/*
 * Typed reply for hebPPMClose; all of its fields and accessors come from CBSResponseDto.
 */
package com.evtavik.navigator.networklib.service.cls.response;

import com.evtavik.navigator.networklib.service.cls.CBSResponseDto;

public class ResponseCBS_001 extends CBSResponseDto{
	public ResponseCBS_001() {
		super();
	}
}
