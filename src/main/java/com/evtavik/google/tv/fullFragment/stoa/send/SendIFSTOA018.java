/*
 * Builds the outgoing SCREEN_INFO GET response, which carries a screen rectangle. setDataGroup
 * binds DATA to ScreenInfo, and setScreenInfo stores a new ScreenInfo holding x, y, width and
 * height as the DATA item.
 */
package com.evtavik.google.tv.fullFragment.stoa.send;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;

public class SendIFSTOA018 extends SendCommon
{
	private static final IFFormatter.TYPE IF_TYPE = IFFormatter.TYPE.RESPONSE;

	private static final IFFormatter.COMMAND IF_COMMAND = IFFormatter.COMMAND.GET;

	private static final IFFormatter.CONTENTS IF_CONTENTS = IFFormatter.CONTENTS.SCREEN_INFO;

	/**
	 * Constructor
	 */
	public SendIFSTOA018()
	{
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
	}

	@Override
	public void setDataGroup()
	{
		// SCREEN INFO

		mDataGroup = new IFItemGroup("DATA", ScreenInfo.class);
	}

	/**
	 * DATA tag에 들어갈 내용을 설정한다.
	 *
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public void setScreenInfo(int x, int y, int width, int height)
	{
		// Each call builds a new ScreenInfo, so the last call decides what is sent, and mDataGroup
		// must already exist from setDataGroup.
		ScreenInfo screenInfo;

		screenInfo = new ScreenInfo();
		screenInfo.x.mValue = x;
		screenInfo.y.mValue = y;
		screenInfo.width.mValue = width;
		screenInfo.height.mValue = height;

		mDataGroup.setItemObject(screenInfo);

	}

	/**
	 * Screen Information
	 *
	 */
	public static class ScreenInfo
	{
		public IFItemInt x;

		public IFItemInt y;

		public IFItemInt width;

		public IFItemInt height;

		/**
		 * Constructor
		 */
		public ScreenInfo()
		{
			// The four items start without values and appear in the message under the names x, y,
			// width and height.
			super();
			x = new IFItemInt("x");
			y = new IFItemInt("y");
			width = new IFItemInt("width");
			height = new IFItemInt("height");
		}
	}
}
