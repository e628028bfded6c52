/*
 * A PathValidateException for a failed signature check, built from a message or wrapping the
 * underlying exception.
 */
package com.lordara.cpv.exception;

/**
 * The certificate's signature does not verify with the issuer's key.
 */
public class CertSigVerifyFailException extends PathValidateException {

	public CertSigVerifyFailException(String msg) {
		super(msg);
	}

	public CertSigVerifyFailException(Exception e) {
		super(e);
	}
}
