/*
 * A message-only PathValidateException for a certificate name outside the name constraints.
 */
package com.lordara.cpv.exception;

/**
 * A name of the certificate violates the name constraints.
 */
public class NameConstraintsViolationException extends PathValidateException {

	public NameConstraintsViolationException(String msg) {
		super(msg);
	}
}
