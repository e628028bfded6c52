/*
 * Holds a user-info change reply and its request input; init() nulls IF, result and gubun, leaving
 * input in place.
 */
package com.evtavik.google.tv.server.srps;

public class SSMChangeUserInfo {
	
	public String IF;
	public String result;
	public String gubun;
	public SSMChangeUserInput input;
	
	public SSMChangeUserInfo() {
		
	}

	public void init() {
		IF = null;		
		result = null;
		gubun = null;
	}
}
