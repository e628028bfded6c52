/*
 * Profile list response like ResponseKES_001, but its profile type has no details list and no
 * self_check. Every string defaults to "" while profiles stays null until assigned.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_002 extends KESResponseDto {

    /**
     * A count held as a string and not derived from profiles.size(). An empty value will not parse
     * as a number.
     */
    public String profiles_cnt = "";

    public static class SSMProfilesList {
        public String profile_id = "";
        public String profile_nm = "";
        public String gender = "";
        public String birth_ym = "";
        public String chrter_img_id = "";
        public String prof_loc_val = "";
        public String theme_img_id = "";
        public String age_y = "";
        public String age_m = "";
        public String age_a = "";
        public String event_typ = "";
    }

    public ArrayList<SSMProfilesList> profiles;
}
