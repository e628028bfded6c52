/*
 * Result holder for the pairing-token request: result code, reason and pairing token.
 */
package com.evtavik.google.tv.server.nps;

public class SSMGetMMSTokenInfo {

	public String result = null;
	public String reason = null;
	public String token = null;
}
