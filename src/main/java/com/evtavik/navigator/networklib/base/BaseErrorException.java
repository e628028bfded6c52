/*
 * A checked exception whose numeric code is fixed at construction. Its four constructors follow
 * Exception's message and cause forms.
 */
package com.evtavik.navigator.networklib.base;

/**
 * Exception of the network library carrying a numeric error code; every constructor takes the
 * code as its last argument.
 */
public class BaseErrorException extends Exception {
    /**
     * Every constructor sets this once; it is visible to subclasses and the package.
     */
    protected final int mCode;

    public BaseErrorException(int code) {
        super();
        mCode = code;
    }

    public BaseErrorException(String detailMessage, int code) {
        super(detailMessage);
        mCode = code;
    }

    public BaseErrorException(String detailMessage, Throwable throwable, int code) {
        super(detailMessage, throwable);
        mCode = code;
    }

    public BaseErrorException(Throwable throwable, int code) {
        super(throwable);
        mCode = code;
    }
}
