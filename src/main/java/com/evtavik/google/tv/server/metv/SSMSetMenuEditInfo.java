/*
 * Mutable holder of one result string, null until set.
 */
package com.evtavik.google.tv.server.metv;

/**
 * Result of a menu edit request.
 */
public class SSMSetMenuEditInfo {

	private String result = null;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
