/*
 * Agreement-check reply; init() nulls reason and result, while the boolean gubun keeps its value.
 */
package com.evtavik.google.tv.server.srps;

public class SSMCheckAgreeInfo {

	public String reason;
	public String result;
	public boolean gubun;
	
	public SSMCheckAgreeInfo() {
		
	}

	public void init() {
		reason = null;
		result = null;
	}
}
