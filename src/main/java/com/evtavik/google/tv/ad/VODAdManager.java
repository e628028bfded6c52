/*
 * Plays video ads around VOD and fast-channel playback: it requests a slot's ad list from the ad
 * server, plays the items one by one through the player control, overlays loading, postroll,
 * midroll and countdown views on the shared layout, and posts tracking logs. loadVODPromotion
 * resets the state, sends the request and reports back through OnVODPromotionLoadEvent.
 * startVODPromotion then reads the stored list and advances a cursor on each call, so it finds
 * nothing to play until a load has stored a list. All state sits in one lazily created instance
 * holding the response, the cursor, the current item and the overlay views, so loads for different
 * slots overwrite one another. While an item plays, an observer on the red and previous-rewind
 * keys turns the shortcut overlay into a channel change, a synopsis jump or a commerce-channel
 * launch. Three main-looper handlers drive the shortcut rolling, its hold timeout and the
 * countdown fade.
 */
package com.evtavik.google.tv.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.imageloader.ImageRequest;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TextUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ads.ADSEnum;
import com.evtavik.google.tv.server.ads.ADSManager;
import com.evtavik.google.tv.server.ads.DownloadPauseAd;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.msp.request.RequestMSP_001;
import com.evtavik.navigator.networklib.service.msp.request.RequestMSP_002;
import com.evtavik.navigator.networklib.service.msp.response.ResponseMSP_001;

import java.util.ArrayList;
import java.util.Date;

/**
 * VOD 광고 (Preroll, Midroll, Postroll, Pause) 관리
 */
public final class VODAdManager extends BaseAdManager implements KeyEventObservable.KeyEventObserver {

	private static final String LOGD = "VODAdManager";

	/**
	 * Single shared instance; it stays null until the three-argument getInstance runs, and the
	 * no-argument getInstance returns it as is.
	 */
	private static VODAdManager mVODAdManager = null;

	/**
	 * Synopsis of the content whose ads were last loaded; set in loadVODPromotion and cleared by
	 * resetData. It feeds the loading title, the preroll clean-time key and the episode ID sent on
	 * a commerce launch.
	 */
	private SynopsisInfo mCurrentSynopsis;

    /**
     * Set when startVODPromotion runs past the end of a preroll list (not on replay);
     * setPrerollCleanTime consumes it to stamp the clean-time map, and loading a preroll clears
     * it.
     */
    private boolean mPrerollCompleted;

	/**
	 * Countdown threshold in seconds, used when the server sends a negative countdown_sec.
	 */
	private static final int AD_COUNT_NORMAL_TIME = 30;
	/**
	 * Once the remaining seconds reach this value or less, the loading or postroll overlay starts
	 * fading out.
	 */
	private static final int AD_COUNT_FADE_TIME = 3;

	/**
	 * Remaining ad time, built by initAdCount as the sum of item durations and reduced by
	 * showPlayPreparing and showPostrollGuide; it is divided by 1000 to get the seconds shown.
	 */
	private int mAdTotal;

	/**
	 * Chooses the trailer title over the normal title in the loading overlay; resetData and
	 * clearVODPromotionFlag set it back to false.
	 */
	private boolean mIsPreview = false;

	// PLAY Loading 시 광고 디스플레이
	private boolean mDoesPlayLoadingAd = false;

	/** 노출할 광고 목록 인덱스 */
	private int mAdIndex = 0;

	/**
	 * Ad item now on screen; key handling, start/end logs, shortcut-hit logs and navigation logs
	 * all read it and do nothing while it is null.
	 */
	private ResponseMSP_001.AdInfo mCurrentInfo;

	/** RED KEY 를 눌렀는지 유무 */
	private boolean mIsPressKey = false;

	/**
	 * Turns the pause-ad wait check in loadVODPromotion on or off.
	 */
	private boolean mCheckHiddenRetryLogic = true;
	/**
	 * Set by loadVODPromotion after it lets a pause-ad request through; while it stays set,
	 * further pause requests within PAUSE_AD_WAITING_MILLISECOND of mLastFrameStartTime are
	 * refused until setContentReset(false) clears it.
	 */
	private boolean mIsContentReset;

	/**
	 * Elapsed-realtime stamp supplied through setLastFrameStartTime; loadVODPromotion compares it
	 * against SystemClock.elapsedRealtime, so it must come from the same clock.
	 */
	private long mLastFrameStartTime = 0;

	/* Preroll 재생 완료 시각 (키: 에피소드/시리즈 ID) */
	private LruCache<String, Long> mPlaytimeMap = new LruCache<>(100);

	/**
	 * Text returned by getAdItemNoList; resetData empties it on every load.
	 */
	private StringBuilder mAdItemNoListBuilder = new StringBuilder();

    /**
     * Loading overlay for a preroll; it is created on the first showPlayPreparing call and reused
     * on later ones until hidePlayPreparing removes it.
     */
    private PlayPrepareViewItem mPlayPrepareViewItem;
	/**
	 * One slot holds both the midroll start notice and the midroll end countdown, so showing one
	 * replaces or reuses the other.
	 */
	private PlayPrepareViewItem mPlayMidrollViewItem;
	private PlayPrepareViewItem mPlayPostrollViewItem;

	/** 광고 목록 */
	private ArrayList<ResponseMSP_001.AdInfo> mAdInfoList;


	/**
	 * Whole server response from the last load; isMidAd, isEndingAd, isPauseAd and the time
	 * getters read their flags from it, and resetData clears it.
	 */
	private ResponseMSP_001 mAdInfo;

	/**
	 * Pause-ad download job kept so that requestCancel can stop it.
	 */
	private DownloadPauseAd mPauseAdManager;

	/** 기본메시지(레드액션)를 보여줘야 하는 경우 */
	private boolean mIsAdDefaultDsc;

	/** 카운트다운 노출 기준 시간(초) */
	private int mAdCountTime;

	/** Preroll 재생 완료 후 다시 노출하지 않는 시간 */
	private static final int PREROLL_CLEAN_TIME = 1000 * 60 * 10;

	/**
	 * Timeout handed to the pause-ad download as a string, in milliseconds.
	 */
	private static final String PAUSE_AD_TIMEOUT_MILLISECOND = "3000";
	private static final int PAUSE_AD_RETRY = 1;
	/**
	 * Five minutes (300000 ms): the window after the last frame start during which a repeat
	 * pause-ad request is skipped.
	 */
	private static final int PAUSE_AD_WAITING_MILLISECOND = 300000;

	/**
	 * Tracking ID and log type of one event sent by sendLogAd.
	 */
	private static class LogItem {
		public String trackingID;
		public String logType;
	}

	/**
	 * Which key action the current item's shortcut triggers; onKeyEvent switches on it, and only
	 * the synopsis, channel-jumping and last entries have a branch there.
	 */
	private enum eVODPromotionNoticeType {
		PROMOTION_VOD_NOTICE_NONE,
		PROMOTION_VOD_NOTICE_CONTENT_POPUP,
		PROMOTION_VOD_NOTICE_CHANNEL_JUMPING,
		PROMOTION_VOD_NOTICE_AD_POPUP,
		PROMOTION_VOD_NOTICE_EVENT_POPUP,
		PROMOTION_VOD_SYNOPSIS,
		PROMOTION_VOD_STOA_JUMP,
	}

	/**
	 * Set by showTriggerMenu for each item; it stays NONE when the click type is unknown or the
	 * landing channel is empty.
	 */
	private eVODPromotionNoticeType mVODPromotionNoticeType = eVODPromotionNoticeType.PROMOTION_VOD_NOTICE_NONE;

	private ImageView mTriggerImageView;

	/**
	 * Callback for loadVODPromotion. Loaded is fired even when ads are disabled, skipped or the
	 * request fails; Failed is fired only when a pause ad is refused within the wait window.
	 */
	public interface OnVODPromotionLoadEvent {
		void onVODPromotionLoaded(String adType);
		void onVODPromotionFailed();
	}

	/**
	 * Message codes for mShortcutHandler: one swaps the two trigger layouts, the other schedules
	 * the next swap.
	 */
	private final int MSG_WHAT_SHORT_CUT_ROLLING_ALPHA = 1001;
	private final int MSG_WHAT_SHORT_CUT_ROLLING = 1002;

	/**
	 * Shortcut overlay now attached to the layout, in either its default or its dynamic form;
	 * hideShortcut removes it and sets this to null.
	 */
	private ConstraintLayout mShortcutView;
	private TriggerViewItem mShortcutDynamicView;

	/**
	 * Runs the rolling of the dynamic trigger: each ROLLING message queues an alpha swap 400 ms
	 * before the next ROLLING message, so the swap repeats every interval until the hold handler
	 * or hideShortcut clears the queue.
	 */
	private final Handler mShortcutHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// hideShortcut sets the dynamic view to null, so a message already posted finds
			// nothing and does nothing.
			if (mShortcutDynamicView == null) {
				return;
			}

			ConstraintLayout defaultLayout = mShortcutDynamicView.defaultLayout;
			ConstraintLayout textLayout = mShortcutDynamicView.textLayout;
			// Swaps whichever layout is at full alpha with the other one; if neither is at exactly
			// 1.0, for example while an animation is running, the message does nothing.
			if (msg.what == MSG_WHAT_SHORT_CUT_ROLLING_ALPHA) {
				if (defaultLayout.getAlpha() == 1.0f) {
					createAlphaAnimation(1, 0, defaultLayout);
					createAlphaAnimation(0, 1, textLayout);
				} else if (textLayout.getAlpha() == 1.0f) {
					createAlphaAnimation(0, 1, defaultLayout);
					createAlphaAnimation(1, 0, textLayout);
				}
			} else if (msg.what == MSG_WHAT_SHORT_CUT_ROLLING && msg.obj instanceof Integer) {
				// For an interval of 3 seconds, the next swap is queued at 2600 ms and the next
				// ROLLING at 3000 ms, so every swap finishes as its interval ends.
				int seconds = (int) msg.obj;
				long delayTime = seconds * 1000L;
				// 알파 애니메이션(400 msec)을 롤링 시점보다 먼저 시작함
				mShortcutHandler.sendEmptyMessageDelayed(MSG_WHAT_SHORT_CUT_ROLLING_ALPHA, delayTime - 400);

				// A new Message is built for each round because the message being handled is still
				// in use by the looper.
				Message next = new Message();
				next.what = MSG_WHAT_SHORT_CUT_ROLLING;
				next.obj = seconds;

				mShortcutHandler.sendMessageDelayed(next, delayTime);
			}
		}
	};

	/**
	 * Fires once after the hold time set in showShortcut and stops the rolling, which leaves
	 * whichever layout is visible at that moment on screen.
	 */
	private Handler mShortcutHoldHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 롤링 동작 취소
			LogUtil.info(LOGD, "mShortcutHoldHandler hold time");
			mShortcutHandler.removeCallbacksAndMessages(null);
		}
	};

	/**
	 * Fades an overlay out by lowering its alpha 0.02 every 50 ms until it reaches 0; from full
	 * alpha that takes 50 steps, about 2.5 seconds. The show methods check hasMessages(0) so that
	 * only one fade loop runs.
	 */
	private final Handler mFadeOutHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof PlayPrepareViewItem) {
				PlayPrepareViewItem data = (PlayPrepareViewItem) msg.obj;
				float alpha = data.rootLayout.getAlpha();
				float newAlpha = alpha - 0.02f;
				data.rootLayout.setAlpha(newAlpha);
				// The loop stops at the first step whose alpha is 0 or less, and the view stays
				// attached until a hide method removes it.
				if (newAlpha > 0) {
					Message nextMessage = mFadeOutHandler.obtainMessage();
					nextMessage.what = 0;
					nextMessage.obj = data;

					mFadeOutHandler.sendMessageDelayed(nextMessage, 50);
				}
			}
		}
	};

	/**
	 * Added while an item plays; when the audio mode changes to 0, 2 or 3 it sends the end log,
	 * which sendVODPromotionLog skips unless a start log was sent first.
	 */
	private UIControlManager.AudioModeChangeListener mAudioModeChangeListener =
			audioMode -> {
				LogUtil.info(LOGD, "onAudioModeChangeListener() audioMode : " + audioMode);

				if (audioMode == 0
						|| audioMode == 2
						|| audioMode == 3) {
					sendVODPromotionLog("60");
				}
			};

	/**
	 * The two layouts of the dynamic shortcut that the rolling alternates between.
	 */
	private class TriggerViewItem {
		ConstraintLayout defaultLayout;
		ConstraintLayout textLayout;
	}

	/**
	 * Private so that the static getInstance methods are the only way to create the instance.
	 */
	private VODAdManager() {
		super();

		LogUtil.info(LOGD, "VODAdManager() called. create constructor");
	}

	/**
	 * Fades target from alpha to t over 400 ms with an accelerating curve. A view animation does
	 * not change the view's real alpha, so the end listener sets t on the view to keep the result;
	 * this is also what lets the rolling handler tell which layout is visible.
	 */
	private void createAlphaAnimation(long alpha, long t, View target) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, t);	// 마지막은 작을 수록 투명함.
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		alphaAnimation.setDuration(400);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (target != null) {
					target.setAlpha(t);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		if (target != null) {
			target.startAnimation(alphaAnimation);
		}
	}

	/**
	 * VODAdManager 인스턴스를 얻음
	 *
	 * @return VODAdManager
	 */
	public static VODAdManager getInstance() {
		return mVODAdManager;
	}

	/**
	 * Creates the instance on the first call and sets the player control only then; the activity
	 * and the overlay layout are replaced on every call, so later overlays go into the newest
	 * layout.
	 */
	public static VODAdManager getInstance(Activity activity, PromotionPlayerControll controll, ViewGroup viewGroup) {
		if (mVODAdManager == null) {
			mVODAdManager = new VODAdManager();
			mVODAdManager.setPlayerControll(controll);
		}

		mVODAdManager.setActivity(activity);
		mVODAdManager.setLayout(viewGroup);

		return mVODAdManager;
	}

    /**
     * Clears the load state and the cursor like resetData, but keeps mCurrentSynopsis and the
     * item-number text.
     */
    public void clearVODPromotionFlag() {
        mDoesPlayLoadingAd = false;
        mIsPreview = false;
        mAdIndex = 0;
        mAdInfo = null;
        mAdInfoList = null;
        mCurrentInfo = null;
    }

	/**
	 * 광고 정보를 요청 한다.
	 *
	 * @param adType
	 * 	광고타입 (VOD Preroll(btv/vod-preroll), Postroll(btv/vod-postroll), Pause(btv/vod-pause)) <br>
	 * @param seamlessType
	 * 	요청 타입<br>
	 * @param curPlayTime
	 * 	현재 컨텐츠의 재생 위치 (second) <br>
	 * @param contentData
	 * 	컨텐츠 정보 <br>
	 * @param loadEvent
	 * 	로드 결과 콜백<br>
	 */
    public void loadVODPromotion(String adType, String seamlessType, int curPlayTime, VODContentInfo contentData, OnVODPromotionLoadEvent loadEvent) {
		// Disabled ads, and midrolls or postrolls while ads are unavailable, still report Loaded
		// so that playback goes on. Missing content data returns without any callback. For a
		// postroll, the ending flag comes from the previous response, so a postroll is requested
		// only if the last loaded response set ending_yn to Y.
		LogUtil.debug(LOGD, "loadVODPromotion() type : " + adType);

		// The disabled path resets the data before reporting, so a stale list from an earlier load
		// cannot be started afterwards.
		if (STBAPIManager.getInstance().getDisableAdvertisement()) {
			LogUtil.debug(LOGD, "loadVODPromotion() ignore. disableAd!");

			resetData();

			if (loadEvent != null) {
				loadEvent.onVODPromotionLoaded(adType);
			}
			return;
		}

		boolean isPreRoll = false;
		boolean isMidRoll =  false;

		if ("btv/vod-preroll".equals(adType) || "btv/fast-preroll".equals(adType)) {
			isPreRoll = true;
		}

		if ("btv/vod-midroll".equals(adType) || "btv/fast-midroll".equals(adType)) {
			isMidRoll = true;
		}

		boolean isPostRoll = false;
		if ("btv/vod-postroll".equals(adType) || "btv/fast-postroll".equals(adType)) {
			isPostRoll = true;
		}

		// Preroll and pause are not held back here; the overlay methods check isAvailableAd again
		// when they draw.
		if (!isAvailableAd() && (isMidRoll || isPostRoll)) {
			LogUtil.debug(LOGD, "loadVODPromotion() ignore. isAvailableAd is false");

			if (loadEvent != null) {
				loadEvent.onVODPromotionLoaded(adType);
			}

			return;
		}

        if (contentData == null || contentData.synopsis == null || contentData.paymentInfo == null) {
            LogUtil.debug(LOGD, "loadVODPromotion() synopsis or purchase is null");
            return;
        }

		/** 일시정지 광고 재요청 대기 시간 체크 */
		if (mCheckHiddenRetryLogic && "btv/vod-pause".equals(adType)) {
			// Example: once a pause ad has been let through, a second pause request made 120
			// seconds after the last frame start fails, while one made 301 seconds after is let
			// through, unless setContentReset(false) ran in between.
			if (mIsContentReset && SystemClock.elapsedRealtime() - mLastFrameStartTime <= PAUSE_AD_WAITING_MILLISECOND) {
				LogUtil.debug(LOGD, "Pause Ad SKIP");

				if (loadEvent != null)
					loadEvent.onVODPromotionFailed();
				return;
			}
			mIsContentReset = true;
		}

		// Must be read before resetData, which sets mAdInfo to null and would make the ending flag
		// always false.
		boolean isEndNowPlayingContent = isEndingAd();

		resetData();

		mCurrentSynopsis = contentData.synopsis;

		String content_id = contentData.paymentInfo.contentId;
		String product_id = contentData.paymentInfo.productId;
		boolean is_free = mCurrentSynopsis.isFree;
		String media_playtime = mCurrentSynopsis.playTime;

		if (isPostRoll) {
			LogUtil.debug(LOGD, "loadVODPromotion() isEndingAd : " + isEndNowPlayingContent);

			if (isEndNowPlayingContent == false) {
				// Reports Loaded with an empty list, so startVODPromotion for this postroll
				// returns false.
				loadEvent.onVODPromotionLoaded(adType);

				return;
			}
		} else if (isPreRoll) {
            // A new preroll load clears the completion flag, so an earlier completion cannot be
            // stamped for this content.
            mPrerollCompleted = false;
        }

		String curTime = "0";
		try {
			curTime = String.valueOf(curPlayTime);
		} catch (Exception ignore) {
		}

		// The request goes out asynchronously; the list, the countdown and the callback are all
		// set in loadAdInfo's response handler.
		loadAdInfo(adType,  seamlessType, content_id, is_free, mCurrentSynopsis.rating, media_playtime, curTime, mCurrentSynopsis.isPreView, product_id, loadEvent);
	}

	/**
	 * Clears everything tied to one load, including the synopsis; the overlay views and
	 * mPrerollCompleted are left untouched.
	 */
	private void resetData() {
		mDoesPlayLoadingAd = false;
		mCurrentSynopsis = null;
		mIsPreview = false;
		mAdIndex = 0;
		mAdInfo = null;
		mAdInfoList = null;
		mCurrentInfo = null;
		mAdItemNoListBuilder.setLength(0);
	}

	/**
	 * 광고를 시작할 때 호출한다.
	 * @return
	 * 	광고노출 유무
	 */
	public boolean startVODPromotion(String adType) {
		// Same as the two-argument form with isReplay false, so running past the end of a preroll
		// list marks it completed.
		return startVODPromotion(adType, false);
	}

	/**
	 * Plays the next item in the loaded list. It returns false when the list is empty, the cursor
	 * is past the end, the preroll clean time is still running, or the item has no media file; in
	 * every other case it returns true, even when setting up the shortcut throws.
	 */
	public boolean startVODPromotion(String adType, boolean isReplay) {
		LogUtil.info(LOGD, "startVODPromotion() type : " + adType);

		// Cleared first so that logs and key presses never act on the previous item when this call
		// ends up playing nothing.
		mCurrentInfo = null;

		if (AndroidUtil.isListEmpty(mAdInfoList)) {
			return false;
		}

		boolean isPreRoll = false;
		if ("btv/vod-preroll".equals(adType) || "btv/fast-preroll".equals(adType)) {
			isPreRoll = true;
		}

		boolean isMidRoll = false;
		if ("btv/vod-midroll".equals(adType) || "btv/fast-midroll".equals(adType)) {
			isMidRoll = true;
		}

		boolean isPostRoll = false;
		if ("btv/vod-postroll".equals(adType) || "btv/fast-postroll".equals(adType)) {
			isPostRoll = true;
		}

		// Example: with two items, the third call finds index 2 and returns false; for a preroll
		// that is not a replay, this marks the preroll as complete for setPrerollCleanTime.
		if (mAdIndex >= mAdInfoList.size()) {
		    if (isPreRoll && !isReplay) {
		        mPrerollCompleted  = true;
            }

			return false;
		}

        if (isPreRoll && mCurrentSynopsis != null) {
            // Key for the clean-time map: the episode ID when the synopsis is a series, otherwise
            // the series ID. setPrerollCleanTime must build the same key.
            String code = mCurrentSynopsis.isSeries ? mCurrentSynopsis.episodeID : mCurrentSynopsis.seriesID;
            Long lastPlaytime = mPlaytimeMap.get(code);

            LogUtil.info(LOGD, "startVODPromotion() PlaytimeMap : " + mPlaytimeMap);

            if (lastPlaytime != null) {
                LogUtil.info(LOGD, "startVODPromotion() lastPlaytime : " + lastPlaytime + ", lastPlaytime + PREROLL_CLEAN_TIME = " + changeTimeLog(lastPlaytime + PREROLL_CLEAN_TIME) + ", check : " + (lastPlaytime + PREROLL_CLEAN_TIME >= System.currentTimeMillis()));
            } else {
                LogUtil.info(LOGD, "startVODPromotion() lastPlayTime is null");
            }

            // Example: a preroll completed at time T is skipped at T + 9 minutes, since T + 600000
            // is still later than now, and plays again after T + 10 minutes. The check uses
            // wall-clock time, so changing the device clock moves the window.
            if (lastPlaytime != null && lastPlaytime + PREROLL_CLEAN_TIME >= System.currentTimeMillis()) {
                LogUtil.info(LOGD, "startVODPromotion() preroll clean time. last playtime : " + changeTimeLog(lastPlaytime));
                return false;
            }
        }

		// The cursor moves on before the item is checked, so a null item or one without media is
		// skipped for good, and the next call tries the item after it.
		ResponseMSP_001.AdInfo curAdInfo = mAdInfoList.get(mAdIndex++);

		if (curAdInfo == null || curAdInfo.media_file == null) {
			LogUtil.info(LOGD, "startVODPromotion() is null or media_file is null.");

			return false;
		}

		mCurrentInfo = curAdInfo;

		String playURI = mCurrentInfo.media_file;
		LogUtil.debug(LOGD, "startVODPromotion() playURI : " + playURI);

		// The countdown overlay is drawn once with nothing consumed yet; the caller keeps it
		// current by calling the show method again with the time played.
		if (isPreRoll) {
			showPlayPreparing(0);
		} else if (isPostRoll) {
			showPostrollGuide(0);
		}

		// The ad starts playing before the shortcut is set up, so an exception in the steps below
		// does not stop playback.
		getPlayerControll().PlayPromotion(playURI, ePromotionPlayType.RESOURCE_STREAMING);

		try {
			hideShortcut();
			hideTrigger();

			// Both key observers are removed before showTriggerMenu adds them back, so each item
			// starts with no key handling and gets it only for a link type that supports it.
			KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PREV_REWIND, this);
			KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.RED, this);
			UIControlManager.getInstance((BaseController) getActivity()).addAudioModeChangeListener(mAudioModeChangeListener);
			// Midroll items get no shortcut.
			if (!ADSEnum.SlotType.MID.getCode().equalsIgnoreCase(mCurrentInfo.ad_type))
				showTriggerMenu(mCurrentInfo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
	        LogUtil.error(LOGD, "startVODPromotion() Exception : " + e.toString());
		}

		return true;
	}

	/**
	 * Returns the item-number text, which resetData empties on each load.
	 */
	public String getAdItemNoList() {
		return mAdItemNoListBuilder.toString();
	}

	/**
	 * 광고를 종료할 때 호출한다.
	 */
	public void endVODPromotion() {
		LogUtil.info(LOGD, "endVODPromotion()");

		// Sends the end log before the observers and views are removed; sendVODPromotionLog skips
		// it if no start log was sent.
		sendVODPromotionLog("60");

		KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PREV_REWIND, this);
		KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.RED, this);
		UIControlManager.getInstance((BaseController) getActivity()).removeAudioModeChangeListener(mAudioModeChangeListener);
		hidePlayPreparing();
		hidePlayPostroll();
		hideShortcut();
		hideTrigger();
	}

	/**
	 * Handles the red and previous-rewind keys while an item shows a shortcut; it does nothing
	 * when the main UI is visible or no item is current. The channel and synopsis branches mark
	 * the key as handled, while the last branch leaves the bundle untouched.
	 */
	@Override
	public void onKeyEvent(KeyEventBundle bundle) {
		if (KeyEventBundle.eKeyEventType.PREV_REWIND.equals(bundle.getKeyEventType()) ||
				KeyEventBundle.eKeyEventType.RED.equals(bundle.getKeyEventType())) {
			if (getActivity() != null && getActivity() instanceof MainActivity
					&& ((MainActivity)getActivity()).isUIVisibility()) {
				LogUtil.info(LOGD, "UIVisibility is true");
				return;
			}

			LogUtil.debug(LOGD, "onKeyEvent() mVODPromotionNoticeType : " + mVODPromotionNoticeType);

			if (mCurrentInfo == null) {
				LogUtil.debug(LOGD, "onKeyEvent() mCurrentInfo is null");

				return;
			}

			String landingSidValue = getLandingChSid(mCurrentInfo);
			// The landing value may list several service IDs; only the first one that matches a
			// known channel is used, and null means none match.
			String sidString = getValidSid(landingSidValue);

			LogUtil.debug(LOGD, "onKeyEvent() mCurrentInfo.click_type : " + mCurrentInfo.click_type
					+ ", landingSidValue : " + landingSidValue + ", sidString : " + sidString);

			switch(mVODPromotionNoticeType) {
				case PROMOTION_VOD_NOTICE_CHANNEL_JUMPING:
					bundle.setAlreadyProcess(true);
					// The hit is logged even when no valid channel is found and nothing else
					// happens.
					sendLogShortcutHit();

					if (sidString != null) {
						final MainActivity activity = (MainActivity) getActivity();
						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putString("DATA_STRING_SERVICE_ID", sidString);
						playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);

						activity.processBundle(playBundle);
					}
					break;

				case PROMOTION_VOD_SYNOPSIS: {
					// Only the first press counts; a later press is ignored until showTriggerMenu
					// resets the flag for the next item.
					if (mIsPressKey) {
						return;
					}

					hideShortcut();

					mIsPressKey = true;
					bundle.setAlreadyProcess(true);

					sendLogShortcutHit();

					final SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.synopsis);
					sendIfNext301.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
					// The item's click_value is sent as the episode resolution ID for the synopsis
					// search.
					sendIfNext301.setEpsd_rslu_id(mCurrentInfo.click_value);
					sendIfNext301.setSeeingPath(SSMEnumData.eSeeingPathType.RED_SHORTCUT_ICON);
					sendIfNext301.setTseq_orgnz_yn("Y");

					SendInterfaceManager.getInstance().moveWebAppMenu(sendIfNext301);

					break;
				}

				case PROMOTION_VOD_STOA_JUMP:
					LogUtil.info(LOGD, "onKeyEvent() landing data: " + sidString + ", " + mCurrentInfo.landing_menu);

					// Without a valid channel the key is left for other observers and nothing is
					// logged.
					if (sidString == null) {
						return;
					} else {
						try {
							final MainActivity activity = (MainActivity) getActivity();
							PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
							playBundle.putString("DATA_STRING_SERVICE_ID", sidString);
							playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
							// These extra flags tell the live player to open the commerce menu on
							// arrival; the menu ID and the episode ID are added only when present.
							playBundle.putBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", true);

							if (!TextUtils.isEmpty(mCurrentInfo.landing_menu)) {
								playBundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID", mCurrentInfo.landing_menu);
							}

							if (mCurrentSynopsis != null)
								playBundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID", mCurrentSynopsis.episodeID);

							VODContentInfo vodContentInfo = PlayerManager.getInstance(activity).getCurVODInfo();
							if (vodContentInfo != null && vodContentInfo.seeingPath != null) {
								playBundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_SEEING_PATH", vodContentInfo.seeingPath.getCode());
							}

							/* 채널 이동 중 안내 노출 */
							playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
							playBundle.putBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", true);

							// The toast is posted to the UI thread because key events may arrive
							// on another thread; it stays up for 5000 ms.
							activity.runOnUiThread(() -> {
								AndroidUtil.showToast(
										activity,
										"선택하신 서비스로 이동 중 입니다. 잠시만 기다려 주세요.",
										5000
								);
							});

							sendLogShortcutHit();

							// The hit is logged before the channel change, so the log still reads
							// the current item.
							activity.processBundle(playBundle);

						} catch (Exception e) {
						    e.printStackTrace();
						}
					}
					break;

			}
		}
	}

	/**
	 * Splits the value on ':' and returns the first entry that parses as an int other than -1 and
	 * matches a channel from TVSManager. Example: for "x:101:205" it skips "x", returns "101" if
	 * that channel exists, and otherwise tries "205". Empty input gives null.
	 */
	private String getValidSid(String value) {

		LogUtil.info(LOGD, "getValidSid() " + value);

		String sidValue = null;

		if (!TextUtils.isEmpty(value)) {
			String[] values = value.split(":");

			for (int i = 0; i < values.length; i++) {
				String sid = values[i];

				// An entry that does not parse gets -1 from the default; a literal "-1" is skipped
				// the same way.
				int intSid = AndroidUtil.getIntValue(sid, -1);
				if (intSid == -1) {
					continue;
				}

				// 비어 있지 않고, SID 존재 할 때
				if (TVSManager.getInstance().getChannelInfoByServiceId(intSid) != null) {
					sidValue = sid;

					break;
				}
			}
		}
		LogUtil.info(LOGD, "getValidSid() result : " + sidValue);

		return sidValue;
	}

	/**
	 * The comparison ignores case, and the method gives false before any response has been stored;
	 * the two checks below work the same way.
	 */
	public boolean isMidAd() {
		if (mAdInfo != null) {
			return "Y".equalsIgnoreCase(mAdInfo.mid_yn);
		} else {
			return false;
		}
	}

	public boolean isEndingAd() {
		if (mAdInfo != null) {
			return "Y".equalsIgnoreCase(mAdInfo.ending_yn);
		} else {
			return false;
		}
	}

	public boolean isPauseAd() {
		if (mAdInfo != null) {
			return "Y".equalsIgnoreCase(mAdInfo.pause_yn);
		} else {
			return false;
		}
	}

	public boolean hasAdList() {
		return !AndroidUtil.isListEmpty(mAdInfoList);
	}

	public int getCurrentIndex() {
		return mAdIndex;
	}

	public ResponseMSP_001 getAdInfo() {
		return mAdInfo;
	}

	public ArrayList<ResponseMSP_001.AdInfo> getAdList() {
		return mAdInfoList;
	}

	/**
	 * Read from the last response as an int, with 0 when there is no response or getIntValue falls
	 * back to its default; display and rollback time follow the same rule.
	 */
	public int getNextCallTime() {
		if (mAdInfo != null) {
			return AndroidUtil.getIntValue(mAdInfo.next_call_time, 0);
		} else {
			return 0;
		}
	}

	public int getDisplayTime() {
		if (mAdInfo != null) {
			return AndroidUtil.getIntValue(mAdInfo.disp_time, 0);
		} else {
			return 0;
		}
	}

	public int getRollbackTime() {
		if (mAdInfo != null) {
			return AndroidUtil.getIntValue(mAdInfo.rollback_time, 0);
		} else {
			return 0;
		}
	}

	/**
	 * Picks the shortcut and key handling for an item from its click_type. A synopsis jump always
	 * shows the shortcut; channel jumping and the last branch need a non-empty landing value. Any
	 * other type leaves the notice type at NONE and adds no key observers.
	 */
	private void showTriggerMenu(final ResponseMSP_001.AdInfo adInfo) throws Exception {
		hideShortcut();
		hideTrigger();

		// Reset before the checks so that an item without a shortcut cannot act on the previous
		// item's action or press guard.
		mVODPromotionNoticeType = eVODPromotionNoticeType.PROMOTION_VOD_NOTICE_NONE;
		mIsPressKey = false;

		if (adInfo != null && adInfo.media_file != null) {
			LogUtil.debug(LOGD, "showTriggerMenu() adInfo.click_type : " + adInfo.click_type);

			if (ADSEnum.AdLinkTypeVOD.SYNOPSIS_JUMP.getCode().equalsIgnoreCase(adInfo.click_type)) {
				showShortcut(adInfo);

				mVODPromotionNoticeType = eVODPromotionNoticeType.PROMOTION_VOD_SYNOPSIS;

				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_REWIND, this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.RED, this);

			} else if (ADSEnum.AdLinkTypeVOD.CHANNEL_JUMPING.getCode().equalsIgnoreCase(adInfo.click_type)) {

				// This checks only that the landing value is not empty; which channel it is gets
				// checked in onKeyEvent at press time.
				final boolean enableLandingChData = isEnableLandingCh(adInfo);

				if (enableLandingChData) {
					showShortcut(adInfo);

					mVODPromotionNoticeType = eVODPromotionNoticeType.PROMOTION_VOD_NOTICE_CHANNEL_JUMPING;

					KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_REWIND, this);
					KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.RED, this);
				} else {
					LogUtil.debug(LOGD, "showTriggerMenu() adInfo.click_type : " + adInfo.click_type + ", enableLandingChData is empty");
				}
			} else if (ADSEnum.AdLinkTypeVOD.STOA_JUMP.getCode().equalsIgnoreCase(adInfo.click_type)) {
				final boolean enableLandingChData = isEnableLandingCh(adInfo);

				if (enableLandingChData) {
					showShortcut(adInfo);

					mVODPromotionNoticeType = eVODPromotionNoticeType.PROMOTION_VOD_STOA_JUMP;

					KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_REWIND, this);
					KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.RED, this);
				} else {
					LogUtil.debug(LOGD, "showTriggerMenu() adInfo.click_type : " + adInfo.click_type + ", enableLandingChData is empty");
				}
			}
		}
	}

	/**
	 * 광고 LOG: 광고가 시작, 종료 되었을 때 호출한다.
	 * @param vodPromotionLogType
	 */
	public void sendVODPromotionLog(String vodPromotionLogType) {
        // Type "0" is the start log and is skipped while the audio mode is 0, 2 or 3. Type "60" is
        // the end log and goes out only after a start log, so each start gets at most one end. Any
        // other type goes straight to the server. Nothing is sent without a current item.
        LogUtil.debug(LOGD, "sendVODPromotionLog() vodPromotionLogType : " + vodPromotionLogType);

		if (mCurrentInfo == null) {
			SSMUtil.print(LOGD, "sendVODPromotionLog is err!!! because adInfo is null");

			return;
		}

		switch(vodPromotionLogType) {
			case "0":
				int audioMode = UIControlManager.getInstance((BaseController) getActivity()).getAudioMode();

				if (audioMode == 0
						|| audioMode == 2
						|| audioMode == 3) {
					LogUtil.debug(LOGD, "sendVODPromotionLog() START LOG ignore because of ui visible");

					return;
				}

				// Records that a start was logged so that the matching end log is allowed.
				mIsSendStartLog = true;
				break;

			case "60":
				if (mIsSendStartLog == false) {
					LogUtil.debug(LOGD, "sendVODPromotionLog() END LOG ignore.");

					return;
				}

				// Cleared so that a second end request, for example from the audio listener and
				// then endVODPromotion, sends nothing.
				mIsSendStartLog = false;
				break;
		}

		LogItem logItem = new LogItem();
		logItem.trackingID = mCurrentInfo.tracking_id;
		logItem.logType = vodPromotionLogType;

		sendLogAd(logItem);
	}

	/**
	 * Pairs the start and end logs; it is shared across items and is cleared only when an end log
	 * goes out.
	 */
	private boolean mIsSendStartLog;

	/**
	 * Removes the key and audio hooks and all overlays except the midroll ones, like
	 * endVODPromotion but without sending the end log.
	 */
	public void onVODConentEnd() {
		LogUtil.info(LOGD, "onVODConentEnd called");
		KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PREV_REWIND, this);
		KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.RED, this);
		UIControlManager.getInstance((BaseController) getActivity()).removeAudioModeChangeListener(mAudioModeChangeListener);
		hidePlayPreparing();
		hidePlayPostroll();

		hideShortcut();
		hideTrigger();
	}

	/**
	 * Builds the ad request from the content and device data and sends it. The response stores the
	 * whole result and the list, sets up the countdown for preroll and postroll, and for pause
	 * sets the first item as current. The callback fires after any response, including a failed
	 * one.
	 */
	private void loadAdInfo(final String type, final String seamlessType, String contentId, boolean isFree, SSMEnumData.eRATING_CODE code, String playTime, String current, boolean previewYN, String productID, final OnVODPromotionLoadEvent loadEvent) {
		LogUtil.info(LOGD, "loadAdInfo() AD_TYPE : " + type + " / AD_SEAMLESS_TYPE : " + seamlessType + " / contentId : " + contentId
				+ " / isFree : " + isFree + " / rating_code : " + code + " / playTime : " + playTime
				+ " / currentPlayTime : " + current + " / m_oCurrentLinkType : " + previewYN + " / m_oProductId : " + productID);

		final RequestMSP_001 request = new RequestMSP_001();

		request.ui_name.mValue = "NXNEWUI";
		request.placement.mValue = type;
		request.req_type.mValue = seamlessType;
		request.content_id.mValue = contentId;
		request.is_free.mValue = isFree ? "true" : "false";
		request.cont_rate.mValue = code.getCode();
		request.play_time.mValue = playTime;
		request.msp_id.mValue = STBAPIManager.getInstance().getNADSID();
		request.stb_model.mValue = STBGlobal.getInstance().getCurrentStbModelName();
		request.sw_version.mValue = SSMDataManager.getInstance().getExtInstance().getFirmwareVersion();

		SSMPSSInfo pssInfo = ServerGlobal.getInstance().getPSSInfo();

		// Postal code: the new code when present, else the old code, else an empty string.
		String postNo = pssInfo != null && !TextUtils.isEmpty(pssInfo.new_post_code) ? pssInfo.new_post_code
				: pssInfo != null && !TextUtils.isEmpty(pssInfo.post_code) ? pssInfo.post_code : null;

		request.post_no.mValue = postNo == null ? "" : postNo;
		request.curr_play_time.mValue = current;
		request.link_type.mValue = previewYN ? "1" : "0";
		request.product_id.mValue = productID;
		request.is_optout_ads.mValue = SSMUtil.getTrueFalseValue(!SSMUtil.setYNNumberNegativeValue(STBAPIManager.getInstance().getNADSSetting()));

		// The handler writes the shared fields, so a response from an earlier load can overwrite
		// the state of a later one if both are in flight.
		ServerRequest.INSTANCE.request(request, new ServerResponse() {

			@Override
			public void onResponse(BaseResponseDto response) {
				LogUtil.info(LOGD, "loadAdInfo.onResponse() " + response);

				if (response != null) {
					// mAdInfo was cleared by resetData, so a failure with no response object
					// leaves it null and the list empty.
					mAdInfo = (ResponseMSP_001) response;

					LogUtil.debug(LOGD, "loadAdInfo() mid_yn : " + mAdInfo.mid_yn);
					LogUtil.debug(LOGD, "loadAdInfo() ending_yn : " + mAdInfo.ending_yn);
					LogUtil.debug(LOGD, "loadAdInfo() pause_yn : " + mAdInfo.pause_yn);
					LogUtil.debug(LOGD, "loadAdInfo() next_call_time : " + mAdInfo.next_call_time);
					LogUtil.debug(LOGD, "loadAdInfo() countdown_sec : " + mAdInfo.countdown_sec);
					LogUtil.debug(LOGD, "loadAdInfo() ad_infos : " + mAdInfo.ad_infos);

					mAdInfoList = mAdInfo.ad_infos;

					// Midroll types reach the default branch, so they keep the countdown values
					// from the previous initAdCount.
					switch (type) {
						case "btv/vod-preroll":
						case "btv/fast-preroll":
						case "btv/vod-postroll":
						case "btv/fast-postroll":
							initAdCount(mAdInfoList, AndroidUtil.getIntValue(mAdInfo.countdown_sec, 0));
							break;

						case "btv/vod-pause":
							if (AndroidUtil.isListEmpty(mAdInfoList)) {
								SSMUtil.print(LOGD, "loadAdInfo() pauseadlist is null");

							} else {
								// A pause ad is shown without startVODPromotion, so its item
								// becomes current here, making logs and key handling work for it.
								mCurrentInfo = mAdInfoList.get(0);
							}
							break;

						default:
							break;

					}
				}

				loadEvent.onVODPromotionLoaded(type);
			}

			@Override
			public void onFailure(BaseResponseDto response, boolean isRetry, boolean isTimeout, Throwable throwable) {
				// Failures go through the same path, so loadEvent always gets Loaded and uses
				// whatever response object came back.
				onResponse(response);
			}
		});
	}

	/**
	 * 일시정지 광고를 요청한다.
	 */
	public void requestPauseAd(Handler handler, String mediaUrl) {
		// Starts a download of the pause-ad media with one retry and a 3000 ms timeout; the given
		// handler is passed to ADSManager.post, and the job is kept for requestCancel.
		DownloadPauseAd.Param pauseAdParam = new DownloadPauseAd.Param();
		pauseAdParam.retryCount = PAUSE_AD_RETRY;
		pauseAdParam.timeOut = PAUSE_AD_TIMEOUT_MILLISECOND;
		pauseAdParam.mediaUrl = mediaUrl;

		try {
			// The manager is created with 5000 ms, given the job, then told to quit after it;
			// InterruptedException from this setup is only printed.
			ADSManager manager = ADSManager.newInstance(5000L);
			mPauseAdManager = new DownloadPauseAd(pauseAdParam);
			manager.post(mPauseAdManager, handler);
			manager.postQuit();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one tracking event; the reply and any failure are ignored, so nothing is retried here.
	 */
	private void sendLogAd(LogItem data) {
		LogUtil.debug(LOGD, "sendLogAd() trackingId : " + data.trackingID + ", " + data.logType);

		RequestMSP_002 request = new RequestMSP_002();

		request.ver.mValue = "1.0";
		request.ui_name.mValue = STBGlobal.getInstance().getCurrentStbModelName();
		request.tracking_id.mValue = data.trackingID;
		request.log_type.mValue = data.logType;


		ServerRequest.INSTANCE.request(request, new ServerResponse() {
			@Override
			public void onResponse(final BaseResponseDto dataSet) {
			}

			@Override
			public void onFailure(final BaseResponseDto dataSet, final boolean sendRetry, final boolean updateProperties, final Throwable t) {
			}
		});
	}

	/**
	 * Sends a log of type "40" for the current item; callers check mCurrentInfo first, since it is
	 * read without a null check. The result is ignored.
	 */
	private void sendLogShortcutHit() {
		LogUtil.debug(LOGD, "sendLogShortcutHit()");

		RequestMSP_002 request = new RequestMSP_002();

		request.ver.mValue = "1.0";
		request.ui_name.mValue = STBGlobal.getInstance().getCurrentStbModelName();
		request.tracking_id.mValue = mCurrentInfo.tracking_id;
		request.log_type.mValue = "40";

		ServerRequest.INSTANCE.request(request, new ServerResponse() {
			@Override
			public void onResponse(final BaseResponseDto dataSet) {
			}

			@Override
			public void onFailure(final BaseResponseDto dataSet, final boolean sendRetry, final boolean updateProperties, final Throwable t) {
			}
		});
	}

	/**
	 * Sets the remaining total and the fixed-message flag from a loaded list. Example: durations
	 * 15000 and 20000 give 35000; if the second were 0, the sum stops at 15000 and the fixed
	 * message is used. countdown_sec 0 also selects the fixed message, and a negative value
	 * becomes 30 seconds.
	 */
	private void initAdCount(ArrayList<ResponseMSP_001.AdInfo> adList, int showTime) {
		mAdTotal = 0;
		mIsAdDefaultDsc = false;

		if (adList != null) {
			for (int i=0; i < adList.size(); i++) {
				int duration = adList.get(i).duration;

				LogUtil.debug(LOGD, "initAdCount() duration : " + duration);

				if (duration <= 0) {
					//영상시간 0초는 카운트 고정노출
					mIsAdDefaultDsc = true;
					break;
				}
				mAdTotal += duration;
			}
		}
		mAdCountTime = showTime;

		if (mAdCountTime == 0) {
			mIsAdDefaultDsc = true;
		} else if (mAdCountTime < 0) {
			mAdCountTime = AD_COUNT_NORMAL_TIME;
		}

		LogUtil.debug(LOGD, "initAdCount() mAdTotal : " + mAdTotal);
		LogUtil.debug(LOGD, "initAdCount() mIsAdDefaultDsc : " + mIsAdDefaultDsc);
	}


	/**
	 * Draws or updates the preroll loading overlay, first taking playTime off the remaining total.
	 * Example with a 30-second threshold: 35000 left shows the plain text; after playTime 6000,
	 * 29000 left shows a 29-second countdown; at 3 seconds or less the fade starts; below 1000 the
	 * overlay is removed.
	 */
	public void showPlayPreparing(int playTime) {

		if (mCurrentSynopsis == null) {
			LogUtil.error(LOGD, "showPlayPreparing() synopsisInfo is null");

			return;
		}

		// Once the total reaches 0 or less it is no longer reduced, so it cannot go further below
		// zero.
		if (mAdTotal > 0) {
			mAdTotal -= playTime;
		}

        // The time is taken off before this check, so the countdown keeps pace while the overlay
        // is held back.
        if (!isAvailableAd()) {
            LogUtil.debug(LOGD, "showPlayPreparing() ignore. isAvailableAd is false");

            return;
        }

		// Marks that the loading overlay is in use, which IsPlayLoadingAd reports; resetData
		// clears it.
		mDoesPlayLoadingAd = true;

        // 광고 안내
        if (mPlayPrepareViewItem == null) {
			String title;

			if (mCurrentSynopsis.isSeries && !TextUtils.isEmpty(mCurrentSynopsis.seriesNo)) {
				// Example: a series titled "A" with seriesNo "3" is shown as "A 3회".
				title = String.format("%s %s회", mCurrentSynopsis.title, mCurrentSynopsis.seriesNo);
			} else {
				title = mCurrentSynopsis.title;

				if (mIsPreview && !TextUtils.isEmpty(mCurrentSynopsis.trailerTitle)) {
					title = mCurrentSynopsis.trailerTitle;
				}
			}

            // The view is built once per overlay; hidePlayPreparing drops it, so the next call
            // rebuilds it at full alpha after a fade.
            ConstraintLayout rootLayout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.v_ad_play_prepare, getLayout(), false);

			ImageView thumbView = rootLayout.findViewById(R.id.ad_play_prepare_imageview);
			TextView popupMessageView = rootLayout.findViewById(R.id.ad_play_prepare_desc_main_textview);

			Res.setBackground( thumbView, Res.drawable.img_vod_popup_loading);
			popupMessageView.setText(title);

            getLayout().addView(rootLayout);

            PlayPrepareViewItem dataItem = new PlayPrepareViewItem();
            dataItem.rootLayout = rootLayout;

            mPlayPrepareViewItem = dataItem;
        }

        TextView subTitleView = mPlayPrepareViewItem.rootLayout.findViewById(R.id.ad_play_prepare_desc_sub_textview);

        // Kids-zone series with a subtitle show that subtitle in place of any countdown.
        if (KidszoneManager.getInstance().getKidszone() && mCurrentSynopsis.isKidsSynopsis && !TextUtils.isEmpty(mCurrentSynopsis.subTitle) && !TextUtils.isEmpty(mCurrentSynopsis.seriesNo)) {
            subTitleView.setText(mCurrentSynopsis.subTitle);
        } else if (mIsAdDefaultDsc) {
			subTitleView.setText(R.string.vod_loading_ad_info);
		} else {
			if(mAdTotal < 1000){
				hidePlayPreparing();
			}else{
				int showTime = mAdTotal/1000;

				if (showTime > mAdCountTime) {
					subTitleView.setText(R.string.vod_loading_ad_info);
				} else {
					MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();

					if (mainActivity != null) {
						String countTimeInfo = mainActivity.getString(R.string.vod_loading_ad_cnt_info, showTime);

						subTitleView.setText(TextUtil.changeTextColor(countTimeInfo, 0, 3, Color.parseColor("#94a8ff")));
					}

					// Starts one fade loop; hasMessages(0) keeps later calls in the last three
					// seconds from starting another.
					if (showTime <= AD_COUNT_FADE_TIME && !mFadeOutHandler.hasMessages(0)) {
						Message message = mFadeOutHandler.obtainMessage();
						message.what = 0;
						message.obj = mPlayPrepareViewItem;
						mFadeOutHandler.sendMessage(message);
					}
				}
			}
		}
	}

	/**
	 * Does for the postroll overlay what showPlayPreparing does for the preroll one, with the
	 * postroll strings and no title. It shares mAdTotal and the fade handler, and sets no loading
	 * flag.
	 */
	public void showPostrollGuide(int playTime) {

		if (mCurrentSynopsis == null) {
			LogUtil.error(LOGD, "showPostrollGuide() synopsisInfo is null");

			return;
		}

		if (mAdTotal > 0) {
			mAdTotal -= playTime;
		}

		if (!isAvailableAd()) {
			LogUtil.debug(LOGD, "showPostrollGuide() ignore. isAvailableAd is false");

			return;
		}

		// 광고 안내
		if (mPlayPostrollViewItem == null) {
			ConstraintLayout rootLayout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.v_ad_play_postroll, getLayout(), false);

			getLayout().addView(rootLayout);

			PlayPrepareViewItem dataItem = new PlayPrepareViewItem();
			dataItem.rootLayout = rootLayout;

			mPlayPostrollViewItem = dataItem;
		}

		TextView subTitleView = mPlayPostrollViewItem.rootLayout.findViewById(R.id.ad_play_postroll_desc_sub_textview);

		if (mIsAdDefaultDsc) {
			subTitleView.setText(R.string.vod_post_ad_info);
		} else {
			if(mAdTotal < 1000){
				hidePlayPostroll();
			}else{
				int showTime = mAdTotal/1000;

				if (showTime > mAdCountTime) {
					subTitleView.setText(R.string.vod_post_ad_info);
				} else {
					MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();

					if (mainActivity != null) {
						String countTimeInfo = mainActivity.getString(R.string.vod_post_ad_cnt_info, showTime);

						subTitleView.setText(TextUtil.changeTextColor(countTimeInfo, 0, 3, Color.parseColor("#94a8ff")));
					}

					if (showTime <= AD_COUNT_FADE_TIME && !mFadeOutHandler.hasMessages(0)) {
						Message message = mFadeOutHandler.obtainMessage();
						message.what = 0;
						message.obj = mPlayPostrollViewItem;
						mFadeOutHandler.sendMessage(message);
					}
				}
			}
		}
	}

    public void showPlayPreparingIfNeed() {
    }

	/**
	 * 재생 대기 팝업을 제거한다.
	 */
	public void hidePlayPreparing(){
		// Removes the loading overlay; a fade message still queued keeps a reference to the
		// removed view and only changes that detached view.
		if (mPlayPrepareViewItem == null)
			return;

		LogUtil.debug(LOGD, "hidePlayPreparing() called");

		getLayout().removeView(mPlayPrepareViewItem.rootLayout);
		mPlayPrepareViewItem = null;
	}

	public void hidePlayPostroll() {
		if (mPlayPostrollViewItem == null)
			return;

		LogUtil.debug(LOGD, "hidePlayPostroll() called");

		getLayout().removeView(mPlayPostrollViewItem.rootLayout);
		mPlayPostrollViewItem = null;
	}

	/**
	 * Shows the red-key shortcut for an item. The dynamic form is used only when both
	 * trigger_image_url and trigger_text are present; it loads the image, shows the text and
	 * starts the rolling and its hold timer. Otherwise the fixed default form is shown.
	 */
	private void showShortcut(final ResponseMSP_001.AdInfo adInfo) {
		LogUtil.info(LOGD, "showShortcut() called");

		hideShortcut();

		// 강제로 기본 UI로 보여야 하는 경우
		boolean shouldShowDefaultLayout = true;

		if (!TextUtils.isEmpty(adInfo.trigger_image_url)) {
			if (!TextUtils.isEmpty(adInfo.trigger_text)) {
				shouldShowDefaultLayout = false;
			}
		}

		if (shouldShowDefaultLayout) {
			LogUtil.info(LOGD, "showShortcut show default layout");

			mShortcutView = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.v_ad_play_short_cut_layout, getLayout(), false);

			if (mShortcutView != null) {
				View shortcutIcon1View = mShortcutView.findViewById(R.id.v_vod_ad_short_cut_1_icon_view);
				View shortcutIcon2View = mShortcutView.findViewById(R.id.v_vod_ad_short_cut_2_icon_view);

				Res.setBackground(shortcutIcon1View, Res.drawable.img_key_prev_red);
				Res.setBackground(shortcutIcon2View, Res.drawable.img_key_red);

				// 레이아웃 사이즈 수정
				ConstraintLayout.LayoutParams mLayoutParams = new ConstraintLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.changeDP2Pixel(36));
				// A constraint value of 0 is ConstraintLayout's parent ID, so the overlay is
				// pinned to the top-left corner with 28dp and 30dp margins.
				mLayoutParams.topToTop = 0;
				mLayoutParams.leftToLeft = 0;
				mLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(28);
				mLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(30);

				mShortcutView.setLayoutParams(mLayoutParams);
				getLayout().addView(mShortcutView);
			}
		} else {
			mShortcutView = (ConstraintLayout) LayoutInflater.from(getActivity())
					.inflate(R.layout.v_ad_play_short_cut_dynamic_layout, getLayout(), false);

			if (mShortcutView != null) {
				// 레이아웃 사이즈 수정
				ConstraintLayout.LayoutParams mLayoutParams = new ConstraintLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, AndroidUtil.changeDP2Pixel(56));
				mLayoutParams.topToTop = 0;
				mLayoutParams.leftToLeft = 0;
				mLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(28);
				mLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(30);

				mShortcutView.setLayoutParams(mLayoutParams);

				View defaultImageView = mShortcutView.findViewById(R.id.v_ad_play_short_cut_default_image);
				Res.setBackground(defaultImageView, Res.drawable.img_default_logo_gray);

				ImageView dynamicImageView = mShortcutView.findViewById(R.id.v_ad_play_short_cut_dynamic_image);

				ImageRequest request = new ImageRequest.Builder(dynamicImageView, adInfo.trigger_image_url)
						.setSize("192_192")
						.build();

				ImageLoader.loadImage(request);

				mShortcutDynamicView = new TriggerViewItem();

				View redIconView = mShortcutView.findViewById(R.id.v_ad_play_short_cut_dynamic_red_1_image);
				View redKeyView = mShortcutView.findViewById(R.id.v_ad_play_short_cut_dynamic_red_2_image);

				Res.setBackground(redIconView, Res.drawable.img_key_prev_red);
				Res.setBackground(redKeyView, Res.drawable.img_key_red);

				mShortcutDynamicView.defaultLayout = mShortcutView.findViewById(R.id.v_ad_play_short_cut_dynamic_red_group);
				mShortcutDynamicView.textLayout = mShortcutView.findViewById(R.id.v_ad_play_short_cut_dynamic_text_layout);

				// The text layout is made visible here; which layout starts at full alpha comes
				// from the layout file, and the rolling swaps from that state.
				mShortcutDynamicView.textLayout.setVisibility(View.VISIBLE);

				TextView textView = mShortcutView.findViewById(R.id.v_ad_play_short_cut_dynamic_text);
				String triggerText = adInfo.trigger_text;

				// Text of 40 characters or more is cut to its first 40 plus "...", so a
				// 45-character text becomes 43 characters; exactly 40 characters also gets the
				// ellipsis.
				if (!TextUtils.isEmpty(triggerText) && triggerText.length() >= 40) {
					triggerText = triggerText.substring(0, 40) + "...";
					textView.setText(triggerText);
				} else {
					textView.setText(triggerText);
				}

				// 광고 길이(msec)를 초 단위 기본 유지 시간으로 사용
				int sec = 1000;
				// Example: a 15000 ms ad gives a default hold of 15 seconds, which
				// trigger_rolling_hold_time replaces when it parses. The rolling interval defaults
				// to 3 seconds.
				int defaultHoldTime = adInfo.duration / sec;
				int holdTime = AndroidUtil.getIntValue(adInfo.trigger_rolling_hold_time, defaultHoldTime);
				int delayTime = AndroidUtil.getIntValue(adInfo.trigger_rolling_interval, 3);

				Message startMessage = new Message();
				startMessage.what = MSG_WHAT_SHORT_CUT_ROLLING;
				startMessage.obj = delayTime;

				long delayMillis = delayTime * 1000L;

				LogUtil.info(LOGD, "showShortcut show rolling trigger layout,, " +
						"triggerText : " + textView.getText() +
						", delayTime(sec) : " + delayTime +  ", holdTime(sec) : " + holdTime + ", holdDefaultTime(sec) : " + defaultHoldTime);

				// The first round is queued by hand, with the swap 400 ms ahead of the ROLLING
				// message; after that the handler queues each next round itself.
				mShortcutHandler.sendEmptyMessageDelayed(MSG_WHAT_SHORT_CUT_ROLLING_ALPHA, delayMillis - 400);
				mShortcutHandler.sendMessageDelayed(startMessage, delayMillis);
				// After the hold time, the hold handler clears the rolling queue, which leaves the
				// layout visible at that moment in place.
				mShortcutHoldHandler.sendEmptyMessageDelayed(0, holdTime * 1000L);


				getLayout().addView(mShortcutView);
			}
		}
	}

	/**
	 * Removes the shortcut and clears both rolling queues before dropping the dynamic view, so no
	 * queued message acts on a removed view.
	 */
	private void hideShortcut() {
		if (mShortcutView == null) {
			return;
		}

		LogUtil.info(LOGD, "hideShortcut() called");

		getLayout().removeView(mShortcutView);

		mShortcutView = null;
		if (mShortcutHandler != null) {
			mShortcutHandler.removeCallbacksAndMessages(null);
		}

		if (mShortcutHoldHandler != null) {
			mShortcutHoldHandler.removeCallbacksAndMessages(null);
		}

		mShortcutDynamicView = null;
	}

	/**
	 * Removes the trigger image and then the shortcut; when no trigger image is set it returns
	 * early, which is why callers also call hideShortcut themselves.
	 */
	private void hideTrigger() {
		if (mTriggerImageView == null) {
			return;
		}

		LogUtil.info(LOGD, "hideTrigger() called");

		getLayout().removeView(mTriggerImageView);
		mTriggerImageView = null;

		hideShortcut();
	}

	/**
	 * Mid Roll 시작 안내를 노출한다.
	 */
	public void showMidRoll() {
		// Replaces whatever is in the shared midroll slot, including an end countdown, with a
		// fresh start notice.
		hideMidRoll();
		ConstraintLayout rootLayout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.v_ad_play_midroll_start, getLayout(), false);
		getLayout().addView(rootLayout);

		PlayPrepareViewItem dataItem = new PlayPrepareViewItem();
		dataItem.rootLayout = rootLayout;
		mPlayMidrollViewItem = dataItem;
	}

	/**
	 * Mid Roll 안내를 제거한다.
	 */
	public void hideMidRoll() {
		// Clears the shared midroll slot, whichever of the start notice or the end countdown it
		// holds.
		if (mPlayMidrollViewItem == null)
			return;

		LogUtil.debug(LOGD, "hideMidRoll() called");

		if (mPlayMidrollViewItem != null) {
			getLayout().removeView(mPlayMidrollViewItem.rootLayout);
		}
		mPlayMidrollViewItem = null;
	}

	/**
	 * True only while a midroll view is attached and visible; the start notice and the end
	 * countdown both count.
	 */
	public boolean isShowMidRoll() {
		return mPlayMidrollViewItem != null && mPlayMidrollViewItem.rootLayout != null
				&& mPlayMidrollViewItem.rootLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Mid Roll 종료 카운트를 노출한다.
	 * @param time
	 */
	public void showMidRollEndCount(int time) {
		// Shows or updates the midroll end countdown with time. While ads are unavailable it
		// clears the shared slot, which removes a start notice too.
		if (!isAvailableAd()) {
			LogUtil.debug(LOGD, "showMidRollEndCount() ignore. isAvailableAd is false");
			hideMidRollEndCount();

			return;
		}

		// A view already in the slot is reused, even a start notice from showMidRoll; the null
		// check below covers the case where the time text view is not found.
		if (mPlayMidrollViewItem == null) {
			ConstraintLayout rootLayout = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.v_ad_play_midroll_end, getLayout(), false);
			getLayout().addView(rootLayout);

			PlayPrepareViewItem dataItem = new PlayPrepareViewItem();
			dataItem.rootLayout = rootLayout;
			mPlayMidrollViewItem = dataItem;
		}

		MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
		TextView timeText = mPlayMidrollViewItem.rootLayout.findViewById(R.id.ad_play_midroll_end_time_textview);

		if (mainActivity != null && timeText != null) {
			String countTimeInfo = mainActivity.getString(R.string.v_ad_play_midroll_end_text, time);

			timeText.setText(TextUtil.changeTextColor(countTimeInfo, 0, 3, Color.parseColor("#94a8ff")));
		}
	}

	/**
	 * Mid Roll 종료 카운트를 제거한다.
	 */
	public void hideMidRollEndCount() {
		// Does the same as hideMidRoll on the same shared slot.
		if (mPlayMidrollViewItem == null)
			return;

		LogUtil.debug(LOGD, "hideMidRollEndCount() called");

		if (mPlayMidrollViewItem != null) {
			getLayout().removeView(mPlayMidrollViewItem.rootLayout);
		}
		mPlayMidrollViewItem = null;
	}

	/**
	 * True after showPlayPreparing has drawn past its availability check, until the next reset.
	 */
	public boolean IsPlayLoadingAd() {
		return mDoesPlayLoadingAd;
	}

	private boolean isAvailableAd() {
        // 라이브 예약 시청 중이거나 Inside UI 노출 중에는 보여주지 않음.
        boolean isLiveSchedule = ((MainActivity)getActivity()).isLiveSchedule();
        // Ads count as available only when the activity reports no live schedule and no inside UI
        // is shown; the activity is cast to MainActivity, so this depends on that activity type.
        InsideUiManager insideUiManager = InsideUiManager.getInstance();
        boolean isShowInside = insideUiManager != null && insideUiManager.isShowInside();

        return !isLiveSchedule && !isShowInside;
	}

	/**
	 * 일시정지 광고 요청을 취소한다.
	 */
	public void requestCancel() {
		// Cancels the pause-ad download and drops the reference, so a second call does nothing.
		if (mPauseAdManager != null) {
			mPauseAdManager.cancel();
			mPauseAdManager = null;
		}
	}

    /**
     * Holds the root view of one overlay; the loading, postroll and midroll slots and the fade
     * handler all use it.
     */
    private class PlayPrepareViewItem {
        ConstraintLayout rootLayout;
    }

    /**
     * Plain data holder with default values; no method in this class reads it.
     */
    public static class PlayTypeItem {
        public boolean isSeries = false;
        public boolean isSeriesFirst = false;
        public boolean isFavorCollection = false;
        public boolean isCornerCollection = false;
        public boolean isCornerFirst = false;
        public String menuId, cornerTitle;
    }

	/**
	 * Stamps the current wall-clock time for this content once a preroll has played to the end,
	 * which starts the 10-minute skip window checked in startVODPromotion. The flag is cleared so
	 * each completion is stamped once.
	 */
	public void setPrerollCleanTime() {
	    LogUtil.info(LOGD, "setPrerollCleanTime() mPrerollCompleted : " + mPrerollCompleted);

	    if (mPrerollCompleted && mCurrentSynopsis != null) {
            mPrerollCompleted = false;

            // Same key rule as startVODPromotion; the map holds at most 100 keys and drops the
            // least recently used one when full.
            String code = mCurrentSynopsis.isSeries ? mCurrentSynopsis.episodeID : mCurrentSynopsis.seriesID;

            LogUtil.info(LOGD, "setPrerollCleanTime() preroll play complete. save key : " + code);

            mPlaytimeMap.put(code, System.currentTimeMillis());
        }
    }

	/**
	 * Passing false lets the next pause-ad request through the wait check.
	 */
	public void setContentReset(boolean isContentReset) {
		this.mIsContentReset = isContentReset;
	}

	public long getLastFrameStartTime() {
		return mLastFrameStartTime;
	}

	/**
	 * Must be an elapsed-realtime value, since loadVODPromotion compares it with
	 * SystemClock.elapsedRealtime.
	 */
	public void setLastFrameStartTime(long startTime) {
		this.mLastFrameStartTime = startTime;
	}

	public boolean ismCheckHiddenRetryLogic() {
		return mCheckHiddenRetryLogic;
	}

	/**
	 * Turning this off skips the pause-ad wait check, and mIsContentReset is then left as it is.
	 */
	public void setmCheckHiddenRetryLogic(boolean mCheckHiddenRetryLogic) {
		this.mCheckHiddenRetryLogic = mCheckHiddenRetryLogic;
	}

	/**
	 * Sends a page-show navigation event for the current ad, with its slot position and ad ID and
	 * the content's type, title and IDs. Nothing is sent without a current item or content.
	 */
	public void sendNaviLog(VODContentInfo contentInfo) {
		if (mCurrentInfo == null || contentInfo == null) {
			return;
		}

		NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
		actionBody.setCategory("VOD");

		String positionType = mCurrentInfo.ad_type;

		// Each slot code maps to a position label; any other ad type gets an empty position.
		if (ADSEnum.SlotType.LOADING.getCode().equals(positionType)) {
			actionBody.setPosition("pre-roll");
		} else if (ADSEnum.SlotType.MID.getCode().equals(positionType)) {
			actionBody.setPosition("mid-roll");
		} else if (ADSEnum.SlotType.ENDING.getCode().equals(positionType)) {
			actionBody.setPosition("post-roll");
		} else {
			actionBody.setPosition("");
		}

		actionBody.setMenuId(mCurrentInfo.ad_id);

		NewMenuNaviContentsBodyItem contentBody = new NewMenuNaviContentsBodyItem();

		if (contentInfo.playMode == PlayMode.FAST_CHANNEL) {
			contentBody.setType("fast_channel");
		} else {
			contentBody.setType("vod");
		}

		if (contentInfo.synopsis != null) {
			String contentTitle = contentInfo.contentTitle;
			String title = contentInfo.synopsis.title;
			String trailerTitle = contentInfo.synopsis.trailerTitle;

			// Title choice: the trailer title when present and VodPlayerUtils treats the content
			// as a preview, else the synopsis title, else the content title.
			if (!TextUtils.isEmpty(trailerTitle) && VodPlayerUtils.getInstance().getIsNewNaviLogPreviewVod(contentInfo)) {
				contentTitle = trailerTitle;
			} else if (!TextUtils.isEmpty(title)) {
				contentTitle = title;
			}

			contentBody.setTitle(contentTitle);
			contentBody.setSeriesId(contentInfo.synopsis.seriesID);
			contentBody.setEpisode_id(contentInfo.synopsis.episodeID);
		}

		NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
		builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
				.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_AD)
				.setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_AD)
				.setActionBody(actionBody)
				.setContentsBody(contentBody);

		NewMenuNaviSendManager.getInstance().processEvent(builder);
	}

	/**
	 * Returns the raw landing value, which may hold several IDs split by ':'; getValidSid picks a
	 * usable one from it.
	 */
	private String getLandingChSid(ResponseMSP_001.AdInfo adInfo) {
		if (adInfo == null) return null;

		String landingChValue = null;

		if ("2".equals(STBAPIManager.getInstance().getIPTVType())) {
			// IPTV 타입이 "2" 인 경우 CATV 랜딩 채널 사용
			landingChValue = adInfo.landing_catvch;
		} else {
			landingChValue = adInfo.landing_ch;
		}

		LogUtil.info(LOGD, "getLandingChSid() landingChValue : " + landingChValue);

		return landingChValue;
	}

	/**
	 * True when the landing value for this device type is not empty; the IDs in it are not checked
	 * against the channel list here.
	 */
	private boolean isEnableLandingCh(ResponseMSP_001.AdInfo adInfo) {
		if (adInfo == null) {
			LogUtil.info(LOGD, "isEnableLandingCh() adInfo is null. return false.");

			return false;
		}

		boolean result = !TextUtils.isEmpty(getLandingChSid(adInfo));

		LogUtil.info(LOGD, "isEnableLandingCh() check result : " + result);

		return result;
	}

	/**
	 * Formats a millisecond timestamp for the clean-time log lines.
	 */
	private String changeTimeLog(long time) {
		return AndroidUtil.toDateFormat("yyyy-MM-dd HH:mm:ss", new Date(time));
	}
}
