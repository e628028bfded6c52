/*
 * A checked exception that carries an integer error code alongside the usual message and cause.
 * Every constructor sets the code, and SSMSTLOGManager forwards getError() to the UI Handler in
 * message 28200.
 */
package com.evtavik.google.tv.server.stlog;

public class SSMSTLOGException extends Exception {
	
	private static final long serialVersionUID = 7920034327684521255L;
	/**
	 * Holds one of the 42xx codes below, a code from SSMErrorCode, or the code taken from a
	 * network exception.
	 */
	private int m_iError = 0;
	
	/**
	 * Codes 4201 to 4212 belong to the statistics-log path.
	 */
	public static final int STLOG_ERROR_INVALID_INPUT_PARAMETER			= 4201;
	public static final int STLOG_ERROR_FAILED_CREATE_REQUEST_BODY			= 4202;
	public static final int STLOG_ERROR_NOT_SUPPORTED_INTERFACE				= 4203;
	public static final int STLOG_ERROR_INVALID_INTERFACE					= 4204;
	public static final int STLOG_ERROR_INVALID_PROTOCOL_VERSION			= 4205;
	public static final int STLOG_ERROR_INVALID_RESULT_VALUE				= 4206;
	public static final int STLOG_ERROR_SERVER_URL_IS_NULL					= 4207;
	public static final int STLOG_ERROR_UNSUPPORTED_REQUEST_MESSAGE			= 4208;
	public static final int STLOG_ERROR_APPLICATION_LIST_INFORMATION_IS_NULL	= 4209;
	public static final int STLOG_ERROR_FAILED_CREATE_REQUEST_URL			= 4210;
	public static final int STLOG_ERROR_INVALID_LOG_TYPE					= 4211;
	public static final int STLOG_ERROR_INVALID_MOVE_TYPE					= 4212;
	
    public SSMSTLOGException(int errorCode) {
        super();
        m_iError = errorCode;
    }
    
    public SSMSTLOGException(String message, int errorCode) {
        super(message);
        m_iError = errorCode;
    }
    
    public SSMSTLOGException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        m_iError = errorCode;
    }
    public SSMSTLOGException(Throwable cause, int errorCode) {
        super(cause);
        m_iError = errorCode;
    }
    
    public int getError() {
    	return m_iError;
    }
}
