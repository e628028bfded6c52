/*
 * A PathValidateException carrying only a message, for a revoked certificate.
 */
package com.lordara.cpv.exception;

/**
 * The certificate is revoked.
 */
public class CertRevokedException extends PathValidateException {

	public CertRevokedException(String msg) {
		super(msg);
	}
}
