/*
 * Bridges a JavaScript IME API to the input method through broadcast intents. Synchronous JS
 * messages are dispatched by msgId to do* helpers, which call a UtilsIMEDelegate; by default that
 * delegate only broadcasts a request. Replies come back asynchronously through UtilsIMEReceiver,
 * whose handler calls the static send* methods to run a JavaScript callback. So a "get" command
 * returns an empty success at once, and its value arrives later as onKeyboardMode or
 * onChunjiinMode. sendSearchMode also records the search-mode flag in XWalkExtensionManager, and
 * sendOKEvent checks that flag before forwarding OK presses.
 */
package com.evtavik.google.tv.connectif.tvext.api;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.evtavik.google.tv.connectif.tvext.XWalkExtensionBase;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionManager;

public class UtilsIME {
	private static final String TAG = "Utils_IME";
    /**
     * JS object path; each callback is built by appending ".onX(...)" to it.
     */
    public static String JAVASCRIPT_IME = "window.tvExt.utils.ime";
    
	/**
	 * Message ids for onSyncMessage. IME_OK_KEY_DOWN and IME_OK_KEY_UP are a separate set of
	 * states used only by sendOKEvent, so their values may coincide with message ids.
	 */
	public static final int IME_ENABLE_SOFT_KEYBOARD = 7;
	public static final int IME_GET_CHUNJIIN_MODE = 3;
	public static final int IME_GET_KEYBOARD_MODE = 1;
	public static final int IME_OK_KEY_DOWN = 0;
	public static final int IME_OK_KEY_UP = 1;
	public static final int IME_RESET_COMPOSE_KEY = 8;
	public static final int IME_SEND_KEY_EVENT = 6;
	public static final int IME_SET_CHUNJIIN_MODE = 4;
	public static final int IME_SET_KEYBOARD_MODE = 2;
	public static final int IME_SET_SEARCH_MODE = 0;
	public static final int IME_SWITCH_KEYBOARD_MODE = 5;
	
    /**
     * The default delegate sends its broadcasts through this context, so it must be non-null when
     * no delegate is supplied.
     */
    private Context mContext = null;
    private XWalkExtensionBase mExtension = null;
    private UtilsIMEDelegate mDelegate = null;
    
    public UtilsIME(Context context, UtilsIMEDelegate delegate) {
    	mContext = context;
    	mDelegate = delegate;
    	if(mDelegate == null) {
    		mDelegate = new UtilsIMEDelegate() {
				@Override
				public boolean setSearchMode(boolean mode) {
					Intent intent = new Intent();
					intent.setAction(UtilsIMEReceiver.IME_ACTION_REQ_SEARCH_MODE);
					intent.putExtra( UtilsIMEReceiver.IME_EXTRA_REQ_SEARCH_MODE, mode);
					
					mContext.sendBroadcast(intent);
					Log.d(TAG, "send Broadcast : " + intent.getAction() + ", mode:" + mode);
					return true;
				}

				@Override
				public boolean getKeyboardMode() {
					Intent intent = new Intent();
					intent.setAction( UtilsIMEReceiver.IME_ACTION_REQ_KEYBOARD_MODE );
					mContext.sendBroadcast(intent);
					return true;
				}

				@Override
				public boolean setKeyboardMode(int mode) {
					Intent intent = new Intent();
					intent.setAction(UtilsIMEReceiver.IME_ACTION_REQ_SWITCH_KEYBOARD);
					intent.putExtra( UtilsIMEReceiver.IME_EXTRA_REQ_KEYBOARD_MODE, mode);
					
					mContext.sendBroadcast(intent);
					Log.d(TAG, "send Broadcast : " + intent.getAction() + ", mode:" + mode);
					return true;
				}

				@Override
				public boolean getChunjiinMode() {
					Intent intent = new Intent();
					intent.setAction( UtilsIMEReceiver.IME_ACTION_REQ_CHUNJIIN_MODE );
					mContext.sendBroadcast(intent);
					return true;
				}

				@Override
				public boolean setChunjiinMode(int mode) {
		    		
		    		// Only modes 1 and 2 are forwarded. Any other value sends nothing and returns
		    		// false, which becomes an error result.
		    		if( mode != 1 && mode != 2) {
		    			return false;
		    		}
		    		
					Intent intent = new Intent();
					intent.setAction( UtilsIMEReceiver.IME_ACTION_REQ_SWITCH_CHUNJIIN );
					intent.putExtra( UtilsIMEReceiver.IME_EXTRA_REQ_CHUNJIIN_MODE, mode);
					mContext.sendBroadcast(intent);
					return true;
				}

				@Override
				public boolean switchKeyboardMode() {
					Intent intent = new Intent();
					intent.setAction( UtilsIMEReceiver.IME_ACTION_REQ_SWITCH_KEYBOARD );
					mContext.sendBroadcast(intent);
					return true;
				}

				@Override
				public boolean sendKeyEvent(int keyCode) {
					// Codes outside 0..12 are refused. Inside the range, 0-9 map to the digit keys
					// and 10 maps to DEL.
					if(keyCode < 0 || keyCode > 12) {
						return false;
					}
					
					// Instrumentation.sendKeySync must not run on the main thread, so the key is
					// injected on a new thread. true is returned before the injection happens.
					new Thread( () -> {
						int keyValue = 0;
						
						switch (keyCode) {
			                case 0:
			                	keyValue = KeyEvent.KEYCODE_0;
			                    break;
			                case 1:
			                	keyValue = KeyEvent.KEYCODE_1;
			                    break;
			                case 2:
			                	keyValue = KeyEvent.KEYCODE_2;
			                    break;
			                case 3:
			                	keyValue = KeyEvent.KEYCODE_3;
			                    break;
			                case 4:
			                	keyValue = KeyEvent.KEYCODE_4;
			                    break;
			                case 5:
			                	keyValue = KeyEvent.KEYCODE_5;
			                    break;
			                case 6:
			                	keyValue = KeyEvent.KEYCODE_6;
			                    break;
			                case 7:
			                	keyValue = KeyEvent.KEYCODE_7;
			                    break;
			                case 8:
			                	keyValue = KeyEvent.KEYCODE_8;
								break;
							case 9:
			                	keyValue = KeyEvent.KEYCODE_9;
								break;
							case 10:
								keyValue = KeyEvent.KEYCODE_DEL;
								break;
			            }
						
						// A down event followed by an up event forms one complete key press for
						// the focused window.
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyValue);
						Instrumentation insts = new Instrumentation();
						insts.sendKeySync(event);
						Log.d(TAG, "send KeyEvent: " + keyValue);

						event = new KeyEvent(KeyEvent.ACTION_UP, keyValue);
						insts = new Instrumentation();
						insts.sendKeySync(event);
					
					}).start();
					
					return true;
				}

				@Override
				public boolean setEnableSoftKeyboard(boolean bEnable) {
					Log.d("TAG", "setEnableSoftKeyboard called ");
					return false;
				}

				@Override
				public boolean resetComposeKey() {
					{
						Intent intent = new Intent();
						intent.setAction( UtilsIMEReceiver.IME_ACTION_REQ_RESET_COMPOSE );
						mContext.sendBroadcast(intent);
					}
					
					{
						Intent intent = new Intent();
						intent.setAction( UtilsIMEReceiver.IME_ACTION_REQ_RESET_COMPOSE_SKB );
						mContext.sendBroadcast(intent);
					}
				
					return true;
				}
			};
    	}
    	
    	// Loads the JavaScript API source registered for JAVASCRIPT_IME.
    	String jsApiExtension = XWalkExtensionBase.getJsApiExtension(mContext, JAVASCRIPT_IME);

    	mExtension = new XWalkExtensionBase(  JAVASCRIPT_IME, jsApiExtension) {
			@Override
			public String onMessage(int instanceId, int msgId, String[] msgData) {
				return createErrorResult().toString();
			}

			@Override
			public String onSyncMessage(int instanceId, int msgId, String[] msgData) {
				if(mDelegate == null) {
					Log.e("TAG", "onSyncMessage obj null ");
					return createErrorResult().toString();
				}
				
				// msgData[0] is read here for every message, including commands that take no
				// argument, so msgData must have at least one element.
				Log.d(TAG, "onSyncMessage obj :  " + msgId + "message: " + msgData[0]);

				// An id with no case falls through to the error result after the switch.
				switch (msgId) {
	            case IME_SET_SEARCH_MODE:
	            	return doSetSearchMode( msgData[0] );
	            case IME_GET_KEYBOARD_MODE:
	            	return doGetKeyboardMode( );
	            case IME_SET_KEYBOARD_MODE:
	            	return doSetKeyboardMode( msgData[0] );
	            case IME_GET_CHUNJIIN_MODE:
	            	return doGetChunjiinMode( );
	            case IME_SET_CHUNJIIN_MODE:
	                return doSetChunjiinMode( msgData[0] );
	            case IME_SWITCH_KEYBOARD_MODE:
	            	return doSwitchKeyboardMode();
	            case IME_SEND_KEY_EVENT:
	            	return doSendKeyEvent( msgData[0] );
	            case IME_ENABLE_SOFT_KEYBOARD:
	            	return doSetEnableSoftKeyboard( msgData[0] );
	            case IME_RESET_COMPOSE_KEY:
	            	return doResetComposeKey( );
	            }
				return createErrorResult("There are no function").toString();
			}

			// Boolean.parseBoolean gives true only for "true" in any letter case; every other
			// string, and null, gives false.
			private String doSetSearchMode(String msg) {
				boolean mode = Boolean.parseBoolean(msg);
				if( mDelegate.setSearchMode( mode ) ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			private String doGetKeyboardMode() {
				if( mDelegate.getKeyboardMode() ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			private String doSetKeyboardMode(String msg) {
				// A non-numeric argument throws NumberFormatException, which is not caught here.
				int mode = Integer.parseInt(msg);
				if( mDelegate.setKeyboardMode( mode ) ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			private String doGetChunjiinMode() {
				if( mDelegate.getChunjiinMode() ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			private String doSetChunjiinMode(String msg) {
				int mode = Integer.parseInt(msg);
				if( mDelegate.setChunjiinMode( mode ) ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			private String doSwitchKeyboardMode() {
				if( mDelegate.switchKeyboardMode() ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			// For example, "10" injects DEL and "3" injects the 3 key, while "13" yields an error
			// result.
			private String doSendKeyEvent(String msg) {
				int keyCode = Integer.parseInt(msg);
				if( mDelegate.sendKeyEvent( keyCode ) ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			private String doSetEnableSoftKeyboard(String msg) {
				boolean bEnable = Boolean.parseBoolean(msg);
				if( mDelegate.setEnableSoftKeyboard( bEnable ) ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}

			private String doResetComposeKey() {
				if( mDelegate.resetComposeKey( ) ) {
					return createEmptyResult().toString();
				}
				return createErrorResult().toString();
			}
    		
    	};
    }
    
    public XWalkExtensionBase getExtension() {
    	return mExtension;
    }
    
	/**
	 * Called when the IME reports its search mode. JavaScript is notified first, then the flag is
	 * stored that sendOKEvent checks.
	 */
	public static void sendSearchMode(boolean mode) { 
		String code = JAVASCRIPT_IME + ".onSearchMode(" + (mode?"true":"false") + ")";
		Log.d(TAG, "onSearchMode call: " + code );
		XWalkExtensionManager.getInstance().callJavaScript(code);
		XWalkExtensionManager.getInstance().setSearchMode(mode);
	}
	
	/**
	 * The mode is -1 when the response broadcast carried no keyboard extra.
	 */
	public static void sendKeyboardMode(int mode) { 
		String code = JAVASCRIPT_IME + ".onKeyboardMode("+ mode +")";
		Log.d(TAG, "onKeyboardMode call: " + code );
		XWalkExtensionManager.getInstance().callJavaScript(code);
	}
	
	public static void sendChunjiinMode(int mode) {
		String code = JAVASCRIPT_IME + ".onChunjiinMode("+ mode +")";
		Log.d(TAG, "onChunjiinMode call: " + code );
		XWalkExtensionManager.getInstance().callJavaScript(code);		
	}
	
	/**
	 * Returns true only when the OK event was forwarded to JavaScript. Outside search mode, or for
	 * any state other than DOWN or UP, nothing is sent. For example, state 1 runs onOKEvent(1).
	 */
	public static boolean sendOKEvent(int state) {

		Log.d(TAG, "sendOKEvent: " + state + "search mode : " + 
				XWalkExtensionManager.getInstance().isSearchMode());
		
		if( XWalkExtensionManager.getInstance().isSearchMode() == false ) {
			return false;
		}
		int value = 0;
			
		switch(state) {
		case IME_OK_KEY_DOWN:
			value = 0;
			break;
		case IME_OK_KEY_UP:
			value = 1;
			break;
		default:
			return false;
		}
		
		String code = JAVASCRIPT_IME + ".onOKEvent("+ value +")";
		Log.d(TAG, "onOKEvent call: " + code );
		XWalkExtensionManager.getInstance().callJavaScript(code);
		return true;
	}
}
