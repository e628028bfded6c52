/*
 * Parses a SET notification for SESSION_TIME_OUT contents that carries one int item named value,
 * returned by getSessionTimeOutInfo.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;

public class ReceiveIFSTOA009 extends ReceiveCommon {

	public static class SessionTimeOutInfo {
		public IFItemInt value = new IFItemInt("value");
	}

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.NOTIFY;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.SET;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.SESSION_TIME_OUT;
	}

	@Override
	public void setDataGroup() {
		mDataGroup = new IFItemGroup("DATA", SessionTimeOutInfo.class);
	}

	/**
	 * Returns the raw int with no conversion or range check. The group's object must exist, since
	 * there is no null check.
	 */
	public int getSessionTimeOutInfo() {
		SessionTimeOutInfo info = (SessionTimeOutInfo)mDataGroup.getItemObject();
		return info.value.mValue;
	}
}
