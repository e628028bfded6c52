/*
 * Gson target for a PRD012 reply. It holds header Strings, prepaid ids, point values, saved-card
 * flags and PROD_INFO, a list of product groups. Each detail row in a group can carry up to four
 * nested lists: agreement options, card entries, period products and usage counters. No field has
 * an initializer, so a missing key yields null at every level and each list needs a check before
 * iteration. All nested types are non-static inner classes, so code outside this response needs an
 * enclosing instance to construct them with new.
 */
package com.evtavik.navigator.networklib.service.scs.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.scs.SCSResponseDto;

import java.util.ArrayList;

public class ResponseSCS_PRD012 extends SCSResponseDto
{

    public String ver;
    public String svc_name;
    public String ui_name;
    public String STB_ID;
    /**
     * "if" is a Java keyword, hence mIF.
     */
    @SerializedName("if")
    public String mIF;
    public String CUR_TIME;    //응답시간
    public String sris_id;
    public String verf_res_data;

    /**
     * Three prepaid ids arrive as separate keys and Gson fills each one on its own, so any subset
     * may be null.
     */
    public String PREPAID_PID;
    public String R_PREPAID_PID;
    public String F_PREPAID_PID;
    public String R_PURC_WAT_FR_DT;    //구매시작일
    public String R_PURC_WAT_TO_DT;    //구매종료일

    /**
     * Point values are Strings, so parse them before arithmetic and expect null when a key is
     * absent.
     */
    public String VAL_NEWBPOINT;
    public String VAL_BPOINT;

    public String MP_SAVED_CARD_YN;
    public String TMS_SAVED_CARD_YN;

    public ArrayList<ProductInfo> PROD_INFO;

    public class ProductInfo
    {
        public String PTYPE;
        /**
         * Held as text and filled independently of PROD_DTL; loop over PROD_DTL itself to get its
         * size.
         */
        public String PCNT;
        public String TARGET_PAYMENT;
        /**
         * Each detail row also has a CLTYN, and Gson fills the two from separate keys at each
         * level.
         */
        public String CLTYN;
        public ArrayList<ProductDetailInfo> PROD_DTL;
    }

    public class ProductDetailInfo
    {
        public String PID;
        public String epsd_id;
        public String PNAME;
        public String PROD_DESC;
        public String PRICE;
        public String V_PRICE;
        public String PTYPE_STR;
        public String WAT_LVL_CD;
        public String DUETIME;
        public String DUETIME_STR;
        public String PURC_WAT_MTHD_CD;
        public String PURC_WAT_FR_DT;
        public String PURC_WAT_TO_DT;
        public String PPM_FREE_JOIN_YN;
        public String PPM_FREE_JOIN_PERD_CD;
        public String PPM_FREE_JOIN_PERD_END_DT;
        public String DUETIME_PERIOD;
        public String IFTYN;
        public String CLTYN;
        public String PPM_RLTN_IMG_PATH;
        public String PPM_PROD_TYPE;
        public String PPM_EXPS_YN;
        public String PPM_PROD_IMG_PATH;
        public String PPM_PROD_IMG_PATH_50;
        public String PPM_BANNER_IMG_PATH;
        public String PPM_BANNER_IMG_PATH_PLCC;
        public String PPM_BANNER_CALL_URL;
        public String MP_APL_YN;
        public String MP_WIYR_RE_APL_YN;
        public String MP_RE_APL_UABL_DD_CNT;
        public String IPTV_SET_PROD_TYPE;
        public String IPTV_SET_PROD_FLAG;
        public String IPTV_CH_NO;
        public String IPTV_ID_SVC;
        public String IPTV_CH_TITLE;
        public String ID_MCHDSE;
        public String TARGET_DISCOUNT;
        /**
         * Each of these four lists is null when its key is absent, and a row may carry any
         * combination of them.
         */
        public ArrayList<PPMProductInfo> PPM_PROD_AGMT_INFO;
        public ArrayList<PPMplccCardInfo> PPM_PLCC_CARD_INFO;
        public ArrayList<PPMProductPeriodInfo> PPM_PERIOD_PROD_INFO;
        public ArrayList<PPVOmniPPMInfo> USE_PPV_OMNI_PPM_INFO;

        /**
         * Gson reads exactly the key HDCP_NSUPT_YN, while PRD013's content record uses
         * HDCP_NSUPRT_YN.
         */
        public String 		HDCP_NSUPT_YN;
        public String 		CID;
        public String 		FGQUALITY;
        public String 		NSCREEN;
        public String 		VOC_LAG;
    }

    public class PPMProductInfo
    {
        public String PRD_AGMT_ID;
        public String PRICE;
        public String V_PRICE;
        public String DSC_RT;
        public String PRD_AGMT_PERD_CD;
        public String PRD_AGMT_END_DT;
        public String MP_APL_YN;
    }

    /**
     * Shares several key names with ProductDetailInfo but is a separate, smaller type, so the two
     * are not interchangeable.
     */
    public class PPMProductPeriodInfo
    {
        public String PID;
        public String PNAME;
        public String PROD_DESC;
        public String PRICE;
        public String V_PRICE;
        public String PPM_BANNER_IMG_PATH;
        public String PPM_BANNER_CALL_URL;
        public String PPM_PROD_IMG_PATH;
        public String DUETIME;
        public String DUETIME_STR;
        public String PURC_WAT_MTHD_CD;
        public String PURC_WAT_FR_DT;
        public String PURC_WAT_TO_DT;
        public String DUETIME_PERIOD;
        public String TARGET_DISCOUNT;
    }

    public class PPVOmniPPMInfo
    {
        /**
         * Counts are text, so parse them before comparing; as Strings, "10" orders before "9".
         */
        public String OMNI_M_USE_COUNT;
        public String OMNI_M_TOTAL_COUNT;
        public String OMNI_M_REST_COUNT;
        public String OMNI_M_REST_COUNT_VALID_DATE;
        public String OMNI_M_PID;
        public String OMNI_M_PNAME;
    }

    public class PPMplccCardInfo
    {
        public String CRED_FG_CD;
        public String CRED_FG_NM;
        public String CRED_GUIDE_NM;
    }

}
