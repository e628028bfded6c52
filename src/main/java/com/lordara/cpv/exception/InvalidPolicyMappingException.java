/*
 * A PathValidateException carrying only a message, for unusable policy mappings.
 */
package com.lordara.cpv.exception;

/**
 * The policy mappings extension cannot be used.
 */
public class InvalidPolicyMappingException extends PathValidateException {

	public InvalidPolicyMappingException(String msg) {
		super(msg);
	}
}
