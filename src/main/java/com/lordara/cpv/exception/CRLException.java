/*
 * A PathValidateException built either from a message or from a caught exception it wraps.
 */
package com.lordara.cpv.exception;

/**
 * A CRL cannot be read or applied to the status check.
 */
public class CRLException extends PathValidateException {

	public CRLException(String msg) {
		super(msg);
	}

	public CRLException(Exception e) {
		super(e);
	}
}
