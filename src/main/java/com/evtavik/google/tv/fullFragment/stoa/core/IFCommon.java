/*
 * Holds the header items every interface message writes (TYPE, COMMAND, CONTENTS, MESSAGE_ID) and
 * an optional DATA group that each subclass builds from its constructor. getFieldObjects returns
 * them in write order.
 */
package com.evtavik.google.tv.fullFragment.stoa.core;

import java.util.ArrayList;

/**
 * Common part of the STOA interface messages: the header items TYPE, COMMAND, CONTENTS and
 * MESSAGE_ID and the message's DATA group, which each message sets in setDataGroup.
 */
public abstract class IFCommon {

	public IFItemString mType = new IFItemString("TYPE");
	public IFItemString mCommand = new IFItemString("COMMAND");
	public IFItemString mContents = new IFItemString("CONTENTS");
	public IFItemString mMessageId = new IFItemString("MESSAGE_ID");
	public IFItemGroup mDataGroup = null;

	public IFCommon() {
		// This runs before the subclass's own field initializers, so setDataGroup can rely only on
		// the four header items, which are already set.
		setDataGroup();
	}

	public abstract void setDataGroup();

	/**
	 * The items of the message in the order they are written: the header, then DATA.
	 */
	public ArrayList<IFItem> getFieldObjects() {
		ArrayList<IFItem> items = new ArrayList<IFItem>();
		items.add(mType);
		items.add(mCommand);
		items.add(mContents);
		items.add(mMessageId);
		if (mDataGroup != null) {
			items.add(mDataGroup);
		}
		return items;
	}
}
