/*
 * Exception that carries an integer error code from the network client. Constants name each
 * failure point, from parameter checks through SSL setup, URL building, connection, stream I/O and
 * response checks. Four constructors pass the code to BaseErrorException, optionally with a
 * message, a cause or both.
 */
package com.evtavik.navigator.networklib.common;

import com.evtavik.navigator.networklib.base.BaseErrorException;

public class NetClientErrorException extends BaseErrorException{

	/**
	 * Error Code List
	 */
	public static final int BUG = 1901;
	/**
	 * Codes run consecutively from 1901 to 1925 with one value per failure kind, so each value
	 * identifies exactly one constant.
	 */
	public static final int INVALID_PARAMETER = 1902;
	public static final int ENCODE_TO_STRING_FAILED = 1903;
	public static final int DECODE_TO_BINARY_FAILED = 1904;
	public static final int INITIALIZE_SSL_FAILED = 1905;
	public static final int BUILD_URL_FAILED = 1906;
	public static final int OPEN_CONNECTION_FAILED = 1907;
	/**
	 * Connection failures are split into timeout, socket error and other causes, so handlers can
	 * tell them apart by code alone.
	 */
	public static final int OPEN_CONNECTION_TIMED_OUT = 1908;
	public static final int OPEN_CONNECTION_SOCKET_ERROR = 1909;
	public static final int OPEN_CONNECTION_ETC_ERROR = 1910;
	public static final int NOT_SUPPORTED_PROTOCOL = 1911;
	public static final int GET_INPUT_STREAM_FAILED = 1912;
	public static final int GET_OUTPUT_STREAM_FAILED = 1913;
	public static final int READ_FAILED = 1914;
	public static final int WRITE_FAILED = 1915;
	public static final int FLUSH_FAILED = 1916;
	public static final int CLOSE_FAILED = 1917;
	public static final int RESPONSE_ERROR_BY_CLIENT = 1918;
	public static final int RESPONSE_ERROR_BY_SERVER = 1919;
	public static final int RESPONSE_ERROR_NOT_OK = 1920;
	public static final int GET_RESPONSE_CODE_FAILED = 1921;
	public static final int NOT_SUPPORTED_MESSAGE_TYPE = 1922;
	public static final int MULTIPLE_VALUES = 1923;
	public static final int BUILD_JSON_OBJECT_FAILED = 1924;
	public static final int IOEXCEPTION_CONNECT_FAILED = 1925;

	public NetClientErrorException(int code) {
		super(code);
	}

	public NetClientErrorException(String detailMessage, int code) {
		super(detailMessage, code);
	}

	public NetClientErrorException(String detailMessage, Throwable throwable, int code) {
		super(detailMessage, throwable, code);
	}

	/**
	 * Wraps an underlying throwable while keeping a code, so handlers can switch on the constant
	 * instead of on the exception type.
	 */
	public NetClientErrorException(Throwable throwable, int code) {
		super(throwable, code);
	}
}
