/*
 * Gson target for a PRD005 reply describing one product. It holds header Strings, purchase timing,
 * and PROD_INFO, which wraps a single ProductDetailInfo that lists agreement options in
 * PPM_PROD_AGMT_INFO. No field has an initializer, so any absent key leaves null, including
 * PROD_INFO and PROD_DTL. Each level therefore needs a null check before drilling down.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PRD005 extends SCSResponseDto {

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
	public String 		verf_res_data;

	public String 		POPUP;
	public String 		PURCHASE_TIME;
	public String 		PREPAID;
	public String 		F_PURCHASE_TIME;
	public String 		F_PREPAID;
	public String 		F_PURC_WAT_FR_DT;
	public String 		F_PURC_WAT_TO_DT;
	public ProductInfo		PROD_INFO;

	/**
	 * A non-static inner class, so creating one with new outside this response needs an enclosing
	 * instance, as in response.new ProductInfo().
	 */
	public class ProductInfo {
		public String 		TARGET_PAYMENT;
		public String 		TARGET_DISCOUNT;
		public String 		MP_SAVED_CARD_YN;
		public String 		TMS_SAVED_CARD_YN;
		/**
		 * A single object here, unlike PRD001 and PRD012, where PROD_DTL is a list.
		 */
		public ProductDetailInfo 		PROD_DTL;
	}

	public class ProductDetailInfo {
		public String 		PID;
		public String 		PPM_EXPS_YN;
		public String 		PPM_PROD_TYPE;
		public String 		PNAME;
		public String 		PROD_DESC;
		public String 		PRICE;
		public String 		V_PRICE;
		public String 		WAT_LVL_CD;
		public String 		DUETIME;
		public String 		DUETIME_STR;
		public String 		PURC_WAT_MTHD_CD;
		public String 		PURC_WAT_FR_DT;
		public String 		PURC_WAT_TO_DT;
		public String 		PPM_FREE_JOIN_YN;
		public String 		PPM_FREE_JOIN_PERD_CD;
		public String 		PPM_FREE_JOIN_PERD_END_DT;
		public String 		DUETIME_PERIOD;
		public String 		PPM_RLTN_IMG_PATH;
		public String 		PPM_PROD_IMG_PATH;
		public String 		PPM_PROD_IMG_PATH_50;
		public String 		PPM_BANNER_IMG_PATH;
		public String 		PPM_BANNER_IMG_PATH_PLCC;
		public String 		PPM_BANNER_CALL_URL;
		public String 		MP_APL_YN;
		public String 		MP_WIYR_RE_APL_YN;
		public String 		MP_RE_APL_UABL_DD_CNT;
		public String 		IPTV_SET_PROD_TYPE;
		public String 		IPTV_SET_PROD_FLAG;
		public String 		IPTV_CH_NO;
		public String 		IPTV_ID_SVC;
		public String 		IPTV_CH_TITLE;
		public String 		ID_MCHDSE;
		/**
		 * Null when the product has no agreement key; entries keep the reply's order.
		 */
		public ArrayList<PPMProductInfo> PPM_PROD_AGMT_INFO;
	}

	public class PPMProductInfo {
		public String 		PRD_AGMT_ID;
		public String 		PRICE;
		public String 		V_PRICE;
		public String 		DSC_RT;
		public String 		PRD_AGMT_PERD_CD;
		public String 		PRD_AGMT_END_DT;
		public String 		MP_APL_YN;
	}

}
