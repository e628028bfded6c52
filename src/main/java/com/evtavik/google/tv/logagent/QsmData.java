package com.evtavik.google.tv.logagent;

/**
 * QSM에 쓸 STB메소드 모음!
 *
 */
public class QsmData {
    /** Qsm format data - service name **/
    public static final String SERVICE_NAME = "btv";
    /**
     * Service-name variant for the IPCATV case.
     */
    public static final String SERVICE_NAME_IPCATV = "btv_ipcatv";

    /** Qsm format data - os.name **/
    public static final String OS_NAME = "ANDROID";

    /** Qsm format data - default client IP **/
    public static final String DEFAULT_CLIENT_IP = "0.0.0.0";

    /** 경비혹, 정리전 String **/
    public static final String D021_VOD_ERROR_ERROR_MESSAGE_CGF = "CGF";
    public static final String D021_VOD_ERROR_ERROR_MESSAGE_OTP = "OTP";
    public static final String D021_VOD_ERROR_ERROR_MESSAGE_DCE = "DCE";
}
