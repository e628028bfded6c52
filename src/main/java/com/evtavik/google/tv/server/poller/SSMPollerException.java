/*
 * Carries a numeric error code inside a checked exception, so callers can branch on getError()
 * rather than parse the message; the four constructors differ only in whether a message and a
 * cause are kept.
 */
package com.evtavik.google.tv.server.poller;

public class SSMPollerException extends Exception {
	private static final long serialVersionUID = 2352745780208521623L;
	/**
	 * Every constructor sets this field, so it reads 0 only when a caller passes 0.
	 */
	private int m_iError = 0;

	/**
	 * Codes 2701 to 2711 are declared here, but SSMTRSPoller also builds this exception from
	 * SSMErrorCode values, so getError() is not limited to this range.
	 */
	public static final int POLLER_ERROR_FAILED_MAKE_PSS_VERSION = 2701;
	public static final int POLLER_ERROR_FAILED_GET_PSS_BASIC_INFORMATION = 2702;
	public static final int POLLER_ERROR_FAILED_WRITE_PSS_BASIC_INFORMATION = 2703;
	public static final int POLLER_ERROR_PSS_SERVER = 2704;
	public static final int POLLER_ERROR_FAILED_MAKE_LICENSE_VERSION = 2705;
	public static final int POLLER_ERROR_FAILED_WRITE_LICENSE_CHANNEL_INFORMATION = 2706;
	public static final int POLLER_ERROR_LICENSE_SERVER = 2707;
	public static final int POLLER_ERROR_UCC_INVALID_IMAGE_TYPE = 2708;
	public static final int POLLER_ERROR_FAILED_CREATE_IMAGE_FILE_SAVED_DIRECTORY = 2709;
	public static final int POLLER_ERROR_INVALID_XPG_IMAGE_SERVER_URL = 2710;
	public static final int POLLER_ERROR_INVALID_INPUT_PARAMETERS = 2711;


	public SSMPollerException(String message, int e_num) {
		super(message);
        this.m_iError = e_num;
	}

	public SSMPollerException(int e_num) {
		this.m_iError = e_num;
	}
	
	public SSMPollerException(Throwable cause, int e_num) {
		super(cause);
		this.m_iError = e_num;
	}

	public SSMPollerException(String message, Throwable cause, int e_num) {
		super(message, cause);
		this.m_iError = e_num;
	}
	
	public int getError() {
		return this.m_iError;
	}
}
