/*
 * Form fields for the hebPPMClose call; the constructor tags the request with IF-CLS-001, and
 * CBSManager writes these fields and then ifId into the body, in the order they are declared.
 */
package com.evtavik.navigator.networklib.service.cls.request;

import com.evtavik.navigator.networklib.service.cls.CBSRequestDto;
import com.evtavik.navigator.networklib.service.cls.CBSService;

public class RequestCBS_001 extends CBSRequestDto {
	public String cnclTypCd;
	public String idPpm;
	public String idRequest;
	public String prdTypCd;
	public String tpRequest;

	public RequestCBS_001() {
		super();
		ifId = CBSService.IF_CLS_001;
	}
}
