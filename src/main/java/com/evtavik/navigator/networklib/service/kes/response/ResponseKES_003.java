/*
 * Recommended-menu response: a list of menu groups, each holding service and poster fields plus a
 * list of menu items. No field in this file has an initializer, so any field left unset is null,
 * the lists included.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_003 extends KESResponseDto {

    public static class SSMRecommMenusItem {
        public String cw_id;
        public String scn_mthd_cd;
        public String guidance_sentence;
        public String test_result_sentence;
        public String menu_title_add_info;
        public String recent_test_date;
    }

    public static class SSMRecommMenusList {
        public String svc_prop_cd;
        /**
         * Text that is separate from items, so it can disagree with items.size().
         */
        public String items_cnt;
        public ArrayList<SSMRecommMenusItem> items;
        public String is_test_result;
        public String ph_poster_url;
        public String pw_poster_url;
        public String epsd_rslu_id;
        public String epsd_thumbnail_url;
        public String epsd_ph_poster_url;
        public String epsd_pw_poster_url;
    }

    public ArrayList<SSMRecommMenusList> recomm_menus;
    /**
     * Held apart from recomm_menus and not computed from it.
     */
    public String recomm_menus_cnt;


}
