/*
 * Parses a SET notification for KEY_FILTER contents whose single string item, numKeyUse,
 * getNumKeyUse turns into a boolean.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA008 extends ReceiveCommon {

	public static class KeyFilterInfo {
		public IFItemString numKeyUse = new IFItemString("numKeyUse");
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
		return IFFormatter.CONTENTS.KEY_FILTER;
	}

	@Override
	public void setDataGroup() {
		mDataGroup = new IFItemGroup("DATA", KeyFilterInfo.class);
	}

	public boolean getNumKeyUse() {
		KeyFilterInfo info = (KeyFilterInfo)mDataGroup.getItemObject();
		// Case-insensitive match on "on": ON or On give true, while off, any other text or a null
		// value give false, because the literal is the receiver.
		return "on".equalsIgnoreCase(info.numKeyUse.mValue);
	}
}
