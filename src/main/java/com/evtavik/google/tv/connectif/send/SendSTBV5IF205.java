/*
 * Response message for the PLAY_PIP command. Its DATA is a single state entry built here, without
 * InterfaceInfoManager, and StateType.get turns incoming text into a state.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSTBV5IF205 extends SendCommon {
    private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.PLAY_PIP.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    private StateType mStateType = StateType.NONE;

    public SendSTBV5IF205(StateType type) {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
        // A null type keeps the NONE default, so settingDATA always has a state to write.
        if (type == null) return;
        mStateType = type;
    }

    @Override
    public void settingDATA() {
        JSONObject dataJsonObj = new JSONObject();
        try {
            // Writes the constant's name, not its value, so NONE is sent as "NONE" rather than
            // "none". For every other state, the name and value are spelled the same.
            dataJsonObj.put("state", mStateType.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setDATA(dataJsonObj);
    }

    public enum StateType {
        NONE("none"),
        PLAY("PLAY"),
        STOP("STOP"),
        PROGRAM_CHANGE("PROGRAM_CHANGE"),
        SCRAMBLED("SCRAMBLED"),
        FAIL("FAIL");

        public final String value;

        StateType(String value) {
            this.value = value;
        }

        public static StateType get(String value) {
            // Text that matches no value, including null, yields STOP. Matching ignores case, so
            // "play" gives PLAY.
            StateType type = STOP;
            if (NONE.value.equalsIgnoreCase(value)) type = NONE;
            else if (PLAY.value.equalsIgnoreCase(value)) type = PLAY;
            else if (STOP.value.equalsIgnoreCase(value)) type = STOP;
            else if (PROGRAM_CHANGE.value.equalsIgnoreCase(value)) type = PROGRAM_CHANGE;
            else if (SCRAMBLED.value.equalsIgnoreCase(value)) type = SCRAMBLED;
            else if (FAIL.value.equalsIgnoreCase(value)) type = FAIL;

            return type;
        }
    }
}
