/*
 * Gson target for a PAY002 reply that lists per-product results in resp_directList, with coupon
 * and agreement sub-objects. The nested classes are static with implicit no-arg constructors, so
 * Gson runs their initializers. A missing String key therefore reads as "", and a missing
 * rep_coupon_info or ppm_prod_agmt_info becomes an empty object or list. A key sent as JSON null
 * still overwrites the default with null.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PAY002 extends SCSResponseDto
{
	public String ui_name;
	public String ver;
	public String svc_name;
	public String IF;
	public String stb_id;
	public String yn_ppm;
	/**
	 * Has no initializer, so it is null when the key is absent, unlike the nested defaults.
	 */
	public ArrayList<item> resp_directList;

	public static class item
	{
		public String resp_prod_id;
		public String ppm_free_join_yn;
		public String ppm_free_join_perd_cd;
		public String ppm_free_join_perd_end_dt;
		public String resp_direct_result;
		/**
		 * Unlike rep_coupon_info below, this has no default, so it is null when the reply omits
		 * it.
		 */
		public PpmRepCouponInfo def_ppm_rep_coupon_info;
		public CouponInfo rep_coupon_info = new CouponInfo();

		public ArrayList<ppmItem> ppm_prod_agmt_info = new ArrayList<ppmItem>();

		// PPM 상품 가격 정보
		public String prd_typ_cd = "";
		public String sale_prc = "";
		public String sale_prc_vat = "";
		public String prd_nm = "";
	}

	public static class ppmItem
	{
		public String prd_agmt_id ="";
		public String price ="";
		public String v_price ="";
		public String dsc_rt ="";
		public String prd_agmt_perd_cd ="";
		public String prd_agmt_end_dt ="";
		public String hdcp_nsuprt_yn = "";

		// 상품별 쿠폰 정보
		public CouponInfo rep_coupon_info = new CouponInfo();
	}

	/**
	 * Shared by item and ppmItem. PAY003 declares its own separate CouponInfo, so the two types
	 * are not assignable to each other.
	 */
	public static class CouponInfo
	{
		public String coupon_no = "";
		public String coupon_title = "";
		public String discount_amount = "";
		public String discount_type = "";
		public String discount_value = "";
		public String ppm_discount_period = "";
		public String dd_apply_end = "";
	}


	// PPM 가입상품 정보
	public static class PpmRepCouponInfo
	{
		public String agmt_yn = "";
		public String prd_prc_id = "";
		public String prd_nm = "";
		public String prd_typ_cd = "";

		public String sale_prc = "";
		public String sale_prc_vat = "";
		public String ppm_free_join_yn = "";
		public String ppm_free_join_perd_cd = "";
		public String ppm_free_join_perd_end_dt = "";

		public String prd_agmt_id = "";
		public String prd_agmt_dsc_rt = "";
		public String prd_agmt_perd_cd = "";
		public String prd_agmt_end_dt = "";

		public String coupon_no = "";
		public String coupon_title = "";
		public String discount_amount = "";

		public String discount_type = "";
		public String discount_value = "";
		public String ppm_discount_period = "";
		public String dd_apply_end = "";

	}

}
