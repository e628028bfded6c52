/*
 * Gson model of the boot reply: the base code and message, the if_id and request and response
 * times, and a data tree holding settings, a server list, a mode and an aggregator list. Nested
 * types with no-argument constructors start with empty strings or lists, so keys missing from the
 * JSON keep those values when Gson uses the constructor. In types without such a constructor,
 * every missing field stays null. The toString methods build log text by concatenation, and nested
 * objects without their own toString print as class name and hash.
 */
package com.evtavik.navigator.networklib.service.boot.response;

import com.evtavik.navigator.networklib.service.boot.BOOTResponseDto;

import java.util.ArrayList;

/**
 * Boot response. Its nested types without defaults are inner classes, so each of their instances
 * holds a reference to an outer ResponseBOOT_001.
 */
public class ResponseBOOT_001 extends BOOTResponseDto {

    public String if_id;
    public String request_time;
    public String response_time;
    /**
     * Null when the reply has no data key, and every settings, server and aggregator value is
     * reached through it.
     */
    public BootItemList data;

    @Override
    public String toString() {
        // Prints only the fields declared here, so code and message from the base class do not
        // appear.
        return "ResponseBOOT_001{" +
                "data=" + data +
                ", request_time='" + request_time + '\'' +
                ", response_time='" + response_time + '\'' +
                ", if_id='" + if_id + '\'' +
                '}';
    }

    public static class recommendItem {
        public String value;
        public String menu_id;
        public String race_id;

        /**
         * Empty strings rather than null let readers skip null checks when a JSON key is absent.
         */
        public recommendItem() {
            value = "";
            menu_id = "";
            race_id = "";
        }
    }

    public static class floatingImgItem {
        public String menu_id;
        public String url;

        public floatingImgItem() {
            menu_id = "";
            url = "";
        }
    }

    public static class zemKidsItem {
        public String zemland_notice_count;
        public ArrayList<floatingImgItem> floating_img;
        public ArrayList<recommendItem> recommend_time;
        public ArrayList<recommendItem> recommend_focus;

        /**
         * Creates the three lists up front, so an absent array reads as empty rather than null.
         */
        public zemKidsItem() {
            zemland_notice_count = "";
            floating_img = new ArrayList<floatingImgItem>();
            recommend_time = new ArrayList<recommendItem>();
            recommend_focus = new ArrayList<recommendItem>();
        }
    }

    //OTT
    public static class ottItem {
        /**
         * Only deep_links is preset, so product_ids stays null when its key is missing.
         */
        public String name;
        public String code;
        public String packagename;
        public ArrayList<String> product_ids;
        public ArrayList<deeplinkItem> deep_links;

        public ottItem() {
            deep_links = new ArrayList<deeplinkItem>();
        }

        @Override
        public String toString() {
            // product_ids is not included, and each deep_links entry prints through deeplinkItem's
            // default Object toString.
            return "ottItem{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", packagename='" + packagename + '\'' +
                    ", deep_links=" + deep_links +
                    '}';
        }
    }

    public class catvItem {
        public String region_code;
        public String service_id;
    }

    public class iptvItem {
        public String service_id;
    }

    /**
     * Groups the cable list and the single IPTV entry under settings.default_ch; having no
     * toString, it prints as class name and hash inside settingItem.toString.
     */
    public class defaultChItem {
        public ArrayList<catvItem> catv;
        public iptvItem iptv;
    }

    public class deeplinkItem {
        public String type;
        public String url;
    }

    /**
     * Every value is a String, even where the name suggests a time or a yes/no choice, so callers
     * must parse them.
     */
    public class settingItem {

        public String epg_cache_time;
        public String certification_token;
        public String remote_hotkey_movie;
        public String remote_hotkey_bshopping_type;
        public String remote_hotkey_fullmenu;
        public String remote_hotkey_vodtv;
        public defaultChItem default_ch;
        public String dca_virtual_ch_yn;
        public String yn_family_earphone;
        public String trs_sending_time;
        public String trs_sending_vip;
        public String home_screen_play;
        public String pss_polling_yn_polling_time;
        public String license_polling_yn_polling_time;
        public String adult_menu_display_policy;
        public String person_key_multiview;
        public String person_key_ani;
        public String person_key_movie;
        public String person_key_drama;
        public String person_key_tv;
        public String person_key_tvapps;
        public String person_key_search;
        public String person_key_senior;
        public String person_key_kids;
        public String person_key_ppm;
        public String use_global_cc_kor;
        public String use_global_cc_etc;
        public String use_cc_history_kor;
        public String use_cc_history_etc;
        /**
         * Null when absent, because no constructor presets it.
         */
        public ArrayList<ottItem> ott_info;
        public zemKidsItem zem_kids;
        public String person_key_shopping;
        public String person_key_soundfield;

        @Override
        public String toString() {
            // Prints every field of this class except zem_kids.
            return "settingItem{" +
                    "epg_cache_time='" + epg_cache_time + '\'' +
                    ", certification_token='" + certification_token + '\'' +
                    ", remote_hotkey_movie='" + remote_hotkey_movie + '\'' +
                    ", remote_hotkey_bshopping_type='" + remote_hotkey_bshopping_type + '\'' +
                    ", remote_hotkey_fullmenu='" + remote_hotkey_fullmenu + '\'' +
                    ", remote_hotkey_vodtv='" + remote_hotkey_vodtv + '\'' +
                    ", default_ch=" + default_ch +
                    ", dca_virtual_ch_yn='" + dca_virtual_ch_yn + '\'' +
                    ", yn_family_earphone='" + yn_family_earphone + '\'' +
                    ", trs_sending_time='" + trs_sending_time + '\'' +
                    ", trs_sending_vip='" + trs_sending_vip + '\'' +
                    ", home_screen_play='" + home_screen_play + '\'' +
                    ", pss_polling_yn_polling_time='" + pss_polling_yn_polling_time + '\'' +
                    ", license_polling_yn_polling_time='" + license_polling_yn_polling_time + '\'' +
                    ", adult_menu_display_policy='" + adult_menu_display_policy + '\'' +
                    ", person_key_multiview='" + person_key_multiview + '\'' +
                    ", person_key_ani='" + person_key_ani + '\'' +
                    ", person_key_movie='" + person_key_movie + '\'' +
                    ", person_key_drama='" + person_key_drama + '\'' +
                    ", person_key_tv='" + person_key_tv + '\'' +
                    ", person_key_tvapps='" + person_key_tvapps + '\'' +
                    ", person_key_search='" + person_key_search + '\'' +
                    ", person_key_senior='" + person_key_senior + '\'' +
                    ", person_key_kids='" + person_key_kids + '\'' +
                    ", person_key_ppm='" + person_key_ppm + '\'' +
                    ", use_global_cc_kor='" + use_global_cc_kor + '\'' +
                    ", use_global_cc_etc='" + use_global_cc_etc + '\'' +
                    ", use_cc_history_kor='" + use_cc_history_kor + '\'' +
                    ", use_cc_history_etc='" + use_cc_history_etc + '\'' +
                    ", person_key_shopping='" + person_key_shopping + '\'' +
                    ", ott_info=" + ott_info +
                    '}';
        }
    }

    /**
     * One entry of data.server_info, with the port and multi values also kept as strings.
     */
    public class appItem {
        public String id;
        public String address;
        public String format;
        public String multi;
        public String port;
        public String direct;
    }

    /**
     * A single deep_link and a deep_links list come from separate JSON keys, and either can be
     * null independently.
     */
    public class aggregatorItem {
        public String code;
        public String deep_link;
        public ArrayList<deeplinkItem> deep_links;
        public String name;
        public String packagename;
        public ArrayList<String> product_ids;
    }

    /**
     * Root of the data object; it has no constructor, so each field stays null when its key is
     * missing.
     */
    public class BootItemList {

        public String release_date;
        public settingItem settings;
        public ArrayList<appItem> server_info;
        public String mode;
        public ArrayList<aggregatorItem> aggregators;
    }
}
