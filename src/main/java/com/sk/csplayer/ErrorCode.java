/*
 * Integer error codes reported by the CS player, grouped by source into numeric bands: CSR codes
 * in the 20000s, ICS in the 30000s, VCS in the 40000s, web app codes at 40100 and 40200 inside the
 * VCS band, and socket codes in the 50000s.
 */
package com.sk.csplayer;

public class ErrorCode {

	/* CS Redirection */
	public static final int ROUTE_TO_ANOTHER_CSR = 20610;
	public static final int CSR_NO_ROUTE_SERVICE = 20860;

	/**
	 * CSR message values
	 */
	public static final int CSR_ERROR_START = 20000;
	public static final int CSR_INVALID_APP_ID = 20830;

	/**
	 * ICS message
	 */
	public static final int ICS_ERROR_START = 30000;
	public static final int ICS_IMAGE_PARSING_ERROR = 30001;
	public static final int ICS_KEY_RESPONSE_TIMEOUT = 30002;

	public static final int ICS_IMAGE_RECEIVE_TIMEOUT = 30004;
	public static final int ICS_STARTAPP_ERROR = 30005;
	public static final int ICS_CONNECTION_ERROR = 30006;
	/**
	 * Unlike the other ICS codes, which run 30001 to 30009, this one is 34021, still above
	 * ICS_ERROR_START.
	 */
	public static final int ICS_SERVER_STOPPED = 34021;
	public static final int ICS_DEFAULT_IMAGE_RECEIVE_FAIL = 30009;

	/**
	 * VCS message
	 */
	public static final int VCS_ERROR_START = 40000;
	public static final int VCS_ONLOAD_ERROR = 40001;
	public static final int VCS_STARTAPP_ERROR = 40002;
	public static final int VCS_CONNECTION_ERROR = 40003;
	public static final int VCS_FRAME_RECEIVE_ERROR = 40004;
	public static final int VCS_KEY_RESPONSE_TIMEOUT = 40005;
	public static final int MEDIA_BUFFER_FULL = 40006;

	/**
	 * WEBAPP message
	 */
	public static final int WEBAPP_START_ERROR = 40100;
	public static final int WEBAPP_STOP_ERROR = 40200;

	/**
	 * Socket ERROR
	 */
	public static final int SOCKET_READ_ERROR = 50001;
	public static final int SOCKET_SEND_ERROR = 50002;
}
