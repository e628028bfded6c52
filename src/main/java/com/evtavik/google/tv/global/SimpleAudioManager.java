package com.evtavik.google.tv.global;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.evtavik.google.tv.common.util.LogUtil;

/** 
 * Audio mute 제어를 담당하는 Class
 */
public final class SimpleAudioManager {

    /** Log를 위한 Debug용 Tag */
	private static final String LOGD = "SimpleAudioManager"; 
	/** singleton 인스턴스 */
	private static SimpleAudioManager mSimpleAudioManager = null;	
	/**
	 * Static, so it is shared across instances and stays from the last non-null init() even after
	 * init(null).
	 */
	private static AudioManager mAudioManager = null;
	private Activity mActivity = null;	

	/**
	 * 생성자 SimpleAudioManager
	 * SimpleAudioManager Class를 생성할 수 있는 외부 접근이 없게 하기 위함.
	 */
	private SimpleAudioManager() {
		LogUtil.info(LOGD, "SimpleAudioManager() called. create constructor");
	} 
	
	
	/**
	 * SimpleAudioManager 를 생성하기 위한 외부 검색 함수.
	 * SimpleAudioManager 객체를 한번만 생성하여 계속 사용하기 위해 사용 
	 * 
	 * @return SimpleAudioManager Class
	 */
	public static SimpleAudioManager getInstance() {
		// Not synchronized; intended to be called from one thread, or two instances could be
		// created.
		if (mSimpleAudioManager == null) {
			mSimpleAudioManager = new SimpleAudioManager();
		}
		
		return mSimpleAudioManager;
	}
	
	/**
	 * SimpleAudioManager Class를 사용할 Activity를 등록/초기화
	 * @param activity SimpleAudioManager 가 사용할 Activity
	 */
	public void init(final Activity activity) {		
		LogUtil.info(LOGD, "init() called");
	
		// Stored before the null check, so init(null) clears the activity but leaves the earlier
		// AudioManager in place.
		mActivity = activity;
		
		if (activity == null) {
			LogUtil.info(LOGD, "init() mActivity is null. return.");
			return;
		}
		
		mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
	}
	
	
	/** system의 Audio를 Mute 처리한다.
	 * @param enable - true : mute을 켬
	 *               - false : mute을 끔 */
	public void setAudioMute( boolean enable ) {
			// Mute goes through TVSManager, not mAudioManager, so it works even before init() is
			// called.
			TVSManager.getInstance().setStreamMute(enable);
	}
	
	/** Mute 상태를 조회한다 */
	public boolean isMute() { 
			return TVSManager.getInstance().isStreamMute();
	}
}
