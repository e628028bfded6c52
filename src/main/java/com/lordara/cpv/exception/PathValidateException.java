/*
 * Exception for certificate path validation failures; it can wrap another exception, taking that
 * exception's message and keeping the object in causeException.
 */
package com.lordara.cpv.exception;

/**
 * 인증서패스 검증 관련 예외 클래스
 */
public class PathValidateException extends Exception {

	/**
	 * <code>PathValidateException</code> 객체 생성자
	 *
	 */
	public PathValidateException() {}

	protected Exception causeException;

	/**
	 * <code>PathValidateException</code> 객체 생성자
	 * @param	e  <code>Exception</code>
	 */
	public PathValidateException(Exception e) {
		super(e.getMessage());
		// The wrapped exception lives only in this field and is not given to the superclass, so
		// getCause() stays null and callers must use getCauseException.
		this.causeException = e;
	}

	/**
	 * <code>PathValidateException</code> 객체 생성자
	 * @param	msg 예외 메시지
	 */
	public PathValidateException(String msg) {
		super(msg);
	}

	/**
	 *
	 * @return <code>Exception</code>
	 */
	public Exception getCauseException() {
		return this.causeException;
	}
}
