/*
 * Parses a START_VOD notification for VOD contents. Its data group carries a content type, id,
 * URL, start position, next-play flag and an x, y, width, height rectangle. setDataGroup binds the
 * group to StartVodInfo, and each getter casts the group's object back to StartVodInfo and returns
 * one item's value.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemBoolean;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

public class ReceiveIFSTOA004 extends ReceiveCommon {
	
	public static class StartVodInfo {
		public IFItemString type = new IFItemString("type");
		public IFItemString contentId = new IFItemString("contentId");
		public IFItemString contentUrl = new IFItemString("contentUrl");
		public IFItemInt position = new IFItemInt("position");
		public IFItemBoolean hasNextPlay = new IFItemBoolean("hasNextPlay");
		public IFItemInt x = new IFItemInt("x");
		public IFItemInt y = new IFItemInt("y");
		public IFItemInt width = new IFItemInt("width");
		public IFItemInt height = new IFItemInt("height");
	}

	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.NOTIFY;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.START_VOD;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.VOD;
	}

	@Override
	public void setDataGroup() {
		// Must run before any getter below, because every getter casts the group's object to
		// StartVodInfo.
		mDataGroup = new IFItemGroup("DATA", StartVodInfo.class);
	}

	/**
	 * Unlike ReceiveIFSTOA001, these getters do not check for a null object, so the group must be
	 * set and filled before any of them is called.
	 */
	public String getVodType() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.type.mValue;
	}
	
	public String getContentId() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.contentId.mValue;
	}

	public String getContentUrl() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.contentUrl.mValue;
	}

	/**
	 * The int and boolean getters return the item's primitive mValue directly, so an item absent
	 * from the message yields whatever the item already holds rather than null.
	 */
	public int getPosition() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.position.mValue;
	}

	public boolean getHasNextPlay() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.hasNextPlay.mValue;
	}

	/**
	 * Each rectangle getter repeats the cast on every call, so reading all four values casts the
	 * same object four times.
	 */
	public int getX() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.x.mValue;
	}
	
	public int getY() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.y.mValue;
	}
	
	public int getWidth() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.width.mValue;
	}
	
	public int getHeight() {
		StartVodInfo info = (StartVodInfo)mDataGroup.getItemObject();
		return info.height.mValue;
	}
	
}
