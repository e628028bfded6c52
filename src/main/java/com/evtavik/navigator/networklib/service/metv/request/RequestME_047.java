/*
 * Holds the IF-ME-047 infant settings request as public fields: five plain strings plus nested
 * types for a lock value, a list of child profiles, a guide character, a list of alert times and
 * an eye-protection value. There is no buildQuery override; callers assign fields after
 * construction. toString concatenates everything and relies on each nested type's own toString.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

import java.util.ArrayList;

/**
 *  영유아 정보 설정
 */
public class RequestME_047 extends METVRequestDto {
    public String ver;
    public String response_format;
    public String stb_id;
    public String hash_id;
    public String est_type;

    /**
     * kid_prf_set and alt_tme_set start null; in toString an empty list prints as [] and a null
     * one as null.
     */
    public KznLoc kzn_loc_set;
    public ArrayList<KidsProfile> kid_prf_set;
    public GideCharacter gud_cha_set;
    public ArrayList<AlertTime> alt_tme_set;
    public EyeProtect eye_prt_set;

    public static class KznLoc {
        public String kzn_lck;

        /**
         * Declaring this constructor removes the implicit no-argument one, so a KznLoc is always
         * built with a lock value.
         */
        public KznLoc(String kzn_lck) {
            this.kzn_lck = kzn_lck;
        }

        @Override
        public String toString() {
            return "KznLoc{" +
                    "kzn_lck='" + kzn_lck + '\'' +
                    '}';
        }
    }

    /**
     * Birth year and month are kept as separate strings, and nothing here checks their format.
     */
    public static class KidsProfile {
        public String i_seq;
        public String i_name;
        public String i_birth_yyyy;
        public String i_birth_mm;
        public String i_gender;

        @Override
        public String toString() {
            return "KidsProfile{" +
                    "i_seq='" + i_seq + '\'' +
                    ", i_name='" + i_name + '\'' +
                    ", i_birth_yyyy='" + i_birth_yyyy + '\'' +
                    ", i_birth_mm='" + i_birth_mm + '\'' +
                    ", i_gender='" + i_gender + '\'' +
                    '}';
        }
    }

    public static class GideCharacter {
        public String g_voice_use;
        public String g_char_id;

        /**
         * Prints g_char_id before g_voice_use, the reverse of the declaration order.
         */
        @Override
        public String toString() {
            return "GideCharacter{" +
                    "g_char_id='" + g_char_id + '\'' +
                    ", g_voice_use='" + g_voice_use + '\'' +
                    '}';
        }
    }

    /**
     * With no toString override, an EyeProtect inside RequestME_047.toString prints in Object's
     * default class-name-and-hash form.
     */
    public static class EyeProtect {
        public String eyeprtuse;
    }

    /**
     * AlertTime also lacks toString, so each element of alt_tme_set prints in that same default
     * form inside the list's brackets.
     */
    public static class AlertTime {
        public String alt_interval;
        public String alt_every_day;
        public String alt_yn_use;
        public String alt_time_mer;
        public String alt_time_hh;
        public String alt_time_mm;
        public String alt_type;
        public String alt_select_day;
    }

    public RequestME_047() {
        IF = "IF-ME-047";
        response_format = "json";
    }

    @Override
    public String toString() {
        return "RequestME_047{" +
                "IF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", response_format='" + response_format + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", est_type='" + est_type + '\'' +
                ", kzn_loc_set=" + kzn_loc_set +
                ", kid_prf_set=" + kid_prf_set +
                ", gud_cha_set=" + gud_cha_set +
                ", alt_tme_set=" + alt_tme_set +
                ", eye_prt_set=" + eye_prt_set +
                '}';
    }
}
