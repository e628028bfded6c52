/*
 * Gson target for a PAY003 reply. It holds purchased products in purc_products and sale offers
 * grouped in sale_products, where each group has detail rows that can carry usage counters,
 * agreement options and coupon objects. The static nested classes are built through their no-arg
 * constructors, so absent String keys read as "" and both top-level lists start empty. Object
 * fields without initializers, namely def_ppm_rep_coupon_info and both rep_coupon_info fields,
 * stay null when absent.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PAY003 extends SCSResponseDto
{

	public String ver			= "";
	public String ui_name		= "";
	public String svc_name		= "";
	/**
	 * Binds JSON key "if", which cannot be a Java field name; with no default it is null when
	 * absent.
	 */
	@SerializedName("if")
	public String mIf;
	public String stb_id		= "";
	public String yn_season_watch_all	= "";

	public ArrayList<ProductItem> purc_products = new ArrayList<ProductItem>();
	public ArrayList<SaleProductItem> sale_products = new ArrayList<SaleProductItem>();

	/**
	 * Excluded from Gson in both directions only under excludeFieldsWithoutExposeAnnotation;
	 * without that builder option it maps key "resultAll" as usual.
	 */
	@Expose(serialize = false, deserialize = false)
	public String resultAll	= "";

	public static class ProductItem
	{
		public String prd_prc_id			= "";
		public String prd_typ_cd			= "";
		public String asis_prd_typ_cd		= "";
		public String possn_yn				= "";
		public String epsd_id				= "";
		public String rslu_typ_cd			= "";
		public String lag_capt_typ_cd		= "";
		public String yn_directview			= "";
		public String yn_purchase			= "";
		public String yn_free				= "";
		public String yn_sampling			= "";
		public String end_date				= "";
		public String period				= "";
		public String period_hour			= "";
		public String period_min			= "";
		public String prd_nm				= "";
		public String hdcp_nsuprt_yn		= "";
	}

	public static class SaleProductItem
	{
		public String ppmyn		= "";
		public ArrayList<SaleProductDtlItem> sale_product_dtl = new ArrayList<SaleProductDtlItem>();
	}

	public static class SaleProductDtlItem
	{
		public String prd_prc_id			= "";
		public String prd_typ_cd			= "";
		public String asis_prd_typ_cd		= "";
		public String possn_yn 				= "";
		public String epsd_id 				= "";
		public String rslu_typ_cd			= "";
		public String lag_capt_typ_cd		= "";
		public String sale_prc				= "";
		public String sale_prc_vat			= "";
		public String purc_wat_dd_fg_cd		= "";
		public String purc_wat_dd_cnt		= "";
		public String ppm_free_join_yn		= "";
		public String ppm_free_join_perd_cd = "";
		public String ppm_free_join_perd_end_dt	= "";
		public String prd_nm				= "";
		/**
		 * Both lists start empty, so they can be iterated without a null check unless the reply
		 * sends JSON null for them.
		 */
		public ArrayList<PpvOmniInfo> use_ppv_omni_ppm_info = new ArrayList<PpvOmniInfo>();
		public ArrayList<PpmProdAgemtInfo> ppm_prod_agmt_info = new ArrayList<PpmProdAgemtInfo>();

		public PpmRepCouponInfo def_ppm_rep_coupon_info;
		/**
		 * Null when absent, whereas PAY002's ppmItem defaults its coupon to a new object; check
		 * before dereferencing.
		 */
		public CouponInfo rep_coupon_info;
		public String hdcp_nsuprt_yn	= "";
	}

	public static class PpvOmniInfo
	{
		public String omni_m_pid	= "";
		public String omni_m_pname	= "";
		/**
		 * Counts are text, so parse them before arithmetic; as Strings, "10" orders before "9".
		 */
		public String omni_m_total_count = "";
		public String omni_m_use_count	= "";
		public String omni_m_rest_count = "";
		public String omni_m_rest_count_valid_date = "";
	}

	public static class PpmProdAgemtInfo
	{
		public String prd_agmt_id	= "";
		/**
		 * price and v_price are separate Strings, so any sum or comparison needs parsing first.
		 */
		public String price	= "";
		public String v_price = "";
		public String dsc_rt = "";
		public String prd_agmt_perd_cd	= "";
		public String prd_agmt_end_dt = "";

		// 상품별 쿠폰 정보
		public CouponInfo rep_coupon_info;
	}

	// PPM 가입상품 정보
	public static class PpmRepCouponInfo
	{
		/**
		 * A separate type from PAY002's PpmRepCouponInfo, with its own key set that lacks
		 * ppm_free_join_perd_cd.
		 */
		public String agmt_yn	= "";
		public String prd_prc_id	= "";
		public String prd_nm	= "";
		public String prd_typ_cd	= "";

		public String sale_prc	= "";
		public String sale_prc_vat	= "";
		public String ppm_free_join_yn	= "";
		/**
		 * Gson reads the key ppm_free_join_perd_end_dy exactly, while PAY002's counterpart reads
		 * ..._end_dt.
		 */
		public String ppm_free_join_perd_end_dy	= "";

		public String prd_agmt_id	= "";
		public String prd_agmt_dsc_rt	= "";
		public String prd_agmt_perd_cd	= "";
		public String prd_agmt_end_dt	= "";

		public String coupon_no	= "";
		public String coupon_title	= "";
		/**
		 * Read from key coupon_amount; CouponInfo below reads discount_amount instead.
		 */
		public String coupon_amount	= "";

		public String discount_type	= "";
		public String discount_value	= "";
		public String ppm_discount_period	= "";
		public String dd_apply_end	= "";
	}

	/**
	 * A copy owned by this reply, not PAY002's CouponInfo; moving data between the two means
	 * copying field by field.
	 */
	public static class CouponInfo
	{
		public String coupon_no	= "";
		public String coupon_title	= "";
		public String discount_amount	= "";

		public String discount_type	= "";
		public String discount_value	= "";
		public String ppm_discount_period	= "";
		public String dd_apply_end	= "";
	}

}
