/*
 * Holds result, reason and segment ID strings; init resets all three to null.
 */
package com.evtavik.google.tv.server.pss;

public class SSMStoaInfo
{
	public String result = null;
	public String reason = null;
	public String segId = null;
	public SSMStoaInfo() {}
	
	public void init()
	{
		result = reason = segId = null;
	}
}
