/*
 * Gson target for a PRD001 reply. It holds header Strings, purchase timing fields, one content
 * record CTS_INFO, and PROD_INFO, a list of product groups each holding detail rows in PROD_DTL.
 * No field has an initializer, so any missing object, list or String is null, and both lists need
 * checks before iteration. Gson matches the mixed-case names exactly, so STB_ID reads key "STB_ID"
 * and sris_id reads "sris_id".
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PRD001 extends SCSResponseDto {

	public String 		ver;
	public String 		svc_name;
	public String 		ui_name;
	public String 		STB_ID;
	/**
	 * "if" is a Java keyword, hence mIF.
	 */
	@SerializedName("if")
	public String 		mIF;
	public String 		CUR_TIME;	//응답시간
	public String 		POPUP;
	public String 		sris_id;
	public String 		epsd_id;
	public String 		PURCHASE_TIME;
	public String 		PREPAID;
	public String 		CHARGE_PERIOD;
	public String 		F_PURCHASE_TIME;
	public String 		F_PREPAID;
	public String 		F_PURC_WAT_FR_DT;
	public String 		F_PURC_WAT_TO_DT;
	public String 		verf_res_data;
	public contentItem 		CTS_INFO;

	public ArrayList<productItem> PROD_INFO;

	public static class contentItem{
		public String CID;
		public String CNT_URL;
		public String REQ_MV;
		public String REQ_DRM;
		public String VOC_LAG;
		public String WM_MODE;
		public String NSCREEN;
		public String FGQUALITY;
		public String QUALITY_MEDIA;
		public String YN_WATER_MARK;
		public String YN_BIND;
		public String HLS_PATH;
		public String EXTENSION;
		public String SAMPLING;
	}

	public static class productItem {
		public String 		PTYPE;
		public String 		PTYPE_STR;
		public String 		TARGET_PAYMENT;
		/**
		 * Null when a group carries no PROD_DTL key; otherwise entries keep the reply's array
		 * order.
		 */
		public ArrayList<productDetailItem> PROD_DTL;
	}

	public static class productDetailItem {
		public String 		PID;
		public String 		PNAME;
		public String 		PROD_DESC;
		/**
		 * PRICE and V_PRICE are text, so parse them before arithmetic.
		 */
		public String 		PRICE;
		public String 		V_PRICE;
		public String 		DUETIME;
		public String 		DUETIME_STR;
		public String 		PURC_WAT_FR_DT;
		public String 		PURC_WAT_TO_DT;
		public String 		IFTYN;
		public String 		DUETIME_PERIOD;
		public String 		CLTYN;
		public String 		PPM_PROD_TYPE;
		public String 		PPM_RLTN_IMG_PATH;
		public String 		PPM_PROD_IMG_PATH;
		public String 		IPTV_SET_PROD_TYPE;
		public String 		IPTV_SET_PROD_FLAG;
		public String 		IPTV_CH_TITLE;
		public String 		IPTV_CH_NO;
		public String 		IPTV_ID_SVC;
		public String 		ID_MCHDSE;
	}

}
