/*
 * A plain public-field record. Its strings start null and its rating starts at RATING_CODE_NONE
 * until a caller sets them.
 */
package com.evtavik.google.tv.server.qsch;

import com.evtavik.google.tv.server.config.SSMEnumData.eRATING_CODE;

public class SSMQSCHVASItem {
	public int nIndex = 0;
	public String code = null;
	public String title = null;
	public String vassId = null;
	public String itemId = null;
	public String serviceId = null;
	public String poster = null;
	public eRATING_CODE eRatingCode = eRATING_CODE.RATING_CODE_NONE;
}
