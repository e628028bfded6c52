/*
 * A message-only PathValidateException for a break in the issuer-to-subject chain of names.
 */
package com.lordara.cpv.exception;

/**
 * The certificate's issuer is not the subject of the certificate before it.
 */
public class IssuerNotMatchedException extends PathValidateException {

	public IssuerNotMatchedException(String msg) {
		super(msg);
	}
}
