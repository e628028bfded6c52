/*
 * Holds one parsed reply. Only result and reason can be read back; the caller sets the gateway
 * error flag.
 */
package com.evtavik.google.tv.server.metv;

/**
 * Result of IF-ME-095 (whether comments are used for a series), read from the reply by Gson under
 * the reply's own field names; commentYn comes as a string.
 */
public class SSMGetCommentYnInfo {

	private String result = null;
	private String reason = null;
	private String requestTime = null;
	private String responseTime = null;
	/**
	 * requestTime, responseTime, IF and commentYn are filled by Gson but have no accessors in this
	 * class.
	 */
	private String IF = null;
	private String commentYn = null;
	/**
	 * Not a reply key by default, so it stays false unless setGWError marks a gateway failure.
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
