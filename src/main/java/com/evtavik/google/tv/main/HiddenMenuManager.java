/*
 * Watches remote-control keys for hidden service codes and runs the service or diagnostic action
 * that each code is registered for. The constructor builds one string per menu type by joining key
 * names, and onKeyEvent appends each pressed key's name to a shared buffer and tests the buffer as
 * a prefix of those strings. A Handler clears the buffer one second after the last key that still
 * fit a code, so a code must be typed without long pauses. A full match calls processHiddenMenu
 * with the screen type captured at the first key. That method checks the screen or live playback
 * state, then opens popups through MainActivity bundles, toggles flags held by other managers, or
 * calls the log-config and IP helpers at the end of the class.
 */
package com.evtavik.google.tv.main;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.ad.VODAdManager;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.bundle.TransitionBundle.eFragmentType;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.RemoteUpdateCheckManager;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.logagent.QsmManager;
import com.evtavik.google.tv.main.dockmenu.DockMenu;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.PlayerManager.MediaType;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.hidden.PopupHiddenMenuRemoteUpdate2;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMSPData;
import com.evtavik.google.tv.server.data.SSMSPManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.google.tv.wifi.StbWifiManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton: the first MainActivity passed to getInstance is kept, and the
 * key buffer and captured screen type are shared across every call to onKeyEvent.
 */
public final class HiddenMenuManager {
	
	/**
	 * onKeyEvent scans these values in declaration order and stops at the first one whose key
	 * string begins with the typed keys, so reordering them changes which code is followed when
	 * two codes share a prefix. Types with no entry in mHidenMap, such as HIDDEN_SHOW_SCREEN_DEBUG
	 * and HIDDEN_WIFI_STATE, are passed over by that scan because their lookup returns null.
	 */
	public static enum eHiddenMenuType {
		  HIDDEN_STB_FACTORY_RESET				// CS_PW + 1230
		, HIDDEN_STB_FACTORY_RESET_2			// CS_PW + 1236
		, HIDDEN_DISABLE_SECURITY				// CS_PW + 1231
		, HIDDEN_APP_VERSION					// CS_PW + 1234
		, HIDDEN_INTERNET_RESET					// CS_PW + 1235
		, HIDDEN_STB_AUTH_RESET					// CS_PW + 1239
		, HIDDEN_CAS_MENU						// *1230
		, HIDDEN_QI_TOOL						// *106
		, HIDDEN_QI_TOOL_2						// *107
		, HIDDEN_WEBVIEW_TEST					// CS_PW + 1233
		, HIDDEN_ICAS_SET						// *778#
		, HIDDEN_ANDROID_SETTING				// CS_PW + 1238
		, HIDDEN_ALLAPPS						// CS_PW + 1232
		, HIDDEN_SEVER_LOG						// CS_PW + 2345
		, HIDDEN_CERT_VIRGIN					// CS_PW + 1369
		, HIDDEN_T_USB							// CS_PW + 1237
		, HIDDEN_STB_INFO						// #
		, HIDDEN_VISIBLE_SETTING				// CS_PW + 1111
		, HIDDEN_INVISIBLE_SETTING				// CS_PW + 2222
		, HIDDEN_REMOTE_UPDATE					// CS_PW + 2346
		, HIDDEN_REMOTE_UPDATE_2				// *2346
		, HIDDEN_HDCP_SETTING_POPUP				// CS_PW + 2214
		, HIDDEN_TV_INFO						// CS_PW + 2347
		, HIDDEN_WEB_CLIENT_ADDRESS				// *7896#
		, HIDDEN_SETTING						// *7899#
		, HIDDEN_SETTING_1						// CS_PW + 7898
		, HIDDEN_SETTING_2						// CS_PW + 7897
		, HIDDEN_PAUSEAD						// *7878#
		, HIDDEN_SHOW_SCREEN_DEBUG				// 스크린 세이버 Debug mode 설정
		, HIDDEN_SHOW_NLU_TOAST					// CS_PW + 2365
		, HIDDEN_CTS_MODE_FILE					// *8123
		, HIDDEN_CSR_SETTING					// CS_PW + 0454
		, HIDDEN_SOS_AGENT_SEND_LOG_FILE		// *119
		, HIDDEN_SLEEP_TEST						// *5678#
		, HIDDEN_WIFI_STATE
		, WATERMARK_STUB						// *7799# watermark stub
		, HIDDEN_DEBUG_MODE_SETTING				// *112
		, HIDDEN_NO_ACCESS_STB_FACTORY_RESET	// *1239
		, HIDDEN_REQUEST_AV_LOG					// *113
		, HIDDEN_IP_PORT_SETTING				// CS_PW + 7880 IP/PORT에 대한 변경 적용
		, HIDDEN_DELETE_APP_PAGE				// CS_PW + 9996 앱 삭제 페이지를 호출함
		, HIDDEN_CS_SETTING						// *0323#
		, HIDDEN_EMERGENCY						// CS_PW + 1118
		, HIDDEN_CHANGE_DOCK_VER				// CS_PW + 0978
	}

	private static final String LOGD = "HiddenMenu";

	/**
	 * Created lazily by getInstance and stays null until the first call.
	 */
	private static HiddenMenuManager sHiddenMenuManager = null;
	
	/**
	 * Used for screen queries, toasts, popups and bundle dispatch; processHiddenMenu returns at
	 * once if it is null.
	 */
	private final MainActivity mMainActivity;

	/**
	 * Maps each menu type to its code, stored as key names joined with no separator; for example
	 * PLAY_PAUSE, NUM_1, NUM_2, NUM_3, NUM_4, OK is stored as PLAY_PAUSENUM_1NUM_2NUM_3NUM_4OK. It
	 * is filled once in the constructor and only read afterwards.
	 */
	private final HashMap<eHiddenMenuType, String> mHidenMap;
	
	/**
	 * Names of the keys typed so far in the current attempt, in the same joined form as the map
	 * values. It is emptied on a full match, on a key that fits no code, and by the reset Handler.
	 */
	private final StringBuffer mCurrentKeyBuf;
	
	/**
	 * Screen type read when the first key of an attempt arrived. Later keys in the same attempt
	 * reuse it, so processHiddenMenu gates on the screen where the code was started. It goes back
	 * to null on a mismatch or a timeout.
	 */
	private TransitionBundle.eFragmentType mFragmentType = null;
	
	/**
	 * Flipped by HIDDEN_EMERGENCY and pushed to STBGlobal; being static, it is shared by any
	 * instance of this class and starts as false.
	 */
	public static boolean forceEmergencyMode;

	/**
	 * PROJECT_VERSION and revision are printed in the HIDDEN_APP_VERSION toast, next to the
	 * installed package's version name and version code.
	 */
	public static final String PROJECT_VERSION = "5.4.1";
	public static final String SERVICE_VERSION = "5.4.2";
	public static final String revision = "27321";

	/**
	 * Not synchronized, so it relies on being called from one thread. On every call after the
	 * first, the argument is ignored and the existing instance, tied to the first activity, is
	 * returned.
	 */
	public static HiddenMenuManager getInstance(MainActivity mainActivity) {

		if (sHiddenMenuManager == null) {
			sHiddenMenuManager = new HiddenMenuManager(mainActivity);
		}

		return sHiddenMenuManager;
	}
	
	/**
	 * Registers the code for each menu type. Each block starts a fresh StringBuffer, appends key
	 * names and stores the joined string. Most codes start with PLAY_PAUSE and end with OK; the
	 * rest start with STAR and end with OK, FAVORITE_CHANNEL or a digit. Codes must stay distinct,
	 * and no code may be a prefix of another: onKeyEvent fires on the first exact match and then
	 * clears the buffer, so a longer code that starts with a whole shorter code could never be
	 * completed.
	 */
	private HiddenMenuManager(MainActivity mainActivity) {
		
		mMainActivity = mainActivity;
		mHidenMap = new HashMap<eHiddenMenuType, String>();
		mCurrentKeyBuf = new StringBuffer();

		StringBuffer keyBuf = new StringBuffer();
		// When NEXT_FORWARD is the first key of an attempt, onKeyEvent records it as PLAY_PAUSE.
		// Every code in this PLAY_PAUSE group can therefore also be started with NEXT_FORWARD.
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_0.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_STB_FACTORY_RESET, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_9.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_STB_AUTH_RESET, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_6.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_STB_FACTORY_RESET_2, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_4.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_APP_VERSION, keyBuf.toString());
		
		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_5.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_INTERNET_RESET, keyBuf.toString());


		// CAS 설정
		keyBuf = new StringBuffer();
		// This code has no closing key. It completes on its fifth key, NUM_0, right after STAR,
		// NUM_1, NUM_2, NUM_3.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_0.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_CAS_MENU, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_DISABLE_SECURITY, keyBuf.toString());

		keyBuf = new StringBuffer();
		// The QI tool codes are STAR, three digits and OK. They share STAR, NUM_1 with the SOS,
		// debug and AV log codes below; the buffer is kept as long as any one of them still fits.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_0.name()).append(eKeyEventType.NUM_6.name())
				.append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_QI_TOOL, keyBuf.toString());
		
		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_0.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_QI_TOOL_2, keyBuf.toString());


		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_WEBVIEW_TEST, keyBuf.toString());

		keyBuf = new StringBuffer();
		// Ends with FAVORITE_CHANNEL instead of OK, like the other STAR codes further down that
		// finish with that key.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_7.name()).append(eKeyEventType.NUM_8.name())
				.append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_ICAS_SET, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_ANDROID_SETTING, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_ALLAPPS, keyBuf.toString());


		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.NUM_4.name())
				.append(eKeyEventType.NUM_5.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_SEVER_LOG, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.NUM_6.name())
				.append(eKeyEventType.NUM_9.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_CERT_VIRGIN, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_7.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_T_USB, keyBuf.toString());
		
		keyBuf = new StringBuffer();
		// A one-key code: FAVORITE_CHANNEL pressed as the first key of an attempt matches at once.
		// When it arrives after other keys, it is judged only as part of the longer buffer.
		keyBuf.append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_STB_INFO, keyBuf.toString());


		keyBuf = new StringBuffer();
		// HIDDEN_VISIBLE_SETTING and HIDDEN_INVISIBLE_SETTING differ only in their repeated digit,
		// and processHiddenMenu writes opposite values to the same setting for them.
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_VISIBLE_SETTING, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.OK.name());

		// invisible setting


		mHidenMap.put(eHiddenMenuType.HIDDEN_INVISIBLE_SETTING, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.NUM_4.name())
				.append(eKeyEventType.NUM_6.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_REMOTE_UPDATE, keyBuf.toString());

		keyBuf = new StringBuffer();
		// Uses the same digits as HIDDEN_REMOTE_UPDATE but starts with STAR. processHiddenMenu
		// gates this one on live playback instead of on the settings screens.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.NUM_4.name())
				.append(eKeyEventType.NUM_6.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_REMOTE_UPDATE_2, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_4.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_HDCP_SETTING_POPUP, keyBuf.toString());

		// TV Brand 및 Codeset 확인
		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.NUM_4.name())
				.append(eKeyEventType.NUM_7.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_TV_INFO, keyBuf.toString());

		keyBuf = new StringBuffer();
		// Six keys: STAR, four digits and FAVORITE_CHANNEL. HIDDEN_SETTING, HIDDEN_PAUSEAD and
		// WATERMARK_STUB below share the STAR, NUM_7 start.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.NUM_6.name())
				.append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_WEB_CLIENT_ADDRESS, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.NUM_9.name()).append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_SETTING, keyBuf.toString());
		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_SETTING_1, keyBuf.toString());
		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.NUM_7.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_SETTING_2, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_PAUSEAD, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.NUM_6.name())
				.append(eKeyEventType.NUM_5.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_SHOW_NLU_TOAST, keyBuf.toString());

		keyBuf = new StringBuffer();
		// processHiddenMenu acts on this code only while the POPUP_CERT_VIRGIN screen was
		// captured.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_8.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_CTS_MODE_FILE, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_0.name())
				.append(eKeyEventType.NUM_4.name()).append(eKeyEventType.NUM_5.name())
				.append(eKeyEventType.NUM_4.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_CSR_SETTING, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_SOS_AGENT_SEND_LOG_FILE, keyBuf.toString());

		keyBuf = new StringBuffer();
		// processHiddenMenu opens the sleep test popup for this code with no screen or playback
		// check.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_5.name())
				.append(eKeyEventType.NUM_6.name()).append(eKeyEventType.NUM_7.name()).append(eKeyEventType.NUM_8.name())
				.append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_SLEEP_TEST, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_7.name()).append(eKeyEventType.NUM_9.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.WATERMARK_STUB, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_DEBUG_MODE_SETTING, keyBuf.toString());

		keyBuf = new StringBuffer();
		// Shares STAR, NUM_1, NUM_2, NUM_3 with HIDDEN_CAS_MENU. Trace: after those four keys, the
		// scan stops at HIDDEN_CAS_MENU, which still fits. Pressing NUM_9 leaves this entry as the
		// one that fits, and the final OK completes it.
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_2.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.NUM_9.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_NO_ACCESS_STB_FACTORY_RESET, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.NUM_3.name())
				.append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_REQUEST_AV_LOG, keyBuf.toString());

		keyBuf = new StringBuffer();
		// When completed from a settings screen, this code starts sendIpForMw.
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_7.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.NUM_8.name())
				.append(eKeyEventType.NUM_0.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_IP_PORT_SETTING, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.NUM_9.name()).append(eKeyEventType.NUM_9.name())
				.append(eKeyEventType.NUM_6.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_DELETE_APP_PAGE, keyBuf.toString());

		keyBuf = new StringBuffer();
		keyBuf.append(eKeyEventType.STAR.name()).append(eKeyEventType.NUM_0.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.NUM_2.name())
				.append(eKeyEventType.NUM_3.name()).append(eKeyEventType.FAVORITE_CHANNEL.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_CS_SETTING, keyBuf.toString());

		keyBuf = new StringBuffer();
		// Each completion from a settings screen toggles forceEmergencyMode.
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_1.name()).append(eKeyEventType.NUM_1.name())
				.append(eKeyEventType.NUM_8.name()).append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_EMERGENCY, keyBuf.toString());

		keyBuf = new StringBuffer();
		// Each completion flips the dock menu mode in processHiddenMenu, with no screen gate.
		keyBuf.append(eKeyEventType.PLAY_PAUSE.name()).append(eKeyEventType.NUM_0.name())
				.append(eKeyEventType.NUM_9.name()).append(eKeyEventType.NUM_7.name()).append(eKeyEventType.NUM_8.name())
				.append(eKeyEventType.OK.name());
		mHidenMap.put(eHiddenMenuType.HIDDEN_CHANGE_DOCK_VER, keyBuf.toString());
	}
	
	

	/**
	 * Feeds one key into the code matcher. It returns true only when the key should be consumed:
	 * the code being followed starts with STAR, live TV is the current player type, the captured
	 * screen is null or the mini EPG, and the picture is not rating-scrambled. Every other path
	 * returns false, so the caller still handles the key normally even when the key advanced a
	 * code.
	 */
	public boolean onKeyEvent(eKeyEventType keyType) {
		LogUtil.debug(LOGD, "keyType=" + keyType.name());

		// Only the first key of an attempt captures the screen. Later keys keep this value even if
		// the screen has changed in the meantime.
		if (mCurrentKeyBuf.length() == 0 && mMainActivity != null && mMainActivity.getCurrentFragment() != null) {
				mFragmentType = mMainActivity.getCurrentFragment().getFragmentType();	
		}

		// The alias applies only to the first key; anywhere later, NEXT_FORWARD is matched under
		// its own name.
		if (mCurrentKeyBuf.length() == 0 && keyType == eKeyEventType.NEXT_FORWARD) {
			keyType = eKeyEventType.PLAY_PAUSE;
			mCurrentKeyBuf.append(keyType.name());
		} else {
			mCurrentKeyBuf.append(keyType.name());
		}

		boolean isChecked = false;
		// isChecked is reset on each pass, so after the loop it is true only if the scan stopped
		// at a fitting code.
		for (eHiddenMenuType keySet : eHiddenMenuType.values()) {
			isChecked = false;
			String keyString = mHidenMap.get(keySet);
			// A prefix test: the typed keys must equal the start of this code. For example, after
			// PLAY_PAUSE and NUM_1 the buffer is PLAY_PAUSENUM_1. That fits
			// HIDDEN_STB_FACTORY_RESET first in enum order, so the scan stops there even though
			// many other codes also fit.
			if (!mCurrentKeyBuf.toString().isEmpty() && keyString != null && keyString.startsWith(mCurrentKeyBuf.toString())) {
				isChecked = true;
				// A full match runs the action with the screen type captured at the first key,
				// then empties the buffer so that the next key starts a new attempt.
				if (keyString.equals(mCurrentKeyBuf.toString())) {
					processHiddenMenu(keySet, mFragmentType);
					mCurrentKeyBuf.delete(0, mCurrentKeyBuf.length());
					// The live channel list is hidden after every completed code, whichever action
					// ran.
					LiveTvChannelManager.getInstance(mMainActivity).hideChannelListView();
				}

				// Restarts the one-second timeout on every key that still fits. A pause longer
				// than that between two keys drops the attempt.
				mResetHiddenKeyBuf.removeMessages(0);
				mResetHiddenKeyBuf.sendEmptyMessageDelayed(0, 1000);

				// This test also runs on partial matches, so every key of a STAR code is consumed
				// once the live conditions hold. PLAY_PAUSE codes are never consumed here.
				if(keyString.startsWith(eKeyEventType.STAR.name())
						&& STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE
						&& (mFragmentType == null || mFragmentType == eFragmentType.LIVE_MINI_EPG)
						&& !PlayerManager.getInstance(mMainActivity).isRatingScrambled()) {
					return true;
				}
				
				// Stops at the first fitting code; a single fit is enough to keep the attempt
				// alive.
				break;
			}
		}

		// No code fits, so the pending timeout is cancelled and the attempt starts over. The key
		// that broke the match is dropped rather than kept as a new first key. Example: PLAY_PAUSE
		// pressed twice gives PLAY_PAUSEPLAY_PAUSE, which fits nothing, so the second press does
		// not begin a new code.
		if (!isChecked) {
			mResetHiddenKeyBuf.removeMessages(0);
			mCurrentKeyBuf.delete(0, mCurrentKeyBuf.length());
			mFragmentType = null;
		}
		return false;
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * creates this object. Message 0 is the only one sent; it clears the attempt once a second has
	 * passed after the last fitting key.
	 */
	Handler mResetHiddenKeyBuf = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCurrentKeyBuf.delete(0, mCurrentKeyBuf.length());
			mFragmentType = null;
		}
	};


	/**
	 * Runs the action for a completed code. Most cases first require a screen: fragment is the
	 * type captured at the first key. Live-only cases instead read the current fragment type
	 * afresh and require the main player to be playing live. A case whose gate fails does nothing
	 * beyond logging.
	 */
	private void processHiddenMenu(eHiddenMenuType eHiddenType, eFragmentType fragment) {
		
		PackageInfo info = null;
		String apkVer = "";
        String apkCode = "";
		
		LogUtil.debug(LOGD, "fragmentType: " + fragment);
		LogUtil.debug(LOGD, "eHiddenType="+eHiddenType);
		
		// Every case needs the activity, so nothing runs without it.
		if (mMainActivity == null) {
			LogUtil.info(LOGD, "processHiddenMenu, mMainActivity is null. return.");
			return;
		}
		
		// The live-only cases read the current player type from this application object, while
		// other cases call STBGlobal.getInstance().
		STBGlobal global = (STBGlobal)mMainActivity.getApplication();
		
		switch(eHiddenType) {			
			// Opens the general hidden-menu popup for this type, but only from the STB info popup
			// or one of the settings screens; the same screen list gates many later cases.
			case HIDDEN_STB_AUTH_RESET:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				// Screens that count as settings for these codes: the STB info popup and the six
				// SETTING_* fragments named here.
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
		            	Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
		            }
				break;
			// Besides the settings screens, the reset popup is also requested in the two extra
			// situations checked below.
			case HIDDEN_STB_FACTORY_RESET:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
		            	Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
		            }
				// Requires both the STB info popup as the captured screen and a
				// POPUP_NOACCESS_SERVICE fragment that is present.
				if(fragment == eFragmentType.POPUP_SETTING_STB_INFO && UIControlManager.getInstance(mMainActivity).isExistFragment(eFragmentType.POPUP_NOACCESS_SERVICE)) {
						Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
				}
	            // This test is an OR, so while an EMPTY_SETTING fragment exists the popup is
	            // requested from any non-null captured screen.
	            if(fragment == eFragmentType.POPUP_SETTING_STB_INFO || UIControlManager.getInstance(mMainActivity).isExistFragment(eFragmentType.EMPTY_SETTING)) {
	            	Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
	            }
	            break;
			// Uses the same screen rules as HIDDEN_STB_FACTORY_RESET and passes its own type to
			// the popup.
			case HIDDEN_STB_FACTORY_RESET_2:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
		            	Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
		            }
				if(fragment == eFragmentType.POPUP_SETTING_STB_INFO && UIControlManager.getInstance(mMainActivity).isExistFragment(eFragmentType.POPUP_NOACCESS_SERVICE)) {
						Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
				}
	            if(fragment == eFragmentType.POPUP_SETTING_STB_INFO || UIControlManager.getInstance(mMainActivity).isExistFragment(eFragmentType.EMPTY_SETTING)) {
	            	Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
	            }
				break;
			// Shows version details in a single toast, only from the settings screens.
			case HIDDEN_APP_VERSION:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {

					String webVer = "";
					try {
					    // getLongVersionCode needs API level 28 or later. A failure in the package
					    // lookup or the web version call is caught, and fields not yet read stay
					    // empty strings.
					    info = mMainActivity.getPackageManager().getPackageInfo(mMainActivity.getPackageName(), 0);
					    apkVer = info.versionName;
						apkCode = ""+info.getLongVersionCode();
						webVer = STBAPIManager.getInstance().getG2webUIVersion();
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally {
					    // Placed in finally, so the toast appears even after an exception. For
					    // example, a failed package lookup gives "AppVersion v., VersionCode ,
					    // Revision 27321, ...".
					    AndroidUtil.showToast(mMainActivity, "AppVersion " + "v." + apkVer
								+ ", VersionCode " + apkCode
								+ ", Revision " + revision
								+ ", Web : " + webVer
								+ ", project : " + PROJECT_VERSION
								);
					}
				}
				
				break;
			// Opens the general popup for this type, from the settings screens only.
			case HIDDEN_INTERNET_RESET:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
					Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenType);
				}
				break;
			// Live-only gate: the main player must be playing and the current player type must be
			// LIVE. After that, the current screen must be the mini EPG or null.
			case HIDDEN_CAS_MENU:
				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() || global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null && global.getCurrentPlayerType() == MediaType.LIVE) {
					eFragmentType temp = mMainActivity.getCurrentFragmentType();
					// Any screen other than the mini EPG blocks the popup; a null type lets it
					// through.
					if(temp != eFragmentType.LIVE_MINI_EPG && temp != null ) {
						break;
					}
					Popup.hiddenMeuePopupType(mMainActivity, eFragmentType.POPUP_HIDDEN_MENU_CAS_INFO);							
				}
				
				break;
			// From the settings screens, shows the unlock toast and calls setACLUnlock.
			case HIDDEN_DISABLE_SECURITY:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
					
					// The toast is posted through runOnUiThread so it runs on the main thread,
					// while setACLUnlock below is called straight away on the current thread.
					Runnable uiRunnable = () -> 
						AndroidUtil.showToast(mMainActivity, mMainActivity.getResources().getString(R.string.hidden_unlock_ip_sequrity));
					mMainActivity.runOnUiThread(uiRunnable);
					
					STBAPIManager.getInstance().setACLUnlock();
				}
				break;
			// Uses the same live and mini EPG gate as HIDDEN_CAS_MENU, then opens
			// POPUP_HIDDEN_MENU_INFO.
			case HIDDEN_QI_TOOL:
				LogUtil.debug(LOGD, "global="+global);
				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() || global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null && global.getCurrentPlayerType() == MediaType.LIVE) {
					eFragmentType temp = mMainActivity.getCurrentFragmentType();
					if(temp != eFragmentType.LIVE_MINI_EPG && temp != null){
						break;
					}
					Popup.hiddenMeuePopupType(mMainActivity, eFragmentType.POPUP_HIDDEN_MENU_INFO);
				}
				break;
			// Identical to HIDDEN_QI_TOOL, except that it opens POPUP_HIDDEN_MENU_INFO_2.
			case HIDDEN_QI_TOOL_2:
                LogUtil.debug(LOGD, "global="+global);
				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() || global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null && global.getCurrentPlayerType() == MediaType.LIVE) {
					eFragmentType temp = mMainActivity.getCurrentFragmentType();
					if(temp != eFragmentType.LIVE_MINI_EPG && temp != null){
						break;
					}
					Popup.hiddenMeuePopupType(mMainActivity, eFragmentType.POPUP_HIDDEN_MENU_INFO_2);
				}
				break;
			// Opens a browser popup on a URL read from a file on the device; no screen or playback
			// gate applies. fis, br and url are declared at switch scope, so no later case can
			// reuse those names.
			case HIDDEN_WEBVIEW_TEST:
				FileInputStream fis = null;
				BufferedReader br = null;

				String url = "";

				try {
					File urlFile = new File("/data/skb_data/DATA/epg/url.txt");

					if(urlFile.isFile()) {
						fis = new FileInputStream(urlFile);
						br = new BufferedReader(new InputStreamReader(fis));

						String line;
						// The first non-empty line is taken as the URL. If the file holds only
						// empty lines, the popup still opens with an empty URL.
						while ((line = br.readLine()) != null) {
							if (!TextUtils.isEmpty(line)) {
								url = line;
								break;
							}
						}

						LogUtil.debug(LOGD, "[" + this.getClass().getSimpleName() +"] processHiddenMenu :: "
								+ "HIDDEN_WEBVIEW_TEST url= " + url);
						// POPUP_BROWSER receives the URL and a dim-background flag through the
						// bundle keys below.
						TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.POPUP_BROWSER);
						transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
						transitionBundle.putString("DATA_STRING_CALL_URL", url);
						mMainActivity.processBundle(transitionBundle);
					}
					else
					{
						AndroidUtil.showToast(mMainActivity, "파일이 존재하지 않습니다.");
					}
				} catch(Exception e) {
					e.printStackTrace();
					LogUtil.debug(LOGD, "[" + this.getClass().getSimpleName() +"] processHiddenMenu HIDDEN_WEBVIEW_TEST error. " + e.toString());
				} finally {
					// Closes the file stream first and then the reader; a failure in either is
					// only logged.
					try {
						if (fis != null) {
							fis.close();
						}
						if (br != null) {
							br.close();
						}
					} catch (IOException ioe) {
						ioe.printStackTrace();
						LogUtil.debug(LOGD, "[" + this.getClass().getSimpleName() +"] processHiddenMenu HIDDEN_WEBVIEW_TEST error. " + ioe.toString());
					}
				}
				break;
			// Uses the same live and mini EPG gate, then opens POPUP_HIDDEN_ICAS_SET.
			case HIDDEN_ICAS_SET:
				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() || global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null && global.getCurrentPlayerType() == MediaType.LIVE) {
					eFragmentType temp = mMainActivity.getCurrentFragmentType();
					if(temp != eFragmentType.LIVE_MINI_EPG && temp != null){
						break;
					}
					Popup.hiddenMeuePopupType(mMainActivity, eFragmentType.POPUP_HIDDEN_ICAS_SET);
				}
				break;
			// Starts the system Settings screen through Settings.ACTION_SETTINGS. Unlike the
			// shared screen list, POPUP_CERT_VIRGIN is also accepted here.
			case HIDDEN_ANDROID_SETTING:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)|| (fragment == eFragmentType.POPUP_CERT_VIRGIN) ) {
				
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mMainActivity.startActivity(intent);
				}
				break;
			// From the settings screens, asks STBAPIManager to optimize memory before switching to
			// the ALLAPPS fragment.
			case HIDDEN_ALLAPPS:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
					
					STBAPIManager.getInstance().optimizeMemory();
					
					TransitionBundle mtransitionBundle = new TransitionBundle(eFragmentType.ALLAPPS);
					mMainActivity.processBundle(mtransitionBundle);
				}
				break;
			// Toggles server message logging. The new value is the inverse of the stored
			// visibility flag, and it is written to both STBAPIManager and ServerRequest so the
			// two stay in step.
			case HIDDEN_SEVER_LOG:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
					
					boolean isUse = !(STBAPIManager.getInstance().getServerLogVisiblity());
					STBAPIManager.getInstance().setSeverLogVisiblity(isUse);
					ServerRequest.INSTANCE.setLogEnable(isUse);
					AndroidUtil.showToast(mMainActivity, "서버 전문 Visiblity: "+isUse);
				}
				break;
			// Only from EMPTY_SETTING or the STB info popup: plays a fixed stream on a new
			// full-screen surface, then sends FRAGMENT_CLEAR.
			case HIDDEN_CERT_VIRGIN:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if(fragment == eFragmentType.EMPTY_SETTING ||
						fragment == eFragmentType.POPUP_SETTING_STB_INFO
						) {
					
					LogUtil.debug(LOGD, "Start HIDDEN_CERT_VIRGIN");
					// The SurfaceView is added on top of the activity content, with MATCH_PARENT
					// in both directions and a transparent background.
					SurfaceView surfaceView = new SurfaceView(mMainActivity);
					RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					surfaceView.setLayoutParams(contentParams);
					surfaceView.setBackgroundColor(Color.TRANSPARENT);
					mMainActivity.addContentView(surfaceView, contentParams);

					// The player is built on that surface and started at once on the fixed stream
					// address. The only reference to it is this local variable.
					BtvMediaPlayer btvMediaPlayer = new BtvMediaPlayer(false, false, surfaceView, null, mMainActivity, false);
					btvMediaPlayer.playMedia("skbiptv://239.192.41.2:49220?ch=5&ci=0&cp=0&pp=1415&vp=1415&vc=27&ap=1416&ac=129&nc=true",false,0);


					CommandBundle popBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR);
					mMainActivity.processBundle(popBundle);
				}
				break;
			// From the settings screens, opens POPUP_T_COMMERCE_URL only when the stored value is
			// "0". setT_USB_USE is then called in either case.
			case HIDDEN_T_USB:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) 
				{
					// The value is compared with "0", ignoring case. Any other value skips the
					// popup but still reaches setT_USB_USE below.
					String usbAgreement = STBAPIManager.getInstance().getT_USB_USE();
					if(usbAgreement.equalsIgnoreCase("0"))
					{
						TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.POPUP_T_COMMERCE_URL);
						transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);	
						transitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
						mMainActivity.processBundle(transitionBundle);											
					}
					
					STBAPIManager.getInstance().setT_USB_USE();
				}
				break;
			// Acts only from the no-access service popup. Because this code is a single
			// FAVORITE_CHANNEL press, pressing that key first there opens the STB info popup with
			// DATA_BOOLEAN_STOP_SERVICE and DATA_BOOLEAN_BLOCK_SCRAMBLE_KEY set.
			case HIDDEN_STB_INFO:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_NOACCESS_SERVICE)) {
					TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.POPUP_SETTING_STB_INFO);
					transitionBundle.putBoolean("DATA_BOOLEAN_STOP_SERVICE", true);
					transitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_SCRAMBLE_KEY", true);
					STBGlobal.getInstance().getMainActivity().processBundle(transitionBundle);
				}
				break;
			// From the settings screens, stores "1" through setSettingVisible;
			// HIDDEN_INVISIBLE_SETTING stores "0". The CUG state is only logged.
			case HIDDEN_VISIBLE_SETTING:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) 
				{
					LogUtil.debug(LOGD, "HIDDEN_VISIBLE_SETTING - isCUG : " + STBGlobal.getInstance().isCUG());

					AndroidUtil.showToast(mMainActivity, "미가입 채널 설정 Visiblity");
					STBAPIManager.getInstance().setSettingVisible("1");
				}
				break;
			// Stores "0" through setSettingVisible, the opposite of HIDDEN_VISIBLE_SETTING. Its
			// log line reuses the HIDDEN_VISIBLE_SETTING label.
			case HIDDEN_INVISIBLE_SETTING:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) 
				{
					LogUtil.debug(LOGD, "HIDDEN_VISIBLE_SETTING - isCUG : " + STBGlobal.getInstance().isCUG());

					AndroidUtil.showToast(mMainActivity, "미가입 채널 설정 InVisiblity");
					STBAPIManager.getInstance().setSettingVisible("0");
				
				}
				break;
			// From the settings screens, picks one of three remote update popups from the paired
			// remote's model name. Each popup receives the model, the address and the hidden flag.
			case HIDDEN_REMOTE_UPDATE:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) 
				{
					// The model and address come first from the remote update getters. When the
					// model is empty, the ZemPan getters supply both values instead.
					String remoteUpdateModel = RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel();
					String remoteUpdateAddress = RemoteUpdateCheckManager.getInstance().getRemoteUpdateAddress();
					
					if(TextUtils.isEmpty(remoteUpdateModel)){
						remoteUpdateModel = RemoteUpdateCheckManager.getInstance().getZemPanUpdateModel();
						remoteUpdateAddress = RemoteUpdateCheckManager.getInstance().getZemPanUpdateAddress();
					}

					// If there is still no model after the fallback, a toast asks the user to
					// check the remote connection and Bluetooth pairing, and the method returns.
					if (TextUtils.isEmpty(remoteUpdateModel)) {
						LogUtil.debug(LOGD, "Remote is not pairing");
						AndroidUtil.showToast(mMainActivity, "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
						return;
					}

					// A connected remote whose model starts with one of these five prefixes gets
					// POPUP_REMOTE_UPDATE_SIMPLE. For example, a connected model named BRM_BT10
					// followed by any suffix lands here.
					if(BluetoothManager.getInstance(mMainActivity).isRemoconUpdateConnected()
						&& (remoteUpdateModel != null
								&& (remoteUpdateModel.startsWith("BUE_SR")
								|| remoteUpdateModel.startsWith("BRM_BT10")
								|| remoteUpdateModel.startsWith("BMM_BT10")
								|| remoteUpdateModel.startsWith("BMM_BA01")
								|| remoteUpdateModel.startsWith("BRM_BA01")
								))) {
						TransitionBundle simpleRemoteUpdatebundle = new TransitionBundle(eFragmentType.POPUP_REMOTE_UPDATE_SIMPLE);
						simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME, remoteUpdateModel);
						simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS, remoteUpdateAddress);
						simpleRemoteUpdatebundle.putBoolean(PopupHiddenMenuRemoteUpdate2.DATA_BOOLEAN_HIDDEN, true);
						STBGlobal.getInstance().getMainActivity().processBundle(simpleRemoteUpdatebundle);
					}else if (BluetoothManager.getInstance(mMainActivity).isRemoconUpdateConnected()
							&& (remoteUpdateModel != null
									&& (remoteUpdateModel.startsWith("BRM_BA02")
									|| remoteUpdateModel.startsWith("BRM_BT11")
									|| remoteUpdateModel.startsWith("BMM_BA02")
									|| remoteUpdateModel.startsWith("BMM_BT11")
									|| remoteUpdateModel.startsWith("BRM_BA03")
									|| remoteUpdateModel.startsWith("BMM_BA03")
									|| remoteUpdateModel.startsWith("BRM_BT12")
									|| remoteUpdateModel.startsWith("BMM_BT12")
									|| remoteUpdateModel.startsWith("BRM_SA01")
									|| remoteUpdateModel.startsWith("BOS_KR01")
									|| remoteUpdateModel.startsWith("BRM_SA02")
							))) {
									// A connected remote whose model starts with one of the eleven
									// prefixes above gets POPUP_REMOTE_UPDATE_2.
									TransitionBundle simpleRemoteUpdatebundle = new TransitionBundle(eFragmentType.POPUP_REMOTE_UPDATE_2);
									simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME, remoteUpdateModel);
									simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS, remoteUpdateAddress);
									simpleRemoteUpdatebundle.putBoolean(PopupHiddenMenuRemoteUpdate2.DATA_BOOLEAN_HIDDEN, true);
									STBGlobal.getInstance().getMainActivity().processBundle(simpleRemoteUpdatebundle);
					} else {
									// Any other model, or any model while isRemoconUpdateConnected
									// returns false, gets the general POPUP_REMOTE_UPDATE.
									TransitionBundle remoteUpdatebundle = new TransitionBundle(eFragmentType.POPUP_REMOTE_UPDATE);
									remoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME, remoteUpdateModel);
									remoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS, remoteUpdateAddress);
									remoteUpdatebundle.putBoolean(PopupHiddenMenuRemoteUpdate2.DATA_BOOLEAN_HIDDEN, true);
									STBGlobal.getInstance().getMainActivity().processBundle(remoteUpdatebundle);
					}
				}
				break;
			// Uses the same model lookup and popup choice as HIDDEN_REMOTE_UPDATE, but is gated
			// only on live playback; the screen type is not checked.
			case HIDDEN_REMOTE_UPDATE_2:

				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() || global == null || global.getCurrentPlayerType() == null
						|| global.getCurrentPlayerType() != MediaType.LIVE ) {
					break;
				}

				// These locals are declared at switch scope, unlike the ones in
				// HIDDEN_REMOTE_UPDATE, which live inside an if block.
				String remoteUpdateModel = RemoteUpdateCheckManager.getInstance().getRemoteUpdateModel();
				String remoteUpdateAddress = RemoteUpdateCheckManager.getInstance().getRemoteUpdateAddress();

				if(TextUtils.isEmpty(remoteUpdateModel)){
					remoteUpdateModel = RemoteUpdateCheckManager.getInstance().getZemPanUpdateModel();
					remoteUpdateAddress = RemoteUpdateCheckManager.getInstance().getZemPanUpdateAddress();
				}

				if (TextUtils.isEmpty(remoteUpdateModel)) {
					LogUtil.debug(LOGD, "Remote is not pairing");
					AndroidUtil.showToast(mMainActivity, "리모컨 연결 상태 및 BT 페어링 연결을 확인해 주세요.");
					return;
				}

				if(BluetoothManager.getInstance(mMainActivity).isRemoconUpdateConnected()
						&& (remoteUpdateModel != null
						&& (remoteUpdateModel.startsWith("BUE_SR")
						|| remoteUpdateModel.startsWith("BRM_BT10")
						|| remoteUpdateModel.startsWith("BMM_BT10")
						|| remoteUpdateModel.startsWith("BMM_BA01")
						|| remoteUpdateModel.startsWith("BRM_BA01")
				))) {
					TransitionBundle simpleRemoteUpdatebundle = new TransitionBundle(eFragmentType.POPUP_REMOTE_UPDATE_SIMPLE);
					simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME, remoteUpdateModel);
					simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS, remoteUpdateAddress);
					simpleRemoteUpdatebundle.putBoolean(PopupHiddenMenuRemoteUpdate2.DATA_BOOLEAN_HIDDEN, true);
					STBGlobal.getInstance().getMainActivity().processBundle(simpleRemoteUpdatebundle);
				}else if (BluetoothManager.getInstance(mMainActivity).isRemoconUpdateConnected()
						&& (remoteUpdateModel != null
						&& (remoteUpdateModel.startsWith("BRM_BA02")
						|| remoteUpdateModel.startsWith("BRM_BT11")
						|| remoteUpdateModel.startsWith("BMM_BA02")
						|| remoteUpdateModel.startsWith("BMM_BT11")
						|| remoteUpdateModel.startsWith("BRM_BA03")
						|| remoteUpdateModel.startsWith("BMM_BA03")
						|| remoteUpdateModel.startsWith("BRM_BT12")
						|| remoteUpdateModel.startsWith("BMM_BT12")
						|| remoteUpdateModel.startsWith("BRM_SA01")
						|| remoteUpdateModel.startsWith("BOS_KR01")
						|| remoteUpdateModel.startsWith("BRM_SA02")
				))) {
					TransitionBundle simpleRemoteUpdatebundle = new TransitionBundle(eFragmentType.POPUP_REMOTE_UPDATE_2);
					simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME, remoteUpdateModel);
					simpleRemoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS, remoteUpdateAddress);
					simpleRemoteUpdatebundle.putBoolean(PopupHiddenMenuRemoteUpdate2.DATA_BOOLEAN_HIDDEN, true);
					STBGlobal.getInstance().getMainActivity().processBundle(simpleRemoteUpdatebundle);
				} else {
					TransitionBundle remoteUpdatebundle = new TransitionBundle(eFragmentType.POPUP_REMOTE_UPDATE);
					remoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_NAME, remoteUpdateModel);
					remoteUpdatebundle.putString(RemoteUpdateCheckManager.DATA_STRING_MODEL_ADDRESS, remoteUpdateAddress);
					remoteUpdatebundle.putBoolean(PopupHiddenMenuRemoteUpdate2.DATA_BOOLEAN_HIDDEN, true);
					STBGlobal.getInstance().getMainActivity().processBundle(remoteUpdatebundle);
				}

				break;

			// From the settings screens, opens the HDCP popup with a dimmed background.
			case HIDDEN_HDCP_SETTING_POPUP:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
					TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.POPUP_HIDDEN_HDCP);
					transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
					STBGlobal.getInstance().getMainActivity().processBundle(transitionBundle);
				}
				break;
				
			// Toggles the VOD ad retry-logic flag with no gate; the toast and log line report
			// which state was set.
			case HIDDEN_PAUSEAD:
				if (!VODAdManager.getInstance().ismCheckHiddenRetryLogic()) {
					LogUtil.info(LOGD, "processHiddenMenu, 5분로직 활성화");
					AndroidUtil.showToast(mMainActivity, "5분로직 활성화");
					VODAdManager.getInstance().setmCheckHiddenRetryLogic(true);
				} else {
					LogUtil.info(LOGD, "processHiddenMenu, 5분로직 비활성화");
					AndroidUtil.showToast(mMainActivity, "5분로직 비활성화");
					VODAdManager.getInstance().setmCheckHiddenRetryLogic(false);
				}
				break;
			// From the settings screens, shows the TV brand and codeset read from two persist.sys
			// system properties.
			case HIDDEN_TV_INFO:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
					SystemPropertiesUtil propertiesUtil = SystemPropertiesUtil.getInstance();
					String tvBrand = propertiesUtil.getSystemProperty("persist.sys.qs.device.brand");
					String tvCodeset = propertiesUtil.getSystemProperty("persist.sys.qs.device.codeset");
					LogUtil.debug(LOGD, "HIDDEN_TV_INFO [ TV Brand : "+tvBrand+" / Codeset : "+tvCodeset+" ]");
					// Null or empty property values are shown as "-". For example, an unset brand
					// gives "[ TV Brand : - / Codeset : ... ]". The log line above prints the raw
					// values.
					tvBrand = (tvBrand == null || tvBrand.isEmpty()) ? "-" : tvBrand;
					tvCodeset = (tvCodeset == null || tvCodeset.isEmpty()) ? "-" : tvCodeset;
					AndroidUtil.showToast(mMainActivity, "[ TV Brand : "+tvBrand+" / Codeset : "+tvCodeset+" ]");
					
				}
				break;
			// Uses the same live gate, then opens POPUP_WEB_CLIENT_ADDRESS with a dimmed
			// background and normal keys blocked.
			case HIDDEN_WEB_CLIENT_ADDRESS:
                if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() || global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
                	break;
                }
                else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null && global.getCurrentPlayerType() == MediaType.LIVE) {
                	eFragmentType tempView = mMainActivity.getCurrentFragmentType();
                	if(tempView != eFragmentType.LIVE_MINI_EPG && tempView != null) {
                		break;
                	}
                	TransitionBundle mTransitionBundle = new TransitionBundle(eFragmentType.POPUP_WEB_CLIENT_ADDRESS);
                	mTransitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                	mTransitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
                	mMainActivity.processBundle(mTransitionBundle);
                	}
                break;
			// Uses the same live gate, then opens SETTING landing on the SYSTEM menu.
			case HIDDEN_SETTING:
                if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() ||
                		global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
                	break;
                }
                else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null 
                		&& global.getCurrentPlayerType() == MediaType.LIVE) {
                	eFragmentType tempView = mMainActivity.getCurrentFragmentType();
                	if(tempView != eFragmentType.LIVE_MINI_EPG && tempView != null) {
                		break;
                	}
                   	TransitionBundle mTransitionBundle = new TransitionBundle(eFragmentType.SETTING);
                	mTransitionBundle.putString("REQUEST_LANDING_MENU", SettingRootLayout.MenuType.SYSTEM.getStr());
                	mMainActivity.processBundle(mTransitionBundle);
                }
                break;
			// Requires STBConfig.OS12 as well as a settings screen, then opens SETTING_SOUND with
			// the DATA_BOOLEAN_IS_HDDIEN_KEY flag set.
			case HIDDEN_SETTING_1 :
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if( STBConfig.OS12 && ((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM))) {
					TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.SETTING_SOUND);
					transitionBundle.putBoolean("DATA_BOOLEAN_IS_HDDIEN_KEY", true);
					mMainActivity.processBundle(transitionBundle);
					
				}
				break;
				
			// Like HIDDEN_SETTING_1, but opens SETTING_SYSTEM.
			case HIDDEN_SETTING_2 :
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if(STBConfig.OS12 && ((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM))) {
					TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.SETTING_SYSTEM);
					transitionBundle.putBoolean("DATA_BOOLEAN_IS_HDDIEN_KEY", true);
					mMainActivity.processBundle(transitionBundle);
					
				}
				break;	
			// There is no null check, but a null fragment fails every == test, so nothing happens
			// in that case. From the settings screens, this case calls NLUToastHiddenKey on
			// SmartRCUManager.
			case HIDDEN_SHOW_NLU_TOAST:				
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM))
				{
					SmartRCUManager.getInstance().NLUToastHiddenKey(mMainActivity);
				}
				break;
			// From the settings screens, opens the CSR setting popup with a dimmed background.
			case HIDDEN_CSR_SETTING:

				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM))
				{
					TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.POPUP_CSR_SETTING);
					transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
					mMainActivity.processBundle(transitionBundle);
				}

				break;
			// Flips the screen saver debug flag. The toast reports the new state, which is ON when
			// the old value was false.
			case HIDDEN_SHOW_SCREEN_DEBUG:
				boolean debugMode = STBAPIManager.getInstance().getScreenSaverDebug();
				STBAPIManager.getInstance().setScreenSaverDebug(!debugMode);
				if (!debugMode) {
					AndroidUtil.showToast(mMainActivity, "스크린 세이버 Debug mode ON");
				} else {
					AndroidUtil.showToast(mMainActivity, "스크린 세이버 Debug mode OFF");
				}
				break;
			// Only from POPUP_CERT_VIRGIN: makes sure the cts_mode file exists.
			case HIDDEN_CTS_MODE_FILE:
				if(fragment == eFragmentType.POPUP_CERT_VIRGIN)
				{
					try {
						File file = new File("/btv_home/cts_mode");
						if(file.exists()==false) {
							file.createNewFile();
						}
						// Grants write, read and execute to all users (ownerOnly is false),
						// whether or not the file was just created.
						file.setWritable(true, false);
						file.setReadable(true, false);
						file.setExecutable(true, false);
						AndroidUtil.showToast(mMainActivity, "create cts_mode file");
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				break;
			// Uses the same live gate, then asks LogAgentManager to send its hotkey event and
			// shows the sent toast right after the call.
			case HIDDEN_SOS_AGENT_SEND_LOG_FILE:
				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() ||
						global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null
						&& global.getCurrentPlayerType() == MediaType.LIVE) {
					eFragmentType tempScreen = mMainActivity.getCurrentFragmentType();
					if(tempScreen != eFragmentType.LIVE_MINI_EPG && tempScreen != null) {
						break;
					}
					LogAgentManager.getInstance().sendLegacyEventForHotKey();
					AndroidUtil.showToast(mMainActivity, "로그 파일을 서버로 전송하였습니다.");
				}
				break;
			// No gate: opens the sleep test popup with a dimmed background and normal keys
			// blocked. transitionBundle is declared at switch scope here.
			case HIDDEN_SLEEP_TEST:

				TransitionBundle transitionBundle = new TransitionBundle(eFragmentType.POPUP_HIDDEN_SLEEP_TEST);
				transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
				transitionBundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
				mMainActivity.processBundle(transitionBundle);

				break;
			// Toggles the WiFi debug state in StbWifiManager.
			case HIDDEN_WIFI_STATE:
				StbWifiManager.getInstance().toggleWifiDebug();
				break;

			// Toggles the watermark stub. The stored flag decides the direction, and TVSManager
			// and the flag are both set to the new value so they stay matched.
			case WATERMARK_STUB:
				TVSManager tvsManager = TVSManager.getInstance();
				if (STBAPIManager.getInstance().getWmStubFlag()) {
					tvsManager.setStubWatermark(false);
					STBAPIManager.getInstance().setWmStubFlag(false);
					AndroidUtil.showToast(mMainActivity, "WM Stub embedding 0");
				} else {
					tvsManager.setStubWatermark(true);
					STBAPIManager.getInstance().setWmStubFlag(true);
					AndroidUtil.showToast(mMainActivity, "WM Stub embedding 3");
				}
				break;

			// Requires live playback only; the screen type is not checked. It writes the log agent
			// config and, on success, reboots the box 1500 ms after showing the toast.
			case HIDDEN_DEBUG_MODE_SETTING:
				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() ||
						global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null
						&& global.getCurrentPlayerType() == MediaType.LIVE) {
					// setLogAgent returns true only when logAgent.temp was fully written; on
					// false, a failure toast is shown and no reboot is scheduled.
					if(setLogAgent()) {
						AndroidUtil.showToast(mMainActivity, "로그 설정을 변경하였습니다. 잠시 후 셋톱박스가 꺼졌다 켜집니다.");
						// This Handler binds to the calling thread's Looper, so the reboot
						// runnable runs on that thread once the delay has passed.
						Handler resetHandler = new Handler();
						
						resetHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								STBAPIManager.getInstance().reboot();
							}
						}, 1500);
					} else {
						AndroidUtil.showToast(mMainActivity, "로그 설정 변경을 실패하였습니다");
					}

				}
				break;
			// Acts only from the no-access service popup, and opens the popup for
			// HIDDEN_STB_FACTORY_RESET rather than one for its own type.
			case HIDDEN_NO_ACCESS_STB_FACTORY_RESET:
				if(fragment == null) {
					LogUtil.info(LOGD, "processHiddenMenu, fragmentType is null. return.");
					return;
				}
				if((fragment == eFragmentType.POPUP_NOACCESS_SERVICE)) {
					Popup.hiddenMeuePopupGeneral(mMainActivity, eHiddenMenuType.HIDDEN_STB_FACTORY_RESET);
				}

				break;
			// Uses the same live gate, then asks QsmManager for an audio/video log. The toast
			// reports whether requestAvLog returned true.
			case HIDDEN_REQUEST_AV_LOG:

				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() ||
						global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null
						&& global.getCurrentPlayerType() == MediaType.LIVE) {
					eFragmentType tempScreen = mMainActivity.getCurrentFragmentType();
					if(tempScreen != eFragmentType.LIVE_MINI_EPG && tempScreen != null) {
						break;
					}
					boolean result = QsmManager.getInstance().requestAvLog();
					if(result) {
						AndroidUtil.showToast(mMainActivity, "Audio/Video 품질 분석을 위해 1분간 로그를 저장후 서버로 전송합니다.");
					} else {
						AndroidUtil.showToast(mMainActivity, "Audio/Video 품질 분석을 위한 로그 전송이 실패하였습니다.");
					}

				}

				break;

			// From the settings screens, starts sendIpForMw, which reports its result by toast
			// from a worker thread.
			case HIDDEN_IP_PORT_SETTING:

				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {
					sendIpForMw();
				}
				break;
			// No gate: opens the DELETE_APP page from any screen. mTransitionBundle is declared at
			// switch scope from here on.
			case HIDDEN_DELETE_APP_PAGE:
				TransitionBundle mTransitionBundle = new TransitionBundle(eFragmentType.DELETE_APP);
				mMainActivity.processBundle(mTransitionBundle);
				break;
			// Uses the same live gate, then opens POPUP_CS_SETTING with POPUP_KEY set to -1 and
			// normal keys blocked.
			case HIDDEN_CS_SETTING:
				if(!PlayerManager.getInstance(mMainActivity).isMainPlaying() ||
						global == null || global.getCurrentPlayerType() == null || global.getCurrentPlayerType() != MediaType.LIVE) {
					break;
				}
				else if(PlayerManager.getInstance(mMainActivity).isMainPlaying() && global != null && global.getCurrentPlayerType() != null
						&& global.getCurrentPlayerType() == MediaType.LIVE) {
					eFragmentType temp = mMainActivity.getCurrentFragmentType();
					if(temp != eFragmentType.LIVE_MINI_EPG && temp != null ) {
						break;
					}
					// Named transitionBundle1 because transitionBundle, declared at switch scope
					// in HIDDEN_SLEEP_TEST, is still in scope here.
					TransitionBundle transitionBundle1 = new TransitionBundle(eFragmentType.POPUP_CS_SETTING);
					transitionBundle1.putObject("POPUP_KEY", -1);
					transitionBundle1.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
					mMainActivity.processBundle(transitionBundle1);
				}
				break;
			// From the settings screens, toggles forceEmergencyMode, clears the last web menu in
			// STBGlobal and then passes the new mode to STBGlobal.
			case HIDDEN_EMERGENCY:
				if((fragment == eFragmentType.POPUP_SETTING_STB_INFO) || (fragment == eFragmentType.SETTING_AUTH)||
						(fragment == eFragmentType.SETTING_CHANNEL)||(fragment == eFragmentType.SETTING_CHILDREN)||
						(fragment == eFragmentType.SETTING_USER)||(fragment == eFragmentType.SETTING_SOUND)||
						(fragment == eFragmentType.SETTING_SYSTEM)) {

					forceEmergencyMode = !forceEmergencyMode;
					STBGlobal.getInstance().setLastWebMenu(null);
					STBGlobal.getInstance().setEmergencyMode(forceEmergencyMode);

					if (forceEmergencyMode) {
						AndroidUtil.showToast(mMainActivity, "비상모드로 변경되었습니다.");
					} else {
						AndroidUtil.showToast(mMainActivity, "비상모드가 해제되었습니다.");
					}
				}
				break;

			// No gate: flips the 541 dock menu mode, clears the dock menu info held by
			// ServerGlobal, deletes the stored file named by fileName and resets the dock menu.
			case HIDDEN_CHANGE_DOCK_VER:
				SSMSPData.eFILE_NAME fileName;
				boolean dockMenuInfo5Point4ApplyStatus =
						DockMenu.INSTANCE.getIS_541_DOCKMENU();
				if (dockMenuInfo5Point4ApplyStatus) {
					fileName = SSMSPData.eFILE_NAME.FILE_NAME_EUXP_027;
				} else {
					fileName = SSMSPData.eFILE_NAME.FILE_NAME_EUXP_027;
				}

				// Both DockMenu flags are set to the inverse of getDockMenu541Mode, so after this
				// case they agree even if they differed before. For example, a mode of true sets
				// both to false.
				boolean dockMenu541Mode = DockMenu.INSTANCE.getDockMenu541Mode();
				DockMenu.INSTANCE.setDockMenu541Mode(
						!dockMenu541Mode);
				DockMenu.INSTANCE.setIS_541_DOCKMENU(
						!dockMenu541Mode);

				ServerGlobal.getInstance().setDockMenuInfo(null);
				SSMSPManager.getInstance()
						.deleteFile(fileName);
				DockMenuManager.Companion.getInstance().resetDockMenu();

				// The toast reads IS_541_DOCKMENU back after the reset, shows the value now in
				// effect, and asks for a warm boot.
				AndroidUtil.showToast(mMainActivity,
						"DockMenu 설정 변경. 웜부팅 해주세요. | IS_541_DOCKMENU : "
								+ DockMenu.INSTANCE.getIS_541_DOCKMENU());

				break;

			// Every current enum value has its own case, so a newly added type lands here and does
			// nothing until a case is written for it.
			default:
				break;
		}
	}

	/**
	 * Builds the log agent config: a stb_monitoring array holding a debug log level and a file
	 * control value, each followed by @ and a date two weeks ahead. It returns an empty string
	 * when the date cannot be formatted or the JSON cannot be built, and setLogAgent treats that
	 * as a failure.
	 */
	private String getJSONString() {
		String dateStr;
		long currentTime;

		// 현재 시간으로부터 2주후 날짜 문자열 구하기
		currentTime = System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 14;
		// The offset 1000*60*60*24*14 equals 1,209,600,000 ms, which is fourteen days. It is
		// computed in int and still fits below 2,147,483,647 before being added to the long time;
		// a larger int product could overflow.
		dateStr = AndroidUtil.toDateFormat("yyyy-MM-dd HH:mm:ss", new Date(currentTime));

		if(TextUtils.isEmpty(dateStr)) {
			LogUtil.debug(LOGD, "Dateformat get failed");
			return "";
		}

		try {
			JSONArray jarr = new JSONArray();
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("log_level", "MONITOR_LOG_DEBUG"+ "@" +dateStr);
			jarr.put(jsonObj);
			JSONObject jsonObj2 = new JSONObject();
			// The value is the text 4/1000000 followed by @ and the date, built by string
			// concatenation.
			jsonObj2.put("log_flie_ctrl_info", 4 +"/" +1000000+ "@" +dateStr);
			jarr.put(jsonObj2);

			JSONObject jsonObj3 = new JSONObject();
			jsonObj3.put("stb_monitoring", jarr);
			// org.json escapes a forward slash as \/ in toString, so removing every backslash
			// gives back 4/1000000. Any other backslash in the values would be removed as well.
			return jsonObj3.toString().replace("\\","");
		} catch (JSONException e) {
			LogUtil.debug(LOGD, "JSONObject creation failed");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Writes the output of getJSONString to logAgent.temp in the config root and returns true only
	 * when the write finished. An empty JSON string skips the write and returns false.
	 */
	private boolean setLogAgent() {

		String jsonOutput = getJSONString();
		boolean isWritten = false;

		if(TextUtils.isEmpty(jsonOutput)) {
			LogUtil.debug(LOGD, "JSONString get failed");
		} else {
			BufferedWriter bw = null;

			// The path is the PATH_TYPE_CONFIG root from SSMUtil plus /logAgent.temp; FileWriter
			// replaces any earlier content of the file.
			String fileStr = SSMUtil.getRootPath(SSMSharedPrefData.ePATH_TYPE.PATH_TYPE_CONFIG) + "/" + "logAgent.temp";
			File file = new File(fileStr);
			try {
				bw = new BufferedWriter(new FileWriter(file));
				bw.write(jsonOutput);
				bw.flush();
				bw.close();
				// After the write, the file is opened to all users for execute, read and write
				// (ownerOnly is false).
				file.setExecutable(true,false);
				file.setReadable(true,false);
				file.setWritable(true,false);
				// Set only after every step above succeeded; an IOException leaves it false.
				isWritten = true;

			} catch (IOException e1) {
				LogUtil.debug(LOGD, "File write failed");
				e1.printStackTrace();
			} finally {
				// Closes the writer on the error path as well; closing a BufferedWriter that is
				// already closed has no effect.
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e) {
						LogUtil.debug(LOGD, "BufferedWriter close failed");
						e.printStackTrace();
					}
				}
			}
		}
		LogUtil.debug(LOGD, "File write : " + isWritten + " / File content : " + jsonOutput);
		return isWritten;
	}

	/**
	 * Applies three fixed IP addresses through TVSManager on a new thread and maps the returned
	 * code to a toast. The method returns at once, without waiting for the result.
	 */
	private void sendIpForMw()
	{
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Only epg_ip, mdg_ip and vepg_ip are set on a fresh SSMPSSInfo; all other fields
				// keep their defaults.
				SSMPSSInfo ssmpssInfo = new SSMPSSInfo();
				ssmpssInfo.epg_ip = "239.192.60.73";
				ssmpssInfo.mdg_ip = "239.192.80.10";
				ssmpssInfo.vepg_ip = "239.192.60.83";

				TVSManager tvsManager = TVSManager.getInstance();
				// setDvbsiIpConfig runs on this worker thread, not on the thread that called
				// sendIpForMw.
				int result = tvsManager.setDvbsiIpConfig(ssmpssInfo);

				// 0 means success, and the toast lists the three addresses. Each code from -1 to
				// -5 has its own failure message; for example, -2 is shown when the new values
				// equal the current ones, and -4 when dvbsi.conf does not exist.
				switch (result) {
					case 0 :
						String msg = "IP가 변경되었습니다. \n EPG_IP: "+ssmpssInfo.epg_ip+"\n MDG_IP: " + ssmpssInfo.mdg_ip + "\n VEPG_IP: "+ssmpssInfo.vepg_ip;
						AndroidUtil.showToast(mMainActivity, msg);
						break;
					case -1 :
						AndroidUtil.showToast(mMainActivity, "Ip/Port의 설정 및 전달에 문제가 발생했습니다.");
						break;
					case -2 :
						AndroidUtil.showToast(mMainActivity, "변경될 Ip/Port가 기존의 값과 동일합니다.");
						break;
					case -3 :
						AndroidUtil.showToast(mMainActivity, "API에 의한 변경 금지로인해 실패하였습니다.");
						break;
					case -4 :
						AndroidUtil.showToast(mMainActivity, "dvbsi.conf 파일이 존재하지 않습니다.");
						break;
					case -5 :
						AndroidUtil.showToast(mMainActivity, "File Input / Output Error가 발생하였습니다.");
						break;
					// Any other code, whether positive or below -5, shows a generic failure
					// message.
					default:
						AndroidUtil.showToast(mMainActivity, "IP 변경 테스트 실패");
						break;
				}
			}
		});

		thread.start();
	}

}
