/*
 * Gson target for the ME_211 reply. bookmarkList holds BookmarkItem entries, each describing an
 * app with images, package names, flags, distribution dates, an optional preview video and a list
 * of in-app products.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_212 extends METVResponseDto {
	@SerializedName("IF")
	public String mIf;
	public String	svc_name;
	public String ver;
	public String stb_id;
}
