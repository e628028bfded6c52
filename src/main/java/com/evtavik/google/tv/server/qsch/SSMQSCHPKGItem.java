/*
 * A plain public-field record. Its strings start null and its rating starts at RATING_CODE_NONE;
 * unlike the VOD record, it has no quality field.
 */
package com.evtavik.google.tv.server.qsch;

import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;

public class SSMQSCHPKGItem {
	public int nIndex = 0;
	public String code = null;
	public String title = null;
	public eRATING_CODE eRating = eRATING_CODE.RATING_CODE_NONE;
	public String price = null;
	public String poster = null;
	public String synopsisType = null;
	public String episodeID = null;
	public String seriesID = null;
	public String productID = null;
}
