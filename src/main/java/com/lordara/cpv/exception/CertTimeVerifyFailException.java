/*
 * A message-only PathValidateException for a certificate outside its validity period.
 */
package com.lordara.cpv.exception;

/**
 * The certificate is expired or not yet valid.
 */
public class CertTimeVerifyFailException extends PathValidateException {

	public CertTimeVerifyFailException(String msg) {
		super(msg);
	}
}
