package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * EUXP 응답 전문 클래스
 */
public class ResponseEUXP_041 extends EUXPResponseDto
{
	/**
	 * IF
	 */
	@SerializedName("IF")
	public String mIf;
	/**
	 * request_time
	 */
	public String request_time = "";
	/**
	 * response_time
	 */
	public String response_time = "";
	/**
	 * apps
	 */
	public ArrayList<AppItem> apps = null;
	/**
	 * total_app_count
	 */
	public String total_app_count = "";
	/**
	 * banners
	 */
	public ArrayList<BannerItem> banners = null;
	/**
	 * total_banner_count
	 */
	public String total_banner_count = "";

	/**
	 * AppItem
	 */
	public static class AppItem
	{
		/**
		 * app_id
		 */
		public String app_id = "";
		/**
		 * app_version
		 */
		public String app_version = "";
		/**
		 * bp_name
		 */
		public String bp_name = "";
		/**
		 * seq
		 */
		public String seq = "";
		/**
		 * gamepad_required
		 */
		public String gamepad_required = "";
		/**
		 * genre
		 */
		public String genre = "";
		/**
		 * inapp_purchase_type
		 */
		public String inapp_purchase_type = "";
		/**
		 * i_img
		 */
		public String i_img = "";
		/**
		 * level
		 */
		public String level = "";
		/**
		 * prv_rep_img
		 */
		public String prv_rep_img = "";
		/**
		 * prv_rep_video
		 */
		public PrvRepVideoItem prv_rep_video = null;
		/**
		 * story
		 */
		public String story = "";
		/**
		 * title
		 */
		public String title = "";
		/**
		 * vas_id
		 */
		public String vas_id = "";
		/**
		 * package_name
		 */
		public String package_name = "";
		/**
		 * is_preload
		 */
		public String is_preload = "";
		/**
		 * updatable
		 */
		public String updatable = "";
		/**
		 * is_ott
		 */
		public String is_ott = "";
		/**
		 * title_img
		 */
		public String title_img = "";
		/**
		 * google_play_app_path
		 */
		public String google_play_app_path = "";
		/**
		 * dockmenu_icon_img
		 */
		public String dockmenu_icon_img = "";
		/**
		 * app_dist_period_start
		 */
		public String app_dist_period_start = "";
		/**
		 * app_dist_period_end
		 */
		public String app_dist_period_end = "";
		/**
		 * app_size
		 */
		public String app_size = "";
		/**
		 * priority
		 */
		public String priority = "";
		/**
		 * inapp_product
		 */
		public ArrayList<InAppProductItem> inapp_product = null;
		/**
		 * kids_app
		 */
		public String kids_app = "";
		/**
		 * service_id
		 */
		public String service_id = "";
	}

	/**
	 * InAppProductItem
	 */
	public static class InAppProductItem
	{
		/**
		 * id_product
		 */
		public String id_product = "";
		/**
		 * nm_product
		 */
		public String nm_product = "";
		/**
		 * amt_price
		 */
		public String amt_price = "";
		/**
		 * dt_product_start
		 */
		public String dt_product_start = "";
		/**
		 * dt_product_end
		 */
		public String dt_product_end = "";
		/**
		 * cd_prod_type
		 */
		public String cd_prod_type = "";
		/**
		 * is_own_prod
		 */
		public String is_own_prod = "";
	}

	/**
	 * PrvRepVideoItem
	 */
	public static class PrvRepVideoItem
	{
		/**
		 * rtsp
		 */
		public String rtsp = "";
		/**
		 * hls
		 */
		public String hls = "";
	}

	/**
	 * BannerItem
	 */
	public static class BannerItem
	{
		/**
		 * menu_id
		 */
		public String menu_id = "";
		/**
		 * menu_nm
		 */
		public String menu_nm = "";
		/**
		 * gnb_typ_cd
		 */
		public String gnb_typ_cd = "";
		/**
		 * scn_mthd_cd
		 */
		public String scn_mthd_cd = "";
		/**
		 * menu_exps_prop_cd
		 */
		public String menu_exps_prop_cd = "";
		/**
		 * svc_prop_cd
		 */
		public String svc_prop_cd = "";
		/**
		 * blk_typ_cd
		 */
		public String blk_typ_cd = "";
		/**
		 * lim_lvl_yn
		 */
		public String lim_lvl_yn = "";
		/**
		 * bnt_on_img_path
		 */
		public String bnt_on_img_path = "";
		/**
		 * bnt_off_img_path
		 */
		public String bnt_off_img_path = "";
		/**
		 * dist_fr_dt
		 */
		public String dist_fr_dt = "";
		/**
		 * dist_to_dt
		 */
		public String dist_to_dt = "";
		/**
		 * vas_itm_id
		 */
		public String vas_itm_id = "";
		/**
		 * vas_id
		 */
		public String vas_id = "";
		/**
		 * bnr_det_typ_cd
		 */
		public String bnr_det_typ_cd = "";
		/**
		 * bnr_exps_mthd_cd
		 */
		public String bnr_exps_mthd_cd = "";
		/**
		 * call_typ_cd
		 */
		public String call_typ_cd = "";
		/**
		 * call_url
		 */
		public String call_url = "";
		/**
		 * cw_call_id_val
		 */
		public String cw_call_id_val = "";
		/**
		 * synon_typ_cd
		 */
		public String synon_typ_cd = "";
		/**
		 * cnts_typ_cd
		 */
		public String cnts_typ_cd = "";
		/**
		 * shcut_sris_id
		 */
		public String shcut_sris_id = "";
		/**
		 * shcut_epsd_id
		 */
		public String shcut_epsd_id = "";
		/**
		 * shcut_menu_id
		 */
		public String shcut_menu_id = "";
		/**
		 * cmpgn_id
		 */
		public String cmpgn_id = "";
		/**
		 * cmpgn_nm
		 */
		public String cmpgn_nm = "";
		/**
		 * cmpgn_itlk_typ_cd
		 */
		public String cmpgn_itlk_typ_cd = "";
		/**
		 * cmpgn_fr_dt
		 */
		public String cmpgn_fr_dt = "";
		/**
		 * cmpgn_to_dt
		 */
		public String cmpgn_to_dt = "";
		/**
		 * cmpgn_apl_fr_dt
		 */
		public String cmpgn_apl_fr_dt = "";
		/**
		 * cmpgn_apl_to_dt
		 */
		public String cmpgn_apl_to_dt = "";
		/**
		 * bnr_expl
		 */
		public String bnr_expl = "";
		/**
		 * evt_exps_loc_cd
		 */
		public String evt_exps_loc_cd = "";
		/**
		 * page_path
		 */
		public String page_path = "";
		/**
		 * exps_rslu_cd
		 */
		public String exps_rslu_cd = "";
		/**
		 * bnr_left_img_path
		 */
		public String bnr_left_img_path = "";
		/**
		 * bnr_right_img_path
		 */
		public String bnr_right_img_path = "";
		/**
		 * bnr_full_page_img_path
		 */
		public String bnr_full_page_img_path = "";
		/**
		 * bnr_epsd_rslu_id
		 */
		public String bnr_epsd_rslu_id = "";
		/**
		 * epsd_id
		 */
		public String epsd_id = "";
		/**
		 * bnr_typ_cd
		 */
		public String bnr_typ_cd = "";
		/**
		 * bbnr_exps_mthd_cd
		 */
		public String bbnr_exps_mthd_cd = "";
		/**
		 * prd_prc_id
		 */
		public String prd_prc_id = "";
		/**
		 * prd_typ_cd
		 */
		public String prd_typ_cd = "";
		/**
		 * asis_prd_typ_cd
		 */
		public String asis_prd_typ_cd = "";
		/**
		 * sale_prc_vat
		 */
		public String sale_prc_vat = "";
		/**
		 * prd_prc
		 */
		public String prd_prc = "";
		/**
		 * prd_prc_vat
		 */
		public String prd_prc_vat = "";
		/**
		 * is_compound_prd
		 */
		public String is_compound_prd = "";
		/**
		 * img_dist_yn
		 */
		public String img_dist_yn = "";
		/**
		 * mmtf_home_exps_yn
		 */
		public String mmtf_home_exps_yn = "";
		/**
		 * uguid_typ_cd
		 */
		public String uguid_typ_cd = "";
		/**
		 * uguid_title
		 */
		public String uguid_title = "";
		/**
		 * uguid__expl
		 */
		public String uguid__expl = "";
		/**
		 * uguid_epsd_rslu_id
		 */
		public String uguid_epsd_rslu_id = "";
		/**
		 * guide_imgs
		 */
		public ArrayList<GuideImgItem> guide_imgs = null;
		/**
		 * bnr_imgs
		 */
		public ArrayList<BnrImgItem> bnr_imgs = null;
		/**
		 * filter_match
		 */
		public ArrayList<FilterMathItem> filter_match = null;
		/**
		 * sort_match
		 */
		public ArrayList<SortMatchItem> sort_match = null;
	}

	/**
	 * GuideImgItem
	 */
	public static class GuideImgItem
	{
		/**
		 * img_path
		 */
		public String img_path = "";
	}

	/**
	 * BnrImgItem
	 */
	public static class BnrImgItem
	{
		/**
		 * id
		 */
		public String id = "";
		/**
		 * seq
		 */
		public String seq = "";
		/**
		 * img_path
		 */
		public String img_path = "";
		/**
		 * type
		 */
		public String type = "";
	}

	/**
	 * FilterMathItem
	 */
	public static class FilterMathItem
	{
		/**
		 * trck_log_cts
		 */
		public String trck_log_cts = "";
		/**
		 * seg_stm_typ_cd
		 */
		public String seg_stm_typ_cd = "";
		/**
		 * seg_id
		 */
		public String seg_id = "";
	}

	/**
	 * SortMatchItem
	 */
	public static class SortMatchItem
	{
		/**
		 * trck_log_cts
		 */
		public String trck_log_cts = "";
		/**
		 * seg_stm_typ_cd
		 */
		public String seg_stm_typ_cd = "";
		/**
		 * seg_id
		 */
		public String seg_id = "";
		/**
		 * asis_idx
		 */
		public String asis_idx = "";
		/**
		 * tobe_idx
		 */
		public String tobe_idx = "";
	}
}
