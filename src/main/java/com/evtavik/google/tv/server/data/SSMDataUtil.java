/*
 * Answers lookup questions for the server module from data cached in ServerGlobal: whether an id
 * appears in the live, VOD or VAS bookmark lists, whether a channel has license rights, and which
 * application entries have installed packages. License and application data fall back to
 * SSMDataManager when the cached value is missing or has an empty list. isRightsChannel and
 * getApplicationInfo then store what they loaded in ServerGlobal, so later calls take the memory
 * path. Every method catches its own exceptions and returns a default value instead of throwing.
 */
package com.evtavik.google.tv.server.data;

import android.text.TextUtils;

import com.evtavik.google.tv.server.ams.SSMApplicationItem;
import com.evtavik.google.tv.server.ams.SSMApplicationListInfo;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelInfo;
import com.evtavik.google.tv.server.license.SSMLicenseSidChannelItem;
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMVASBookmarkItem;
import com.evtavik.google.tv.server.metv.SSMVODBookmarkItem;
import com.evtavik.google.tv.server.util.SSMUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <code>SSMDataUtil</code> is data proxy utility class...
 */
public final class SSMDataUtil {

	/**
	 * Singleton instance
	 */
	private static SSMDataUtil mDataUtil = null;

	/**
	 * @return <code>SSMDataUtil</code>
	 * 
	 * get singleton instance
	 */
	public static SSMDataUtil getInstance() {
		// Locking on the class object makes the null check and the creation one atomic step, so
		// concurrent first callers share one instance; every call takes the lock, not only the
		// first.
		synchronized(SSMDataUtil.class) {
			
			if(mDataUtil == null) {
				mDataUtil = new SSMDataUtil();
			} // end if
		} // end synchronized
		
		return mDataUtil;
	} // end getInstance
	
	/**
	 * create instance in private
	 */
	private SSMDataUtil() {

	} // end SSMDataUtil()
	
	/**
	 * @param serviceId
	 * @return <code>boolean</code>
	 * 
	 * is exist service id in <code>SSMLiveBookmarkItem</code> list
	 */
	public boolean isLiveBookmark(String serviceId) {
		ArrayList<SSMLiveBookmarkItem> liveList = null;
		boolean bookmark = false;
		
		try {
			
			liveList = ServerGlobal.getInstance().getLiveBookmarkList();
			
			// A missing list is reported as not bookmarked rather than as an error.
			if(liveList == null) {
				SSMUtil.print("server-module", "isLiveBookmark() liveList is null");
				return bookmark;
			} // end if
			
			// Matching ignores case and stops at the first hit. An item whose service id is null
			// never matches. A null serviceId with a non-empty list throws here, is caught below,
			// and yields false.
			for(SSMLiveBookmarkItem item : liveList) {
				
				if(serviceId.equalsIgnoreCase(item.getServiceId())) {
					SSMUtil.print("server-module", "service Id : " + item.getServiceId());
					bookmark = true;
					break;
				} // end if
			} // end for
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch
		
		return bookmark;
	} // end isLiveBookmark
	
	/**
	 * @param seriesId
	 * @return <code>boolean</code>
	 * 
	 * is exist series id in <code>SSMVODBookmarkItem</code> list
	 */
	public boolean isVODBookmark(String seriesId) {
		ArrayList<SSMVODBookmarkItem> vodList = null;
		boolean bookmark = false;
		
		try {

			vodList = ServerGlobal.getInstance().getVodBookmarkList();
			
			if(vodList == null) {
				SSMUtil.print("server-module", "isVODBookmark() vodList is null");
				return bookmark;
			} // end if
			
			// Same rule as isLiveBookmark, applied to getSeriesID: case-insensitive, first match
			// wins, and a null argument with a non-empty list ends in the catch with false.
			for(SSMVODBookmarkItem item : vodList) {
				
				if(seriesId.equalsIgnoreCase(item.getSeriesID())) {
					SSMUtil.print("server-module", "series Id : " + item.getSeriesID());
					bookmark = true;
					break;
				} // end if
			} // end for
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch
		
		return bookmark;
	} // end isVODBookmark
	
	/**
	 * @param itemId
	 * @return <code>boolean</code>
	 * 
	 * is exist item id in <code>SSMVASBookmarkItem</code> list
	 */
	public boolean isVASBookmark(String itemId) {
		ArrayList<SSMVASBookmarkItem> vasList = null;
		boolean bookmark = false;
		
		try {

			vasList = ServerGlobal.getInstance().getVasBookmarkList();
			
			if(vasList == null) {
				SSMUtil.print("server-module", "isVASBookmark() vasList is null");
				return bookmark;
			} // end if
			
			// Same rule again, applied to getItemId of each VAS bookmark.
			for(SSMVASBookmarkItem item : vasList) {
				
				if(itemId.equalsIgnoreCase(item.getItemId())) {
					SSMUtil.print("server-module", "item Id : " + item.getItemId());
					bookmark = true;
					break;
				} // end if
			} // end for
		} catch(Exception e) {
			e.printStackTrace();
		} // end try - catch
		
		return bookmark;
	} // end isVASBookmark

	/**
	 * @param channelId
	 * @return <code>boolean</code>
	 * 
	 * is rights ok
	 */
	public boolean isRightsChannel(int channelId) {
		final String TAG = "server-module";
		ArrayList<SSMLicenseSidChannelItem> licenseChannelList = null;
		SSMLicenseSidChannelInfo licenseChannelInfo = null;
		boolean result = false;
		SSMLicenseSidChannelItem licenseChannelItem = null;
		boolean isContains = false;

		try {
			licenseChannelInfo = ServerGlobal.getInstance().getLicenseInfo();

			// The memory copy is used only when its list has at least one item; an empty cached
			// list counts as missing and triggers a reload through SSMDataManager.
			if (licenseChannelInfo != null
					&& licenseChannelInfo.licenseChannelList != null
					&& licenseChannelInfo.licenseChannelList.size() > 0) {
				licenseChannelList = licenseChannelInfo.licenseChannelList;
			} else {
				SSMUtil.print(TAG, "[Rights]Read file - not exist memory");

				licenseChannelInfo = SSMDataManager.getInstance()
						.getLicenseInstance().getLicenseChannelInfo();

				// With no license data in memory or from the manager, every channel is reported as
				// having rights.
				if (licenseChannelInfo == null) {
					SSMUtil.print(TAG,
							"[RIGHTS]license list is not exist at memory and file");
					result = true;
					return result;
				} // end if

				// The loaded list may be empty, and then the loop finds no match and the call
				// returns false; if it is null, the size call below throws and the catch path
				// applies.
				licenseChannelList = licenseChannelInfo.licenseChannelList;

				// Caching the loaded info lets the next call take the memory path, provided its
				// list is non-empty.
				ServerGlobal.getInstance().setLicenseInfo(licenseChannelInfo);
			} // end if - else

			SSMUtil.print(TAG, "[Rights]license list count : "
					+ licenseChannelList.size() + ", " + channelId);

			for (Iterator<SSMLicenseSidChannelItem> iter = licenseChannelList
					.iterator(); iter.hasNext();) {
				licenseChannelItem = iter.next();

				// Only the first item whose sId equals channelId decides the result (isAuthority
				// true gives true, false gives false); later items with the same sId are never
				// looked at.
				if (licenseChannelItem.sId == channelId) {
					isContains = true;

					if (licenseChannelItem.isAuthority == true) {
						result = true;
						SSMUtil.print(TAG, "[Have rights]Channel id : "
								+ channelId);
					} else {
						result = false;
						SSMUtil.print(TAG, "[No rights]Channel id : "
								+ channelId);
					} // end if - else

					break;
				} // end if
			} // end for
		} catch (Exception e) {
			// print stack - little exception
			e.printStackTrace();
			SSMUtil.print(TAG, "[RIGHTS]exception error");
			result = true;
		} // end try - catch

		// This check runs after the catch as well, so the result is false whenever no item with a
		// matching sId was seen, including when an exception came before one.
		if (isContains == false) {
			SSMUtil.print(TAG, "[No rights]No exist channel list");
			result = false;
		} // end if

		return result;
	} // end isRightsChannel
	
	/**
	 * @param checkInstalledApp
	 * @return <code>SSMApplicationListInfo</code>
	 * 
	 * get application info
	 */
	public SSMApplicationListInfo getApplicationInfo(boolean checkInstalledApp) {
		SSMUtil.print("server-module", "[AMS][Error]getApplicationInfo checkInstalledApp : " + checkInstalledApp);
		
		SSMApplicationListInfo applicationInfo = null;
		
		try {
			
			applicationInfo = ServerGlobal.getInstance().getApplicationInfo();
			
			// Same emptiness test as isRightsChannel: a cached info with a null or empty
			// popularList is fetched again through SSMDataManager.
			if(applicationInfo == null || applicationInfo.popularList == null || applicationInfo.popularList.size() <= 0) {
				
				// get data to file
				applicationInfo = SSMDataManager.getInstance().getAMSInstance().getApplicationInfo();
				
				// When this fails, applicationInfo stays null or keeps an empty list, and that
				// value is what the method returns.
				if(applicationInfo == null || applicationInfo.popularList == null || applicationInfo.popularList.size() <= 0) {	// other way (error)
					SSMUtil.print("server-module", "[AMS][Error]Application list is null");
				} else {	// file data
					SSMUtil.print("server-module", "[AMS][File]Application list");
					ServerGlobal.getInstance().setApplicationInfo(applicationInfo);
				} // end if - else
				
			} else {
				SSMUtil.print("server-module", "[AMS][Memory]Application list");
				
				// copy struct
				applicationInfo = SSMApplicationListInfo.copy(applicationInfo);
			} // end if - else
			
			// For each non-null item with a non-empty package_name that SSMUtil.checkInstalled
			// reports as installed, its vass_id goes to SSMDataManager.deleteApplicationInfo and
			// installedPackageName is set to the package name; other items stay unchanged.
			if(checkInstalledApp == true) {
				
				// exception
				if(applicationInfo != null && applicationInfo.popularList != null && applicationInfo.popularList.size() > 0) {
					
					for(SSMApplicationItem item : applicationInfo.popularList) {
						
						if(item == null) {
							continue;
						} // end if
						
						final String package_name = item.package_name;
						if(TextUtils.isEmpty(package_name) == false) {
							
							final boolean isInstalled = SSMUtil.checkInstalled(package_name);
							
							if(isInstalled) {
								// delete db
								SSMDataManager.getInstance().deleteApplicationInfo(item.vass_id);
								item.installedPackageName = package_name;
							} // end if
						} // end if
					} // end for
				} // end if
				
			} // end if
		} catch(Exception e) {

		} // end try - catch
		
		// Null when neither memory nor SSMDataManager had data, or when an exception came before
		// the first assignment.
		return applicationInfo;
	} // end getApplicationInfo
	
	/**
	 * @return <code>ArrayList<SSMApplicationItem></code>
	 * 
	 * get installed items
	 */
	public ArrayList<SSMApplicationItem> getInstalledItem() {
		// Created first so that every exit, including the error and exception paths, returns a
		// non-null list, possibly empty.
		ArrayList<SSMApplicationItem> list = new ArrayList<SSMApplicationItem>();
		
		SSMApplicationListInfo applicationInfo = null;
		
		try {
			
			applicationInfo = ServerGlobal.getInstance().getApplicationInfo();

			// Unlike getApplicationInfo, a result loaded through SSMDataManager is not stored in
			// ServerGlobal here, so each call with an empty cache loads it again.
			if(applicationInfo == null || applicationInfo.popularList == null || applicationInfo.popularList.size() <= 0) {
				
				// get data to file
				applicationInfo = SSMDataManager.getInstance().getAMSInstance().getApplicationInfo();
				
				if(applicationInfo == null || applicationInfo.popularList == null || applicationInfo.popularList.size() <= 0) {	// other way (error)
					SSMUtil.print("server-module", "[AMS][Error]Application list is null");
					return list;
				} // end if
				
			} // end if
			
				// Installed items are added in list order as the same objects the list holds; null
				// items and empty package names are skipped.
				for(SSMApplicationItem item : applicationInfo.popularList) {
					
					if(item == null) {
						continue;
					} // end if
					
					final String package_name = item.package_name;
					
					if(TextUtils.isEmpty(package_name) == false) {
						
						if(SSMUtil.checkInstalled(package_name)) {
							SSMUtil.print("server-module", item.toString());
							list.add(item);
						} // end if
					} // end if
				} // end for

		} catch(Exception e) {
			// print stack trace
			e.printStackTrace();
		} // end try - catch
		
		return list;
	} // end getInstalledItem
} // end class
