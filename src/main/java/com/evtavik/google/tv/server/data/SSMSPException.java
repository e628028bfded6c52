/*
 * A checked exception that carries an integer error code next to the usual message and cause. Each
 * of the four constructors stores the caller's code, and getError returns it.
 */
package com.evtavik.google.tv.server.data;

public class SSMSPException extends Exception {
/**
 * The codes run in sequence from 3901 to 3907, and each one names a distinct failure.
 */
public static final int SP_ERROR_INVALID_INPUT_PARAMETER	= 3901;
	
	public static final int SP_ERROR_UNSUPPORTED_REQUEST_MESSAGE	= 3902;
	public static final int SP_ERROR_REFUSED_CONNECTION				= 3903;
	public static final int SP_ERROR_FAILED_LOGIN					= 3904;
	
	public static final int SP_ERROR_FAILED_DOWNLOAD_FILE			= 3905;
	public static final int SP_ERROR_FAILED_SAVED_IMAGE_FILE		= 3906;
	
	public static final int SP_ERROR_FAILED_RENAME_DIRECTORY		= 3907;

	private int m_iError			= 0;	
	
	public SSMSPException(int iError) {
		
		super();
		
		m_iError	= iError;
	}

	public SSMSPException(String msg, int iError) {
		
		super(msg);
		
		m_iError	= iError;
	}

	public SSMSPException(String message, Throwable cause, int iError) {
		
		super(message, cause);
		
		m_iError	= iError;
	}	

	public SSMSPException(Throwable cause, int iError) {
		
		super(cause);
		
		m_iError	= iError;
	}	
	
	/**
	 * This returns the code given at construction, so it is 0 only when a caller passed 0.
	 */
	public int getError() {
		
		return m_iError;
	}
	
	private static final long serialVersionUID = -6720091224866710258L;
}
