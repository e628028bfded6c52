/*
 * Holds the parsed JSON reply for one content detail request. It carries a list of purchase
 * offers, one content record with a large set of metadata fields, a season list, banners, and the
 * request and response times. There is no logic in it: Gson fills the public fields by reflection,
 * and each nested class stands for one JSON object or array element. Callers read the fields
 * directly. Almost every value, including counts, prices, dates and Y/N flags, arrives as a
 * String, so any parsing and range checks are up to the reader.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_010 extends EUXPResponseDto {

	/**
	 * Null until the JSON supplies it, and the same holds for response_time. The value is kept as
	 * the raw string, and no time format is checked here.
	 */
	public String request_time = null;
	public ArrayList<SSMPurcharesItem> purchares = new ArrayList<>();
	/**
	 * A single object, not a list: the reply carries one content record, and this field stays null
	 * when the key is missing.
	 */
	public SSMSynopsisContentItem contents = null;
	public ArrayList<SSMSeasonItem> series = new ArrayList<>();
	public String menu_stb_svc_id;
	/**
	 * A String that is not tied to banners.size(). For example, a value of "3" alongside two
	 * parsed banners is kept as it is, so callers must parse it and decide which count to use.
	 */
	public String total_banner_count;
	public ArrayList<BannersItem> banners = new ArrayList<>();

	public String response_time = null;

	/**
	 * With both Expose flags false, a Gson built with excludeFieldsWithoutExposeAnnotation neither
	 * reads nor writes this field. Without that option the annotation is ignored, and a JSON key
	 * with the same name would be read.
	 */
	@Expose(deserialize = false, serialize = false)
	public String euxp010;

	@SerializedName("IF")
	public String mIF;
	/**
	 * Follows the same Expose rule as euxp010. It starts as false and keeps that value unless the
	 * JSON sets it (when Expose is not honored) or code assigns it.
	 */
	@Expose(deserialize = false, serialize = false)
	public boolean isGwError = false;


	/**
	 * One flat record for a title: ids, texts, image paths, pricing, rating and the pcim level
	 * flags, plus lists of episode media entries, people, stills, previews, products, corners,
	 * specials and series episodes. Because it is static, it can be created without an outer
	 * ResponseEUXP_010 instance.
	 */
	public static class SSMSynopsisContentItem {

		public String ai_preview_comt;
		public String ai_preview_icon_img;
		public String ai_prize_yn;
		public String ai_rank;
		public String ai_scene;
		public String ai_shopping_yn;
		/**
		 * genres and otts have no initializer, unlike the outer lists, so they stay null when the
		 * JSON omits them.
		 */
		public ArrayList<genreItem> genres;
		public ArrayList<ottItem> otts;

		public String title_img_path = null;

		public String next_sris_id = null;

		public String sris_sales_vas_svc_id = null;

		public String brcast_chnl_nm = null;
		public String epsd_id = null;
		public String orgn_epsd_id = null;
		public String sris_poster_filname_v = null;

		/**
		 * Holds SSMSynopsisEpsdItemGSON entries, the type that carries media file paths and
		 * caption data. It is null when the key is absent.
		 */
		public ArrayList<SSMSynopsisEpsdItemGSON> epsd_rslu_info = null;

		public String epsd_snss_cts = null;

		public String sris_sales_comt_cts = null;
		public String aprc_pt_cts = null;
		public String wat_lvl_cd = null;
		public String sris_sales_comt_call_url = null;

		public ArrayList<SSMPeopleItem> peoples = null;

		public String open_yr = null; //제작년도

		public String epsd_evt_comt_call_url = null;

		public String sris_poster_filename_h = null;
		public String brcast_tseq_nm = null;

		public String epsd_sales_vas_svc_id = null;
		public String epsd_sales_comt_call_typ_cd = null;
		public String director = null; // 감독 name (성명=영문=한글)
		public String sris_id = null;
		public String sris_typ_cd = null;
		public String svc_typ_cd = null;
		public String epsd_sales_comt_cts = null;
		public String epsd_evt_vas_itm_id = null;
		public String aprc_pt_cts_colr_val = null;
		public String sris_sales_comt_call_typ_cd = null;
		public String sris_evt_comt_call_objt_id = null; // SISS
		public String sris_sales_comt_call_objt_id = null;
		public String mob_sris_sales_comt_title = null;
		public String mob_sris_sales_comt_cts = null;
		public String mob_sris_sales_comt_exps_mthd_cd = null;
		public String sris_evt_comt_cts = null; // SISS
		/**
		 *	스틸컷 좌우 스크롤 되는 리스트
		 */
		public ArrayList<SSMStilCut> stillCut = null;
		/**
		 * An inner (non-static) class, so Java code must create it through an enclosing instance,
		 * for example content.new SSMStilCut().
		 */
		public class SSMStilCut{
			public String img_path = null;
		}
		/**
		 * Typed as the outer static SiteReviewItem, which groups the like rate, point info,
		 * per-site reviews, prize history and TMDB points.
		 */
		public SiteReviewItem site_review = null;
		public String snd_typ_cd = null;
		public String epsd_sales_comt_exps_mthd_cd = null;
		public String next_epsd_id = null;
		public String play_tms_val = null;
		public String play_time = null;
		public String sris_sales_comt_exps_mthd_cd = null;
		public String sris_sales_comt_title = null;
		public String mob_sris_evt_comt_title = null; // SISS
		public String mob_sris_evt_comt_cts = null; // SISS
		public String mob_sris_evt_comt_exps_mthd_cd = null; // SISS
		public String mob_sris_evt_comt_scn_mthd_cd = null; // SISS
		public String mob_sris_evt_comt_img_path = null; // SISS
		public String mob_sris_evt_comt_call_typ_cd = null; // SISS
		public String mob_sris_evt_comt_call_url = null;
		/**
		 * Has no "= null" unlike its neighbours, but reference fields default to null anyway, so
		 * the behaviour is identical; the same applies to mob_epsd_evt_comt_call_objt_id.
		 */
		public String mob_sris_evt_comt_call_objt_id; // SISS
		public String mob_sris_evt_comt_img_bagr_colr_val = null; // SISS
		public String rslu_typ_cd = null;
		public String epsd_evt_comt_cts = null;
		public String kids_yn = null;
		public String guest = null; // 게스트 name (성명=영문=한글)
		public String sris_evt_comt_call_typ_cd = null;
		public String mtx_capt_yn = null;
		public String epsd_sales_comt_imt_path = null;
		public String cacbro_yn = null;
		public String cacbro_cd = null;
		public String cacbro_cts = null;
		public ArrayList<SSMPreview> preview = null;
		public String sris_evt_comt_exps_mthd_cd = null;
		public String sris_evt_comt_title = null;
		public String sris_sales_comt_img_path = null;
		public String bg_img_path = null;
		public String title = null;
		public String epsd_evt_comt_img_path = null;
		public String sris_evt_vas_svc_id = null;
		public String chrtr = null; // 주인공 name (한글-영문-한글)
		public String tpcc_comt = null;
		public String sris_evt_comt_scn_mthd_cd = null;
		public String sris_sales_comt_scn_mthd_cd = null;
		public String epsd_evt_comt_scn_mthd_cd = null;
		public String epsd_sales_comt_scn_mthd_cd = null;
		public String mob_epsd_sales_comt_title = null; // EISS
		public String mob_epsd_sales_comt_cts = null; // EISS
		public String mob_epsd_sales_comt_exps_mthd_cd = null; // EISS
		public String lag_capt_typ_exps_yn = null;
		public String brcast_avl_perd_yn = null;
		public ArrayList<SSMProductsItem> products = null;
		public String epsd_sales_comt_call_objt_id = null;
		public ArrayList<SSMCornerItem> corners = null;
		public String prev_sris_id = null;
		public String epsd_sales_comt_title = null;
		public String epsd_evt_comt_title = null;
		public String epsd_sales_comt_call_url = null;
		public String sris_evt_comt_call_url = null;
		public String epsd_evt_comt_call_typ_cd = null;
		public String epsd_evt_vas_svc_id = null;
		public String epsd_evt_comt_call_objt_id = null;
		public String meta_title_colr_val = null;
		public String brcast_dy = null;
		public String adlt_lvl_cd = null;
		public String epsd_poster_filename_h = null;
		public String sris_sales_comt_call_objt_cd = null;

		/**
		 * The fields ending in 2 are separate JSON keys beside the sris_evt_comt_* set. Nothing
		 * here merges or falls back between the two sets.
		 */
		public String sris_evt_comt_cts2 = null;
		public String sris_evt_comt_img_path2 = null;
		public String sris_evt_comt_call_typ_cd2 = null;
		public String sris_evt_comt_exps_mthd_cd2 = null;
		public String sris_evt_comt_call_url2 = null;

		/**
		 * These mob_epsd_evt_comt_* keys are independent of the non-mob epsd_evt_comt_* keys, and
		 * a missing key leaves its field null.
		 */
		public String mob_epsd_evt_comt_title = null; // EISS
		public String mob_epsd_evt_comt_cts = null; // EISS
		public String mob_epsd_evt_comt_exps_mthd_cd = null; // EISS
		public String mob_epsd_evt_comt_scn_mthd_cd = null; // EISS
		public String mob_epsd_evt_comt_img_path = null; // EISS
		public String mob_epsd_evt_comt_call_typ_cd = null; // EISS
		public String mob_epsd_evt_comt_call_url = null;
		public String mob_epsd_evt_comt_call_objt_id; // EISS
		public String mob_epsd_evt_comt_img_bagr_colr_val = null; // EISS

		public String rcmd_yn = null;
		public String meta_typ_cd = null;
		public String thtr_ver_yn = null;
		public String btv_pplr_yn = null;
		public String sub_title = null;
		public String sris_evt_comt_title2 = null;
		public String brcast_exps_dy = null;
		public String sris_evt_vas_itm_id = null;
		public String epsd_poster_filename_v = null;
		public String sris_sales_vas_itm_id = null;
		public String nscrn_yn = null;
		public String prev_epsd_id = null;
		public String sris_snss_cts = null;
		public String actor = null; // 배우 name (성명=영문=한글)
		public String vod_svc_yn = null;
		public String epsd_evt_comt_exps_mthd_cd = null;
		public ArrayList<SSMSpecialItem> special = null;
		public String epsd_sales_vas_itm_id = null;
		public String sris_evt_comt_img_path = null;
		public String sson_choic_nm = null;
		public ArrayList<SSMSeriesItem> series_info = null;

		public ArrayList<SSMPosBgImageItem> poss_bg_img = null;

		public ArrayList<SSMUkeyProductItem> ukey_products = null;

		public String combine_product_yn = null;
		public String dark_img_yn = null;
		public String vc_bg_img_path = null;
		public String vc_dark_img_yn = null;

		public String session_id = null;
		public String cw_call_id_val = null;
		public String cw_call_id = null;
		public String track_id = null;
		public String pcim_dimn_cd = null;
		public String svc_fr_dt = null;
		public String svc_to_dt = null;
		public String gstn_yn = null;
		public String dist_sts_cd = null;
		public String has_inside_meta = null;
		public String menu_id = null;
		public String ending_cw_call_id_val = null;
		public String sris_cmpt_yn = null;
		public String meta_sub_typ_cd = null;
		public String chrtr_ai_typ_cd = null;

		public String first_sris_id = null;
		public String last_sris_id = null;

		public String has_scene_meta = null; // Y, N

		public String trailer_view_yn = null;
		public String pre_exam_yn = null;

		public String quiz_yn = null;
		public String quiz_call_url = null;
		public String epsd_exps_typ_cd = null;

		/**
		 * 유통사업자명
		 */
		public String pblsr_nm = null;


		/**
		 * 소장구매가능여부
		 */
		public String rsv_orgnz_yn = null;

		/**
		 * 즉시시청가능여부
		 */
		public String smtn_wat_abl_yn = null;

		public String contrp_id = null;

		public String ocean_prd_prc_fr_dt = null;
		public String ocean_prd_prc_to_dt = null;

		public String playz_prd_prc_fr_dt = null;
		public String playz_prd_prc_to_dt = null;

		public String pcim_fr_tmsc = null;

		/**
		 * Kept as raw strings. The trailing comments give the expected values, but nothing here
		 * enforces them, so whatever string the server sends is stored.
		 */
		public String pcim_lvl_exps_yn = null;
		public String pcim_lvl_cls_no = null; // 1,2
		public String pcim_lvl_cls_dy = null; // 0,1
		public String pcim_lvl1_exps_yn = null; // 0,1
		public String pcim_lvl2_exps_yn = null; // 0,1
		public String pcim_lvl3_exps_yn = null; // 0,1
		public String pcim_lvl4_exps_yn = null; // 0,1
		public String pcim_lvl5_exps_yn = null; // 0,1
		public String pcim_lvl6_exps_yn = null; // 0,1
		public String pcim_lvl7_exps_yn = null; // 0,1

		public String pcim_lvl1_wat_age_cd = null; // PCM000_11 : 전체
		public String pcim_lvl2_wat_age_cd = null; // PCM000_14 : 14세
		public String pcim_lvl3_wat_age_cd = null; // PCM000_17 : 17세
		public String pcim_lvl4_wat_age_cd = null; // PCM000_19 : 19세
		public String pcim_lvl5_wat_age_cd = null; // PCM000_15
		public String pcim_lvl6_wat_age_cd = null; // PCM000_12
		public String pcim_lvl7_wat_age_cd = null; // PCM000_16

		public String wat_lvl_phrs = null;

		public String manufco_nm = null;

		public String epsd_rslu_id = null;
		public String poster_filename_v = null;
		public String poster_filename_h = null;
		public String manuf_yr = null;
		public String writer = null; // 작가 name (성명=영문=한글)
		public String illustrator = null; // 그림작가 name (성명=영문=한글)
		public String snss_cts = null;
		public String fstry_draw_exps_yn = null; // 콘테 (Y,N)
		public String fstry_fam_role_exps_yn = null; // 역할배치도 (Y,N)
		public String fstry_role_plyg_exps_yn = null; // 역할 플레잉 (Y,N)
		public String fstry_spch_exps_yn = null; // 대본 (Y,N)

		public String end_img_path = null;
		public String prd_typ_cd = null;
		public String asis_prd_typ_cd = null;
		public String prd_prc_id = null;
		/**
		 * Prices and VAT amounts are strings. Any arithmetic needs parsing, and a missing key
		 * leaves null rather than zero.
		 */
		public String prd_prc = null;
		public String prd_prc_vat = null;
		public String sale_prc = null;
		public String sale_prc_vat = null;
		public String audio_lag_typ_cd = null;

		/**
		 * An inner class like SSMStilCut, so code creates it through an enclosing
		 * SSMSynopsisContentItem instance; SSMUkeyProductItem works the same way.
		 */
		public class SSMPosBgImageItem {
			public String img_path = null;
		}

		public class SSMUkeyProductItem {
			public String ukey_prd_id = null;
		}

	}

	/**
	 * One purchase offer. Ids, dates, prices and Y/N flags are all strings, and readers compare or
	 * parse them themselves.
	 */
	public static class SSMPurcharesItem {

		public String prd_prc_id = null;
		public String prd_typ_cd = null;
		public String dsc_typ_cd = null;
		public String asis_prd_typ_cd = null;
		public String sale_prc = null;
		public String use_yn = null;
		public String epsd_id = null;
		public String ppm_orgnz_fr_dt = null;
		public String purc_wat_to_dt = null;
		public String nscrn_yn = null;
		public String prd_prc_to_dt = null;
		public String expire_prd_prc_dt = null;
		public String sale_prc_vat = null;
		public String prd_prc = null;
		public String epsd_rslu_id = null;
		public String rslu_typ_cd = null;
		public String possn_yn = null;
		public String prd_prc_fr_dt = null;
		public String ppm_orgnz_to_dt = null;
		public String purc_pref_rank = null;
		public String next_prd_prc_fr_dt = null;
		public String next_free_prd_prc_fr_dt = null;
		public String next_prd_prc_typ_cd = null;
		public String next_sale_prc_vat = null;
		public String lag_capt_typ_cd = null;
		public String prd_prc_vat = null;
		public String sris_id = null;
		public String lag_capt_typ_exps_yn = null;
		public String brcast_avl_perd_yn = null;

		public String ppm_free_join_perd_cd; // 할인기간 코드
		public String ppm_free_join_yn; // 무료가입 연동 여부
		public String ppm_prd_nm; // 정액 상품명
		public String ppm_prd_typ_cd; // 정액 상품코드
		public String ppm_grid_icon_img_path; // 상세페이지 리스트 정액제 아이콘 이미지
		public String ppm_synop_icon_img_path; // 상세페이지 상단 정액제 아이콘 이미지
		public String purc_wat_dd_cnt; // 회차별 시청일수 값
		public String purc_wat_dd_fg_cd; // 회차별 시청일수 구분자
		public String mob_mda_capt_yn; //자막 구분값 y, n
		/**
		 * Each entry is kept as the raw string the server sent, not parsed into an object.
		 */
		public ArrayList<String> poc_det_typ_cd_list; // 할인상품 정보
	}

	/**
	 * A plain static holder of three string fields. The Y/N values noted in its comments are not
	 * checked.
	 */
	public static class pocDetailTypeCode { // 할인기간코드
		public String sale_tgt_fg_yn; // 신규가입 여부(Y: 가입대상, N: 가입불가)
		public String ppm_free_join_perd_cd;
		public String ppm_free_join_yn;
	}

	/**
	 * sort_seq is a string, so a plain string sort puts "10" before "2"; parse it to order people
	 * numerically.
	 */
	public static class SSMPeopleItem {
		public String prs_id = null;
		public String img_path = null;
		public String prs_nm = null;
		public String prs_role_nm = null;
		public String prs_plrl_nm = null;
		public String brth_ymd = null;
		public String rslu_typ_cd = null;
		public String prs_role_cd = null;
		public String sort_seq = null;
	}

	/**
	 * Shares many keys with SSMPurcharesItem but is a separate type that adds keys such as
	 * sale_tgt_fg_yn, svc_to_dt and dist_sts_cd. Instances of one type cannot be assigned to
	 * fields of the other.
	 */
	public static class SSMProductsItem {
		public String asis_prd_typ_cd;
		public String dist_sts_cd;
		public String epsd_id;
		public String expire_prd_prc_dt;
		public String next_free_prd_prc_fr_dt;
		public String next_prd_prc_fr_dt;
		public String next_prd_prc_typ_cd;
		public String next_sale_prc_vat;
		public String nscrn_yn;
		public ArrayList<String> poc_det_typ_cd_list;
		public String possn_yn;
		public String ppm_orgnz_fr_dt;
		public String ppm_orgnz_to_dt;
		public String prd_prc;
		public String prd_prc_fr_dt;
		public String prd_prc_id;
		public String prd_prc_to_dt;
		public String prd_prc_vat;
		public String prd_typ_cd;
		public String purc_wat_dd_cnt;
		public String purc_wat_dd_fg_cd;
		public String purc_wat_to_dt;
		public String rslu_typ_cd;
		public String sale_prc;
		public String sale_prc_vat;
		public String sale_tgt_fg_yn;
		public String svc_to_dt;
		public String use_yn;
		public String epsd_rslu_id = null;
		public String purc_pref_rank = null;
		public String brcast_avl_perd_yn = null;
	}

	/**
	 * Unlike its static siblings, this is an inner class of ResponseEUXP_010. Creating one in code
	 * therefore needs a response instance (response.new SSMCornerItem()), even though the field
	 * that holds the list sits in the static SSMSynopsisContentItem.
	 */
	public class SSMCornerItem {
		public String cnr_id = null;
		public String cnr_nm = null;
		public String epsd_rslu_id = null;
		public String img_path = null;
		public String wat_fr_byte_val = null;
		public String tmtag_fr_tmsc = null;
		public String sort_seq = null;
		public String cnr_grp_id = null;
		public String cnr_btm_nm = null;
		public String cnr_typ_cd = null;
	}

	/**
	 * Has the same fields as SSMSpecialItem plus epsd_id, so the two types are not
	 * interchangeable.
	 */
	public static class SSMPreview {
		public String epsd_id;
		public String prd_prc_id = null;
		public String pcim_addn_typ_nm = null;
		public String epsd_rslu_id = null;
		public String img_path = null;
		public String title = null;
		public String play_tms_val = null;
		public String rtsp_cnt_url = null;
	}

	public static class SSMSpecialItem {
		public String prd_prc_id = null;
		public String pcim_addn_typ_nm = null;
		public String epsd_rslu_id = null;
		public String img_path = null;
		public String title = null;
		public String play_tms_val = null;
		public String rtsp_cnt_url = null;
	}

	/**
	 * Strings throughout except isQuiz. isQuiz has no Expose annotation, so Gson reads a JSON
	 * isQuiz key if one is present; otherwise it stays false.
	 */
	public static class SSMSeriesItem {
		public String ai_rank;
		public String ai_scene;
		public String ai_shopping_yn;
		public String brcast_avl_perd_yn;
		public String brcast_exps_dy;
		public String brcast_tseq_nm;
		public String cacbro_yn;
		public String dist_sts_cd;
		public String epsd_id;
		public String epsd_snss_cts;
		public String expire_prd_prc_dt;
		public String next_free_prd_prc_fr_dt;
		public String next_prd_prc_fr_dt;
		public String next_prd_prc_typ_cd;
		public String next_sale_prc_vat;
		public String play_tms_val;
		public String poster_filename_h;
		public String poster_filename_v;
		public String prd_prc_to_dt;
		public String sale_prc_vat;
		public String sort_seq;
		public String sris_id;
		public String sub_title;
		public String svc_fr_dt;
		public String svc_to_dt;
		public boolean isQuiz = false;
	}

	public static class SSMSeasonItem {
		public String ai_shopping_yn;
		public String epsd_id;
		/**
		 * A primitive boolean that defaults to false. Under an Expose-honouring Gson it is never
		 * read from or written to JSON, so only code changes it.
		 */
		@Expose(deserialize = false, serialize = false)
		public boolean isSelect;
		public String sort_seq;
		public String sris_id;
		public String sson_choic_nm;
	}

	/**
	 * ott_products is null when the JSON omits it, so iterate it only after a null check.
	 */
	public static class ottItem {
		public String ott_id;
		public String ott_typ_cd;

		public ArrayList<ottProductItem> ott_products;
	}

	public static class ottProductItem {
		public String ott_prd_typ_cd;
		public String ott_sale_prc;
	}

	public static class genreItem {
		public String gnr_id;
		public String meta_gnr_nm;
		public String req_gnr_yn;
	}

	/**
	 * Every field is a String, including is_compound_prd, lim_lvl_yn and the price and VAT values,
	 * so flags and amounts need explicit comparison or parsing.
	 */
	public static class BannersItem {
		public String menu_nm;
		public String bnr_typ_cd;
		public String bnr_epsd_rslu_id;
		public String bnr_det_typ_cd;
		public String exps_rslu_cd;
		public String bnr_on_img_path;
		public String bnr_off_img_path;
		public String bnr_expl;
		public String synon_typ_cd;
		public String shcut_epsd_id;
		public String shcut_sris_id;
		public String shcut_menu_id;
		public String call_typ_cd;
		public String call_url;
		public String is_compound_prd;
		public String prd_typ_cd;
		public String prd_prc_id;
		public String lim_lvl_yn;
		public String asis_prd_typ_cd;
		public String scn_mthd_cd;
		public String prd_prc;
		public String prd_prc_vat;
		public String sale_prc;
		public String sale_prc_vat;
		public String cw_call_id_val;
		public String vas_svc_id;
		public String vas_itm_id;
		public String epsd_id;
		public String cnts_typ_cd;
	}

	/**
	 * Element type of epsd_rslu_info. The string fields default to null or are left unset, which
	 * behaves the same.
	 */
	public static class SSMSynopsisEpsdItemGSON {

		public String epsd_rslu_id = null;
		public String mda_file_path = null;
		public String rtsp_cnt_url = null;
		public String rslu_typ_cd = null;
		public String matl_sts_cd = null;
		public String prd_prc_fr_dt = null;
		public String prd_prc_to_dt = null;

		public String mtx_capt_yn;
		public String mtx_capt_svc_file_path;
		public String ai_capt_yn;
		public String capt_yn;
		public String ai_capt_svc_file_path;
		public String capt_svc_file_path;
		public String lag_capt_typ_cd;
		/**
		 * A list of the inner SSMCaptionItemGSON type, and null when the key is absent.
		 */
		public ArrayList<SSMCaptionItemGSON> capt_lans;

		public String encd_piqu_typ_cd;
		public String possn_yn;
		public String preview_time;
		public String openg_tmtag_tmsc;
		public String endg_tmtag_tmsc;
		/**
		 * An inner class, so code creates it through an enclosing SSMSynopsisEpsdItemGSON
		 * instance.
		 */
		public class SSMCaptionItemGSON {
			public String capt_lag_fg_cd;
			public String mtx_capt_bas_yn;
		}

	}

	public static class SiteReviewItem {

		public String sris_id;
		public String like_rate;
		public ArrayList<btvPointInfo> btv_pnt_info;
		public ArrayList<siteItem> sites;
		public ArrayList<prizeHistory> prize_history;
		/**
		 * Typed as tdmbItem, which is declared as a sibling at the end of ResponseEUXP_010 rather
		 * than inside SiteReviewItem.
		 */
		public tdmbItem tmdb_pnt_info;

		public static class btvPointInfo {
			public String btv_pnt;
			public String btv_like_rate;
			public String btv_like_ncnt;
			public String btv_ngood_rate;
			public String btv_ngood_ncnt;
		}

		public static class prizeHistory {
			public String awrdc_nm;
			public String prize_yr;
			public String prize_dts_cts;
			public String rep_yn;
		}

		public static class siteItem {
			public String avg_pnt;
			public String bas_pnt;
			public String site_nm;
			public String site_cd;
			public String review_cnt;
			/**
			 * dist_info and reviews share the reviewItem type, so each entry carries the same four
			 * fields, and any key the JSON omits stays null.
			 */
			public ArrayList<reviewItem> dist_info;
			public ArrayList<reviewItem> reviews;
		}

		public static class reviewItem {
			public String dist_rate;
			public String review_ctsc;
			public String pnt;
			public String prs_nm;
		}
	}

	/**
	 * Two string values, both null when the JSON omits them.
	 */
	public static class tdmbItem {
		public String tmdb_pnt;
		public String tmdb_pnt_user_ncnt;
	}

}
