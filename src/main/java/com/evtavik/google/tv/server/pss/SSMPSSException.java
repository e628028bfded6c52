package com.evtavik.google.tv.server.pss;

/**
 * SkbPss Server의 에러 Code를 정의한다.
 */
public class SSMPSSException extends Exception {
	/**
	 * The error code travels separately from the message, so callers branch on getError() rather
	 * than parsing text.
	 */
	private static final long serialVersionUID = -4067047852748626520L;
	
	////////////////////////////////////////////////////////////////////////////////////
	// SkbPss Server 고유 에러 Code 기술 
	////////////////////////////////////////////////////////////////////////////////////
	public static final int PSS_ERROR_INVALID_INPUT_PARAMETER 		= 2001;	// 잘못된 Input Parameter
	public static final int PSS_ERROR_FAILED_CREATE_REQUEST_BODY 	= 2002;	// Request Body 생성 실패
	public static final int PSS_ERROR_NOT_SUPPORTED_INTERFACE 		= 2003;	// 지원되지 않는  Interface 
	public static final int PSS_ERROR_INVALID_INTERFACE 			= 2004;	// 결정할수없 수 없는  Interface
	public static final int PSS_ERROR_INVALID_PROTOCOL_VERSION 		= 2005;	// PSS Server와 Plug-in의 Protocol Version이 다름 
	public static final int PSS_ERROR_INVALID_RESULT_VALUE 			= 2006;	// 잘못된 값 할당
	
	public static final int PSS_ERROR_SERVER_URL_IS_NULL			= 2007; // Server Url을 가져올 수 없음
	public static final int PSS_ERROR_UNSUPPORTED_REQUEST_MESSAGE	= 2008;
	public static final int PSS_ERROR_FAILED_GET_PSS_BASIC_INFORMATION = 2009;

	/**
	 * JSON 생성 오류
	 */
	public static final int PSS_ERROR_FAILED_CREATE_JSON = 2010;
	
	/**
	 * HEADER 생성 오류
	 */
	public static final int PSS_ERROR_HEADER_CREATE_FAILED = 2011;
	
	/**
	 * STOA Segment를 가져오지 못했음
	 */
	public static final int PSS_ERROR_STOA_INFO_IS_NULL = 2012;
	
	
	private int m_iError = 0;

	/**
	 * Creates an exception with no message and no cause; only the numeric code identifies the
	 * failure.
	 */
	public SSMPSSException( int errorCode ) {
		this.m_iError = errorCode;
	}
	
	/**
	 * @param message
	 */
	public SSMPSSException( String message , int errorCode) {
		super(message);
		this.m_iError = errorCode;
	}

	/**
	 * @param message
	 */
	public SSMPSSException( String message, Throwable throwable , int errorCode) {
		// Keeps the underlying cause for stack traces while still tagging it with a PSS error
		// code.
		super(message, throwable);
		this.m_iError = errorCode;
	}

	public SSMPSSException(Throwable throwable, int errorCode) {
		super(throwable);
		this.m_iError = errorCode;
	}
	
	
	/**
	 * Returns the code given at construction; it stays 0 only if a caller passes 0, since every
	 * constructor sets it.
	 */
	public int getError()
	{
		return m_iError;
	}
	
}
