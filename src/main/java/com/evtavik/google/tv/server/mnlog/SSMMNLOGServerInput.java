/*
 * Plain holder of three public strings, all null until set.
 */
package com.evtavik.google.tv.server.mnlog;

/**
 * Input of one menu navigation log send: the log text and the STB id and firmware version that
 * the log manager fills in.
 */
public class SSMMNLOGServerInput {
	public String log = null;
	public String stbId = null;
	public String fwVersion = null;
}
