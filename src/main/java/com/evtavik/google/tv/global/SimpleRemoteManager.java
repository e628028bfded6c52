package com.evtavik.google.tv.global;

import com.evtavik.google.tv.main.MainActivity;

public class SimpleRemoteManager {

	/** Log를 위한 Debug용 Tag */
	private static final String LOGD = "SimpleRemoteManager";
	
	/** singleton 인스턴스 */
	private static SimpleRemoteManager mSimpleRemoteManager = null;
	
	private MainActivity activity;	

	private int isLiveCount = 0;
	private int isOAPCount = 0;
	private int isLiveScheduleCount = 0;
	private int isSynopsisCount = 0;
	
	/**
	 * 생성자 SimpleRemoteManager
	 * SimpleRemoteManager Class를 생성할 수 있는 외부 접근이 없게 하기 위함.
	 */
	private SimpleRemoteManager(MainActivity _activity) {
		activity = _activity; 
	}
	
	
	/**
	 * SimpleRemoteManager 를 생성하기 위한 외부 검색 함수.
	 * SimpleRemoteManager 객체를 한번만 생성하여 계속 사용하기 위해 사용 
	 * 
	 * @return SimpleRemoteManager Class
	 */
	public static SimpleRemoteManager getInstance( MainActivity _activity ) {
		// The activity is captured only on the first call; later calls ignore their argument.
		if ( mSimpleRemoteManager == null ) {
			mSimpleRemoteManager = new SimpleRemoteManager(_activity);
		}
		
		return mSimpleRemoteManager;
	}
	
	/**
	 * Clears all four counters together; nothing else in this class changes them.
	 */
	public void ResetRedKeyCount() {
		isLiveCount = 0;
		isOAPCount = 0;
		isLiveScheduleCount = 0;
		isSynopsisCount = 0;
	}
	
	/**
	 * These overloads currently do nothing, so callers get no effect from them.
	 */
	public void SendIntent(String type, boolean isToastOn ) {
	}
	
	public void SendIntent(String type, boolean isToastOn, boolean isLongPressEvent ) {
		
	}
	
	public void SendIntentBlue(String type, boolean isToastOn, boolean isLongPressEvent ) {
		
	}

	/**
	 * Plain string constants used as remote-key type names.
	 */
	public @interface REMOTE_TYPE{
		String Blue = "Blue";
		String Red = "Red";
		String VOD = "VOD";
		String RTT = "RTT";
	}
}
