/*
 * Form fields for the hebPPMTotalClose call; the constructor sets ifId to IF-CLS-002, which
 * CBSManager sends last in the body after these three fields.
 */
package com.evtavik.navigator.networklib.service.cls.request;

import com.evtavik.navigator.networklib.service.cls.CBSRequestDto;
import com.evtavik.navigator.networklib.service.cls.CBSService;

public class RequestCBS_002 extends CBSRequestDto {
	public String idCustSvc;
	public String idRequest;
	public String tpRequest;

	public RequestCBS_002() {
		super();
		ifId = CBSService.IF_CLS_002;
	}
}
