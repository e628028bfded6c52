/*
 * Checked exception for payment failures that carries a message and a numeric error code, filling
 * in defaults in the constructor so getExceptionMsg always has both parts to join.
 */
package com.evtavik.google.tv.payment.others;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.LogUtil;

/**
 * @fileName : PaymentException.java
 * @description : PaymentException class
 */
public class PaymentException extends Exception {
    public static final String DEFAULT_EXCEPTION = "B tv에 연결할 수 없습니다.\n잠시 후에 이용해주세요.";
    private static final String LOGD = "PaymentException";
    private String mErrMsg = "";
    private String mErrCode = "";

    /**
     * Joins the message, a newline, then "error : " and the code, so "msg" with "500" gives
     * "msg\nerror : 500"; the joined text is also logged.
     */
    public String getExceptionMsg() {
        String errMsg = mErrMsg + "\nerror : " + mErrCode;
        LogUtil.debug(LOGD, "getExceptionMsg | " + errMsg);
        return errMsg;
    }

    public PaymentException(String errMsg, String errCode) {
        // A null or empty message falls back to DEFAULT_EXCEPTION.
        mErrMsg = TextUtils.isEmpty(errMsg) ? DEFAULT_EXCEPTION : errMsg;
        // The code must be non-empty and all digits, so "-5" and "E01" both fail isDigitsOnly and
        // become "-2".
        mErrCode = !TextUtils.isEmpty(errCode) && TextUtils.isDigitsOnly(errCode) ? errCode : "-2";
    }
}
