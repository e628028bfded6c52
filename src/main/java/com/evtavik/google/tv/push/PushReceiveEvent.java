/*
 * Holds one received push's message ID, szPid and text as strings.
 */
package com.evtavik.google.tv.push;

public class PushReceiveEvent {
	public String nMsgId;
	public String szPid;
	public String szMessage;
}
