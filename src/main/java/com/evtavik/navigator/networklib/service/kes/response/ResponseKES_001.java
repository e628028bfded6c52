/*
 * Profile list response: a count held as text plus a list of profiles, each with identity, birth
 * and age fields and a nested list of attachment-code items. Every string field starts as "" and
 * each profile's details list starts empty.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_001 extends KESResponseDto {

    public static class detailItem {
        public String comm_atch_cd ="";
        public String grp_cd_id ="";
        public String cd_id ="";
        public String title ="";
        public String atch_url ="";
    }

    /**
     * Kept as text and apart from profiles, so nothing here keeps the two in step. Parse it before
     * doing arithmetic, since Integer.parseInt("") throws.
     */
    public String profiles_cnt = "";
    public static class SSMProfilesList {
        public String theme_img_id = "";
        public String profile_id = "";
        public String profile_nm = "";
        public String  gender = "";
        public String  birth_ym = "";
        public String  age_y = "";
        public String  age_m = "";
        public String  chrter_img_id = "";
        public String  prof_loc_val = "";
        public String event_typ = "";
        public String age_a = "";
        public String self_check = "";
        public ArrayList<ResponseKES_001.detailItem> details = new ArrayList<>();
    }
    /**
     * Has no initializer, unlike details, so it stays null until assigned. Check it before
     * iterating.
     */
    public ArrayList<SSMProfilesList> profiles;
}
