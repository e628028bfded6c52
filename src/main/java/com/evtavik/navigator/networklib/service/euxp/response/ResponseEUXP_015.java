/*
 * Maps a commerce response: a single commerceItem holding a product's price id, type codes,
 * prices, service and purchase dates, images, four text blocks and two lists of related products
 * and contents. Gson fills commerceItem from the commerce key, each of clause_info_id,
 * delivery_info_id, refund_info_id and info_id from an infoIdContent object, and the products and
 * contents arrays from their own item classes. Values are kept as Strings.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_015 extends EUXPResponseDto {
    /**
     * The Expose flags apply only when Gson is built with excludeFieldsWithoutExposeAnnotation;
     * the flag starts false.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isGWError = false;
    /**
     * Null until Gson finds a commerce key, so every reader of its fields must null-check it
     * first.
     */
    public commerceItem commerce = null;
    public String request_time = null;
    public String response_time = null;

    public class commerceItem {
        public String prd_prc_id = null;
        public String prd_typ_cd = null;
        public String asis_prd_typ_cd = null;
        public String sale_prc = null;
        public String meta_typ_cd = null;
        public String svc_fr_dt = null;
        public String svc_to_dt = null;
        public String sris_id = null;
        public String rslu_typ_cd = "";
        /**
         * clause_info_id, delivery_info_id, refund_info_id and info_id all share the infoIdContent
         * shape of a phrase id, a title and two text fields.
         */
        public infoIdContent clause_info_id = new infoIdContent();
        public String bg_img_path = null;
        public infoIdContent delivery_info_id = new infoIdContent();
        public String rltn_prd_expl = null;
        /**
         * products and contents hold null unless their JSON arrays are present, so iterate them
         * only after a null check.
         */
        public ArrayList<SSMVodRelatedCommerceItem> products = null;
        public String sale_prc_vat = null;
        public String prd_prc = null;
        public infoIdContent refund_info_id = new infoIdContent();
        public ArrayList<SSMVodRelatedContentItem> contents = null;
        public infoIdContent info_id = new infoIdContent();
        public String kids_yn = null;
        public String rltn_prd_nm = null;
        public String prd_prc_vat = null;
        public String dist_sts_cd = null;
        public String prvw_left_img_path = null;
        public String prvw_right_img_path = null;
        public String mbtv_bg_img_path = null;
        public String title_img_path = "";
        public String prd_guide_expl = "";
        public String prd_prc_fr_dt = "";
        public String prd_prc_to_dt = "";
        public String purc_wat_to_dt = "";
        public String purc_wat_dd_fg_cd = "";
        public String purc_wat_dd_cnt = "";
        public String possn_yn = "";


    }

    public class infoIdContent {
        public String stb_exps_phrs_id = null;
        public String exps_phrs_ctsc = null;
        public String exps_phrs_cts = null;
        public String exps_phrs_title = null;

    }

    public class SSMVodRelatedContentItem {
        public String sris_id = "";
        public String title = "";
        public String poster_filename_v = "";
        public String poster_filename_h = "";
        public String synon_typ_cd = "";
        public String adlt_lvl_cd = "";
        public String lag_capt_typ_cd = "";
        public String wat_lvl_cd = "";
        public String epsd_id = "";
    }

    public class SSMVodRelatedCommerceItem {
        public String img_path = null;
        public String rltn_prd_nm = null;
    }
}
