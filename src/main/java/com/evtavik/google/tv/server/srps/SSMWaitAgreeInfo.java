/*
 * Reply to an agreement wait; init() nulls both reason and result.
 */
package com.evtavik.google.tv.server.srps;

public class SSMWaitAgreeInfo {

	public String reason;
	public String result;
	
	public SSMWaitAgreeInfo() {
		
	}

	public void init() {
		reason = null;
		result = null;
	}
}
