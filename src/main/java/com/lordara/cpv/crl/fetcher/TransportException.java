/*
 * Checked exception for failures while fetching a CRL; the exception-taking constructor copies
 * that exception's message and keeps the exception itself for getCauseException.
 */
package com.lordara.cpv.crl.fetcher;

public class TransportException extends Exception {

	/**
	 * exception cause
	 */
	private Exception cause;

	/**
	 * Constructor.
	 */
	public TransportException() {
		super();
	}

	/**
	 * Constructor.
	 * @param e
	 */
	public TransportException(Exception e) {
		super(e.getMessage());
		this.cause = e;
	}

	/**
	 * Constructor.
	 * @param msg
	 */
	public TransportException(String msg) {
		super(msg);
	}

	public Exception getCauseException() {
		return cause;
	}
}
