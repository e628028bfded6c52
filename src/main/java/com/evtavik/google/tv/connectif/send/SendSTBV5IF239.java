/*
 * Builds a response for the Wi-Fi-signal-level command carrying one int level, fixed at
 * construction and formatted by InterfaceInfoManager.getWiFiSignalLevel.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF239 extends SendCommon{
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_WIFI_SIGNAL_LEVEL.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;
	
	
	/**
	 * Stored without any range check, so whatever int the caller passes reaches the formatter.
	 */
	private final int mLevel;
	public SendSTBV5IF239(int level) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mLevel = level;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getWiFiSignalLevel(mLevel));
	}
}
