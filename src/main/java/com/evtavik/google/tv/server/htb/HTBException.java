/*
 * Carries one of the numeric HTB error codes defined here, 3401 to 3411, through HeadEndException.
 * The four constructors cover every combination of an optional message and an optional cause, and
 * each one requires a code.
 */
package com.evtavik.google.tv.server.htb;

import com.evtavik.google.tv.server.s_etc.headend.HeadEndException;

public class HTBException extends HeadEndException
{

	public static final int INVALID_PARAMETER = 3402;

	public static final int JSON_CONVERSION_ERROR = 3406;

	public static final int INIXSAFE_EXCEPTION = 3410;
	public static final int HEADER_CREATE_FAILED = 3411;

	public static final int NETWORK_ERROR = 3403;
	/**
	 * Used when request data cannot be built, as in I018ModifyBPointInfo.buildRequest;
	 * PARSER_ERROR covers failures while reading a response.
	 */
	public static final int BUG = 3401;
	public static final int ENCODE_TO_STRING_FAILED = 3407;
	public static final int CERTIFICATE_EXCEPTION = 3409;
	public static final int WRONG_FORMAT = 3408;
	public static final int NOT_PROCESSABLE_RESPONSE = 3405;
	public static final int PARSER_ERROR = 3404;

	private static final long serialVersionUID = -4523945206366584507L;

	public HTBException(int errorCode)
	{
		super(errorCode);
	}

	public HTBException(String message, int errorCode)
	{
		super(message, errorCode);
	}

	public HTBException(String message, Throwable cause, int errorCode)
	{
		super(message, cause, errorCode);
	}

	public HTBException(Throwable cause, int errorCode)
	{
		super(cause, errorCode);
	}
}
