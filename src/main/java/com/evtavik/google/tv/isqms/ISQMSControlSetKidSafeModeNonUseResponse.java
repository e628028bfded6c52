/*
 * Switches the child viewing limit off on the box once the server accepts the request, then
 * reports the result. On success, it marks the limit as not in use and removes its alarm inside a
 * try, so an error there is only logged. Both callbacks post WATCH_GUIDE_BTIME with ctrlSeq
 * through the control's manager. On failure, a ResponseME_045 body is logged and, when isToast is
 * set, shown as a gateway error on the control's main activity.
 */
package com.evtavik.google.tv.isqms;

import android.os.Message;

import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;

class ISQMSControlSetKidSafeModeNonUseResponse implements ServerResponse {

    final ISQMSControl control;
    /**
     * Returned unchanged as msg.obj by both callbacks.
     */
    final String ctrlSeq;

    ISQMSControlSetKidSafeModeNonUseResponse(ISQMSControl control, String ctrlSeq) {
        this.control = control;
        this.ctrlSeq = ctrlSeq;
    }

    @Override
    public void onResponse(BaseResponseDto responseDto) {
        LogUtil.debug("ISQMSControl", "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");

        try {
            // The limit is marked unused before its alarm is removed. If the first call throws,
            // the alarm removal is skipped.
            STBAPIManager.getInstance().setChildrenSeeLimitNonUse();
            SettingAlarmManager.removeChildrenSeeLimitAlarm();
        } catch(Exception e) {
            e.printStackTrace();
            ISQMSUtil.debug("ISQMSControl","setChildLimitTimeChange() Exception!");
        }

        // Sent after the try, so it goes out even when the local change threw.
        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
        msg.obj = ctrlSeq;
        this.control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    @Override
    public void onFailure(BaseResponseDto responseDto, boolean isToast, boolean isToastCritical, Throwable throwable) {

        // Only a ResponseME_045 body is logged and may be shown. Other types and null skip to the
        // result message.
        if (responseDto instanceof ResponseME_045) {
            ResponseME_045 middleAgentErrResponse = (ResponseME_045) responseDto;
            LogUtil.debug("ISQMSControl", "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + middleAgentErrResponse.result);

            if(isToast) {
                HttpGwErrorCheck.showGwErrorMessage(this.control.mMainActivity, middleAgentErrResponse.result, middleAgentErrResponse.reason);
            }
        }

        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
        msg.obj = ctrlSeq;
        this.control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }
}
