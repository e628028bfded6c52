/*
 * Builds requests for the SCS server: certificate issue and registration, voice-service consent,
 * and PIN checks and changes. Each method fills a request object with the box's firmware version,
 * MAC address and other device fields from SSMDataManager, adds its own interface ID and HTTP
 * method name, and passes it with the caller's callback to ServerRequest. The certificate calls go
 * through requestCert, and the others go through request. The PIN methods return without sending
 * anything, and so without calling the callback, when the PIN type cannot be mapped or the
 * required password is empty.
 */
package com.evtavik.google.tv.common.util;

import android.text.TextUtils;

import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW003;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB003;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SCS 서버 통신 인터페이스, 유틸
 */
public enum SCSServerUtil {
    /**
     * A single-element enum used as a singleton.
     */
    INSTANCE;

    private final String LOGD = "SCSServerUtil";

    /**
     * Gives a 14-digit timestamp: year, month, day, hour, minute and second with no separators.
     */
    private final String REQUEST_DATE_FORMAT = "yyyyMMddHHmmss";

    SCSServerUtil(){
        LogUtil.info(LOGD, "SCSServerUtil() constructor.");
    }

    /**
     * 인증서 발급 API 요청
     *
     * @param birth
     * @param number
     * @param responseCallBack
     */
    public void stbConfirm(String birth, String number, ServerResponse responseCallBack) {
        LogUtil.info(LOGD, "stbConfirm(), birth : [****], number : [****]");

        // A new SimpleDateFormat on each call avoids sharing that class, which is not thread-safe.
        String date = new SimpleDateFormat(REQUEST_DATE_FORMAT, Locale.getDefault()).format(new Date());

        // The firmware version goes into both ver and sw_ver; the birth value goes into license
        // and the number into regnumber.
        RequestSCS_STB001 data = new RequestSCS_STB001();
        data.mIf = "IF-SCS-STB-UI5-001";
        data.ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        data.mac_address = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        data.model = SSMDataManager.getInstance().getExtInstance().getSTBModelName();
        data.sw_ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        data.regnumber = number;
        data.license = birth;
        data.req_date = date;
        data.method = "get";

        ServerRequest.INSTANCE.requestCert(data, responseCallBack);
    }

    /**
     *인증서 등록 API 요청
     *
     * @param birth
     * @param number
     * @param cert
     * @param key
     * @param responseCallBack
     */
    public void stbAuth(String birth, String number, String cert, String key, ServerResponse responseCallBack) {
        LogUtil.info(LOGD, "stbAuth(), birth : [****], number : [****]");
        String date = new SimpleDateFormat(REQUEST_DATE_FORMAT, Locale.getDefault()).format(new Date());

        // Same fields as stbConfirm, plus the certificate in snum and the key in sdata, sent as
        // "post".
        RequestSCS_STB002 data = new RequestSCS_STB002();
        data.mIf = "IF-SCS-STB-UI5-002";
        data.ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        data.mac_address = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        data.model = SSMDataManager.getInstance().getExtInstance().getSTBModelName();
        data.sw_ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        data.regnumber = number;
        data.license = birth;
        data.snum = cert;
        data.sdata = key;
        data.req_date = date;
        data.method = "post";

        ServerRequest.INSTANCE.requestCert(data, responseCallBack);
    }

    /**
     * NUGU 동의 여부 설정
     *
     * @param useNUGU : (NUGU 동의 여부) Boolean
     * @param responseCallBack
     */
    public void requestNuguAgree(boolean useNUGU, ServerResponse responseCallBack) {
        LogUtil.info(LOGD, "requestNuguAgree(), voiceYn : [" + useNUGU + "]");

        RequestSCS_STB003 data = new RequestSCS_STB003();
        data.mIf = "IF-SCS-STB-UI5-003";
        data.ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        data.mac_address = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        // The STB ID here comes from the ext instance, while the PIN requests below read it from
        // SSMDataManager directly.
        data.stb_id = SSMDataManager.getInstance().getExtInstance().getSTBId(false);
        data.method = "post";
        // The boolean becomes "Y" or "N".
        data.voice_yn = useNUGU ? "Y" : "N";

        ServerRequest.INSTANCE.request(data, responseCallBack);
    }

    /**
     * PIN 확인
     *
     * @param ePinType
     * @param password
     * @param responseCallBack
     */
    public void verifyPassword(final SSMEnumData.ePIN_TYPE ePinType, String password, ServerResponse responseCallBack) {
        LogUtil.info(LOGD, "verifyPassword(), pinType : [" + ePinType + "], password : [****]");

        // An unmapped or null type gives an empty string, which the check below turns into an
        // early return.
        String passwordType = getPinType(ePinType);

        //설정 유무 체크 empty 로 존재하니 체크 필요
        if (TextUtils.isEmpty(passwordType) || TextUtils.isEmpty(password)) {return;}

        RequestSCS_GW002 body = new RequestSCS_GW002();
        body.mIf = "IF-SCS-GWSVC-UI5-002";
        // This request's fields are wrapper objects set through mValue, unlike the plain string
        // fields of RequestSCS_GW003.
        body.ver.mValue = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        body.stb_id.mValue = SSMDataManager.getInstance().getSTBId(false);
        body.mac_address.mValue = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        body.passwd.mValue = password;
        body.passwd_type.mValue = passwordType;
        body.method.mValue = "get";
        ServerRequest.INSTANCE.request(body, responseCallBack);
    }

    /**
     * PIN 변경(신규등록/수정)
     * update_type(String) : STB 입력 = 001, ISQMS 변경 = 002
     *
     * @param ePinType
     * @param oldPassword 없을시 empty
     * @param new_password
     */
    public void changePassword(final SSMEnumData.ePIN_TYPE ePinType, String oldPassword, String new_password, ServerResponse responseCallBack, boolean isISQMSInit) {
        LogUtil.info(LOGD, "changePassword(), ePinType : [" + ePinType + "], oldPass : [****], newPass : [****], fromISQMS : [" + isISQMSInit + "]");
        String passwordType = getPinType(ePinType);

        // Only the type and the new password are required; the old one is optional.
        if (TextUtils.isEmpty(passwordType) || TextUtils.isEmpty(new_password)) {return;}

        RequestSCS_GW003 body = new RequestSCS_GW003();
        body.mIf = "IF-SCS-GWSVC-UI5-003";
        body.ver = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();
        body.stb_id = SSMDataManager.getInstance().getSTBId(false);
        body.mac_address = SSMDataManager.getInstance().getExtInstance().getMACAddress();
        // A null old password is also sent as "".
        body.old_password = TextUtils.isEmpty(oldPassword) ? "": oldPassword;//empty string
        body.new_password = new_password;
        body.password_type = passwordType;
        body.method = "put";

        if(isISQMSInit) {
            body.update_type = "002";//ISQMS 초기화
        } else {
            body.update_type = "001";//일반 변경
        }

        ServerRequest.INSTANCE.request(body, responseCallBack);
    }

    /**
     * ePIN_TYPE -> PIN 타입패러미터
     *
     * @param pinType
     * @return
     */
    private String getPinType(SSMEnumData.ePIN_TYPE pinType) {
        // Maps each PIN type to its server name, for example PIN_TYPE_SIMPLE_ADULT to "s_adult";
        // any other value, including null, gives "".
        String ret = "";
        if (pinType == SSMEnumData.ePIN_TYPE.PIN_TYPE_ADULT) {
            ret = "adult";
        } else if (pinType == SSMEnumData.ePIN_TYPE.PIN_TYPE_PURCHASE) {
            ret = "purchase";
        } else if (pinType == SSMEnumData.ePIN_TYPE.PIN_TYPE_LIMIT_WATCH) {
            ret = "kid";
        }else if (pinType == SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_ADULT) {
            ret = "s_adult";
        } else if (pinType == SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_PURCHASE) {
            ret = "s_purchase";
        } else if (pinType == SSMEnumData.ePIN_TYPE.PIN_TYPE_SIMPLE_LIMIT_WATCH) {
            ret = "s_kid";
        }
        return ret;
    }
}
