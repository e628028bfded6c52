/*
 * Maps a synopsis product response: contents holds one product with prices, a sale period,
 * background and title images, four SSMInfoItem text blocks and a list of related-product images.
 * Gson fills contents from the contents key, and it stays null when the key is absent.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_021 extends EUXPResponseDto {

    public String request_time = null;
    public String response_time = null;
    public SSMSynopsisContentItem contents = null;
    @SerializedName("IF")
    public String mIF;
    public String menu_stb_svc_id;

    public static class SSMRltnItem {
        public String rltn_prd_img_typ_cd;
        public String img_path;

        public SSMRltnItem() {
        }
    }

    public static class SSMInfoItem {
        public String stb_exps_phrs_id;
        public String exps_phrs_cts;
        public String exps_phrs_title;
    }

    public static class SSMSynopsisContentItem {
        public String prd_prc_id;
        public String asis_prd_typ_cd;
        public String prd_typ_cd;
        public String rltn_prd_nm;
        public String rltn_prd_expl;
        public String prd_prc;
        public String prd_prc_vat;
        public String sale_prc;
        public String sale_prc_vat;
        public String prd_prc_fr_dt;
        public String prd_prc_to_dt;
        public String bg_img_path;
        /**
         * refund_info_id, delivery_info_id, clause_info_id and info_id all reuse SSMInfoItem; any
         * of them is null when its object is absent.
         */
        public SSMInfoItem refund_info_id;
        public SSMInfoItem delivery_info_id;
        public SSMInfoItem clause_info_id;
        public SSMInfoItem info_id;
        public String purc_wat_to_dt;
        public String purc_pref_rank;
        public String use_yn = null;
        public ArrayList<SSMRltnItem> rltn_prd_img;
        /**
         * SSMSynopsisContentItem is static with an implicit no-argument constructor, so Gson keeps
         * these empty-string initial values when their keys are missing, while fields without
         * initializers stay null.
         */
        public String prd_guide_expl = "";
        public String title_img_path = "";
        public String purc_wat_dd_fd_cd = "";
        public String purc_wat_dd_cnt = "";

    }
}
