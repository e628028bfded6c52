/*
 * Checked exception for a response message in the wrong format; the constructors simply pass
 * through to Exception.
 */
package com.lordara.core.ocsp.api;

/**
 * OCSPRequestApi 의 응답 메시지 형식 실패.
 */
public class OCSPRequestApiIllegalFormatException extends Exception
{
	public OCSPRequestApiIllegalFormatException()
	{
		super();
	}

	public OCSPRequestApiIllegalFormatException(String msg)
	{
		super(msg);
	}
}
