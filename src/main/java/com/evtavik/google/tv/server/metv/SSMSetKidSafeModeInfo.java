/*
 * Mutable result holder reused across calls: setters fill it and init empties it.
 */
package com.evtavik.google.tv.server.metv;

/**
 * Result of IF-ME-045 (set kid safe mode): result and reason only.
 */
public class SSMSetKidSafeModeInfo {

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

	public boolean isGWError() {
		return isGWError;
	}

	public void setGWError(boolean isGWError) {
		this.isGWError = isGWError;
	}

	/**
	 * Resets all three fields, so a reused object starts as if newly built.
	 */
	public void init() {
		result = null;
		reason = null;
		isGWError = false;
	}
}
