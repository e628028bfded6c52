/*
 * Reads and writes the TRS sending time through the shared SSMSPManager, always under
 * SP_KEY_TRS_SENDING_TIME in the TRS file as JSON. A single instance is created lazily.
 */
package com.evtavik.google.tv.server.data;

import com.evtavik.google.tv.server.util.SSMUtil;

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
public final class TRSSharedPref {
	
//--------------------------------------------------------------	
	
	private static TRSSharedPref mTRSSharedPref		= null;
		
//--------------------------------------------------------------
	
	private SSMSPManager mSpMgr 		= null;
	private String	mPollingTime		= null;

//--------------------------------------------------------------
	
	private TRSSharedPref() {
		
		// The manager must be fetched before any get or put. initialize currently does nothing.
		mSpMgr = SSMSPManager.getInstance( );
		
		initialize();
	}

//--------------------------------------------------------------
	
	public static TRSSharedPref getInstance() {
		
		// The instance is built on the first call, and every later call returns that same object.
		if(mTRSSharedPref == null) {
			mTRSSharedPref = new TRSSharedPref();
		}
		
		return mTRSSharedPref;
	}

//--------------------------------------------------------------
	
	private void initialize() {
		
	}

//--------------------------------------------------------------
	
	public String getSendingTime() {
		
		String	resultTime	= null;		
		
		// The value read is also stored in mPollingTime, even when it is null.
		resultTime = mSpMgr.get(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_TRS_FILE, SSMSharedPrefData.SP_KEY_TRS_SENDING_TIME);
		mPollingTime	= resultTime;
		
		// A missing value is logged and reported to the caller as null.
		if(resultTime == null) {
			
			SSMUtil.print("server-module", "[ERROR]Failed get data from sp");
			
			resultTime = null;
		} 		
		
		return resultTime;
	}

//--------------------------------------------------------------
	
	public void setSendingTime(String polling) {
		
		// A null value is logged and dropped, so the stored time stays unchanged.
		if(polling == null) {
			
			SSMUtil.print("server-module", "[ERROR]Polling Time is null");
			
			return;
		}
		
		mSpMgr.put(SSMSPData.eFILE_TYPE.FILE_TYPE_JSON, SSMSPData.eFILE_NAME.FILE_NAME_TRS_FILE, SSMSharedPrefData.SP_KEY_TRS_SENDING_TIME, polling);
		
	}

//--------------------------------------------------------------
}
