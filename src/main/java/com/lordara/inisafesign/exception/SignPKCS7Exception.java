/*
 * Signals PKCS#7 failures, as a subtype of INISAFESignException built with a message or a wrapped
 * exception.
 */
package com.lordara.inisafesign.exception;

/**
 * PKCS#7 서명/검증/암복호화 중 발생하는 예외
 */
public class SignPKCS7Exception extends INISAFESignException {

	public SignPKCS7Exception() {
		super();
	}

	public SignPKCS7Exception(String errorMessage) {
		super(errorMessage);
	}

	public SignPKCS7Exception(Exception e) {
		super(e);
	}
}
