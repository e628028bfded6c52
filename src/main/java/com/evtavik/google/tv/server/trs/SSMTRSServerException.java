/*
 * Checked exception that carries a numeric TRS error code along with the usual message and cause;
 * getError reads the code back.
 */
package com.evtavik.google.tv.server.trs;

public class SSMTRSServerException  extends Exception{

	private static final long serialVersionUID = -3768952299785732969L;
	
	public static final int TRS_ERROR_UNSUPPORTED_REQUEST_MESSAGE	= 5100;
	public static final int TRS_ERROR_UNKNOWN_HOST 					= 5101;
	public static final int TRS_ERROR_UNSUPPORT_ENCODING			= 5102;
	
	/**
	 * Code passed to the constructor, such as 5101; getError returns it unchanged.
	 */
	private int m_iError = 0;

	public SSMTRSServerException(int error) {
		super();
		m_iError = error;
	}

	public SSMTRSServerException(String message, int error) {
		super(message);
		m_iError = error;
	}

	public SSMTRSServerException(String message, Throwable cause, int error) {
		super(message, cause);
		m_iError = error;
	}

	public SSMTRSServerException(Throwable cause, int error) {
		super(cause);
		m_iError = error;
	}	
	
	public int getError() {
		return m_iError;
	}
}
