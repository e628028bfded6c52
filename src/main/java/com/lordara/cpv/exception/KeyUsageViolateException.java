/*
 * A message-only PathValidateException for a key used against its key usage.
 */
package com.lordara.cpv.exception;

/**
 * The key usage does not allow the key's use in the path.
 */
public class KeyUsageViolateException extends PathValidateException {

	public KeyUsageViolateException(String msg) {
		super(msg);
	}
}
