/*
 * Only showScreenSaver acts: it starts a service with a show intent limited to the screen saver
 * package. The broadcast receiver keeps sIsShowScreenSaver in step with state broadcasts by
 * reading their isShow extra. isShow() returns false whatever that flag holds, so callers reading
 * the flag and callers calling isShow can get different answers.
 */
package com.evtavik.google.tv.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;

/**
 * Sends screen saver requests to the com.evtavik.screensaver package; most entry points have empty
 * bodies and do nothing.
 */
public class ScreenSaverUtil {

	public static final String LOGD = "ScreenSaverUtil";
	private static final String PACKAGE_SCREENSAVER = "com.evtavik.screensaver";
	private static final String INTENT_SCREEN_SAVER_SHOW = "com.evtavik.screensaver.intent.show";
	private static final String INTENT_HOME_PAUSE = "com.evtavik.screensaver.intent.pause_home";
	private static final String INTENT_HOME_RESUME = "com.evtavik.screensaver.intent.resume_home";
	private static final String INTENT_STB_SLEEP = "com.evtavik.screensaver.intent.sleep";
	private static final String INTENT_STB_WAKEUP = "com.evtavik.screensaver.intent.wakeup";

	private static final String INTENT_SCREEN_SAVER_STATE = "com.evtavik.screensaver.intent.state";

	private static final String KEY_IS_SHOW = "isShow";

	private static final String INTENT_SCREEN_SAVER_HIDE = "com.evtavik.screensaver.intent.hide";
	private static final String INTENT_SCREEN_SAVER_START = "com.evtavik.screensaver.intent.start";

	/**
	 * Written by mReceiver on each state broadcast; a broadcast without the isShow extra sets it
	 * to false.
	 */
	public static boolean sIsShowScreenSaver = false;

	public static boolean sSetLastUIShowTimeDelay = false;

	public static void statrService(){

	}


	public static void showScreenSaver(){
		Log.i(LOGD, "showScreenSaver()");
		Intent intent = new Intent(INTENT_SCREEN_SAVER_SHOW);
		// setPackage restricts resolution of the intent to services in that one package.
		intent.setPackage(PACKAGE_SCREENSAVER);
		STBGlobal.getInstance().startService(intent);

	}


	public static void hideScreenSaver(){

	}


	public static void resetLastUIShowTime( MainActivity mainActivity ) {

	}


	public static void setLastUIShowTime( boolean setDelay ) {

	}


	public static void destroy(){

	}

	public static void stbSleep() {

	}

	public static void stbWakeUP(){

	}

	public static void pauseHome() {

	}

	public static void resumeHome() {

	}

	/**
	 * Returns a constant false and does not read sIsShowScreenSaver.
	 */
	public static boolean isShow() {
		return false;
    }

	private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null intent or action is ignored. Any action other than the state action is only
			// logged.
			if (intent != null && intent.getAction() != null) {
				String action = intent.getAction();
				Log.i(LOGD, "mReceiver:onReceive() action : " + action);
				if (INTENT_SCREEN_SAVER_STATE.equals(action)) {
					sIsShowScreenSaver = intent.getBooleanExtra(KEY_IS_SHOW, false);
					Log.i(LOGD, "mReceiver:onReceive() state : " + sIsShowScreenSaver);
				}
			}
		}
	};

}
