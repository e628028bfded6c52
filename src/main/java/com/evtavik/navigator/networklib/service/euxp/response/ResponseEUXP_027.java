/*
 * Holds the parsed reply for one menu as a list of blocks. Each block carries image paths, call
 * targets, segment filters and a list of apps, and each app may carry in-app products and a
 * preview video. Fields match the JSON keys by name unless @SerializedName overrides the key. Most
 * fields start as an empty string or an empty list. So when Gson builds these static types through
 * their no-arg constructors, a key missing from the reply leaves that default instead of null.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

/**
 * Suppresses unused warnings, since these fields are filled by reflection-based JSON mapping
 * rather than by direct assignment.
 */
@SuppressWarnings("unused")
public class ResponseEUXP_027 extends EUXPResponseDto {

	@SerializedName("IF") public String mIf = "";
	public String request_time = "";
	/**
	 * Starts empty, so callers can iterate without a null check when the reply has no blocks key.
	 */
	public ArrayList<blockItem> blocks = new ArrayList<blockItem>();
	/**
	 * The count arrives as text, separate from the blocks list, and has to be parsed before any
	 * arithmetic.
	 */
	public String block_count = "";
	public String response_time = "";
	public String menu_id = "";

	/**
	 * One purchasable product inside an app; its price and start and end dates stay as strings, so
	 * parsing them is up to the reader.
	 */
	public static class InappProduct {
		public String id_product = "";
		public String nm_product = "";
		public String desc_product = "";
		public String amt_price = "";
		public String dt_product_start = "";
		public String dt_product_end = "";
		public String cd_prod_type = "";
		public String is_own_prod = "";
	}

	public static class PrvRepVideo {
		public String rtst = "";
		public String hls = "";
	}

	/**
	 * One entry of a block's apps list. The key spelled priroty is matched by that exact spelling,
	 * so renaming the field breaks the mapping.
	 */
	public static class appItem {
		public String app_id = "";
		public String bp_name = "";
		public String seq = "";
		public String gamepad_required = "";
		public String genre = "";
		public String inapp_purchase_type = "";
		public String i_img = "";
		public String level = "";
		public String prv_rep_img = "";
		public String story = "";
		public String title = "";
		public String vas_id = "";
		public String package_name = "";
		public String is_preload = "";
		public String updatable = "";
		public String is_ott = "";
		public String title_img = "";
		public String google_play_app_path = "";
		public String dockmenu_icon_img = "";
		public String is_google_play_app = "";
		public String app_dist_period_start = "";
		public String app_dist_period_end = "";
		public String app_size = "";
		public String priroty = "";
		public String ott_app_path = "";
		public String kids_app = "";
		public String service_id = "";
		/**
		 * Unlike the string fields, this list and prv_rep_video have no initializer. They are null
		 * when the reply omits them, so check them before use.
		 */
		public ArrayList<InappProduct> inapp_product;
		public PrvRepVideo prv_rep_video;
	}

	/**
	 * Segment filter entry attached to a block through filter_match.
	 */
	public static class filterItem {
		public String trck_log_cts = "";
		public String seg_stm_typ_cd = "";
		public String seg_id = "";
	}

	/**
	 * One entry of blocks. It nests filter_match and apps, and both start empty.
	 */
	public static class blockItem {
		public String menu_id = "";
		public String menu_nm = "";
		public String blk_typ_cd = "";
		public String call_typ_cd = "";
		public String call_url = "";
		public String cw_call_id_val = "";
		public String menu_exps_prop_cd = "";
		public String scn_mthd_cd = "";
		public String svc_prop_cd = "";
		public String bnr_exps_mthd_cd = "";
		public String menu_on_img_path = "";
		public String menu_off_img_path = "";
		public String menu_selected_img_path = "";
		public String menu_on_img_path2 = "";
		public String menu_off_img_path2 = "";
		public String menu_selected_img_path2 = "";
		public String bnr_on_img_path = "";
		public String bnr_off_img_path = "";
		public String bnr_selected_img_path = "";
		public String bnr_preview_img_path = "";
		public String player_icon_img_path = "";
		public String menu_flag_on_img_path = "";
		public String menu_flag_off_img_path = "";
		public String menu_flag_selected_img_path = "";
		public String cnts_typ_cd = "";
		public String shcut_epsd_id = "";
		public String shcut_sris_id = "";
		public String shcut_menu_id = "";
		public String synon_typ_cd = "";
		public String vas_id = "";
		public String vas_svc_id = "";
		public String gnb_typ_cd = "";
		public String dist_fr_dt = "";
		public String dist_to_dt = "";
		public String page_path = "";
		public String menu_path = "";
		public ArrayList<filterItem> filter_match = new ArrayList<filterItem>();
		public String bnr_on_img_wdt_len = "";
		public String bnr_on_img_hgt_len = "";
		public String bnr_selected_img_wdt_len = "";
		public String bnr_selected_img_hgt_len = "";
		public String srch_typ_cd = "";
		public String srch_keywrd_nm = "";
		public ArrayList<appItem> apps = new ArrayList<appItem>();
	}
}
