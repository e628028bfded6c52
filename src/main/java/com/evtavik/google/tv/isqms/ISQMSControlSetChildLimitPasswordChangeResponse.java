/*
 * Callback for one server request, built with an ISQMSControl and a sequence string. When the
 * server answers and when it fails, it logs which callback ran. It then posts a
 * LIMIT_PASSWORD_CHANGE message carrying ctrlSeq through the control's manager by
 * sendResultHolePunchingEvent, so the same result event goes out in both cases.
 */
package com.evtavik.google.tv.isqms;

import android.os.Message;

import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

class ISQMSControlSetChildLimitPasswordChangeResponse implements ServerResponse {

    final ISQMSControl control;
    /**
     * Returned unchanged as msg.obj by both callbacks.
     */
    final String ctrlSeq;

    ISQMSControlSetChildLimitPasswordChangeResponse(ISQMSControl control, String ctrlSeq) {
        this.control = control;
        this.ctrlSeq = ctrlSeq;
    }

    @Override
    public void onResponse(BaseResponseDto responseDto) {
        ISQMSUtil.info("ISQMSControl", "setChildLimitPasswordChange() called. onResponse");

        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.LIMIT_PASSWORD_CHANGE;
        msg.obj = ctrlSeq;
        this.control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }

    @Override
    public void onFailure(BaseResponseDto responseDto, boolean isToast, boolean isToastCritical, Throwable throwable) {
        ISQMSUtil.info("ISQMSControl", "setChildLimitPasswordChange() called. onFailure");

        // The failure details, toast flags and throwable are ignored, so a failure yields the same
        // message as a success.
        Message msg = new Message();
        msg.what = ISQMSEnumData.MsgCmd.LIMIT_PASSWORD_CHANGE;
        msg.obj = ctrlSeq;
        this.control.mIsqmsManager.sendResultHolePunchingEvent(msg);
    }
}
