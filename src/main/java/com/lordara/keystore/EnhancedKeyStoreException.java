/*
 * Signals key store failures as a KeyStoreException, carrying only the message it is given.
 */
package com.lordara.keystore;

import java.security.KeyStoreException;

/**
 * A key store entry cannot be made, or its key cannot be recovered.
 */
public class EnhancedKeyStoreException extends KeyStoreException {

	public EnhancedKeyStoreException(String msg) {
		super(msg);
	}
}
