/*
 * Holds one parsed reply. Only result and reason can be read back, and the caller sets the gateway
 * flag.
 */
package com.evtavik.google.tv.server.metv;

/**
 * Result of IF-ME-094 (post the comment codes chosen for a series), read from the reply by Gson;
 * the reply carries only its header fields.
 */
public class SSMPostCommentInfo {

	private String result = null;
	private String reason = null;
	private String requestTime = null;
	private String responseTime = null;
	private String IF = null;
	/**
	 * Stays false unless setGWError is called, since Gson fills only reply fields.
	 */
	private boolean isGWError = false;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}
}
