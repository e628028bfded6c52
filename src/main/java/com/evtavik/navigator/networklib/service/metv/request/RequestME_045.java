/*
 * Holds the IF-ME-045 viewing-restriction request as plain public String fields plus three nested
 * value types for adult menu visibility, age limit and time limit. Unlike the ItemString-based
 * requests it has no buildQuery override, and callers fill the public fields directly after
 * construction. Each toString builds its text by concatenation and calls the nested toString
 * methods, so the outer toString yields one nested dump of the whole request.
 */
package com.evtavik.navigator.networklib.service.metv.request;

import com.evtavik.navigator.networklib.service.metv.METVRequestDto;

/**
 * 시청제한 정보 요청
 */
public class RequestME_045 extends METVRequestDto {
    public String ver;
    public String response_format;
    public String stb_id;
    public String hash_id;
    public String est_type;

    public AdultMnu adt_mnu_vis;
    public WatAgeLimit wat_age_lim;
    public WatTimeLimit wat_tme_lim;

    /**
     * Only the inherited IF and response_format are set here; the other String fields and the
     * three nested objects start as null.
     */
    public RequestME_045() {
        IF = "IF-ME-045";
        response_format = "json";
    }

    /**
     * Concatenation turns null into the text null, so a fresh instance prints ver='null' and
     * wat_age_lim=null, while set nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return "RequestME_045{" +
                "mIF='" + IF + '\'' +
                ", ver='" + ver + '\'' +
                ", response_format='" + response_format + '\'' +
                ", stb_id='" + stb_id + '\'' +
                ", hash_id='" + hash_id + '\'' +
                ", est_type='" + est_type + '\'' +
                ", wat_age_lim=" + wat_age_lim +
                ", wat_tme_lim=" + wat_tme_lim +
                ", adt_mnu_vis=" + adt_mnu_vis +
                '}';
    }

    /**
     * Two independent String values with no constructor, so both start null.
     */
    public static class AdultMnu {
        public String est_movie;
        public String est_plus;

        @Override
        public String toString() {
            return "AdultMnu{" +
                    "est_movie='" + est_movie + '\'' +
                    ", est_plus='" + est_plus + '\'' +
                    '}';
        }
    }

    /**
     * Declaring this constructor removes the implicit no-argument one, so a WatAgeLimit is always
     * built by passing an age value, which may itself be null.
     */
    public static class WatAgeLimit {
        public String est_age;

        public WatAgeLimit(String est_age) {
            this.est_age = est_age;
        }

        @Override
        public String toString() {
            return "WatAgeLimit{" +
                    "est_age='" + est_age + '\'' +
                    '}';
        }
    }

    /**
     * Groups the watch-time option with three optional sub-objects; any sub-object left null
     * prints as null in toString.
     */
    public static class WatTimeLimit {
        public String est_wat_opt;
        public EstTimeUnit est_time_unit;
        public EstTimeSlot est_time_slot;
        public Vol est_vol;

        public static class EstTimeUnit {
            public String svc_range;
            public String unit_hh;
            public String unit_mm;

            /**
             * Values are printed without quotes, unlike the other toString methods here, so a null
             * unit_hh shows as unit_hh=null rather than unit_hh='null'.
             */
            @Override
            public String toString() {
                return "EstTimeUnit{" +
                        "svc_range=" + svc_range +
                        ", unit_hh=" + unit_hh +
                        ", unit_mm=" + unit_mm +
                        '}';
            }
        }

        /**
         * Start and end times are split into separate mer, hh and mm strings, and nothing in this
         * class checks that they are numeric or that the end follows the start.
         */
        public static class EstTimeSlot {
            public String svc_range;
            public String start_mer;
            public String start_hh;
            public String start_mm;
            public String end_mer;
            public String end_hh;
            public String end_mm;

            @Override
            public String toString() {
                return "EstTimeSlot{" +
                        "svc_range='" + svc_range + '\'' +
                        ", start_mer='" + start_mer + '\'' +
                        ", start_hh='" + start_hh + '\'' +
                        ", start_mm='" + start_mm + '\'' +
                        ", end_mer='" + end_mer + '\'' +
                        ", end_hh='" + end_hh + '\'' +
                        ", end_mm='" + end_mm + '\'' +
                        '}';
            }
        }

        public static class Vol {
            public String vol;

            @Override
            public String toString() {
                return "Vol{" +
                        "vol='" + vol + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "WatTimeLimit{" +
                    "est_wat_opt='" + est_wat_opt + '\'' +
                    ", est_time_unit=" + est_time_unit +
                    ", est_time_slot=" + est_time_slot +
                    ", est_vol=" + est_vol +
                    '}';
        }
    }
}
