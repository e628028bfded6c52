/*
 * Checked exception for the rpsimage calls that carries an integer error code next to the usual
 * message and cause. The public constants 6101 to 6113 are the codes it carries; the URL lookup,
 * for example, throws 6101 for a null interface id and 6104 for an unknown one. Callers read the
 * code back with getError.
 */
package com.evtavik.google.tv.server.rpsimage;

public class SSMRPSImageException extends Exception {
	private static final long serialVersionUID = -6273934277480943166L;

	public static final int RPS_IMAGE_ERROR_INVALID_INPUT_PARAMETER			= 6101;
	public static final int RPS_IMAGE_ERROR_FAILED_CREATE_REQUEST_URL		= 6102;
	public static final int RPS_IMAGE_ERROR_NOT_SUPPORTED_INTERFACE			= 6103;
	public static final int RPS_IMAGE_ERROR_INVALID_INTERFACE				= 6104;
	public static final int RPS_IMAGE_ERROR_INVALID_PROTOCOL_VERSION		= 6105;
	public static final int RPS_IMAGE_ERROR_INVALID_RESULT_VALUE			= 6106;
	public static final int RPS_IMAGE_ERROR_FAILED_GET_COMMAND				= 6107;
	public static final int RPS_IMAGE_ERROR_FAILED_GET_MENU_LIST			= 6108;
	public static final int RPS_IMAGE_ERROR_SERVER_URL_IS_NULL				= 6109;
	public static final int RPS_IMAGE_ERROR_SET_USE_YN_NULL				= 6110;
	public static final int RPS_IMAGE_ERROR_GET_IMAGE_INFO_NULL				= 6111;
	public static final int RPS_IMAGE_ERROR_UNSUPPORTED_REQUEST_MESSAGE		= 6112;
	public static final int RPS_IMAGE_ERROR_DEL_SHARE_STB					= 6113;
	
	/**
	 * Every constructor assigns this from its argument, so the zero default is only seen when a
	 * caller passes zero.
	 */
	private int m_iError = 0;
	
	public SSMRPSImageException(int iError) {
		super();
		m_iError = iError;
	}
	
	public SSMRPSImageException(String detailMessage, int iError) {
		super(detailMessage);
		m_iError = iError;
	}
	
	public SSMRPSImageException(String detailMessage, Throwable throwable, int iError) {
		super(detailMessage, throwable);
		m_iError = iError;
	}
	
	public SSMRPSImageException(Throwable throwable, int iError) {
		super(throwable);
		m_iError = iError;
	}
	
	public int getError() {
		return m_iError;
	}
}
