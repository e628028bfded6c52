/*
 * Holds a comment-ratio response: result and reason strings, request and response times, and an IF
 * string. It also keeps a gateway-error flag and a nested statistic object whose inner item holds
 * five double ratios. Only result, reason and the error flag are settable here.
 */
package com.evtavik.google.tv.server.metv;

public class SSMCommentRatioInfo {
	
	private String result = null;
	private String reason = null;
	private String requestTime = null;
	private String responseTime = null;
	private String IF = null;
	private commentStatObject commentStat = null;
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
	public String getRequestTime() {
		return requestTime;
	}
	public String getResponseTime() {
		return responseTime;
	}
	public String getIF() {
		return IF;
	}
	public commentStatObject getCommentStat() {
		return commentStat;
	}
	public boolean isGWError() {
		return isGWError;
	}
	/**
	 * Non-static inner class, like commentStatObject, so each instance needs an enclosing
	 * SSMCommentRatioInfo; its double fields start at 0.0.
	 */
	public class commectCodeItem {
		public double MA0001;
		public double MA0002;
		public double MA0003;
		public double MA0004;
		public double MA0005;
		
	}
	
	public class commentStatObject
	{
		public commectCodeItem commentCodeRatio;
	}

}
