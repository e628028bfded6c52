/*
 * Gson target for a GW002 reply; every field is null when its key is absent.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_GW002 extends SCSResponseDto
{

	public String ver;
	public String ui_name;
	public String svc_name;
	/**
	 * JSON "if" is a Java keyword, hence mIF.
	 */
	@SerializedName("if")
	public String mIF;



}
