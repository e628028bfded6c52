/*
 * Root of the signing exceptions, built on the core exception with a message, a wrapped exception
 * or neither. Catching it handles every signing error.
 */
package com.lordara.inisafesign.exception;

import com.lordara.core.exception.INICoreException;

/**
 * INISAFESign 처리 중 발생하는 예외. 오류 코드(SE_xxxx)는 setErrorCode 로 지정한다.
 */
public class INISAFESignException extends INICoreException {

	public INISAFESignException() {
		super();
	}

	public INISAFESignException(String errorMessage) {
		super(errorMessage);
	}

	public INISAFESignException(Exception e) {
		super(e);
	}
}
