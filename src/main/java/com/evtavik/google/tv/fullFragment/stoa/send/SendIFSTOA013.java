/*
 * Builds the outgoing VOD SET notify that reports the playback status of a content item.
 * setDataGroup binds DATA to VodStatus. Each setStatus overload builds a new VodStatus and makes
 * it the DATA item, replacing whatever an earlier call stored.
 */
package com.evtavik.google.tv.fullFragment.stoa.send;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

/**
 * Send Data - VOD status notify
 * 
 */
public class SendIFSTOA013 extends SendCommon
{
	private static final IFFormatter.TYPE IF_TYPE = IFFormatter.TYPE.NOTIFY;

	private static final IFFormatter.COMMAND IF_COMMAND = IFFormatter.COMMAND.SET;

	private static final IFFormatter.CONTENTS IF_CONTENTS = IFFormatter.CONTENTS.VOD;

	public SendIFSTOA013()
	{
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
	}

	@Override
	public void setDataGroup()
	{
		mDataGroup = new IFItemGroup("DATA", VodStatus.class);
	}
	

	/**
	 * Leaves reason without an assigned value; use the three-argument form when a reason must be
	 * sent.
	 */
	public void setStatus(String contentId, String status)
	{
		VodStatus vodStatus;

		vodStatus = new VodStatus();
		vodStatus.contentId.mValue = contentId;
		vodStatus.status.mValue = status;
		
		mDataGroup.setItemObject(vodStatus);
	}
	

	public void setStatus(String contentId, String status, String reason)
	{
		VodStatus vodStatus;

		vodStatus = new VodStatus();
		vodStatus.contentId.mValue = contentId;
		vodStatus.status.mValue = status;
		vodStatus.reason.mValue = reason;
		
		mDataGroup.setItemObject(vodStatus);
	}

	/**
	 * The constructor creates all three items empty, and only the setters give them values.
	 */
	public static class VodStatus
	{
		// id of content
		public IFItemString contentId;
		// status of vod play
		public IFItemString status;
		// reason of vod status
		public IFItemString reason;

		public VodStatus()
		{
			super();
			contentId = new IFItemString("contentId");

			status = new IFItemString("status");

			reason = new IFItemString("reason");
		}

	}

}
