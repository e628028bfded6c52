/*
 * A plain public-field record with no behaviour. Its fields start at null, zero, false or an enum
 * NONE member.
 */
package com.evtavik.google.tv.server.qsch;

import com.evtavik.google.tv.server.config.SSMEnumData.eQuality_Type;
import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;

public class SSMQSCHVODItem {
	public int nIndex = 0;
	public String code = null;
	public String title = null;
	public eQuality_Type eQualityCode = eQuality_Type.NONE_QUALITY;
	public eRATING_CODE eRating = eRATING_CODE.RATING_CODE_NONE;
	public String price = null;
	public String poster = null;
	public String synopsisType = null;
	public String episodeID = null;
	public String episodeResolutionID = null;
	public String seriesNo = null;
	/**
	 * These two fields start as empty strings rather than null, so String methods can be called on
	 * them before anything is assigned.
	 */
	public String meta_type_cd = "";
	public String duplicate_id = "";
	public String seriesId = null;
	public String productId = null;
	public boolean isAdult = false;

	public Object originObject = null;
}
