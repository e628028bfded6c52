/*
 * Signals missing or bad client signature data. As an INISAFESignException, it is caught along
 * with every other signing error.
 */
package com.lordara.inisafesign.exception;

/**
 * 클라이언트가 보낸 서명 데이터가 없거나 올바르지 않을 때 발생하는 예외
 */
public class ClientSignException extends INISAFESignException {

	public ClientSignException() {
		super();
	}

	public ClientSignException(String errorMessage) {
		super(errorMessage);
	}

	public ClientSignException(Exception e) {
		super(e);
	}
}
