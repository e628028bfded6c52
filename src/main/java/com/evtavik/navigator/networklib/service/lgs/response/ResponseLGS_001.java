/*
 * Response body for the LGS log call, holding the service name, UI name, version and echoed
 * interface id.
 */
package com.evtavik.navigator.networklib.service.lgs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.lgs.LGSResponseDto;

public class ResponseLGS_001 extends LGSResponseDto {

	public String svc_name;
	public String ui_name;
	public String ver;
	/**
	 * The JSON key is the Java keyword if, so it is mapped onto mIf.
	 */
	@SerializedName("if")
	public String mIf;
}
