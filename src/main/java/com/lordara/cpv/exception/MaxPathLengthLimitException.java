/*
 * A message-only PathValidateException for a path longer than its length constraint permits.
 */
package com.lordara.cpv.exception;

/**
 * The path is longer than a path length constraint allows.
 */
public class MaxPathLengthLimitException extends PathValidateException {

	public MaxPathLengthLimitException(String msg) {
		super(msg);
	}
}
