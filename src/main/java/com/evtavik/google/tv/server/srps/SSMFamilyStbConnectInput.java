/*
 * Four-string input for a family STB connect request, with no behavior of its own.
 */
package com.evtavik.google.tv.server.srps;

public class SSMFamilyStbConnectInput {
	
	public String nick_nm;
	public String tgt_nick_nm;
	public String mob_no;
	public String auth_no;
	
}
