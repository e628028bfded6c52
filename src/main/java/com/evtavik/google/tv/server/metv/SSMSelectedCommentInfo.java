/*
 * Holds one parsed reply with its nested selection. Only result and reason can be read back, and
 * the caller sets the gateway flag.
 */
package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

/**
 * Result of IF-ME-093 (the comment codes already chosen for a series), read from the reply by
 * Gson under the reply's own field names.
 */
public class SSMSelectedCommentInfo {

	private String result = null;
	private String reason = null;
	private String requestTime = null;
	private String responseTime = null;
	private String IF = null;
	/**
	 * Filled by Gson from the matching reply object. It stays null when the reply lacks it, and
	 * this class gives no getter for it.
	 */
	private selectedCommentItem selectedComments = null;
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

	/**
	 * Field names such as profile_id must match the reply's keys for Gson to fill them;
	 * commentCodeList stays null when the reply omits it.
	 */
	public static class selectedCommentItem {
		public String profile_id;
		public String stbId;
		public String srisId;
		public ArrayList<String> commentCodeList;
	}
}
