/*
 * Checked exception for a failure setting up or closing the session; the constructors pass through
 * to Exception.
 */
package com.lordara.core.ocsp.api;

/**
 * OCSPRequestApi 의 세션 초기화/종료 실패.
 */
public class OCSPRequestApiSystemException extends Exception
{
	public OCSPRequestApiSystemException()
	{
		super();
	}

	public OCSPRequestApiSystemException(String msg)
	{
		super(msg);
	}
}
