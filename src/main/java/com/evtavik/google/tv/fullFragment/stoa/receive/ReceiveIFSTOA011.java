/*
 * Parses a SET notification for VOD contents with two string items, status and value. This nested
 * VodInfo is a separate class from ReceiveIFSTOA012.VodInfo despite the shared name.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA011 extends ReceiveCommon {
	public static class VodInfo {
		public IFItemString status = new IFItemString("status");
		public IFItemString value = new IFItemString("value");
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
		return IFFormatter.CONTENTS.VOD;
	}

	@Override
	public void setDataGroup() {
		// The getters cast to this class's own VodInfo, so the group must be built here and not
		// from the other message's class.
		mDataGroup = new IFItemGroup("DATA", VodInfo.class);
	}

	/**
	 * Both getters assume the group's object exists, since neither checks for null.
	 */
	public String getStatus() {
		VodInfo info = (VodInfo)mDataGroup.getItemObject();
		return info.status.mValue;
	}
	
	public String getValue() {
		VodInfo info = (VodInfo)mDataGroup.getItemObject();
		return info.value.mValue;
	}
	
}
