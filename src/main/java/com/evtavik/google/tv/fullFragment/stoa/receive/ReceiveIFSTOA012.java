/*
 * Parses a REQUEST / GET message for VOD contents carrying one string item, durationInfo. Because
 * the expected type is REQUEST, isValid rejects a NOTIFY message that has the same contents.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA012 extends ReceiveCommon {
	public static class VodInfo {
		public IFItemString durationInfo = new IFItemString("durationInfo");
	}

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.REQUEST;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.GET;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.VOD;
	}

	@Override
	public void setDataGroup() {
		mDataGroup = new IFItemGroup("DATA", VodInfo.class);
	}

	/**
	 * Returns the string unparsed, with no null check on the group's object.
	 */
	public String getDurationInfo() {
		VodInfo info = (VodInfo)mDataGroup.getItemObject();
		return info.durationInfo.mValue;
	}
	
	
}
