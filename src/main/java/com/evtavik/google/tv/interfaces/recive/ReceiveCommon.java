/*
 * Checks the common envelope of a received JSON message and, when it matches, hands its DATA
 * object to a subclass to build a typed info value. The constructor asks the subclass for the
 * expected command and contents, runs checkCommonData, and passes the resulting eReceiveCheckData
 * to createInfo, whose result becomes info. Because this happens inside the superclass
 * constructor, subclass overrides run before any subclass field initializers or constructor body.
 */
package com.evtavik.google.tv.interfaces.recive;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.interfaces.util.InterfaceFormat;

import org.json.JSONObject;

public abstract class ReceiveCommon <T> {
    private static final String TAG = "ReceiveCommon";

    /**
     * Holds whatever createInfo returned; ReceiveIfNext228 and ReceiveIfNext237 return null here
     * when the check fails.
     */
    public final T info;

    public ReceiveCommon(JSONObject jsonObject) {
        info = createInfo(checkCommonData(jsonObject,
                getType(), getCommand(), getContents()));
    }

    /**
     * Fails on a null message, on a COMMAND or CONTENTS value that differs from the expected one,
     * or on a missing DATA object; the checks run in that order and the first failure returns.
     */
    private eReceiveCheckData checkCommonData(JSONObject jsonObject, InterfaceFormat.TYPE type,
                                              InterfaceFormat.COMMAND command, InterfaceFormat.CONTENTS contents) {
        if(jsonObject == null) {
            LogUtil.debug(TAG, "checkCommonData jsonObject is null");
            return eReceiveCheckData.FAILURE;
        }

        String commandStr = ReceiveParser.getJSONString(jsonObject,
                InterfaceFormat.eIF_COMMON_KEY.COMMAND.value,
                null);
        if(isUnsuitable(commandStr, command.value)) {
            LogUtil.debug(TAG, "checkCommonData command is unsuitable");
            return eReceiveCheckData.FAILURE;
        }

        String contentStr = ReceiveParser.getJSONString(jsonObject,
                InterfaceFormat.eIF_COMMON_KEY.CONTENTS.value,
                null);
        if(isUnsuitable(contentStr, contents.value)) {
            LogUtil.debug(TAG, "checkCommonData contents is unsuitable");
            return eReceiveCheckData.FAILURE;
        }

        JSONObject dataObject = ReceiveParser.getJSONObject(jsonObject,
                InterfaceFormat.eIF_COMMON_KEY.DATA.value);
        if (dataObject == null) {
            LogUtil.debug(TAG, "jsonObject is unsuitable.");
            return eReceiveCheckData.FAILURE;
        }

        // SUCCESS is a single shared enum constant, so each successful check overwrites the data
        // it carries; createInfo must read it right away, before another check replaces it.
        return eReceiveCheckData.SUCCESS.setData(dataObject);
    }

    private boolean isUnsuitable(String str, String compareStr) {
        LogUtil.debug(TAG, "isUnsuitable str : " + str + ", compareStr : " + compareStr);
        // Either side being null means unsuitable; otherwise the match ignores letter case.
        return ((str == null) || (compareStr == null)) ? true :
                !str.equalsIgnoreCase(compareStr);
    }

    public static enum eReceiveCheckData {
        SUCCESS,
        FAILURE;

        private JSONObject jsonObject;
        private String data;

        public JSONObject getData() {
            return jsonObject;
        }

        public eReceiveCheckData setData(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
            return this;
        }

        public String getStrData() {
            return data;
        }

        public eReceiveCheckData setStrData(String data) {
            this.data = data;
            return this;
        }
    }

    public abstract T createInfo(eReceiveCheckData checkData);
    public abstract InterfaceFormat.TYPE getType();
    public abstract InterfaceFormat.COMMAND getCommand();
    public abstract InterfaceFormat.CONTENTS getContents();

}
