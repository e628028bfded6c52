/*
 * Thrown by NullCipherSpi when the output array cannot hold the input from outputOffset on.
 */
package com.lordara.cryptox;

/**
 * This package's ShortBufferException; being a javax.crypto.ShortBufferException, it is caught by code written for either.
 */
public class ShortBufferException extends javax.crypto.ShortBufferException {

    public ShortBufferException() {
        super();
    }

    public ShortBufferException(String msg) {
        super(msg);
    }
}
