/*
 * Handles viewing-reservation broadcasts. It ignores other actions and any broadcast that arrives
 * while the device sleeps. It then reads a ReservationItem from the bundle extra and checks that
 * it names a known channel. If the app is in the foreground playing live TV on that same channel,
 * it only shows a toast. Otherwise it builds a reservation-notice popup bundle for MainActivity.
 * Any exception, such as a missing bundle, is caught and printed, so a bad broadcast ends with no
 * popup.
 */
package com.evtavik.google.tv.fullFragment.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.PlayerManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LiveTvReservationBroadcastReceiver extends BroadcastReceiver {
	private static final String LOGD_RESERVATION = "Reservation";
	public static final String SKB_SMART_STB_INTENT_RESERVATION = "SKB_SMART_STB_INTENT_RESERVATION";
	public static final String SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM = "SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM";

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.info(LOGD_RESERVATION, "onReceive() called");
		
		try {
			// startsWith lets actions that carry extra text after the prefix through as well.
			if (intent.getAction() == null || !intent.getAction().startsWith(SKB_SMART_STB_INTENT_RESERVATION)) {
				return;
			}

			LogUtil.debug(LOGD_RESERVATION, "SKB_SMART_STB_INTENT_RESERVATION");

			if(STBAPIManager.getInstance().isSleep()) {
				LogUtil.debug(LOGD_RESERVATION, "sleep");
				return;
			}

			Bundle bundle = intent.getBundleExtra(SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM);
			ReservationItem item = (ReservationItem)bundle.getSerializable(SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM);

			if(item == null || item.channelNo == null || item.channelNo.length() <= 0) {
				LogUtil.debug(LOGD_RESERVATION, "data is null");
				return;
			}

			// Both identifiers fall back to -1 when they cannot be read as integers.
			int sid = AndroidUtil.getIntValue(item.serviceID, - 1);
			int ch = AndroidUtil.getIntValue(item.channelNo, - 1);

			// The item is rejected only when both identifiers are unusable; one valid value is
			// enough.
			if(ch == -1 && sid == - 1) {
				LogUtil.debug(LOGD_RESERVATION, "data is invalid | " + item.serviceID + " | " + item.channelNo);
				return;
			}

			//채널데이터 체크
			STBGlobal stbGlobal = STBGlobal.getInstance();
			TVSManager tvsManager = TVSManager.getInstance();

			// The item is accepted if either the service ID or the channel number finds channel
			// info.
			if(tvsManager.getChannelInfo(sid) == null && tvsManager.getChannelInfo(ch) == null) {
				LogUtil.debug(LOGD_RESERVATION, "channelInfo is null");
				return;
			}

			//현재 App이 포그라운드인지 체크
			boolean isForeground  = STBGlobal.getInstance().checkForground();

			LogUtil.debug(LOGD_RESERVATION, "isForeground : " + isForeground);

			//라이브 체크
			if(isForeground && stbGlobal.getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
				//라이브TV
				AVDvbService currentPlayingChannel = stbGlobal.getCurrentChannelInfo();

				// A service-ID match is tried first and needs a non-null serviceID; the
				// channel-number match below is the fallback.
				if (currentPlayingChannel != null && item.serviceID != null &&
						currentPlayingChannel.getSid() == sid) {
					// Epoch-millisecond times are shown as 24-hour clock text in the default
					// locale, for example 21:30.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
					String startTime = sdf.format(item.lStartTime);
					String endTime = sdf.format(item.lEndTime);

					AndroidUtil.showToast(context, String.format("시청 예약한 프로그램이 곧 시작합니다.\n[%s], [%s]\n%s ~ %s", item.channelName, item.programName, startTime, endTime), 5000);
				} else if (currentPlayingChannel != null &&
						currentPlayingChannel.getCh() == ch) {

					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
					String startTime = sdf.format(item.lStartTime);
					String endTime = sdf.format(item.lEndTime);

					AndroidUtil.showToast(context, String.format("시청 예약한 프로그램이 곧 시작합니다.\n[%s], [%s]\n%s ~ %s", item.channelName, item.programName, startTime, endTime), 5000);
				} else {
					//라이브TV외 채널로 예약된 경우
					Intent intentMain = new Intent(context, MainActivity.class);
					intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					TransitionBundle visibleBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_LIVE_RESERVATION_NOTI);
					visibleBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
					visibleBundle.putObject(SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM, item);
					visibleBundle.putBoolean("SKB_SMART_STB_INTENT_RESERVATION_IS_UI_VISIBLE", STBGlobal.getInstance().getMainActivity().isUIVisibility());

					intentMain.putExtra("MAIN_ONNEWINTENT_FRAGMENT", visibleBundle);
					context.startActivity(intentMain);
				}

				LogUtil.debug(LOGD_RESERVATION, "live");
			} else {
				//RTSP, PVR등
				//MainActivity 실행
				TransitionBundle visibleBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_LIVE_RESERVATION_NOTI);
				visibleBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", false);
				// Outside live playback, the popup also blocks normal keys and records whether the
				// app was in the foreground.
				visibleBundle.putBoolean("DATA_BOOLEAN_BLOCK_NORMAL_KEY", true);
				visibleBundle.putObject(SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM, item);
				visibleBundle.putBoolean("SKB_SMART_STB_INTENT_RESERVATION_IS_UI_VISIBLE", STBGlobal.getInstance().getMainActivity().isUIVisibility());
				visibleBundle.putBoolean("SKB_SMART_STB_INTENT_RESERVATION_IS_FOREGROUND", isForeground);

				// In the foreground the popup goes through a new intent. Otherwise the bundle is
				// handed straight to the existing MainActivity, and nothing is shown if there is
				// none.
				if(isForeground) {
					Intent intentMain = new Intent(context, MainActivity.class);
					intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					intentMain.putExtra("MAIN_ONNEWINTENT_FRAGMENT", visibleBundle);
					context.startActivity(intentMain);
				} else {
					MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
					if(mainActivity != null) {
						mainActivity.processBundle(visibleBundle);
					}
				}

				LogUtil.debug(LOGD_RESERVATION, "etc");
			}
			
		} catch (Exception e) {
			// All failures end here after printing the stack trace; the broadcast is simply
			// dropped.
			e.printStackTrace();
		}
	}
}
