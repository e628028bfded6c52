package com.lordara.cpv.crl;

/**
 *
 * represents CRL verification exception.
 */
public class CRLVerifyException extends Exception {

	/**
	 * exception cause
	 */
	private Exception cause;

	/**
	 * Constructor.
	 */
	public CRLVerifyException() {
		super();
	}

	/**
	 * Constructor.
	 * @param e
	 */
	public CRLVerifyException(Exception e) {
		// The message is copied from the cause. The cause is kept only in this class's field, not
		// passed to super, so getCause does not return it.
		super(e.getMessage());
		this.cause = e;
	}

	/**
	 * Constructor.
	 * @param message
	 */
	public CRLVerifyException(String message) {
		super(message);
	}

	/**
	 * Null unless built from another exception.
	 */
	public Exception getCauseException() {
		return cause;
	}
}
