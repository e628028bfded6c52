/*
 * Body for the UI5-001 channel license request. The constructor presets the interface id, version
 * 1.0 and method post, and leaves the device fields for the caller.
 */
package com.evtavik.navigator.networklib.service.license.request;

import com.evtavik.navigator.networklib.service.license.LicenseRequestDto;

public class RequestLIC_001 extends LicenseRequestDto {

	public RequestLIC_001() {
		mIF = "IF-IOS-LICENSE-UI5-001";
		ver = "1.0";
		method = "post";
	}

	//Ver = 1.0

	public String method;
	public String ver;
	public String ui_name;
	public String stb_id;
	public String mac_address;
	public String ClientIP;
}
