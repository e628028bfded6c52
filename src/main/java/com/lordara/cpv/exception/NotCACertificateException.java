/*
 * A message-only PathValidateException for an issuing certificate that is not a CA.
 */
package com.lordara.cpv.exception;

/**
 * A certificate that issues another is not a CA certificate.
 */
public class NotCACertificateException extends PathValidateException {

	public NotCACertificateException(String msg) {
		super(msg);
	}
}
