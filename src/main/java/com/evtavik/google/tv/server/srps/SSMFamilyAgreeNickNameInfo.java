/*
 * Agreement texts and nickname presets, each with a tgt_ counterpart, plus a waiting time string;
 * init() nulls every field.
 */
package com.evtavik.google.tv.server.srps;

import java.util.ArrayList;

public class SSMFamilyAgreeNickNameInfo {
	
	public String IF;
	public String result;
	public String agreement_text;
	public String tgt_agreement_text;
	/**
	 * After init() both preset lists are null, not empty, so check for null before iterating.
	 */
	public ArrayList<String> nick_nm_preset;
	public ArrayList<String> tgt_nick_nm_preset;
	public String agree_waiting_time;
	
	public SSMFamilyAgreeNickNameInfo() {
		
	}

	public void init() {
		IF = null;
		result = null;
		agreement_text = null;
		tgt_agreement_text = null;
		nick_nm_preset = null;
		tgt_nick_nm_preset = null;		
		agree_waiting_time = null;		
	}
}
