/*
 * Builds the outgoing HISTORY GET request. setDataGroup binds DATA to HistoryInfo, which declares
 * no items, so the request asks for history without sending any parameters.
 */
package com.evtavik.google.tv.fullFragment.stoa.send;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;

/**
 * Send Data - IF-STOA-UI-016
 * 
 */
public class SendIFSTOA016 extends SendCommon
{

	public static final String IF_STOA_UI_001 = "IF-STOA-UI-016";

	private static final IFFormatter.TYPE IF_TYPE = IFFormatter.TYPE.REQUEST;

	private static final IFFormatter.COMMAND IF_COMMAND = IFFormatter.COMMAND.GET;

	private static final IFFormatter.CONTENTS IF_CONTENTS = IFFormatter.CONTENTS.HISTORY;

	public SendIFSTOA016()
	{
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
	}

	@Override
	public void setDataGroup()
	{
		// History
		
		mDataGroup = new IFItemGroup("DATA", HistoryInfo.class);
		
	}

	/**
	 * Has no fields, so nothing needs to be set before this request is sent.
	 */
	public static class HistoryInfo
	{

		public HistoryInfo()
		{
			super();

		}
	}
}
