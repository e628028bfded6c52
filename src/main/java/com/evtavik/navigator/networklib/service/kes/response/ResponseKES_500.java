/*
 * Goods list response: a call URL, total and active counts, and a list of goods entries. Each
 * entry holds its name, purchase count, image, sound and voice URLs, description, active flag,
 * issue time and sort order as strings.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

import java.util.ArrayList;

public class ResponseKES_500 extends KESResponseDto {

    public static class contentItem {
        public String gds_seq = "";
        public String gds_nm = "";
        public String purc_cnt = "";
        public String purc_bf_image_url = "";
        public String purc_af_non_foc_image_url = "";
        public String purc_af_opn_image_url = "";
        public String purc_af_foc_image_url = "";
        public String purc_bf_sound_url = "";
        public String desc_ctt = "";
        public String desc_voice_url = "";
        public String is_active = "";
        public String isue_dtm = "";
        public String sort_or = "";
    }

    public String call_url = "";
    /**
     * total_cnt and active_cnt are text kept apart from contents, and nothing here checks them
     * against the list.
     */
    public String total_cnt = "";
    public String active_cnt = "";
    public ArrayList<contentItem> contents = new ArrayList<>();
}
