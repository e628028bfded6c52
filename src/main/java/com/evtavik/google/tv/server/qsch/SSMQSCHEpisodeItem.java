/*
 * A plain mutable record with public fields and no behaviour. Strings start null, ints start at
 * zero and each enum starts at its NONE member, so a field that was never filled can be told
 * apart.
 */
package com.evtavik.google.tv.server.qsch;

import com.evtavik.google.tv.server.config.SSMEnumData.eQuality_Type;
import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;
import com.evtavik.google.tv.server.config.SSMEnumData.eSECTION_TYPE;

public class SSMQSCHEpisodeItem {
	public int nIndex = 0;
	public String code = null;
	public String mainTitle = null;
	public String groupId = null;
	public String subTitle = null;
	public eQuality_Type eQualityType = eQuality_Type.NONE_QUALITY;
	public eRATING_CODE eRatingCode = eRATING_CODE.RATING_CODE_NONE;
	/**
	 * Takes values like those SSMQSCHUtil.getSectionType returns, which gives SECTION_TYPE_NONE
	 * for any code other than 1 or 2.
	 */
	public eSECTION_TYPE eSectionType = eSECTION_TYPE.SECTION_TYPE_NONE;

	public int nStartTime = 0;
	public String poster = null;
	public String cornerID = null;
	public String episodeID = null;
}
