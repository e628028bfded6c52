/*
 * Checked exception for a failure receiving the response message; the constructors pass through to
 * Exception.
 */
package com.lordara.core.ocsp.api;

/**
 * OCSPRequestApi 의 응답 메시지 수신 실패.
 */
public class OCSPRequestApiReadException extends Exception
{
	public OCSPRequestApiReadException()
	{
		super();
	}

	public OCSPRequestApiReadException(String msg)
	{
		super(msg);
	}
}
