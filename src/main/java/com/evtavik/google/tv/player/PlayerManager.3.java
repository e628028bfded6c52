package com.evtavik.google.tv.player;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingIndicatorManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import java.util.ArrayList;

/**
 * Play Resource 를 관리한다.
 */
public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {

	private final MainActivity mMainActivity;

	/**
	 * LivePlayer Instance.
	 */
	public LivePlayer mLivePlayer;

	/**
	 * MultiViewPlayer Instance.
	 */
	private MultiViewPlayer mMultiViewPlayer;

	/**
	 * PIPLivePlayer Instance.
	 */
	private PIPLivePlayer mPIPLivePlayer;

	/**
	 * PromotionPlayer Instance.
	 */
	private PromotionPlayer mPromotionPlayer;

	/**
	 * VODPlayer Instance.
	 */
	private VODPlayer mVODPlayer;

	/**
	 * VirtualChannelPlayer Instance.
	 */
	private VirtualChannelPlayer mVirtualChannelPlayer;

	/**
	 * 현재 Player 제어 상태.
	 */
	private BtvMediaPlayer.ControlType mCurrentControlType;

	/**
	 * Multi View 로부터 요청된 재생인지 여부.
	 * 기본값은 false 이다.
	 */
	private boolean mBackMultiView = false;

	/**
	 * PlayerType Media Type Enum Field.<br>
	 * ex. (Home, VOD, LIVE, APPS, None)
	 *
	 */
	public enum MediaType {
		PROMOTION_HOME,
		PROMOTION_VOD_START,
		PROMOTION_VOD_MID,
		PROMOTION_VOD_END,
		VOD,
		LIVE,
		MULTIVIEW,
		VIRTUAL_CHANNEL,
		APP_CHANNEL,
		NONE
	}

	// Main Player 의 Mute 여부
	private boolean mMuteMainPlayer = false;

	@Override
	public void onReceiveBundle(final BaseBundle bundle) {
		// Only PlayBundle instances whose bundle type is PLAY_CONTENT and whose play type is set
		// are handled; everything else is ignored without logging.
		if (bundle == null || !(bundle instanceof PlayBundle)) {
			return;
		}

		BaseBundle.eBundleType bundleType = bundle.getBundleType();
		if (bundleType == null || BaseBundle.eBundleType.PLAY_CONTENT != bundleType) {
			return;
		}

		PlayBundle playBundle = (PlayBundle) bundle;
		PlayBundle.ePlayType playType = playBundle.getPlayType();

		if (playType == null) {
			return;
		}

		LogUtil.debug("PlayerManager", "Play Request [" + playType.name() + "]");

		// 재생 요청 Type에 대해 Plyer를 구성 한다.

		// from multi view
		mBackMultiView = playBundle.getBoolean("DATA_BOOLEAN_FROM_MULTI_VIEW", false);

		//Global Key를 간소화 하기 위해
		//메소드 단위로 구분 할 수 있도록 한다.
		final STBGlobal stbGlobal = STBGlobal.getInstance();
		final LiveWingIndicatorManager liveWingIndicatorManager = LiveWingIndicatorManager.getInstance(mMainActivity);

		// PIP Live 요청이 아니면 표시중인 Live Wing Indicator 를 감춘다.
		if (playType != PlayBundle.ePlayType.PIP_LIVE && liveWingIndicatorManager.isShowing()) {
			liveWingIndicatorManager.hideLiveWingIndicator();
		}

        // Play types are routed by the prefix of their enum name, so a new ePlayType named
        // PROMOTION*, VOD*, LIVE* or MULTIVIEW* falls into that branch automatically; the
        // exact-match branches below are only reached when no prefix matches.
        if (playType.name().startsWith("PROMOTION")) {
            //DSMCC 설정 등 이전 재생 상태를 초기화한다.
            stbGlobal.initializeDSMCCSetting();
            stbGlobal.setIsDSMCCFirstFlag(false);
            stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearPIPLive();
            //Ending Synopsis 일시정지 상태를 해제한다.
            stbGlobal.setEndingSynopsisPause(false);
            mPromotionPlayer.onPlayBundle(playBundle);
        } else if (playType.name().startsWith("VOD")) {
			if (MediaType.MULTIVIEW == stbGlobal.getCurrentPlayerType() && playType.name().startsWith("VOD_CHILD")) {
				//VOD 멀티 뷰 이동 후 VOD를 멀티뷰 하위에 호출하기 위한 프로세스.
				stbGlobal.setEndingSynopsisPause(false);
                mMultiViewPlayer.onPlayBundle(playBundle);
			} else {
				mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;
				this.mVODPlayer.onPlayBundle(playBundle);
			}
        } else if (playType.name().startsWith("LIVE")) {	//Live 채널 시청
			if (playType == PlayBundle.ePlayType.LIVE
					&& !bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
				clearPIPBanner();
			}
			if (playType == PlayBundle.ePlayType.LIVE_TCOMMERCE_BACK) {
				processTcommerceBackKey();
				return;
			}

			//DSMCC 설정 등 이전 재생 상태를 초기화한다.
            stbGlobal.initializeDSMCCSetting();
			stbGlobal.setShowStoa(false);

			//다른채널을 이동할때 OC/STOA 광고 전송 여부를 리셋한다.
			if (!bundle.getBoolean("DATA_BOOLEAN_PLAY_LIVE_FROM_STOA", false)) {
				if (stbGlobal.getCurrentPlayerType() == MediaType.LIVE) {
					AVDvbService channel = stbGlobal.getCurrentChannelInfo();
					int newSid = AndroidUtil.getIntValue(bundle.getString("DATA_STRING_SERVICE_ID"), -1);
					int newChannelNumber = AndroidUtil.getIntValue(bundle.getString("DATA_STRING_CHANNEL_NUMBER"), -1);

					// Commerce state is reset only when both the channel number and the service ID
					// differ from the current channel; a request matching either one is treated as
					// the same channel. A missing number or SID parses to -1, which counts as
					// different.
					if (channel == null || (channel.getCh() != newChannelNumber && channel.getSid() != newSid)) {
						//현재채널이 null 이거나 아니면 채널번호와 SID가 모두 다를경우 commerce 교차컨텍을 진행한다
						stbGlobal.initializeRestartCommerce();
					}
				} else {
					stbGlobal.initializeRestartCommerce();
				}
			}

            // Live 방송 재생 전 요청에 대해 Locking 채널까지 이동되었을 시에 대한 예외를 검출한다.
            boolean isLiveHomePlayBundle = bundle.getBoolean("DATA_BOOLEAN_LIVE_HOME_PLAY", false);
            boolean isLiveGoogleSearch = playBundle.getBoolean("DATA_BOOLEAN_LIVE_GOOGLE_SEARCH", false);

            // Home live playback, Google search playback and an already confirmed request skip the
            // key lock check and go straight to the kids zone check and playback.
            if (isLiveHomePlayBundle || isLiveGoogleSearch || playType == PlayBundle.ePlayType.LIVE_CONFIRM) {
                // 홈 Live 재생, Google 검색 재생, 확인된 요청은 KeyLock 팝업없이 바로 이동

			} else {
				if (PlayBarConst.INSTANCE.needShowVodKeyLockPopup()) {
					TVSManager tvsManager = TVSManager.getInstance();

					String channelNo = playBundle.getString("DATA_STRING_CHANNEL_NUMBER");
					if (channelNo == null) {
						String sidString = playBundle.getString("DATA_STRING_SERVICE_ID");
						if (sidString == null) {
							AVDvbService channel = stbGlobal.getCurrentChannelInfo();
							if (channel == null) {
								// 기본 Live 채널 Service ID
								channel = tvsManager.getChannelInfoByServiceId(326);
								if (channel == null) {
									ArrayList<AVDvbService> channelInfoList = tvsManager.getChannelInfoList();
									if (channelInfoList != null && channelInfoList.size() > 0) {
										channel = channelInfoList.get(0);
									}
									if (channel == null) {
										return;
									}
								}
							}
							// The chosen SID is written into the bundle so the live player and the
							// resent LIVE_CONFIRM bundle tune the same channel that passed the
							// lock check.
							playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(channel.getSid()));
						} else {
							//LIVE_START인 경우, 상태값을 LIVE로 설정해야 하므로, Key Lock 체크 루틴에 들어가지 않도록 한다.
							if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
								int sid = AndroidUtil.getIntValue(sidString, -1);
								AVDvbService channel = tvsManager.getChannelInfoByServiceId(sid);
								if (channel == null) {
									//It is not target of Live Play
									LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(-1);
									return;
								}
								playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(channel.getSid()));
							}
						}
					} else {
						//LIVE_START인 경우, 상태값을 LIVE로 설정해야 하므로, Key Lock 체크 루틴에 들어가지 않도록 한다.
						if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
							int ch = AndroidUtil.getIntValue(channelNo, -1);
							AVDvbService channel = tvsManager.getChannelInfo(ch);
							if (channel == null) {
								//It is not target of Live Play
								LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(ch);
								return;
							}
						}
					}

					// The request is deferred rather than dropped: once the key lock popup is done
					// or cancelled, the same bundle is resent as LIVE_CONFIRM, and line 183 lets
					// LIVE_CONFIRM skip this check so the resend cannot loop back here.
					PlayBarConst.INSTANCE.checkVodKeyLock(PlayBarConst.VodLockKeys.CHANNEL, () -> { // Done or Cancel
						((PlayBundle) bundle).setPlayType(PlayBundle.ePlayType.LIVE_CONFIRM);
						sendBundle(bundle);
					});
					// Returning here means nothing below, including the kids zone check and the
					// live player, runs for this bundle until the confirmed copy comes back.
					return; // VodKeyLock 조건 해당
				}
			}

			//키즈존 모드일 때 적용.
            final KidszoneManager kidszoneManager = KidszoneManager.getInstance();
            if (kidszoneManager.getKidszone() && !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
                TVSManager tvsManager = TVSManager.getInstance();
                AVDvbService channel;
                if (playBundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
					channel = stbGlobal.getCurrentChannelInfo();
					if (channel == null) {
						// 기본 Live 채널 Service ID
						channel = tvsManager.getChannelInfoByServiceId(326);
						if (channel == null) {
							ArrayList<AVDvbService> mChannelList = tvsManager.getChannelInfoList();
							if (mChannelList != null && mChannelList.size() > 0) {
								channel = mChannelList.get(0);
							}
							if (channel == null) {
								// LiveTV 초기채널을 조회하지 못한 경우
								sendSOSLog("E1029", "Live", "Try LiveTV play");
								return;
							}
						}
					}
                } else {
                    String channelNo = playBundle.getString("DATA_STRING_CHANNEL_NUMBER");
                    if (channelNo != null) {
                        int ch = AndroidUtil.getIntValue(channelNo, -1);
                        channel = tvsManager.getChannelInfo(ch);
                    } else {
                    	channel = null;
					}

                    if (channel == null) {
                        String sidString = playBundle.getString("DATA_STRING_SERVICE_ID");
                        if (sidString != null) {
                            int sid = AndroidUtil.getIntValue(sidString, -1);
                            // This parses sidString a second time with Integer.valueOf, unlike
                            // getIntValue on the line above, so the two lookups may not receive
                            // the same value for the same string.
                            channel = tvsManager.getChannelInfoByServiceId(Integer.valueOf(sidString));

							if (channel == null) {
								// A channel that exists only in the full list is outside the kids
								// zone lineup, so the popup shows its channel number and the
								// request stops here.
								channel = tvsManager.getChannelInfoOfAllListByserviceId(sid);
								if (channel != null) {
									LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(channel.getCh());
									return;
								}
							}
                        }
                    }

                    if (channel == null) {
						boolean isNewKidsZone = KidszoneManager.getInstance().getKidszonePlaying();
						// When no channel number was given, getIntValue on null is passed to the
						// popup, with -1 as the fallback.
						LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(AndroidUtil.getIntValue(channelNo, -1), isNewKidsZone);
						return;
                    }
                }

                // Requests coming from another app bypass the kids zone exit.
                if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
                    // Leaving kids zone is triggered when kids playback is not active or the
                    // target is not a kids channel. The bundle is marked to skip the kids check
                    // and handed to processExitKidszone, which is given it to replay after exit
                    // without coming back here.
                    if (!kidszoneManager.getKidszonePlaying() || !kidszoneManager.isKidsChannel(channel.getSid())) {
                        clearAllPIP();
						playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
						KidszoneManager.getInstance().processExitKidszone(playBundle);
						return;
					}
				}
            }

			final UIControlManager uiControlManager = UIControlManager.getInstance(mMainActivity);
            final BaseFragment baseFragment = uiControlManager.getG2WebFragment();

			if (baseFragment != null && baseFragment instanceof HomeFragment) {
				final HomeFragment fragment = (HomeFragment) baseFragment;
				// A nonzero PIP id means the home screen PIP is still playing; waitForStop is
				// called before tuning live so the two players do not overlap.
				if (fragment != null && fragment.getCurrentPipId() != 0) {
					//Home 의 PIP 이 재생중이면 LIVE 채널로 이동하기전 재생 종료를 기다린다.
					waitForStop();
				}
			}

			//Ending Synopsis 이후 Live 방송을 보거나 여타의 행위에 따른 수행
            //Ending Synopsis 는 종료 되도록 설정 한다.
            stbGlobal.setEndingSynopsisPause(false);
            mLivePlayer.onPlayBundle(playBundle);
        } else if (playType.name().startsWith("MULTIVIEW")) {
			if (KidszoneManager.getInstance().getKidszone()
					&& !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
				playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
				KidszoneManager.getInstance().processExitKidszone(playBundle);
				return;
			}

			//현재 Player Type 별로 멀티뷰 허용 여부를 확인한다.
            MediaType mMediaType = stbGlobal.getCurrentPlayerType();
            if (mMediaType != null) {
                //Player Type별로 예외케이스적용
                switch (mMediaType) {

                    case LIVE:
						// Split-mode sign language already uses the screen layout, so multiview is
						// refused while it is on.
						if (isPlayingSignLanguage() && "SPLIT".equals(STBAPIManager.getInstance().getSignLanguageType())) {
							AndroidUtil.showToast(mMainActivity, R.string.sign_language_split_mode_block);
							return;
						}
						AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
						// The resolution block is skipped while the main player is muted.
						if (currentChannel != null && !mMuteMainPlayer) {
							int res = currentChannel.getRes();
							// 해상도 값이 2, 3 인 채널에서는 멀티뷰를 막는다.
							if (res == 2 || res == 3) {
								AndroidUtil.showToast(mMainActivity, R.string.multiview_block);
								return;
							}
						}
						break;

                    case VOD:
                        SynopsisInfo curSynopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
                        // Quality "30" and "35" block multiview for VOD; the comparison is on the
                        // raw string and ignores case.
                        if (curSynopsisInfo != null && ("30".equalsIgnoreCase(curSynopsisInfo.quality) || "35".equalsIgnoreCase(curSynopsisInfo.quality))) {
                            //화질 값이 30, 35 인 VOD 는 멀티뷰를 막는다.
                            AndroidUtil.showToast(mMainActivity, R.string.multiview_block);
                            return;
                        }
                        break;
                    case PROMOTION_HOME:
                    case PROMOTION_VOD_START:
                    case PROMOTION_VOD_MID:
                    case PROMOTION_VOD_END:
                    case VIRTUAL_CHANNEL:
                    case APP_CHANNEL:
                    case NONE:
                        break;
                    // Only LIVE, VOD, MULTIVIEW and the cases listed above are allowed through;
                    // any other player type gets the block toast. A null current type skips the
                    // whole check.
                    default:
                        AndroidUtil.showToast(mMainActivity, R.string.multiview_block);
                        return;
                }
			}

			stbGlobal.initializeDSMCCSetting();
			stbGlobal.setIsDSMCCFirstFlag(false);
			stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearAllPIP();

			closeSignLanguage();

			// 멀티뷰 시작 전 Keep Last Frame 을 해제한다.
            setKeepLastFrame(false);

            waitForStop();
			stbGlobal.setEndingSynopsisPause(false);


            mMultiViewPlayer.onPlayBundle(playBundle);

			// change child view
			if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.MULTIVIEW) {
				if (playBundle.getBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", false)) {
					setBackKeyWebHistory();
				} else {
					resetBackKeyWebHistory();
				}
			}


        } else if (playType == PlayBundle.ePlayType.VIRTUAL_CHANNEL) {
            //가상 채널 재생 요청을 처리한다.
            stbGlobal.initializeDSMCCSetting();
            stbGlobal.setIsDSMCCFirstFlag(false);
            stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearAllPIP();
			closeSignLanguage();
			// Unlike MULTIVIEW and APP_CHANNEL, this branch clears PIP and sign language before
			// the kids zone check, so they are already closed even when the request is redirected
			// to the kids zone exit.
			if (KidszoneManager.getInstance().getKidszone()
					&& !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
				playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
				KidszoneManager.getInstance().processExitKidszone(playBundle);
				return;
			}

			stbGlobal.setEndingSynopsisPause(false);
            mVirtualChannelPlayer.onPlayBundle(playBundle);

        } else if (playType == PlayBundle.ePlayType.APP_CHANNEL) {
			//APP 채널 재생 요청을 처리한다.
			stbGlobal.initializeDSMCCSetting();
			stbGlobal.setIsDSMCCFirstFlag(false);
			stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();

			final KidszoneManager kidszoneManager = KidszoneManager.getInstance();
			if (kidszoneManager.getKidszone()
					&& !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
				clearAllPIP();
				closeSignLanguage();
				playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
				KidszoneManager.getInstance().processExitKidszone(playBundle);
				return;
			}

			stbGlobal.setEndingSynopsisPause(false);
			mVirtualChannelPlayer.onPlayBundle(playBundle);
        } else if (playType == PlayBundle.ePlayType.STOP_REQUEST) {
			// A stop coming from STOA keeps the DSMCC first flag and the commerce restart state;
			// all other stops reset both.
			if (!bundle.getBoolean("DATA_BOOLEAN_STOP_LIVE_FROM_STOA", false)) {
				stbGlobal.setIsDSMCCFirstFlag(false);
				stbGlobal.initializeRestartCommerce();
			}
            stbGlobal.initializeDSMCCSetting();
            stbGlobal.setShowStoa(false);
            clearAllPIP();
			closeSignLanguage();
            MediaType mType = stbGlobal.getCurrentPlayerType();
            if (mType != null) {
                switch (mType) {
                    case PROMOTION_HOME:
                        mPromotionPlayer.onStopEvent();
                        break;
                    case LIVE:
                        // This flag defaults to true, so live UI is cleared unless the sender
                        // explicitly passes false.
                        if (!bundle.getBoolean("DATA_BOOLEAN_STOP_LIVE_AND_CLEAR_LIVE_UI", true)) {
                            mLivePlayer.stopEvent(false);
                        } else {
                            mLivePlayer.onStopEvent();
                        }
                        break;
                    case PROMOTION_VOD_START:
                    case PROMOTION_VOD_MID:
                    case PROMOTION_VOD_END:
                        mVODPlayer.onStopPromotion();
                        break;
                    case MULTIVIEW:
                        mMultiViewPlayer.onStopEvent();
                        break;
                    case VIRTUAL_CHANNEL:
                        mVirtualChannelPlayer.onStopEvent();
                        break;
					case APP_CHANNEL:
						mVirtualChannelPlayer.onStopEvent();
						break;
					// Any other current type, including VOD and NONE, is stopped through the VOD
					// player. A null type stops nothing, but the PIP and sign language cleanup
					// above still runs.
					default:
                        mVODPlayer.onStopEvent();
                        break;
                }
            }
        } else if (playType == PlayBundle.ePlayType.RESET_REQUEST) {
            //Player가 초기화되거나 재설정이 되는 경우를 위해 Reset Play Request를 받아
            //Player를 종료하도록 한다.
            stbGlobal.initializeDSMCCSetting();
            stbGlobal.setIsDSMCCFirstFlag(false);
            stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearAllPIP();
			closeSignLanguage();

            MediaType mType = stbGlobal.getCurrentPlayerType();
            if (mType != null) {
                if (mType == MediaType.PROMOTION_HOME) {
                    mPromotionPlayer.resetEvent();
                } else if (mType == MediaType.LIVE) {
                    mLivePlayer.resetEvent();
                } else if (mType == MediaType.PROMOTION_VOD_START || mType == MediaType.PROMOTION_VOD_MID || mType == MediaType.PROMOTION_VOD_END) {
                    mVODPlayer.resetEvent();
                } else if (mType == MediaType.MULTIVIEW) {
                    mMultiViewPlayer.resetEvent();
                } else if (mType == MediaType.VIRTUAL_CHANNEL) {
                    mVirtualChannelPlayer.resetEvent();
				} else if (mType == MediaType.APP_CHANNEL) {
					mVirtualChannelPlayer.resetEvent();
				} else {
                    mVODPlayer.resetEvent();
                }
            }
            // The layout is reset to NONE even when the current player type was null.
            setPlayerLayout(MediaType.NONE);

        } else if (playType == PlayBundle.ePlayType.PIP_LIVE) {

			final MediaType pipMediaType = stbGlobal.getCurrentPlayerType();
			if (pipMediaType == null) {
				return;
			}

			// A rating-scrambled main channel cannot start PIP. The toast is suppressed for swap
			// requests so swapping does not show it again.
			if (isRatingScrambled()) {
				// 스크램블 채널이면서, 채널 바꿈(Swap) 요청이 아닐 경우에만 토스트를 띄운다.

				if (!bundle.getBoolean("DATA_BOOLEAN_SWAP_CHANNEL", false)) {
					AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_scramble_channel_when_starting_pip);
				}
				return;
			}

			BaseFragment fragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
			// A visible G2 web fragment is treated as the home screen being in the foreground,
			// which together with kids zone blocks PIP.
			boolean bJavascriptLive = (fragment != null && !fragment.isFragmentHidden());//HomeFragment가 foreground 인 상태

			// 키즈존 메뉴가 표시중이면 PIP 를 막는다.
			if (KidszoneManager.getInstance().getKidszone() && bJavascriptLive == true) {
				AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_kids_menu);
				return;
			}

			// 가상채널 VOD 재생 중에는 PIP 를 막는다.
			if ("VOD_VIRTUAL".equals(STBGlobal.getInstance().getSubPlayType())) {
				AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_virtual_channel);
				return;
			}

			if (pipMediaType.name().startsWith("LIVE")) {
				//라이브 방송만 PIP 를 지원한다.

				AVDvbService currentService = STBGlobal.getInstance().getCurrentChannelInfo();

				if (currentService == null) {
					return;
				}

				AVDvbService newService;

				String channelNumber = bundle.getString("DATA_STRING_CHANNEL_NUMBER");
				if (channelNumber != null) {
					//Channel No 로 이동 하는 PIP
					int channelNo = AndroidUtil.getIntValue(channelNumber, -1);
					// A negative value includes an unparsable number, because getIntValue falls
					// back to -1 here.
					if (channelNo >= 0) {
						newService = TVSManager.getInstance().getChannelInfo(channelNo);
					} else {
						newService = null;
					}
				} else {
					//Service ID 로 이동 하는 PIP
					String sidString = bundle.getString("DATA_STRING_SERVICE_ID");
					if (sidString != null) {
						int theSid = AndroidUtil.getIntValue(sidString, -1);
						newService = TVSManager.getInstance().getChannelInfoByServiceId(theSid);
					} else {
						newService = null;
					}
				}

				if (newService == null) {
					return;
				}

				//오디오 채널(Channel Type 128) 방송은 채널 바꿈시에만 막아준다.
				if (newService.getChannelType() == 128 && bundle.getBoolean("DATA_BOOLEAN_SWAP_CHANNEL", false)) {
					sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
					AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_audio_channel);
					return;
				}
				// nugu Search 의 경우 같은 채널이 들어오면 이미 재생 중이므로 할 필요가 없다.

				if (bundle.getBoolean("DATA_BOOLEAN_NUGU_SEARCH", false)) {
					// For NUGU search, asking for the channel already on the main screen stops the
					// PIP instead of showing a duplicate.
					if (newService.getSid() == currentService.getSid()) {
						sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
						AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_playing_same_channel);
						return;
					}
				}

				//해상도 값이 2, 3 인 채널 시청 중에는 PIP 를 막는다.
				int res = currentService.getRes();
				if (res == 2 || res == 3) {
					if (!bundle.getBoolean("DATA_BOOLEAN_SWAP_CHANNEL", false)) {
						AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_playing_uhd_channel);
					}
					return;
				}

				// 수어가 재생중이면 PIP 를 막는다.
				if (isPlayingSignLanguage()) {
					AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_sign_language);
					return;
				}

				// The PIP banner is cleared before the PIP player starts, and the live wing
				// indicator is hidden after it starts, since the PIP player brings its own top
				// banner.
				clearPIPBanner();

				mPIPLivePlayer.onPlayBundle(playBundle);

				// livewing을 기다리고 있는 사용자에게 Top-Banner를 띄울 것이므로.
                // 기존에 나왔을지도 모를 live wing입니다 Top-Banner를 감춰줌.
                if (liveWingIndicatorManager.isShowing()) {
                    liveWingIndicatorManager.hideLiveWingIndicator();
                }
			} else {
				AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_only_live_tv);
			}
		} else if (playType == PlayBundle.ePlayType.STOP_PIP_LIVE) {
			clearPIPLive();

		} else if (playType == PlayBundle.ePlayType.STOP_PIP) {
			clearAllPIP();

		} else if (playType == PlayBundle.ePlayType.WIFI_VOD_STOP) {
			// This is the only branch that null-checks its player before using it.
			if (mVODPlayer != null) {
				mVODPlayer.stop(0);
			}
		}
    }


}
