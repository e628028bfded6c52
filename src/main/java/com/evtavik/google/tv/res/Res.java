/*
 * Keeps a static catalogue of image handles, each pairing a FileManager file type with a file
 * name, and turns them into Android drawables, state lists, files and view backgrounds. A handle
 * only records where an image lives; pixels are fetched through the FileManager singleton when
 * getDrawable or getFile is called, never when the catalogue is built. The varargs helpers read
 * images in the order normal, focused, selected, checked and build a StateListDrawable from them,
 * which setBackground and setImageDrawable then put on a view. Channel logos take a second route:
 * an AVDvbService image path is cut at its first '|', given a ChanLogoPrefix value in front and
 * loaded from the UPDATE file type. The state arrays and the Image objects are shared, mutable
 * statics, so a change to either is seen by every later caller.
 */
package com.evtavik.google.tv.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.TVSManager;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves only as a holder of static members; it has no instance fields. The nested classes group
 * handles by how they are used: drawable entries are decoded into Drawables, and animatedWebp
 * entries are handed out as Files.
 */
public class Res {

	/**
	 * Tag passed to every LogUtil call in this class, so the error lines from setBackground and
	 * setBG and the debug lines from the channel-logo lookups can be filtered together.
	 */
	public static final String LOGD = "Res";
	
	/**
	 * SOURCE retention means the annotation itself is gone after compilation. Only its String
	 * constants matter at run time, and they are used as plain strings: getChanLogo puts one of
	 * them directly in front of a channel's image path.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ChanLogoPrefix {
        /**
         * Example: with GRAY and an image path of logo.png, getChanLogo asks FileManager for
         * gray_logo.png under the UPDATE type. WHITE is the prefix used when a caller gives none,
         * and each value carries its own trailing underscore because the prefix and path are
         * joined with no separator.
         */
        String GRAY = "gray_";
        String WHITE = "white_";
        String COLOR = "color_";
	}
	
	/**
	 * Each field is created once, when this nested class is first initialized, and only stores a
	 * type and a name. No file is opened until a handle reaches getDrawable, setBackground,
	 * setImageDrawable or getFile. Callers use the field names as keys, but a field name need not
	 * equal its file name, as several entries below show.
	 */
	public static final class drawable {
		/**
		 * The first argument picks which FileManager file group the name is resolved in, and the
		 * name, extension included, is passed over unchanged. Most entries here use DEFAULT; only
		 * a few use STYLE or UPDATE.
		 */
		public static final Image pop_body_head = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_body_head.9.png");
		public static final Image pop_btn_confirm_dim = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_btn_confirm_dim.9.png");
		public static final Image pop_input_dim = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_input_dim.9.png");
		/**
		 * The field name and the file it loads differ here: bg_0227_fin resolves to bg_silver.png.
		 * When tracing which image a screen shows, search by the file string as well as by the
		 * field name.
		 */
		public static final Image bg_0227_fin = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_silver.png");
		public static final Image input_bg_bright_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "input_bg_bright_nor.9.png");
		public static final Image btn_bg_basic_dark_dis = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_basic_dark_dis.9.png");
		public static final Image ic_input_certification_error = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_input_certification_error.png");
		/**
		 * One of the few STYLE entries. In this popup family the focused variants are STYLE while
		 * the dim, body and input images stay DEFAULT, so changing the type here changes the file
		 * group FileManager searches for this one image only.
		 */
		public static final Image pop_btn_confirm_foc = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "pop_btn_confirm_foc.9.png");
		public static final Image pop_input_foc = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "pop_input_foc.9.png");
		public static final Image img_zemkids_guide_bubble_foxstar_end = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_guide_bubble_foxstar_end.png");
		public static final Image img_zemkids_security_bubble_foxstar = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_zemkids_security_bubble_foxstar.png");
		public static final Image img_kids_guide_character_foxstar_end = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_character_foxstar_end.png");
		public static final Image thumbnail_default_land = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "thumbnail_default_land.png");
		public static final Image thumbnail_default_port = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "thumbnail_default_port.png");
		/**
		 * The file string carries a numeric tail that the field name drops, so
		 * channel_default_img_block loads channel_default_img_block_530.png. The string, not the
		 * field name, is what FileManager looks up.
		 */
		public static final Image channel_default_img_block = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_default_img_block_530.png");
		public static final Image channel_default_img_protection = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_default_img_protection_530.png");
		public static final Image channel_default_img_restrict = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_default_img_restrict_530.png");
		public static final Image channel_default_img_notjoin = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_default_img_notjoin_530.png");
		public static final Image channel_default_img_loading = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_default_img_loading.png");
		/**
		 * Another field whose name does not match its file: audiochannel_PIP_Scramble loads
		 * channel_default_img_audio_530.png.
		 */
		public static final Image audiochannel_PIP_Scramble = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_default_img_audio_530.png");
		public static final Image channel_default_img_uhd = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_default_img_uhd_530.png");
		public static final Image voice_search_default_protection_land = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "voice_search_default_protection_land.png");
		public static final Image vota_rtt_setting_mic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_mic_vota_setting.png");
		public static final Image scramble_bg = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "scramble_bg.png");
		public static final Image bg_default_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_default_2.jpg");
		public static final Image bg_senior_service = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_senior_service.png");
		public static final Image bg_resolution = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_resolution.png");
		public static final Image img_search_ime_change = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_change.png");
		public static final Image img_search_ime_kr_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_kr_foc.png");
		public static final Image img_search_ime_en_up_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_en_up_foc.png");
		public static final Image img_search_ime_en_low_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_en_low_foc.png");
		public static final Image img_search_ime_num_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_num_foc.png");
		public static final Image img_search_ime_s1_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_s1_foc.png");
		public static final Image img_search_ime_s2_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_s2_foc.png");
		public static final Image img_search_ime_kr_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_kr_nor.png");
		public static final Image img_search_ime_en_up_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_en_up_nor.png");
		public static final Image img_search_ime_en_low_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_en_low_nor.png");
		public static final Image img_search_ime_num_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_num_nor.png");
		public static final Image img_search_ime_s1_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_s1_nor.png");
		public static final Image img_search_ime_s2_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_search_ime_s2_nor.png");
		public static final Image img_authentication_age_7 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_authentication_age_7.png");
		public static final Image img_authentication_age_12 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_authentication_age_12.png");
		public static final Image img_authentication_age_15 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_authentication_age_15.png");
		public static final Image img_authentication_age_19 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_authentication_age_19.png");
		/**
		 * The file name contains a space, ic_safety settings_541.png, and is handed to FileManager
		 * exactly as written, so a renamed file on disk needs this string changed to match.
		 */
		public static final Image ic_safety_settings_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_safety settings_541.png");
		public static final Image booting_unpaid_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "booting_unpaid_541.jpg");
		public static final Image booting_stop_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "booting_stop_541.jpg");
		public static final Image booting_cancel_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "booting_cancel_541.jpg");
		public static final Image booting_available_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "booting_available_541.jpg");
		public static final Image info_ch_favorite = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "info_ch_favorite.png");
		public static final Image arrow_epg_scroll_updown = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "arrow_epg_scroll_updown.png");
		public static final Image arrow_epg_scroll_updown_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "arrow_epg_scroll_updown_2.png");
		public static final Image arrow_epg_scroll_updown_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "arrow_epg_scroll_updown_536.png");
		public static final Image ic_epg_cc_sel_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_cc_sel_536.png");
		public static final Image ic_epg_alarm_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_alarm_nor_536.png");
		public static final Image ic_epg_alarm_sel_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_alarm_sel_536.png");
		public static final Image ic_epg_cc_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_cc_nor_536.png");
		public static final Image img_livetv_epg_zem = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_livetv_epg_zem.png");
		public static final Image ic_epg_description_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_description_nor_536.png");
		public static final Image ic_epg_description_sel_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_description_sel_536.png");
		public static final Image ic_epg_language_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_language_nor_536.png");
		public static final Image ic_epg_language_sel_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_language_sel_536.png");
		public static final Image ic_epg_more_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_more_nor_536.png");
		public static final Image ic_epg_more_sel_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_more_sel_536.png");
		public static final Image ic_epg_setting_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_setting_nor_536.png");
		public static final Image ic_epg_setting_sel_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_setting_sel_536.png");
		public static final Image ic_epg_sign_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_sign_nor_536.png");
		public static final Image ic_epg_sign_sel_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_sign_sel_536.png");
		public static final Image ic_setting_language = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_language.png");
		public static final Image ic_setting_description = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_description.png");
		public static final Image ic_setting_sign = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_sign.png");
		public static final Image arrow_live_next_channel_3 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "arrow_live_next_channel_3.png");
		public static final Image flag_dar_age_7_n = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_dar_age_7_n_536.png");
		public static final Image flag_dar_age_12_n = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_dar_age_12_n_536.png");
		public static final Image flag_dar_age_15_n = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_dar_age_15_n_536.png");
		public static final Image flag_dar_age_19_n = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_dar_age_19_n_536.png");
		public static final Image flag_dar_age_all_n = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_dar_age_all_n_536.png");
		public static final Image flag_ch_lock = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_lock.png");
		public static final Image ic_lock_pri = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_lock_pri.png");
		public static final Image flag_ch_not_included = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_not_included.png");
		public static final Image flag_ch_protection = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_protection.png");
		public static final Image ic_alarm = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_alarm.png");
		public static final Image ic_epg_clock_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_clock_2.png");
		public static final Image bigbg_mini_epg_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bigbg_mini_epg_2.png");
		public static final Image flag_ch_protection_w = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_protection_w.png");
		public static final Image flag_ch_not_included_w = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_not_included_w.png");
		public static final Image bg_mini_epg_1 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_mini_epg_1_524.png");
		public static final Image bg_mini_epg_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_mini_epg_2_524.png");
		public static final Image bg_mini_epg_3 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_mini_epg_3_524.png");
		public static final Image ic_epg_vodplay = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_vodplay.png");
		public static final Image ic_epg_menu = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_menu.png");
		public static final Image ic_epg_setting = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_setting.png");
		public static final Image ic_epg_vodplay_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_vodplay_foc.png");
		public static final Image ic_epg_menu_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_menu_foc.png");
		public static final Image ic_epg_setting_foc_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_epg_setting_foc_530.png");
		public static final Image bg_epg_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_epg_foc.png");
		public static final Image flag_ch_favorite_nor_w = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_favorite_nor_w.png");
		public static final Image ic_livetv_protect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_livetv_protect.png");
		public static final Image ic_livetv_pay = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_livetv_pay.png");
		public static final Image bg_dca_foc_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_dca_foc_2.png");
		public static final Image img_tooltip_tri_down = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_tooltip_tri_down.png");
		/**
		 * popup_bottom_btn_n names the same file as pop_btn_confirm_dim but is a separate Image
		 * object, so setSize or a direct write to its fields changes only this handle and leaves
		 * the other untouched.
		 */
		public static final Image popup_bottom_btn_n = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_btn_confirm_dim.9.png");
		public static final Image popup_error_internet = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "popup_error_internet_530.png");
		public static final Image ar_popup_banner_r = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ar_popup_banner_r.png");
		/**
		 * Same file and STYLE type as pop_btn_confirm_foc. Passing popup_bottom_btn_n and this
		 * handle to the varargs getDrawable gives a button background with a normal look and a
		 * focused look.
		 */
		public static final Image popup_bottom_btn_f = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "pop_btn_confirm_foc.9.png");
		/**
		 * input_s shares pop_input_foc.9.png and the STYLE type with pop_input_foc, again as an
		 * independent object.
		 */
		public static final Image input_s = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "pop_input_foc.9.png");
		public static final Image bg_popup_portion = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_popup_portion.9.png");
		public static final Image btn_bg_shadow_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_shadow_foc.9.png");
		public static final Image btn_bg_basic_dark_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_basic_dark_nor.9.png");
		public static final Image bg_popup_dark = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "popup_bg_2.9.png");
		public static final Image img_agree_nugu_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_agree_nugu_2.png");
		public static final Image ic_toastpopup_error_524 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_toastpopup_error_524.png");
		public static final Image ic_alert_error = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_alert_error.png");
		public static final Image img_eventpopup_bg = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_eventpopup_bg.png");
		public static final Image img_eventpopup_3case_533 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_eventpopup_3case_533.png");
		public static final Image img_popup_bg_shadow = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_popup_bg_shadow.png");
		public static final Image ic_remote_signal = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_remote_signal.png");
		public static final Image ic_remote_connected = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_remote_connected.png");
		public static final Image ic_remote_disconnected = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_remote_disconnected.png");
		public static final Image img_remote_connected_mic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_remote_connected_mic.png");
		public static final Image ic_gnb_home = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_gnb_home.png");
		public static final Image ic_stb_distance = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_stb_distance.png");
		public static final Image img_key_home = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_home.png");
		public static final Image ic_internet = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_internet.png");
		public static final Image ic_litepopup_remote_home_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_litepopup_remote_home_530.png");
		public static final Image ic_litepopup_battery_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_litepopup_battery_530.png");
		public static final Image img_popup_smarttv_icon = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_popup_smarttv_icon.png");
		public static final Image ic_litepopup_wifi_error_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_litepopup_wifi_error_530.png");
		public static final Image img_popup_smarttv_remote = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_popup_smarttv_remote.png");
		public static final Image img_key_smarttv = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_smarttv.png");
		public static final Image ic_earphone = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_earphone.png");
		public static final Image img_toastpopup_jempen = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_toastpopup_jempen.9.png");
		public static final Image bg_toastpopup_jempen = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_toastpopup_jempen.png");
		public static final Image ic_litepopup_battery_charge_534 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_litepopup_battery_charge_534.png");
		public static final Image ic_litepopup_battery_full_534 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_litepopup_battery_full_534.png");
		public static final Image kids_ic_battery_charge = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "kids_ic_battery_charge.png");
		public static final Image kids_ic_battery_full = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "kids_ic_battery_full.png");
		/**
		 * check_off and check_on are DEFAULT, while their focused counterparts check_off_p and
		 * check_on_p below are STYLE. For example getDrawable(context, check_off, check_off_p)
		 * yields a state list that shows pop_uncheck_foc.png when focused and pop_uncheck_dim.png
		 * otherwise for an enabled view.
		 */
		public static final Image check_off = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_uncheck_dim.png");
		public static final Image check_on = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_check_dim.png");
		public static final Image channel_pack_btn_n = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_menubtn2_nor.9.png");
		public static final Image check_off_p = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "pop_uncheck_foc.png");
		public static final Image check_on_p = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "pop_check_foc.png");
		public static final Image channel_pack_btn_f = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "pop_menubtn2_fov.9.png");
		public static final Image popup_title_bar = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "popup_title_bar.9.png");
		public static final Image pop_ch_text = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_ch_text.png");
		public static final Image channel_pip_default_img_restrict = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_pip_default_img_restrict.png");
		public static final Image channel_pip_default_img_notjoin = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_pip_default_img_notjoin.png");
		public static final Image channel_pip_default_img_audio = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_pip_default_img_audio.png");
		public static final Image channel_pip_default_img_protection = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "channel_pip_default_img_protection.png");
		public static final Image info_shortcut = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "info_shortcut.png");
		public static final Image img_key_prev_red = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_prev_red.png");
		public static final Image ic_general_arrow_right = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_general_arrow_right.png");
		public static final Image ic_arrow_def_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_def_2.png");
		public static final Image bg_multiview_menu = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_multiview_menu.png");
		public static final Image img_setting_multiview_fill = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_multiview_fill_2.png");
		public static final Image flag_ch_favorite_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_favorite_nor.png");
		public static final Image flag_ch_favorite_def = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_favorite_def.png");
		public static final Image ic_star_outlined = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_star_outlined.png");
		public static final Image flag_ch_favorite_sel_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_favorite_sel_2.png");
		public static final Image flag_ch_favorite_nor_536 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_favorite_nor_536.png");
		public static final Image flag_ch_block_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_ch_block_nor.png");
		public static final Image ic_badge_multiview_l = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_badge_multiview_l.png");
		public static final Image ic_badge_multiview_m = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_badge_multiview_m.png");
		public static final Image ic_mymulti_check_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_mymulti_check_nor.png");
		public static final Image ic_progress_loading = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_progress_loading.png");
		public static final Image img_mymulti_screen_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_mymulti_screen_nor.png");
		public static final Image img_mymulti_screen_turn = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_mymulti_screen_turn.png");
		public static final Image mask = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "mask.png");
		/**
		 * These five multiview names end in an underscore before .png so that setSize has a suffix
		 * slot to fill: img_multiview_block_.png with ImageSize.L becomes
		 * img_multiview_block_l.png. setSize rewrites this shared static object, so every later
		 * user of the field sees the resized name.
		 */
		public static final Image img_multiview_block_ = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_block_.png");
		public static final Image img_multiview_uhd_ = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_uhd_.png");
		public static final Image img_multiview_age_ = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_age_.png");
		public static final Image img_multiview_paid_ = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_paid_.png");
		public static final Image img_multiview_protect_ = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_protect_.png");
		/**
		 * The region images exist in three sizes with their own fields. setSize on one of them
		 * swaps the part after the last underscore, so img_multiview_region_l with ImageSize.S
		 * becomes img_multiview_region_s.png, the same file as img_multiview_region_s two lines
		 * below.
		 */
		public static final Image img_multiview_region_l = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_region_l.png");
		public static final Image img_multiview_region_m = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_region_m.png");
		public static final Image img_multiview_region_s = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_multiview_region_s.png");
		public static final Image ic_loading = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_loading.png");
		public static final Image tooltip_vod_multi_1_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "tooltip_vod_multi_1.png");
		public static final Image bg_nugu_search_result = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_nugu_search_result.png");
		public static final Image btn_bg_shadow_520_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_shadow_520_foc.9.png");
		public static final Image icon_nugu_mic_chips = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "icon_nugu_mic_chips.png");
		public static final Image bg_live_notice_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_live_notice_nor.9.png");
		public static final Image bg_live_notice_logo = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_live_notice_logo.9.png");
		public static final Image bg_live_notice_disaster = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_live_notice_disaster.9.png");
		public static final Image bg_live_notice = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_live_notice.9.png");
		public static final Image subtitle_line = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "subtitle_line.9.png");
		public static final Image subtitle_repeat_close = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "subtitle_repeat_close.png");
		/**
		 * subtitle_list_foc is the only subtitle entry with the STYLE type; subtitle_line and
		 * subtitle_repeat_close stay DEFAULT.
		 */
		public static final Image subtitle_list_foc = new Image(FileManager.IMAGE_FILE_TYPE.STYLE, "subtitle_list_foc.png");
		public static final Image pop_img_rmt_lock = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_img_rmt_lock.png");
		public static final Image pop_img_rmt_unlock = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "pop_img_rmt_unlock.png");
		public static final Image img_key_blue = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_blue.png");
		public static final Image img_key_exit = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_exit.png");
		public static final Image img_key_mic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_mic.png");
		public static final Image ic_key_red = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_key_red.png");
		public static final Image img_key_red = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_red.png");
		public static final Image img_key_cancel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_cancel.png");
		public static final Image bg_voice_half_dim = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_voice_half_dim.png");
		public static final Image img_nugu_connect_step_520 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_nugu_connect_step_520.png");
		public static final Image img_nugu_connect_step_albert = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_nugu_connect_step_albert.png");
		public static final Image img_nugu_disconnect_s = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_nugu_disconnect_s.png");
		public static final Image img_albert_disconnect_s = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_albert_disconnect_s.png");
		public static final Image img_albert_nugu_connect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_albert_nugu_connect.png");
		public static final Image img_albert_connect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_albert_connect.png");
		public static final Image img_albert_disconnect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_albert_disconnect.png");
		public static final Image bg_voice_pip = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_voice_pip.png");
		public static final Image ic_key_bri_mic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_key_bri_mic.png");
		public static final Image img_channel_default = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_default.png");
		public static final Image img_channel_paid = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_paid.png");
		public static final Image img_channel_age = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_age.png");
		public static final Image img_channel_block = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_block.png");
		public static final Image img_channel_protect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_protect.png");
		public static final Image img_channel_restrict = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_restrict.png");
		public static final Image img_channel_miniview = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_miniview.png");
		public static final Image img_channel_default_audio_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_default_audio_541.png");
		public static final Image img_channel_next = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_next.png");
		public static final Image combined_shape = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "combined_shape.png");
		public static final Image test_light = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "light.png");
		public static final Image radio_che_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_che_foc.png");
		public static final Image radio_unc_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_unc_foc.png");
		public static final Image radio_dar_che_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_dar_che_nor.png");
		public static final Image radio_dar_unc_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_dar_unc_nor.png");
		public static final Image radio_dar_dis = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_dar_dis.png");
		public static final Image ic_mic_color = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_mic_color.png");
		public static final Image livetv_future_channel_block_bg_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "livetv_future_channel_block_bg_2.png");
		public static final Image radio_foc_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_bri_che_nor.png");
		public static final Image radio_def_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_def_530.png");
		public static final Image img_radio_selected_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_radio_selected_nor.png");
		public static final Image img_radio_selected_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_radio_selected_foc.png");
		public static final Image img_radio_enabled_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_radio_enabled_nor.png");
		public static final Image img_radio_enabled_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_radio_enabled_foc.png");
		public static final Image img_radio_disabled = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_radio_disabled.png");
		public static final Image radio_sel_foc_s = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_sel_foc_s.png");
		public static final Image radio_def_foc_s = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_def_foc_s.png");
		public static final Image radio_dis_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "radio_dis_2.png");
		public static final Image btn_live_sub_tooltip_def = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_live_sub_tooltip_def.png");
		public static final Image btn_live_sub_tooltip_sel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_live_sub_tooltip_sel.png");
		public static final Image btn_setting_sub_tooltip_def = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_sub_tooltip_def.png");
		public static final Image btn_setting_sub_tooltip_sel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_sub_tooltip_sel.png");
		public static final Image ic_setting_def = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_def.png");
		public static final Image ic_setting_sel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_sel.png");
		public static final Image img_setting_sub_bg = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_sub_bg.png");
		public static final Image ic_setting_color_check = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_color_check.png");
		public static final Image img_warning = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_warning.png");
		public static final Image flag_audio_book_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_audio_book_nor.png");
		public static final Image flag_audio_book_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_audio_book_foc.png");
		public static final Image flag_audio_dj_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_audio_dj_nor.png");
		public static final Image flag_audio_dj_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_audio_dj_foc.png");
		public static final Image ic_my_play_pri = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_my_play_pri.png");
		public static final Image ic_audio_cd = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_audio_cd.png");
		public static final Image img_vchannel_logo_music = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vchannel_logo_music.png");
		public static final Image img_vodch_loading = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vodch_loading.png");
		public static final Image img_vodch_loading_error = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vodch_loading_error.png");
		public static final Image img_channel_vodch = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_channel_vodch.png");
		public static final Image arrow_block = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "arrow_block.png");
		public static final Image ic_page_arrow_right = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_page_arrow_right.png");
		public static final Image ic_page_arrow_left = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_page_arrow_left.png");
		public static final Image ic_arrow_block_wh_lt = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_block_wh_lt.png");
		public static final Image ic_arrow_block_wh_rt = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_block_wh_rt.png");
		public static final Image arrow_player_down = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "arrow_player_down.png");
		public static final Image ocean_arrow_option_534 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ocean_arrow_option_534.png");
		public static final Image bg_popup = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_popup.png");
		public static final Image ic_key_tcom_menu_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_key_tcom_menu_2.png");
		public static final Image inside_all_default = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "inside_all_default.png");
		public static final Image inside_bar_solid = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "inside_bar_solid.png");
		public static final Image ic_synop_inside_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_synop_inside_530.png");
		public static final Image img_vod_inside_person = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vod_inside_person.png");
		public static final Image img_vod_inside_product = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vod_inside_product.png");
		public static final Image img_vod_inside_music = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vod_inside_music.png");
		public static final Image img_default_logo_gray = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_default_logo_gray.png");
		public static final Image ic_floating_front = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_floating_front.png");
		public static final Image img_key_prev = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_prev.png");
		public static final Image img_key_next = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_next.png");
		public static final Image btn_bg_basic_white_dis = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_basic_white_dis.9.png");
		public static final Image btn_bg_basic_white_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_basic_white_nor.9.png");
		public static final Image btn_bg_setting_sel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_setting_sel.png");
		public static final Image btn_bg_shadow_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_bg_shadow_nor.9.png");
		public static final Image img_kids_guide_bubble_pororo_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_bubble_pororo_basic.png");
		public static final Image img_kids_guide_bubble_carrie_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_bubble_carrie_basic.png");
		public static final Image img_kids_guide_bubble_kongsuni_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_bubble_kongsuni_basic.png");
		public static final Image img_kids_guide_bubble_octonauts_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_bubble_octonauts_basic.png");
		public static final Image img_kids_guide_bubble_pinkfong_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_bubble_pinkfong_basic.png");
		public static final Image img_kids_guide_character_pororo_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_character_pororo_basic.png");
		public static final Image img_kids_guide_character_carrie_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_character_carrie_basic.png");
		public static final Image img_kids_guide_character_kongsuni_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_character_kongsuni_basic.png");
		public static final Image img_kids_guide_character_octonauts_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_character_octonauts_basic.png");
		public static final Image img_kids_guide_character_pinkfong_basic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_guide_character_pinkfong_basic.png");
		public static final Image img_setting_multiview1_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_multiview1_541.png");
		public static final Image img_setting_multiview2_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_multiview2_541.png");
		public static final Image btn_setting_multiview_equal_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_multiview_equal_2.png");
		public static final Image btn_setting_multiview_sub_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_multiview_sub_2.png");
		public static final Image btn_setting_ratio_basic_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_ratio_basic_nor_2.png");
		public static final Image btn_setting_ratio_screen_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_ratio_screen_nor_2.png");
		public static final Image btn_setting_start_btv_532 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_start_btv_532.png");
		public static final Image btn_setting_start_kids_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_start_kids_foc_3.png");
		public static final Image btn_setting_start_last_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_start_last_foc_3.png");
		public static final Image btn_setting_start_last_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_start_last_nor_3.png");
		public static final Image btn_setting_start_last_532 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_start_last_532.png");
		public static final Image btn_setting_start_senior_532 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_start_senior_532.png");
		public static final Image img_setting_btvhome_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_btvhome_541.png");
		public static final Image img_setting_livehome_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_livehome_541.png");
		public static final Image img_setting_seniorhome_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_seniorhome_541.png");
		public static final Image img_setting_number_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_number_541.png");
		public static final Image img_setting_pattern_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_pattern_541.png");
		public static final Image img_setting_originai_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_originai_541.png");
		public static final Image img_setting_ratio_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_ratio_541.png");
		public static final Image handler_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "handler_foc.png");
		public static final Image handler_record = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "handler_record.png");
		public static final Image ic_battery_bri_empty = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_battery_bri_empty.png");
		public static final Image btn_setting_cert_num_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_cert_num_nor_2.png");
		public static final Image btn_setting_cert_pattern_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_setting_cert_pattern_nor_2.png");
		public static final Image ic_input_error = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_input_error_2.png");
		public static final Image ic_key_bri_cancel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_key_bri_cancel.png");
		public static final Image ic_key_bri_out = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_key_bri_out.png");
		public static final Image icon_nugu_mic = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "icon_nugu_mic.png");
		public static final Image ic_onair = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_onair.png");
		public static final Image ic_player_del_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_player_del_foc.png");
		public static final Image ic_player_del_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_player_del_nor.png");
		public static final Image ic_player_play = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_player_play.png");
		public static final Image ic_setting_plus_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_plus_nor.png");
		public static final Image img_error_network_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_network_541.png");
		public static final Image img_error_service_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_service_530.png");
		public static final Image img_error_service_android_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_service_android_541.png");
		public static final Image img_setting_19_menu = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_19_menu_2.png");
		public static final Image img_setting_commentary = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_commentary_2.png");
		public static final Image img_setting_subtitle = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_subtitle_2.png");
		public static final Image img_setting_signlanguage = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_signlanguage_2.png");
		public static final Image ic_childsafe = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_childsafe.png");
		public static final Image img_setting_but_1 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_but_1.png");
		public static final Image img_setting_but_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_but_2.png");
		/**
		 * spin_dar_lt and spin_dar_rt load ic_list_arrow_left.png and ic_list_arrow.png, while the
		 * spin_foc pair loads the _foc versions of those same two files.
		 */
		public static final Image spin_dar_lt = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_list_arrow_left.png");
		public static final Image spin_dar_rt = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_list_arrow.png");
		public static final Image spin_foc_lt = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_list_arrow_left_foc.png");
		public static final Image spin_foc_rt = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_list_arrow_foc.png");
		public static final Image img_livetv_btvlogo = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_livetv_btvlogo.png");
		public static final Image ic_timer = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_timer.png");
		public static final Image img_cert_rcu_wheel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_cert_rcu_wheel.png");
		public static final Image img_setting_reset_step_1_520 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_reset_step_1_520.png");
		public static final Image img_setting_reset_step_2_520 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_reset_step_2_520.png");
		public static final Image img_setting_reset_step_3_520 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_reset_step_3_520.png");
		public static final Image img_lighthome_btv_circle = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_btv_circle.png");
		public static final Image img_lighthome_kids_circle = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_kids_circle.png");
		public static final Image img_lighthome_btv_circle_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_btv_circle_foc.png");
		public static final Image img_lighthome_btv_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_btv_foc.png");
		public static final Image img_lighthome_btv_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_btv_nor.png");
		public static final Image img_lighthome_kids_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_kids_foc.png");
		public static final Image img_lighthome_kids_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_kids_nor.png");
		public static final Image img_lighthome_moving_color = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_moving_color.png");
		public static final Image img_lighthome_kids_moving_color = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_kids_moving_color.png");
		public static final Image img_lighthome_bar = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_bar.png");
		public static final Image img_lighthome_blackbg = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_blackbg.png");
		public static final Image img_lighthome_tooltip = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_lighthome_tooltip.png");
		/**
		 * Names ending in .9.png, like this one, should not go through setSize, which cuts at the
		 * last underscore and always ends the name in plain .png.
		 */
		public static final Image tooltip_vod = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "tooltip_vod.9.png");
		public static final Image ic_profile_start_sel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_profile_start_sel.png");
		public static final Image ic_profile_start_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_profile_start_nor.png");
		public static final Image img_loading_sequence_m = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_loading_sequence_m.png");
		public static final Image img_loading_sequence_s = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_loading_sequence_s.png");
		public static final Image img_oksusu_wifi_connect_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_oksusu_wifi_connect_2.png");
		public static final Image img_btvplus_connect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_btvplus_connect.png");
		public static final Image img_kids_connect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kids_connect.png");
		public static final Image img_oksusu_service_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_oksusu_service_2.png");
		public static final Image img_smarthome_connect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_smarthome_connect.png");
		public static final Image img_smarthome_wifi_connect_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_smarthome_wifi_connect_2.png");
		public static final Image ic_device_plus_foc_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_device_plus_foc_2.png");
		public static final Image ic_device_plus_nor_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_device_plus_nor_2.png");
		public static final Image img_stb_conection_arrow_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_stb_conection_arrow_2.png");
		public static final Image img_stb_conection_arrow_1 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_stb_conection_arrow_1.png");
		public static final Image img_nickname_h_104 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_nickname_h_104.png");
		public static final Image img_nickname_h_74 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_nickname_h_74.png");
		public static final Image btn_nickname_h_104_small_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_nickname_h_104_small_nor.png");
		public static final Image btn_nickname_h_104_small_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_nickname_h_104_small_foc.png");
		public static final Image bg_btv_senior_service_sharenumber = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_btv_senior_service_sharenumber.png");
		public static final Image ic_arrow_menu_up_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_menu_up_nor.png");
		public static final Image ic_arrow_menu_down_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_menu_down_nor.png");
		public static final Image ic_arrow_menu_up_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_menu_up_foc.png");
		public static final Image ic_arrow_menu_down_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_menu_down_foc.png");
		public static final Image img_setting_qr_535 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_qr_535.png");
		public static final Image img_profile_default_535 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_profile_default_535.png");
		public static final Image img_profile_default = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_profile_default.png");
		public static final Image img_kakaopay_error_533 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_kakaopay_error_533.png");
		public static final Image img_profile_delete = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_profile_delete.png");
		public static final Image img_setting_alert = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_alert.png");
		public static final Image img_mobi_profile_enable = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_mobi_profile_enable.png");
		public static final Image img_bluetooth = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_bluetooth.png");
		public static final Image bg_line_shadow_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_line_shadow_foc.9.png");
		public static final Image bg_color_h_150 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_color_h_150.png");
		public static final Image smarthome_logo = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "smarthome_logo.png");
		public static final Image ime_rcu_done_dis = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ime_rcu_done_dis.png");
		public static final Image ime_rcu_cha_change_dis = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ime_rcu_cha_change_dis.png");
		public static final Image ime_bg_dca = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ime_bg_dca.png");
		public static final Image info_dca_voice = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "info_dca_voice.png");
		public static final Image ime_num_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ime_num_foc.9.png");
		public static final Image ime_rcu_bg_num_off = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ime_rcu_bg_num_off.png");
		public static final Image ime_rcu_bg_num_on = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ime_rcu_bg_num_on.png");
		public static final Image ic_search_nugu_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_search_nugu_nor.9.png");
		public static final Image ic_search_nugu_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_search_nugu_foc.9.png");
		public static final Image ic_star = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_star.png");
		public static final Image img_flag_ranking_top = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_flag_ranking_top.png");
		public static final Image flag_fav_channel_f = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_fav_channel_f.png");
		public static final Image img_flag_ranking = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_flag_ranking.png");
		public static final Image flag_channel_f = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "flag_channel_f.png");
		public static final Image bg_channel_favor_box_01_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_channel_favor_box_01_2.png");
		public static final Image bg_channel_guide_dim_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_channel_guide_dim_530.png");
		public static final Image bg_channel_ranking_box_01_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_channel_ranking_box_01_2.png");
		public static final Image ic_key_blue_wt_border = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_key_blue_wt_border.png");
		public static final Image ic_key_bri_wt_option = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_key_bri_wt_option.png");
		public static final Image img_flag_now = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_flag_now.png");
		public static final Image img_key_option = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_option.png");
		public static final Image btn_google_setting_nor_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_google_setting_nor_2.png");
		public static final Image btn_google_setting_foc_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "btn_google_setting_foc_2.png");
		public static final Image ic_recom_youtube = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_recom_youtube.png");
		public static final Image img_tvapp_shadow_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_tvapp_shadow_2.png");
		/**
		 * gnbmenu_bg_nor and gnbmenu_bg_foc are the only drawable entries of type UPDATE, the same
		 * file group that getChanLogo reads channel logos from.
		 */
		public static final Image gnbmenu_bg_nor = new Image(FileManager.IMAGE_FILE_TYPE.UPDATE, "gnbmenu_bg_nor.png");
		public static final Image gnbmenu_bg_foc = new Image(FileManager.IMAGE_FILE_TYPE.UPDATE, "gnbmenu_bg_foc.png");
		public static final Image img_voistick_con_error = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_voistick_con_error.png");
		public static final Image img_livetv_signlanguage_normal_locate = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_livetv_signlanguage_normal_locate.png");
		public static final Image img_livetv_signlanguage_normal_size = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_livetv_signlanguage_normal_size.png");
		public static final Image img_livetv_signlanguage_split = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_livetv_signlanguage_split.png");
		public static final Image img_livetv_signlanguage_split_default = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_livetv_signlanguage_split_default.png");
		public static final Image img_livetv_signlanguage_split_size = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_livetv_signlanguage_split_size.png");
		public static final Image ic_nudge_nugu_s_524 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_nudge_nugu_s_524.png");
		public static final Image ic_nudge_ok_s_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_nudge_ok_s_foc.png");
		public static final Image ic_nudge_ok_s_532 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_nudge_ok_s_532.png");
		public static final Image bg_livetv_nudge_nor_1 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_nor_1.png");
		public static final Image bg_livetv_nudge_foc_1 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_foc_1.png");
		public static final Image bg_livetv_nudge_nor_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_nor_2.png");
		public static final Image bg_livetv_nudge_foc_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_foc_2.png");
		public static final Image bg_livetv_nudge_nor_3 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_nor_3.png");
		public static final Image bg_livetv_nudge_foc_3 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_foc_3.png");
		public static final Image bg_livetv_nudge_nor_4 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_nor_4.png");
		public static final Image bg_livetv_nudge_foc_4 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_livetv_nudge_foc_4.png");
		public static final Image live_channel_setting_nor = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "live_channel_setting_nor.png");
		public static final Image live_channel_setting_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "live_channel_setting_foc.png");
		public static final Image bg_vod_tooltip = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_vod_tooltip.9.png");
		public static final Image bg_vod_tooltip_down_left = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_vod_tooltip_down_left.9.png");
		/**
		 * dropdown_down_foc_2 loads a file named dropdown_bri_down_nor_2.png; the string decides
		 * the image, whatever the field name says.
		 */
		public static final Image dropdown_down_foc_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "dropdown_bri_down_nor_2.png");
		public static final Image bg_vod_tooltip_right = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_vod_tooltip_right.9.png");
		public static final Image ic_fast_foward = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_fast_foward.png");
		public static final Image ic_fast_rewind = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_fast_rewind.png");
		public static final Image ic_play = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_play.png");
		public static final Image ic_skip_foward = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_skip_foward.png");
		public static final Image ic_skip_rewind = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_skip_rewind.png");
		public static final Image ic_pause = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_pause.png");
		public static final Image spin_bri_dis_lt_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "spin_bri_dis_lt_2.png");
		public static final Image spin_bri_dis_rt_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "spin_bri_dis_rt_2.png");
		public static final Image ic_arrow_right = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_right.png");
		public static final Image ic_arrow_down = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_down.png");
		public static final Image ic_check = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_check.png");
		public static final Image ic_not = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_not.png");
		public static final Image ic_arrow_up = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_up.png");
		public static final Image ic_arrow_left = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_arrow_left.png");
		public static final Image img_vodplayer_mobtv = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vodplayer_mobtv.png");
		public static final Image ic_ai_caption = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_ai_caption.png");
		public static final Image ic_vod_repeat = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_vod_repeat.png");
		public static final Image check_sel_s_534 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "check_sel_s_534.png");
		public static final Image img_key_ok = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_ok.png");
		public static final Image img_key_ok_remote = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_ok_remote.png");
		public static final Image img_key_move = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_key_move.png");
		public static final Image ic_inside = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_inside.png");
		public static final Image ic_lock = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_lock.png");
		public static final Image ic_more = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_more.png");
		public static final Image ic_setting_cc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_cc.png");
		public static final Image ic_setting_play = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_play.png");
		public static final Image ic_setting_sound = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_setting_sound.png");
		public static final Image ic_sound = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_sound.png");
		public static final Image ic_miniepg_setting = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_miniepg_setting.png");
		public static final Image ic_check_def = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_check_def.png");
		public static final Image ic_check_sel = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_check_sel.png");
		public static final Image ic_check_sel_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_check_sel_foc.png");
		public static final Image ic_check_def_foc = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_check_def_foc.png");
		public static final Image ic_check_dis = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_check_dis.png");
		public static final Image ic_popup_smile = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_popup_smile.png");
		public static final Image ic_auto_play = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_auto_play.png");
		public static final Image img_vod_inside = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vod_inside.png");
		public static final Image img_btv_happysenior_setup_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_btv_happysenior_setup_2.png");
		public static final Image img_gallery_setup_progress_3 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_gallery_setup_progress_3.png");
		public static final Image img_btv_happytogether_connect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_btv_happytogether_connect.png");
		public static final Image img_popup_stb_connect = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_popup_stb_connect.png");
		public static final Image shadow_ending_bg_522 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "shadow_ending_bg_522.png");
		public static final Image ic_general_check = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_general_check.png");
		public static final Image img_patch_remote_download = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_patch_remote_download.png");
		public static final Image img_patch_remote_install_1 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_patch_remote_install_1.png");
		public static final Image img_patch_remote_install_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_patch_remote_install_2.png");
		public static final Image ic_synop_good = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_synop_good.png");
		public static final Image ic_synop_good_pri = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_synop_good_pri.png");
		public static final Image ic_synop_bad = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_synop_bad.png");
		public static final Image ic_synop_bad_pri = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_synop_bad_pri.png");
		public static final Image ic_synop_review = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_synop_review.png");
		public static final Image img_banner_vod_mobilebtv = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_banner_vod_mobilebtv.png");
		public static final Image img_default_smartcaption = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_default_smartcaption.jpg");
		public static final Image img_error_wifi_smart_3_mini_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_wifi_smart_3_mini_541.png");
		public static final Image img_error_line_smart_3_mini_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_line_smart_3_mini_541.png");
		public static final Image img_error_google_smart_3_mini = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_google_smart_3_mini.png");
		public static final Image img_error_networkpopup_tap_left_smart_3_mini_524 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_networkpopup_tap_left_smart_3_mini_524.png");
		public static final Image img_error_networkpopup_tap_right_smart_3_mini_524 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_networkpopup_tap_right_smart_3_mini_524.png");
		public static final Image stoa_loading = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "stoa_loading.png");
		public static final Image img_popup_fortune_533 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_popup_fortune_533.png");
		public static final Image ic_miniepg_sound = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_miniepg_sound.png");
		public static final Image img_aux_534 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_aux_534.png");
		public static final Image img_setting_cc_position_top_left = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_cc_position_top_left.png");
		public static final Image img_setting_cc_position_top_center = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_cc_position_top_center.png");
		public static final Image img_setting_cc_position_top_right = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_cc_position_top_right.png");
		public static final Image img_setting_cc_position_bottom_left = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_cc_position_bottom_left.png");
		public static final Image img_setting_cc_position_bottom_center = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_cc_position_bottom_center.png");
		public static final Image img_setting_cc_position_bottom_right = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_cc_position_bottom_right.png");
		public static final Image img_fastch_control_bg = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_fastch_control_bg.png");
		public static final Image img_fastch_control = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_fastch_control.png");
		public static final Image img_fastch_title_default = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_fastch_title_default.png");
		public static final Image bg_fastch_side = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_fastch_side.png");
		public static final Image bg_loading_532 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "bg_loading_532.png");
		public static final Image ic_synop_play = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_synop_play.png");
		public static final Image img_error_server_540 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_error_server_540.png");
		public static final Image img_vod_popup_loading = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vod_popup_loading.png");
		public static final Image img_tooltip_tri_2_down = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_tooltip_tri_2_down.png");
		public static final Image img_tooltip_tri_left = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_tooltip_tri_left.png");
		public static final Image img_setting_aux_another_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_aux_another_541.png");
		public static final Image img_setting_aux_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_aux_541.png");
		public static final Image img_setting_aux_btv_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_aux_btv_541.png");
		public static final Image img_setting_aux_non_541 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_setting_aux_non_541.png");
		public static final Image ic_bluetooth = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_bluetooth.png");
		public static final Image ic_bluetooth_empty = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_bluetooth_empty.png");
		public static final Image ic_remote_battery_empty = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_remote_battery_empty.png");
		public static final Image ic_remote_battery_low = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_remote_battery_low.png");
		public static final Image ic_remote_battery_full = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_remote_battery_full.png");
		public static final Image ic_remote_battery_unknown = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_remote_battery_unknown.png");
		public static final Image ic_dock_alarm = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_dock_alarm.png");
		public static final Image ic_dock_setting = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_dock_setting.png");
		public static final Image img_notification_alarm = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_notification_alarm.png");
		public static final Image img_dock_cash = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_dock_cash.png");
		public static final Image img_dock_coupon = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_dock_coupon.png");
		public static final Image img_dock_point = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_dock_point.png");
		public static final Image ic_search = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_search.png");
		public static final Image ic_wifi_disconnected = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_wifi_disconnected.png");
		public static final Image ic_wifi_0 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_wifi_0.png");
		public static final Image ic_wifi_1 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_wifi_1.png");
		public static final Image ic_wifi_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_wifi_2.png");
		public static final Image ic_wifi_3 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_wifi_3.png");
		public static final Image ic_wifi_4 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_wifi_4.png");
		public static final Image img_dock_default = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_dock_default.png");
		public static final Image ic_google_setting = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "ic_google_setting.png");
		public static final Image img_popup_tutorial_album = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_popup_tutorial_album.png");
		public static final Image img_senior_album_popup = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_senior_album_popup.png");
		public static final Image img_senior_horizontal_popup_gradient = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_senior_horizontal_popup_gradient.png");
		public static final Image img_senior_vod_present_popup_532 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_senior_vod_present_popup_532.png");
		/**
		 * Last drawable entry. A new image is added with a line of the same shape, choosing
		 * DEFAULT, STYLE or UPDATE to match the file group the image is stored in.
		 */
		public static final Image poster_vertical_default_2 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "poster_vertical_default_2.png");
	}

	/**
	 * Animated WebP files, loaded as files (getFile) and not as drawables.
	 */
	public static final class animatedWebp {
		/**
		 * These .webp handles are meant for getFile, which returns the File for the same type and
		 * name pair, so decoding the animation is left to the caller; both entries use DEFAULT.
		 */
		public static final Image img_vod_gift_530 = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vod_gift_530.webp");
		public static final Image img_album_popup_character = new Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_album_popup_character.webp");
	}

	/**
	 * Android attribute ids for view states. They are public and not final, but N, F, S and C
	 * below copied the int values when the class was initialized, so assigning one of these later
	 * does not change those arrays.
	 */
	public static int S_C = android.R.attr.state_checked;
	public static int S_F = android.R.attr.state_focused;
	/**
	 * S_N is state_enabled, so the normal entry of every state list built in this class matches an
	 * enabled view; a view that is not enabled and is in none of the other states matches no
	 * entry.
	 */
	public static int S_N = android.R.attr.state_enabled;
	public static int S_S = android.R.attr.state_selected;
	
	/**
	 * Each array holds a single state, so an entry built from it matches whenever that one state
	 * is set, whatever else the view's state holds. The arrays are public and mutable, and a
	 * change to their contents affects every StateListDrawable built afterwards.
	 */
	public static int[] N = new int[] { S_N };		// normal
	public static int[] F = new int[] { S_F };		// focus
	public static int[] S = new int[] { S_S };		// selected
	public static int[] C = new int[] { S_C };		// checked
	
	/**
	 * Loads one image by passing its type and name to the FileManager singleton. For a call with
	 * exactly one Image, Java picks this fixed-arity overload ahead of the varargs version below,
	 * so a single handle never becomes a state list by accident.
	 */
	public static Drawable getDrawable(Context context, Image image) {
		// A null handle returns null without calling FileManager, which lets optional slots in the
		// varargs overload be filled with null.
		if (image == null)
			return null;
			
		// The FileManager result is returned as it is; this method adds no caching and no fallback
		// image.
		return FileManager.getInstance().getDrawable(context, image.type, image.name);
	}
	
	/**
	 * Sets a view background from one image or from a state list. One image is loaded as a plain
	 * drawable; any other count goes to the varargs getDrawable, so two to four images become
	 * normal, focused, selected and checked states in that order, and images past the fourth are
	 * ignored. A null view is logged and ignored.
	 */
	@SuppressLint("NewApi")
	public static void setBackground(View view, Image... image) {
		// Checked before the try so a missing view is reported through LogUtil with the class tag
		// instead of appearing only as a printed stack trace.
		if (view == null) {
			LogUtil.error(LOGD, "setBackground() view is null");
			return;
		}
		
		// Catching Exception covers an empty or null image array, for which the varargs
		// getDrawable throws from its finally block, and any runtime exception raised while
		// loading. In each of these cases nothing is assigned, so the view keeps its old
		// background.
		try {
			// Below API 16 (JELLY_BEAN) View has no setBackground, so the older
			// setBackgroundDrawable is called instead; @SuppressLint on the method keeps lint from
			// flagging the newer call, which this check guards at run time.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				// Exactly one image skips the state list, so the view gets the loaded drawable
				// itself with no state handling. A null array fails the null test and goes to the
				// else branch, where it throws and is caught below.
				if (image != null && 1 == image.length) {
					view.setBackgroundDrawable(getDrawable(view.getContext(), image[0]));
				} else {
					// Passing the whole array binds to the varargs overload, which returns a
					// StateListDrawable.
					view.setBackgroundDrawable(getDrawable(view.getContext(), image));
				}
			} else {
				// Same split as the branch above, using the newer setBackground.
				if (image != null && 1 == image.length) {
					view.setBackground(getDrawable(view.getContext(), image[0]));
				} else {
					view.setBackground(getDrawable(view.getContext(), image));
				}
			}
		
		} catch (Exception e) {
			// The stack trace goes to standard error rather than through LogUtil, so these
			// failures do not carry the LOGD tag.
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets an already built drawable as the background with the same API-level split as
	 * setBackground, but with no try block, so an exception from the view reaches the caller. A
	 * null drawable is passed through, which removes the view's background.
	 */
	@SuppressLint("NewApi")
	public static void setBG(View view, Drawable drawable) {
		if (view == null) {
			LogUtil.error(LOGD, "setBackground() view is null");
			return;
		}
		
		// Same API 16 boundary as in setBackground; setBackgroundDrawable is used below it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	
	/**
	 * Builds a state list from up to four images in the order normal, focused, selected, checked;
	 * null entries are skipped. Example: for {nor, foc}, foc is added under F, image[2] throws
	 * ArrayIndexOutOfBoundsException, the catch returns, and the finally block still adds nor
	 * under N, giving F then N. An empty array makes image[0] in the finally block throw, and a
	 * null array throws NullPointerException the same way; either exception leaves the method.
	 */
	public static StateListDrawable getDrawable(Context context, Image... image) {
		// A new StateListDrawable is made on every call, so each view given a result from here
		// gets its own state list.
		StateListDrawable drawable = new StateListDrawable();
		
		// A StateListDrawable uses the first added entry whose states the view has. A focused,
		// enabled view also matches N, so adding N before the others would hide F, S and C
		// completely.
		try {
			// A view that is focused and also selected or checked shows the focused image, because
			// F is added before S and C and the first match wins.
			if (image[1] != null) drawable.addState(F, getDrawable(context, image[1]));		// Focused
			if (image[2] != null) drawable.addState(S, getDrawable(context, image[2]));		// Selected
			// For the same first-match reason, the checked image only shows while the view is
			// neither focused nor selected.
			if (image[3] != null) drawable.addState(C, getDrawable(context, image[3]));		// Checked
		} catch(IndexOutOfBoundsException e) {
			// Returning here does not skip the finally block: Java runs it before the return
			// completes, so arrays shorter than four still get their normal entry.
			return drawable;
		} finally {
			// Normal is added last so the more specific states match first
			if (image[0] != null) drawable.addState(N, getDrawable(context, image[0]));		// Normal
		}

		// Reached when the array has four or more entries and none of the loads threw; the normal
		// entry has already been added by the finally block.
		return drawable;
	}

	/**
	 * Always builds a state list from the array. Only an explicit Image[] reaches this overload,
	 * since a call with a single Image argument binds to the overload below. The view must not be
	 * null, because getContext is called on it before anything else.
	 */
	public static void setImageDrawable(ImageView view, Image... image) {
		view.setImageDrawable(getDrawable(view.getContext(), image));
	}
	
	/**
	 * Sets one image with no state list. A null handle gives a null drawable, which clears the
	 * ImageView's content.
	 */
	public static void setImageDrawable(ImageView view, Image image) {
		view.setImageDrawable(getDrawable(view.getContext(), image));
	}
	
	/**
	 * Builds a channel-logo state list with one prefix per state, matched by position: prefix[0]
	 * to N, prefix[1] to F, prefix[2] to S, prefix[3] to C. Example: (GRAY, WHITE) gives
	 * white_<path> when focused and gray_<path> otherwise for an enabled view. No prefixes returns
	 * null, and more than four runs past the state table and throws. Each logo is loaded through
	 * getChanLogo, so info must not be null.
	 */
	public static StateListDrawable getStateChanLogo(Context context, AVDvbService info, String... prefix) {
		// This check also guards the length read; after it, prefix holds at least one element.
		if (prefix == null || prefix.length <= 0)
			return null;
		
		int i = 0;
		int length = 0;
		
		if (prefix != null)
			length = prefix.length;
		
		// A fresh state list per call, so logos for different views are never added into the same
		// StateListDrawable.
		StateListDrawable drawable = new StateListDrawable();
		
		// The rows follow the same normal, focused, selected, checked order as the varargs
		// getDrawable, so prefix lists and image lists line up the same way.
		int[][] state = new int[][] { N, F, S, C };
		
		Drawable[] logoDrawable = new Drawable[length];
		
		// Starts at 1 so the specific states are added before the normal one, which keeps them
		// reachable under the first-match rule; a null logo from getChanLogo is passed to addState
		// as it is.
		for (i = 1; i < length; i++) {
			logoDrawable[i] = getChanLogo(context, info, prefix[i]);
			drawable.addState(state[i], logoDrawable[i]);
		}
		
		// prefix[0] is always present here because empty input returned null above, so the normal
		// entry is always the last one added.
		logoDrawable[0] = getChanLogo(context, info, prefix[0]);
		drawable.addState(state[0], logoDrawable[0]);
		
		return drawable;
	}
	
	
	/**
	 * Shorthand for the WHITE prefix, so a plain call looks up white_ followed by the channel's
	 * image path.
	 */
	public static Drawable getChanLogo(Context context, AVDvbService info) {
		return getChanLogo(context, info, Res.ChanLogoPrefix.WHITE);
	}
	
	/**
	 * Resolves one channel logo: the service's image path is cut at its first '|', the prefix is
	 * put in front, and the result is loaded from the UPDATE file type. Returns null when the path
	 * is null or empty or when context is null; info itself must be non-null because its path is
	 * read first.
	 */
	public static Drawable getChanLogo(Context context, AVDvbService info, String prefix) {
		Drawable drawable = null;
		
		// Only the text before the first '|' is used as the logo name; anything after it is
		// dropped.
		String imagePath = info.getImagePath();
		
		if (imagePath != null && imagePath.length() > 0) {
			// indexOf gives the position of the bar, which is also the length of the part kept.
			// Example: a.png|b.png has '|' at index 5, so a.png is kept. A '|' at index 0 fails
			// the test below, and the whole string, bar included, stays as the path.
			int length = imagePath.indexOf('|');
			if (length > 0) {
				imagePath = imagePath.substring(0, length);
			}
		}
		
		// TextUtils.isEmpty treats null and empty text alike, so a service without an image path
		// yields null rather than a lookup of the bare prefix.
		if (!TextUtils.isEmpty(imagePath)
				&& context != null) {
			
			// The prefix is joined straight to the path with no separator, so white_ and logo.png
			// give white_logo.png.
			String logoName = prefix + imagePath;
			LogUtil.debug(LOGD, "getChanLogo| preview setPreview info| logoName: " + logoName);
			// Unlike the catalogue entries, this name is built at run time and is always looked up
			// under UPDATE, whatever prefix was given.
			drawable = FileManager.getInstance().getDrawable(context,FileManager.IMAGE_FILE_TYPE.UPDATE,logoName);
		}
		
		return drawable;
	}
	
	/**
	 * Looks the channel up by number through TVSManager.getChannelInfoOfAllList and returns its
	 * logo with the default WHITE prefix, or null when no service comes back for that number.
	 */
	public static Drawable getChanLogo(Context context, int chanNum) {
		AVDvbService info = TVSManager.getInstance().getChannelInfoOfAllList(chanNum);
		
		// The log prints the found service's getCh() value, or the word null, next to the
		// requested number, so a mismatch between the two shows up in the debug output.
		LogUtil.debug(LOGD, "getChanLogo|chanNum: " + chanNum + ", info:" + ((info != null)?info.getCh():"null") + "|");
		
		// A missing service gives null here, before getChanLogo would read its image path.
		return (info != null) ? Res.getChanLogo(context, info) : null;
	}
	
	/**
	 * Gives the File behind a handle through the FileManager singleton, using the same type and
	 * name pair as getDrawable; a null handle returns null. The animatedWebp entries are read this
	 * way.
	 */
	public static File getFile(Image image) {
		if (image == null)
			return null;
			
		return FileManager.getInstance().getFile(image.type, image.name);
	}
	
	/**
	 * A mutable descriptor: both fields are public and not final, and the catalogue's static final
	 * fields only fix which object each name points to, not that object's contents. Creating one
	 * does no I/O.
	 */
	public static final class Image {
		/**
		 * The full file name, extension included; for resizable images the part after the last
		 * underscore is the size suffix that setSize rewrites.
		 */
		public String name;
		/**
		 * Selects the FileManager file group; getDrawable and getFile pass it through unchanged.
		 */
		public FileManager.IMAGE_FILE_TYPE type;
		
		/**
		 * Stores the two arguments as given; null for either is not rejected here and only shows
		 * up when FileManager is asked for the image.
		 */
		public Image(FileManager.IMAGE_FILE_TYPE type, String name) {
			this.type = type;
			this.name = name;
		}
		/**
		 * Replaces everything from the last underscore on with the size suffix and .png, changes
		 * this object in place and returns it. Example: ic_badge_multiview_l.png with ImageSize.M
		 * becomes ic_badge_multiview_m.png, and applying L afterwards gives
		 * ic_badge_multiview_l.png again. A .jpg or .9.png name also ends up as plain .png, and
		 * because catalogue handles are shared statics, every later user sees the new name.
		 */
		public Image setSize(@ImageSize String size) {
			// For ic_badge_multiview_l.png the last underscore is the one before l.png, so the
			// underscores earlier in the name survive the cut.
			int index = name.lastIndexOf("_");
			// Requiring index > 0 leaves a name with no underscore, or whose only underscore is
			// its first character, unchanged, since cutting at 0 would leave no base name.
			if (index > 0)
				name = name.substring(0, index) + size + ".png";
			
			// Returning this allows chaining straight into a helper, for example
			// Res.getDrawable(context, handle.setSize(Image.ImageSize.S)).
			return this;
		}
		
		/**
		 * Lists the suffixes setSize expects. Without a retention annotation it gets the default
		 * CLASS retention, and nothing checks the value at run time, so any string is accepted.
		 */
		public @interface ImageSize {
	        /**
	         * Each value starts with an underscore because setSize drops the old underscore
	         * together with the old suffix and must put one back.
	         */
	        String L = "_l";
	        String M = "_m";
	        String S = "_s";
		}
	}
}
