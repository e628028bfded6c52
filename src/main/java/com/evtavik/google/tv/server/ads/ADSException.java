/*
 * Exception type for ad server commands. It passes one of the numeric codes below to
 * HeadEndException, optionally with a message and a cause. In this code, ADSCommand raises
 * ERR_NETWORK_ERROR for transport and JSON failures and ERR_HEADER_CREATE_FAILED when building the
 * request headers fails.
 */
package com.evtavik.google.tv.server.ads;

import com.evtavik.google.tv.server.s_etc.headend.HeadEndException;

public class ADSException extends HeadEndException {

	/**
	 * The values run 3001 to 3038 with no gaps or repeats, so each code identifies exactly one
	 * failure kind.
	 */
	public static final int ERR_BUG = 3001;
	public static final int ERR_INVALID_PARAMETER = 3002;
	public static final int ERR_NETWORK_ERROR = 3003;
	public static final int ERR_PARSER_ERROR = 3004;
	public static final int ERR_NOT_PROCESSABLE_RESPONSE = 3005;
	public static final int ERR_BSON_CONVERSION_ERROR = 3006;
	public static final int ERR_DATABASE_ERROR = 3007;
	public static final int ERR_SERIALIZE_OBJECT_FAILED = 3008;
	public static final int ERR_DESERIALIZE_OBJECT_FAILED = 3009;
	public static final int ERR_DB_INSERT_FAILED = 3010;
	public final static int ERR_DB_UPDATE_FAILED = 3011;
	public static final int ERR_DB_QUERY_FAILED = 3012;
	public static final int ERR_DECODE_TO_BINARY_FAILED = 3013;
	public static final int ERR_CREATE_UDP_SOCKET_FAILED = 3014;
	public static final int ERR_RESOLVE_SERVER_ADDRESS_FAILED = 3015;
	public static final int ERR_SEND_PACKET_FAILED = 3016;
	public static final int ERR_RESULT_NOT_FOUND = 3017; // result가 없을때
	public static final int ERR_REPORTED_BY_SERVER = 3018;
	public static final int ERR_FILE_NOT_FOUND = 3019;
	public static final int ERR_CREATE_DIRECTORY_FAILED = 3020;
	public static final int ERR_DOWNLOAD_FAILED = 3021;
	public static final int ERR_HEADER_CREATE_FAILED = 3022;
	public static final int ERR_CONNECT_TIMED_OUT = 3023;
	public static final int ERR_PAUSE_AD_IOEXCEPTION = 3024;
	public static final int ERR_OPEN_CONNECTION_FAILED = 3025;
	public static final int ERR_OPEN_CONNECTION_TIMED_OUT = 3026;
	public static final int ERR_OPEN_CONNECTION_SOCKET_ERROR = 3027;
	public static final int ERR_OPEN_CONNECTION_ETC_ERROR = 3028;
	public static final int ERR_NOT_SUPPORTED_PROTOCOL = 3029;
	public static final int ERR_INITIALIZE_SSL_FAILED = 3030;
	public static final int ERR_READ_FAILED = 3031;
	public static final int ERR_GET_OUTPUT_STREAM_FAILED = 3032;
	public static final int ERR_WRITE_TIMED_OUT = 3033;
	public static final int ERR_READ_TIMED_OUT = 3034;
	public static final int ERR_WRITE_FAILED = 3035;
	public static final int ERR_FLUSH_FAILED = 3036;
	public static final int ERR_GET_INPUT_STREAM_FAILED = 3037;
	public static final int ERR_GET_INPUT_STREAM_TIMEDOUT = 3038;

	/**
	 * Explicit serialization id, since Throwable makes every exception Serializable.
	 */
	private static final long serialVersionUID = 701301251649087033L;

	/**
	 * Carries only the type code, with no message or cause.
	 */
	public ADSException(final int nExceptionType) {
		super(nExceptionType);
	}

	public ADSException(final String exceptionDesc, final int nExceptionType) {
		super(exceptionDesc, nExceptionType);
	}

	/**
	 * Keeps the underlying exception as the cause, as ADSCommand does when it wraps NetClient,
	 * JSON and header-building errors.
	 */
	public ADSException(final String exceptionDesc, final Throwable clause, final int nExceptionType) {
		super(exceptionDesc, clause, nExceptionType);
	}
}
