/*
 * Checked exception that carries an integer error code instead of a message. The AMS codes are
 * offsets from SSMErrorCode.AMS_ERROR, for example 3600 + 9 = 3609.
 */
package com.evtavik.google.tv.server.ams;

import com.evtavik.google.tv.server.config.SSMErrorCode;

public class SSMAMSException extends Exception {

	private static final long serialVersionUID = -8901611675694029452L;

	// AMS Error
	public static final int AMS_ERROR_INVALID_INPUT_PARAMETER				= SSMErrorCode.AMS_ERROR + 1;
	public static final int AMS_ERROR_UNSUPPORTED_REQUEST_MESSAGE			= SSMErrorCode.AMS_ERROR + 9;
	public static final int AMS_ERROR_FAILED_CREATE_LOCAL_DIRECTORY         = SSMErrorCode.AMS_ERROR + 27;

	private int m_iError = 0;

	/**
	 * @param iErrorCode
	 */
	public SSMAMSException(int iErrorCode) {
		super();
		this.m_iError	= iErrorCode;
	}

	/**
	 * Returns the code given to the constructor, which need not be one of the constants above.
	 */
	public int getError() {
		return m_iError;
	}
};
