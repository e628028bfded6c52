/*
 * A plain holder for one navigation or app-usage event. A caller fills it and posts it to
 * SSMSTLOGManager, which copies each field into an SSMSTLOGStatisticsInput.
 */
package com.evtavik.google.tv.server.manager;

import com.evtavik.google.tv.server.config.SSMEnumData.eLOG_TYPE;
import com.evtavik.google.tv.server.config.SSMEnumData.eMOVE_TYPE;

public class SSMSTLOGInput {

	public String previousMenu;
	public String upperMenu;
	public String currentMenu;
	public eLOG_TYPE eLogType;
	public eMOVE_TYPE eMoveType;
	
	public int nPlayTime;
	public String applicationInfo;
	
	/**
	 * The defaults are null and the NONE enums, which sendStatisticsLog rejects until the caller
	 * sets them.
	 */
	public SSMSTLOGInput() {
		previousMenu = null;
		upperMenu = null;
		currentMenu = null;
		eLogType = eLOG_TYPE.LOG_TYPE_NONE;
		eMoveType = eMOVE_TYPE.MOVE_TYPE_NONE;
		
		nPlayTime = 0;
		applicationInfo = null;
	}
}
