/*
 * Mutable holder for an authentication-request reply's six string fields; init() sets all six back
 * to null so one instance can be refilled.
 */
package com.evtavik.google.tv.server.srps;

public class SSMAuthReqInfo {

	public String IF;
	public String result;
	public String auth_no;
	public String auth_seq;
	public String auth_waiting_time;
	public String snr_gft_yn;
	

	public SSMAuthReqInfo() {
		
	}

	public void init() {
		IF = null;
		result = null;
		auth_no = null;
		auth_seq = null;
		auth_waiting_time = null;		
		snr_gft_yn = null;		
	}
}
