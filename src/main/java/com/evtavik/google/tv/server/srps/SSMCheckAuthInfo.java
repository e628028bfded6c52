/*
 * Reply to an authentication check with a nickname and auth sequence; init() nulls all four
 * fields.
 */
package com.evtavik.google.tv.server.srps;

public class SSMCheckAuthInfo {
	public String IF;
	public String result;
	public String nick_nm;
	public String auth_seq;
	
	public SSMCheckAuthInfo() {
	}

	public void init() {
		IF = null;
		result = null;
		nick_nm = null;
		auth_seq = null;
	}
}
