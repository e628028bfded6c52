/*
 * Family user reply holding a list of SSMSendStbItem and a list of SSMRecvStbItem; init() nulls
 * both lists, IF, result and snr_home_yn, not single_signup_yn.
 */
package com.evtavik.google.tv.server.srps;

import java.util.ArrayList;

public class SSMFamilyUserInfo {
	
	public String IF;		
	public String result;		
	public String single_signup_yn;
	
	public ArrayList<SSMSendStbItem> stb_info;
	
	public ArrayList<SSMRecvStbItem> tgt_stb_info;
	public String snr_home_yn;
	
	public SSMFamilyUserInfo() {
		
	}

	public void init() {
		IF = null;		
		result = null;
		stb_info = null;
		tgt_stb_info = null;
		snr_home_yn = null;
	}

}
