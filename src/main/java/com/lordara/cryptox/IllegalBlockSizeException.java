/*
 * Adds no state or behaviour; both constructors pass straight to the javax superclass, and the
 * second keeps the message.
 */
package com.lordara.cryptox;

/**
 * This package's IllegalBlockSizeException; being a javax.crypto.IllegalBlockSizeException, it is caught by code written for either.
 */
public class IllegalBlockSizeException extends javax.crypto.IllegalBlockSizeException {

    public IllegalBlockSizeException() {
        super();
    }

    public IllegalBlockSizeException(String msg) {
        super(msg);
    }
}
