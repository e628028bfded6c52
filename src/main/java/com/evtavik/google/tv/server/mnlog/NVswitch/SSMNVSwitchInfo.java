/*
 * Holds status, result, reason and interval fields; init restores status to true, clears result
 * and reason, and sets interval to 7200 (2 * 60 * 60).
 */
package com.evtavik.google.tv.server.mnlog.NVswitch;

/**
* NVSwitch setting information log data
* 
*
* 
*
*/
public class SSMNVSwitchInfo {
	
	public boolean     status = true;
	public String      result;
	public String      reason;
	public int		    interval;
	
	public void init() {
		status     = true;
		result     = null;
		reason     = null;
		interval   = SSMNVSwitchData.SSM_NVSWITCH_DEFAULT_INTERVAL;
	}
}
