package com.evtavik.google.tv.player;
import android.os.SystemClock;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.tvapp.TvAppManager;

public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {

	public LivePlayer mLivePlayer;
	private VODPlayer mVODPlayer;
	private PIPLivePlayer mPIPLivePlayer;
	private PIPBannerPlayer mPIPBannerPlayer;
	private MultiViewPlayer mMultiViewPlayer;
	private SignLanguagePlayer mSignLanguagePlayer;

	private long mLastProcessPIPKeyTime;
	private long mLastProcessBackKeyTime;
	private boolean mBackMultiView = false;
	private boolean mBackWebHistory = false;
    private final MainActivity mMainActivity;
    private long mLastPipSwitchTime;

	public enum MediaType { PROMOTION_HOME, PROMOTION_VOD_START, PROMOTION_VOD_MID, PROMOTION_VOD_END, VOD, LIVE, MULTIVIEW, VIRTUAL_CHANNEL, APP_CHANNEL, NONE }

	@Override
	public void onKeyEvent(final KeyEventBundle keyBundle) {
		if (keyBundle == null) {
			LogUtil.info("PlayerManager", "onKeyEvent() keyBundle is null");
			return;
		}

		MediaType currentType = STBGlobal.getInstance().getCurrentPlayerType();
		LogUtil.info("PlayerManager", "onKeyEvent() | currentType : " + currentType + " | keyEventType : " + keyBundle.getKeyEventType());

		if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.OK) {

			if (LiveTvChannelManager.getInstance(mMainActivity).isVisible())
				return;

			if (!keyBundle.isAlreadyProcess()) {
				if (currentType != null && !mMainActivity.isUIVisibility()) {	// Controller/EPG 일 때 처리하지 않음
					if (currentType.equals(MediaType.LIVE)) {
						if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {		//pip_full에서는 처리하지 않음
							return;
						}

						if (UIControlManager.getInstance(mMainActivity).getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
							LogUtil.debug("PlayerManager", "onKeyEvent() T_COMMERCE_WEBVIEW is currentFragment");
							return;
						}

						//COMMERCE NOTIFY화면에서 팝업이 열린 경우 처리하지 않음
						if(true == UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_CS_STOA)){
							LogUtil.debug("PlayerManager", "onKeyEvent() CS_STOA is exist");
							return;
						}

						showMiniSynopInfoLivePlayer();
					}
					else if (currentType.equals(MediaType.VOD)) {
						// Intro skip only applies while the skip prompt is shown and the intro has
						// not been jumped yet. Otherwise OK opens the VOD info instead.
						if (mVODPlayer.isShowingJumpVODIntro() && !mVODPlayer.isJumpedVODIntro()) {
							// The opening time is in seconds and the seek position in
							// milliseconds, so an opening time of 90 seeks to 90000.
							int position = mVODPlayer.getOpeningTime() * 1000;
							seekMedia(position);

							// GDM 로그 기록
							NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID pageID = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY;
							NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY;
							VODContentInfo currentVODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
							if (currentVODContentInfo != null && currentVODContentInfo.mIsSeniorPlay) {
								pageID = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_PLAY;
								pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SENIOR_PLAY;
							}
							NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
							NewMenuNaviContentsBodyItem contentsBodyItem = getCurrentVodContentsBody();
							builder.setPageId(pageID)
									.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_INTRO_SKIP)
									.setContentsBody(contentsBodyItem)
									.setPagePath(pagePath);
							NewMenuNaviSendManager.getInstance().processEvent(builder);

							// After seeking past the intro, the skip prompt, the inside indicator
							// and the playbar indicator are all hidden so no stale UI remains
							// after the jump.
							mVODPlayer.hideJumpVODIntro();
							mVODPlayer.changeControlTypeJumpVODIntro();
							InsideUiManager insideManagerUI = InsideUiManager.getInstance();
							if(insideManagerUI != null) {
								insideManagerUI.hideInsideIndicator();
							}
							mVODPlayer.onHidePlaybarIndicator();
						}
						else{
							mVODPlayer.showVODInfo(true);
						}
					}
				}
				// OK is consumed even when none of the branches above acted, for example when the
				// UI is visible or currentType is null, so nothing after this observer sees it.
				// The early returns above leave it unconsumed.
				keyBundle.setAlreadyProcess(true);
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.ZZIM) {
			if (!keyBundle.isAlreadyProcess()) {
				if (currentType != null) {
					if (currentType.equals(MediaType.LIVE)) {
						// For LIVE, a visible UI blocks ZZIM unless the current fragment is the
						// T-commerce webview, which is the one overlay where registration still
						// runs.
						if (mMainActivity.isUIVisibility()) {
                            if (UIControlManager.getInstance(mMainActivity).getCurrentFragmentType() != TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
                                return;
                            }
                        }

						if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {		//pip_full에서는 처리하지 않음
							return;
						}

						mLivePlayer.processZzim(STBGlobal.getInstance().getCurrentChannelInfo());
					}
					else if (currentType.equals(MediaType.VOD)) {
						if (mMainActivity.isUIVisibility()) return;
					}
					else if (currentType.equals(MediaType.VIRTUAL_CHANNEL)) {
						if (mMainActivity.isUIVisibility()) return;

						AndroidUtil.showToast(mMainActivity, "\ub4f1\ub85d\ud558\uc2e4 \uc218 \uc5c6\ub294 \ucc44\ub110\uc785\ub2c8\ub2e4.");
					}
					else if (currentType.equals(MediaType.APP_CHANNEL)) {
						if (mMainActivity.isUIVisibility()) return;

						AndroidUtil.showToast(mMainActivity, "\ub4f1\ub85d\ud558\uc2e4 \uc218 \uc5c6\ub294 \ucc44\ub110\uc785\ub2c8\ub2e4.");
					}
				}
				// As with OK, ZZIM is consumed for every media type, including VOD where nothing
				// happens, unless an early return fires first.
				keyBundle.setAlreadyProcess(true);
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BACK) {
			if (!keyBundle.isAlreadyProcess()) {
				long currentTime = System.currentTimeMillis();
				// Repeated BACK presses within 500 ms of the last handled one are dropped before
				// any state changes; the timestamp is only updated when the press passes, so a
				// burst of presses cannot keep extending the window.
				if (currentTime <= mLastProcessBackKeyTime + 500) return;
				mLastProcessBackKeyTime = currentTime;

				if (!mMainActivity.isUIVisibility()) {		// Controller/EPG 일 때 처리하지 않음
					PIPBannerPlayer pipBannerPlayer = PIPBannerPlayer.getInstance();
					// While the UI is hidden, a full-screen PIP banner takes BACK before any media
					// type handling and only stops the banner.
					if (pipBannerPlayer.isPlaying() && pipBannerPlayer.isFull()) {
						pipBannerPlayer.stop();
						keyBundle.setAlreadyProcess(true);
						return;
					}
				}

				if (currentType != null) {
					if (currentType.equals(MediaType.LIVE)) {
                        DockMenuManager dockMenu = DockMenuManager.Companion.getInstance();
                        // BACK is left to the dock menu while it has focus.
                        if(true == dockMenu.getHasFocus())
                            return;

                        if (mMainActivity.isUIVisibility() && mMainActivity.getCurrentFragmentType() != TransitionBundle.eFragmentType.LIVE_MINI_EPG) {	// MiniEPG 제외하고 처리하지 않음
							return;
						}

						// 1) DSMCC 동작 중이라면 해제 처리
						STBGlobal.getInstance().initializeDSMCCSetting();
						// 2) Manual Show 처리 된 TA건 Reset
						STBGlobal.getInstance().setShowStoa(false);
						// 3) Restart Show Commerce도 초기화
						STBGlobal.getInstance().initializeRestartCommerce();

						if(mBackMultiView) {		// 멀티뷰 종료
							PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
							playBundle.putBoolean("DATA_BOOLEAN_CONTINUE_MULTI_VIEW", true);
							mMainActivity.processBundle(playBundle);
							keyBundle.setAlreadyProcess(true);
						}
						else if(mBackWebHistory) {
							mBackWebHistory = false;
							SendInterfaceManager.getInstance().requestShowWebView();
							keyBundle.setAlreadyProcess(true);
						}
						else if (mLivePlayer.processBackKey()) {
							keyBundle.setAlreadyProcess(true);
						}
						else {
							if (KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying()) {		// 키즈존 중일 때 진행
								TvAppManager.getInstance(mMainActivity).launchZemKids(null);
							}
							// LIVE BACK is always consumed once it gets here; the kids app
							// launches only while the kids zone is both on and playing.
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.equals(MediaType.VOD)) {
						LogUtil.info("PlayerManager", "BACK KEY");
						if (!mMainActivity.isUIVisibility()) {		// Controller/EPG 일 때 처리하지 않음
							if(mBackMultiView) {	// 멀티뷰 종료
								PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
								playBundle.putBoolean("DATA_BOOLEAN_CONTINUE_MULTI_VIEW", true);
								mMainActivity.processBundle(playBundle);
							}
							else if (mVODPlayer.getOpeningTime() > 0 && mVODPlayer.isShowingJumpVODIntro()) {
								mVODPlayer.hideJumpVODIntro();
							}
							else {
								mVODPlayer.setCallSynopsis(true);
								// The synopsis flag is set before stopping, so the stop path
								// returns to the synopsis screen.
								stopVODPlayer(1);
							}
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.name().startsWith("PROMOTION_VOD")) {	// 프로모션 영상
						if(mMainActivity.isUIVisibility()) return;
                        mVODPlayer.setCallSynopsis(true);
						mVODPlayer.stopExit();
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.MULTIVIEW)) {
						if (mMultiViewPlayer.isShownMenu())
							return;
						if (mMainActivity.isUIVisibility())
							return;

						// The multiview web history path returns to live playback before
						// requesting the web view, and clears the flag so it only applies once.
						if(mBackWebHistory) {
							mBackWebHistory = false;
							PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
							playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
							playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
							sendBundle(playBundle);
							SendInterfaceManager.getInstance().requestShowWebView();
						}
						else {
							mMainActivity.checkMultiView();
							sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_FRAGMENT));
						}
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.VIRTUAL_CHANNEL)) {
						if (mMainActivity.isUIVisibility())
							return;

						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.APP_CHANNEL)) {
						if (mMainActivity.isUIVisibility())
							return;

						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
				}
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.EXIT) {
			if (!keyBundle.isAlreadyProcess() && !mMainActivity.isUIVisibility()) {		// Controller/EPG 일 때 처리하지 않음
				if (currentType != null) {
					// A visible PIP layout or a full-screen PIP banner takes EXIT before any media
					// type check, so they close first regardless of what is playing.
					if (!mPIPLivePlayer.isHiddenLayout()) {
						mPIPLivePlayer.hideLayout();
						mPIPLivePlayer.onStopEvent();
						keyBundle.setAlreadyProcess(true);
					}
					else if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {
						mPIPBannerPlayer.stop(false, true);
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.LIVE)) {
						AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
						if (KidszoneManager.getInstance().getKidszone()) {
							PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
							if (currentChannel != null) {
								// The service id is only added when a channel is known, so exiting
								// the kids zone without a channel sends a LIVE bundle without
								// DATA_STRING_SERVICE_ID.
								playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(currentChannel.getSid()));
							}
							playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
							KidszoneManager.getInstance().processExitKidszone(playBundle);
						}
						// Channel type 130 leaves EXIT unconsumed so other observers still receive
						// it. A null channel also leaves it unconsumed, even after the kids zone
						// exit request above.
						if(currentChannel != null && currentChannel.getChannelType() != 130)
							keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.VOD)) {
						mVODPlayer.setCallSynopsis(true);
						if (mVODPlayer.stop(2)) {
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.name().startsWith("PROMOTION_VOD")) {
						mVODPlayer.setCallSynopsis(true);
						if (mVODPlayer.stop(2)) {
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.equals(MediaType.MULTIVIEW)) {
						mMainActivity.checkMultiView();
						SendInterfaceManager.getInstance().sendNotifyClearScreen("exit");
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.VIRTUAL_CHANNEL)) {
						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.APP_CHANNEL)) {
						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
				}
			}
		}  
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.PREV_REWIND || keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.RED) {
			// With a fragment shown and the UI visible, RED and PREV_REWIND are ignored. Note that
			// this branch, unlike the others, runs even when the key was already processed.
			if(mMainActivity.getCurrentFragmentType() != null && mMainActivity.isUIVisibility()) {
				LogUtil.debug("PlayerManager", "Live Redkey is not CleanAV");
			}
			else if (!keyBundle.isAlreadyProcess() && currentType != null && currentType.equals(MediaType.LIVE)) {
				if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) return;	// pip_full에서는 처리하지 않음
				if (!mSignLanguagePlayer.isHiddenLayout()) {
					// 농아시청 설정 사용시 수어 ui 표시 기본값을 수어 설정의 "수어 공간" 값으로 한다.
					boolean visibleInDefault = "SPLIT".equals(STBAPIManager.getInstance().getSignLanguageType()) ? false : true;
					TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SIGN_LANGUAGE_SETTING);
					transitionBundle.putBoolean("VISIBLE_IN_DEFAULT", visibleInDefault);
					transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
					sendBundle(transitionBundle);
				}else {
					mLivePlayer.processPromotionEvent();
				}
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.PIP) {
			if(keyBundle.isAlreadyProcess()) return;
			// The PIP key is marked processed before the 1-second throttle check, so a press
			// swallowed by the throttle still stops other observers from acting on it.
			keyBundle.setAlreadyProcess(true);

			//중복 차단 조건 - 현재 1초
			long processTime = System.currentTimeMillis();
			// Wall-clock throttle: a press at t=1000 blocks presses until t=2000, and only an
			// accepted press moves the window. A backward clock change can hold the key blocked
			// for longer.
			if(processTime < mLastProcessPIPKeyTime + 1000) return;
			mLastProcessPIPKeyTime = processTime;

			PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
			playBundle.putBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW", true);
			playBundle.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0);	//멀티뷰 First 포커스
			sendBundle(playBundle);
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.OPTION || keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.NEXT_FORWARD || keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BLUE) {
			if (keyBundle.isAlreadyProcess()) return;

			//PowerBuilder Webview가 열린 상태에서는 미동작
			BaseFragment webFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
			if (webFragment != null && !webFragment.isFragmentHidden()) {
				LogUtil.info("PlayerManager", "Blue key is G2. return");
				return;
			}

			boolean isMiniEpgLayer = false;
			// NEXT_FORWARD and BLUE are left for the mini EPG while it is shown. OPTION still
			// triggers the PIP switch.
			if (mMainActivity.isUIVisibility() && mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.LIVE_MINI_EPG) {
				isMiniEpgLayer = true;
			}

			// Stays true for every type except the branches that clear it, so the key is consumed
			// even when nothing is done, such as a NEXT_FORWARD or BLUE press on the mini EPG. VOD
			// clears it so other observers can act on the key.
			boolean isProcessed = true;
			if (currentType != null) {
				if (currentType.equals(MediaType.LIVE)) {
					if(keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.OPTION ||
							(((keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.NEXT_FORWARD) || (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BLUE)) && !isMiniEpgLayer)) {
						if (!isHiddenPIPLayout()) {
							AVDvbService currentAvDvbService = null;
							long processTime;
							currentAvDvbService = STBGlobal.getInstance().getCurrentChannelInfo();

							// Uses elapsed realtime rather than System.currentTimeMillis so the
							// 3-second PIP switch guard is unaffected by wall-clock changes,
							// unlike the BACK and PIP throttles above.
							processTime = SystemClock.elapsedRealtime();

							//3초 이내의 연속 PIP 전환은 무시
							if (currentAvDvbService != null && (mLastPipSwitchTime + 3000) < processTime) {
								mLastPipSwitchTime = processTime;

								CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.PIP_SWITCH);
								commandBundle.putInteger("PipSwich_Pip_channel", getPIPServiceId());
								commandBundle.putInteger("PipSwich_Live_channel", currentAvDvbService.getSid());

								//키즈채널이면 commandMode
								if (KidszoneManager.getInstance().isKidsChannel(getPIPServiceId())) {
									mMainActivity.processBundle(commandBundle);
								} else {
									//키즈존해제요청
									KidszoneManager.getInstance().processExitKidszone(commandBundle);
								}
							}
						}
						else {
							isProcessed = false;
						}
					}
				}
				else if (currentType.equals(MediaType.VOD)) {
					isProcessed = false;
				}
				else if (currentType.equals(MediaType.MULTIVIEW)) {
					// MULTIVIEW returns without calling setAlreadyProcess, so the key is left
					// unconsumed on every MULTIVIEW path, including after the option menu opens.
					if(mMainActivity.isUIVisibility() && mMainActivity.getCurrentFragmentType() != null) return;
					if(mMultiViewPlayer.isLoading()) return;

					if (!mMultiViewPlayer.isMyGroup()) {
						return;
					}else{
						//본인것인 그룹에서 동작
						TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_MULTIVIEW_OPTION_MENU);
						mMainActivity.processBundle(bundle);
						return;
					}
				}
			}
			keyBundle.setAlreadyProcess(isProcessed);
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_DOWN) {
			if (currentType != null) {
				if (mMainActivity.isUIVisibility()) return;		// Controller/EPG 일 때 처리하지 않음

                if (currentType.equals(MediaType.VOD)) {
                    mVODPlayer.showVODInfo(false);
                }
				else if (!isHiddenPIPLayout()) {
					// With the PIP layout shown, DOWN moves the PIP channel by -1 and UP by +1.
					// DPAD keys never mark the bundle processed.
					changePipChannel(-1);
				}
				else {
					showIndicatorUI(currentType, keyBundle);
				}
			}
		}
		else if(keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_LEFT) {
			// LEFT and RIGHT skip the null-type and UI-visibility checks that UP and DOWN apply,
			// so showIndicatorUI must handle a null type.
			showIndicatorUI(currentType, keyBundle);
		}
		else if(keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_RIGHT) {
			showIndicatorUI(currentType, keyBundle);
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_UP) {
			if (currentType != null) {
				if (mMainActivity.isUIVisibility()) return;		// Controller/EPG 일 때 처리하지 않음

				if (currentType.equals(MediaType.VOD)) {
					mVODPlayer.showInside();
				}
				else if(!isHiddenPIPLayout()) {
					changePipChannel(1);
				}
				else {
					if (currentType.equals(MediaType.LIVE)) {
						showIndicatorUI(currentType, keyBundle);
					}
				}
			}
		}
	}

}
