/*
 * Reply for a family STB connect; init() nulls IF, result and auth_seq but leaves snr_gft_yn as it
 * was.
 */
package com.evtavik.google.tv.server.srps;

public class SSMFamilyStbConnectInfo {
	
	public String IF;		
	public String result;		
	public String auth_seq;
	public String snr_gft_yn;
	
	public SSMFamilyStbConnectInfo() {
		
	}

	public void init() {
		IF = null;		
		result = null;
		auth_seq = null;
	}

}
