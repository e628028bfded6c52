/*
 * Stores a child viewing-limit window on the box once the server accepts it, then reports the
 * result. value1 and value2 are each split after their second character into a two-character part
 * and the rest. The four parts are joined with commas, and value3 selects the no-use flag. After
 * the window is stored, the alarm is removed, the user-removal flag is cleared, and the see-limit
 * time set is created, stopped and started. Both callbacks post WATCH_GUIDE_BTIME with ctrlSeq. A
 * ResponseME_045 failure body is logged and, when isToast is set, shown as a gateway error.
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

class ISQMSControlSetChildSeeLimitSetResponse implements ServerResponse{

    final ISQMSControl control;
    /**
     * Start value: first two characters, then the rest.
     */
    final String value1;
    final String value2;
    /**
     * Selects the no-use flag: "0" or any unknown value disables, "1" enables.
     */
    final String value3;
    final String ctrlSeq;

    ISQMSControlSetChildSeeLimitSetResponse(ISQMSControl control, String value1, String value2, String value3, String ctrlSeq) {
        this.control = control;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.ctrlSeq = ctrlSeq;
    }

    @Override
    public void onResponse(BaseResponseDto responseDto) {

        LogUtil.debug("ISQMSControl", "onResponse MESSAGE_RESPONSE_SET_KID_SAFE_MODE_OK");

        try {
            // Needs at least two characters. A shorter or null value1 or value2 throws here, is
            // caught below, and nothing is stored, though the result message is still sent.
            String dayStart = this.value1.substring(0, 2);
            String timeStart = this.value1.substring(2, this.value1.length());
            String dayEnd = this.value2.substring(0, 2);
            String timeEnd = this.value2.substring(2, this.value2.length());

            StringBuffer buff = new StringBuffer();
            // Example: value1 "011200" and value2 "020600" give "01,1200,02,0600".
            buff.append(dayStart).append(",")
                    .append(timeStart).append(",")
                    .append(dayEnd).append(",")
                    .append(timeEnd);

            boolean bNoUse = false;
            // "1" gives false. "0", any other text and null all give true, because
            // "0".equalsIgnoreCase(null) is false.
            if ("0".equalsIgnoreCase(this.value3)) {
                bNoUse = true;
            } else if ("1".equalsIgnoreCase(this.value3)) {
                bNoUse = false;
            } else {
                bNoUse = true;
            }

            STBAPIManager.getInstance().setChildrenSeeLimitSet(buff.toString(), bNoUse);

            SettingAlarmManager.removeChildrenSeeLimitAlarm();
            STBGlobal.getInstance().setUserChildLimitRemove(false);
            // Runs create, stop, then start, after the new window is stored.
            STBGlobal.getInstance().createSeeLimitTimeSet();
            STBGlobal.getInstance().stopSeeLimitTimeSet();
            STBGlobal.getInstance().startSeeLimitTimeSet();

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
                HttpGwErrorCheck.showGwErrorMessage(this.control.mMainActivity, middleAgentErrResponse.result, middleAgentErrResponse.reason);
            }
        }

        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.WATCH_GUIDE_BTIME;
        msg.obj = ctrlSeq;
        control.mIsqmsManager.sendResultHolePunchingEvent(msg);

    }

}
