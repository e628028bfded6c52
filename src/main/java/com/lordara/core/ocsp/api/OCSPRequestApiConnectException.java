/*
 * Checked exception for a failed connection to the server; both constructors defer to Exception.
 */
package com.lordara.core.ocsp.api;

/**
 * OCSPRequestApi 의 서버 접속 실패.
 */
public class OCSPRequestApiConnectException extends Exception
{
	public OCSPRequestApiConnectException()
	{
		super();
	}

	public OCSPRequestApiConnectException(String msg)
	{
		super(msg);
	}
}
