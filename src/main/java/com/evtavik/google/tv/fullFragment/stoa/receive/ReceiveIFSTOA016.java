/*
 * Parses a RESPONSE to a GET for HISTORY contents. It holds the same single historyList item as
 * the SET notification in ReceiveIFSTOA010, and isValid tells the two apart by type and command.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA016 extends ReceiveCommon {

	public static class HistoryInfo {
		public IFItemString historyList = new IFItemString("historyList");
		
	}

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.RESPONSE;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.GET;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.HISTORY;
	}

	@Override
	public void setDataGroup() {
		mDataGroup = new IFItemGroup("DATA", HistoryInfo.class);
		
	}

	/**
	 * Returns null when the group has no object, and otherwise returns the stored string as is.
	 */
	public String getHistoryList() {
		HistoryInfo info = (ReceiveIFSTOA016.HistoryInfo)mDataGroup.getItemObject();
		if (info == null) {
			return null;
		}
		return info.historyList.mValue;
	}
	
}
