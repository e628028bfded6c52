package com.evtavik.google.tv.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.evtavik.btv.framework.media.core.MediaPlayer;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;

public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {
    public LivePlayer mLivePlayer;

    private final MainActivity mMainActivity;

    private VODPlayer mVODPlayer;
    private PIPBannerPlayer mPIPBannerPlayer;
    private SurfaceView mMainPlayerView;
    private BtvMediaPlayer mMainMediaPlayer;
    public enum MediaType{
        PROMOTION_HOME,
        PROMOTION_VOD_START, PROMOTION_VOD_MID, PROMOTION_VOD_END,
        VOD, LIVE,
        MULTIVIEW, VIRTUAL_CHANNEL,
        APP_CHANNEL,
        NONE
    }

    private boolean mIsTrailerInSynopsisFull = false;

    private boolean mIsAutoPlayInSurfaceCreated = false;
    private boolean mIsKeepVodChannelInSurfaceCreated = false;

    private final Handler mMenuNaviEgHandler;

    boolean mIsPrepareVodHide = false;
    private String mNewMenuNaviAlbertControl = "";
    private String mNewMenuNaviAlbertValue = "";

    // for sign language
    private SignLanguagePlayer mSignLanguagePlayer;
    private Handler mPlaySignLanguageHandler;

    /**
     * Each check that fails closes any sign-language view already running, so calling this again
     * after a channel, program or screen change hides a view that no longer applies. Playback
     * needs LIVE, a channel that passes isSignLangOn, no live schedule on screen and no T-commerce
     * web view on top.
     */
    private void playSignLanguage() {
        MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
        if(MediaType.LIVE != currentPlayerType) {
            closeSignLanguage();
            return;
        }

        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
        if(!PlayerManager.isSignLangOn(channelInfo)) {
            closeSignLanguage();
            return;
        }

        if(mMainActivity.isLiveSchedule()) {
            closeSignLanguage();
            return;
        }

        TransitionBundle.eFragmentType topFragmentType = mMainActivity.getCurrentFragmentType();
        if(topFragmentType == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
            LogUtil.info("PlayerManager", "SignLanguage: T-commerce channel is not supported");
            closeSignLanguage();
            return;
        }

        // PIP and the listed overlays are cleared before the sign-language player is shown. The
        // clear happens even if the play or change call below then fails.
        clearPipForSignLanguage(topFragmentType);

        String signLangType = STBAPIManager.getInstance().getSignLanguageType();
        // The layout used depends on this type. SPLIT shrinks the main player to the rectangle for
        // the split size, and any other value keeps the main player full size with the
        // sign-language video on top of it.
        if("SPLIT".equals(signLangType)) {
            String size = STBAPIManager.getInstance().getSignLanguageSplitSize();
            String position = null;

            boolean result;
            // Split mode passes a null position, because the split layout is fixed by size alone;
            // only the default overlay mode below reads a stored position.
            if(mSignLanguagePlayer.isHiddenLayout()) {
                result = mSignLanguagePlayer.play(signLangType, size, position);
            } else {
                result = mSignLanguagePlayer.change(signLangType, size, position);
            }


            // Audio and main-player size change only when play or change succeeds, so a failed
            // start leaves the current live layout untouched.
            if(result) {
                mLivePlayer.setAudioLanguage(true);
                SignLanguagePlayer.Rect rect = SignLanguagePlayer.getMainPlayerRect(size);
                resizeMainPlayer(rect.x, rect.y, rect.width, rect.height, true);
            }
        } else {
            String size = STBAPIManager.getInstance().getSignLanguageDefaultSize();
            String position = STBAPIManager.getInstance().getSignLanguageDefaultPosition();

            boolean result;
            if(mSignLanguagePlayer.isHiddenLayout()) {
                result = mSignLanguagePlayer.play(signLangType, size, position);
            } else {
                result = mSignLanguagePlayer.change(signLangType, size, position);
            }

            if(result) {
                mLivePlayer.setAudioLanguage(true);
                if(isFullScreen() == false) {
                    setFullSizeMainPlayer();
                }
            }
        }
    }

    /**
     * sign language 가 재생될 때 PIP 를 없애야 하는 경우를 체크한다.
     */
    private void clearPipForSignLanguage(TransitionBundle.eFragmentType topFragmentType) {
        clearPIPLive();
        if(topFragmentType == null) {
            return;
        }

        CommandBundle commandBundle;
        switch (topFragmentType) {
            case LIVE_WING:
                commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject(
                        "DATA_OBJECT_FRAGMENT_TYPE",
                        TransitionBundle.eFragmentType.LIVE_WING);
                sendBundle(commandBundle);
                break;
            case POPUP_LIVE_RESERVATION_NOTI:
                commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject(
                        "DATA_OBJECT_FRAGMENT_TYPE",
                        TransitionBundle.eFragmentType.POPUP_LIVE_RESERVATION_NOTI);
                sendBundle(commandBundle);
                break;
            default:
                break;
        }
    }
    /**
     * Looks up the current program for the channel's sid and then applies the same rules as the
     * two-argument overload.
     */
    public static boolean isSignLangOn(AVDvbService channelInfo) {
        if(channelInfo == null) {
            LogUtil.info("PlayerManager", "SignLanguage: channelInfo not found");
            return false;
        }

        AVProgram programInfo = ScrambleUtil.getCurrentProgramInfo(channelInfo.getSid());
        return isSignLangOn(channelInfo, programInfo);
    }

    /**
     * Returns true only if every check passes, and each rejection is logged with its reason. The
     * order matters: a null channel is caught before getChannelType is read, and a VOD channel is
     * turned down before the program is looked at.
     */
    public static boolean isSignLangOn(AVDvbService channelInfo, AVProgram programInfo) {
        if(channelInfo == null) {
            LogUtil.info("PlayerManager", "SignLanguage: channelInfo not found");
            return false;
        }

        // 130: VOD channel
        if(channelInfo.getChannelType() == 130) {
            LogUtil.info("PlayerManager", "SignLanguage: VOD channel is not supported");
            return false;
        }

        if(programInfo == null) {
            LogUtil.info("PlayerManager", "SignLanguage: programInfo not found");
            return false;
        }

        if(programInfo.isSignLangOn() == false) {
            LogUtil.info("PlayerManager", "SignLanguage: this channel is not supported");
            return false;
        }

        if(channelInfo.getSignLangVideoUrl() == null) {
            LogUtil.info("PlayerManager", "SignLanguage: SignLangVideoUrl is not found");
            return false;
        }

        // 2, 3: UHD resolutions
        int res = channelInfo.getRes();
        if(res == 2 || res == 3) {
            LogUtil.info("PlayerManager", "SignLanguage: UHD channel is not supported");
            return false;
        }

        return true;
    }

    public void closeSignLanguage() {
        stopSignLanguage(true /* isSetFullSizePlayer */);
    }

    /**
     * Removing message 0 first cancels any pending delayed play request, so it cannot show the
     * view again after this stop. The main player goes back to full size only if the sign-language
     * view was visible, isSetFullSizePlayer is true and no live schedule or T-commerce view owns
     * the layout.
     */
    private void stopSignLanguage(boolean isSetFullSizePlayer) {
        mPlaySignLanguageHandler.removeMessages(0);
        if(mSignLanguagePlayer.isHiddenLayout() == false) {
            mSignLanguagePlayer.stop();
            mLivePlayer.setAudioLanguage(false);
            if(isSetFullSizePlayer && isFullScreen() == false
                    && mMainActivity.isLiveSchedule() == false
                    && (TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW == mMainActivity.getCurrentFragmentType()) == false) {
                setFullSizeMainPlayer();
            }
        }
    }

    /**
     * Unlike stopSignLanguage, this checks whether to restore the full-size player even when the
     * sign-language view is already hidden. It calls the one-argument setFullSizeMainPlayer with
     * false.
     */
    public void clearSignLanguage() {
        mPlaySignLanguageHandler.removeMessages(0);
        if(mSignLanguagePlayer.isHiddenLayout() == false) {
            mSignLanguagePlayer.stop();
            mLivePlayer.setAudioLanguage(false);
        }

        boolean isNeedFullSizePlayer =  (isFullScreen() == false && mMainActivity.isLiveSchedule() == false
        && (TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW == mMainActivity.getCurrentFragmentType()) == false);

        if(isNeedFullSizePlayer) {
            setFullSizeMainPlayer(false);
        }

    }

    public boolean isPlayingSignLanguage() {
        return mSignLanguagePlayer.isHiddenLayout() == false;
    }


    /**
     * For LIVE this is true only while an ad is playing. Every PROMOTION_* type always counts, and
     * a null type returns false.
     */
    public boolean isPlayingPromotion() {
        MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
        if(currentPlayerType != null) {
            switch (currentPlayerType) {
                case LIVE:
                    if(mLivePlayer.isPlayingAd()) {
                        return true;
                    }
                    break;
                case PROMOTION_VOD_START:
                case PROMOTION_VOD_MID:
                case PROMOTION_VOD_END:
                case PROMOTION_HOME:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }




    /**
     * This and the following track and subtitle calls do nothing when there is no main media
     * player.
     */
    public void setTrackLanguage(int type, String language) {

        if (mMainMediaPlayer != null) {

            mMainMediaPlayer.setTrackLanguage(type, language);

        }
    }

    public void adjustSubtitleOffset(long offset) {
        if (mMainMediaPlayer != null) {
            mMainMediaPlayer.adjustSubtitleOffset(offset);
        }
    }

    public void setTrackDisable(int type, boolean disable) {

        if (mMainMediaPlayer != null) {

            mMainMediaPlayer.setTrackDisable(type, disable);
        }
    }

    /**
     * Each call drops any pending message first, so only the latest channel's report can fire, and
     * it fires 300 * 1000 ms = 5 minutes after the last zap. A sid that does not parse to a value
     * of 0 or more, or an unknown channel, schedules nothing, but the control and value are still
     * stored.
     */
    public void startDelayedEpgMnLog(String sid, String albertControl, String value) {
        LogUtil.debug("PlayerManager", "startDelayedEpgMnLog() sid : " + sid + ", " + getPlaybackState()
                + ", albert control : " + albertControl + ", value : " + value);

        mMenuNaviEgHandler.removeCallbacksAndMessages(null);

        mNewMenuNaviAlbertControl = albertControl;
        mNewMenuNaviAlbertValue = value;

        boolean enableEpgLog = checkEnableLog(sid);
        LogUtil.info("PlayerManager", "startDelayedEpgMnLog() enable Log : " + enableEpgLog);

        if (enableEpgLog) {
            int sidInt = AndroidUtil.getIntValue(sid, -1);
            if (sidInt > -1) {
                AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(sidInt);
                if (channelInfo != null) {
                    LogUtil.debug("PlayerManager", "startDelayedEpgLog() call MSG_ID_SEND_MENU_NAVI_V2_EG");
                    Message msg = new Message();
                    // 1244: MSG_ID_SEND_MENU_NAVI_V2_EG
                    msg.what = 1244;
                    msg.obj = channelInfo;
                    mMenuNaviEgHandler.sendMessageDelayed(msg, 300 * 1000);
                }
            }
        }
    }

    /**
     * Integer.parseInt throws on a sid that is not empty but is not numeric. This runs before the
     * lenient getIntValue parse in the caller, so such a sid raises an exception instead of just
     * skipping the log.
     */
    private boolean checkEnableLog(String sid) {
        boolean enableLog = false;

        if (TextUtils.isEmpty(sid) == false) {
            int ch_value_int = Integer.parseInt(sid);
            boolean isBlackChannel = TVSManager.getInstance().isBlackChannelInfo(ch_value_int);
            if (isBlackChannel == false) {
                String virtualType = STBGlobal.getInstance().getSubPlayType();
                if("VOD_VIRTUAL".equals(virtualType) == false) {
                    enableLog = true;
                }
            }
        }
        return enableLog;
    }

    public void cancelDelayedEpgMnLog() {
        LogUtil.debug("PlayerManager", "cancelDelayedEpgMnLog() called");
        mMenuNaviEgHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends only while the main player is in Started state, so a report that comes due while
     * playback is stopped or paused is dropped, not retried. When mLivePlayer is set, the title
     * stays unset for a VOD channel (type 130) or when no program info is found; it is set to an
     * empty string only when mLivePlayer is null.
     */
    private void sendNewMenuNavi(AVDvbService aVDvbService, String albertControl, String value){
        if(aVDvbService == null){
            LogUtil.debug("PlayerManager", "sendNewMenuNavi channelInfo is null.");
            return;
        }

        final BtvMediaPlayer.PlaybackState playBackState = mMainMediaPlayer.getPlaybackState();
        if (playBackState != BtvMediaPlayer.PlaybackState.Started) {
            LogUtil.info("PlayerManager", "sendNewMenuNavi playBackState not STARTED");
            return;
        }

        String viewType = "";
        NewMenuNaviContentsBodyItem mContentsbody = new NewMenuNaviContentsBodyItem();
        mContentsbody.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.LIVE.getId());
        mContentsbody.setChannel(aVDvbService.getCh());
        mContentsbody.setChannel_name(aVDvbService.getName());

        String programName = "";
        if(mLivePlayer != null) {
            if (130 != aVDvbService.getChannelType()) {
                AVProgram currentProgramInfo = mLivePlayer.getProgramInfo(aVDvbService.getSid());
                if (currentProgramInfo != null) {
                    programName = currentProgramInfo.getName();
                    mContentsbody.setTitle(programName);
                    LogUtil.debug("PlayerManager", "sendNewMenuNavi [" + (TextUtils.isEmpty(programName) ? "" : programName) + "]");

                    if (currentProgramInfo.isCaption()
                            && "1".equals(STBAPIManager.getInstance().getHearingImpaired())) {
                        if (HearingImpairedSmartFontSettingManager.getInstance().isSmartHearingImpaired()) {
                            // SMART 자막
                            viewType += "\uc2a4\ub9c8\ud2b8\uc790\ub9c9";
                        } else {
                            // 표준 자막
                            viewType += "\ud45c\uc900\uc790\ub9c9";
                        }
                    }
                    if (currentProgramInfo.isDvs()
                            && "1".equals(STBAPIManager.getInstance().getVisionImpaired())) {
                        // When both accessibility labels apply, they are joined with an
                        // underscore, caption label first.
                        viewType = (viewType.length() > 0) ? viewType + "_" : viewType;
                        viewType += "\ud574\uc124";
                    }
                }
            }
        } else {
            mContentsbody.setTitle("");
        }

        NewMenuNaviActionBody mActionBody = new NewMenuNaviActionBody();
        // The control and value are attached only when both are non-null; if either is null,
        // neither is sent.
        if(albertControl != null && value != null) {
            mActionBody.setAlbertControl(albertControl);
            mActionBody.setAlbertValue(value);
        }

        // An empty result is replaced by a fixed label, so the result field is never empty.
        if (viewType.length() <= 0)
            viewType = "\ubbf8\uc0ac\uc6a9";

        mActionBody.setResult(viewType);
        mActionBody.setTarget(String.valueOf(aVDvbService.getSid()));
        LogUtil.debug("PlayerManager", "sendNewMenuNavi [num : " + aVDvbService.getCh() + "/" + aVDvbService.getName()
                + "/sid : " + aVDvbService.getSid()
                + "] albert control : " + albertControl + ", value : " + value + ", result : " + viewType);
        NewMenuNaviBuilder mNewMenuNaviBuilder = new NewMenuNaviBuilder();

        mNewMenuNaviBuilder.setContentsBody(mContentsbody)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG)
                .setActionBody(mActionBody);

        NewMenuNaviSendManager.getInstance().processEvent(mNewMenuNaviBuilder);
    }

    /**
     * Does nothing while another UI screen is visible, while the PIP banner player is playing full
     * screen, or while the channel is scrambled.
     */
    public void setLiveOptionPopup() {

        // UI가 안보이거나 미니 EPG 상태인 경우에만 옵션 팝업 처리 진행
        if (mMainActivity.isUIVisibility()
                && mMainActivity.getCurrentFragmentType() != TransitionBundle.eFragmentType.LIVE_MINI_EPG) {
            return;
        }

        // PIP 배너 플레이어가 전체화면으로 재생 중이면 처리하지 않음
        if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {
            return;
        }

        if(isScrambled()) {
            return;
        }

        mLivePlayer.showOptionPopup();
    }

    /**
     * For MediaType.VOD the stop flag goes in the bundle. For the promotion VOD types, the VOD
     * player's stop event is fired directly instead. Other types only send VOD_STOP without
     * showing the synopsis.
     */
    public void exitPlayingVod() {
        LogUtil.debug("PlayerManager", "exitPlayingVod()");
        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
        playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", false);

        MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
        // The name match picks out VOD and PROMOTION_VOD_START, MID and END; VIRTUAL_CHANNEL and
        // the other types do not match.
        if(currentPlayerType != null && currentPlayerType.name().contains("VOD")) {
            if(MediaType.VOD == currentPlayerType) {
                playBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true);
            } else {
                if(mVODPlayer != null) {
                    mVODPlayer.onStopEvent();
                }
            }
        }

        mMainActivity.processBundle(playBundle);
    }

    public void setIsTrailerInSynopsisFull(boolean isTrailerInSynopsisFull){
        LogUtil.debug("PlayerManager", "setIsTrailerInSynopsisFull ["+ isTrailerInSynopsisFull +"]");
        mIsTrailerInSynopsisFull = isTrailerInSynopsisFull;
    }

    public boolean getIsTrailerInSynopsisFull(){
        LogUtil.debug("PlayerManager", "getIsTrailerInSynopsisFull ["+ mIsTrailerInSynopsisFull +"]");
        return mIsTrailerInSynopsisFull;
    }

    public void setAutoStartInSurfaceCreated(boolean isAutoStartInSurface){
        LogUtil.info("PlayerManager", "setAutoStartInSurfaceCreated : " +  isAutoStartInSurface);
        mIsAutoPlayInSurfaceCreated = isAutoStartInSurface;
    }

    // 서피스가 아직 유효하지 않을 때만 값을 저장
    public void setKeepVodChannelInSurfaceCreated(boolean isKeepVodChannelInSurface){
        // The value can only be set while the surface is not valid, so once the surface exists,
        // calls to this have no effect.
        if(!mMainPlayerView.getHolder().getSurface().isValid()) {
            mIsKeepVodChannelInSurfaceCreated = isKeepVodChannelInSurface;
        }

    }

    public void setPrepareVod(boolean ishide) {
        LogUtil.info("PlayerManager", "setPrepareVod : " +  ishide);
        mIsPrepareVodHide = ishide;
    }

    public boolean getPrepareVod() {
        LogUtil.info("PlayerManager", "getPrepareVod : " +  mIsPrepareVodHide);
        return mIsPrepareVodHide;
    }

    public void setKeepLastFrame(boolean isEnable) {
        if (mMainMediaPlayer != null) {

            mMainMediaPlayer.setKeepLastFrame(isEnable);
        }
    }

    /**
     * Returns null when there is no main media player.
     */
    public MediaPlayer.AudioTrack[] getAudioTrack() {
        MediaPlayer.AudioTrack[] audioTracks = null;
        if(mMainMediaPlayer != null) {
            audioTracks = mMainMediaPlayer.getAudioTrack();
        }
        return audioTracks;
    }

    public void setAudioTrack(int track) {
        if(mMainMediaPlayer != null) {
            mMainMediaPlayer.setAudioTrack(track);
        }
    }
}
