/*
 * Turns the diagnostic records held by the ISQMSManager singleton into semicolon-delimited
 * strings, with one static method per record kind. Each method fetches its record from the
 * manager, logs the call, and then, for each field, appends ';' followed by the field's value,
 * writing nothing when the value is null. So the output always begins with ';' and adds exactly
 * one ';' per field. Methods that take a session number look their record up in a per-session
 * collection; when none is found they log an error and return only the separators. The other
 * methods read a single record held directly on the manager, and no state is kept between calls.
 */
package com.evtavik.google.tv.isqms;

import com.evtavik.google.tv.isqms.check.ISQMSCheckCHAN_STAT;
import com.evtavik.google.tv.isqms.check.ISQMSCheckERR1;
import com.evtavik.google.tv.isqms.check.ISQMSCheckG2GW;
import com.evtavik.google.tv.isqms.check.ISQMSCheckHotbill;
import com.evtavik.google.tv.isqms.check.ISQMSCheckIPTV;
import com.evtavik.google.tv.isqms.check.ISQMSCheckIPTV123;
import com.evtavik.google.tv.isqms.check.ISQMSCheckLGS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckLicense;
import com.evtavik.google.tv.isqms.check.ISQMSCheckMeTV;
import com.evtavik.google.tv.isqms.check.ISQMSCheckPSS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckQSCH;
import com.evtavik.google.tv.isqms.check.ISQMSCheckSCS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckSVC;
import com.evtavik.google.tv.isqms.check.ISQMSCheckVOD;
import com.evtavik.google.tv.isqms.check.ISQMSCheckWSCS;
import com.evtavik.google.tv.isqms.check.ISQMSCheckXPG;

/**
 * Methods differ only in which record they read and how many fields they emit: four for VOD1; two
 * for SVC, VOD3, VOD4, IPTV2 and channel status; one for IPTV3; three for the rest.
 */
public class ISQMSDataBuilder {
    /**
     * Tag passed to every ISQMSUtil.info and ISQMSUtil.error call in this class.
     */
    private static final String LOGD = "ISQMSDataBuilder";

    /**
     * Emits the two SVC fields, C_VOD_CID then C_VOD_AID. For example, CID "A" with AID null gives
     * ";A;", and both null gives ";;". It reads mgr.mIsqmsCheckSVC without a null check, so that
     * object must already exist on the manager.
     */
    public static String getDataCheckSVC() {
        ISQMSUtil.info(LOGD, "getDataCheckSVC() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckSVC isqmsCheckSVC = mgr.mIsqmsCheckSVC;

        // The separator is written before the null check so that an absent value still occupies
        // its slot.
        sb.append(";");
        // Values are appended as they are, with no escaping, so a ';' inside a value would read as
        // an extra field boundary.
        if (isqmsCheckSVC.C_VOD_CID != null) {
            sb.append(isqmsCheckSVC.C_VOD_CID);
        }

        sb.append(";");
        if (isqmsCheckSVC.C_VOD_AID != null) {
            sb.append(isqmsCheckSVC.C_VOD_AID);
        }

        return sb.toString();
    }

    /**
     * Emits the four VOD1 fields for one session, in the order SCS IP, SCS RT, DOWN IP, DOWN RT.
     * session_no is the lookup key into mIsqmsCheckVODList. The same record also backs
     * getDataCheckVOD3 and getDataCheckVOD4, which read its other field groups.
     */
    public static String getDataCheckVOD1(Integer session_no) {
        ISQMSUtil.info(LOGD, "getDataCheckVOD1() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckVOD isqmsCheckVOD = mgr.mIsqmsCheckVODList.get(session_no);
        // With no record for this session it returns four bare separators (";;;;"), so the output
        // has the same width as a populated one.
        if (isqmsCheckVOD == null) {
            ISQMSUtil.error(LOGD, "getDataCheckVOD1() isqmsCheckVOD is null");
            sb.append(";");
            sb.append(";");
            sb.append(";");
            sb.append(";");
            return sb.toString();
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD1_C_VOD_SCS_IP != null) {
            sb.append(isqmsCheckVOD.VOD1_C_VOD_SCS_IP);
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD1_C_VOD_SCS_RT != null) {
            sb.append(isqmsCheckVOD.VOD1_C_VOD_SCS_RT);
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD1_C_VOD_DOWN_IP != null) {
            sb.append(isqmsCheckVOD.VOD1_C_VOD_DOWN_IP);
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD1_C_VOD_DOWN_RT != null) {
            sb.append(isqmsCheckVOD.VOD1_C_VOD_DOWN_RT);
        }

        return sb.toString();
    }

    /**
     * Emits the VOD3 content name and URL from the same per-session VOD record. For example, name
     * "X" with URL null yields ";X;".
     */
    public static String getDataCheckVOD3(Integer session_no) {
        ISQMSUtil.info(LOGD, "getDataCheckVOD3() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckVOD isqmsCheckVOD = mgr.mIsqmsCheckVODList.get(session_no);
        // Two separators, matching the two fields, stand in for a missing record.
        if (isqmsCheckVOD == null) {
            ISQMSUtil.error(LOGD, "getDataCheckVOD3() isqmsCheckVOD is null");
            sb.append(";");
            sb.append(";");
            return sb.toString();
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD3_C_VOD_CONTENT_NAME != null) {
            sb.append(isqmsCheckVOD.VOD3_C_VOD_CONTENT_NAME);
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD3_C_VOD_CONTENT_URL != null) {
            sb.append(isqmsCheckVOD.VOD3_C_VOD_CONTENT_URL);
        }

        return sb.toString();
    }

    /**
     * Emits VOD4_C_VOD_ERR and VOD4_C_MSG for the session. ISQMSField defines "1" and "0" as VOD4
     * success and fail values, but this method copies whatever the field holds.
     */
    public static String getDataCheckVOD4(Integer session_no) {
        ISQMSUtil.info(LOGD, "getDataCheckVOD4() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckVOD isqmsCheckVOD = mgr.mIsqmsCheckVODList.get(session_no);
        // Same fallback width rule: two fields, two separators.
        if (isqmsCheckVOD == null) {
            ISQMSUtil.error(LOGD, "getDataCheckVOD4() isqmsCheckVOD is null");
            sb.append(";");
            sb.append(";");
            return sb.toString();
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD4_C_VOD_ERR != null) {
            sb.append(isqmsCheckVOD.VOD4_C_VOD_ERR);
        }

        sb.append(";");
        if (isqmsCheckVOD.VOD4_C_MSG != null) {
            sb.append(isqmsCheckVOD.VOD4_C_MSG);
        }

        return sb.toString();
    }

    /**
     * Emits channel number, channel mode and address/port for one session from
     * mIsqmsCheckIPTVList. Its entries are ISQMSCheckIPTV123, a different type from the single
     * ISQMSCheckIPTV read by getDataCheckIPTV. The channel-mode codes are listed in ISQMSField.
     */
    public static String getDataCheckIPTV1(Integer session_no) {
        ISQMSUtil.info(LOGD, "getDataCheckIPTV1() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckIPTV123 isqmsCheckIPTV = mgr.mIsqmsCheckIPTVList.get(session_no);
        // A missing session yields ";;;", one separator per field.
        if (isqmsCheckIPTV == null) {
            ISQMSUtil.error(LOGD, "getDataCheckIPTV1() isqmsCheckIPTV is null");
            sb.append(";");
            sb.append(";");
            sb.append(";");
            return sb.toString();
        }

        sb.append(";");
        if (isqmsCheckIPTV.IPTV1_C_IPTV_CH_NUM != null) {
            sb.append(isqmsCheckIPTV.IPTV1_C_IPTV_CH_NUM);
        }

        sb.append(";");
        if (isqmsCheckIPTV.IPTV1_C_IPTV_CH_MODE != null) {
            sb.append(isqmsCheckIPTV.IPTV1_C_IPTV_CH_MODE);
        }

        sb.append(";");
        if (isqmsCheckIPTV.IPTV1_C_ADDRESS_PORT != null) {
            sb.append(isqmsCheckIPTV.IPTV1_C_ADDRESS_PORT);
        }

        return sb.toString();
    }

    /**
     * Emits the IPTV2 ECODE and message from the same per-session record that getDataCheckIPTV1
     * reads.
     */
    public static String getDataCheckIPTV2(Integer session_no) {
        ISQMSUtil.info(LOGD, "getDataCheckIPTV2() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckIPTV123 isqmsCheckIPTV = mgr.mIsqmsCheckIPTVList.get(session_no);
        if (isqmsCheckIPTV == null) {
            ISQMSUtil.error(LOGD, "getDataCheckIPTV2() isqmsCheckIPTV is null");
            sb.append(";");
            sb.append(";");
            return sb.toString();
        }

        sb.append(";");
        if (isqmsCheckIPTV.IPTV2_C_IPTV_ECODE != null) {
            sb.append(isqmsCheckIPTV.IPTV2_C_IPTV_ECODE);
        }

        sb.append(";");
        if (isqmsCheckIPTV.IPTV2_C_MSG != null) {
            sb.append(isqmsCheckIPTV.IPTV2_C_MSG);
        }

        return sb.toString();
    }

    /**
     * Single-field case: a populated record gives ";" plus the IPTV3_C_IPTV_RIGHT value. A missing
     * record and a null value both give just ";", so the output alone does not tell the two apart.
     */
    public static String getDataCheckIPTV3(Integer session_no) {
        ISQMSUtil.info(LOGD, "getDataCheckIPTV3() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckIPTV123 isqmsCheckIPTV = mgr.mIsqmsCheckIPTVList.get(session_no);
        if (isqmsCheckIPTV == null) {
            ISQMSUtil.error(LOGD, "getDataCheckIPTV3() isqmsCheckIPTV is null");
            sb.append(";");
            return sb.toString();
        }

        sb.append(";");
        if (isqmsCheckIPTV.IPTV3_C_IPTV_RIGHT != null) {
            sb.append(isqmsCheckIPTV.IPTV3_C_IPTV_RIGHT);
        }

        return sb.toString();
    }

    /**
     * Emits ERR1_ERR_DURATION, ERR1_ERR_REPEAT and ERR1_C_TS from the manager's single ERR1 record
     * rather than a per-session one, so the result does not depend on any session.
     */
    public static String getDataCheckERR1() {
        ISQMSUtil.info(LOGD, "getDataCheckERR1() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckERR1 isqmsCheckERR1 = mgr.mIsqmsCheckERR1;

        sb.append(";");
        if (isqmsCheckERR1.ERR1_ERR_DURATION != null) {
            sb.append(isqmsCheckERR1.ERR1_ERR_DURATION);
        }

        sb.append(";");
        if (isqmsCheckERR1.ERR1_ERR_REPEAT != null) {
            sb.append(isqmsCheckERR1.ERR1_ERR_REPEAT);
        }

        sb.append(";");
        if (isqmsCheckERR1.ERR1_C_TS != null) {
            sb.append(isqmsCheckERR1.ERR1_C_TS);
        }

        return sb.toString();
    }

    /**
     * Emits the SCS IP, ECODE and message. The same three-field IP/ECODE/MSG layout repeats in the
     * LGS, WSCS, PSS, XPG, license, IPTV, hotbill, QSCH, MeTV and G2GW builders below, each
     * reading its own record on the manager. For example, an IP, ECODE "01" and a null message
     * give ";<ip>;01;".
     */
    public static String getDataCheckSCS() {
        ISQMSUtil.info(LOGD, "getDataCheckSCS() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckSCS isqmsCheckSCS = mgr.mIsqmsCheckSCS;

        sb.append(";");
        if (isqmsCheckSCS.C_SCS_IP != null) {
            sb.append(isqmsCheckSCS.C_SCS_IP);
        }

        sb.append(";");
        if (isqmsCheckSCS.C_SCS_ECODE != null) {
            sb.append(isqmsCheckSCS.C_SCS_ECODE);
        }

        sb.append(";");
        if (isqmsCheckSCS.C_MSG != null) {
            sb.append(isqmsCheckSCS.C_MSG);
        }

        return sb.toString();
    }

    /**
     * Requires mgr.mIsqmsCheckLGS to be non-null. Like every single-record builder here, it
     * dereferences the object before checking any field.
     */
    public static String getDataCheckLGS() {
        ISQMSUtil.info(LOGD, "getDataCheckLGS() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckLGS isqmsCheckLGS = mgr.mIsqmsCheckLGS;

        sb.append(";");
        if (isqmsCheckLGS.C_LGS_IP != null) {
            sb.append(isqmsCheckLGS.C_LGS_IP);
        }

        sb.append(";");
        if (isqmsCheckLGS.C_LGS_ECODE != null) {
            sb.append(isqmsCheckLGS.C_LGS_ECODE);
        }

        sb.append(";");
        if (isqmsCheckLGS.C_MSG != null) {
            sb.append(isqmsCheckLGS.C_MSG);
        }

        return sb.toString();
    }

    /**
     * With all three fields null this returns ";;;", which is also what an empty record gives in
     * any three-field builder.
     */
    public static String getDataCheckWSCS() {
        ISQMSUtil.info(LOGD, "getDataCheckWSCS() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckWSCS isqmsCheckWSCS = mgr.mIsqmsCheckWSCS;

        sb.append(";");
        if (isqmsCheckWSCS.C_WSCS_IP != null) {
            sb.append(isqmsCheckWSCS.C_WSCS_IP);
        }

        sb.append(";");
        if (isqmsCheckWSCS.C_WSCS_ECODE != null) {
            sb.append(isqmsCheckWSCS.C_WSCS_ECODE);
        }

        sb.append(";");
        if (isqmsCheckWSCS.C_MSG != null) {
            sb.append(isqmsCheckWSCS.C_MSG);
        }

        return sb.toString();
    }

    /**
     * The order is fixed as IP, ECODE, MSG. A reader splitting on ';' finds the IP at index 1,
     * because index 0 is the empty text before the leading separator.
     */
    public static String getDataCheckPSS() {
        ISQMSUtil.info(LOGD, "getDataCheckPSS() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckPSS isqmsCheckPSS = mgr.mIsqmsCheckPSS;

        sb.append(";");
        if (isqmsCheckPSS.C_PSS_IP != null) {
            sb.append(isqmsCheckPSS.C_PSS_IP);
        }

        sb.append(";");
        if (isqmsCheckPSS.C_PSS_ECODE != null) {
            sb.append(isqmsCheckPSS.C_PSS_ECODE);
        }

        sb.append(";");
        if (isqmsCheckPSS.C_MSG != null) {
            sb.append(isqmsCheckPSS.C_MSG);
        }

        return sb.toString();
    }

    /**
     * Emits the XPG record's IP, ECODE and message in the shared three-field layout.
     */
    public static String getDataCheckXPG() {
        ISQMSUtil.info(LOGD, "getDataCheckXPG() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckXPG isqmsCheckXPG = mgr.mIsqmsCheckXPG;

        sb.append(";");
        if (isqmsCheckXPG.C_XPG_IP != null) {
            sb.append(isqmsCheckXPG.C_XPG_IP);
        }

        sb.append(";");
        if (isqmsCheckXPG.C_XPG_ECODE != null) {
            sb.append(isqmsCheckXPG.C_XPG_ECODE);
        }

        sb.append(";");
        if (isqmsCheckXPG.C_MSG != null) {
            sb.append(isqmsCheckXPG.C_MSG);
        }

        return sb.toString();
    }

    /**
     * License record, same layout. A populated ECODE such as "02" lands between the second and
     * third separators.
     */
    public static String getDataCheckLicense() {
        ISQMSUtil.info(LOGD, "getDataCheckLicense() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckLicense isqmsCheckLicense = mgr.mIsqmsCheckLicense;

        sb.append(";");
        if (isqmsCheckLicense.C_LICENSE_IP != null) {
            sb.append(isqmsCheckLicense.C_LICENSE_IP);
        }

        sb.append(";");
        if (isqmsCheckLicense.C_LICENSE_ECODE != null) {
            sb.append(isqmsCheckLicense.C_LICENSE_ECODE);
        }

        sb.append(";");
        if (isqmsCheckLicense.C_MSG != null) {
            sb.append(isqmsCheckLicense.C_MSG);
        }

        return sb.toString();
    }

    /**
     * Reads the manager's single mIsqmsCheckIPTV of type ISQMSCheckIPTV, independent of the
     * per-session ISQMSCheckIPTV123 entries used by getDataCheckIPTV1 to getDataCheckIPTV3.
     */
    public static String getDataCheckIPTV() {
        ISQMSUtil.info(LOGD, "getDataCheckIPTV() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckIPTV isqmsCheckIPTV = mgr.mIsqmsCheckIPTV;

        sb.append(";");
        if (isqmsCheckIPTV.C_IPTV_IP != null) {
            sb.append(isqmsCheckIPTV.C_IPTV_IP);
        }

        sb.append(";");
        if (isqmsCheckIPTV.C_IPTV_ECODE != null) {
            sb.append(isqmsCheckIPTV.C_IPTV_ECODE);
        }

        sb.append(";");
        if (isqmsCheckIPTV.C_MSG != null) {
            sb.append(isqmsCheckIPTV.C_MSG);
        }

        return sb.toString();
    }

    /**
     * Hotbill record in the IP/ECODE/MSG layout. A null message leaves the output ending in ';'.
     */
    public static String getDataCheckHotbill() {
        ISQMSUtil.info(LOGD, "getDataCheckHotbill() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckHotbill isqmsCheckHotbill = mgr.mIsqmsCheckHotbill;

        sb.append(";");
        if (isqmsCheckHotbill.C_HOTBILL_IP != null) {
            sb.append(isqmsCheckHotbill.C_HOTBILL_IP);
        }

        sb.append(";");
        if (isqmsCheckHotbill.C_HOTBILL_ECODE != null) {
            sb.append(isqmsCheckHotbill.C_HOTBILL_ECODE);
        }

        sb.append(";");
        if (isqmsCheckHotbill.C_MSG != null) {
            sb.append(isqmsCheckHotbill.C_MSG);
        }

        return sb.toString();
    }

    /**
     * QSCH record, same three-field layout, and the same requirement that the manager field is
     * non-null.
     */
    public static String getDataCheckQSCH() {
        ISQMSUtil.info(LOGD, "getDataCheckQSCH() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckQSCH isqmsCheckQSCH = mgr.mIsqmsCheckQSCH;

        sb.append(";");
        if (isqmsCheckQSCH.C_QSCH_IP != null) {
            sb.append(isqmsCheckQSCH.C_QSCH_IP);
        }

        sb.append(";");
        if (isqmsCheckQSCH.C_QSCH_ECODE != null) {
            sb.append(isqmsCheckQSCH.C_QSCH_ECODE);
        }

        sb.append(";");
        if (isqmsCheckQSCH.C_MSG != null) {
            sb.append(isqmsCheckQSCH.C_MSG);
        }

        return sb.toString();
    }

    /**
     * MeTV record: IP, ECODE, then message.
     */
    public static String getDataCheckMeTV() {
        ISQMSUtil.info(LOGD, "getDataCheckMeTV() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckMeTV isqmsCheckMeTV = mgr.mIsqmsCheckMeTV;

        sb.append(";");
        if (isqmsCheckMeTV.C_METV_IP != null) {
            sb.append(isqmsCheckMeTV.C_METV_IP);
        }

        sb.append(";");
        if (isqmsCheckMeTV.C_METV_ECODE != null) {
            sb.append(isqmsCheckMeTV.C_METV_ECODE);
        }

        sb.append(";");
        if (isqmsCheckMeTV.C_MSG != null) {
            sb.append(isqmsCheckMeTV.C_MSG);
        }

        return sb.toString();
    }

    /**
     * Emits BLOCK_CHAN then FAVOR_CHAN from mIsqmsCheckChan_Stat. With neither set, the result is
     * ";;".
     */
    public static String getDataCheckChanStat() {
        ISQMSUtil.info(LOGD, "getDataCheckChanStat() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckCHAN_STAT isqmsCheckCHAN_STAT = mgr.mIsqmsCheckChan_Stat;

        sb.append(";");
        if (isqmsCheckCHAN_STAT.BLOCK_CHAN != null) {
            sb.append(isqmsCheckCHAN_STAT.BLOCK_CHAN);
        }

        sb.append(";");
        if (isqmsCheckCHAN_STAT.FAVOR_CHAN != null) {
            sb.append(isqmsCheckCHAN_STAT.FAVOR_CHAN);
        }

        return sb.toString();
    }

    /**
     * Last of the IP/ECODE/MSG builders; it reads mIsqmsCheckG2GW.
     */
    public static String getDataCheckG2GW() {
        ISQMSUtil.info(LOGD, "getDataCheckG2GW() called");
        final StringBuilder sb = new StringBuilder();

        ISQMSManager mgr = ISQMSManager.getInstance();
        ISQMSCheckG2GW isqmsCheckG2GW = mgr.mIsqmsCheckG2GW;

        sb.append(";");
        if (isqmsCheckG2GW.C_G2GW_IP != null) {
            sb.append(isqmsCheckG2GW.C_G2GW_IP);
        }

        sb.append(";");
        if (isqmsCheckG2GW.C_G2GW_ECODE != null) {
            sb.append(isqmsCheckG2GW.C_G2GW_ECODE);
        }

        sb.append(";");
        if (isqmsCheckG2GW.C_MSG != null) {
            sb.append(isqmsCheckG2GW.C_MSG);
        }

        return sb.toString();
    }
}
