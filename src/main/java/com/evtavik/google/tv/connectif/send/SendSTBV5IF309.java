/*
 * Builds a request that sets the join state of a monthly product: join, close or none, plus the
 * product id. The constructor stores and logs both values only when neither is null. settingDATA
 * writes them as "state" and "productId" into a JSONObject and passes it to setDATA.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 월정액 상품이용동의 응답(상품가입 및 종료 요청)
 * TV앱-->STB서비스
 * STBV5 IF #303 채널이용동의 응답 및 IF #309 월정액 상품이용동의 응답으로
 * 채널이용동의, 월정액 상품이용동의, 채널이용취소, 월정액 상품이용취소를 결정한다.
 */
public class SendSTBV5IF309 extends SendCommon
{
    /**
     * Used as the log tag and as the prefix of each debug message from this class.
     */
    private final String TAG = "SendSTBV5IF309";

    /**
     * It has the same codes as StateType in SendSTBV5IF303 but is a separate type, so a value of
     * one cannot be passed where the other is expected.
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
    private static final String IF_COMMAND = InterfaceFormat.COMMAND.SET_MONTHLY_PRODUCT_JOIN_STATE.value;
    private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

    /**
     * data 정보
     */
    private StateType mStateType = StateType.NONE;
    private String mProductId;

    /**
     *  생성자
     */
    public SendSTBV5IF309(StateType stateType, String productId)
    {

        super(IF_TYPE, IF_COMMAND, IF_CONTENTS);


        /* 필수값 체크 */
        if ( stateType == null || productId == null )
        {
            // If either argument is null, nothing is logged or stored. The payload then has state
            // "none" and no productId key, since org.json removes a key put with null.
            return;
        }
        LogUtil.debug(TAG, TAG + " stateType : " + stateType.value + ", productId : " + productId);
        mStateType = stateType;
        mProductId = productId;
    }

    /**
     * 그룹별 메시지 정보 override to make data
     */
    @Override
    public void settingDATA()
    {
        // This logs each time the payload is built, whether or not the constructor stored values.
        LogUtil.debug(TAG, TAG + " settingDATA");
        JSONObject objData = new JSONObject();

        try
        {
            objData.put("state", mStateType.value);
            objData.put("productId", mProductId);
        }
        catch (JSONException e)
        {
            // The exception is only printed, and the partly filled object is still passed to
            // setDATA.
            e.printStackTrace();
        }

        super.setDATA(objData);
    }
}
