/*
 * Builds the outgoing VOD GET response that reports a playback duration. setDataGroup binds DATA
 * to VodInfo, and either setter fills one VodInfo with a label and a value in seconds. Because
 * each call replaces the DATA item, only the duration from the last call is sent.
 */
package com.evtavik.google.tv.fullFragment.stoa.send;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemInt;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

/**
 * Send Data - VOD duration response
 * 
 */
public class SendIFSTOA012 extends SendCommon
{
	
	private static final IFFormatter.TYPE IF_TYPE = IFFormatter.TYPE.RESPONSE;

	private static final IFFormatter.COMMAND IF_COMMAND = IFFormatter.COMMAND.GET;

	private static final IFFormatter.CONTENTS IF_CONTENTS = IFFormatter.CONTENTS.VOD;

	public SendIFSTOA012()
	{
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
	}

	@Override
	public void setDataGroup()
	{
		mDataGroup = new IFItemGroup("DATA", VodInfo.class);
		
	}


	// duration is given in milliseconds and sent in seconds
	public void setTotalDurationInfo(int totalDurationInfo)
	{
		int total = totalDurationInfo;
		// Milliseconds become whole seconds by integer division, which truncates: 125900 gives 125
		// and 999 gives 0, while zero stays zero.
		if(totalDurationInfo != 0)
			total = totalDurationInfo / 1000;
		
		VodInfo vodInfo;
		
		vodInfo = new VodInfo();
		// The label tells the receiver which duration this is, and it is the only difference from
		// setCurrentDurationInfo.
		vodInfo.durationInfo.mValue = "total";
		vodInfo.value.mValue = total;
		
		mDataGroup.setItemObject(vodInfo);
	}
	public void setCurrentDurationInfo(int currentDurationInfo)
	{
		int current = currentDurationInfo;
		if(currentDurationInfo != 0)
			current = currentDurationInfo / 1000;
		
		VodInfo vodInfo;
		
		vodInfo = new VodInfo();
		vodInfo.durationInfo.mValue = "current";
		vodInfo.value.mValue = current;
		
		mDataGroup.setItemObject(vodInfo);
		
	}

	public static class VodInfo
	{
		// kind of duration ("total" or "current")
		public IFItemString durationInfo;

		// duration in seconds
		public IFItemInt value;

		public VodInfo ()
		{
			super();
			durationInfo = new IFItemString("durationInfo");

			value = new IFItemInt("value");
		}
	}
}
