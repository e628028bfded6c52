/*
 * Parses a SET notification for EXTRA_INFO contents with three string items (manufacturer,
 * bcsAppId and icsAppId) and one int item (startDelayTime). setDataGroup binds the group to
 * ExtraInfo. Each getter casts the group's object back and returns a fallback when that object is
 * null.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA019 extends ReceiveCommon {
	
	public static class ExtraInfo {
		public IFItemString manufacturer = new IFItemString("manufacturer");
		public IFItemInt startDelayTime = new IFItemInt("startDelayTime");
		public IFItemString bcsAppId = new IFItemString("bcsAppId");
		public IFItemString icsAppId = new IFItemString("icsAppId");
		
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
		return IFFormatter.CONTENTS.EXTRA_INFO;
	}

	@Override
	public void setDataGroup() {
		mDataGroup = new IFItemGroup("DATA", ExtraInfo.class);
		
	}

	/**
	 * The string getters return null when the group has no object. If the object exists but an
	 * item was not set, the getter returns that item's mValue as it stands.
	 */
	public String getManufacturer() {
		ExtraInfo info = (ReceiveIFSTOA019.ExtraInfo)mDataGroup.getItemObject();
		if (info == null) {
			return null;
		}
		return info.manufacturer.mValue;
	}
	
	/**
	 * Returns -1 when the group has no object, so -1 stands for absence. For example, no object
	 * gives -1, and a parsed 3 gives 3.
	 */
	public int getStartDelayTime() {
		ExtraInfo info = (ReceiveIFSTOA019.ExtraInfo)mDataGroup.getItemObject();
		if (info == null) {
			return -1;
		}
		return info.startDelayTime.mValue;
	}
	
	public String getBcsAppId() {
		ExtraInfo info = (ReceiveIFSTOA019.ExtraInfo)mDataGroup.getItemObject();
		if (info == null) {
			return null;
		}
		return info.bcsAppId.mValue;
	}
	
	public String getIcsAppId() {
		ExtraInfo info = (ReceiveIFSTOA019.ExtraInfo)mDataGroup.getItemObject();
		if (info == null) {
			return null;
		}
		return info.icsAppId.mValue;
	}
}
