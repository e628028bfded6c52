/*
 * Builds the download-URL request query from the three fields it sets before the base builder
 * runs.
 */
package com.evtavik.navigator.networklib.service.mms.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.mms.MMSRequestDto;

import java.util.HashMap;

public class RequestMMS_004 extends MMSRequestDto {

	public ItemString RcvPhoneNum = new ItemString("RcvPhoneNum");
	public ItemString ServiceGB = new ItemString("ServiceGB");
	public ItemString StbId = new ItemString("StbId");

	@Override
	public String getIf() {
		return "AG-MS-00004";
	}

	@Override
	public HashMap<String, String> buildQuery() {
		// The fields are registered with querySet first so that super.buildQuery sees them.
		querySet(RcvPhoneNum);
		querySet(ServiceGB);
		querySet(StbId);
		return super.buildQuery();
	}

}
