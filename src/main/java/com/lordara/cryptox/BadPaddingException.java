/*
 * Subclass of the JCA BadPaddingException, so catch blocks for the standard type also catch it;
 * Cipher passes its instances through unwrapped.
 */
package com.lordara.cryptox;

/**
 * This package's BadPaddingException; being a javax.crypto.BadPaddingException, it is caught by code written for either.
 */
public class BadPaddingException extends javax.crypto.BadPaddingException {

    public BadPaddingException() {
        super();
    }

    public BadPaddingException(String msg) {
        super(msg);
    }
}
