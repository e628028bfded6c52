/*
 * Gson target for a GW001 reply; each String stays null when its key is absent.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_GW001 extends SCSResponseDto
{

	public String id;
	public String password;
	public String ver;
	public String svc_name;
	/**
	 * Binds JSON key "if", which is a Java keyword.
	 */
	@SerializedName("if")
	public String mIF;
	public String ui_name;

}
