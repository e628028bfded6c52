package com.evtavik.google.tv.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.ElementaryStream;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.RunningAppProcessUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.NetworkConnectionManager;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.tonad.TOnAdManager;
import com.evtavik.google.tv.tonad.TOnAdPlayHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class LivePlayer extends BasePlayer {

    /**
	 * Live TV Variable
	 **/
    private AVDvbService mPrevChannelInfo = null;
    private boolean mIsMultiplexAudio = false;

    private int mCurrentChannelServiceId = -1;
    private AVProgram mCurrentProgramInfo;

    public final LivePlayerUIScramble mLIVEPlayerUIControll;
    
    private boolean mNeedToIncreasePreviewCount;

    private final TOnAdPlayHelper mTOnAdPlayHelper;

    private int mLiveBadCount = 0;

    private class AudioMultiplexInfo {
        int pid;
        int streamType;
    }
    
    private Integer mISQMSH13EventKey;

    private PlaySession mRequestPlaySession = null;

    private BtvMediaPlayer.PlayerCallback mPlayerCallback;

    private Handler mPreviewHandler;
    private Handler mIncreasePreviewCountHandler;
    private Handler mPromotionStartDelayHandler;
    private Handler mMiniEpgDelayHandler;
    private final Handler mWatchLogHandler;
    private Handler mShowSmartCCHandler;

    private void processPlayLIVE(PlayBundle playBundle, boolean isIncreasePreviewCount, int delay) {
        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
        if (channelInfo == null) {
            return;
        }

        ISQMSManager iSQMSManager = ISQMSManager.getInstance();
        // Type 130 channels with a sub-channel are reported as "name[ch-sub]"; all others as
        // "name[ch]".
        if (channelInfo.getChannelType() == 130 && channelInfo.getSubChannel() > 0) {
        	iSQMSManager.setCheckIptv1IptvChNum(mISQMSH13EventKey, String.format("%s[%d-%d]",
                    channelInfo.getName(), channelInfo.getCh(), channelInfo.getSubChannel()));
        } else {
        	iSQMSManager.setCheckIptv1IptvChNum(mISQMSH13EventKey, String.format("%s[%d]", channelInfo.getName(), channelInfo.getCh()));
        }

        // Both handlers are cleared before rescheduling so a rapid zap leaves at most one pending
        // preview and one preview-count message from the latest channel.
        mPreviewHandler.removeMessages(0);
        mIncreasePreviewCountHandler.removeMessages(0);

        mNeedToIncreasePreviewCount = isIncreasePreviewCount;

        if (isIncreasePreviewCount) {
            // The delay is in seconds; for example, a delay of 5 schedules the preview message
            // 5000 ms later.
            mPreviewHandler.sendEmptyMessageDelayed(0, delay * 1000);
        } else {
            mLIVEPlayerUIControll.hideChannelInfoView();
        }
        mLIVEPlayerUIControll.clearMiniScrambleImageView();

        //프로모션 지연 시작 핸들러
        mPromotionStartDelayHandler.removeCallbacksAndMessages(null);
        // The message carries the program and channel as they stood at request time, in slots 0
        // and 1; the receiving handler must read them in that order.
        Object[] params = new Object[2];
        params[0] = mCurrentProgramInfo;
        params[1] = channelInfo;
        Message message = new Message();
        message.obj = params;
        //Run countdown for promotion sending
        mPromotionStartDelayHandler.sendMessageDelayed(message, 2000);

        // The "lf" parameter is 0 only for rating 21 and 1 for every other rating, so a rating 21
        // channel is requested with "&lf=0".
        int pg = 1;
        if (21 == channelInfo.getRating()) {
            pg = 0;
        }

        // This must run before the URL is built and before playback, because it sets
        // mIsMultiplexAudio, which retryToPlayContent and showOptionPopup read for this channel.
        processMultiplex(channelInfo);
        String url = channelInfo.getChannelUri();
        url += String.format(Locale.getDefault(), "&lf=%d", pg);
        url += PlayerManager.addChannelNameParam(channelInfo);

        LogUtil.debug("LivePlayer", "LIVE Channel URI Request to TVPlayer Service");
        LogUtil.debug("LivePlayer", "play ChannelUri:" + url);

        try {

        	// The host and port come from the bare channel URI, not from the "&lf" and
        	// channel-name variant sent to the player; a URI without a port reports -1 here.
        	URI uri = new URI(channelInfo.getChannelUri());
            String ip = uri.getHost();
            int port = uri.getPort();
            
            iSQMSManager.setCheckIptv1IptvIPPort(mISQMSH13EventKey, ip + ":" + Integer.toString(port));

        } catch (Exception e) {
            e.printStackTrace();
        }
        int serviceId = channelInfo.getSid();
        if (serviceId != mCurrentChannelServiceId) {
            mCurrentChannelServiceId = serviceId;
        }

        if (mRequestPlaySession != null) {
            mRequestPlaySession.setAllInfo(url, channelInfo);
        }

        int mediaStartTime = 0;
        boolean isEarlyStop = false;
        if (playBundle != null) {
            mediaStartTime = playBundle.getInteger("DATA_INTEGER_DELAY_START", 0);
            isEarlyStop = playBundle.getBoolean("DATA_BOOLEAN_EARLY_STOP", false);
        }

        // The result is stored back into the bundle so later steps that get the same bundle see
        // the same decision; with no bundle, no ad check is made, whatever shouldCheckAd returned.
        boolean shouldCheckAd = shouldCheckAd(serviceId, isIncreasePreviewCount, playBundle);

        if (playBundle != null) {
            playBundle.putBoolean("DATA_BOOLEAN_SHOULD_CHECK_AD", shouldCheckAd);
        } else {
            shouldCheckAd = false;
        }

        // When an ad check is due, the same flag is passed as the mute argument, so the channel
        // starts muted.
        playContent(url, shouldCheckAd, mediaStartTime, mCurrentProgramInfo, isEarlyStop);
        if (playBundle != null) {
            if (playBundle.getBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", false)) {
                LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(channelInfo);
            }
        }
        // This runs for every play, including ad-checked ones, so the micro EPG refresh does not
        // wait for the ad outcome.
        refreshChannelInfo(playBundle, channelInfo);

        // With an ad check, the bundle is handed to the ad helper and the mini EPG and T web view
        // are not shown here.
        if (shouldCheckAd) {
            mTOnAdPlayHelper.setBundle(playBundle);
        } else {
            showMiniEpgInfo(playBundle, channelInfo);
            showWebViewT(channelInfo);
            // The "without ad" report is skipped while a preview count is pending and for type 128
            // channels.
            if ((!mNeedToIncreasePreviewCount && channelInfo.getChannelType() != 128)) {
                TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(channelInfo.getSid(), 0);
            }
        }

        // The watch-log message is sent 600000 ms, or 10 minutes, after each play request.
        mWatchLogHandler.sendEmptyMessageDelayed(0, 600000L);

        // Sign language opens only when the channel and program support it and the setting is "1";
        // every other case closes it.
        if (PlayerManager.isSignLangOn(channelInfo, mCurrentProgramInfo)) {
            if ("1".equals(STBAPIManager.getInstance().getSignLanguage())) {
                PlayerManager.getInstance((MainActivity) mActivity).openSignLanguage();
            } else {
                PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
            }
        } else {
            PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
        }

        mShowSmartCCHandler.sendEmptyMessage(0);
    }

    private void playContent(String inputUrl, boolean isMute, int position,
                             AVProgram programInfo, boolean isEarlyStop) {
        // Each new play resets the bad-count to 0, so it counts only failures of the current
        // stream.
        mLiveBadCount = 0;
        playMedia(inputUrl, isMute, mPlayerCallback, position, programInfo, isEarlyStop);
    }

    private void retryToPlayContent(String inputUrl) {
        String url = inputUrl;
        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
        // For a multiplexed-audio channel the passed URL is ignored and rebuilt from the current
        // channel, with the same "lf" and name parameters as processPlayLIVE. If no channel is
        // current, the passed URL is used unchanged.
        if (mIsMultiplexAudio) {

            if (channelInfo != null) {

                url = channelInfo.getChannelUri();
                int pg = 1;
                if (21 == channelInfo.getRating()) {
                    pg = 0;
                }
                url += String.format(Locale.getDefault(), "&lf=%d", pg);

                url += PlayerManager.addChannelNameParam(channelInfo);
            }

        }

        // A retry always starts unmuted at position 0 without early stop, and looks up the program
        // afresh instead of reusing mCurrentProgramInfo.
        playContent(url, false, 0,
                channelInfo != null ? ScrambleUtil.getCurrentProgramInfo(channelInfo.getSid()) : null,
                false);
    }

    /**
     * Sets mIsMultiplexAudio when the channel lists at least two elementary streams of type 15 or
     * 129. A null channel or stream list returns early and keeps the previous flag value.
     */
    private void processMultiplex(AVDvbService avDvbSvcNext) {

        if (avDvbSvcNext == null) {
            return;
        }
        LogUtil.debug("LivePlayer", "processMultiplex [" + avDvbSvcNext.getName() + "]");
        ArrayList<ElementaryStream> listElementaryStream = avDvbSvcNext.getElementaryStreamList();
        if (listElementaryStream == null) {
            return;
        }
        LinkedList<AudioMultiplexInfo> listAudioMultiplexInfo = new LinkedList<AudioMultiplexInfo>();

        for (ElementaryStream es : listElementaryStream) {
            int streamType = es.getStreamType();
            if (15 == streamType || 129 == streamType) {
                AudioMultiplexInfo audioMultiplexInfo = new AudioMultiplexInfo();
                audioMultiplexInfo.pid = es.getStreamPid();
                audioMultiplexInfo.streamType = es.getStreamType();
                listAudioMultiplexInfo.add(audioMultiplexInfo);
            }
        }
        if (2 <= listAudioMultiplexInfo.size()) {
            LogUtil.debug("LivePlayer", "processMultiplex Exist Multi Audio [" + avDvbSvcNext.getName() + "]");
            mIsMultiplexAudio = true;
        } else {
            mIsMultiplexAudio = false;
        }
    }

    /**
     * @brief 라이브 옵션 팝업 (멀티플렉스 오디오 채널이면 채널 정보 포함)
     */
    public void showOptionPopup() {
        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_LIVE_OPTION_NAVIGATION);
        transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        transitionBundle.putBoolean("DATA_BOOLEAN_HIDE_CALLER_FRAGMENT", true);

        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
        // The multiplex flag and channel id are added only when a current channel exists and it
        // has multiple audio streams.
        if (channelInfo != null && mIsMultiplexAudio) {
            transitionBundle.putBoolean("DATA_BOOLEAN_MULTIPLEX", true);
            transitionBundle.putInteger("PopupChannelId", channelInfo.getSid());
        }
        sendBundle(transitionBundle);
    }

    private void showMiniEpg(int channelNumber, int channelServiceId, boolean isGotoNextZ, String whoIsWatching, String albertId) {
        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.LIVE_MINI_EPG);
        transitionBundle.putString("ChannelNumber", String.valueOf(channelNumber));
        transitionBundle.putString("ChannelServiceId", String.valueOf(channelServiceId));
        transitionBundle.putString("Epgtime", STBAPIManager.getInstance().getLiveChannelInfo());
        transitionBundle.putBoolean("Favorite", isGotoNextZ);
        // The two values are added only as a pair; if either is null, neither is added.
        if (whoIsWatching != null && albertId != null) {
            transitionBundle.putString("AlbertControl", whoIsWatching);
            transitionBundle.putString("AlbertValue", albertId);
        }
        sendBundle(transitionBundle);
    }

    /**
     * the partial function of the showMiniEpgInfo()
     *
     * @param playBundle
     * @param channelInfo
     */
    private void refreshChannelInfo(PlayBundle playBundle, AVDvbService channelInfo) {
        // to refresh the channel info on the screen.
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
            return;
        }
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", false)) {
            return;
        }

        boolean isGotoNextZ = false;
        if (playBundle != null) {
            isGotoNextZ = playBundle.getBoolean("DATA_BOOLEAN_LIVE_TILT_FAVORITE", false);
        }
        LiveTvChannelManager.getInstance(mBaseController).showChannelMicroEpg(channelInfo, isGotoNextZ);

        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_FROM_MULTI_VIEW", false)) {
            return;
        }
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_LIVE_HOME_PLAY", false)) {
            return;
        }
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR);
        sendBundle(commandBundle);

        //mini EPG 표시중 채널 변경후 확인을 위해 키 블록을 해지한다.
        if (STBAPIManager.getInstance().getLiveChannelInfo().equals("0")) {
            commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK);
            sendBundle(commandBundle);
        }
    }

    /**
     * The mini EPG is shown for the channel unless the bundle opts out, the channel is type 130,
     * the activity is not MainActivity, or live channel info is "0".
     */
    private void showMiniEpgInfo(final PlayBundle playBundle, final AVDvbService channelInfo) {
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
            return;
        }
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", false)) {
            return;
        }
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_FROM_MULTI_VIEW", false)) {
            return;
        }
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_LIVE_HOME_PLAY", false)) {
            return;
        }
        if (null == channelInfo) {
            return;
        }
        if (channelInfo.getChannelType() == 130) {
            return;
        }
        if (!(mActivity instanceof MainActivity)) {
            return;
        }
        if (STBAPIManager.getInstance().getLiveChannelInfo().equals("0")) {
            return;
        }

        // to check the channel changed by the 맞춤 채널
        final boolean isGotoNextZ;
        if (playBundle != null) {
            isGotoNextZ = playBundle.getBoolean("DATA_BOOLEAN_LIVE_FAVORITE_ZAPPING", false);
        } else {
            isGotoNextZ = false;
        }

        // to check current ui
        final boolean isShowUi;
        // isShowUi is false when an adult popup is requested or the mini EPG is already visible.
        // Then the EPG updates at once and TTS follows after 100 ms; otherwise both wait 500 ms.
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_SHOW_ADULT_POPUP", false)) {
            isShowUi = false;
        } else {
            BaseFragment currentFragment = ((MainActivity) mActivity).getCurrentFragment();
            if (currentFragment != null && !currentFragment.isHidden() && TransitionBundle.eFragmentType.LIVE_MINI_EPG == currentFragment.getFragmentType()) {
                isShowUi = false;
            } else {
                isShowUi = true;
            }
        }

        final String whoIsWatching;
        if (playBundle != null) {
            whoIsWatching = playBundle.getString("DATA_STRING_ALBERT_CONTROL");
        } else {
            whoIsWatching = null;
        }
        final String albertId;
        if (playBundle != null) {
            albertId = playBundle.getString("DATA_STRING_ALBERT_VALUE");
        } else {
            albertId = null;
        }

        // Pending EPG or TTS work from an earlier zap is cancelled first, so only the latest
        // channel is shown and spoken.
        mMiniEpgDelayHandler.removeCallbacksAndMessages(null);
        if (isShowUi) {
            mMiniEpgDelayHandler.postDelayed(() -> {
                showMiniEpg(channelInfo.getCh(), channelInfo.getSid(), isGotoNextZ, whoIsWatching, albertId);
                playProgramTTS(channelInfo);
            }, 500);
        } else {
            showMiniEpg(channelInfo.getCh(), channelInfo.getSid(), isGotoNextZ, whoIsWatching, albertId);
            mMiniEpgDelayHandler.postDelayed(() -> playProgramTTS(channelInfo), 100);
        }
    }

    /**
     * 채널 변경 시 채널 정보와 프로그램 정보를 TTS로 재생한다.
     */
    private void playProgramTTS(AVDvbService channelInfo) {
        playProgramTTS(channelInfo, false);
    }

    /**
     * Speaks three parts: the channel number, the channel name, and the program. Type 128 and type
     * 130 channels, or a forced omission, speak only the name.
     */
    private void playProgramTTS(AVDvbService channelInfo, boolean bForceProgramInfoOmmission) {

        if (TtsManager.getUnUseProgramTts()) {
            LogUtil.debug("LivePlayer", "playProgramTTS() TTS is not supported");
            return;
        }

        String[] arrTtsData = new String[3];

        final int curChNum = channelInfo.getCh();
        final String chName = channelInfo.getName();
        final String chNameTapSpace = " ";
        final int devForChannelAudio = 128 == channelInfo.getChannelType() ? 1 : 0;
        final int devForRadioAudio = 130 == channelInfo.getChannelType() ? 1 : 0;
        final int devFortTourRadio = devForChannelAudio + devForRadioAudio + (bForceProgramInfoOmmission ? 1 : 0);
        boolean bProgramInfoOmmission = 0 < devFortTourRadio;

        arrTtsData[0] = "채널 " + curChNum + "번";

        if (TextUtils.isEmpty(chName)) {
            arrTtsData[1] = "";
            arrTtsData[2] = "";
        } else {

            if (!bProgramInfoOmmission) {//채널 및 프로그램 문구 입력
                // These offsets test whether the name already ends in "채널" or "channel", so the
                // suffix is not doubled. A name shorter than the tag gives a negative offset,
                // which counts as no tag.
                int offsetChTag = chName.length() - 2; //2=(채널)글자수
                int offsetChTagEng = chName.length() - 7; //7=(channel)글자수
                boolean hasChStringTag = chName.indexOf("채널") == offsetChTag && -1 < offsetChTag ? true : false;
                boolean hasChStringTagEng = chName.toLowerCase().indexOf("channel") == offsetChTagEng && -1 < offsetChTagEng ? true : false;

                boolean bChStringTag = hasChStringTag || hasChStringTagEng ? true : false;
                arrTtsData[1] = chName + (bChStringTag ? " 입니다." : (chNameTapSpace + "채널 입니다."));
                arrTtsData[2] = "프로그램 정보 없음";
                AVProgram programInfo = getProgramInfo(channelInfo.getSid());
                if (programInfo != null) {
                    String programName = programInfo.getName();

                    if (!TextUtils.isEmpty(programName)) {
                        arrTtsData[2] = programName + " 방송 중 입니다.";
                    }
                }
            } else {//채널 문구만 입력
                // A forced omission marks the channel as not subscribed instead of only naming it.
                arrTtsData[1] = chName + (bForceProgramInfoOmmission ? " 미가입 채널입니다." : (chNameTapSpace + "채널 입니다."));
                arrTtsData[2] = "";
            }
        }

        TtsManager.getInstance().playTts(arrTtsData);
    }

    private void showWebViewT(AVDvbService channelInfo) {
        LogUtil.debug("LivePlayer", "showWebViewT");
        if (!NetworkConnectionManager.getInstance().checkNetwork()) {
            return;
        }
        // A pending web view message is removed before any check below, so leaving early still
        // cancels an earlier request.
        mWebViewHandler.removeMessages(0);
        if (channelInfo == null) {
            return;
        }

        // Only service id 327 with T_USB_USE set and not "0" goes on to read the URL file.
        if (!(327 == channelInfo.getSid())) {
            return;
        }

        String mHddLink = STBAPIManager.getInstance().getT_USB_USE();
        if (mHddLink == null || "0".equalsIgnoreCase(mHddLink)) {
            return;
        }

        File hiddenFile = new File("/data/skb_data/DATA/epg/Tcomurl.txt");
        if (hiddenFile.exists() && hiddenFile.length() > 0) {
            BufferedReader fr = null;
            String fileMsg = null;
            try {
                fr = new BufferedReader(new FileReader(hiddenFile));
                // Only the first line of the file is used; a read failure leaves fileMsg null and
                // ends in the empty-file return.
                fileMsg = fr.readLine();

            } catch (Exception e) {
            } finally {
                try {
                    fr.close();
                } catch (Exception e2) {
                }
            }

            if (fileMsg == null || fileMsg.length() <= 0) {
                LogUtil.debug("LivePlayer", "showWebViewT:: Hidden file is empty");
                return;
            }

            Message handleMessage = mWebViewHandler.obtainMessage();
            handleMessage.what = 0;
            handleMessage.obj = fileMsg;
            handleMessage.arg1 = 100;
            mWebViewHandler.sendMessage(handleMessage);

        } else {
            LogUtil.debug("LivePlayer", "showWebViewT:: Hidden file is not exist");
        }
    }

    private boolean isForeground() {
        final boolean appIsForeground = RunningAppProcessUtil.isForegroundHomeUI();
        final boolean isSleep = STBAPIManager.getInstance().isSleep();
        // Sleep mode always counts as not foreground, whatever the process state reports.
        return isSleep ? false : appIsForeground;
    }

    /**
     * Returns true when the key was used. Kids zone passes it on; a different previous channel is
     * tuned back; otherwise, when the channel UI is hidden, the mini EPG is shown or keys are
     * unblocked.
     */
    public boolean processBackKey() {

        if (KidszoneManager.getInstance().getKidszone()) {
            return false;
        }

        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
        if (null != mPrevChannelInfo && channelInfo != null && mPrevChannelInfo.getSid() != channelInfo.getSid()) {
            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_BACK_KEY);
            bundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(mPrevChannelInfo.getSid()));
            onPlayBundle(bundle);
            return true;
        } else if (!mLIVEPlayerUIControll.isShowUI()) {
            //Live Player 채널 UI 표시 체크
            //miniepg 표시 후 back key return
            if (!STBAPIManager.getInstance().getLiveChannelInfo().equals("0")) {
                // With no bundle passed, these calls apply none of the bundle opt-outs.
                refreshChannelInfo(null, channelInfo);
                showMiniEpgInfo(null, channelInfo);
                return true;
            }

            //mini EPG 표시중 백키 확인을 위해 키 블록을 해지한다.
            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK);
            sendBundle(commandBundle);

            return true;
        }
        return false;
    }

    public void processPromotionEvent() {
        if (null != mLIVEPlayerUIControll && mLIVEPlayerUIControll.isPromotionEventEnable()) {
            mLIVEPlayerUIControll.processPromotionEvent();
        } else {
            UIControlManager.getInstance(mBaseController).restartCommerce();
        }
    }

}
