/*
 * Gson target for the ME_124 reply. app_typ_cd, stb_id, profile_id, hash_id and sris_id sit at the
 * top level, and each contentList entry gives an epsd_id with its watch_time, watch_rt and
 * trans_type, all as strings.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

import java.util.ArrayList;

public class ResponseME_131 extends METVResponseDto {
	@SerializedName("IF")
	public String mIF;
	public String	svc_name;
	public String ver;
	public String stb_id;
	public String page_tot;
	public String page_no;
	public String purchase_tot;
	public String purchase_no;

	public ArrayList<PurchaseVodInfo> purchaseList;

	/**
	 * One element of PurchaseVodInfo.ott. Gson fills it only when an entry carries an ott array;
	 * otherwise that list stays null.
	 */
	public class ottItem{
		public String id;
		public String code;
		public String price;
		public String price_type;
		public String url;
	}

	public class PurchaseVodInfo {
		public String prod_id;
		public String prod_type_cd;
		public String series_no;
		public String sris_id;
		public String epsd_id;
		public String epsd_rslu_id;
		public String method_pay_cd;
		public String method_pay_nm;
		public String price;
		/**
		 * The dc_ fields come in groups such as dc_bpoint, dc_bpoint_vat and dc_bpoint_tot. This
		 * class keeps them as independent strings and never checks that they add up.
		 */
		public String dc_coupon_type;
		public String dc_coupon;
		public String dc_coupon_value;
		public String dc_bpoint;
		public String dc_ocb;
		public String yn_mchdse;
		public String dc_hyo;
		public String dc_hyo_rt;
		public String dc_bpoint_vat;
		public String dc_ocb_vat;
		public String dc_tvpoint;
		public String dc_tvpoint_vat;
		public String tvpoint;
		public String dc_point;
		public String dc_point_vat;
		/**
		 * amt_price, price and selling_price are separate keys, and no relation among them is
		 * enforced here.
		 */
		public String amt_price;
		public String yn_cancel;
		public String dc_bpoint_tot;
		public String dc_ocb_tot;
		public String dc_mppoint;
		public String dc_mppoint_vat;
		public String dc_mppoint_tot;
		public String dc_tvpoint_tot;
		public String dc_point_tot;
		public String dc_membership;
		public String dc_membership_vat;
		public String dc_membership_tot;
		public String purchase_idx;
		public String title;
		public String level;
		public String material_cd;
		public String reg_date;
		public String period;
		public String period_detail;
		public String adult;
		public String poster;
		public String lang_caption_type;
		public String quality;
		public String nscreen;
		public String prod_type_nm;
		public String yn_series;
		public String yn_send_gift;
		public String send_gift_sts_cd;
		public String yn_possn_app;
		public String selling_price;
		public String expired;
		public String end_date;
		//OMNI
		public String omni_use_flag;
		public String omni_prod_nm;
		public String omni_price;
		public ArrayList<ottItem> ott;
	}
}
