/*
 * Gson-mapped reply of the nudge GET call. Top-level strings describe the reply, and each menu
 * field holds one menu's display policies plus a list of NudgeItem entries. result and reason are
 * read from the inherited flat fields.
 */
package com.evtavik.navigator.networklib.service.nudge.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.nudge.NUDGEResponseDto;

import java.util.ArrayList;

public class ResponseNUDGE_001 extends NUDGEResponseDto {

    public String ver = null;
    /**
     * Named IF because "if" is a Java keyword; the annotation maps it back to the JSON key "if".
     */
    @SerializedName("if")
    public String IF = null;
    public String svc_name;
    public String ui_name;
    public String result_no;
    public String nudge_date;
    public String polling_time;

    /**
     * One field per menu key the reply may carry. Gson fills only the keys present in the JSON and
     * leaves the others null, so readers must check each field for null.
     */
    public menuItem menu001;
    public menuItem menu002;
    public menuItem menu003;
    public menuItem menu004;
    public menuItem menu005;
    public menuItem menu006;
    public menuItem menu007;
    public menuItem menu008;
    public menuItem menu009;
    public menuItem menu010;
    public menuItem menu011;
    public menuItem menu012;
    public menuItem menu013;
    public menuItem menu014;
    public menuItem menu015;
    public menuItem menu016;
    public menuItem menu017;

    public menuItem menu5205;
    public menuItem menu5206;
    public menuItem menu5208;
    public menuItem menu5209;
    public menuItem menu5210;
    public menuItem menu5212;
    public menuItem menu5220;
    public menuItem menu5221;


    public static class menuItem {
        public String floating_yn;
        public String display_breaktime_policy;
        public String display_epg_policy;
        public String display_general_policy;
        public String display_specific_policy;

        public String zapping_policy;

        /**
         * Null when the JSON omits "datas", so check it before iterating.
         */
        public ArrayList<NudgeItem> datas;
    }

    public static class NudgeItem {
        public String type;

        public String ui_type;
        public String item_id;

        public String seg;
        public String epsd_id;
        public String stb_group;

        public String vas_id;
        public String service_id;

        public String txt;
        public String img_url;
        public String img_type;

        public String slot_id;
        public String menu_url;
        public String popup_url;

        public String nudge_type;

        /**
         * A primitive int, so it reads 0 when the JSON omits it, unlike the String fields, which
         * stay null.
         */
        public int idx;

        public String brcast_tseq_nm;
        public String synop_typ_cd;

        public String specific_once_yn;
        public String specific_time;
        public String specific_service_id;

        public String nugu_txt;
        public String search_txt;

    }

    // Local flag only; never read from or written to JSON.
    @Expose(serialize = false, deserialize = false)
    public boolean isGwError;
}
