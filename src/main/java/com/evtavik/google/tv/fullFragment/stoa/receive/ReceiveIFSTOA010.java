/*
 * Parses a SET notification for HISTORY contents whose data group holds one string item,
 * historyList, read through getHistoryList.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA010 extends ReceiveCommon {

	public static class HistoryInfo {
		public IFItemString historyList = new IFItemString("historyList");
		
	}
	
	public IFItemString mHistoryList;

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
		return IFFormatter.CONTENTS.HISTORY;
	}

	@Override
	public void setDataGroup() {
		// Must run before getHistoryList, which casts the group's object to this class's
		// HistoryInfo.
		mDataGroup = new IFItemGroup("DATA", HistoryInfo.class);
		
	}

	/**
	 * Returns null when the group has no object. Otherwise it returns the whole list as one
	 * unsplit string.
	 */
	public String getHistoryList() {
		HistoryInfo info = (ReceiveIFSTOA010.HistoryInfo)mDataGroup.getItemObject();
		if (info == null) {
			return null;
		}
		return info.historyList.mValue;
	}
	
}
