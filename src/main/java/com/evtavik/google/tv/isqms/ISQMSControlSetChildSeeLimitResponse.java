/*
 * Applies a child viewing-limit level on the box once the server accepts it, then reports the
 * result. On success, any value1 other than "0" clears the limit date, the user-removal flag and
 * the minute limit. It then stores "1" to "6" as the level and restarts the alarm, while "0"
 * changes nothing locally. Both callbacks post WATCH_GUIDE_BTIME with ctrlSeq through the
 * control's manager. On failure, a ResponseME_045 body is logged and, when isToast is set, shown
 * as a gateway error.
 */
package com.evtavik.google.tv.isqms;

import android.os.Message;

import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045;

class ISQMSControlSetChildSeeLimitResponse implements ServerResponse {

    final ISQMSControl control;
    /**
     * Level from the request, compared as text. A null value throws inside the try, is caught
     * there, and the result message is still sent.
     */
    final String value1;
    final String ctrlSeq;

    ISQMSControlSetChildSeeLimitResponse(ISQMSControl control, String value1, String ctrlSeq) {
        this.control = control;
        this.value1 = value1;
        this.ctrlSeq = ctrlSeq;
    }

    @Override
    public void onResponse(BaseResponseDto responseDto) {

        LogUtil.debug("ISQMSControl", "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");

        try {
            // A value1 of "0" skips every local change, so only the result message follows.
            if (!this.value1.equalsIgnoreCase("0")) {
                STBAPIManager.getInstance().setChildrenseeLimitDate(false);
                STBGlobal.getInstance().setUserChildLimitRemove(false);
                STBAPIManager.getInstance().setChildrenSeeLimitMin("0");

                // A value outside "1" to "6", such as "9", falls through every branch. The state
                // above is still cleared and the alarm restarted, but no level is stored.
                if ("1".equalsIgnoreCase(this.value1)) {
                    STBAPIManager.getInstance().setChildrenSeeLimit("1", true);
                } else if ("2".equalsIgnoreCase(this.value1)) {
                    STBAPIManager.getInstance().setChildrenSeeLimit("2", true);
                } else if ("3".equalsIgnoreCase(this.value1)) {
                    STBAPIManager.getInstance().setChildrenSeeLimit("3", true);
                } else if ("4".equalsIgnoreCase(this.value1)) {
                    STBAPIManager.getInstance().setChildrenSeeLimit("4", true);
                } else if ("5".equalsIgnoreCase(this.value1)) {
                    STBAPIManager.getInstance().setChildrenSeeLimit("5", true);
                } else if ("6".equalsIgnoreCase(this.value1)) {
                    STBAPIManager.getInstance().setChildrenSeeLimit("6", true);
                }
                // The alarm is removed and then started, after the level has been stored.
                SettingAlarmManager.removeChildrenSeeLimitAlarm();
                SettingAlarmManager.startChilderenSeeLimitAlarm();
            }

        } catch(NumberFormatException e) {
            e.printStackTrace();
            ISQMSUtil.debug("ISQMSControl","setChildLimitTimeChange() NumberFormatException!");
        } catch(Exception e) {
            e.printStackTrace();
            ISQMSUtil.debug("ISQMSControl","setChildLimitTimeChange() Exception!");
        }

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

        // Uses the same what value as onResponse, so the receiver gets one code for both outcomes.
        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
        msg.obj = ctrlSeq;
        this.control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }
}
