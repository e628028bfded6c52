package com.lordara.core.ocsp;

/**
 * The wrapping constructor keeps only the cause's toString text as its message. An error code is
 * set only by the two-argument constructor.
 */
public class OCSPException extends Exception {
	private String errorCode;
	public OCSPException() { super(); }
	public OCSPException(Exception e) { super (e.toString()); }
	public OCSPException(String msg) { super(msg); }
	public OCSPException(String code, String msg) { super(msg); errorCode = code;}
	public String getErrorCode() { return errorCode; }
}
