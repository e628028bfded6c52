/*
 * Builds a response for the installed-TV-app command from a list of application items, which
 * InterfaceInfoManager.getGetInstalledTvApp turns into the message data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;

import java.util.ArrayList;

public class SendSTBV5IF232 extends SendCommon{
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_INSTALLED_TV_APP.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	/**
	 * Holds the caller's list reference as given, without copying it, so any edits the caller
	 * makes before settingDATA runs appear in the payload.
	 */
	private final ArrayList<SSMApplicationItem> mApplicationItemList;
	
	public SendSTBV5IF232(ArrayList<SSMApplicationItem> applicationItemList) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mApplicationItemList = applicationItemList;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetInstalledTvApp(mApplicationItemList));
	}
}
