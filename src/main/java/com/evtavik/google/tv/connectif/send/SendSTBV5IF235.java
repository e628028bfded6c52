/*
 * Builds a response for the app-and-game-info command; the list of AppNGameInfo entries given to
 * the constructor is formatted by InterfaceInfoManager.getGetAppAndGameInfo when settingDATA runs.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;
import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameInfo;

import java.util.ArrayList;

public class SendSTBV5IF235 extends SendCommon{
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_APP_AND_GAME_INFO.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;
	/**
	 * Stored by reference rather than copied, so changes to the list before settingDATA runs are
	 * reflected in the payload.
	 */
	private ArrayList<AppNGameInfo> mAppNGameInfo;
	
	public SendSTBV5IF235(ArrayList<AppNGameInfo> appNGameInfo) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mAppNGameInfo = appNGameInfo;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetAppAndGameInfo(mAppNGameInfo));
	}
}
