/*
 * A plain public-field record. The two long times start at 0, the rating starts at
 * RATING_CODE_NONE and every string starts null until a caller fills it.
 */
package com.evtavik.google.tv.server.qsch;

import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;

public class SSMQSCHLiveItem {
	public int nIndex = 0;
	public String code = null;
	public String serviceId = null;
	public String programName = null;
	public String igs = null;
	public String channelName = null;
	public String channelNo = null;
	public long lStartTime = 0;
	public long lEndTime = 0;
	public String quality = null;
	public eRATING_CODE eRatingCode = eRATING_CODE.RATING_CODE_NONE;
	public String poster = null;
}
