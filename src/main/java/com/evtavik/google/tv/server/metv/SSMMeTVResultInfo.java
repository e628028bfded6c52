/*
 * Mutable result holder meant to be reused across calls: setters fill it and init empties it.
 */
package com.evtavik.google.tv.server.metv;

/**
 * Result of a METV call that returns no body beyond result and reason (bookmark add, delete and
 * migration); a gateway error is flagged instead of thrown.
 */
public class SSMMeTVResultInfo {

	private String result = null;
	private String reason = null;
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

	/**
	 * True means the gateway call itself failed, so result and reason may be unset.
	 */
	public boolean isGWError() {
		return isGWError;
	}

	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}

	/**
	 * Resets the result for reuse by the next call.
	 */
	public void init() {
		result = null;
		reason = null;
		isGWError = false;
	}
}
