package com.evtavik.google.tv.server.nps;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * NPS Interface NPS-523(Send Notification Push) input information
 */
public class SSMSendNPSPushInput
{
	/** Nearby Target TV Device Pairing ID */
	public ArrayList< String > receivePairingID = null;		
	/** Notification Push Message Content */
	public JSONObject message = null;
}
