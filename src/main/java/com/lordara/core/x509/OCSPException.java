/*
 * Checked exception holding a message and an optional string error code. Only the two-argument
 * constructor sets the code, so getErrorCode returns null for the others.
 */
package com.lordara.core.x509;

/**
 * OCSP
 */
public class OCSPException extends Exception {

	private String errorCode;

	public OCSPException() {	
    super();
  }
	

	/**
	 * @param msg
	 */
	public OCSPException(String msg) {
		super(msg);
	}
	
	/**
	 * @param e
	 */
	public OCSPException(Exception e) {
		// Only the text of e is kept, as the message; e itself is not set as the cause.
		super(e.toString());
	}

	/**
	 * constructor
	 * @param errorCode String
	 * @param msg String
	 */
	public OCSPException(String errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	/**
	 * Error Code
	 * @return errorCode(String)
	 */
	public String getErrorCode() {
		return errorCode;
	}
}
