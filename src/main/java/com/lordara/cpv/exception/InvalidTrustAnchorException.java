/*
 * A message-only PathValidateException used when the path has no trust anchor.
 */
package com.lordara.cpv.exception;

/**
 * No trust anchor is given or found for the path.
 */
public class InvalidTrustAnchorException extends PathValidateException {

	public InvalidTrustAnchorException(String msg) {
		super(msg);
	}
}
