/*
 * Carries one numbered code for a request-level failure and passes the message, cause and code to
 * ErrorBasedException. The codes here run upward from BUG = 1901, for example
 * OPEN_CONNECTION_FAILED = 1907. The physical and DNS subclasses count from 1801 and 1851, so
 * every code value points to one class.
 */
package com.evtavik.google.tv.server.netclient;

import com.evtavik.google.tv.server.s_etc.ErrorBasedException;

public class NetClientException extends ErrorBasedException
{
	private static final long serialVersionUID = -6402477091088376652L;
	
	/**
	 * Every other constant is an offset from this one. Changing it renumbers every code here and,
	 * through the subclasses' BUG - 100 and + 50, their codes as well.
	 */
	public static final int BUG = 1901;
	
	public static final int INVALID_PARAMETER = BUG + 1;
	public static final int ENCODE_TO_STRING_FAILED = BUG + 2;
	public static final int DECODE_TO_BINARY_FAILED = BUG + 3;
	public static final int INITIALIZE_SSL_FAILED = BUG + 4;
	public static final int BUILD_URL_FAILED = BUG + 5;
	public static final int OPEN_CONNECTION_FAILED = BUG + 6;
	public static final int OPEN_CONNECTION_TIMED_OUT = BUG + 7;
	public static final int OPEN_CONNECTION_SOCKET_ERROR = BUG + 8;
	public static final int OPEN_CONNECTION_ETC_ERROR = BUG + 9;
	public static final int NOT_SUPPORTED_PROTOCOL = BUG + 10;
	public static final int GET_INPUT_STREAM_FAILED = BUG + 11;
	public static final int GET_OUTPUT_STREAM_FAILED = BUG + 12;
	public static final int READ_FAILED = BUG + 13;
	public static final int WRITE_FAILED = BUG + 14;
	public static final int FLUSH_FAILED = BUG + 15;
	public static final int CLOSE_FAILED = BUG + 16;
	public static final int RESPONSE_ERROR_BY_CLIENT = BUG + 17;
	public static final int RESPONSE_ERROR_BY_SERVER = BUG + 18;
	public static final int RESPONSE_ERROR_NOT_OK = BUG + 19;
	public static final int GET_RESPONSE_CODE_FAILED = BUG + 20;
	public static final int NOT_SUPPORTED_MESSAGE_TYPE = BUG + 21;
	public static final int MULTIPLE_VALUES = BUG + 22;
	public static final int BUILD_JSON_OBJECT_FAILED = BUG + 23;
	/**
	 * The highest code in use, 1925. NetClientCore also throws it for write timeouts to two named
	 * servers.
	 */
	public static final int IOEXCEPTION_CONNECT_FAILED = BUG + 24;
	
	public NetClientException(int iErrorCode)
	{
		super(iErrorCode);
	}

	public NetClientException(String strMessage, int iErrorCode)
	{
		super(strMessage, iErrorCode);
	}

	public NetClientException(String strMessage, Throwable oThrowable, int iErrorCode)
	{
		super(strMessage, oThrowable, iErrorCode);
	}
	
	public NetClientException(Throwable oThrowable, int iErrorCode)
	{
		super(oThrowable, iErrorCode);
	}
}
