/*
 * Fields for the VOD1, VOD3 and VOD4 checks, named by prefix.
 */
package com.evtavik.google.tv.isqms.check;

//I_VOD1	T_VOD1
public class ISQMSCheckVOD {
	public String VOD1_C_VOD_SCS_IP = "";
	public String VOD1_C_VOD_SCS_RT = "";
	public String VOD1_C_VOD_DOWN_IP = "";
	public String VOD1_C_VOD_DOWN_RT = "";
	//I_VOD3	T_VOD3
	public String VOD3_C_VOD_CONTENT_NAME = "";
	public String VOD3_C_VOD_CONTENT_URL = "";
	//I_VOD4	T_VOD4
	public String VOD4_C_VOD_ERR = "0";
	public String VOD4_C_MSG = "";
}
