/*
 * Parses a SET notification for SCREEN_RESIZE contents that carries two rectangles. The first is
 * x, y, width and height, and the second uses the same names with a .1080 suffix. setDataGroup
 * binds the group to ResizeScreenInfo, and each getter casts the group's object back and returns
 * one int item.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;

public class ReceiveIFSTOA007 extends ReceiveCommon{

	public static class ResizeScreenInfo {
		public IFItemInt x = new IFItemInt("x");
		public IFItemInt y = new IFItemInt("y");
		public IFItemInt width = new IFItemInt("width");
		public IFItemInt height = new IFItemInt("height");
		/**
		 * The Java fields use underscores because a dot can't appear in an identifier, while the
		 * item names keep the dot. For example, field x_1080 holds the item named x.1080.
		 */
		public IFItemInt x_1080 = new IFItemInt("x.1080");
		public IFItemInt y_1080 = new IFItemInt("y.1080");
		public IFItemInt width_1080 = new IFItemInt("width.1080");
		public IFItemInt height_1080 = new IFItemInt("height.1080");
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
		return IFFormatter.CONTENTS.SCREEN_RESIZE;
	}

	@Override
	public void setDataGroup() {
		// Must run before any getter, and none of the getters checks the group's object for null.
		mDataGroup = new IFItemGroup("DATA", ResizeScreenInfo.class);
	}

	public int getX() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.x.mValue;
	}
	
	public int getY() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.y.mValue;
	}
	
	public int getWidth() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.width.mValue;
	}
	
	public int getHeight() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.height.mValue;
	}

	/**
	 * Returns the .1080 variant independently of getX. The two sets are separate items, and
	 * nothing here derives one from the other.
	 */
	public int getX_1080() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.x_1080.mValue;
	}
	
	public int getY_1080() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.y_1080.mValue;
	}
	
	public int getWidth_1080() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.width_1080.mValue;
	}
	
	public int getHeight_1080() {
		ResizeScreenInfo info = (ResizeScreenInfo)mDataGroup.getItemObject();
		return info.height_1080.mValue;
	}
}
