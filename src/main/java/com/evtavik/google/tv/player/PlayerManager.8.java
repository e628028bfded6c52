package com.evtavik.google.tv.player;

import android.os.Handler;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.FragmentControl;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;

/**
 * Controls the main player together with the live, VOD and multi-view players:
 * mute state changes, sign language playback scheduling and forwarding calls.
 */
public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver{
    private final MainActivity mMainActivity;
    public LivePlayer mLivePlayer;
    private VODPlayer mVODPlayer;
    private MultiViewPlayer mMultiViewPlayer;
    private BtvMediaPlayer mMainMediaPlayer;
    private SurfaceView mMainPlayerView;
    private boolean mMuteMainPlayer = false;
    private boolean isCallLiveFromWeb = false;
    private Handler mPlaySignLanguageHandler;

    /**
     * Returns null unless the main view exists and has RelativeLayout parameters.
     */
    public RelativeLayout.LayoutParams getMainPlayerParams() {
        if(mMainPlayerView != null && mMainPlayerView.getLayoutParams() != null
                && mMainPlayerView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        } else {
            return null;
        }
    }

    public void processLiveZzim() {
        if(mLivePlayer != null) {
            mLivePlayer.processZzim(STBGlobal.getInstance().getCurrentChannelInfo());
        }
    }

    /**
     * Events are sent with the fixed "Native" and "NOTIERROR" values; only the code, type and
     * description vary.
     */
    public static void sendSOSLog(String errCode, String errType, String desc) {
        LogAgentBuilder builder = new LogAgentBuilder(
                "Native", "NOTIERROR");

        builder.setErrorCode(errCode).setErrorType(errType).setDescription(desc);
        LogAgentManager.getInstance().sendEventLogData(builder);
    }

    public void showTcomButton() {
        if(mLivePlayer != null) {
            mLivePlayer.showTcomButton();
        }
    }

    public void hideTcomButton() {
        if(mLivePlayer != null) {
            mLivePlayer.hideTcomButton();
        }
    }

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

    public boolean getMuteMainPlayer() {
        return mMuteMainPlayer;
    }

    public void setMuteMainPlayer(final boolean mute) {
        if (mMainMediaPlayer == null) {
            return;
        }

        if (STBAPIManager.getInstance().isSleep()) {
            LogUtil.info("PlayerManager", "setMuteMainPlayer isSleep is true, return");
            return;
        }
        // The previous value is read before mMuteMainPlayer is overwritten; the live and virtual
        // channel branches act only on a real transition from this value.
        boolean prevMute = mMuteMainPlayer;

        InsideUiManager insideUiManager = InsideUiManager.getInstance();
        boolean isShowInside = insideUiManager != null && insideUiManager.isShowInside() && insideUiManager.isShowingPersonSynopsis();

        STBGlobal stbGlobal = STBGlobal.getInstance();
        // The flag is stored before any early return below, so getMuteMainPlayer reflects the
        // request even when no player action follows.
        mMuteMainPlayer = mute;
        MediaType curMediaType = stbGlobal.getCurrentPlayerType();
        LogUtil.info("PlayerManager", "setMuteMainPlayer: " + mute + ", curMediaType : "
                + ((curMediaType == null) ? "null" : curMediaType));

        // A null type is mapped to NONE here, so the switch below never sees null and the
        // "contains VOD" test is safe to call.
        if (curMediaType == null) {
            curMediaType = MediaType.NONE;
        }
        int audioMode = UIControlManager.getInstance(mMainActivity).getAudioMode();
        boolean isCheckReservePopup = VodPlayerUtils.getInstance().getFastChPopupAuth();
        boolean isPopupVisibility = UIControlManager.getInstance(mMainActivity).isUIVisibility();

        // Unmuting while the current type is a VOD kind but nothing is being prepared and no VOD
        // content is loaded is the one path that ignores prevMute; it falls through so the switch
        // can restart live even if the stored mute flag already matched.
        if (!mute &&
                curMediaType.name().contains("VOD") && !getPrepareVod() && stbGlobal.getCurrentVODContentInfo() == null &&
                (!isPopupVisibility || audioMode == 1)) {

            // A pending fast-channel reserve popup keeps the player silent; nothing below runs,
            // but mMuteMainPlayer has already been set to false.
            if (isCheckReservePopup) {
                return;
            }
            BaseFragment g2Web = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            String webUrl = STBGlobal.getInstance().getLastWebMenu();
            boolean isLiveMenu = false;
            if ("LIVE_SCHEDULE".equals(webUrl) || "LIVE_SCHEDULE_POPULAR".equals(webUrl)) {
                isLiveMenu = true;
            }
            // A visible web fragment blocks the live restart unless its last menu is one of the
            // two live schedule pages.
            if (g2Web != null && !g2Web.isFragmentHidden() && isLiveMenu == false) {
                return;
            }
            LogUtil.info("PlayerManager", "setMuteMainPlayer, need call live");
        } else if (curMediaType != MediaType.NONE) {
            if (mute == prevMute) {
                return;
            }
        }

        // Muting clears the back-key web history and the virtual channel exit change before any
        // type-specific handling.
        if (mute) {
            resetBackKeyWebHistory();
            resetChangeExitVirtualChannel();
        }


        // STOA and T commerce VOD run on the main player instead of the live player, so muting
        // pauses the media rather than stopping live.
        boolean isUsingLivePlayer = true;
        String subPlayType = stbGlobal.getSubPlayType();
        if ("STOA_VOD".equals(subPlayType) || "T_COM_VOD".equals(subPlayType)) {
            isUsingLivePlayer = false;
        }

        boolean isReqChannel = getPrepareLive();
        if(curMediaType != null)
        switch (curMediaType) {
            case PROMOTION_HOME:
                if (mute) {
                    setState(7);
                } else {
                    // Always true inside this case, so an unmuted home promotion sets state 3 and
                    // the setState(2) branch is never taken.
                    if(curMediaType == MediaType.PROMOTION_HOME) {
                        setState(3);
                    } else {
                        setState(2);
                    }
                }
                // Promotion cases return rather than break; this has the same effect today because
                // nothing follows the switch.
                return;
            case PROMOTION_VOD_START:
            case PROMOTION_VOD_MID:
            case PROMOTION_VOD_END:
                if (mute) {
                    setState(7);
                } else {
                    setState(2);
                }
                if(mute) {
                    if(getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                        mVODPlayer.onStopEvent();
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
                        playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", false);
                        sendBundle(playBundle);
                    }
                } else {
                    // Live is confirmed only once the box has finished startup, is awake, no VOD
                    // or channel request is pending and the live player is in use.
                    if(stbGlobal.getStartPlayAfterStbStart() && !STBAPIManager.getInstance().isSleep()
                            && !getPrepareVod() && !isReqChannel && isUsingLivePlayer) {
                        AVDvbService dvbService = STBGlobal.getInstance().getCurrentChannelInfo();
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE_CONFIRM);
                        playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
                        playBundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);

                        if (stbGlobal.isChannelPromotionPage()) {
                            playBundle.putBoolean("DATA_BOOLEAN_BACK_FROM_PROMOTION_PAGE", true);
                        }
                        if(dvbService != null) {
                            playBundle.putString("DATA_STRING_CHANNEL_NUMBER", String.valueOf(dvbService.getCh()));
                        }

                        sendBundle(playBundle);
                    }
                }
                return;
            case VOD:
                if (mute) {
                    setState(7);
                } else {
                    setState(2);
                }
                final boolean isEndSynopsisPause = stbGlobal.getEndingSynopsisPause();
                final PlayType vodPlayerType = stbGlobal.getCurrentVodPlayerType();
                final boolean isScreened = UIControlManager.getInstance(mMainActivity).isScreened();
                final boolean isCheckAuthPopup = UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_CHILD_WATCH_LIMIT);
                final boolean isPassAuth = UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH);
                final boolean isEndingSynopsis = FragmentControl.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.SYNOPSIS_ENDING);
                boolean checkFastChPurchase = checkFastChPurchase();
                LogUtil.debug("PlayerManager", "setMuteMainPlayer getPlaybackState [" + this.getPlaybackState() + "], isShowInside : " + isShowInside + ", vodPlayerType : " + vodPlayerType + ", isEndSynopsisPause : " + isEndSynopsisPause + ", isEndingSynopsis : " + isEndingSynopsis + ", mute : " + mute
                        + ", isScreened : " + isScreened + ", getStartPlayAfterStbStart : " + stbGlobal.getStartPlayAfterStbStart()
                        + ", isSleep : " + STBAPIManager.getInstance().isSleep()
                        + ", isCheckAuthPopup : " + isCheckAuthPopup
                        + ", isPassAuth : " + isPassAuth
                        + ", checkFastChPurchase : " + checkFastChPurchase
                        + ", mute : " + mute + ", prevMute : " + prevMute);

                // While the inside person synopsis is showing, the VOD is left as it is after the
                // state change.
                if (isShowInside == true) {
                    break;
                }

                // A promotion VOD player type is downgraded to ETC on the first mute change
                // outside the ending synopsis, so later calls take the normal VOD path.
                if (isEndingSynopsis == false && vodPlayerType == PlayType.PROMOTION) {
                    stbGlobal.setCurrentVodPlayerType(PlayType.ETC);
                    // The && binds tighter than ||: stop when muting a started, non-preparing VOD,
                    // or when unmuting while the screen is not screened.
                    if (mute == true && getPlaybackState() == BtvMediaPlayer.PlaybackState.Started && getPrepareVod() == false ||
                            mute == false && isScreened == false) {
                        LogUtil.info("PlayerManager", "setMuteMainPlayer() cur VOD stop");
                        VODContentInfo curVODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
                        boolean showIntro = false;
                        if (curVODContentInfo != null) {
                            // The synopsis is shown after the stop only when the current content
                            // was played in ending synopsis mode.
                            showIntro = (curVODContentInfo.playMode == PlayMode.ENDING_SYNOPSIS);
                        }
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
                        playBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true);
                        playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", showIntro);
                        sendBundle(playBundle);
                    }
                    break;
                } else if (isEndSynopsisPause == true || isCheckAuthPopup == true || checkFastChPurchase == true || isPassAuth == true) {
                    break;
                }

                if (mute == true) {
                    if (getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
                        playBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true);
                        playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", false);
                        sendBundle(playBundle);
                    }
                } else {
                    if (stbGlobal.getStartPlayAfterStbStart() && !STBAPIManager.getInstance().isSleep()
                            && !getPrepareVod() && !isReqChannel && isUsingLivePlayer == true) {
                        AVDvbService dvbService = STBGlobal.getInstance().getCurrentChannelInfo();
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE_CONFIRM);
                        if (stbGlobal.isChannelPromotionPage()) {
                            playBundle.putBoolean("DATA_BOOLEAN_BACK_FROM_PROMOTION_PAGE", true);
                        }
                        playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
                        playBundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
                        if (dvbService != null) {
                            playBundle.putString("DATA_STRING_CHANNEL_NUMBER", String.valueOf(dvbService.getCh()));
                        }

                        sendBundle(playBundle);
                    }
                }
                break;
            case LIVE:
                LogUtil.debug("PlayerManager", "setMuteMainPlayer getPlaybackState [" + this.getPlaybackState() + "], isShowInside : " + isShowInside + ", getStartPlayAfterStbStart : " + stbGlobal.getStartPlayAfterStbStart()
                        + ", isSleep : " + STBAPIManager.getInstance().isSleep()
                        + ", mute : " + mute + ", prevMute : " + prevMute+ ", callLiveFromWeb : "
                        + isCallLiveFromWeb + ", subPlayType : " + subPlayType + ", getPrepareLive : " + isReqChannel);
                // On mute only the first transition stops live or pauses the media; state 7 is set
                // every time.
                if (mute) {
                    if (!prevMute) {
                        if (isUsingLivePlayer) {
                            if(mLivePlayer != null) {
                                mLivePlayer.resetPromotionHandler();
                            }
                            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST);
                            playBundle.putBoolean("DATA_BOOLEAN_STOP_LIVE_AND_CLEAR_LIVE_UI", false);
                            sendBundle(playBundle);
                        } else {
                            if (getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                                controlMedia(BtvMediaPlayer.ControlType.PAUSE, 0);
                            }
                        }
                    }
                    setState(7);
                } else {
                    // Live is restarted only on a real unmute transition, and not while a
                    // web-initiated live call or channel request is in progress.
                    if (prevMute && stbGlobal.getStartPlayAfterStbStart() && !STBAPIManager.getInstance().isSleep()
                            && !getPrepareVod() && isCallLiveFromWeb == false && isReqChannel == false) {
                        // These sub play types resume the main media player in place instead of
                        // tuning live again.
                        if ("STOA_VOD".equals(subPlayType) || "STOA_VCS".equals(subPlayType) || "T_COM_VOD".equals(subPlayType)) { // STOA VOD or VCS play state 복귀 처리
                            if (getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                                controlMedia(BtvMediaPlayer.ControlType.PLAY, 0);
                            }
                        } else {
                            LogUtil.info("PlayerManager", "call live#1");
                            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                            if (stbGlobal.isChannelPromotionPage()) {
                                playBundle.putBoolean("DATA_BOOLEAN_BACK_FROM_PROMOTION_PAGE", true);
                            }
                            playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                            playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
                            playBundle.putBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", true);
                            sendBundle(playBundle);

                        }
                    }

                    // The web live flag is one-shot: it is cleared here after suppressing one
                    // restart.
                    if (isCallLiveFromWeb == true) {
                        callLiveFromWeb(false);
                    }
                    setState(1);
                }
                break;
            case VIRTUAL_CHANNEL:
                if (mute) {
                    if (!prevMute) {
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST);
                        sendBundle(playBundle);
                    }
                    setState(7);
                } else {
                    if (prevMute) {
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VIRTUAL_CHANNEL);
                        playBundle.putBoolean("DATA_BOOLEAN_VIRTUAL_FROM_OTHER_APP", true);
                        sendBundle(playBundle);
                    }
                    setState(1);
                }
                break;
            case MULTIVIEW:
                if (mute) {
                    setState(7);
                } else {
                    setState(4);
                }
                // Mute is forwarded to the multi-view player only while playback has started;
                // otherwise just the state changes.
                if (getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                    mMultiViewPlayer.setMute(mute);
                } else {
                    return;
                }
                break;
            case NONE:
                // With no current type, unmuting after startup starts live from scratch.
                if (!mute) {
                    if (stbGlobal.getStartPlayAfterStbStart() && !STBAPIManager.getInstance().isSleep()
                            && !getPrepareVod()) {
                        LogUtil.info("PlayerManager", "setMuteMainPlayer NONE call live");
                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                        playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
                        playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
                        playBundle.putBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", true);
                        sendBundle(playBundle);
                    }
                }
                break;
            // Not reached for current values; any new MediaType falls to state 7.
            default:
                setState(7);
                break;
        }
    }

    /**
     * Clears the flag without touching any player, so the next setMuteMainPlayer(false) is no
     * longer treated as a repeat.
     */
    public void resetMuteMainPlayer() {
        mMuteMainPlayer = false;
    }

    public void onNuguInside(String type, String param) {
        mVODPlayer.onNuguInside(type, param);
    }

    public boolean isInsideVodPlaying() {
        return mVODPlayer.isInsideVodPlaying();
    }

    public void onPlayPause(boolean state) {
        mVODPlayer.onPlayPause(state);
    }

    public void openSignLanguage() {
        // Pending message 0 is dropped first, so repeated calls restart the delay instead of
        // queueing several plays.
        mPlaySignLanguageHandler.removeMessages(0);
        // Starting takes 3000 ms; when sign language is already playing, the message follows after
        // 1000 ms.
        if (!this.isPlayingSignLanguage()) {
            mPlaySignLanguageHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mPlaySignLanguageHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
