/*
 * Builds a response for the cache-data command, reporting a success flag along with the key and
 * value it concerns. All three are final and passed in order to InterfaceInfoManager.getCacheData.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF245 extends SendCommon {
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.CACHE_DATA.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	private final boolean result;
	private final String key;
	private final String value;

	/**
	 * Argument order matters: result comes first, then key, then value, the same order the
	 * getCacheData call uses below.
	 */
	public SendSTBV5IF245(boolean result, String key, String value) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		this.result = result;
		this.key = key;
		this.value = value;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getCacheData(result, key, value));
	}
}
