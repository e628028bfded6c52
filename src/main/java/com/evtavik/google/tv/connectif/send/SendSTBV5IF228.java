/*
 * Builds a response message for the simple-remote-keypad-status command with no contents marker,
 * whose data is produced from one boolean captured at construction.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF228 extends SendCommon{
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_SIMPLE_REMOTE_KEYPAD_STATUS.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;
	
	/**
	 * The only input to the payload; it is set once in the constructor and read when settingDATA
	 * runs.
	 */
	private boolean isShow;
	
	public SendSTBV5IF228(boolean isShow) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		this.isShow = isShow;
	}
	
	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetSimpleRemoteKeypadStatus(isShow));
	}
}
