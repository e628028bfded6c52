/*
 * Asks the gateway for a token through IFRequestManager and, when the reply carries a non-empty
 * token, stores it with STBAPIManager before reporting. Both server callbacks end in sendResult,
 * so a caller is told once per request, through both onState overloads.
 */
package com.evtavik.google.tv.common.util;

import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.server.IFRequestCallBack;
import com.evtavik.google.tv.server.IFRequestManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.gw.request.RequestGW_001;
import com.evtavik.navigator.networklib.service.gw.response.ResponseGW_001;

import android.text.TextUtils;

/**
 * Gets a new API token from the gateway (AG-GW-0001) and keeps it as the box's token. The outcome
 * goes to the callback as "1" (got a token) or "0" (failed), with the gateway's result code.
 */
public class TokenKeyManager {
    private static final String LOGD = "TokenKeyManager";

    public static final String RESULT_SUCCESS = "1";
    public static final String RESULT_FAILURE = "0";

    public interface TokenStateCallBack {
        void onState(String result);

        void onState(String result, String resultCode);
    }

    /**
     * Use this when no caller needs the outcome: the token is still stored on success, but nobody
     * is told the result.
     */
    public static void getTokenKey() {
        getTokenKey(null);
    }

    public static void getTokenKey(final TokenStateCallBack callBack) {
        LogUtil.info(LOGD, "getTokenKey()");
        IFRequestManager.getInstance().requestGW_001(new RequestGW_001(), new IFRequestCallBack() {
            @Override
            public void onServerSuccess(BaseResponseDto baseResponseDto) {
                // A success reply that is not a ResponseGW_001 counts as having no token, so it
                // takes the failure branch below.
                String token = baseResponseDto instanceof ResponseGW_001 ? ((ResponseGW_001) baseResponseDto).token : null;
                // Null and empty tokens both fail, and the stored token is left as it was.
                if (TextUtils.isEmpty(token)) {
                    sendResult(callBack, RESULT_FAILURE, baseResponseDto);
                    return;
                }
                // The token is stored before the callback runs, so a caller reacting to "1"
                // already sees the new token.
                STBAPIManager.getInstance().setToken(token);
                sendResult(callBack, RESULT_SUCCESS, baseResponseDto);
            }

            @Override
            public void onServerFailure(BaseResponseDto baseResponseDto, boolean isForceUpdate, boolean isShowServerMessage, Throwable throwable) {
                LogUtil.error(LOGD, "getTokenKey() failure : " + throwable);
                // sendResult copes with a null reply by passing a null result code.
                sendResult(callBack, RESULT_FAILURE, baseResponseDto);
            }
        });
    }

    /**
     * The same request, made by the first certification popup.
     */
    public static void getTokenKeyFromCertPopup(TokenStateCallBack callBack) {
        getTokenKey(callBack);
    }

    private static void sendResult(TokenStateCallBack callBack, String result, BaseResponseDto response) {
        LogUtil.info(LOGD, "token result : " + result);
        if (callBack != null) {
            // Both overloads run for every result, the short one first, so an implementer that
            // handles both does the work twice.
            callBack.onState(result);
            callBack.onState(result, response == null ? null : response.getResult());
        }
    }
}
