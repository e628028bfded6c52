/*
 * Holds one response: result and reason strings, three int counters, seven typed item lists and a
 * gateway-error flag. Calling init() returns every field to its starting value, so one instance
 * can be refilled for each response.
 */
package com.evtavik.google.tv.server.qsch;

import java.util.ArrayList;

public class SSMVoiceSearchInfo {
	public String result = null;
	public String reason = null;
	public int nTotalCount = 0;
	public int nCurrentPage = 0;
	public int nTotalSearchCount = 0;

	public ArrayList<SSMQSCHCategoryMenuItem> categoryMenuList = new ArrayList<SSMQSCHCategoryMenuItem>();
	public ArrayList<SSMQSCHVODItem> vodList = new ArrayList<SSMQSCHVODItem>();
	public ArrayList<SSMQSCHPKGItem> packageList = new ArrayList<SSMQSCHPKGItem>();
	public ArrayList<SSMQSCHEpisodeItem> cornerList = new ArrayList<SSMQSCHEpisodeItem>();
	public ArrayList<SSMQSCHLiveItem> onAirList = new ArrayList<SSMQSCHLiveItem>();
	public ArrayList<SSMQSCHPersonItem> peopleList = new ArrayList<SSMQSCHPersonItem>();
	public ArrayList<SSMQSCHVASItem> appLIst = new ArrayList<SSMQSCHVASItem>();
	
	public boolean isGWError = false;
	
	/**
	 * Assigns new lists instead of clearing the old ones. A list reference taken before init()
	 * keeps its earlier items and is no longer linked to this object.
	 */
	public void init() {
		result = null;
		reason = null;
		nTotalCount = 0;
		nCurrentPage = 0;
		nTotalSearchCount = 0;

		categoryMenuList = new ArrayList<SSMQSCHCategoryMenuItem>();
		vodList = new ArrayList<SSMQSCHVODItem>();
		packageList = new ArrayList<SSMQSCHPKGItem>();
		cornerList = new ArrayList<SSMQSCHEpisodeItem>();
		onAirList = new ArrayList<SSMQSCHLiveItem>();
		peopleList = new ArrayList<SSMQSCHPersonItem>();
		appLIst = new ArrayList<SSMQSCHVASItem>();
		
		isGWError = false;
	}
}
