/*
 * Gson target for the EDMP-003 response. Top-level fields carry call metadata, and the JSON key
 * "if_no" lands in mIf. resourceItem holds a flat set of dotted configuration keys, each kept as a
 * string. Every resource field starts with a default, so a key the server leaves out reads as that
 * default rather than null.
 */
package com.evtavik.navigator.networklib.service.edmp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.edmp.EDMPResponseDto;


public class ResponseEDMP_003 extends EDMPResponseDto {

    /**
     * Starts as null, and nothing in this class assigns it, so it stays null unless the JSON has a
     * rqs_main_key key or other code sets it.
     */
    public String rqs_main_key = null;

    public boolean isGWError = false;
    public String resultAll = null;
    public boolean isColdBoot = false;

    public String svc_name;
    public String ver;
    public String request_time;
    public String response_time;

    /**
     * The server's key is if_no, and this annotation maps it onto mIf. Renaming the field keeps
     * parsing intact, but changing the string breaks it.
     */
    @SerializedName("if_no")
    public String mIf;
    /**
     * Created up front, so a response with no resource key still yields an instance whose fields
     * hold the defaults below.
     */
    public resourceItem resource = new resourceItem();

    /**
     * Static nested class: Gson builds it through its no-argument constructor, so the field
     * initializers below run for every instance.
     */
    public static class resourceItem {

        @SerializedName("allmenu.19plus.disable") public String allMenu19PlusDisable = "Y";
        @SerializedName("bluetooth.disable") public String bluetoothDisable = "";
        @SerializedName("btvplus.disable") public String btvplusDisable = "";
        @SerializedName("cugconfig_polling_time") public String cugconfigPollingTime = "";
        @SerializedName("hidden_key.disable") public String hiddenKeyDisable = "Y";
        @SerializedName("kids_zone.disable") public String kidsZoneDisable = "";
        @SerializedName("metv.bkmk_funjoy_stop_yn") public String metvBkmkFunjoyStopYn = "";
        @SerializedName("metv.bkmk_rltm_chnl_stop_yn") public String metvBkmkRltmChnlStopYn = "";
        @SerializedName("metv.pt_kep_stop_yn") public String metvPtKepStopYn = "";
        @SerializedName("mybtv.collection_vod_history.disable") public String mybtvCollectionVodHistoryDisable = "";
        @SerializedName("mybtv.device_connection_settings.disable") public String mybtvDeviceConnectionSettingsDisable = "";
        @SerializedName("mybtv.favorite_vod_history.disable") public String mybtvFavoriteVodHistoryDisable = "";
        @SerializedName("mybtv.help.disable") public String mybtvHelpDisable = "";
        @SerializedName("mybtv.settings_av.disable") public String mybtvSettingsAvDisable = "";
        @SerializedName("mybtv.settings_cert.disable") public String mybtvSettingsCertDisable = "";
        @SerializedName("mybtv.settings_custom.disable") public String mybtvSettingsCustomDisable = "";
        @SerializedName("mybtv.settings_parental_control.disable") public String mybtvSettingsParentalControlDisable = "";
        @SerializedName("mybtv.smarthome.disable") public String mybtvSmarthomeDisable = "";
        @SerializedName("nugu.disable") public String nuguDisable = "";
        @SerializedName("realtime_channel.all_chnl_stop_yn") public String realtimeChannelAllChnlStopYn = "";
        @SerializedName("realtime_channel.glb_chnl_stop_yn") public String realtimeChannelGlbChnlStopYn = "";
        /**
         * List-valued settings such as this one and rltm_chnl_num_list arrive as a single string,
         * and this class does not split them.
         */
        @SerializedName("realtime_channel.njoin_chnl_sid_list") public String realtimeChannelNjoinChnlSidList = "";
        @SerializedName("realtime_channel.njoin_chnl_stop_yn") public String realtimeChannelNjoinChnlStopYn = "";
        /**
         * The from and to dates of the realtime-channel window are kept as raw strings, with no
         * parsing here.
         */
        @SerializedName("realtime_channel.rltm_chnl_fr_dt") public String realtimeChannelRltmChnlFrDt = "";
        @SerializedName("realtime_channel.rltm_chnl_num_list") public String realtimeChannelRltmChnlNumList = "";
        @SerializedName("realtime_channel.rltm_chnl_to_dt") public String realtimeChannelRltmChnlToDt = "";
        @SerializedName("search.ado_srch_stop_yn") public String searchAdoSrchStopYn = "";
        @SerializedName("search.txt_srch_stop_yn") public String searchTxtSrchStopYn = "";
        @SerializedName("settings_custom.auto_home.disable") public String settingsCustomAutoHomeDisable = "";
        @SerializedName("vod.rptt_play_stop_yn") public String vodRpttPlayStopYn = "";
        @SerializedName("welcome_kit.disable") public String welcomeKitDisable = "";

        @SerializedName("mybtv.support.notice.disable") public String mybtvSupportNoticeDisable = "";
        @SerializedName("mybtv.support.order_history.disable") public String mybtvSupportOrderHistoryDisable = "";
        @SerializedName("mybtv.support.guide.disable") public String mybtvSupportGuideDisable = "";

        @SerializedName("rating_review_disable_yn") public String ratingReviewDisableYn = "";
        @SerializedName("freebadge_disable_yn") public String freebadgeDisableYn = "";
        @SerializedName("gnb_display_time") public String gnbDisplayTime = "";

        @SerializedName("settings_custom.startscreen.option") public String settingsCustomStartscreenOption = "";
        @SerializedName("settings_custom.startscreen.default") public String settingCustomStartscreenDefault = "";
        @SerializedName("provisioning_last_upd_date") public String provisioningLastUpdDate = "";
        /**
         * Some Java names drop part of the key path; for example, settings.system.tv_power_off_yn
         * becomes tvPowerOffYn. Search by the JSON key string when tracing a setting.
         */
        @SerializedName("settings.system.tv_power_off_yn") public String tvPowerOffYn = "";
        @SerializedName("ott.autologout.yn") public String autoLogoutYn = "";
    }
}
