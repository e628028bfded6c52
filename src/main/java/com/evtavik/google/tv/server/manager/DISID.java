/*
 * Integer message ids for a handler-based exchange. The 581xx values are requests to the worker,
 * including one that stops its thread, and the 582xx values are replies sent back.
 */
package com.evtavik.google.tv.server.manager;

public class DISID {

    // ===========================================================
    // Request Message
    // ===========================================================
    //request id
    public static final int MESSAGE_REQUEST_DIS_THREAD_DESTROY              = 58100;
    public static final int MESSAGE_REQUEST_GET_AUTH_NUM                    = 58101;
    public static final int MESSAGE_REQUEST_CONFIRM_AUTH_NUM                = 58102;

    // ===========================================================
    // Response Message From Server
    // ===========================================================
    //response error id
    public static final int MESSAGE_RESPONSE_DIS_COMMON_ERROR               = 58200;
    /**
     * Each operation has one OK id and separate server and device error ids, so a receiver can
     * branch on message.what alone.
     */
    public static final int MESSAGE_RESPONSE_GET_AUTH_NUM_OK                = 58201;
    public static final int MMESSAGE_RESPONSE_GET_AUTH_NUM_SERVER_ERROR     = 58202;
    public static final int MESSAGE_RESPONSE_GET_AUTH_NUM_DEVICE_ERROR      = 58203;
    public static final int MESSAGE_RESPONSE_CONFIRM_AUTH_OK                = 58204;
    public static final int MESSAGE_RESPONSE_CONFIRM_AUTH_SERVER_ERROR      = 58205;
    public static final int MESSAGE_RESPONSE_CONFIRM_AUTH_DEVICE_ERROR      = 58206;
}
