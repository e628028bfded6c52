package com.lordara.cpv.crl.manager;

/**
This checked exception is thrown by many CRL Manager methods.
*/
public class CRLManagerException
extends Exception {
    /**
    Initializes new <code>CRLManagerException</code> by the super class constructor with no arguments.
    */
    public CRLManagerException () {
        super();
    }
    /**
    Initializes new <code>CRLManagerException</code> by the super class constructor with the argument specifies the detailed message for this exception.

    @param msg      detailed message for this exception
    */
    public CRLManagerException (String msg) {
        super(msg);
    }
    /**
    Initializes new <code>CRLManagerException</code> by the super class constructor with the argument specifies the detailed message and store the specified argument to <code>cause</code> attribute.

    @param cause    throwable object
    */
    public CRLManagerException (Exception cause) {
        // Only the message is passed to the superclass, so getCause() stays null; the wrapped
        // exception is reachable only through getCauseException(). A null argument throws
        // NullPointerException here.
        super(cause.getMessage());
        this.cause = cause;
    }
    /**
    Returns the throwable associated with this exception.

    @return throwable object
    */
    public Exception getCauseException () {
        // Null when built with the no-argument or message constructor.
        return cause;
    }

    private Exception cause;
}
