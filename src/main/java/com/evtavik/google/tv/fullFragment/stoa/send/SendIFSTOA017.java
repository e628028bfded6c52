/*
 * Builds the outgoing RESOLUTION GET response. setDataGroup binds DATA to ResolutionInfo, and
 * setResolutionInfo fills a new one with width and height and stores it as the DATA item.
 */
package com.evtavik.google.tv.fullFragment.stoa.send;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;

public class SendIFSTOA017 extends SendCommon
{
	private static final IFFormatter.TYPE IF_TYPE = IFFormatter.TYPE.RESPONSE;
	
	private static final IFFormatter.COMMAND IF_COMMAND = IFFormatter.COMMAND.GET;

	private static final IFFormatter.CONTENTS IF_CONTENTS = IFFormatter.CONTENTS.RESOLUTION;
	
	/**
	 * Constructor
	 */
	public SendIFSTOA017() {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
	}

	@Override
	public void setDataGroup() {
		// RESOLUTION
		
		mDataGroup = new IFItemGroup("DATA", ResolutionInfo.class);
	}
	
	/**
	 * DATA tag에 들어갈 내용을 설정한다.
	 *
	 * @param width
	 * @param height
	 */
	public void setResolutionInfo(int width, int height) {
		// Because each call creates a fresh ResolutionInfo, a second call replaces the first pair
		// instead of updating it in place. The values pass through unchecked, so zero or negative
		// sizes are sent as given.
		ResolutionInfo resolutionInfo;
		
		resolutionInfo = new ResolutionInfo();
		resolutionInfo.width.mValue = width;
		resolutionInfo.height.mValue = height;
		
		mDataGroup.setItemObject(resolutionInfo);
		
	}
	
	/**
	 * Resolution Information
	 *
	 */
	public static class ResolutionInfo {
		public IFItemInt width;
		public IFItemInt height;
		
		/**
		 * Constructor
		 */
		public ResolutionInfo() {
			super();
			width = new IFItemInt("width");
			height = new IFItemInt("height");
		}
	}
}
