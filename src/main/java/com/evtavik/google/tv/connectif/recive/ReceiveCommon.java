/*
 * Checks the common header of a received JSON message and passes its DATA object to a subclass,
 * which builds the info object. The constructor asks the subclass for its expected TYPE, COMMAND
 * and CONTENTS. checkCommonData compares each one with the message, ignoring case, and stops at
 * the first mismatch. Only a full match that also has a DATA object gives SUCCESS carrying that
 * object. createInfo then turns the result into the public info field, which a subclass may leave
 * null on FAILURE.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public abstract class ReceiveCommon<T> {
    private static final String TAG = "ReceiveCommon";

    /**
     * Result of the header check. The payload is stored on the enum constant itself, so each
     * setData or setStrData call replaces whatever an earlier caller put on the same constant.
     */
    public enum eReceiveCheckData {
        SUCCESS, FAILURE;

        private String data = null;

        private JSONObject jsonObject = null;

        public JSONObject getData() {
            return jsonObject;
        }

        public eReceiveCheckData setData(JSONObject jsonObjectData) {
            this.jsonObject = jsonObjectData;
            return this;
        }

        public String getStrData() {
            return data;
        }

        public eReceiveCheckData setStrData(String strData) {
            this.data = strData;
            return this;
        }

    }

    /**
     * Set once per instance from createInfo and may be null, depending on the subclass.
     */
    public final T info;

    /**
     * The abstract getters and createInfo run here, before any subclass constructor body, so
     * overrides must not depend on subclass instance fields.
     */
    public ReceiveCommon(JSONObject jsonObject) {
        info = createInfo(checkCommonData(jsonObject, getType(), getCommand(), getContents()));
    }

    /**
     * commonData 파라메터가 다를 경우 JSON 내부 데이터를 확인 하지 않음.
     *
     * eReceiveCheckData.SUCCESS.getData() -> DATA 내부 JSONObject.
     * @return eReceiveCheckData.FAILURE : 실패
     *          eReceiveCheckData.SUCCESS : (setData(DATA 데이터))
     */
    private eReceiveCheckData checkCommonData(JSONObject jsonObject, InterfaceFormat.TYPE type, InterfaceFormat.COMMAND command, InterfaceFormat.CONTENTS contents) {
        if (jsonObject == null) {
            LogUtil.debug(TAG, "checkCommonData jsonObject is null");
            return eReceiveCheckData.FAILURE;
        }

        if (isUnsuitable(ReceiveParser.getJSONString(jsonObject, InterfaceFormat.eIF_COMMON_KEY.TYPE.value, null), type.value)) {
            LogUtil.debug(TAG, "checkCommonData type is unsuitable");
            return eReceiveCheckData.FAILURE;
        }

        if (isUnsuitable(ReceiveParser.getJSONString(jsonObject, InterfaceFormat.eIF_COMMON_KEY.COMMAND.value, null), command.value)) {
            LogUtil.debug(TAG, "checkCommonData command is unsuitable");
            return eReceiveCheckData.FAILURE;
        }

        if (isUnsuitable(ReceiveParser.getJSONString(jsonObject, InterfaceFormat.eIF_COMMON_KEY.CONTENTS.value, null), contents.value)) {
            LogUtil.debug(TAG, "checkCommonData contents is unsuitable");
            return eReceiveCheckData.FAILURE;
        }

        JSONObject data = ReceiveParser.getJSONObject(jsonObject, InterfaceFormat.eIF_COMMON_KEY.DATA.value);
        if (data == null) {
            LogUtil.debug(TAG, "jsonObject is unsuitable.");
            return eReceiveCheckData.FAILURE;
        }

        return eReceiveCheckData.SUCCESS.setData(data);
    }

    /**
     * True when the strings differ ignoring case or either is null. For example, "request"
     * compared with "REQUEST" counts as suitable and returns false.
     */
    private boolean isUnsuitable(String str1, String str2) {
        LogUtil.debug(TAG, "isUnsuitable str : " + str1 + ", compareStr : " + str2);

        if (str1 != null && str2 != null) {
            return !str1.equalsIgnoreCase(str2);
        } else {
            return true;
        }
    }

    public abstract InterfaceFormat.TYPE getType();
    public abstract InterfaceFormat.COMMAND getCommand();
    public abstract InterfaceFormat.CONTENTS getContents();

    public abstract T createInfo(eReceiveCheckData data);
}
