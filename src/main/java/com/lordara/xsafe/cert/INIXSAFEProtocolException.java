/*
 * Carries a protocol error whose numeric code is kept in the base exception as a decimal string.
 */
package com.lordara.xsafe.cert;

/**
 * An error of the XSAFE plugin protocol (server time, message format); the code is 5000 and up.
 */
public class INIXSAFEProtocolException extends INIXSAFEException {

	public INIXSAFEProtocolException() {
		super();
	}

	public INIXSAFEProtocolException(String message, int code) {
		// The int is stored as its decimal text, so 5000 becomes "5000".
		super(message, String.valueOf(code));
	}

	public void setErrorCode(int code) {
		setErrorCode(String.valueOf(code));
	}
}
