/*
 * Holds the code tables for gift push data and turns codes into display labels. Three
 * source-retained annotation types serve only as namespaces for string codes, and the static
 * lookups use those codes as switch case labels. The plain static strings are key names whose
 * values equal their own names. Each lookup returns an empty string for null, empty or unknown
 * input, so a caller can show the result directly.
 */
package com.evtavik.google.tv.gift;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GiftConst {
    /**
     * Members of an annotation type are implicitly public static final constants, which is what
     * lets them appear as case labels in the lookups below. SOURCE retention keeps the annotation
     * itself out of the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LAG_CAPT_TYPE {
        String KOR = "01";
        String KOR_CART = "02";
        String ENG_CART = "03";
        String ENG = "04";
        String CHN = "05";
        String FORSVC = "15";
        String ETC = "13";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PRD_TYPE {
        String SEASON = "01";
        String SINGLE = "02";
    }

    /**
     * Several codes share one label: both "10" and "110" give SD, and both "20" and "120" give HD.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RSLU_TYP_CD {
        String SD = "10";
        String SD2 = "110";
        String HD = "20";
        String HD2 = "120";
        String UHD = "30";
        String UHDHDR = "35";
        String LD = "105";
        String FULLHD  = "125";
    }

    /**
     * Key name strings, each equal to its own field name.
     */
    public static String poster_filename_v = "poster_filename_v";

    public static String title = "title";
    public static String nick_nm = "nick_nm";
    public static String prd_idx = "prd_idx";
    public static String sris_id = "sris_id";
    public static String tgt_prd_idx = "tgt_prd_idx";

    public static String view_suggest_comment = "view_suggest_comment";
    public static String view_gift_comment = "view_gift_comment";
    public static String epsd_id = "epsd_id";
    public static String epsd_rslu_id = "epsd_rslu_id";

    public static String lag_capt_typ_cd = "lag_capt_typ_cd";
    public static String watch_end_date = "watch_end_date";
    public static String free_yn = "free_yn";
    public static String expire_date = "expire_date";

    public static String prd_type = "prd_type";
    public static String rslu_typ_cd = "rslu_typ_cd";
    public static String prd_prc_id = "prd_prc_id";

    /**
     * Maps a resolution code to its label by exact string match: "125" gives "FULL HD" and "35"
     * gives "UHD+HDR". Any unlisted code, such as "40", matches no case and returns "". The
     * isEmpty check comes first because switching on a null String throws NullPointerException.
     */
    public static String getRsluType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        String result = "";
        switch (paramString) {
            case GiftConst.RSLU_TYP_CD.SD:
            case GiftConst.RSLU_TYP_CD.SD2:
                result = "SD";
                break;

            case GiftConst.RSLU_TYP_CD.HD:
            case GiftConst.RSLU_TYP_CD.HD2:
                result = "HD";
                break;
            case GiftConst.RSLU_TYP_CD.UHD:
                result = "UHD";
                break;
            case GiftConst.RSLU_TYP_CD.UHDHDR:
                result = "UHD+HDR";
                break;
            case GiftConst.RSLU_TYP_CD.LD:
                result = "LD";
                break;
            case GiftConst.RSLU_TYP_CD.FULLHD:
                result = "FULL HD";
                break;
        }
        return result;
    }

    /**
     * Works the same way as getRsluType. Null or empty gives "", a listed code gives its Korean
     * label, and any other code, such as "06", gives "".
     */
    public static String getLanType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        String result = "";
        switch (paramString) {
            case GiftConst.LAG_CAPT_TYPE.KOR:
                result = "우리말";
                break;
            case GiftConst.LAG_CAPT_TYPE.ENG_CART:
                result = "영어자막";
                break;
            case GiftConst.LAG_CAPT_TYPE.ENG:
                result = "영어더빙";
                break;
            case GiftConst.LAG_CAPT_TYPE.KOR_CART:
                result = "한글자막";
                break;
            case GiftConst.LAG_CAPT_TYPE.CHN:
                result = "중국어더빙";
                break;
            case GiftConst.LAG_CAPT_TYPE.FORSVC:
                result = "외국어자막서비스";
                break;
            case GiftConst.LAG_CAPT_TYPE.ETC:
                result = "기타";
                break;
        }
        return result;
    }

    /**
     * Only "01" and "02" are recognised; every other value, including null, yields "".
     */
    public static String getPrdType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        String result = "";
        switch (paramString) {
            case GiftConst.PRD_TYPE.SEASON:
                result = "시즌";
                break;
            case GiftConst.PRD_TYPE.SINGLE:
                result = "단편";
                break;
        }
        return result;
    }
}
