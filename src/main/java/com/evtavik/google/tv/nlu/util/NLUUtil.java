/*
 * Helpers for the voice search flow: validate decides whether a search response has anything to
 * show, and getLogInput builds the log request for a chosen result item on top of
 * NLUSearch.getLogInput. The rest force-stop the assistant package, check whether an event lies
 * far enough ahead to reserve, normalise a numeric string and cache the device hash id.
 * getLogInput reads that hash through getHashId. No other state is kept apart from the two lazily
 * filled static fields.
 */
package com.evtavik.google.tv.nlu.util;

import android.app.ActivityManager;
import android.app.Service;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.nlu.NLUManager;
import com.evtavik.google.tv.server.qsch.SSMQSCHEpisodeItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHLiveItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPKGItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHPersonItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHVASItem;
import com.evtavik.google.tv.server.qsch.SSMQSCHVODItem;
import com.evtavik.google.tv.server.qsch.SSMVoiceSearchInfo;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_005;

import java.util.List;

public class NLUUtil {
	private static final String LOGD = NLUUtil.class.getSimpleName();

	/**
	 * Returns false for null arguments, an UNKNOWN type, a zero nTotalCount, or when the five
	 * lists together hold no items; a null list counts as empty. Failures are thrown and caught at
	 * once so each reason is logged in one place, and any other exception in the block also
	 * becomes false. Example: a vodList of 3 with all other lists null sums to 3 and returns true.
	 */
	public static boolean validate(SSMVoiceSearchInfo searchInfo, NLUManager.DefaultInfo defaultInfo) {

        int size = 0;
        try {
            if(defaultInfo==null || searchInfo==null) throw new Exception("defaultInfo/searchInfo is Null "+searchInfo + " | "+defaultInfo);
            if(defaultInfo.type==NLUSearch.UNKNOWN) throw new Exception("RequestType is UNKNOWN");
            // A nonzero total is not enough on its own: with a total of 5 but every list empty,
            // the sum below is 0 and the call still fails.
            if(searchInfo.nTotalCount==0) throw new Exception("mSearchInfo.nTotalCount is Zero");

			if(searchInfo.vodList!=null) {
				size += searchInfo.vodList.size();
				LogUtil.debug(LOGD, "validate | VOD "+searchInfo.vodList.size());
			}
			if(searchInfo.packageList!=null) {
				size += searchInfo.packageList.size();
				LogUtil.debug(LOGD, "validate | PACKAGE "+searchInfo.packageList.size());
			}
			if(searchInfo.peopleList!=null) {
				size += searchInfo.peopleList.size();
				LogUtil.debug(LOGD, "validate | PEOPLE "+searchInfo.peopleList.size());
			}
			if(searchInfo.cornerList!=null) {
				size += searchInfo.cornerList.size();
				LogUtil.debug(LOGD, "validate | CORNER "+searchInfo.cornerList.size());
			}
			if(searchInfo.onAirList!=null) {
				size += searchInfo.onAirList.size();
				LogUtil.debug(LOGD, "validate | LIVE "+searchInfo.onAirList.size());
			}
			
			LogUtil.debug(LOGD, "validate | ALL "+size);
			if(size==0) throw new Exception("mSearchInfo All item is Empty");
        } catch (Exception e) {
            LogUtil.debug(LOGD, "validate | false "+e.toString());
            e.printStackTrace();
            return false;
        }
        LogUtil.debug(LOGD, "validate | true");

        return true;
    }

    /**
     * Returns null if item or info is null. info.type must be non-null, because its getLogInput
     * supplies search_type and from_if before the common fields are filled. The item's class picks
     * pi_cd, con_id and title; an item of any other class leaves those three as constructed.
     */
    public static RequestCSS_005 getLogInput(Object item, NLUManager.DefaultInfo info) {
        if(item==null || info==null) {
            LogUtil.debug(LOGD, "getLogInput item/info is Null");
            return null;
        }

        RequestCSS_005 input = info.type.getLogInput();
        input.mIf.mValue = "IF-V5SCH-005";
        input.ver.mValue = "5.2.2";
        // RE_SORTING and RE_SEARCH log info.query; every other kind logs info.searchWord.
        input.qry.mValue = info.type.isReSearch() ? info.query : info.searchWord;
        input.tag_yn.mValue = "N";
        input.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        input.model_group.mValue = "STB";
        input.model_name.mValue = STBGlobal.getInstance().getCurrentStbModelName();
        input.hash_id.mValue = getHashId();

        if(item instanceof SSMQSCHVODItem) {
            input.pi_cd.mValue = "0";
            input.con_id.mValue = ((SSMQSCHVODItem)item).episodeResolutionID;
            input.title.mValue = ((SSMQSCHVODItem)item).title;
        } else if(item instanceof SSMQSCHPKGItem) {
            input.pi_cd.mValue = "1";
            input.con_id.mValue = ((SSMQSCHPKGItem)item).productID;
            input.title.mValue = ((SSMQSCHPKGItem)item).title;
        } else if(item instanceof SSMQSCHEpisodeItem) {
            input.pi_cd.mValue = "2";
            input.con_id.mValue = ((SSMQSCHEpisodeItem)item).episodeID;
            input.title.mValue = ((SSMQSCHEpisodeItem)item).subTitle;
        } else if(item instanceof SSMQSCHLiveItem) {
            input.pi_cd.mValue = "3";
            input.con_id.mValue = ((SSMQSCHLiveItem)item).serviceId;
            input.title.mValue = ((SSMQSCHLiveItem)item).programName;
        } else if(item instanceof SSMQSCHPersonItem) {
            input.pi_cd.mValue = "5";
            input.con_id.mValue = ((SSMQSCHPersonItem)item).personId;
            input.title.mValue = ((SSMQSCHPersonItem)item).title;
        } else if(item instanceof SSMQSCHVASItem) {
            input.pi_cd.mValue = "6";
            input.con_id.mValue = ((SSMQSCHVASItem)item).vassId;
            input.title.mValue = ((SSMQSCHVASItem)item).title;
        }

        LogUtil.debug(LOGD, "getLogInput | " +input.search_type+" | "+input.qry+" | "+input.pi_cd+" | "+input.con_id+" | "+input.title);

        return input;
    }

    private static ActivityManager sActivityManager = null;
    /**
     * Fills sActivityManager on the first call only; synchronized keeps that fill and the scan to
     * one thread at a time. forceStopPackage runs once for each matching process. A process
     * matches when its importance is exactly IMPORTANCE_FOREGROUND_SERVICE and its name contains
     * the package name, so sub-processes named after the package also match.
     */
    public static synchronized void killGoogleAssistant() {
        if(sActivityManager==null) {
            sActivityManager = (ActivityManager) STBGlobal.getInstance().getSystemService(Service.ACTIVITY_SERVICE);
        }
        List<ActivityManager.RunningAppProcessInfo> appProcessList = sActivityManager.getRunningAppProcesses();
        for(int i=0; i<appProcessList.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = appProcessList.get(i);
            if(info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE
                    && info.processName.contains("com.google.android.katniss")) {
                LogUtil.debug(LOGD, "killGoogleAssistant | Request force stop");
                sActivityManager.forceStopPackage("com.google.android.katniss");
            }
        }
    }

    public static boolean isNeedReservation(long uioEventTime) {
        long currentTime = System.currentTimeMillis();
        // uioEventTime must be epoch milliseconds like currentTimeMillis. Both times are cut to
        // whole minutes, so seconds are ignored. With now at second 59 of minute m and the event
        // at second 0 of minute m+2, the test is m <= m and true, with only 61 s left. An event at
        // second 59 of minute m+1 gives m <= m-1 and false.
        long miniTime = currentTime / 60000;
        long needTime = uioEventTime / 60000;
        // true when the event is at least two minutes away
        boolean isNeed = miniTime <= (needTime - 2);
        LogUtil.debug(LOGD, "isNeedReservation | "+currentTime+" | "+uioEventTime+" | "+isNeed);
        return isNeed;
    }

	/**
	 * Parses the string with AndroidUtil.getIntValue and writes the int back in decimal, so the
	 * result is whatever that parser returns, printed without padding. Inputs it reads as the same
	 * int give the same string.
	 */
	public static String changeStringToString(String keyData) {
        int keyInt = AndroidUtil.getIntValue(keyData);
        String keyStr = keyInt + "";
        LogUtil.debug(LOGD, "changeStringToString | "+keyData+" | "+keyStr);
        return keyStr;
	}

	public static String mHashID = null;
	/**
	 * Fetches the hash id from STBAPIManager on first use and keeps it in mHashID. A null answer
	 * is not kept, so the next call asks again. mHashID is public, so a write to it replaces the
	 * value every later call returns.
	 */
	public static String getHashId() {
		if(mHashID==null) {
			mHashID = STBAPIManager.getInstance().getHashId();
		}
		return mHashID;
	}
}
