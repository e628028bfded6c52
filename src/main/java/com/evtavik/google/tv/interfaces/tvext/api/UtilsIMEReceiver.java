/*
 * Listens for the IME's response broadcasts about search mode, keyboard type and the Chunjiin
 * mode, and forwards each value to ExtensionIme. One static instance is shared by the whole
 * process: registerIMEReceiver creates and registers it once, and unregisterIMEReceiver removes
 * it. Only the three response actions reach onReceive, and the request constants are not read in
 * this class.
 */
package com.evtavik.google.tv.interfaces.tvext.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.evtavik.google.tv.interfaces.extension.ExtensionIme;

/**
 * BTV IME 관련 안드로이드 제공 broadcast receiver definition
 */

public class UtilsIMEReceiver extends BroadcastReceiver
{
    private static final String TAG = com.evtavik.google.tv.interfaces.tvext.api.UtilsIMEReceiver.class.getSimpleName();
	
	/**
	 * Set on register and cleared on unregister; while it is non-null, registerIMEReceiver does
	 * nothing.
	 */
	private static UtilsIMEReceiver mIMEReceiver = null;

	public static void registerIMEReceiver(Context context)
	{
		if(mIMEReceiver == null)
		{
			mIMEReceiver = new UtilsIMEReceiver();
			
			IntentFilter intent = new IntentFilter();
			intent.addAction(IME_ACTION_RES_SEARCH_MODE);
			intent.addAction(IME_ACTION_RES_KEYBOARD_MODE);
			intent.addAction(IME_ACTION_RES_CHUNJIIN_MODE);
			// unregisterIMEReceiver must get a Context on which this registration was made, as
			// Android throws IllegalArgumentException for a receiver that context never
			// registered.
			context.registerReceiver(mIMEReceiver, intent);
		}

	}

	public static void unregisterIMEReceiver(Context context)
	{	
    	if(mIMEReceiver != null) {
			context.unregisterReceiver(mIMEReceiver);
			// Clearing the field lets a later registerIMEReceiver call register a fresh instance.
			mIMEReceiver = null;
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// With no Handler given at registration, onReceive runs on the main thread, so the
		// ExtensionIme calls below run there too.
		String action = intent.getAction();
        Log.d(TAG, "onReceive Broadcast Message : " + action);
		
		if(action.equals(IME_ACTION_RES_SEARCH_MODE))
		{
			// A missing extra reads as false, so ExtensionIme then gets search mode off.
			boolean bSearchMode = intent.getBooleanExtra(IME_EXTRA_RES_SEARCH_MODE, false);
			Log.d(TAG, "CurrentSearchMode : [" + bSearchMode + "]");

            ExtensionIme.Companion.sendSearchMode(bSearchMode);
		}
		else if(action.equals(IME_ACTION_RES_KEYBOARD_MODE))
		{
			// A missing extra is passed on as -1; no range check is made here.
			int iKeyboardType = intent.getIntExtra(IME_EXTRA_RES_KEYBOARD_MODE, -1);
			Log.d(TAG, "CurrentKeyboard : [" + iKeyboardType + "]");

            ExtensionIme.Companion.sendKeyboardMode(iKeyboardType);
		}
		else if(action.equals(IME_ACTION_RES_CHUNJIIN_MODE))
		{
			// Reads extra key Chunjjin, the same name the request extra uses; a missing value
			// arrives as -1.
			int iMode = intent.getIntExtra(IME_EXTRA_RES_CHUNJIIN_MODE, -1);
			Log.d(TAG, "Chunjjin : [" + iMode + "]");

            ExtensionIme.Companion.sendChunjiinMode(iMode);
		}
	}

	//------------------------------------------------
	// INTENT ACTION Constants
	//------------------------------------------------
	public final static String IME_ACTION_REQ_SEARCH_MODE = "com.evtavik.btv.ime.REQUEST_SEARCH_MODE";
	public final static String IME_ACTION_REQ_SWITCH_KEYBOARD = "com.evtavik.btv.ime.SWITCH_KEYBOARD";
	public final static String IME_ACTION_REQ_SWITCH_CHUNJIIN = "com.evtavik.btv.ime.SWITHCH_CHUNJIIN";
	public final static String IME_ACTION_REQ_CHUNJIIN_MODE = "com.evtavik.btv.ime.REQUEST_CURRENT_CHUNJJIN";
	public final static String IME_ACTION_REQ_KEYBOARD_MODE = "com.evtavik.btv.ime.REQUEST_CURRENT_KEYBOARD";
	public final static String IME_ACTION_REQ_RESET_COMPOSE = "com.evtavik.btv.ime.REQUEST_RESET_COMPOSE";
	
	public final static String IME_ACTION_RES_SEARCH_MODE = "com.evtavik.btv.ime.RESPONSE_CURRENT_SEARCH_MODE";
	public final static String IME_ACTION_RES_KEYBOARD_MODE = "com.evtavik.btv.ime.RESPONSE_CURRENT_KEYBOARD";
	public final static String IME_ACTION_RES_CHUNJIIN_MODE = "com.evtavik.btv.ime.RESPONSE_CURRENT_CHUNJJIN_MODE";
	/**
	 * Holds the same action string as IME_ACTION_REQ_RESET_COMPOSE.
	 */
	public final static String IME_ACTION_REQ_RESET_COMPOSE_SKB = "com.evtavik.btv.ime.REQUEST_RESET_COMPOSE";
	
	
	//------------------------------------------------
	// INTENT EXTRA NAME Constants - Request actions
	//------------------------------------------------
	public final static String IME_EXTRA_REQ_SEARCH_MODE = "SearchMode";
	public final static String IME_EXTRA_REQ_KEYBOARD_MODE = "SwitchKeyboard";
	public final static String IME_EXTRA_REQ_CHUNJIIN_MODE = "Chunjjin";
	
	//-------------------------------------------------
	// INTENT EXTRA NAME Constants - Response actions
	//-------------------------------------------------
	public final static String IME_EXTRA_RES_SEARCH_MODE = "CurrentSearchMode";
	public final static String IME_EXTRA_RES_KEYBOARD_MODE = "CurrentKeyboard";
	/**
	 * Equal to IME_EXTRA_REQ_CHUNJIIN_MODE, so request and response intents carry the mode under
	 * one key.
	 */
	public final static String IME_EXTRA_RES_CHUNJIIN_MODE = "Chunjjin";
}
