package com.evtavik.google.tv.player;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.SpannableString;
import com.evtavik.btv.framework.navigator.OnDsmccListener;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.product.ProductList;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.ClosedCaptionView;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.server.manager.SSMTRSJoinLeaveInput;
import com.evtavik.google.tv.server.manager.SSMTRSManager;
import com.evtavik.google.tv.soundeffect.SoundEffectUtils;
import com.evtavik.google.tv.tonad.TOnAdManager;
import com.evtavik.google.tv.tonad.TOnAdPlayHelper;
import com.evtavik.google.tv.tonad.TOnAdVideoInfo;
import java.io.File;
import java.util.ArrayList;

public class LivePlayer extends BasePlayer {
    private static final String TAG = "LivePlayer";

    private SSMTRSManager mTRSManager;
    private final BtvMediaPlayer mPlayer;
    private final TOnAdPlayHelper mTOnAdPlayHelper;
    private ClosedCaptionView mSmartClosedCaptionView = null;

    private AVDvbService mPrevChannelInfo = null;

    private boolean mIsMultiplexAudio = false;

    private enum ePlaySessionType {
        Normal,
        Audio,
        TCommerceVOD,   //T commerce VOD
        SubscriptionVOD //가입 VOD
    }

    private class PlaySession {
        private ePlaySessionType mType = ePlaySessionType.Normal;
        private String mURI = null;

        private String mChannelName = "";
        private int mServiceId = -1;
        private int mGenreCode = -1;

        /**
         * Shorthand for a normal live session.
         */
        public void setAllInfo(String uri, AVDvbService channelInfo) {
            setAllInfo(ePlaySessionType.Normal, uri, channelInfo);
        }

        public void setAllInfo(ePlaySessionType type, String uri, AVDvbService channelInfo) {
            mType = type;
            mURI = uri;

            // A null channel resets the name to empty and the service id and genre to -1, as in
            // the audio and VOD sessions.
            if (channelInfo != null) {
                mChannelName = channelInfo.getName();
                mServiceId = channelInfo.getSid();
                mGenreCode = channelInfo.getGenre();
            } else {
                mChannelName = "";
                mServiceId = -1;
                mGenreCode = -1;
            }
        }

        public ePlaySessionType getType() {
            return mType;
        }

        public String getURI() {
            return mURI;
        }

        public String getChannelName() {
            return mChannelName;
        }

        public int getServiceId() {
            return mServiceId;
        }

        public int getGenreCode() {
            return mGenreCode;
        }
    }

    private PlaySession mRequestPlaySession = null;

    /**
     * Sign language is closed first, then the channel name parameter is appended to the URI when a
     * current channel exists.
     */
    private void playLiveAudio(String strURI, boolean isOpt) {
        if (mActivity instanceof MainActivity) {
            PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
            playerManager.closeSignLanguage();
        }

        if (mPlayer != null) {
            if (mRequestPlaySession != null) {
                mRequestPlaySession.setAllInfo(ePlaySessionType.Audio, strURI, null);
            }

            LogUtil.debug(TAG, "playLiveAudio [ " + strURI + " ]");
            // Audio channels do not keep the last video frame.
            mPlayer.setKeepLastFrame(false);
            AVProgram pgm = null;
            AVDvbService dvbService = mGlobal.getCurrentChannelInfo();
            if (dvbService != null) {
                pgm = ScrambleUtil.getCurrentProgramInfo(dvbService.getSid());
                strURI = strURI + PlayerManager.addChannelNameParam(dvbService);
            }
            playMedia(strURI, false, mAudioPlayerCallback, 0, pgm, isOpt);
        }
    }

    private void playTCommerceVOD(String strURI) {
        if (mPlayer != null) {
            if (mRequestPlaySession != null) {
                mRequestPlaySession.setAllInfo(ePlaySessionType.TCommerceVOD, strURI, null);
            }
            SoundEffectUtils.setContent();
            LogUtil.debug(TAG, "playTCommerceVOD [ " + strURI + " ]");
            mPlayer.setPlayerCallback(mVODPlayerCallback);
            mPlayer.playMedia(strURI, true, 1);
        }
    }

    private void playSubscriptionVOD(String strURI) {
        if (mPlayer != null) {
            SoundEffectUtils.setContent();
            if (mRequestPlaySession != null) {
                mRequestPlaySession.setAllInfo(ePlaySessionType.SubscriptionVOD, strURI, null);
            }
            LogUtil.debug(TAG, "playSubscriptionVOD [ " + strURI + " ]");
            mPlayer.setPlayerCallback(mVODPlayerCallback);
            mPlayer.playMedia(strURI, true, 1);
        }
    }

    private void processNext() {
        // Nothing follows when no play session was requested.
        if (mRequestPlaySession == null) return;

        switch (mRequestPlaySession.getType()) {
            // After a subscription VOD nothing is played; every other session type returns to the
            // current channel.
            case SubscriptionVOD:
                break;
            default:
                playCurrentChannel(); //SubscriptionVOD 외에는 현재 채널 재생
                break;
        }
    }

    public void restoreAudioChannel() {
        LogUtil.info(TAG, "restoreAudioChannel()");
        // The global error state decides between restore and error; restore only runs when there
        // is no error and the audio channel fragment is shown.
        boolean isAudioError = STBGlobal.getInstance().getErrorState();
        LogUtil.info(TAG, "mIsAudioError : " + isAudioError);

        if (mActivity != null && mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mActivity;

            TransitionBundle.eFragmentType fragmentType = null;
            if (mainActivity != null && UIControlManager.getInstance(mainActivity) != null && UIControlManager.getInstance(mainActivity).getPlayerFragment() != null) {
                fragmentType = UIControlManager.getInstance(mainActivity).getPlayerFragment().getFragmentType();
            }

            //audio channel 상태에서만 동작
            if (!isAudioError && fragmentType != null && fragmentType == TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL) {
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL);
                bundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
                bundle.putInteger("DATA_INTEGER_CHANNEL_TYPE", 128);
                bundle.putBoolean("DATA_BOOLEAN_AUDIO_ERROR", isAudioError);
                sendBundle(bundle);
            }
        } else {
            LogUtil.debug(TAG, "restoreAudioChannel()|mActivity is null");
        }
    }

    public void errorAudioChannel() {
        LogUtil.info(TAG, "errorAudioChannel()");
        boolean isAudioError = STBGlobal.getInstance().getErrorState();
        LogUtil.info(TAG, "mIsAudioError : " + isAudioError);

        if (mActivity != null && mActivity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) mActivity;

            TransitionBundle.eFragmentType fragmentType = null;
            if (mainActivity != null && UIControlManager.getInstance(mainActivity) != null && UIControlManager.getInstance(mainActivity).getPlayerFragment() != null) {
                fragmentType = UIControlManager.getInstance(mainActivity).getPlayerFragment().getFragmentType();
            }

            // The error bundle is sent only when the error state is set and the audio channel
            // fragment is shown.
            if (isAudioError && fragmentType != null && fragmentType == TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL) {
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL);
                bundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
                bundle.putInteger("DATA_INTEGER_CHANNEL_TYPE", 128);
                bundle.putBoolean("DATA_BOOLEAN_AUDIO_ERROR", isAudioError);
                sendBundle(bundle);
            }
        } else {
            LogUtil.debug(TAG, "errorAudioChannel()|mActivity is null");
        }
    }

    public void stopPIPAudio() {
        PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
        playerManager.changeAudio(false);

        AVDvbService dvbService = mGlobal.getCurrentChannelInfo();
        if (dvbService != null) {
            // On multiplexed audio, track 1 is chosen when the channel's language is not the
            // default one.
            if (mIsMultiplexAudio) {
                if (!STBAPIManager.getInstance().isDefaultAudioLanguage(dvbService.getSid())) {
                    mPlayer.setAudioTrack(1);
                }
            }
        }
    }

    /**
     * Volume is restored to full, then track 1 is used on multiplexed non default audio and track
     * 0 in every other case.
     */
    public void setLastAudio() {
        mPlayer.setVolume(1.f);

        AVDvbService dvbService = mGlobal.getCurrentChannelInfo();
        if (dvbService != null) {
            if (mIsMultiplexAudio) {
                if (!STBAPIManager.getInstance().isDefaultAudioLanguage(dvbService.getSid())) {
                    mPlayer.setAudioTrack(1);
                    return;
                }
            }
        }
        mPlayer.selectAudioTrack(0);
    }

    /**
     * The preference picks track 0 when true and track 1 when false, only on multiplexed channels
     * whose language is not the default.
     */
    public void setAudioLanguage(boolean isSelectDefaultAudioLanguagePref) {
        AVDvbService dvbService = mGlobal.getCurrentChannelInfo();
        if (dvbService != null) {
            if (mIsMultiplexAudio) {
                if (!STBAPIManager.getInstance().isDefaultAudioLanguage(dvbService.getSid())) {
                    if (isSelectDefaultAudioLanguagePref) {
                        if (mActivity instanceof MainActivity) {
                            PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
                            playerManager.setAudioTrack(0);
                        }
                    } else {
                        if (mActivity instanceof MainActivity) {
                            PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
                            playerManager.setAudioTrack(1);
                        }
                    }
                }
            }
        }
    }

    private boolean mPlayingAd = false;

    /**
     * An ad counts as playing only while the current player type is live.
     */
    public boolean isPlayingAd() {
        return (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE && mPlayingAd);
    }

    private void setPlayingAd(boolean ad) {
        mPlayingAd = ad;
    }

    /******************************************************************
     * TOnAd
     ******************************************************************/
    private BtvMediaPlayer.PlayerCallback mTOnAdPlayerCallback;

    private void playTOnAd() {
        // Pending timeouts are cleared before each ad so a timer from the previous ad cannot
        // interrupt this one.
        mTimeoutHandler.removeCallbacksAndMessages(null);

        TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
        if (adVideoInfo == null) {
            playChannelForTOnAd();
            return;
        }

        String filePath = adVideoInfo.getFilePath();
        // An ad with no usable file is reported with result code 2 and skipped; the recursion
        // advances the helper each time, so it ends when getCurrentAdVideoInfo returns null and
        // the channel plays.
        if (filePath == null || filePath.length() <= 0 || !new File(filePath).exists()) {
            TOnAdManager.INSTANCE.sendResult(adVideoInfo.getTid(), 2, 0, "file not found");
            mTOnAdPlayHelper.nextAdVideoInfo();
            playTOnAd();
            return;
        }

        LogUtil.info(TAG, String.format("TOnAd::play Ad"));

        String uri = String.format("skbfile://%s?lf=1", filePath);

        SoundEffectUtils.setContent();
        mPlayer.setPlayerCallback(mTOnAdPlayerCallback);
        mPlayer.playMedia(uri, false, 0);
    }

    private void playChannelForTOnAd() {
        LogUtil.info(TAG, String.format("TOnAd::play channel"));
        
        // Timers left from ad playback are cleared before the channel itself starts.
        mTimeoutHandler.removeCallbacksAndMessages(null);
        
        // Clearing the current ad info makes a later sendResultForTOnAd return without reporting
        // anything.
        mTOnAdPlayHelper.setAdVideoInfo(null, 0, null);

        mLIVEPlayerUIControll.hideUI();

        String uri = mTOnAdPlayHelper.getContentUri();
        // Without a content URI stored in the helper, the current channel is played as the
        // fallback.
        if (uri == null) {
            LogUtil.info(TAG,"TOnAd::play uri is empty");
            playCurrentChannel();
            return;
        }

        mPlayer.setPlayerCallback(mPlayerCallback);
        // The channel starts with the delay start value kept by the helper.
        mPlayer.playMedia(uri, false, mTOnAdPlayHelper.getDelayStart(), 0);
    }

    /**
     * An ad check is skipped for live home play, a delayed start, a retry, or when the previous
     * player type was not live; with no bundle, only the auth flag and ad availability decide.
     */
    private boolean shouldCheckAd(int delayStart, boolean needAuthChceck, PlayBundle bundle) {
        if (bundle != null) {
            if (bundle.getBoolean("DATA_BOOLEAN_LIVE_HOME_PLAY", false))
                return false;
            if (bundle.getInteger("DATA_INTEGER_DELAY_START", 0) > 0)
                return false;
            if (bundle.getBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", false))
                return false;
            if (!bundle.getBoolean("DATA_BOOLEAN_IS_PREVIOUS_TYPE_LIVE", false))
                return false;
        }

        // An ad is only considered when no authentication check is needed and an ad exists for the
        // given delay start.
        return (!needAuthChceck && TOnAdManager.INSTANCE.hasAd(delayStart));
    }

    private void showUiAfterCheckingTOnAd() {
        PlayBundle bundle = mTOnAdPlayHelper.getBundle();
        AVDvbService dvbService = STBGlobal.getInstance().getCurrentChannelInfo();
        showMiniEpgInfo(bundle, dvbService);
        showWebViewT(dvbService);
        if (bundle != null
                && bundle.getBoolean("DATA_BOOLEAN_SHOW_ADULT_POPUP", false)) {
            showAdultPopup();
        }
    }

    private void sendResultForTOnAd(int resultCode, String msg) {
        TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
        if (adVideoInfo == null)
            return;

        long startTime = mTOnAdPlayHelper.getStartTime();
        // The start time is reset before the check so each ad run is reported at most once.
        mTOnAdPlayHelper.setStartTime(0);

        // A start time of zero or less means playback never started, so no result is sent.
        if (startTime <= 0)
            return;

        // Duration is in milliseconds from elapsedRealtime; for example a start at 10000 and a
        // current time of 25000 gives 15000.
        int duration = (int) (SystemClock.elapsedRealtime() - startTime);
        TOnAdManager.INSTANCE.sendResult(adVideoInfo.getTid(), resultCode,
                duration, msg);
    }
    
    public final LivePlayerUIScramble mLIVEPlayerUIControll;

    private class AudioMultiplexInfo {
        int streamType;
        int pid;
    }

    private OnDsmccListener mDSMCCSignalEventListener;
    private Handler mIncreasePreviewCountHandler;
    private boolean mNeedToIncreasePreviewCount;
    private Handler mPromotionStartDelayHandler;
    private Handler mTimeoutHandler;
    private boolean mIsHiddenClosedCaption;

    private BtvMediaPlayer.PlayerCallback mPlayerCallback;
    private BtvMediaPlayer.PlayerCallback mAudioPlayerCallback;
    private BtvMediaPlayer.PlayerCallback mVODPlayerCallback;
    private Handler mShowSmartCCHandler;

    private final Handler mCheckPromotionPageHandler;

    public void showTcomButton() {
        if (mLIVEPlayerUIControll != null) {
            mLIVEPlayerUIControll.showTcomButton();
        }
    }

    public void hideTcomButton() {
        if (mLIVEPlayerUIControll != null) {
            mLIVEPlayerUIControll.hideTcomButton();
        }
    }

    public void checkPromotion() {
        if (mGlobal.getCurrentPlayerType() != PlayerManager.MediaType.LIVE) {
            return;
        }

        AVDvbService dvbService = mGlobal.getCurrentChannelInfo();
        if (dvbService == null) {
            return;
        }

        // Promotions are checked only for an unscrambled live channel that is playing.
        if (isScrambled()) {
            return;
        }

        if (!isPlaying()) {
            return;
        }

        AVProgram pgm = getProgramInfo(dvbService.getSid());
        mLIVEPlayerUIControll.checkPromotion(pgm, dvbService);
    }

    public void resetPromotion() {
        mLIVEPlayerUIControll.resetPromotionHandler(true);
    }

    /**
     * Promotion관련 handler 리셋
     */
    public void resetPromotionHandler() {
        if (mPromotionStartDelayHandler != null) {
            mPromotionStartDelayHandler.removeCallbacksAndMessages(null);
        }

        if (mLIVEPlayerUIControll != null) {
            mLIVEPlayerUIControll.resetPromotionHandler(true);
        }
    }


    private void startWatermark() {
        String visibility = STBAPIManager.getInstance().getWmVisibility();
        // The watermark starts when visibility is "2", or when it is "1" and the live flag is set.
        if ("2".equals(visibility) || ("1".equals(visibility) && STBAPIManager.getInstance().getWmLiveFlag())) {
            TVSManager.getInstance().setWatermarkHdrMode(false);
            TVSManager.getInstance().startWatermark();
        }
    }

    private void stopWatermark() {
        TVSManager.getInstance().stopWatermark();
    }

    public void initDsmccListener() {
        LogUtil.info(TAG, "initLiveDsmccListener()");
        TVSManager.getInstance().setOnDsmccListener(mDSMCCSignalEventListener);
    }


    public AVDvbService getPrevChannelInfo() {
        return mPrevChannelInfo;
    }


    public void showClosedCaption() {
        LogUtil.info(TAG, "showClosedCaption");
        mIsHiddenClosedCaption = false;
        showSmartCC();
    }

    public void hideClosedCaption() {
        LogUtil.info(TAG, "hideClosedCaption");
        mIsHiddenClosedCaption = true;
        hideSmartCC();
    }

    private void showSmartCC() {
        // Captions stay hidden while the user has turned them off, even if new text arrives.
        if (mIsHiddenClosedCaption) {
            return;
        }

        if (mSmartClosedCaptionView == null) {
            return;
        }

        mSmartClosedCaptionView.show();
    }

    private void updateSmartCCData(String text) {
        if (mIsHiddenClosedCaption) {
            return;
        }

        if (mSmartClosedCaptionView == null) {
            return;
        }

        // A hearing impaired setting of "0" turns smart captions off, so incoming text is dropped.
        if ("0".equals(STBAPIManager.getInstance().getHearingImpaired())) { //스마트 자막 사용안함
            return;
        }

        //Default font color
        int fontColor = Color.WHITE;
        //Default bg color
        int fontBGColor = Color.BLACK;
        //Default line spacing
        float fontLineSpacing = 0;
        //Default font size
        float fontSize = 10;

        int LOCATION_BOTTOM_CENTER = 8;
        int alignment = LOCATION_BOTTOM_CENTER;

        HearingImpairedSmartFontSettingManager hearingImpairedSmartFontSettingManager = HearingImpairedSmartFontSettingManager.getInstance();
        if (null != hearingImpairedSmartFontSettingManager) {
            // Unreadable size or spacing values fall back to 10 and 0.
            fontSize = AndroidUtil.getFloatValue(hearingImpairedSmartFontSettingManager.getFontSize(), 10);
            fontColor = hearingImpairedSmartFontSettingManager.getFontColorID();
            fontBGColor = hearingImpairedSmartFontSettingManager.getFontBGColorID();
            fontLineSpacing = AndroidUtil.getFloatValue(hearingImpairedSmartFontSettingManager.getFontLineSpacing(), 0);

            String smartFontPosition = hearingImpairedSmartFontSettingManager.getFontPosition();
            // Positions map to alignments 1 to 6; an unknown value keeps the bottom center value
            // 8.
            if ("LT".equals(smartFontPosition)) {
                alignment = 1;
            } else if ("LB".equals(smartFontPosition)) {
                alignment = 2;
            } else if ("CT".equals(smartFontPosition)) {
                alignment = 3;
            } else if ("CB".equals(smartFontPosition)) {
                alignment = 4;
            } else if ("RT".equals(smartFontPosition)) {
                alignment = 5;
            } else if ("RB".equals(smartFontPosition)) {
                alignment = 6;
            }
        }

        SpannableString spannableString = mSmartClosedCaptionView.getSpannableString(text, fontColor, fontBGColor);
        mSmartClosedCaptionView.updateData(spannableString, fontSize, fontLineSpacing, alignment);
    }

    private void hideSmartCC() {
        // A pending show message is removed first so it cannot show the captions again after they
        // are hidden.
        mShowSmartCCHandler.removeMessages(0);
        if (mSmartClosedCaptionView == null) {
            return;
        }

        mSmartClosedCaptionView.hide();
    }

    /**
     * Enable / disable smart closed captioning.
     */
    public void setSmartCc(boolean enable) {
        // Disabling also clears any text already on screen before the player is told.
        if (!enable) {
            if (mSmartClosedCaptionView != null) {
                mSmartClosedCaptionView.clearText();
            }
        }

        if (mPlayer != null) {
            mPlayer.setSmartCc(enable);
        }
    }

    /**
     * Smart CC 텍스트를 제거
     */
    public void clearSmartCcText() {
        if (mSmartClosedCaptionView != null) {
            mSmartClosedCaptionView.clearText();
        }
    }

    /**
     * Stops live playback ahead of a channel change and decides whether the last frame may stay on
     * screen.
     */
    private void earlyStopPlayer(AVDvbService dvbService, boolean isByKey) {
        boolean blockImg = false;
        if (dvbService != null) {
            dvbService.getName();
            AVProgram pgm = ScrambleUtil.getCurrentProgramInfo(dvbService.getSid());
            // A rating failure blocks the last frame only when the change came from a key press.
            blockImg = ((isByKey) && !checkRating(dvbService, pgm));
            if (!blockImg) {
                // Channels of type 128, the same type used for the audio channel bundle, never
                // keep the last frame.
                if (dvbService.getChannelType() == 128) {
                    blockImg = true;
                }
            }

            if (!blockImg) {
                if (!SSMDataUtil.getInstance().isRightsChannel(dvbService.getSid())) {
                    // product list may be null
                    ProductList productList = TVSManager.getInstance().getProductList();
                    ArrayList mProduct = null;
                    if (productList != null) {
                        mProduct = productList.getProductList();
                    }

                    // keep the last frame only when a preview is allowed
                    if (dvbService.getSample() <= 0 || !LivePlayerPreview.INSTANCE.isPreviewEnable(dvbService, mProduct)) {
                        blockImg = true;
                    }
                }
            }

            // Keeping the last frame is turned off only while something is playing; otherwise the
            // earlier setting is left as it is.
            if (isPlaying() && blockImg) {
                mPlayer.setKeepLastFrame(false);
            }
        }

        if (mPlayer != null) {
            mPlayer.earlyStopMedia();
        }

        // The pending preview count increase is cancelled so a stopped channel is not counted.
        mIncreasePreviewCountHandler.removeMessages(0);
        mNeedToIncreasePreviewCount = false;
        SSMTRSJoinLeaveInput joinLeaveInput = new SSMTRSJoinLeaveInput();
        // A leave event stamped with the current time is sent to the TRS manager 2000 ms later,
        // and only when its handler exists.
        Handler handler = mTRSManager.getManagerHandler();
        if (handler != null) {
            Message msg = new Message();
            msg.what = 39102;
            joinLeaveInput.eventTime = System.currentTimeMillis();
            msg.obj = joinLeaveInput;
            handler.sendMessageDelayed(msg, 2000);
        }
    }

    /**
     * The early stop runs only for live playback whose sub play type is "LIVE"; the return value
     * tells the caller whether it ran.
     */
    private boolean runEarlyStopPlayer(AVDvbService dvbService, boolean isByKey) {
        PlayerManager.MediaType type = mGlobal.getCurrentPlayerType();
        String subType = mGlobal.getSubPlayType();
        if (type != null && PlayerManager.MediaType.LIVE == type && "LIVE".equals(subType)) {
            earlyStopPlayer(dvbService, isByKey);
            return true;
        }

        return false;
    }

    private void checkPromotionPage(int delaySec, long delayMillis) {
        // Any earlier check and the no license check are cancelled first, so only one promotion
        // page check is pending.
        cancelToCheckPromotionPage();

        Message msg = mCheckPromotionPageHandler.obtainMessage();
        // The delay in seconds goes in arg1 for the handler, while the actual send delay is given
        // separately in milliseconds.
        msg.arg1 = delaySec;
        mCheckPromotionPageHandler.sendMessageDelayed(msg, delayMillis);
    }

    private void cancelToCheckPromotionPage() {
        mCheckPromotionPageHandler.removeCallbacksAndMessages(null);
        Payment.INSTANCE.cancelcheckNoLicenseChannel();
    }

    public interface ProgramChange {
        void onProgramChange(int programId);
    }

    public interface AudioChannelListener {
        void onListUpdate(Integer totalCount, int index);
    }
}
