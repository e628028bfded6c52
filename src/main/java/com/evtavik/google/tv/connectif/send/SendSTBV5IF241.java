/*
 * Builds a response for the native-state command from a key and value pair, both final strings
 * passed in that order to InterfaceInfoManager.getGetNativeState.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF241 extends SendCommon{
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_NATIVE_STATE.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	private final String key;
	private final String value;

	/**
	 * Neither argument is checked here, so null or empty strings go through to the formatter
	 * unchanged.
	 */
	public SendSTBV5IF241(String key, String value) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		this.key = key;
		this.value = value;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetNativeState(key, value));
	}
}
