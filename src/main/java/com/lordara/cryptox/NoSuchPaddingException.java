/*
 * Carries no state of its own; both constructors defer to the javax superclass, the second keeping
 * the message.
 */
package com.lordara.cryptox;

/**
 * This package's NoSuchPaddingException; being a javax.crypto.NoSuchPaddingException, it is caught by code written for either.
 */
public class NoSuchPaddingException extends javax.crypto.NoSuchPaddingException {

    public NoSuchPaddingException() {
        super();
    }

    public NoSuchPaddingException(String msg) {
        super(msg);
    }
}
