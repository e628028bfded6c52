/*
 * Describes an incoming LAUNCH_CS_APP request and reads its DATA payload. setDataGroup binds the
 * DATA group to LaunchCsInfo, which holds a launchInfo group and a backInfo group; each of those
 * holds app identifiers and an extInfo group of key value and banner index strings, and launchInfo
 * also holds a history list. The getters cast the DATA item object to LaunchCsInfo and walk down
 * these groups, returning null when a nested group or value is missing, so setDataGroup must have
 * run and DATA must be filled before any getter is called.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemGroup;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItemString;

/**
 * Receive Data - ReceiveLaunchCsApp
 * 
 */
public class ReceiveLaunchCsApp extends ReceiveCommon
{

	public static class LaunchCsInfo
	{
		
		public IFItemGroup mLaunchInfoGroup = new IFItemGroup("launchInfo", LaunchInfo.class);

		public IFItemGroup mBackInfoGroup = new IFItemGroup("backInfo", BackInfo.class);
	}
	
	public IFItemGroup mLaunchInfoGroup = null;
	
	public IFItemGroup mBackInfoGroup = null;

	public ReceiveLaunchCsApp()
	{
		super();
	}

	@Override
	public IFFormatter.TYPE getType()
	{
		return IFFormatter.TYPE.REQUEST;
	}

	@Override
	public IFFormatter.COMMAND getCommand()
	{
		return IFFormatter.COMMAND.LAUNCH_CS_APP;

	}

	@Override
	public IFFormatter.CONTENTS getContents()
	{

		return IFFormatter.CONTENTS.NONE;
	}

	@Override
	public void setDataGroup()
	{
		// LAUNCH CS(Cloud Service) APP
		
		mDataGroup = new IFItemGroup("DATA", LaunchCsInfo.class);
	}
	
	public LaunchInfo getLaunchInfo()
	{
		// The cast is unchecked: if DATA has no item object, the field access on the next line
		// throws NullPointerException rather than returning null.
		LaunchCsInfo launchCsInfo = (LaunchCsInfo)mDataGroup.getItemObject();
		if(launchCsInfo.mLaunchInfoGroup == null)
		{
			return null;
		}
		
		return (LaunchInfo) launchCsInfo.mLaunchInfoGroup.getItemObject();

	}
	
	/**
	 * Returns the extInfo of launchInfo, or null if it is missing.
	 * @return
	 */
	public ExtInfo getInfoExtInfo()
	{
		LaunchCsInfo launchCsInfo = (LaunchCsInfo)mDataGroup.getItemObject();
		if (launchCsInfo.mLaunchInfoGroup == null) {
			return null;
		}
		
		LaunchInfo info = null;
		info = (LaunchInfo) launchCsInfo.mLaunchInfoGroup.getItemObject();

		// Checks each level in order, and the short-circuit stops before info.extInfo is read when
		// info itself is null.
		if (info == null || info.extInfo == null || info.extInfo.getItemObject() == null) {
			return null;
		}
		
		return (ExtInfo) info.extInfo.getItemObject();
	}
	
	public BackInfo getBackInfo()
	{
		LaunchCsInfo launchCsInfo = (LaunchCsInfo)mDataGroup.getItemObject();
		if(launchCsInfo.mBackInfoGroup == null)
		{
			return null;
		}
		
		return (BackInfo) launchCsInfo.mBackInfoGroup.getItemObject();

	}
	
	/**
	 *  Returns the extInfo of backInfo, or null if it is missing.
	 */
	public ExtInfo getBackExtInfo()
	{
		// backInfo is checked for null, and the extInfo is read from backInfo.
		LaunchCsInfo launchCsInfo = (LaunchCsInfo)mDataGroup.getItemObject();
		if (launchCsInfo.mBackInfoGroup == null) {
			return null;
		}
		
		BackInfo info = null;
		info = (BackInfo) launchCsInfo.mBackInfoGroup.getItemObject();

		if (info == null || info.extInfo == null || info.extInfo.getItemObject() == null) {
			return null;
		}
		
		// Mirrors getInfoExtInfo but starts from backInfo, so the two extInfo values are read
		// independently of each other.
		return (ExtInfo) info.extInfo.getItemObject();
	}
	
	public String getHistoryList()
	{
		LaunchCsInfo launchCsInfo = (LaunchCsInfo)mDataGroup.getItemObject();
		if (launchCsInfo.mLaunchInfoGroup == null) {
			return null;
		}
		
		LaunchInfo info = null;
		info = (LaunchInfo) launchCsInfo.mLaunchInfoGroup.getItemObject();
		// Returns the raw historyList string; it is null when launchInfo has no item object or no
		// history list.
		if (info == null || info.mHistoryList == null) {
			return null;
		}
		
		return info.mHistoryList.mValue;
	}

	public static class LaunchInfo
	{
		public IFItemString csType = new IFItemString("csType");

		public IFItemString appType = new IFItemString("appType");

		public IFItemString appId = new IFItemString("appId");
		
		public IFItemString subAppId = new IFItemString("subAppId");

		public IFItemGroup extInfo = new IFItemGroup("extInfo", ExtInfo.class);
		
		public IFItemString mHistoryList = new IFItemString("historyList", true);
	}
	
	public static class BackInfo
	{
		public IFItemString csType = new IFItemString("csType");

		public IFItemString appType = new IFItemString("appType");

		public IFItemString appId = new IFItemString("appId");
		
		public IFItemString subAppId = new IFItemString("subAppId");

		public IFItemGroup extInfo = new IFItemGroup("extInfo", ExtInfo.class);
	}
	
	public static class ExtInfo
	{
		public IFItemString keyValue = new IFItemString("key_value");
		
		public IFItemString bannerIdx = new IFItemString("bannerIdx");

	}

}
