/*
 * Response fields for the set-home call; init nulls every string field but leaves isGwError
 * unchanged.
 */
package com.evtavik.google.tv.server.rpsimage;

public class SSMSetUseYnSeniorHome {
	public String result;
	public String reason;
	public String request_time;
	public String response_time;
	public String IF;
	public boolean isGwError;
	public String home_yn;
	
	public void init() {
		result = null;
		reason = null;
		request_time = null;
		response_time = null;
		IF = null;
		home_yn = null;
	}
}
