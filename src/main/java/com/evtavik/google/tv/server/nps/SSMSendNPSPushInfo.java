package com.evtavik.google.tv.server.nps;

/**
 * NPS Interface NPS-523(Send Notification Push) Output information
 */
public class SSMSendNPSPushInfo
{
	/** Result of sending Push Message */
	public String result = null;		
	/** Reason for the result */
	public String reason = null;
}
