/*
 * Holds a comment-list response: result and reason strings, request and response times, an IF
 * string, a gateway-error flag and a list of comment items. Only result, reason and the error flag
 * have setters. The other fields have only getters, so nothing in this class changes them from
 * null.
 */
package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

public class SSMCommentListInfo 
{
	private String result = null;
	private String reason = null;
	private String requestTime = null;
	private String responseTime = null;
	private String IF = null;
	private boolean isGWError = false;

	private ArrayList<commentItem> commentList = null;
		
	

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


	public ArrayList<commentItem> getCommentList() {
		return commentList;
	}

	public boolean isGWError() {
		return isGWError;
	}
	/**
	 * Inner non-static class, so creating one with new needs an enclosing SSMCommentListInfo
	 * instance; its three strings start as null.
	 */
	public class commentItem {
		public String commentCode;
		public String commentStatement;
		public String commentKeyword;
		
	}

}
