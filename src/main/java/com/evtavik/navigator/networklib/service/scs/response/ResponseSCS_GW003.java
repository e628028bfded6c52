/*
 * Gson target for a GW003 reply; every field is null when its key is absent.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_GW003 extends SCSResponseDto
{

	public String ver;
	public String ui_name;
	public String svc_name;
	/**
	 * Binds JSON key "if"; this class names the field mIf, not mIF as in GW002.
	 */
	@SerializedName("if")
	public String mIf;



}
