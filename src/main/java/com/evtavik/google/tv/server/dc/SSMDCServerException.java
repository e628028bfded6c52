/*
 * Checked exception that carries only an integer error code; it has no message and no cause.
 */
package com.evtavik.google.tv.server.dc;

public class SSMDCServerException extends Exception {

	private static final long serialVersionUID = -3768952299785732969L;
	private int m_iError = 0;
	
	public static final int DC_ERROR_UNKNOWN_HOST				= 5501;
	public static final int DC_ERROR_UNSUPPORT_ENCODING			= 5502;
	public static final int DC_ERROR_SEND_FAIL					= 5503;
	public static final int DC_ERROR_UNSUPPORTED_REQUEST_MESSAGE = 5504;
	
	/**
	 * The no-argument super call leaves getMessage null, so the code is the only detail a catcher
	 * can read.
	 */
	public SSMDCServerException(int errorCode) {
		super(); 
		m_iError = errorCode;
	}

	public int getError() { return m_iError; }	
}
