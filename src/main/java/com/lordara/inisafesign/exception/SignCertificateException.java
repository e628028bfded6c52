/*
 * Signals failures in reading or checking certificates, as a subtype of INISAFESignException built
 * with a message or a wrapped exception.
 */
package com.lordara.inisafesign.exception;

/**
 * 서명 인증서를 읽거나 검증하는 중 발생하는 예외
 */
public class SignCertificateException extends INISAFESignException {

	public SignCertificateException() {
		super();
	}

	public SignCertificateException(String errorMessage) {
		super(errorMessage);
	}

	public SignCertificateException(Exception e) {
		super(e);
	}
}
