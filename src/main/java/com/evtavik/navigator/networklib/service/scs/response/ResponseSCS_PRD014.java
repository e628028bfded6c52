/*
 * Gson target for a PRD014 reply whose Strings all start as "", so absent keys read as "" rather
 * than null; a key sent as JSON null still yields null.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_PRD014 extends SCSResponseDto {
	@SerializedName("if")
	public String		mIf		= "";
	public String		ver		= "";
	public String		ui_name		= "";
	public String		svc_name	= "";
	public String		verf_res_data	= "";
	public String		CUR_TIME	= "";

	public String		purchase_idx	= "";
	public String		purchase_type	= "";
}
