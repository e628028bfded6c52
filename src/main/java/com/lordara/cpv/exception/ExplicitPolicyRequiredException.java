/*
 * A message-only PathValidateException raised when explicit policy is required and none remains.
 */
package com.lordara.cpv.exception;

/**
 * An explicit policy is required, but no valid policy is left.
 */
public class ExplicitPolicyRequiredException extends PathValidateException {

	public ExplicitPolicyRequiredException(String msg) {
		super(msg);
	}
}
