/*
 * Plain holder of two strings, both null until set.
 */
package com.evtavik.google.tv.server.mnlog;

/**
 * Reply of the menu navigation log server: result ("OK" on success) and reason.
 */
public class SSMMNLOGResultInfo {
	public String result = null;
	public String reason = null;
}
