/*
 * Body for the IF-IOS-LICENSE-003 channel license request, preset like RequestLIC_001 but carrying
 * req_date and mac_exclude_check_yn instead of ClientIP.
 */
package com.evtavik.navigator.networklib.service.license.request;

import com.evtavik.navigator.networklib.service.license.LicenseRequestDto;

//IOS 개선
public class RequestLIC_003 extends LicenseRequestDto {
	public RequestLIC_003() {
		mIF = "IF-IOS-LICENSE-003";
		ver = "1.0";
		method = "post";
	}

	//Ver = 1.0

	public String method;
	public String ver;
	public String ui_name;
	public String stb_id;
	public String req_date;
	public String mac_address;
	public String mac_exclude_check_yn;
}
