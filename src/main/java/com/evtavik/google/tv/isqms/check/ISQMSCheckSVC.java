/*
 * Holds C_VOD_CID and C_VOD_AID strings, both empty by default.
 */
package com.evtavik.google.tv.isqms.check;

public class ISQMSCheckSVC {
	public String C_VOD_CID	= "";
	public String C_VOD_AID	= "";
}
