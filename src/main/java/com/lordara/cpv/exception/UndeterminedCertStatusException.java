/*
 * A PathValidateException, built from a message or a wrapped exception, for a revocation status
 * that could not be determined.
 */
package com.lordara.cpv.exception;

/**
 * The revocation status of the certificate cannot be determined.
 */
public class UndeterminedCertStatusException extends PathValidateException {

	public UndeterminedCertStatusException(String msg) {
		super(msg);
	}

	public UndeterminedCertStatusException(Exception e) {
		super(e);
	}
}
