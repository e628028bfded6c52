/*
 * Response message for the TOKEN_REQUEST command. Its DATA holds one result code built here, and
 * StateType maps between the codes "0", "1" and "2" and the failure, success and authenticating
 * states.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSTBV5IF207 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.TOKEN_REQUEST.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private StateType mStateType = StateType.FAILURE;
    private final String TAG = SendSTBV5IF207.class.getSimpleName();
    public SendSTBV5IF207(StateType type) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        // A null type returns before logging and leaves the FAILURE default in place.
        if (type == null) return;
        LogUtil.debug(TAG, "SendSTBV5IF207 result : " + type.value);
        mStateType = type;
    }

    @Override
    public void settingDATA() {
        LogUtil.debug(TAG, "SendSTBV5IF207 settingDATA");
        JSONObject dataJsonObj = new JSONObject();
        try {
            // Sends the numeric code rather than the constant name; for example, SUCCESS is
            // written as "1".
            dataJsonObj.put("result", mStateType.value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setDATA(dataJsonObj);
    }

    public enum StateType {
        FAILURE("0"),
        SUCCESS("1"),
        AUTHENTICATING("2");

        public final String value;

        StateType(String value) {
            this.value = value;
        }

        public static StateType get(String value) {
            // Unknown text and null both yield FAILURE, the same result as the code "0".
            StateType type = FAILURE;
            if (FAILURE.value.equalsIgnoreCase(value)) type = FAILURE;
            else if (SUCCESS.value.equalsIgnoreCase(value)) type = SUCCESS;
            else if (AUTHENTICATING.value.equalsIgnoreCase(value)) type = AUTHENTICATING;

            return type;
        }
    }
}
