package com.evtavik.google.tv.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.ad.HomeAdManager;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.DisplaySize;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingFragment;
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingIndicatorManager;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.contextual.ContextualData;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.notice.B_Notice;
import com.evtavik.google.tv.notice.NoticeController;
import com.evtavik.google.tv.notice.Util;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.vod.VodPlayerPauseScreenManager;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import java.util.ArrayList;
import java.util.Iterator;

public final class PlayerManager extends BaseMainView implements  KeyEventObservable.KeyEventObserver {

	private static PlayerManager mPlayerManager;

	private final MainActivity mMainActivity;
	private BtvMediaPlayer mMainMediaPlayer;
	public LivePlayer mLivePlayer;
	private VODPlayer mVODPlayer;
	private MultiViewPlayer mMultiViewPlayer;
	private VirtualChannelPlayer mVirtualChannelPlayer;
	private PromotionPlayer mPromotionPlayer;
	private int mPlayerStoppedStatus;

	public final long PROCESS_PIP_KEY_DELAY = 1000;
	private final long PROCESS_BACK_KEY_DELAY = 500;
	private boolean isCallLiveFromWeb = false;

	// Player Type Definition for judging player is stopped
	private final int PLAYER_STOPPED_MAIN_STOPPED = 0x01;
	private final int PLAYER_STOPPED_PIP_STOPPED = 0x02;
	private final int PLAYER_STOPPED_MAIN_WAITING = 0x04;
	private final int PLAYER_STOPPED_PIP_WAITING = 0x08;
	private final int PLAYER_STOPPED_ALL = 0xF;

	public interface OnPlayerTypeChangeListener {
		void onHideAdsView();

		void onPlayerTypeChange(MediaType type, Object data);
	}

	public enum MediaType {
		PROMOTION_HOME,			// 홈메인 화면 쇼 프로모션
		PROMOTION_VOD_START, 	// Start
		PROMOTION_VOD_MID,		// Mid
		PROMOTION_VOD_END,		// End
		VOD,
		LIVE,
		MULTIVIEW,
		VIRTUAL_CHANNEL,
		APP_CHANNEL,
		NONE
	};

	private final BtvMediaPlayer.PlayerSurfaceCallback mPIPPlayerSurfaceCallback = new BtvMediaPlayer.PlayerSurfaceCallback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if ( STBAPIManager.getInstance().isSleep() ) {
			}
		}

		@Override
		public void surfaceDestroyed() {
		}

	};

	private MediaType mPrevMediaType;
	private BtvMediaPlayer.ControlType mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;
	public ArrayList<B_Notice> noticeList = null;	//notice list
	private long mLastProcessBackKeyTime = 0;
	private boolean mBackMultiView = false;
	private boolean mBackWebHistory = false;
	private boolean mChangeExitVirtualChannel = false;
	private boolean mBackWebAudio = false;

	// VOD 연결 시 Tcommerce인지 구분
	private boolean mIsPlayTcommerceVOD = false;
	private long mLastProcessPIPKeyTime = 0;
	private long mLastPipSwitchTime = 0;
	public final long SWITCH_PIP_DELAY = 3000;
	private boolean mIsTrailerInSynopsisFull = false;

	boolean mIsPrepareVodHide = false;

	private boolean mIsAutoPlayInSurfaceCreated = true;
	private boolean mIsKeepVodChannelInSurfaceCreated = false;
	private boolean mIsAnotherAppAutoPlayInSurfaceCreated = true;
	private boolean mIsCheckSameLiveChannel = true;
	private boolean mIsCallMenuFromAnotherApp = false;
	private boolean mIsKeyScheduleZemkids = false;

	private boolean mIsWebMoveForSurfaceCreate = false;
	private String mNewMenuNaviAlbertControl = null;
	private String mNewMenuNaviAlbertValue = null;
	private boolean mIsPrepareLive = false;

	private final Handler mMenuNaviEgHandler = new Handler(message -> {
		if (message.what == 1244 && message.obj instanceof AVDvbService) {
			LogUtil.debug("PlayerManager", "MSG_ID_SEND_MENU_NAVI_V2_EG");
			sendNewMenuNavi((AVDvbService) message.obj, mNewMenuNaviAlbertControl, mNewMenuNaviAlbertValue);
		}
		return false;
	});

	private final BtvMediaPlayer.PlayerSurfaceCallback mMainPlayerSurfaceCallback = new BtvMediaPlayer.PlayerSurfaceCallback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			boolean sleep = STBAPIManager.getInstance().isSleep();
			boolean sleepCall = STBGlobal.getInstance().isSleepCall();
			if (!sleep && !sleepCall) {
				if (!STBGlobal.getInstance().isBootCompleted()) {
					LogUtil.debug("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() isBootCompleted is false");
					return;
				}
				if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.APP_CHANNEL) {
					CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
					bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
					PlayerManager.this.mMainActivity.processBundle(bundle);
					return;
				}
				LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() mIsAutoPlayInSurfaceCreated : "
						+ PlayerManager.this.mIsAutoPlayInSurfaceCreated
						+ ", mIsAnotherAppAutoPlayInSurfaceCreated : "
						+ PlayerManager.this.mIsAnotherAppAutoPlayInSurfaceCreated);
				if (!PlayerManager.this.mIsAutoPlayInSurfaceCreated) {
					PlayerManager.this.mIsAutoPlayInSurfaceCreated = true;
					LogUtil.debug("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() live playing already has exist");
					return;
				}
				if (!STBConfig.OS12 && !PlayerManager.this.mIsAnotherAppAutoPlayInSurfaceCreated) {
					PlayerManager.this.mIsAnotherAppAutoPlayInSurfaceCreated = true;
					LogUtil.debug("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() another app flag > live playing");
					return;
				}
				if (STBGlobal.getInstance().isRequestPurchase()) {
					STBGlobal.getInstance().setRequestPurchase(false);
					return;
				}
				boolean uiVisibility = UIControlManager.getInstance(PlayerManager.this.mMainActivity).isUIVisibility();
				boolean active = PlayerManager.this.mMainActivity.isActive();
				AVDvbService currentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
				boolean isCurVodChannel = currentChannelInfo != null && currentChannelInfo.getChannelType() == 130;
				if (uiVisibility) {
					BaseFragment currentFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity).getCurrentFragment();
					if (currentFragment instanceof HomeFragment) {
						if (!currentFragment.isFragmentHidden()) {
							String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();
							if (!TextUtils.isEmpty(lastWebMenu)
									&& (lastWebMenu.equals("LIVE_SCHEDULE") || lastWebMenu.equals("LIGHT_HOME"))) {
								uiVisibility = false;
							}
						}
					} else if (currentFragment instanceof LiveWingFragment) {
						if (!currentFragment.isFragmentHidden()) {
							uiVisibility = false;
						}
					} else if (currentFragment != null && !currentFragment.isFullUi() && !currentFragment.isFragmentHidden()) {
						uiVisibility = false;
					}
					if (uiVisibility && PlayerManager.this.mIsKeyScheduleZemkids) {
						uiVisibility = false;
					}
					LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated keySchedule: "
							+ PlayerManager.this.mIsKeyScheduleZemkids);
				}
				LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() isActive : " + active
						+ ", isCurVodChannel : " + isCurVodChannel + ", uiVisibility : " + uiVisibility);
				if (!isCurVodChannel && uiVisibility) {
					LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() uiVisibility and isVodChannel");
					if (PlayerManager.this.mIsKeyScheduleZemkids) {
						PlayerManager.this.mIsKeyScheduleZemkids = false;
					}
					return;
				}
				if (PlayerManager.this.mIsKeyScheduleZemkids) {
					PlayerManager.this.mIsKeyScheduleZemkids = false;
				}
				PlayerManager.this.setCheckSameLiveChannel(true);
				PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
				AVDvbService prevChannelInfo;
				boolean isPrevChannelStart;
				// leaving a VOD channel (type 130) goes back to the previous channel
				if (!PlayerManager.this.mIsKeepVodChannelInSurfaceCreated && currentChannelInfo != null
						&& currentChannelInfo.getChannelType() == 130
						&& (prevChannelInfo = PlayerManager.this.getPrevChannelInfo()) != null) {
					if (PlayerManager.this.mIsCallMenuFromAnotherApp) {
						LogUtil.info("PlayerManager", "surfaceCreated isCallMenuFromAnotherApp");
						bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
						PlayerManager.this.mIsCallMenuFromAnotherApp = false;
					} else {
						String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();
						boolean existFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity)
								.isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);
						LogUtil.info("PlayerManager", "surfaceCreated  " + lastWebMenu + " | " + existFragment + " | "
								+ PlayerManager.this.mIsWebMoveForSurfaceCreate);
						if (!PlayerManager.this.mIsWebMoveForSurfaceCreate && !existFragment) {
							if (!"VIRTUAL_VOD_CHANNEL".equals(lastWebMenu) && (!STBGlobal.getInstance().isHomeVisible()
									|| !"IDLE".equals(lastWebMenu) && !"SYNOPSIS".equals(lastWebMenu))) {
								bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
							}
						} else {
							bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
						}
					}
					bundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(prevChannelInfo.getSid()));
					bundle.putBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", true);
					isPrevChannelStart = true;
				} else {
					isPrevChannelStart = false;
				}
				PlayerManager.this.mIsWebMoveForSurfaceCreate = false;
				PlayerManager.this.mIsKeepVodChannelInSurfaceCreated = false;
				bundle.putBoolean("DATA_BOOLEAN_LIVE_START", !isPrevChannelStart);
				bundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
				bundle.putInteger("DATA_INTEGER_DELAY_START", 500);
				PlayerManager.this.sendBundle(bundle);
			}
		}

		@Override
		public void surfaceDestroyed() {
			boolean active = PlayerManager.this.mMainActivity.isActive();
			LogUtil.info("PlayerManager", "surfaceDestroyed() isActive : " + active);
			if (!active) {
				UIControlManager.getInstance(PlayerManager.this.mMainActivity).setWebVolumeState("Off");
				UIControlManager.getInstance(PlayerManager.this.mMainActivity).onSurfaceDestroyed();
			}
			if (PlayerManager.this.mVODPlayer != null) {
				PlayerManager.this.mVODPlayer.setCallSynopsis(false);
				PlayerManager.this.mVODPlayer.stopExit();
			}
		}
	};

	private final BtvMediaPlayer.OnStartedListener mMainOnStartedListener = new BtvMediaPlayer.OnStartedListener() {

		@Override
		public void onStarted() {
			if (PlayerManager.this.mMuteMainPlayer) {
				MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
				if (currentPlayerType != null) {
					switch (currentPlayerType) {
						case LIVE:
							if ("STOA_VOD".equals(STBGlobal.getInstance().getSubPlayType())) {
								PlayerManager.this.mVODPlayer.setMute(true, PlayerManager.this.getCurrentControlType());
								break;
							}
							PlayerManager.this.sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST));
							break;
						case VIRTUAL_CHANNEL:
							PlayerManager.this.sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST));
							break;
						case MULTIVIEW:
							PlayerManager.this.mMultiViewPlayer.setMute(true);
							break;
						case VOD:
							if (PlayType.PROMOTION == STBGlobal.getInstance().getCurrentVodPlayerType()
									&& STBGlobal.getInstance().getEndingSynopsisPause()) {
								BaseFragment currentFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity).getCurrentFragment();
								if (currentFragment != null
										&& currentFragment.getFragmentType() == TransitionBundle.eFragmentType.G2_WEB
										&& !currentFragment.isFragmentHidden()) {
									PlayerManager.this.mVODPlayer.setMute(true, PlayerManager.this.getCurrentControlType());
								}
								break;
							}
							PlayerManager.this.mMainMediaPlayer.setVolume(1.0F);
							if (PlayerManager.this.mVODPlayer != null) {
								PlayerManager.this.mVODPlayer.onStopEvent();
							}
							break;
						case PROMOTION_VOD_START:
						case PROMOTION_VOD_MID:
						case PROMOTION_VOD_END:
							if (PlayerManager.this.mVODPlayer != null) {
								PlayerManager.this.mVODPlayer.onStopEvent();
							}
							break;
						default:
							break;
					}
				}
			} else {
				MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
				if (currentPlayerType == MediaType.MULTIVIEW) {
					PlayerManager.this.mMultiViewPlayer.setMute(false);
					return;
				}
				boolean speaking = TtsManager.getInstance().isSpeaking();
				if (PlayerManager.this.mMainMediaPlayer.getLastVolume() < 1.0F && !speaking) {
					PlayerManager.this.mMainMediaPlayer.setVolume(1.0F);
				}
			}
		}
	};

	private Handler mOnStoppedAllHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			PlayerManager.this.onStoppedAll();
			super.handleMessage(message);
		}
	};

	private final BtvMediaPlayer.OnStoppedListener mMainOnStoppedListener = new BtvMediaPlayer.OnStoppedListener() {

		@Override
		public void onStopped() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_MAIN_STOPPED;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop main onStopped");
			}
		}

		@Override
		public void onWaiting() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_MAIN_WAITING;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop main onWaiting");
			}
		}
	};

	private final BtvMediaPlayer.OnStoppedListener mPIPOnStoppedListener = new BtvMediaPlayer.OnStoppedListener() {

		@Override
		public void onStopped() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_PIP_STOPPED;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop PIP onStopped");
			}
		}

		@Override
		public void onWaiting() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_PIP_WAITING;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop PIP onWaiting");
			}
		}
	};

	private int mLastState = -1;

	private final OnPlayerTypeChangeListener mOnPlayerTypeChangeListener = new OnPlayerTypeChangeListener() {

		@Override
		public void onPlayerTypeChange(MediaType type, Object o) {
			STBGlobal instance = STBGlobal.getInstance();
			MediaType currentPlayerType = instance.getCurrentPlayerType();
			String subPlayType = STBGlobal.getInstance().getSubPlayType();
			LogUtil.info("PlayerManager", "onPlayerTypeChange() called. mediaType : " + type + " currentType : " + currentPlayerType);
			MediaType prevType = currentPlayerType == null ? MediaType.NONE : currentPlayerType;
			if (type != null) {
				if (prevType != type) {
					PlayerManager.this.mPrevMediaType = prevType;
				}
				PlayerManager.this.setPrepareLive(false);
				PlayerManager.this.setPrepareVod(false);
				if (type != MediaType.VOD) {
					instance.setPrevVodPlayerType(PlayType.ETC);
				}
				instance.setCurrentVodPlayerType(PlayType.ETC);
				instance.setChannelPromotionPage(false);
				if (prevType.name().contains("VOD") && !type.name().contains("VOD")) {
					boolean existFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity)
							.isExistFragment(TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH);
					if (FastChannelManager.Companion.isFastChannel() && !existFragment) {
						FastChannelManager.Companion.getInstance().exitFastChannel();
					}
					VodPlayerUtils.getInstance().setFromWebEpisodeId(null);
					VodPlayerUtils.getInstance().setCallSynopsis(false);
				}
				if (prevType == MediaType.LIVE && type == MediaType.LIVE && "T_COM_VOD".equals(subPlayType)) {
					PlayerManager.this.stopMediaTcommerceNoLive();
				}
				if (prevType.equals(MediaType.LIVE) && !type.equals(MediaType.LIVE)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PREV_REWIND, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.RED, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_LEFT, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_RIGHT, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
					if (PlayerManager.this.mLivePlayer != null) {
						PlayerManager.this.mLivePlayer.resetPromotionHandler();
					}
					AVDvbService liveChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
					if (liveChannelInfo != null && liveChannelInfo.getChannelType() == 128) {
						PlayerManager.this.setStopAudioBundle(true);
					}
					if (!MediaType.VOD.equals(type) || !"VOD_VIRTUAL".equals(subPlayType)
							|| !STBGlobal.getInstance().isVirtualVodChannel()) {
						PlayerManager.this.mLivePlayer.resetPlayerFragment();
					}
					Contextual.sendStatus(new ContextualData.CtLive("end", liveChannelInfo, true));
					PlayerManager.this.mLivePlayer.onStopEvent();
					CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.REMOVE_PLAYER_FRAGMENT);
					bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
					PlayerManager.this.sendBundle(bundle);
					PlayerManager.this.resetBackKeyWebHistory();
					PlayerManager.this.resetChangeExitVirtualChannel();
				} else if (prevType.equals(MediaType.VOD) && !type.equals(MediaType.VOD)) {
					VodPlayerPauseScreenManager.getInstance().closeVodPauseScreen(false);
					VODContentInfo currentVODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
					if (currentVODContentInfo != null && PlayType.PROMOTION != currentVODContentInfo.playType) {
						Contextual.sendStatus(new ContextualData.CtVod("end", currentVODContentInfo));
					}
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					if (!MediaType.LIVE.equals(type) || !"VOD_VIRTUAL".equals(subPlayType)
							|| !STBGlobal.getInstance().isVirtualVodChannel()) {
						PlayerManager.this.mLivePlayer.resetPlayerFragment();
					}
					if (!type.name().startsWith("PROMOTION_VOD")) {
						PlayerManager.this.mVODPlayer.onStopEvent();
						if (!type.name().startsWith("MULTIVIEW")) {
							instance.setEpisodeResolutionID(null);
							instance.setSeriesID(null);
							instance.setEpisodeID(null);
						}
					}
				} else if (prevType.name().contains("PROMOTION_VOD") && !type.name().contains("PROMOTION_VOD")) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					Contextual.sendStatus(new ContextualData.CtAdv("end"));
					PlayerManager.this.mVODPlayer.onStopPromotion();
					instance.setEpisodeResolutionID(null);
					instance.setSeriesID(null);
					instance.setEpisodeID(null);
				} else if (prevType.equals(MediaType.PROMOTION_HOME) && !type.equals(MediaType.PROMOTION_HOME)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					Contextual.sendStatus(new ContextualData.CtOap("end"));
					PlayerManager.this.mPromotionPlayer.onStopEvent();
				} else if (prevType.equals(MediaType.MULTIVIEW) && !type.equals(MediaType.MULTIVIEW)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
					PlayerManager.this.waitForStop();
					PlayerManager.this.mMultiViewPlayer.onStopEvent();
					PlayerManager.this.resetBackKeyWebHistory();
				} else if (prevType.equals(MediaType.VIRTUAL_CHANNEL) && !type.equals(MediaType.VIRTUAL_CHANNEL)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					PlayerManager.this.mVirtualChannelPlayer.onStopEvent();
				} else if (prevType.equals(MediaType.APP_CHANNEL) && !type.equals(MediaType.APP_CHANNEL)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					PlayerManager.this.mVirtualChannelPlayer.onStopEvent();
				}
				if (!prevType.equals(MediaType.PROMOTION_HOME) && type.equals(MediaType.PROMOTION_HOME)) {
					HomeAdManager.getInstance().onEntryHomePromotion();
				}
			}
			if (PlayerManager.this.isFullScreen()) {
				if (type != MediaType.LIVE) {
					LiveWingIndicatorManager.getInstance(PlayerManager.this.mMainActivity).hideLiveWingIndicator();
				}
				PlayerManager.this.setPlayerLayout(type);
			}
			PlayerManager.this.noticeList = NoticeController.getInstance().getNoticeList();
			Context applicationContext = instance.getApplicationContext();
			AVDvbService currentChannelInfo = instance.getCurrentChannelInfo();
			int releaseServiceId;
			if (MediaType.LIVE == type) {
				if (currentChannelInfo != null) {
					releaseServiceId = currentChannelInfo.getSid();
				} else {
					releaseServiceId = -1;
				}
			} else if (MediaType.VOD == type) {
				releaseServiceId = 10000;
			} else if (MediaType.PROMOTION_HOME == type) {
				releaseServiceId = 10001;
			} else {
				releaseServiceId = -1;
			}
			try {
				Iterator<B_Notice> iterator = PlayerManager.this.noticeList.iterator();
				while (iterator.hasNext()) {
					if (NoticeController.getInstance().isStopFlag()) {
						NoticeController.getInstance().setStopFlag(false);
						break;
					}
					B_Notice notice = iterator.next();
					String[] serviceIds = notice.ServiceID.substring(1).split("[|]");
					if (notice.ServiceID.contains("+")) {
						for (String serviceId : serviceIds) {
							int parseInt = Integer.parseInt(serviceId);
							if (parseInt == 10002 && type == MediaType.LIVE) {
								LogUtil.debug("PlayerManager", "releaseAlarm from player temp.ServiceID: " + notice.ServiceID
										+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
								Util.getInstance().releaseAlarm(applicationContext, notice);
							} else if (parseInt == releaseServiceId) {
								LogUtil.debug("PlayerManager", "releaseAlarm from player temp.ServiceID: " + notice.ServiceID
										+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
								Util.getInstance().releaseAlarm(applicationContext, notice);
							}
						}
					} else if (notice.ServiceID.contains("-")) {
						// "-" lists the services the notice excludes
						boolean notListed = true;
						for (String serviceId : serviceIds) {
							if (Integer.parseInt(serviceId) == releaseServiceId) {
								notListed = false;
								break;
							}
						}
						if (notListed) {
							LogUtil.debug("PlayerManager", "releaseAlarm from player temp.ServiceID: " + notice.ServiceID
									+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
							Util.getInstance().releaseAlarm(applicationContext, notice);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.debug("PlayerManager", "releaseAlarm exception: " + e.toString());
			}
			if (type.equals(MediaType.LIVE)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				if (o instanceof AVDvbService) {
					AVDvbService service = (AVDvbService) o;
					if (STBGlobal.getInstance().getCurrentChannelInfo() != null) {
						AVDvbService lastChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
						if (lastChannelInfo.getSid() != service.getSid() && lastChannelInfo.getChannelType() == 130) {
							SendInterfaceManager.getInstance().sendRefreshWebScreen(PlayerManager.this.mChangeExitVirtualChannel
									? "CHANGE_VIRTUAL_VOD_CHANNEL" : "EXIT_VIRTUAL_VOD_CHANNEL");
						}
					}
					instance.setCurrentChannelInfo(service);
					instance.setSendRCUChannelInfo(service);
					if (!MediaType.LIVE.equals(prevType)) {
						Contextual.sendStatus(new ContextualData.CtLive("start", service, true));
					} else {
						Contextual.sendStatus(new ContextualData.CtLive("start", service, false));
					}
				}
				PlayerManager.this.setState(1);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_REWIND, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.RED, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_RIGHT, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_LEFT, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
			} else if (type.equals(MediaType.VOD)) {
				PlayerManager.this.setState(2);
				if (o instanceof VODContentInfo) {
					VODContentInfo info = (VODContentInfo) o;
					if (PlayType.PROMOTION != info.playType) {
						Contextual.sendStatus(new ContextualData.CtVod("start", info));
					}
				}
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.STAR, PlayerManager.this);
			} else if (type.name().contains("PROMOTION_VOD")) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(2);
				Contextual.sendStatus(new ContextualData.CtAdv("start"));
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
			} else if (type.equals(MediaType.PROMOTION_HOME)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(3);
				Contextual.sendStatus(new ContextualData.CtOap("start"));
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
			} else if (type.equals(MediaType.MULTIVIEW)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(4);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
			} else if (type.equals(MediaType.VIRTUAL_CHANNEL)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(1);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
			} else if (type.equals(MediaType.APP_CHANNEL)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(1);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
			}
			instance.setCurrentPlayerType(type);
			if (type != MediaType.VOD && type != MediaType.LIVE) {
				instance.setSubPlayType("ETC");
			}
			AVDvbService updatedChannelInfo = instance.getCurrentChannelInfo();
			PlayerManager.this.noticeList = NoticeController.getInstance().getNoticeList();
			PlayerManager.this.callLiveFromWeb(false);
			int alarmServiceId;
			if (MediaType.LIVE == type) {
				alarmServiceId = updatedChannelInfo != null ? updatedChannelInfo.getSid() : -1;
				if (!instance.getClearBlockIsAppChannel()) {
					instance.setAppChannelForBarker(false);
				}
			} else if (MediaType.VOD == type) {
				alarmServiceId = 10000;
			} else if (MediaType.PROMOTION_HOME == type) {
				alarmServiceId = 10001;
			} else {
				alarmServiceId = -1;
			}
			try {
				Iterator<B_Notice> iterator = PlayerManager.this.noticeList.iterator();
				while (iterator.hasNext()) {
					if (NoticeController.getInstance().isStopFlag()) {
						NoticeController.getInstance().setStopFlag(false);
						break;
					}
					B_Notice notice = iterator.next();
					String[] serviceIds = notice.ServiceID.substring(1).split("[|]");
					if (notice.ServiceID.contains("+")) {
						for (String serviceId : serviceIds) {
							int parseInt = Integer.parseInt(serviceId);
							if (parseInt == 10002 && type == MediaType.LIVE) {
								if (notice.Notice_Type == 3) {
									LogUtil.debug("PlayerManager", "setAlarm from notice temp.ServiceID: " + notice.ServiceID
											+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
									Util.getInstance().setAlarm(applicationContext, notice);
								}
							} else if (parseInt == alarmServiceId && notice.Notice_Type == 3) {
								LogUtil.debug("PlayerManager", "setAlarm from notice temp.ServiceID: " + notice.ServiceID
										+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
								Util.getInstance().setAlarm(applicationContext, notice);
							}
						}
					} else if (notice.ServiceID.contains("-")) {
						// "-" lists the services the notice excludes
						boolean notListed = true;
						for (String serviceId : serviceIds) {
							if (Integer.parseInt(serviceId) == alarmServiceId) {
								notListed = false;
								break;
							}
						}
						if (notListed && notice.Notice_Type == 3) {
							LogUtil.debug("PlayerManager", "setAlarm from notice temp.ServiceID: " + notice.ServiceID
									+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
							Util.getInstance().setAlarm(applicationContext, notice);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.debug("PlayerManager", "setAlarm exceptiop : " + e.toString());
			}
			if (PlayerManager.this.mMainActivity != null) {
				PlayerManager.this.mMainActivity.hideNotice();
			}
		}

		@Override
		public void onHideAdsView() {
			PlayerManager.this.mVODPlayer.hideAdsView();
			PlayerManager.this.mPromotionPlayer.hideAdsView();
		}
	};

	private BroadcastReceiver mADBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.info("TargetAD", "ad received intent: " + action);
			try {
				STBGlobal instance = STBGlobal.getInstance();
				if (MediaType.LIVE != instance.getCurrentPlayerType()) {
					LogUtil.info("TargetAD", "Player type: " + instance.getCurrentPlayerType().toString());
					return;
				}
				if (!PlayerManager.this.mMainMediaPlayer.isPlaying()) {
					LogUtil.info("TargetAD", "is not playing");
					return;
				}
				if (action.equals("tv.anypoint.AD_START")) {
					if (LANErrorUtil.getInstance().isShowNetworkError()) {
						LogUtil.info("TargetAD", "is network error");
						return;
					}
					if (PlayerManager.this.mMainActivity.isShowWANError()) {
						LogUtil.info("TargetAD", "is WAN error");
						return;
					}
					String adStart = intent.getStringExtra("AD_START");
					if (adStart == null) {
						LogUtil.info("TargetAD", "AD_START is empty");
						return;
					}
					LogUtil.info("TargetAD", "AD_START: " + adStart);
					PlayerManager.this.startAmgAd(adStart);
				} else if (action.equals("tv.anypoint.AD_STOP")) {
					int targetSid = intent.getIntExtra("TARGET_CH_SID", 0);
					LogUtil.info("TargetAD", "TARGET_CH_SID: " + targetSid);
					AVDvbService currentChannelInfo = instance.getCurrentChannelInfo();
					if (currentChannelInfo.getSid() != targetSid) {
						LogUtil.info("TargetAD", "channel service ID: " + currentChannelInfo.getSid());
						return;
					}
					int sid = currentChannelInfo.getSid();
					if (PlayerManager.this.mLivePlayer.isPlayingAd()) {
						PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(sid));
						bundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
						bundle.putBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", true);
						bundle.putBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", true);
						PlayerManager.this.mMainActivity.processBundle(bundle);
					} else {
						PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE_AD);
						bundle.putBoolean("DATA_BOOLEAN_LIVE_AD_STOP", true);
						PlayerManager.this.mMainActivity.processBundle(bundle);
					}
				}
			} catch (Exception e) {
			}
		}
	};

	private long mLastChangeChannelTime = 0;
	private boolean mMuteMainPlayer = false;

	private Handler mPlaySignLanguageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			AVDvbService currentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
			if (MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType() && currentChannelInfo != null
					&& PlayerManager.isSignLangOn(currentChannelInfo)
					&& "1".equals(STBAPIManager.getInstance().getSignLanguage())) {
				PlayerManager.this.playSignLanguage();
			}
		}
	};

	private boolean mIsAudioStopBundle = true;
	private final int mScreenWidth;
	private final int mScreenHeight;

	private PlayerManager(MainActivity mainActivity) {
		super(mainActivity);
		this.mMainActivity = mainActivity;
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
		DisplaySize displaySize = DisplayUtil.getDisplaySize(mainActivity);
		mScreenWidth = displaySize.getWidth();
		mScreenHeight = displaySize.getHeight();
		noticeList = new ArrayList<>();
		initLayout();
		initPlayer(mainActivity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("tv.anypoint.AD_START");
		filter.addAction("tv.anypoint.AD_STOP");
		this.mMainActivity.registerReceiver(mADBroadcastReceiver, filter);
	}

	public static PlayerManager getInstance(MainActivity mainActivity) {
		if (mPlayerManager == null) {
			mPlayerManager = new PlayerManager(mainActivity);
		}

		return mPlayerManager;
	}

	public static boolean isReady() {
		return mPlayerManager != null;
	}

}
