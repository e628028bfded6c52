/*
 * Unchecked, so no caller has to declare it; the second constructor keeps the underlying cause for
 * getCause.
 */
package com.lordara.cryptox;

/**
 * Thrown when the module's self tests fail or it is used in a way its verified mode forbids.
 */
public class KSXRuntimeException extends RuntimeException {

    public KSXRuntimeException(String msg) {
        super(msg);
    }

    public KSXRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
