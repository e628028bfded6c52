/*
 * Builds a response for the family-info command from a success flag and a ResponseSRPS_007 object.
 * Both are final and passed together to InterfaceInfoManager.getGetFamilyInfo to form the data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

public class SendSTBV5IF238 extends SendCommon{
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_FAMILY_INFO.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	private final boolean mResult;
	/**
	 * No check against the result flag or for null happens here; both values go to
	 * InterfaceInfoManager unchanged.
	 */
	private final ResponseSRPS_007 mFamilyUserInfo;

	public SendSTBV5IF238(boolean result, ResponseSRPS_007 familyUserInfo) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mResult = result;
		mFamilyUserInfo = familyUserInfo;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetFamilyInfo(mResult, mFamilyUserInfo));
	}

}
