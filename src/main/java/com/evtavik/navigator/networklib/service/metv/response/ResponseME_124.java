/*
 * Gson target for the ME_113 reply, carrying only the "IF" value in mIF plus svc_name, ver and
 * stb_id.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseME_124 extends METVResponseDto implements Serializable {
	@SerializedName("IF")
	public String mIF;
	public String app_typ_cd;
	public String	stb_id;
	public String	profile_id;
	public String ver;
	public String hash_id;
	public String	sris_id;
	public ArrayList<contentItem> contentList;

	public class contentItem {
		public String epsd_id;
		public String watch_time;
		public String watch_rt;
		public String trans_type;
    }

}
