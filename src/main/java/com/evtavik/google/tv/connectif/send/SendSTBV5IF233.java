/*
 * Builds a response for the notification-count command from two ints, a count and a state. Both
 * are captured at construction and handed in that order to
 * InterfaceInfoManager.getGetNotificationCount.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF233 extends SendCommon{
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_NOTIFICATION_COUNT.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;
	
	
	private int mCount;
	/**
	 * Passed as the second argument, after the count, so swapping the constructor arguments would
	 * silently swap them in the payload.
	 */
	private int mState;
	public SendSTBV5IF233(int count, int state) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mCount = count;
		mState = state;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetNotificationCount(mCount, mState));
	}
}
