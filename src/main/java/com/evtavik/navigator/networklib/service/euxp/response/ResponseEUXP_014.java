/*
 * Maps a response carrying one package record, with its price fields, images, service dates and a
 * contents list of episode entries. Gson reads the JSON key package into packageItem and each
 * contents element into SSMContentItemGSON; all values stay Strings.
 */
package com.evtavik.navigator.networklib.service.euxp.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto;

import java.util.ArrayList;

public class ResponseEUXP_014 extends EUXPResponseDto {
    /**
     * The Expose flags apply only when Gson is built with excludeFieldsWithoutExposeAnnotation;
     * otherwise a JSON key isGWError would fill it like any field. It starts false.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isGWError = false;
    public String IF;
    public String request_time;
    public String response_time;

    /**
     * package is a Java keyword, so the field needs another name and this annotation binds it to
     * that key; it stays null when the key is absent.
     */
    @SerializedName("package")
    public SSMPackageItem packageItem = null;

    public class SSMPackageItem {
        public String bg_img_path;
        public String kids_yn;
        public String mbtv_bg_img_path;
        public String meta_typ_cd;
        public String poster_filename_h;
        public String poster_filename_v;
        public ArrayList<SSMContentItemGSON> contents;
        public String prd_prc;
        public String prd_prc_id;
        public String prd_prc_vat;
        public String sale_prc;
        public String sale_prc_vat;
        public String sris_id;
        public String title;
        public String asis_prd_typ_cd;
        public String prd_typ_cd;
        public String dist_sts_cd;
        public String sris_typ_cd;
        public String svc_fr_dt;
        public String svc_to_dt;
        public String prvw_left_img_path;
        public String prvw_right_img_path;

        public SSMPackageItem() {
        }
    }

    public class SSMContentItemGSON {
        public String epsd_id;
        public String sris_id;
        public String title;
        public String poster_filename_v;
        public String synon_typ_cd;
        public String wat_lvl_cd;
        public String adlt_lvl_cd;
        public String pkg_sris_id;
        public String lag_capt_typ_cd;

        public SSMContentItemGSON() {
        }
    }
}
