package com.evtavik.google.tv.server.srps;

/**
 * Exception for failed SRPS calls. It carries a numeric code from 5901 to 5918 next to the
 * message. Callers branch on getError(), not on the message text.
 */
public class SSMSRPSException extends Exception {
	/**
	 * Codes 5909 to 5916 follow the interface order 001 to 008. For example, 5909 is reqAuth and
	 * 5916 is etc.
	 */
	public static final int SRPS_ERROR_INVALID_INPUT_PARAMETER = 5901;///< Error : Invalid SRPS input parameter
	public static final int SRPS_ERROR_FAILED_CREATE_REQUEST_BODY = 5902;///< Error : Failed to create SRPS's request body
	public static final int SRPS_ERROR_NOT_SUPPORTED_INTERFACE = 5903;///< Error : Unsupported interface
	public static final int SRPS_ERROR_INVALID_INTERFACE = 5904;///< Error : Invalid interface
	public static final int SRPS_ERROR_INVALID_PROTOCOL_VERSION = 5905;///< Error : Invalid SRPS protocol version
	public static final int SRPS_ERROR_INVALID_RESULT_VALUE = 5906;///< Error : Invalid return code
	public static final int SRPS_ERROR_SERVER_URL_IS_NULL = 5907;///< Error : SRPS server URL is null
	public static final int SRPS_ERROR_FAILED_CREATE_REQUEST_URL = 5908;///<Error : Failed to create SRPS request URL 
	public static final int SRPS_ERROR_REQ_AUTH_IS_NULL = 5909;///< Error : reqAuth is null
	public static final int SRPS_ERROR_WAIT_CHK_AUTH_IS_NULL = 5910;///< Error : waitChkAuth is null
	public static final int SRPS_ERROR_CHK_AUTH_IS_NULL = 5911;///<Error : chkAuth is null 
	public static final int SRPS_ERROR_WAIT_AGREE_IS_NULL = 5912;///< Error : waitAgree is null
	public static final int SRPS_ERROR_CHK_AGREE_IS_NULL = 5913;///< Error : chkAgree is null
	public static final int SRPS_ERROR_CHANGE_USER_INFO_IS_NULL = 5914;///< Error : changeUserInfo is null
	public static final int SRPS_ERROR_CHANGE_GET_USER_INFO_IS_NULL = 5915;///< Error : getUserInfo is null
	public static final int SRPS_ERROR_CHANGE_ETC_IS_NULL = 5916;///< Error : etc is null
	public static final int SRPS_ERROR_UNSUPPORTED_REQUEST_MESSAGE = 5917;///< Error : Unsupported request message
	public static final int SRPS_ERROR_HEADER_CREATE_FAILED = 5918;///< Error : Failed to create SRPS header	

	/**
	 * Every constructor overwrites this field. The default of 0 is never returned by an object
	 * built through them.
	 */
	private int m_iError = 0;

    public SSMSRPSException(String message, int error) {
    	
    	super(message);
    	m_iError = error;
    }

    /**
     * Leaves the message null. Only the code describes the failure.
     */
    public SSMSRPSException(int error) {
        
        m_iError = error;
    }

    /**
     * Wraps a lower-level failure so the original stack trace is kept.
     */
    public SSMSRPSException(Throwable cause, int error)
    {
    	super(cause);
    	m_iError = error;
    }
    
    public SSMSRPSException(String message, Throwable cause, int error)
    {
    	super(message, cause);
    	m_iError = error;
    }

    /**
     * Returns the code passed at construction, one of the SRPS_ERROR_ values above.
     */
    public int getError() {
    	
    	return m_iError;
    }
}
