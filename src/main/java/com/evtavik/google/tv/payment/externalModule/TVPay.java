/*
 * Holds Bundle key names and two integer codes for TVPay results, plus Return, a plain holder for
 * a result code, message and sequence number.
 */
package com.evtavik.google.tv.payment.externalModule;

public class TVPay {
    public static final String BUNDLE_KEY_TVPAY_RESULT_CODE = "BUNDLE_KEY_TVPAY_RESULT_CODE";
    public static final String BUNDLE_KEY_TVPAY_RESULT_MSG = "BUNDLE_KEY_TVPAY_RESULT_MSG";
    public static final String BUNDLE_KEY_TVPAY_SEQ_NUM = "BUNDLE_KEY_TVPAY_SEQ_NUM";
    public static final String BUNDLE_KEY_TVPAY_OBJECT = "BUNDLE_KEY_TVPAY_OBJECT";

    /**
     * These are boxed Integer constants outside the small cached range, so compare them with
     * equals or as ints rather than with == against another Integer.
     */
    public static final Integer BUNDLE_KEY_TVPAY = 212;
    public static final Integer BUNDLE_KEY_TVPOINT = 213;

    public static class Return {
        public String resultCode;
        public String resultMessage;
        public String seqNo;

        public Return(String resultCode, String resultMessage, String seqNo) {
            this.resultCode = resultCode;
            this.resultMessage = resultMessage;
            this.seqNo = seqNo;
        }

        @Override
        public String toString() {
            // Null fields print as "null" in this string.
            return "TVPay.Return | " + resultCode + " | " + resultMessage + " | " + seqNo;
        }
    }
}
