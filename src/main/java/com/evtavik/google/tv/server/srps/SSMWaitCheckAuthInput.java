/*
 * Input for an auth-check wait, holding sequence and wait time as strings.
 */
package com.evtavik.google.tv.server.srps;

public class SSMWaitCheckAuthInput {
	public String authSeq;
	public String waitTime;
}
