/*
 * Defines the shared constants of the nudge feature and a few helpers that read them. The
 * constants cover type keys, animation timings, dp-based pixel sizes, timer delays, handler
 * message codes and the home UI menu keys. NudgeInfo uses the image-type checks and the
 * app-install check to filter server items. VodNudgeView builds on the NudgeView base and
 * NudgeViewListener and drives its animations with the timing and message-code values.
 */
package com.evtavik.google.tv.common.ui.nudge;

import android.content.Context;
import android.text.TextUtils;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NudgeConst {
	/**
	 * Type keys passed around as plain strings; VodNudgeView, for example, starts with PLAY_BAR
	 * and sends it with its navigation log.
	 */
	public @interface NUDGE_TYPE {
		String LIVE_NUDGE = "LIVE_NUDGE";
		String PLAY_BAR = "PLAY_BAR";
		String SENIOR_PLAY_BAR = "SENIOR_PLAY_BAR";
		String SPECIAL_CHANNEL = "SPECIAL_CHANNEL";
		String ZAPPING = "ZAPPING";
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface SPECIFIC_TIME_TYPE {
		String PAST = "PAST";
		String CURRENT = "CURRENT";
		String FUTURE = "FUTURE";
		String NONE = "NONE";
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface LANDING_TYPE {
		String APP = "app";
		String CHANNEL = "channel";
		String HOME = "home";
		String POPUP = "popup";
		String SYNOP = "synop";
		String TEXT = "text";
		String VOICE_SEARCH = "voice_search";
		String VOICE_NUGU = "voice_nugu";
	}

	/**
	 * VOICE is the only type kept for play-bar lists, while the other four are the ones that pass
	 * enableImageType for channel and zapping lists.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface IMG_TYPE {
		String VOICE = "voice";
		String POSTER_HEIGHT = "poster_height";
		String POSTER_WIDTH = "poster_width";
		String CLICK = "click";
		String IMAGE = "image";
	}

	public static final long ANIMATOR_TIME = 500L;	/* 애니메이션 duration */
	public static final long FADE_IN_TIME = 700L;
	public static final long FADE_OUT_TIME = 1000L;
	/**
	 * VodNudgeView posts the fade-out this long after the text fade-in starts, so the text stays
	 * fully visible for about 5000 ms before its 1000 ms fade-out.
	 */
	public static final long SHOW_GUIDE_TEXT_TIME = 5700L;	/* fadein(700ms) duration(5000ms) fadeout(1000ms) */
	public static final long MS_ONE_DELAY = 1000L;	/* 1초단위 */

	/* 이프 관련 */
	public static final String IF_NUDGE_VERSION = "5.3.2";
	public static final String IF_NUDGE_MODEL_GROUP = "STB";
	/**
	 * These pixel sizes are computed once, when the class is first loaded, and not again
	 * afterwards.
	 */
	public static final int VOD_NUDGE_LOCATION_Y = AndroidUtil.changeDP2Pixel(395.5f);
	public static final int VOD_NUDGE_MIC_ICON_WIDTH = AndroidUtil.changeDP2Pixel(28.5f);
	public static final int VOD_NUDGE_HEIGHT = AndroidUtil.changeDP2Pixel(23.5f);
	public static final int VOD_NUDGE_ETC_WIDTH = AndroidUtil.changeDP2Pixel(38);
	public static final int VOD_NUDGE_RIGHT_MARGIN = AndroidUtil.changeDP2Pixel(50);

	/* 타이머 처리 */
	public static final long NUDGE_SERVER_REQUEST_DELAY = 4 * 60 * 60 * 1000L;	// 4Hour(마지막 업데이트 이후 다음 업데이트 시간)
	public static final long RESERVE_SPECIFIC_NUDGE_TIMER_MINUTE = 1 * 60 * 1000L;	// 1분

	/**
	 * Message codes for VodNudgeView's animation handler; they only need to differ from each other
	 * inside that handler.
	 */
	public final static int VOD_NUDGE_FADE_IN = 12012;		// VOD넛지 fade in animation
	public final static int VOD_NUDGE_FADE_OUT = 12013;		// VOD넛지 fade out animation
	public final static int VOD_NUDGE_ROOT_GONE = 12014;		// VOD넛지 전체 gone 처리

	/* nudge 홈UI 표시타입 */
	public static String NUDGE_HOME_UI_GUIDE_TYPES = "menu001,menu006,menu009,menu014";

	/**
	 * VodNudgeView calls availableNudgeUi before every show and stops when it returns false.
	 */
	public interface NudgeViewListener {
		boolean availableNudgeUi();
		void showNudgeView();
		void hideNudgeDelay(String item);
	}

	/**
	 * Base view for a nudge; VodNudgeView is one implementation.
	 */
	public abstract static class NudgeView extends ConstraintLayout {
		public NudgeView(Context context) {
			super(context);
		}

		public abstract void showNudge(ResponseNUDGE_001.NudgeItem nudgeItem, String liveCurrentAppId);
		public abstract int setNudgeTxt(String text);
		public abstract void resetNudgeUi();
		public abstract boolean isNudgeShowing();
		public abstract void clickNudge(boolean isClick);
	}

	/**
	 * 허용된 이미지 타입인지 확인
	 * poster_width / poster_height / click / image
	 * */
	public static boolean enableImageType(String imgType) {
		// Exact, case-sensitive match with the constant on the left, so a null imgType returns
		// false.
		return NudgeConst.IMG_TYPE.CLICK.equals(imgType)
				|| NudgeConst.IMG_TYPE.IMAGE.equals(imgType)
				|| NudgeConst.IMG_TYPE.POSTER_WIDTH.equals(imgType)
				|| NudgeConst.IMG_TYPE.POSTER_HEIGHT.equals(imgType);
	}

	public static boolean isPlayBarImgType(String imgType) {
		// Case-insensitive, so "VOICE" or "Voice" pass, and null returns false.
		return NudgeConst.IMG_TYPE.VOICE.equalsIgnoreCase(imgType);
	}

	/**
	 * 콤마로 구분된 두 값 중 두번째 값
	 * @param msg 콤마로 구분된 문자열
	 * */
	public static String getLiveDelay(String msg) {
		if (TextUtils.isEmpty(msg))
			return "";

		// For "5,10" this returns "10"; "5", "5,10,15" and "5," all give "", because split drops
		// trailing empty parts and "5," becomes one element.
		String[] list = msg.split(",");
		if (list.length == 2)
			return list[1];

		return "";
	}

	public static String getLiveDisplaySec(String msg) {
		if (TextUtils.isEmpty(msg))
			return "";

		String[] list = msg.split(",");
		// Same split as getLiveDelay, but takes the first value, so "5,10" gives "5".
		if (list.length == 2)
			return list[0];

		return "";
	}

	/**
	 * 앱 다운로드 여부 확인
	 * @param vasId 해당 앱 vasid
	 * */
	public static boolean downloadedApp(String vasId) {
		// An app counts as installed when TvAppManager, obtained with the main activity from
		// STBGlobal, returns an item for vasId.
		TvAppManager tvAppManager = TvAppManager.getInstance(STBGlobal.getInstance().getMainActivity());
		return tvAppManager.getApplicationItem(vasId) != null;
	}
}
