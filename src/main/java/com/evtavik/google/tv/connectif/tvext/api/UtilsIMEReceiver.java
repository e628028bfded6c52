/*
 * Listens for the IME's three response broadcasts and hands each value to UtilsIME, which forwards
 * it to JavaScript. One shared receiver instance is registered through registerIMEReceiver and
 * removed through unregisterIMEReceiver. The request action and extra names defined here are the
 * ones UtilsIME's default delegate broadcasts.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 입력기 정보를 수신하기 위한 Broadcast Receiver
 * 
 */
public class UtilsIMEReceiver extends BroadcastReceiver {
	
    private static final String TAG = UtilsIMEReceiver.class.getSimpleName();

	//키보드 정보를 반환했을 경우
	public static final String IME_ACTION_RES_KEYBOARD_MODE			="com.evtavik.btv.ime.RESPONSE_CURRENT_KEYBOARD";
	
	//서치모드 정보 반환했을 경우
	public static final String IME_ACTION_RES_SEARCH_MODE			="com.evtavik.btv.ime.RESPONSE_CURRENT_SEARCH_MODE";

	//천지인 모드 정보를 반환했을 경우
	public static final String IME_ACTION_RES_CHUNJIIN_MODE			="com.evtavik.btv.ime.RESPONSE_CURRENT_CHUNJJIN_MODE";
	
    //입력기 요청
	public static final String IME_ACTION_REQ_KEYBOARD_MODE			="com.evtavik.btv.ime.REQUEST_CURRENT_KEYBOARD";
	public static final String IME_ACTION_REQ_SWITCH_KEYBOARD		="com.evtavik.btv.ime.SWITCH_KEYBOARD";
	public static final String IME_ACTION_REQ_SEARCH_MODE			="com.evtavik.btv.ime.REQUEST_SEARCH_MODE";
	public static final String IME_ACTION_REQ_CHUNJIIN_MODE			="com.evtavik.btv.ime.REQUEST_CURRENT_CHUNJJIN";	
	public static final String IME_ACTION_REQ_SWITCH_CHUNJIIN		="com.evtavik.btv.ime.SWITHCH_CHUNJIIN";
	
	public static final String IME_ACTION_REQ_RESET_COMPOSE			="com.evtavik.btv.ime.REQUEST_RESET_COMPOSE";
	public static final String IME_ACTION_REQ_RESET_COMPOSE_SKB		= "com.evtavik.btv.ime.REQUEST_RESET_COMPOSE";

	//response ext
	public static final String IME_EXTRA_RES_KEYBOARD_MODE			="CurrentKeyboard";
	//request ext
	public static final String IME_EXTRA_REQ_KEYBOARD_MODE			="SwitchKeyboard";
	//response ext
	public static final String IME_EXTRA_RES_CHUNJIIN_MODE			="Chunjjin";
	//request ext
	public static final String IME_EXTRA_REQ_CHUNJIIN_MODE			="Chunjjin";
	//response ext
	public static final String IME_EXTRA_RES_SEARCH_MODE			="CurrentSearchMode";
	//request ext
	public static final String IME_EXTRA_REQ_SEARCH_MODE			="SearchMode";
	
	/**
	 * The single shared receiver; null means it is not currently registered.
	 */
	private static UtilsIMEReceiver mIMEReceiver = null;

	/**
	 * Calling this again while registered does nothing, so the receiver is never registered twice.
	 */
	public static void registerIMEReceiver(Context context) {
		if( mIMEReceiver == null ) {
			mIMEReceiver = new UtilsIMEReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(IME_ACTION_RES_SEARCH_MODE);
			filter.addAction(IME_ACTION_RES_KEYBOARD_MODE);
			filter.addAction(IME_ACTION_RES_CHUNJIIN_MODE);
			context.registerReceiver(mIMEReceiver, filter);
		}
	}

	/**
	 * Android throws IllegalArgumentException if the receiver was not registered on this context,
	 * so call this with the context that registered it.
	 */
	public static void unregisterIMEReceiver(Context context) {
		if( mIMEReceiver != null ) {
			context.unregisterReceiver(mIMEReceiver);
			mIMEReceiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		
		Log.d( TAG, "onReceive Broadcast Message : "+action );
		// A missing extra reads as false, which is forwarded as search mode off.
		if(action.equals(IME_ACTION_RES_SEARCH_MODE)) {
			// RESPONSE_CURRENT_SEARCH_MODE 수신(Boolean)
			boolean currentSearchMode 	= intent.getBooleanExtra(IME_EXTRA_RES_SEARCH_MODE, false);
			Log.d( TAG, "CurrentSearchMode : [" + currentSearchMode + "]" );
			
			UtilsIME.sendSearchMode(currentSearchMode);
		}
		else if(action.equals(IME_ACTION_RES_KEYBOARD_MODE)) {
			// RESPONSE_CURRENT_KEYBOARD 수신(int)
			int currentKeyboard 		= intent.getIntExtra(IME_EXTRA_RES_KEYBOARD_MODE, -1);
			Log.d( TAG, "CurrentKeyboard : [" + currentKeyboard + "]" );
			
			UtilsIME.sendKeyboardMode(currentKeyboard);
		}
		else if(action.equals(IME_ACTION_RES_CHUNJIIN_MODE)) {
			// RESPONSE_CURRENT_CHUNJJIN_MODE 수신(int)
			int chunjiinMode 			= intent.getIntExtra(IME_EXTRA_RES_CHUNJIIN_MODE, -1);
			Log.d( TAG, "Chunjjin : [" + chunjiinMode + "]" );
			
			UtilsIME.sendChunjiinMode(chunjiinMode);
		}
	}
}
