package com.evtavik.google.tv.server.mnlog.NVswitch;

/**
 * NVSwitch setting information log data
 * 
 *
 * 
 *
 */
public class SSMNVSwitchData {
	/**
	 * Default interval in seconds: 2 * 60 * 60 = 7200, two hours.
	 */
	public static final int SSM_NVSWITCH_DEFAULT_INTERVAL = 2 * 60 * 60;
}
