/*
 * Emergency-mode response; the if field starts as the service's interface id and bypass_mode
 * starts as an empty string.
 */
package com.evtavik.navigator.networklib.service.nativeui.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.nativeui.NATIVEUIEMResponseDto;
import com.evtavik.navigator.networklib.service.nativeui.NATIVEUIEMService;

public class ResponseNATIVEUIEM_01 extends NATIVEUIEMResponseDto
{
	@SerializedName("if")
	public String IF = NATIVEUIEMService.IF_VCS_NATIVEUI_EM_01;

	public String bypass_mode = "";

}
