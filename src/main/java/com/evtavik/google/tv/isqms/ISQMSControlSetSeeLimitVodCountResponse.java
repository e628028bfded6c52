/*
 * Stores a child VOD viewing count on the box once the server accepts it, then reports the result.
 * On success, it passes value1 as the count, clears the limit date and clears the user-removal
 * flag, all inside a try so that errors are only logged. Both callbacks post WATCH_GUIDE_BTIME
 * with ctrlSeq through the control's manager. On failure, a ResponseME_045 body is logged and,
 * when isToast is set, shown as a gateway error.
 */
package com.evtavik.google.tv.isqms;

import android.os.Message;

import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;

class ISQMSControlSetSeeLimitVodCountResponse implements ServerResponse{
    final ISQMSControl control;
    /**
     * Count from the request, passed on as text without any check here.
     */
    final String value1;
    final String ctrlSeq;

    ISQMSControlSetSeeLimitVodCountResponse(ISQMSControl control, String value1, String ctrlSeq) {
        this.control = control;
        this.value1 = value1;
        this.ctrlSeq = ctrlSeq;
    }
    @Override
    public void onResponse(BaseResponseDto responseDto) {

        LogUtil.debug("ISQMSControl", "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");

        try {

            String vodCount = this.value1;
            // The count is stored first. If this call throws, the date and flag resets after it
            // are skipped.
            STBAPIManager.getInstance().setSeeLimitVODCount(vodCount, true);
            STBAPIManager.getInstance().setChildrenseeLimitDate(false);
            STBGlobal.getInstance().setUserChildLimitRemove(false);
        } catch(Exception e) {
            e.printStackTrace();
            ISQMSUtil.debug("ISQMSControl","setChildLimitTimeChange() Exception!");
        }

        // Sent after the try, so it goes out even when storing the count threw.
        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
        msg.obj = ctrlSeq;
        control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    @Override
    public void onFailure(BaseResponseDto responseDto, boolean isToast, boolean isToastCritical, Throwable throwable) {

        // Only a ResponseME_045 body is logged and may be shown. Other types and null skip to the
        // result message.
        if (responseDto instanceof ResponseME_045) {
            ResponseME_045 middleAgentErrResponse = (ResponseME_045) responseDto;
            LogUtil.debug("ISQMSControl", "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + middleAgentErrResponse.result);

            if(isToast) {
                HttpGwErrorCheck.showGwErrorMessage(control.mMainActivity, middleAgentErrResponse.result, middleAgentErrResponse.reason);
            }
        }

        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
        msg.obj = ctrlSeq;
        control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

}
