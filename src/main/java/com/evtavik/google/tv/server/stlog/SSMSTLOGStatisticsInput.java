/*
 * The full record sent to the statistics server: the caller's menu and log fields, plus the
 * set-top box id, model, software version and UI version that SSMSTLOGManager fills from
 * SSMDataManager.
 */
package com.evtavik.google.tv.server.stlog;

import com.evtavik.google.tv.server.config.SSMEnumData.eLOG_TYPE;
import com.evtavik.google.tv.server.config.SSMEnumData.eMOVE_TYPE;

public class SSMSTLOGStatisticsInput {

	public String stbId;
	public String stbModel;
	public String softwareVersion;
	public String uiVersion;
	public String previousMenu;
	public String upperMenu;
	public String currentMenu;
	public eLOG_TYPE eLogType;
	public eMOVE_TYPE eMoveType;
	
	public int nPlayTime;
	public String applicationInfo;

	/**
	 * These null and NONE defaults fail the checks in sendStatisticsLog until they are set.
	 */
	public SSMSTLOGStatisticsInput() {
		stbId = null;
		stbModel = null;
		softwareVersion = null;
		uiVersion = null;
		previousMenu = null;
		upperMenu = null;
		currentMenu = null;
		eLogType = eLOG_TYPE.LOG_TYPE_NONE;
		eMoveType = eMOVE_TYPE.MOVE_TYPE_NONE;
		
		nPlayTime = 0;
		applicationInfo = null;
	}

}
