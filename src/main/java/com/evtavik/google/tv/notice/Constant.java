/*
 * Holds string keys for showing and hiding notices, the current protocol version, and the service
 * ids that notices can target. processNotice uses SERVICE_ID_VOD and SERVICE_ID_HOME_PROMOTION as
 * the playing id for VOD and home promotion playback, and treats SERVICE_ID_ALL_CHANNEL in an
 * include list as matching any live channel.
 */
package com.evtavik.google.tv.notice;

public class Constant {
    public static final String INTENT_NOTICE_ACTION = "INTENT_NOTICE_ACTION";
    public static final String INTENT_NOTICE_EXTRA_DATA_NOTICE = "INTENT_NOTICE_EXTRA_DATA_NOTICE";
    public static final String INTENT_NOTICE_EXTRA_DATA_NOTICE_BUNDLE = "INTENT_NOTICE_EXTRA_DATA_NOTICE_BUNDLE";

    public static final String INTENT_NOTICE_HIDE_ACTION = "INTENT_NOTICE_HIDE_ACTION";
    public static final String INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE = "INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE";
    public static final String INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE_BUNDLE = "INTENT_NOTICE_EXTRA_HIDE_DATA_NOTICE_BUNDLE";

    public static final int CURRENT_NOTICE_PROTOCOL_VERSION = 2;
    public static final int SERVICE_ID_VOD = 10000;
    public static final int SERVICE_ID_HOME_PROMOTION = 10001;
    public static final int SERVICE_ID_ALL_CHANNEL = 10002;
    public static final int SERVICE_ID_ALL_CHANNEL_VOD_OAP = 10003;
    public static final int SERVICE_ID_HIDE = 200000;
}
