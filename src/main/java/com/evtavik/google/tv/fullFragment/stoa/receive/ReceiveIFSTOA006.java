/*
 * Parses a TUNE notification for CHANNEL contents. setDataGroup binds the group to
 * TuneChannelInfo, whose two string items, type and scrId, are returned by getTuneType and getId.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA006 extends ReceiveCommon{

	public static class TuneChannelInfo {
		public IFItemString type = new IFItemString("type");
		public IFItemString scrId = new IFItemString("scrId");
	}

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.NOTIFY;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.TUNE;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.CHANNEL;
	}

	@Override
	public void setDataGroup() {
		// Required before either getter, because both cast the group's object to TuneChannelInfo
		// without a null check.
		mDataGroup = new IFItemGroup("DATA", TuneChannelInfo.class);
	}

	public String getTuneType() {
		TuneChannelInfo info = (TuneChannelInfo)mDataGroup.getItemObject();
		return info.type.mValue;
	}

	/**
	 * Returns the item named scrId, even though the getter's name differs from the item's.
	 */
	public String getId() {
		TuneChannelInfo info = (TuneChannelInfo)mDataGroup.getItemObject();
		return info.scrId.mValue;
	}
}
