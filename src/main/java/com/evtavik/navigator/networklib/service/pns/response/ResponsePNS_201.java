package com.evtavik.navigator.networklib.service.pns.response;

import com.evtavik.navigator.networklib.service.pns.PNSResponseDto;

/**
 * Only svc_name, ver and ui_name are mapped here; result and reason come from the base response
 * type.
 */
public class ResponsePNS_201 extends PNSResponseDto {

    /*
	"svc_name"        : "PNS Push Service",
	"ver"             : "1.0",
	"ui_name"         : "UIC",
	"result"          : "SUCCESS | FAIL",
	"reason"          : "Error message",
	(PNS%)*/

    public String svc_name;
    public String ver;
    public String ui_name;
}
