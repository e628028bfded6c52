/*
 * Holds the input for a kid-safe-mode query, a single watch-limit type that starts as null.
 */
package com.evtavik.google.tv.server.manager;

public class SSMGetKidSafeModeInput {
	public String watchLimitType = null;
	
	
	public SSMGetKidSafeModeInput() {
	}
}
