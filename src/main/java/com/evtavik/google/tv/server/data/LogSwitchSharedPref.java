/*
 * Keeps a logging on/off flag and an interval in the log-switch JSON file through the shared
 * SSMSPManager, returning defaults when values are absent. One lazily created instance serves all
 * callers, and its constructor calls resetLogSwitchFile once through initialize.
 */
package com.evtavik.google.tv.server.data;

import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;

public final class LogSwitchSharedPref {
	private SSMSPManager mSpMgr = null;
	private static LogSwitchSharedPref mLogSwitchSharedPref = null;

	private LogSwitchSharedPref() {
		mSpMgr = SSMSPManager.getInstance();
		initialize();
	}

	/**
	 * Creation runs under the class lock, so concurrent first calls still end up sharing one
	 * instance.
	 */
	public static LogSwitchSharedPref getInstance() {
		synchronized(LogSwitchSharedPref.class) {
			if(mLogSwitchSharedPref == null) {
				mLogSwitchSharedPref = new LogSwitchSharedPref();
			}
		}
		return mLogSwitchSharedPref;
	}

	/**
	 * Only a stored "false", in any case, switches logging off; a missing or other value reads as
	 * active.
	 */
	public boolean getStatus() {
		String strValue = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LOG_SWITCH, "LOG_SWITCH_KEY_STATUS");
		boolean isActive = true;
		if("false".equalsIgnoreCase(strValue) == true) {
			isActive = false;
		}
		return isActive;
	}

	public void setStatus(boolean isActive) {
		if(isActive == true) {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LOG_SWITCH, "LOG_SWITCH_KEY_STATUS", "true");
		} else {
			mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LOG_SWITCH, "LOG_SWITCH_KEY_STATUS", "false");
		}
	}

	/**
	 * Zero is refused with false and nothing is written; any other value, negatives included, is
	 * stored as its decimal string.
	 */
	public boolean setInterval(int interval) {
		String stringInterval = String.valueOf(interval);
		if(TextUtils.isEmpty(stringInterval) || interval == 0 ) {
			return false;
		}

		mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LOG_SWITCH, "LOG_SWITCH_KEY_INTERVAL", stringInterval);
		return true;
	}

	/**
	 * When getIntValue yields 0, 7200 is returned instead, which lines up with setInterval never
	 * storing 0.
	 */
	public int getInterval() {
		String strValue = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_LOG_SWITCH, "LOG_SWITCH_KEY_INTERVAL");
		int intervalTime = AndroidUtil.getIntValue(strValue);
		if(intervalTime == 0) {
			return 7200;
		} else {
			return intervalTime;
		}
	}

	private void initialize() {
		resetLogSwitchFile();		
	}

	public void resetLogSwitchFile() {}
}
