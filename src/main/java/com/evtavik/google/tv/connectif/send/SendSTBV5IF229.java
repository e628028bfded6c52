/*
 * Builds a response for the system-property command; the string given to the constructor is later
 * passed unchanged to InterfaceInfoManager.getSystemProperty, whose result becomes the message
 * data.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF229 extends SendCommon {
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_SYSTEM_PROPERTY.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	/**
	 * Not final, yet only the constructor assigns it in this class.
	 */
	private String mValue;
	public SendSTBV5IF229(String value) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mValue = value;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getSystemProperty(mValue));
	}

}
