/*
 * Builds the LMS send request query from the recipient, title and message fields, then delegates
 * to the base builder.
 */
package com.evtavik.navigator.networklib.service.mms.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.mms.MMSRequestDto;

import java.util.HashMap;

public class RequestMMS_008 extends MMSRequestDto {

	public ItemString RcvPhoneNum = new ItemString("RcvPhoneNum");
	public ItemString Title = new ItemString("Title");
	public ItemString SendMsg = new ItemString("SendMsg");

	@Override
	public String getIf() {
		return "AG-MS-00008";
	}
	
	@Override
	public HashMap<String, String> buildQuery() {
		// These values must already be encoded, because MMSService sends this map with encoded
		// query values.
		querySet(RcvPhoneNum);
		querySet(Title);
		querySet(SendMsg);
		return super.buildQuery();
	}

}
