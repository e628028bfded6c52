/*
 * Exception that keeps an integer error code, readable through getError, and prefixes its message
 * with that code.
 */
package com.evtavik.google.tv.server.s_etc;

public class ErrorBasedException extends Exception {
	private static final long serialVersionUID = 5891221090118216275L;

	private final int m_iError;
	
	/**
	 * Error 7 with "timeout" gives "E#7 timeout"; a null or empty detail gives "E#7 " with a
	 * trailing space.
	 */
	private static String buildMessage(String detailMessage, int error) {
		return String.format("E#%d %s", error, detailMessage == null ? "" : detailMessage);
	}

	
	public ErrorBasedException(int error) {
		super(buildMessage("", error));
		m_iError = error;
	}
	
	public ErrorBasedException(String detailMessage, int error) {
		super(buildMessage(detailMessage, error));
		m_iError = error;
	}
	
	public ErrorBasedException(String detailMessage, Throwable throwable, int error) {
		super(buildMessage(detailMessage, error), throwable);
		m_iError = error;
	}
	
	public ErrorBasedException(Throwable throwable, int error) {
		super(buildMessage("", error), throwable);
		m_iError = error;
	}
	
	public int getError() {
		return m_iError;
	}
}
