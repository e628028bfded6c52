/*
 * A message-only PathValidateException for a public key that cannot be used.
 */
package com.lordara.cpv.exception;

/**
 * The certificate's public key cannot be used.
 */
public class PublicKeyInfoFailException extends PathValidateException {

	public PublicKeyInfoFailException(String msg) {
		super(msg);
	}
}
