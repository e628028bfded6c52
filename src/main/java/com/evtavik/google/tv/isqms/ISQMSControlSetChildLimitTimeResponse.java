/*
 * Applies a child viewing-limit level on the box once the server accepts it, then reports the
 * result. On success, a childLimitTime of "0" switches the limit off and removes its alarm. Any
 * other value clears the limit date, the user-removal flag and the minute limit, stores "1" to "6"
 * as the level, and restarts the alarm. Both callbacks then post message code 24017 with ctrlSeq
 * through the control's manager. On failure, a ResponseME_045 body is logged and, when isToast is
 * set, shown as a gateway error on the control's main activity.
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

class ISQMSControlSetChildLimitTimeResponse implements ServerResponse {

    final ISQMSControl control;
    /**
     * Level from the request, compared as text. A null value throws inside the try, is caught
     * there, and the result message is still sent.
     */
    final String childLimitTime;
    final String ctrlSeq;

    ISQMSControlSetChildLimitTimeResponse(ISQMSControl control, String childLimitTime, String ctrlSeq) {
        this.control = control;
        this.childLimitTime = childLimitTime;
        this.ctrlSeq = ctrlSeq;
    }

    @Override
    public void onResponse(BaseResponseDto responseDto) {

        try {
            if (!this.childLimitTime.equalsIgnoreCase("0")) {

                // Runs for every value except "0". A value outside "1" to "6", such as "7", clears
                // this state but stores no new level.
                STBAPIManager.getInstance().setChildrenseeLimitDate(false);
                STBGlobal.getInstance().setUserChildLimitRemove(false);
                STBAPIManager.getInstance().setChildrenSeeLimitMin("0");

                if ("1".equalsIgnoreCase(this.childLimitTime)) {

                    STBAPIManager.getInstance().setChildrenSeeLimit("1", true);

                } else if ("2".equalsIgnoreCase(this.childLimitTime)) {

                    STBAPIManager.getInstance().setChildrenSeeLimit("2", true);

                } else if ("3".equalsIgnoreCase(this.childLimitTime)) {

                    STBAPIManager.getInstance().setChildrenSeeLimit("3", true);

                } else if ("4".equalsIgnoreCase(this.childLimitTime)) {

                    STBAPIManager.getInstance().setChildrenSeeLimit("4", true);

                } else if ("5".equalsIgnoreCase(this.childLimitTime)) {

                    STBAPIManager.getInstance().setChildrenSeeLimit("5", true);

                } else if ("6".equalsIgnoreCase(this.childLimitTime)) {

                    STBAPIManager.getInstance().setChildrenSeeLimit("6", true);

                }
                // The alarm is removed and then started after the level is stored, and this also
                // happens for values outside "1" to "6".
                SettingAlarmManager.removeChildrenSeeLimitAlarm();
                SettingAlarmManager.startChilderenSeeLimitAlarm();
            } else {
                STBAPIManager.getInstance().setChildrenSeeLimitNonUse();

                SettingAlarmManager.removeChildrenSeeLimitAlarm();
            }
        } catch(NumberFormatException e) {
            e.printStackTrace();
            ISQMSUtil.debug("ISQMSControl","setChildLimitTimeChange() NumberFormatException!");
        } catch(Exception e) {
            e.printStackTrace();
            ISQMSUtil.debug("ISQMSControl","setChildLimitTimeChange() Exception!");
        }

        LogUtil.debug("ISQMSControl", "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");

        Message msg = new Message();
        msg.what = 24017;
        msg.obj = ctrlSeq;
        this.control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    @Override
    public void onFailure(BaseResponseDto responseDto, boolean isToast, boolean isToastCritical, Throwable throwable) {

        // Only a ResponseME_045 body is logged and may be shown. Any other type, or a null
        // responseDto, goes straight to the result message.
        if (responseDto instanceof ResponseME_045) {
            ResponseME_045 middleAgentErrResponse = (ResponseME_045) responseDto;
            LogUtil.debug("ISQMSControl", "onFailure MESSAGE_RESPONSE_SET_KID_SAFE_MODE_SERVER_ERROR : " + middleAgentErrResponse.result);

            if(isToast) {
                HttpGwErrorCheck.showGwErrorMessage(this.control.mMainActivity, middleAgentErrResponse.result, middleAgentErrResponse.reason);
            }
        }

        Message msg = new Message();
        // Uses the same what value as onResponse, so the receiver gets one code for both outcomes.
        msg.what = 24017;
        msg.obj = ctrlSeq;
        this.control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }
}
