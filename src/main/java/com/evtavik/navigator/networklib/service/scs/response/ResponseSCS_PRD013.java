/*
 * Gson target for a PRD013 reply. It holds header Strings, series and episode ids, and one content
 * record CTS_INFO with stream URLs per quality plus DRM, watermark and HDCP flags. No field has an
 * initializer, so CTS_INFO and any String are null when absent.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

public class ResponseSCS_PRD013 extends SCSResponseDto {

	public String ver;
	@SerializedName("if")
	public String mIF;
	public String svc_name;
	public String ui_name;
	public String CUR_TIME;	//응답시간
	public String verf_res_data;

	public String STB_ID;
	public String sris_id;
	public String epsd_id;

	public contentInfo CTS_INFO;

	/**
	 * A non-static inner class, so constructing it with new requires an enclosing response
	 * instance.
	 */
	public class contentInfo{
		public String CID;
		public String CNT_URL_NS_AUTO;
		public String CNT_URL_NS_FHD;
		public String CNT_URL_NS_HD;
		public String CNT_URL_NS_SD;
		public String EXTENSION;
		public String FGQUALITY;
		public String HLS_CNT_URL;
		public String HLS_LICENSE_URL;
		public String HDCP_NSUPRT_YN;
		public String HDCP_NSUPRT_MSG;
		public String NSCREEN;
		public String QUALITY_MEDIA;
		public String REQ_DRM;
		public String REQ_MV;
		public String RTSP_CNT_URL;
		public String VOC_LAG;
		public String WM_MODE;
		public String YN_BIND;
		public String YN_WATER_MARK;
		public String PREVIEW_TIME;
	}

}
