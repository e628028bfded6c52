/*
 * Request body for IF-AMS-007 carrying only the box's patch version and code together with a
 * vod_info block of type, URL and force flag; the interface number and json format are preset.
 */
package com.evtavik.navigator.networklib.service.ams.request;

import com.evtavik.navigator.networklib.service.ams.AMSv2RequestDto;

/**
 * VOD광고 URL요청
 *
 */
public class RequestAMS_007 extends AMSv2RequestDto {
	/*
		IF-AMS-007
	*/

	public String if_no = "IF-AMS-007";
	public String response_format = "json";

	public String ui_name;
	public String ver;
	public StbInfo stb_info;
	public VodInfo vod_info;

	public static class StbInfo {
		public String patch_ver;
		public String stb_cd;
	}

	public static class VodInfo {
		public String vod_type;
		public String vod_url;
		public String force_yn;
	}
}
