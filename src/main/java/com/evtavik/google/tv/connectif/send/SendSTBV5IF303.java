/*
 * Builds a request carrying a channel join state (join, close or none) together with the channel's
 * service id, number and name. The constructor fixes the type, command and contents codes through
 * SendCommon and stores the four values only when none of them is null. settingDATA then copies
 * them into a JSONObject and passes it to setDATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSTBV5IF303 extends SendCommon
{
    /**
     * get maps "join" and "close" without regard to case; any other text, null included, gives
     * NONE.
     */
    public enum StateType
    {
        NONE                                    ("none"),           /* 기본값 */
        JOIN                                    ("join"),
        CLOSE                                   ("close");

        public final String value;

        StateType(String valueParam)
        {
            this.value = valueParam;
        }

        static public StateType get(String strValue)
        {
            StateType enumRet = NONE;
            if (JOIN.value.equalsIgnoreCase(strValue))                  enumRet = JOIN;
            else if (CLOSE.value.equalsIgnoreCase(strValue))            enumRet = CLOSE;
            return enumRet;
        }
    }

    /**
     * IF변수
     */
    private static final String IF_TYPE = InterfaceFormat.TYPE.REQUEST.value;
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.SET_CHANNEL_JOIN_STATE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * data 정보
     */
    private StateType mStateType = StateType.NONE;
    private String mServiceId;
    private String mChannelNumber;
    private String mChannelName;

    /**
     *  생성자
     */
    public SendSTBV5IF303(StateType stateType, String serviceId, String channelNum, String channelName)
    {
        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);

        /* 필수값 체크 */
        if ( stateType == null || serviceId == null || channelNum == null || channelName == null)
        {
            // The four values are required together. If any one is null, none are stored, and the
            // payload then carries state "none" with no channel keys, because org.json drops a key
            // whose value put receives as null.
            return;
        }

        mStateType = stateType;
        mServiceId = serviceId;
        mChannelNumber = channelNum;
        mChannelName = channelName;
    }

    /**
     * 그룹별 메시지 정보 override to make data
     */
    @Override
    public void settingDATA()
    {
        JSONObject objData = new JSONObject();

        try
        {
            // The key names here make up the payload layout the receiver reads, so renaming one
            // changes the message.
            objData.put("state", mStateType.value);
            objData.put("serviceId", mServiceId);
            objData.put("channelNumber", mChannelNumber);
            objData.put("channelName", mChannelName);
        }
        catch (JSONException e)
        {
            // The exception is only printed; the object filled so far is still handed to setDATA.
            e.printStackTrace();
        }

        super.setDATA(objData);
    }
}
