package com.evtavik.google.tv.player;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.navigator.AppInfo;
import com.evtavik.btv.framework.navigator.OnDsmccListener;
import com.evtavik.btv.framework.navigator.SignalEvent;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.product.Product;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.stoa.vcs.VcsTcomPlayerControl;
import com.evtavik.google.tv.global.DCProgramData;
import com.evtavik.google.tv.global.DCSendManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.ClosedCaptionView;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.popupFragment.browser.TWebViewFragment;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.SSMLocalLiveWatchItem;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.manager.SSMTRSJoinLeaveInput;
import com.evtavik.google.tv.server.manager.SSMTRSManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.tonad.TOnAdCheckingAdReceiver;
import com.evtavik.google.tv.tonad.TOnAdManager;
import com.evtavik.google.tv.tonad.TOnAdPlayHelper;
import com.evtavik.google.tv.tonad.TOnAdResult;
import com.evtavik.google.tv.tonad.TOnAdVideoInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LivePlayer extends BasePlayer {

    public final LivePlayerUIScramble mLIVEPlayerUIControll;
    private final BtvMediaPlayer mPlayer;
    private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;
    private final Handler mWatchLogHandler;

    private final Handler mCheckPromotionPageHandler;
    private Handler mTRSDelayHandler;
    private SSMTRSManager mTRSManager;
    private ClosedCaptionView mSmartClosedCaptionView = null;
    private boolean mIsMultiplexAudio = false;
    private boolean mAdultAuthCompleted = false;


    private Handler mPreviewHandler;
    private Handler mISQMSH13EventHandler;
    private OnDsmccListener mDSMCCSignalEventListener;
    private AVProgram mCurrentProgramInfo;
    private ProgramChange mProgramChange;
    private BtvMediaPlayer.PlayerCallback mPlayerCallback;
    private BtvMediaPlayer.PlayerCallback mAudioPlayerCallback;
    private long mLiveStartTime;
    private long mPlayStartTime;
    private Integer mISQMSH13EventKey;

    private BtvMediaPlayer.OnCCUpdatedListener mOnCCUpdatedListener;
    private boolean mIsHiddenClosedCaption;

    private BtvMediaPlayer.PlayerCallback mVODPlayerCallback;

    private final long DELAY_INCREASE_PREVIEW_COUNT = 1 * 1000;
    private boolean mNeedToIncreasePreviewCount = false;
    private Handler mIncreasePreviewCountHandler;
    // 라이브 방송 재생이 실패한 횟수
    private int mLiveBadCount = 0;
    private boolean mStop = true;

    private int m1002Count = 0;
    private PlaySession mRequestPlaySession = null;
    private Handler mPromotionStartDelayHandler;
    private Handler mMiniEpgDelayHandler;
    private Handler mShowSmartCCHandler;
    private PlaySession mPlayingSession = null;

    private final TOnAdPlayHelper mTOnAdPlayHelper;
    private final TOnAdCheckingAdReceiver mTOnAdCheckingAdReceiver;
    private final int TON_AD_VIDEO_ID_NUMBER_RANGE = 1000000;
    private BtvMediaPlayer.PlayerCallback mTOnAdPlayerCallback;
    private Handler mTimeoutHandler;

    public LivePlayer(final BaseController controller, BtvMediaPlayer player, PlayerManager.OnPlayerTypeChangeListener playerTypeChangeListener) {
        super(controller);

        mIncreasePreviewCountHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LivePlayerPreview.INSTANCE.increaseCount(STBGlobal.getInstance().getCurrentChannelInfo());
            }
        };

        mPreviewHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // When the preview runs out, the last frame is not kept, so the screen is blank
                // behind the scramble UI.
                if (isPlaying() && mActivity instanceof MainActivity) {
                    PlayerManager.getInstance((MainActivity) mActivity).setKeepLastFrame(false);
                }
                stopMedia();


                if (mActivity instanceof MainActivity) {
                    PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
                }

                mLIVEPlayerUIControll.hideChannelInfoView();

                ArrayList<Product> productList = null;
                // A failed product lookup leaves the list null, and the scramble UI is then given
                // null.
                try {
                    productList = TVSManager.getInstance().getProductList().getProductList();
                } catch (Exception e) {

                }

                mWatchLogHandler.removeMessages(0);
                AVDvbService channel = mGlobal.getCurrentChannelInfo();
                mLIVEPlayerUIControll.processScrambleUI(true, channel, productList);
                if (channel != null) {
                    checkPromotionPage(channel.getSid(), 0);
                }
                STBGlobal.getInstance().sendSmartHearingPopupBG();
            }
        };

        mISQMSH13EventHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                ISQMSManager cISQMSManager = ISQMSManager.getInstance();
                // When this message fires, the H13 quality event is closed and its message
                // cleared.
                cISQMSManager.closeEvent(mISQMSH13EventKey, 21013);
                cISQMSManager.setCheckIptv2Msg(mISQMSH13EventKey, null);
            }
        };
        mDSMCCSignalEventListener = new OnDsmccListener() {

            @Override
            public void onDsmccEvent(String rootPath, SignalEvent signalEvent) {
                LogUtil.info("LivePlayer", String.format("receiveDSMCCSingalEvent:: eventType: %d, rootPath: %s", signalEvent != null ? signalEvent.getmEventType() : null, rootPath));

                // Any web page already queued for an earlier signal is dropped first, so only the
                // latest event can open one.
                mWebViewHandler.removeMessages(0);

                if (signalEvent == null) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: signalEvent is null");
                    return;
                }

                AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();

                if (currentChannel != null) {
                    int eventChannelNum = signalEvent.getmChannelNum();
                    // Events addressed to another channel number are ignored while a channel is
                    // tuned; if no channel is known, every channel passes.
                    if (eventChannelNum != currentChannel.getCh()) {
                        LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: Event channelNum is " + signalEvent.getmChannelNum());
                        return;
                    }
                }

                BaseFragment fragment = UIControlManager.getInstance(mBaseController).getCurrentFragment();


                if (fragment instanceof TWebViewFragment) {
                    TWebViewFragment webViewFragment = (TWebViewFragment) fragment;
                    int cahnnelNumber = webViewFragment.getChannelNumber();
                    if (cahnnelNumber == signalEvent.getmChannelNum()) {
                        LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent same commerce");
                        return;
                    }
                }

                String t_USB_USE = STBAPIManager.getInstance().getT_USB_USE();
                // On this service ID, while this setting is "1", the event is treated as hidden
                // mode and the page is not shown.
                if (currentChannel != null && 327 == currentChannel.getSid() && t_USB_USE != null && "1".equalsIgnoreCase(t_USB_USE)) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: Hidden mode");
                    return;
                }


                if (mActivity == null || !(mActivity instanceof MainActivity)) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: mMainActivity is null");
                    return;
                }

                // The download flag below is set only after the foreground check is passed, so a
                // background event still marks the download and resets the commerce restart.
                if (STBGlobal.getInstance().getIsDSMCCFirstFlag()) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: already DSMCC started");
                    return;
                }

                STBGlobal.getInstance().setIsDSMCCDownLoad(true);

                STBGlobal.getInstance().initializeRestartCommerce();

                if (!isForeground()) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: is not foreground");
                    return;
                }

                if (rootPath == null) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: rootPath is null");
                    return;
                }
                if (signalEvent == null) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: signalEvent is null");
                    return;
                }
                AppInfo[] appInfoList = signalEvent.getmAppInfoList();

                if (appInfoList != null && appInfoList.length > 0) {
                    String initPath = appInfoList[0].getmInitialPath();
                    if (initPath == null) {
                        LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: getInitialPath is null");
                        return;
                    }

                    String fullPath = rootPath + "/" + initPath;
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: fullPath is " + fullPath);
                    try {
                        File checkFile = new File(fullPath);

                        // An empty or missing initial file is not opened, because the page would
                        // have nothing to load.
                        if (checkFile.exists() && 0 < checkFile.length()) {
                            PlayerManager.MediaType type = STBGlobal.getInstance().getCurrentPlayerType();

                            // The page is queued only while the player type is LIVE; on other
                            // types the event is dropped without being stored.
                            if (PlayerManager.MediaType.LIVE == type) {
                                android.os.Message msg = mWebViewHandler.obtainMessage();
                                msg.what = 0;
                                String path = "file://" + fullPath;
                                STBGlobal.getInstance().setDSMCCURL(path);
                                STBGlobal.getInstance().setDSMCCChannelNumber(signalEvent.getmChannelNum());
                                msg.obj = path;

                                if (STBGlobal.getInstance().getDirectLaunchCommerce()) {
                                    mWebViewHandler.sendMessage(msg);
                                } else {
                                    // The commerce page is held back until five seconds after live
                                    // start. For example, an event 2,000 ms after start is posted
                                    // with a 3,000 ms delay, and one at 6,000 ms is posted at
                                    // once.
                                    long subTime = System.currentTimeMillis() - mLiveStartTime;
                                    LogUtil.info("LivePlayer", "subTime: " + subTime);
                                    if (subTime > 5000) {
                                        mWebViewHandler.sendMessage(msg);
                                    } else {
                                        mWebViewHandler.sendMessageDelayed(msg, 5000 - subTime);
                                    }
                                }
                            } else {
                                LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: PlayType is not LiveTV");
                                return;
                            }
                        } else {
                            LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: file not found");
                        }

                    } catch (Exception e) {
                        LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: Exception");
                    }
                } else {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: AppInfo is empty");
                }
            }
        };

        mProgramChange = new ProgramChange() {
            @Override
            public void onProgramChange(int sid) {
                LogUtil.info("LivePlayer", "onProgramChange Event");

                if (mGlobal.getCurrentPlayerType() == null || mGlobal.getCurrentPlayerType() != PlayerManager.MediaType.LIVE)
                    return;

                AVDvbService currentChannel = mGlobal.getCurrentChannelInfo();
                if (currentChannel == null)
                    return;

                // This channel type never takes part in programme-change handling.
                if (currentChannel.getChannelType() == 130) {
                    return;
                }

                if (currentChannel.getSid() != sid) {
                    return;
                }

                BaseFragment fragment = UIControlManager.getInstance(mBaseController).getG2WebFragment();
                if (fragment != null) {
                    if (!fragment.isHidden()) {
                        SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANGE_PROGRAM");
                    }
                }

                // 현재 시청중인 채널의 현재방송정보(AVProgram) 가 갱신된 경우

                if (isScrambled()) {
                    // Scrambled channels stop here, so the rating check and the logging below
                    // never run for them.
                    return;
                }

                boolean isEqual = false;
                AVProgram programInfo = getProgramInfo(sid);
                if (programInfo != null && mCurrentProgramInfo != null) {
                    Date d1 = programInfo.getStartDate();
                    Date d2 = mCurrentProgramInfo.getStartDate();
                    if (d1 != null && d2 != null) {
                        // Start times are compared at whole-second precision, so a refresh of the
                        // same programme that differs only in milliseconds counts as the same
                        // programme.
                        long longD1 = d1.getTime() / 1000;
                        long longD2 = d2.getTime() / 1000;
                        if (longD2 == longD1) {
                            isEqual = true;
                        }
                    }
                }

                // Rating blocking applies only when a new programme begins; a repeat notice for
                // the current programme, or a session that has already passed adult auth, keeps
                // playing.
                if (!checkRating(currentChannel, getProgramInfo(sid)) && !isEqual && !mAdultAuthCompleted) {
                    LogUtil.info("LivePlayer", "onProgramChange checkRating");
                    if (mActivity instanceof MainActivity) {
                        PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
                    }
                    mWatchLogHandler.removeMessages(0);
                    mPreviewHandler.removeMessages(0);
                    mLIVEPlayerUIControll.hideChannelInfoView();
                    mWebViewHandler.removeMessages(0);

                    processRatingBlock(null, currentChannel);
                    STBGlobal.getInstance().sendSmartHearingPopupBG();
                    return;
                }

                if (isPlaying()) {
                    mLIVEPlayerUIControll.changeProgramPromotion(mCurrentProgramInfo, currentChannel);

                    if (mActivity instanceof MainActivity) {
                        PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
                        if (PlayerManager.isSignLangOn(currentChannel) && "1".equals(STBAPIManager.getInstance().getSignLanguage())) {
                            if (playerManager.isPlayingSignLanguage() == false) {
                                playerManager.openSignLanguage();
                                mPlayer.hideCCSurface();
                                mPlayer.showCCSurface();
                            }
                        } else {
                            if (playerManager.isPlayingSignLanguage()) {
                                playerManager.closeSignLanguage();
                            }
                        }
                    }

                    // 로그전송 시작
                    if (programInfo != null) {
                        DCProgramData prevProgram = DCSendManager.getInstance().getLastProgram();
                        boolean isInitialized = DCSendManager.getInstance().isProgramInfoInit();
                        // A change log is sent for the previous programme only when its data
                        // exists and has been initialised. Otherwise the new programme is just
                        // recorded as the baseline.
                        if (prevProgram != null && isInitialized) {
                            if (!isEqual) {
                                LogUtil.debug("LivePlayer", "onProgramChange() | send MspLog | isSame: " + isEqual);
                                DCSendManager.getInstance().addMspLog(false, prevProgram, 302, new Date().getTime());
                                DCSendManager.getInstance().setMspLogData(currentChannel, programInfo);
                            } else {
                                LogUtil.debug("LivePlayer", "onProgramChange() | not Send MspLog | isSame: " + isEqual);
                            }
                        } else {
                            DCSendManager.getInstance().setMspLogData(currentChannel, programInfo);
                        }
                    }
                    // 로그전송 끝.

                }
            }
        };

        mPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
            @Override
            public void onStart() {
                LogUtil.debug("LivePlayer", "PlayContent Request Success");
                // onStart marks the requested session as the playing one; the retry paths above
                // rely on this being set.
                mPlayingSession = mRequestPlaySession;
                if (mRequestPlaySession != null) {
                    int sid = mRequestPlaySession.getServiceId();
                    String name = mRequestPlaySession.getChannelName();
                    int genre = mRequestPlaySession.getGenreCode();
                    setCompanionProperties(0, sid, name, genre);
                }

                setPlayingAd(false);

                mPlayStartTime = SystemClock.elapsedRealtime();
                AVDvbService currentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                // A second audio track is chosen only for multiplexed audio when the channel's
                // default language is not wanted, and never while sign language is on for this
                // programme.
                if (mIsMultiplexAudio && currentChannelInfo != null && !STBAPIManager.getInstance().isDefaultAudioLanguage(currentChannelInfo.getSid())) {
                    if (!(PlayerManager.isSignLangOn(currentChannelInfo, mCurrentProgramInfo) && "1".equals(STBAPIManager.getInstance().getSignLanguage()))) {
                        mPlayer.setAudioTrack(1);
                    }
                }
                startWatermark();
            }

            @Override
            public void onStop() {
                LogUtil.info("LivePlayer", "onStop() of mPlayerCallback");
                // Setting the stop flag first marks the player stopped before the slower TRS,
                // logging and UI work that follows.
                mStop = true;
                SSMTRSJoinLeaveInput input = new SSMTRSJoinLeaveInput();
                Handler handler = mTRSManager.getManagerHandler();

                if (handler != null) {
                    android.os.Message msg = new android.os.Message();
                    msg.what = 39102;
                    input.eventTime = System.currentTimeMillis();
                    msg.obj = input;

                    handler.sendMessage(msg);
                }

                if (mActivity != null && mActivity instanceof MainActivity) {
                    PlayerManager.getInstance((MainActivity) mActivity).cancelDelayedEpgMnLog();
                }

                // 스톱
                {
                    setCompanionProperties(3, 0, "", 0);

                    // The promotion reset, the stop log and hiding captions touch the UI, so they
                    // are posted to the UI thread. That work can run after the service ID below
                    // has already been reset to -1.
                    mActivity.runOnUiThread(() -> {
                        resetPromotionHandler();
                        int serviceId = ServerGlobal.getInstance().getLiveServiceId();
                        AVDvbService dvbSvc = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);
                        if (dvbSvc != null) {
                            AVProgram programInfo = ScrambleUtil.getCurrentProgramInfo(dvbSvc.getSid());
                            if (programInfo != null) {
                                DCProgramData prevProgram = DCSendManager.getInstance().getLastProgram();
                                if (prevProgram != null) {
                                    DCSendManager.getInstance().addMspLog(false, prevProgram, 301, new Date().getTime());
                                }
                            }
                        }

                        hideSmartCC();
                    });

                    setCompanionProperties(3, 0, "", 0);
                    // -1 marks that no live service is playing; the posted runnable may already
                    // read this value.
                    ServerGlobal.getInstance().setLiveServiceId(-1);
                }

                // A TRS join still waiting for its delay is cancelled, so a stopped channel is
                // never joined.
                mTRSDelayHandler.removeCallbacksAndMessages(null);
                SSMUtil.print("[TRS]JOIN Delay Cancel");

                stopWatermark();
                if (!"VOD_VIRTUAL".equals(STBGlobal.getInstance().getSubPlayType())) {
                    //TTS
                    TtsManager.getInstance().stopTts();
                }
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onInfo(int what, int extra) {
                LogUtil.info("LivePlayer", String.format("Live Player Status. what : %d, extra : %d", what, extra));
                String errMsg = null;
                if (what == 10000) {

                    if (extra == 1000) {
                        ServerGlobal.getInstance().changePollerCheckNetworkFlag(false);
                        mLiveBadCount = 0;
                    } else if (extra == 1001) {
                        // Weak-signal reports that arrive before playback has started are not
                        // counted.
                        if (mPlayer.getPlaybackState() != BtvMediaPlayer.PlaybackState.Started) {
                            LogUtil.info("LivePlayer", "PlaybackState is not Started.");
                            return;
                        }

                        // The counter is post-incremented, so the fourth weak-signal report in a
                        // row (counts 0..3) triggers the network check and the retry, and then the
                        // count starts again from 0.
                        if (mLiveBadCount++ >= 3) {
                            ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                            mLiveBadCount = 0;

                            if (!LANErrorUtil.getInstance().isShowNetworkError()) {
                                // VCS실시간 시청중 시나리오 오류 처리
                                if (!LANErrorUtil.getInstance().isShowNetworkError() && mGlobal.getMainActivity() != null &&
                                        mGlobal.getMainActivity().getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA) {
                                    VcsTcomPlayerControl.getInstance().goWanErrorLive();
                                }

                                errMsg = mActivity.getString(R.string.a_live_player_service_error);
                                AndroidUtil.showToast(mActivity, R.string.a_live_player_service_error);
                            }
                            STBAPIManager.getInstance().checkNetwork(0, null, 0, true);

                            if (mPlayingSession != null) {
                                String playUrl = mPlayingSession.getURI();
                                if (playUrl != null) {
                                    // The retry replays the session that actually started, and
                                    // that session becomes the requested one, so the next onStart
                                    // records it again.
                                    mRequestPlaySession = mPlayingSession;
                                    retryToPlayContent(playUrl);
                                }
                            }
                        }
                    } else if (extra == 1002) {
                        // Codes 1002 and 1003 reset the weak-signal count, so those reports do not
                        // build toward the four-report threshold.
                        mLiveBadCount = 0;
                        m1002Count++;
                        // Retries for this code are limited to three per player instance; the
                        // counter is never reset in the code shown, so later 1002 reports are only
                        // logged.
                        if (m1002Count <= 3) {
                            if (mPlayingSession != null) {
                                String playUrl = mPlayingSession.getURI();
                                if (playUrl != null) {
                                    mRequestPlaySession = mPlayingSession;
                                    retryToPlayContent(playUrl);
                                }
                            }
                        }
                    } else if (extra == 1003) {
                        mLiveBadCount = 0;
                        if (mPlayingSession != null) {
                            String playUrl = mPlayingSession.getURI();
                            if (playUrl != null) {
                                mRequestPlaySession = mPlayingSession;
                                retryToPlayContent(playUrl);
                            }
                        }
                    } else if (extra == 1004) {
                    	ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                        PlayerManager.sendSOSLog("E2003", "Live play", String.format("Player onInfo what: %d, extra: %d",
                                what, extra));
                        Handler handler = new Handler();
                        errMsg = mActivity.getString(R.string.f_failure_popup_player_black);
                        handler.post(() -> {
                            TransitionBundle sendBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_REBOOT_ERROR);
                            sendBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                            sendBundle(sendBundle);
                        });
                    } else if (extra == 20008) {
                        PlayerManager.getInstance((MainActivity) mActivity).resetMainPlayerSize();
                        if (mNeedToIncreasePreviewCount) {
                            mNeedToIncreasePreviewCount = false;
                            // The preview count is raised once, one second after this event, and
                            // only when a request for it is pending.
                            mIncreasePreviewCountHandler.sendEmptyMessageDelayed(0, DELAY_INCREASE_PREVIEW_COUNT);
                        }
                    }
                } else if (what == 590) {
                    HttpGwErrorCheck.checkGwErrorNoToast(String.valueOf(extra));
                }

                //ISQMS 로그 전송
                ISQMSManager cISQMSManager = ISQMSManager.getInstance();

                if (what == 1004) {
                    if (mPlayer.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                        // Decode errors within the first three seconds after start are not
                        // reported to quality monitoring.
                        if ((mPlayStartTime + 3000) < SystemClock.elapsedRealtime()) {
                            cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_OTHER);
                            cISQMSManager.closeEvent(mISQMSH13EventKey, 22012);
                            // Live 미디어 재생 오류 (003)
                            PlayerQsmSendUtil.sendQsnLiveMediaError("003", mActivity.getString(R.string.qsm_error_live_tv_decode_error));
                        }
                    }
                } else {
                    ISQMSEnumData.eIPTV_ERROR_CODE errorCode = null;
                    if (what == 10000 && extra == 1001) { //WeakSignal
                        errorCode = ISQMSEnumData.eIPTV_ERROR_CODE.MODE_WEAK_SIGNAL;
                        cISQMSManager.setCheckIptv2Msg(mISQMSH13EventKey, errMsg);
                    } else {
                        errorCode = ISQMSEnumData.eIPTV_ERROR_CODE.MODE_NORMAL;
                    }
                    cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, errorCode);

                    // These closeEvent calls test only extra, so they also run for codes other
                    // than 10000 that carry the same extra value.
                    if (extra == 1001) {
                        cISQMSManager.closeEvent(mISQMSH13EventKey, 22011);
                    } else if (extra == 1002) {
                        cISQMSManager.closeEvent(mISQMSH13EventKey, 22010);
                    }

                    if (errorCode != ISQMSEnumData.eIPTV_ERROR_CODE.MODE_NORMAL) {
                        if (PlayerQsmSendUtil.checkEnableLiveError(what, extra)) {
                            // Live 미디어 네트워크 오류
                            PlayerQsmSendUtil.sendQsnLiveMediaError("001", errMsg);
                        }
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                // 1회 이상 콘텐츠 재생에 실패한 상태에서 Error가 발생하면 재시도한다.
                if (mPlayingSession == null && mRequestPlaySession != null) {
                    String playUrl = mRequestPlaySession.getURI();
                    if (playUrl != null) {
                        retryToPlayContent(playUrl);
                    }
                }
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                ISQMSManager cISQMSManager = ISQMSManager.getInstance();
                cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_OTHER);
                cISQMSManager.setCheckIptv2Msg(mISQMSH13EventKey, null);
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onPlayerTimeInfo(int time, int tick) {

            }

        };

        mAudioPlayerCallback = new BtvMediaPlayer.PlayerCallback() {

            @Override
            public void onStart() {
                LogUtil.debug("LivePlayer", "Audio Player onStart");
                mPlayingSession = mRequestPlaySession;
                setPlayingAd(false);

                mPlayStartTime = SystemClock.elapsedRealtime();

                stopWatermark();
            }

            @Override
            public void onStop() {
                if (!"VOD_VIRTUAL".equals(STBGlobal.getInstance().getSubPlayType())) {
                    //TTS
                    TtsManager.getInstance().stopTts();
                }
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onInfo(int what, int extra) {
                String errMsg = null;
                if (what == 10000) {
                    if (extra == 1000) {
                        ServerGlobal.getInstance().changePollerCheckNetworkFlag(false);
                        mLiveBadCount = 0;

                    } else if (extra == 1001) {
                        if (mPlayer.getPlaybackState() != BtvMediaPlayer.PlaybackState.Started) {
                            LogUtil.info("LivePlayer", "PlaybackState is not Started.");
                            return;
                        }

                        // Audio-only playback uses the same four-report weak-signal threshold, but
                        // it retries through the audio path.
                        if (mLiveBadCount++ >= 3) {
                            ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                            mLiveBadCount = 0;

                            if (!LANErrorUtil.getInstance().isShowNetworkError()) {
                                errMsg = mActivity.getString(R.string.a_live_player_service_error);
                                AndroidUtil.showToast(mActivity, R.string.a_live_player_service_error);
                            }
                            STBAPIManager.getInstance().checkNetwork(0, null, 0, true);

                            if (mPlayingSession != null) {
                                String playUrl = mPlayingSession.getURI();
                                if (playUrl != null) {
                                    mRequestPlaySession = mPlayingSession;
                                    playLiveAudio(playUrl);
                                }
                            }
                        }
                    } else if (extra == 1002) {
                        mLiveBadCount = 0;
                        m1002Count++;
                        if (m1002Count <= 3) {
                            if (mPlayingSession != null) {
                                String playUrl = mPlayingSession.getURI();
                                if (playUrl != null) {
                                    mRequestPlaySession = mPlayingSession;
                                    playLiveAudio(playUrl);
                                }
                            }
                        }
                    } else if (extra == 1003) {
                        mLiveBadCount = 0;
                        if (mPlayingSession != null) {
                            String playUrl = mPlayingSession.getURI();
                            if (playUrl != null) {
                                mRequestPlaySession = mPlayingSession;
                                playLiveAudio(playUrl);
                            }
                        }
                    } else if (extra == 1004) {
                    	ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                        PlayerManager.sendSOSLog("E2003", "Live play", String.format("Player onInfo what: %d, extra: %d",
                                what, extra));
                        Handler handler = new Handler();
                        errMsg = mActivity.getString(R.string.f_failure_popup_player_black);
                        handler.post(() -> {
                            TransitionBundle sendBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_REBOOT_ERROR);
                            sendBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                            sendBundle(sendBundle);
                        });
                    }
                } else if (what == 590) {
                    HttpGwErrorCheck.checkGwErrorNoToast(String.valueOf(extra));
                }

                //ISQMS LOG
                ISQMSManager cISQMSManager = ISQMSManager.getInstance();

                if (what == 1004) {
                    if (mPlayer.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                        if ((mPlayStartTime + 3000) < SystemClock.elapsedRealtime()) {
                            cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_OTHER);
                            cISQMSManager.closeEvent(mISQMSH13EventKey, 22012);
                        }
                    }
                } else {
                    ISQMSEnumData.eIPTV_ERROR_CODE errorCode = null;
                    if (what == 10000 && extra == 1001) { //WeakSignal
                        errorCode = ISQMSEnumData.eIPTV_ERROR_CODE.MODE_WEAK_SIGNAL;
                        cISQMSManager.setCheckIptv2Msg(mISQMSH13EventKey, errMsg);
                    } else {
                        errorCode = ISQMSEnumData.eIPTV_ERROR_CODE.MODE_NORMAL;
                    }
                    cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, errorCode);

                    if (extra == 1001) {
                        cISQMSManager.closeEvent(mISQMSH13EventKey, 22011);
                    } else if (extra == 1002) {
                        cISQMSManager.closeEvent(mISQMSH13EventKey, 22010);
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                // 1회 이상 콘텐츠 재생에 실패한 상태에서 Error가 발생하면 재시도한다.
                if (mPlayingSession == null && mRequestPlaySession != null) {
                    String playUrl = mRequestPlaySession.getURI();
                    if (playUrl != null) {
                        playLiveAudio(playUrl);
                    }
                }
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                ISQMSManager cISQMSManager = ISQMSManager.getInstance();
                cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_OTHER);
                cISQMSManager.setCheckIptv2Msg(mISQMSH13EventKey, null);
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onPlayerTimeInfo(int time, int tick) {

            }

        };

        mVODPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
            private int mRetryCount;
            private int mRetryTotal;
            private int mErrorCode;

            @Override
            public void onStart() {
                LogUtil.debug("LivePlayer", "VOD Player onStart");
                mErrorCode = 0;
                mRetryCount = 0;
                mRetryTotal = 0;
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(false);
                mPlayingSession = mRequestPlaySession;
                setPlayingAd(false);

                mPlayStartTime = SystemClock.elapsedRealtime();
                startWatermark();
            }

            @Override
            public void onStop() {
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                stopWatermark();
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onInfo(int what, int extra) {
                LogUtil.info("LivePlayer", "VOD Player onInfo what : " + what + ", extra : " + extra);
                if (what == 10000) {
                    // On this event, VOD playback jumps back to position 0.
                    if (extra == 20001 && mPlayer != null) {
                        mPlayer.seekMedia(0);
                    } else if (extra == 20008) {
                        PlayerManager.getInstance((MainActivity) mActivity).resetMainPlayerSize();
                    }
                }

                if (what != 1004 && !(what == 10000 && extra == 1002)) {
                    if (what == 590) {
                        HttpGwErrorCheck.checkGwErrorNoToast(String.valueOf(extra));
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                LogUtil.info("LivePlayer", "VOD Player onError what : " + what + ", extra : " + extra);
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);

                // The callback is detached on any error, so this player sends no later events for
                // the session.
                if(mPlayer != null) mPlayer.setPlayerCallback(null);

                // For this code a network check is run instead of retrying.
                if (what == 10000 && extra == 105) {
                    STBAPIManager.getInstance().checkNetwork(2, null, 0);
                    return;
                }
            }

            @Override
            public void onCompletion() {
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                // When a VOD finishes, playback moves on to the next item.
                processNext();
            }

            @Override
            public void onPlayerTimeInfo(int what, int extra) {

            }
        };

        //Promotion 지연 표출 관련 핸들러
        mPromotionStartDelayHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {

                LogUtil.info("LivePlayer", "mPromotionStartDelayHandler");

                if (msg.obj != null && msg.obj instanceof Object[]) {

                    Object[] params = (Object[]) msg.obj;
                    // The message must carry exactly [AVProgram, AVDvbService]. The promotion
                    // itself is built from the current programme, and the programme passed in only
                    // gates the call.
                    if (params != null && params.length == 2) {

                        AVProgram av = null;
                        AVDvbService avSvc = null;
                        if (params[0] instanceof AVProgram) {
                            av = (AVProgram) params[0];
                        }

                        if (params[1] instanceof AVDvbService) {
                            avSvc = (AVDvbService) params[1];
                        }

                        if (av != null && avSvc != null) {
                            mLIVEPlayerUIControll.initPromotion(mCurrentProgramInfo, avSvc);
                        }
                    }
                }

                return false;
            }
        });

        mMiniEpgDelayHandler = new Handler();
        mWatchLogHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Errors while building the watch item are swallowed, so watch logging can never
                // stop the handler.
                try {
                    AVDvbService currentChannel2 = mGlobal.getCurrentChannelInfo();
                    if (currentChannel2 == null) {
                        return;
                    } else {
                        SSMEnumData.eRATING_CODE eRatingCode = null;
                        // Channel ratings 19 and 21 both map to the 19 code; any other unlisted
                        // rating maps to NONE.
                        switch (currentChannel2.getRating()) {
                            case 0:
                                eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_ALL;
                                break;
                            case 7:
                                eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_7;
                                break;
                            case 12:
                                eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_12;
                                break;
                            case 15:
                                eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_15;
                                break;
                            case 19:
                            case 21:
                                eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_19;
                                break;
                            default:
                                eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
                        }

                        SSMLocalLiveWatchItem watchItem = new SSMLocalLiveWatchItem();
                        watchItem.title = currentChannel2.getName();
                        watchItem.eRatingCode = eRatingCode;
                        watchItem.serviceId = Integer.toString(currentChannel2.getSid());
                        watchItem.channelNo = Integer.toString(currentChannel2.getCh());

                        ServerGlobal.getInstance().setLiveWatchItem(watchItem);
                    }
                } catch (Exception e) {

                }

                super.handleMessage(msg);
            }
        };

        mOnCCUpdatedListener = new BtvMediaPlayer.OnCCUpdatedListener() {
            @Override
            public void onCCUpdated(String data) {
                LogUtil.info("LivePlayer", "onCCUpdated() ccData: " + data);
                if (mActivity instanceof MainActivity) {
                    mActivity.runOnUiThread(() -> {
                        updateSmartCCData(data);
                    });
                }
            }
        };

        mIsHiddenClosedCaption = false;

        mShowSmartCCHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                showSmartCC();
            }
        };

        mTOnAdPlayHelper = new TOnAdPlayHelper();

        mTOnAdCheckingAdReceiver = new TOnAdCheckingAdReceiver() {
            @Override
            public void onReceive(TOnAdResult result) {
                // Results are matched to the player id they were requested under, so a check that
                // finishes after the player has moved on is dropped.
                if (mPlayer.getId() != result.getSessionId()) {
                    LogUtil.info("LivePlayer", "TOnAd::past session");
                    return;
                }

                String watermarkFilePath = null;
                if (result instanceof TOnAdResult.PlayAd) {
                    TOnAdResult.PlayAd playAd = (TOnAdResult.PlayAd) result;
                    List<TOnAdVideoInfo> videoInfoList = playAd.getVideoInfoList();
                    if (videoInfoList != null && !videoInfoList.isEmpty()) {
                        mTOnAdPlayHelper.setAdVideoInfo(videoInfoList, playAd.getDuration(), playAd.getWatermarkFilePath());

                        watermarkFilePath = playAd.getWatermarkFilePath();
                        if (watermarkFilePath != null) {
                            File file = new File(watermarkFilePath);
                            if (file.exists()) {
                                mLIVEPlayerUIControll.showWatermark(watermarkFilePath, 0, 0, 960, 540, 0);
                            }
                        }

                        playTOnAd();
                        showUiAfterCheckingTOnAd();

                        // The bundle is cleared on both the ad path and the skip path, so a later
                        // result cannot reuse this request's data.
                        mTOnAdPlayHelper.setBundle(null);
                        return;
                    }
                }

                String contentUri = mTOnAdPlayHelper.getContentUri();
                if (contentUri != null) {
                    LogUtil.info("LivePlayer", String.format("TOnAd::skip Ad"));
                    // When no ad is played, the live callback is restored before the content URI
                    // plays, so that start and stop events reach the live handlers.
                    mPlayer.setPlayerCallback(mPlayerCallback);
                    mPlayer.playMedia(contentUri, false, mTOnAdPlayHelper.getDelayStart(), 0);
                } else {
                    LogUtil.info("LivePlayer", "TOnAd::play uri is empty");
                    playCurrentChannel();
                }

                if (result instanceof TOnAdResult.ShowPopup) {
                    TOnAdResult.ShowPopup showPopup = (TOnAdResult.ShowPopup) result;
                    TransitionBundle sendBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT);
                    sendBundle.putString("DATA_STRING_AGREEMENT_TEXT", showPopup.getAgreeText());
                    sendBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                    sendBundle(sendBundle);
                } else {
                    showUiAfterCheckingTOnAd();
                }

                mTOnAdPlayHelper.setBundle(null);
            }
        };

        mTOnAdPlayerCallback = new BtvMediaPlayer.PlayerCallback() {
            @Override
            public void onStart() {
                LogUtil.info("LivePlayer", "TOnAd::onStart");
                long startTime = SystemClock.elapsedRealtime();
                mTOnAdPlayHelper.setStartTime(startTime);
                // Any timeout pending from the previous ad is cancelled before a new one is armed,
                // so at most one ad timeout is ever pending.
                mTimeoutHandler.removeCallbacksAndMessages(null);

                TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
                if (adVideoInfo != null && adVideoInfo.getDuration() >= 0) {
                    android.os.Message msg = mTimeoutHandler.obtainMessage();
                    msg.arg1 = adVideoInfo.getTid();
                    // The ad start time is folded into 0..999999 so it fits the int arg2; the
                    // timeout handler recomputes the same value to drop a timeout from an earlier
                    // start of the same ad. For example, a start at 12,345,678 ms elapsed gives
                    // 345678.
                    msg.arg2 = (int) (startTime % TON_AD_VIDEO_ID_NUMBER_RANGE);
                    // The timeout fires one second after the ad's stated duration, giving
                    // onCompletion the first chance to advance the ad list.
                    mTimeoutHandler.sendMessageDelayed(msg, adVideoInfo.getDuration() + 1000);
                }
            }

            @Override
            public void onStop() {
                LogUtil.info("LivePlayer", "TOnAd::onStop");
                mTimeoutHandler.removeCallbacksAndMessages(null);
                sendResultForTOnAd(1, null);
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onInfo(int what, int extra) {
                LogUtil.info("LivePlayer", "TOnAd::onInfo");
                if (what == 10000 && (extra == 1002 || extra == 1003)) {
                    String message = String.format("onInfo what: %d, extra: %d", what, extra);
                    sendResultForTOnAd(2, message);
                    mTOnAdPlayHelper.nextAdVideoInfo();
                    playTOnAd();
                } else if (what == 10000 && extra == 20008) {
                    PlayerManager.getInstance((MainActivity) mActivity).resetMainPlayerSize();
                }
            }

            @Override
            public void onError(int what, int extra) {
                LogUtil.info("LivePlayer", "TOnAd::onError");
                String message = String.format("onError what: %d, extra: %d", what, extra);
                sendResultForTOnAd(2, message);
                // For these codes the result is only reported and the ad list does not advance;
                // any other error skips to the next ad.
                if (100 == what || -38 == what || (10000 == what && 100 == extra)) {
                    return;
                }
                mTOnAdPlayHelper.nextAdVideoInfo();
                playTOnAd();
            }

            @Override
            public void onCompletion() {
                LogUtil.info("LivePlayer", "TOnAd::onCompletion");
                sendResultForTOnAd(0, null);
                mTOnAdPlayHelper.nextAdVideoInfo();
                playTOnAd();
            }

            @Override
            public void onPlayerTimeInfo(int what, int extra) {

            }
        };

        mTimeoutHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                LogUtil.info("LivePlayer", "TOnAd::timeout");
                if (!mPlayer.isPlaying()) {
                    return;
                }

                TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
                if (adVideoInfo == null) {
                    return;
                }

                int tid = adVideoInfo.getTid();
                // The message carries the ad id it was armed for, so a timeout belonging to an ad
                // that has already been skipped is ignored.
                if (msg.arg1 != tid) {
                    return;
                }

                // The start time is cleared before it is compared, so a given start can log a
                // timeout result only once; a second matching message finds 0 and logs nothing.
                long startTime = mTOnAdPlayHelper.getStartTime();
                mTOnAdPlayHelper.setStartTime(0);
                // This drops timeouts whose ad id matches but whose start was an earlier play of
                // that ad, such as the same ad replayed after a retry.
                if (msg.arg2 != (int) (startTime % TON_AD_VIDEO_ID_NUMBER_RANGE)) {
                    return;
                }

                if (0 < startTime) {
                    int logTime = (int) (SystemClock.elapsedRealtime() - startTime);
                    TOnAdManager.INSTANCE.sendResult(tid, 1, logTime);
                }

                mTOnAdPlayHelper.nextAdVideoInfo();
                playTOnAd();
            }
        };

        mCheckPromotionPageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // arg1 carries the service ID that is checked against the no-license channels.
                Payment.INSTANCE.checkNoLicenseChannel(Integer.toString(msg.arg1));
            }
        };

        TVSManager.getInstance().setOnDsmccListener(mDSMCCSignalEventListener);

        mPlayer = player;
        mPlayerTypeChangeListener = playerTypeChangeListener;

        // The UI controller needs the activity's live-play layout, so it is built only after
        // super() has set mActivity.
        mLIVEPlayerUIControll = new LivePlayerUIScramble((ViewGroup) mActivity.findViewById(R.id.id_a_main_relativeLayout_live_play));

        // Smart captions are attached only when the host is MainActivity; elsewhere the caption
        // view stays null.
        if (mActivity instanceof MainActivity) {
            RelativeLayout a_main_smart_cc = (RelativeLayout) mActivity.findViewById(R.id.id_a_main_smart_cc);
            mSmartClosedCaptionView = new ClosedCaptionView(STBGlobal.getInstance());
            mSmartClosedCaptionView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            a_main_smart_cc.addView(mSmartClosedCaptionView);
        }

        mTRSManager = new SSMTRSManager(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                return false;
            }
        }), "TRS_LivePlayer");
        mTRSManager.start();
        // A session object exists before any play request, so early callbacks that read the
        // requested session find an object rather than null.
        mRequestPlaySession = new PlaySession();
        TVSManager.getInstance().setProgramChangeInfo(mProgramChange);
        mTRSDelayHandler = new Handler();

        mPlayer.setOnCCUpdatedListener(mOnCCUpdatedListener);
    }

    /**
     * Callback for updates to the current programme of a service ID.
     */
    public interface ProgramChange {
        void onProgramChange(int sid);
    }

}
