package com.evtavik.google.tv.player;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.btv.framework.system.CompanionData;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.ui.MeTvAndReservationActivity;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.DCProgramData;
import com.evtavik.google.tv.global.DCSendManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMTRSJoinLeaveInput;
import com.evtavik.google.tv.server.manager.SSMTRSManager;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.soundeffect.SoundEffectUtils;
import com.evtavik.google.tv.tonad.TOnAdCheckingAdReceiver;
import com.evtavik.google.tv.tonad.TOnAdManager;
import com.evtavik.google.tv.tonad.TOnAdPlayHelper;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import java.util.ArrayList;
import java.util.Date;

/**
 * Live-channel player: starts and stops live playback, handles the T-On ad check before playback,
 * reports channel join and leave events to the TRS manager, and writes program logs through
 * DCSendManager.
 */
public class LivePlayer extends BasePlayer {
    public final LivePlayerUIScramble mLIVEPlayerUIControll;

    private final TOnAdPlayHelper mTOnAdPlayHelper;
    private final TOnAdCheckingAdReceiver mTOnAdCheckingAdReceiver;
    private SSMTRSManager mTRSManager;
    private Handler mTRSDelayHandler;

    private final BtvMediaPlayer mPlayer;
    private boolean mStop = true;
    private PlaySession mPlayingSession = null;
    private boolean mNeedToIncreasePreviewCount;
    private Handler mIncreasePreviewCountHandler;
    private Handler mISQMSH13EventHandler;
    private Integer mISQMSH13EventKey;

    /**
     * Opens ISQMS event 21013 with a normal error code and schedules message 0 after 5 seconds. An
     * earlier pending message 0 is removed first, so only the latest channel change's timer runs.
     * When nTMap is null, the channel mode is not set.
     */
    private void startEventH13(PlayBundle.eLiveChMode nTMap) {
        mISQMSH13EventHandler.removeMessages(0);

        final ISQMSManager ISQMS_Manager = ISQMSManager.getInstance();
        mISQMSH13EventKey = ISQMS_Manager.openEvent(21013);
        ISQMS_Manager.setCheckIptv2iptvEcode(mISQMSH13EventKey, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_NORMAL);
        mISQMSH13EventHandler.sendEmptyMessageDelayed(0, 5 * 1000);

        if(nTMap != null) {
            // Modes not listed in the switch keep MODE_ETC.
            ISQMSEnumData.eIPTV_CH_MODE nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_ETC;
            switch (nTMap) {
                case MODE_DIRECT_INPUT:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_DIRECT_INPUT;
                    break;
                case MODE_CH_BUTTON:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_CH_BUTTON;
                    break;
                case MODE_MINI_EPG:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_MINI_EPG;
                    break;
                case MODE_EPG:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_EPG;
                    break;
                case MODE_ALL_EPG:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_ALL_EPG;
                    break;
                case MODE_GENRE:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_GENRE;
                    break;
                case MODE_LATELY_CH:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_LATELY_CH;
                    break;
                case MODE_MULTIVIEW:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_MULTIVIEW;
                    break;
                case MODE_RESERVATION:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_RESERVATION;
                    break;
                case MODE_VOICE_SEARCH:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_VOICE_SEARCH;
                    break;
                case MODE_GOOGLE_TV_APP:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_GOOGLE_TV_APP;
                    break;
                case MODE_BACK_KEY:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_BACK_KEY;
                    break;
                case MODE_FAVORITE_CHANNEL_KEY:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_FAVORITE_CHANNEL_KEY;
                    break;
                case MODE_SEARCH:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_SEARCH;
                    break;
                case MODE_HOLEPUNCHING:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_HOLEPUNCHING;
                    break;
                case MODE_ETC:
                    nEcode = ISQMSEnumData.eIPTV_CH_MODE.MODE_ETC;
                    break;
            }
            ISQMS_Manager.setCheckIptv1iptvChMode(mISQMSH13EventKey, nEcode);
        }
    }

    /**
     * Toggles the live bookmark for the channel. If the SID is not bookmarked, it is added through
     * ME_012; otherwise it is removed through ME_013. This only works when the activity is a
     * MeTvAndReservationActivity, and a null channel does nothing.
     */
    public void processZzim(AVDvbService channelInfo) {
        if (channelInfo != null) {
            // Stored in a field so the async callbacks can read it. A later call replaces it, so a
            // slow response may describe the most recently toggled channel.
            mZzimChannelInfo = channelInfo;
            final String sFidSid = String.valueOf(channelInfo.getSid());
            if (mActivity instanceof MeTvAndReservationActivity) {
                final MeTvAndReservationActivity biActivity = (MeTvAndReservationActivity) mActivity;
                if (biActivity.isLiveBookmark(sFidSid) == false) {
                    SSMMeTVAddBookmarkInput addInput = new SSMMeTVAddBookmarkInput();
                    addInput.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
                    addInput.serviceId = sFidSid;
                    biActivity.requestME_012(addInput, new ServerResponse() {

                        @Override
                        public void onResponse(BaseResponseDto response) {
                            if(mZzimChannelInfo == null) {
                                return;
                            }
                            String titleText = "";
                            // Channel type 130 with a positive sub-channel shows as "007-2".
                            // Otherwise only the zero-padded number shows, as in "007".
                            if(mZzimChannelInfo.getChannelType() == 130 && mZzimChannelInfo.getSubChannel() > 0) {
                                titleText = String.format("%03d-%d", mZzimChannelInfo.getCh(), mZzimChannelInfo.getSubChannel());
                            } else {
                                titleText = String.format("%03d", mZzimChannelInfo.getCh());
                            }
                            // The first span, FA766C, colours only the channel number. The rest of
                            // the text gets the light colour.
                            int startBg = titleText.length();
                            SpannableString span = new SpannableString(titleText + " " + mZzimChannelInfo.getName() + " " + mActivity.getString(R.string.zzim_added_for_live));
                            span.setSpan(new ForegroundColorSpan(0xFFFA766C), 0, startBg, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(0xFFF5F5F5), startBg, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            String simpleRemocon = STBAPIManager.getInstance().getSimpleRemoteUse();
                            // A setting of "1" for the simple remote selects a different wing
                            // message.
                            if ("1".equalsIgnoreCase(simpleRemocon)) {
                                AndroidUtil.showToastDescMainSub(mActivity, span, mActivity.getString(R.string.zzim_added_for_live_simple_remocon_wing));
                            } else {
                                AndroidUtil.showToastDescMainSub(mActivity, span, mActivity.getString(R.string.zzim_added_for_live_wing));
                            }
                        }

                        @Override
                        public void onFailure(BaseResponseDto errorResponse, boolean isGWError, boolean isRetry, Throwable error) {
                            if (errorResponse != null && errorResponse.getResult() != null) {
                                // Result 2001 means the channel is already bookmarked. Result 2002
                                // shows nothing. Other codes show a message only for gateway
                                // errors.
                                if (errorResponse.getResult().equals("2001")) {
                                    AndroidUtil.showToast(mActivity, mActivity.getString(R.string.zzim_added_already_for_live));
                                } else if (!errorResponse.getResult().equals("2002")) {
                                    if(isGWError)
                                        HttpGwErrorCheck.showGwErrorMessage(mActivity, errorResponse.getResult(), errorResponse.getReason());
                                }
                            }
                        }
                    });
                } else {
                    SSMMeTVDelBookmarkInput delInput = new SSMMeTVDelBookmarkInput();
                    delInput.DelModeStr = "0";
                    delInput.DelModeCachingStr = "0";
                    delInput.serviceIdList.add(sFidSid);
                    biActivity.requestME_013(delInput, new ServerResponse() {

                        @Override
                        public void onResponse(BaseResponseDto response) {
                            if(mZzimChannelInfo == null) {
                                return;
                            }
                            String titleText = "";
                            if(mZzimChannelInfo.getChannelType() == 130 && mZzimChannelInfo.getSubChannel() > 0) {
                                titleText = String.format("%03d-%d", mZzimChannelInfo.getCh(), mZzimChannelInfo.getSubChannel());
                            } else {
                                titleText = String.format("%03d", mZzimChannelInfo.getCh());
                            }
                            int startBg = titleText.length();
                            SpannableString span = new SpannableString(titleText + " " + mZzimChannelInfo.getName() + " " + mActivity.getString(R.string.zzim_deleted_for_live));
                            span.setSpan(new ForegroundColorSpan(0xFFFA766C), 0, startBg, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(0xFFF5F5F5), startBg, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            AndroidUtil.showToast(mActivity, span);
                        }

                        @Override
                        public void onFailure(BaseResponseDto errorResponse, boolean isGWError, boolean isRetry, Throwable error) {
                            // Any failure that is not a gateway error, including a null response
                            // or an exception while building the gateway message, ends with the
                            // generic delete-failed toast.
                            if (errorResponse != null) {
                                try {
                                    if(isGWError) {
                                        HttpGwErrorCheck.showGwErrorMessage(mActivity, errorResponse.getResult(), errorResponse.getReason());
                                    } else {
                                        AndroidUtil.showErrorToast(mActivity, mActivity.getString(R.string.zzim_delete_fail_for_live));
                                    }
                                } catch (Exception e) {
                                    AndroidUtil.showErrorToast(mActivity, mActivity.getString(R.string.zzim_delete_fail_for_live));
                                }
                            } else {
                                AndroidUtil.showErrorToast(mActivity, mActivity.getString(R.string.zzim_delete_fail_for_live));
                            }
                        }
                    });
                }
            }
        }
    }

    private AVDvbService mZzimChannelInfo;

    private boolean mAdultAuthCompleted = false;

    public boolean hasAdultAuth() {
        return mAdultAuthCompleted;
    }

    /**
     * Returns the first program of the first program group for the service, or null if any level
     * is missing or empty.
     */
    public AVProgram getProgramInfo(int serviceId) {
        AVProgram program = null;
        AVProgramList programList = TVSManager.getInstance().getCurrentProgram(serviceId);
        if (programList == null) {
            return null;
        }
        ArrayList<AVPrograms> list = programList.getAVProgramsList();
        if (list != null && list.size() > 0) {
            AVPrograms programs = list.get(0);
            ArrayList<AVProgram> programArray = programs.getAVProgramList();
            if (programArray != null && programArray.size() > 0) {
                program = programArray.get(0);
            }
        }
        return program;
    }

    private void setCompanionProperties(int playMode, int serviceId, String channelName, int genreCode) {
        STBAPIManager apiMgr = STBAPIManager.getInstance();
        CompanionData companionData = new CompanionData();
        companionData.setChannelNum(serviceId);
        companionData.setChannelName(channelName);
        companionData.setGenreCode(genreCode);
        companionData.setPlayMode(playMode);
        apiMgr.setCompanionProperties(companionData);
        LogUtil.debug("CompanionProperty", String.format("PlayMode:%d, ServiceId:%d, ChannelName:%s, GenreCode:%d", playMode, serviceId, channelName, genreCode));
    }

    public void resize(boolean animate, RelativeLayout.LayoutParams originParams) {
        mLIVEPlayerUIControll.resize(animate, originParams);
    }

    public boolean isScrambled() {
        LogUtil.info("LivePlayer", "isScrambled : " + mLIVEPlayerUIControll.isScrambled());
        return mLIVEPlayerUIControll.isScrambled();
    }

    public boolean isRatingScrambled() {
        return mLIVEPlayerUIControll.isRatingScrambled();
    }

    public boolean isLicenseScrambled() {
        return mLIVEPlayerUIControll.isLicenseScrambled();
    }

    public boolean isLiveScrambleShowUI() {
        return mLIVEPlayerUIControll.isShowUI();
    }

    private void playMedia(String contentUri, boolean needToCheckAd, BtvMediaPlayer.PlayerCallback callback, int seekPos, AVProgram program, final boolean bypassTrsJoin) {
        LogUtil.info("LivePlayer", "playMedia() is call");

        if (contentUri == null) {
            LogUtil.error("LivePlayer", "playMedia invalid contentURI");
            return;
        }

        if (mPlayer == null) {
            LogUtil.error("LivePlayer", "playMedia mPlayer is null");
            return;
        }

        mStop = false;

        // Unless bypassed, a leave (39102) is sent before the new join is scheduled, which closes
        // the previous channel's watching interval.
        if(!bypassTrsJoin) {
            SSMTRSJoinLeaveInput input = new SSMTRSJoinLeaveInput();
            Handler managerHandler = mTRSManager.getManagerHandler();
            if (managerHandler != null) {
                Message msg = new Message();
                msg.what = 39102;
                input.eventTime = System.currentTimeMillis();
                msg.obj = input;
                managerHandler.sendMessage(msg);
            }
        }

        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
        SoundEffectUtils.setContent(channelInfo);
        // Clears the previous session, so nothing left from the last channel is read while the new
        // one starts.
        mPlayingSession = null;

        String playErType = STBGlobal.getInstance().getSubPlayType();
        if (mActivity != null && mActivity instanceof MainActivity && !"STOA_LIVE".equals(playErType)) {
            PlayerManager.getInstance((MainActivity) mActivity).cancelDelayedEpgMnLog();
        }

        // An ad session still running from an earlier request is closed with result 1 before a new
        // play decision is made.
        if (mTOnAdPlayHelper.isStarted()) {
            sendResultForTOnAd(1, null);
        }

        // With an ad check, playback is not started here. The helper keeps the URI and seek
        // position, and the ad receiver decides when the content plays. Without a check, playback
        // starts at once and the callback is attached first.
        if (needToCheckAd && channelInfo != null) {
            mTOnAdPlayHelper.setContentUri(contentUri);
            mTOnAdPlayHelper.setDelayStart(seekPos);

            TOnAdManager.INSTANCE.setCheckingAdReceiver(mTOnAdCheckingAdReceiver);
            TOnAdManager.INSTANCE.requestCheckingAd(mPlayer.getId(), channelInfo.getSid(), 0);
        } else {
            mPlayer.setPlayerCallback(callback);
            mPlayer.playMedia(contentUri, false, seekPos, 0);
        }
        TVSManager.getInstance().setCurrentChannelUri(contentUri);

        if (channelInfo != null) {
            LogUtil.info(LogUtil.CH_LOG, "[com.evtavik.google.tv][LivePlayer][Info]Channel change (" + channelInfo.getCh() + ", " + channelInfo.getName() + ")");
            // Channel type 128 marks the audio bundle to be stopped. This path casts mActivity to
            // MainActivity without checking its type.
            if (channelInfo.getChannelType() == 128) {
                PlayerManager.getInstance((MainActivity) mActivity).setStopAudioBundle(true);
            }

            //Start to monitoring TRS channel watching count
            ServerGlobal.getInstance().setLiveServiceId(channelInfo.getSid());
            // getSendingTime() is in minutes and postDelayed takes milliseconds. For example, a
            // sending time of 3 gives 3 * 1000 * 60 = 180000 ms before the join is reported.
            final long delayTime = ServerGlobal.getInstance().getSendingTime() * 1000 * 60;
            final long currTime = System.currentTimeMillis();

            // Drops any join still pending from the previous channel, so quick channel changes
            // report a join only for the channel that stays on screen long enough.
            mTRSDelayHandler.removeCallbacksAndMessages(null);

            // The join message carries currTime, the moment playback was requested, not the moment
            // the delay expires, so the join is stamped with when the channel change began.
            mTRSDelayHandler.postDelayed(() -> {
                Handler managerHandler1 = mTRSManager.getManagerHandler();
                if(managerHandler1 != null) {
                    SSMTRSJoinLeaveInput input = new SSMTRSJoinLeaveInput();
                    Message msg1 = new Message();
                    msg1.what = 39101;
                    input.eventTime = currTime;
                    input.channelInfo = channelInfo;
                    input.programInfo = program;
                    msg1.obj = input;
                    managerHandler1.sendMessage(msg1);
                }
            } , delayTime);

            DCProgramData programData = DCSendManager.getInstance().getLastProgram();
            String curSid = String.valueOf(channelInfo.getSid());

            String epPlayErType = DCSendManager.getInstance().getLastPlayType();
            // Writes a 303 log for the previous program only when the channel really changed and
            // the last play type was not a virtual VOD. Replaying the same service ID adds no
            // entry.
            if(programData != null &&
                    !curSid.equalsIgnoreCase(programData.channelSid) &&
                    !"VOD_VIRTUAL".equalsIgnoreCase(epPlayErType)) {
                DCSendManager.getInstance().addMspLog(false, programData, 303, new Date().getTime());
            }

            // init program info
            DCSendManager.getInstance().setMspLogData(channelInfo,program);
        }
    }

    /**
     * Order matters here. The last play type is saved before teardown so the next playMedia can
     * tell whether the previous play was a virtual VOD. The leave is queued, any active ad session
     * is closed, the service ID is reset to -1, and pending joins are cancelled.
     */
    public void stopMedia() {
        LogUtil.info("LivePlayer", "stopMedia() is called");

        String playErType = STBGlobal.getInstance().getSubPlayType();
        DCSendManager.getInstance().setLastPlayType(playErType);

        // TTS keeps running during VOD virtual play
        if(!"VOD_VIRTUAL".equals(playErType)) {
            TtsManager.getInstance().stopTts();
        }

        if (mPlayer != null) {
            mPlayer.stopMedia();
        }

        mIncreasePreviewCountHandler.removeMessages(0);
        mNeedToIncreasePreviewCount = false;
        // Unlike playMedia, this cancels the delayed EPG log whatever the sub play type is.
        if (mActivity != null && mActivity instanceof MainActivity) {
            PlayerManager.getInstance((MainActivity) mActivity).cancelDelayedEpgMnLog();
        }
        mStop = true;

        SSMTRSJoinLeaveInput input = new SSMTRSJoinLeaveInput();
        Handler managerHandler = mTRSManager.getManagerHandler();
        if (managerHandler != null) {
            Message msg = new Message();
            msg.what = 39102;
            input.eventTime = System.currentTimeMillis();
            msg.obj = input;
            managerHandler.sendMessage(msg);
        }

        if (mTOnAdPlayHelper.isStarted()) {
            sendResultForTOnAd(1, null);
        }

        // The UI-thread task reads getLiveServiceId() later, possibly after it has been set to -1
        // below. In that case the 301 entry depends on whether a channel lookup for -1 finds
        // anything.
        mActivity.runOnUiThread(() -> {
            int serviceId = ServerGlobal.getInstance().getLiveServiceId();
            // DC Send
            final AVDvbService serviceChannel = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);
            if (serviceChannel != null) {
                AVProgram avProgram = ScrambleUtil.getCurrentProgramInfo(serviceChannel.getSid());

                if (avProgram != null) {
                    DCProgramData dcProgramData = DCSendManager.getInstance().getLastProgram();
                    if (dcProgramData != null) {
                        DCSendManager.getInstance().addMspLog(false, dcProgramData, 301, new Date().getTime());
                    }
                }
            }

            hideSmartCC();
        });

        //stop to monitoring TRS channel watching count
        // Reset LiveServiceId
        ServerGlobal.getInstance().setLiveServiceId(-1);
        mTRSDelayHandler.removeCallbacksAndMessages(null);
        SSMUtil.print("[TRS]JOIN Delay Cancel");
    }

    /**
     * Has the same teardown as stopMedia but does not save the last play type and does not hide
     * Smart CC.
     */
    private void resetMedia() {
        LogUtil.info("LivePlayer", "resetMedia() is called");

        // TTS keeps running during VOD virtual play
        if(!"VOD_VIRTUAL".equals(STBGlobal.getInstance().getSubPlayType())) {
            TtsManager.getInstance().stopTts();
        }

        if (mPlayer != null) {
            mPlayer.resetMedia();
        }

        mStop = true;
        mIncreasePreviewCountHandler.removeMessages(0);
        mNeedToIncreasePreviewCount = false;
        if (mActivity != null && mActivity instanceof MainActivity) {
            PlayerManager.getInstance((MainActivity) mActivity).cancelDelayedEpgMnLog();
        }

        SSMTRSJoinLeaveInput input = new SSMTRSJoinLeaveInput();
        Handler managerHandler = mTRSManager.getManagerHandler();
        if (managerHandler != null) {
            Message msg = new Message();
            msg.what = 39102;
            input.eventTime = System.currentTimeMillis();
            msg.obj = input;
            managerHandler.sendMessage(msg);
        }

        if (mTOnAdPlayHelper.isStarted()) {
            sendResultForTOnAd(1, null);
        }

        mActivity.runOnUiThread(() -> {
            int serviceId = ServerGlobal.getInstance().getLiveServiceId();
            // DC Send
            final AVDvbService serviceChannel = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);
            if (serviceChannel != null) {
                AVProgram avProgram = ScrambleUtil.getCurrentProgramInfo(serviceChannel.getSid());

                if (avProgram != null) {
                    DCProgramData lastProgram = DCSendManager.getInstance().getLastProgram();
                    if (lastProgram != null) {
                        DCSendManager.getInstance().addMspLog(false, lastProgram, 301, new Date().getTime());
                    }
                }
            }
        });
        //stop to monitoring TRS channel watching count
        // Reset LiveServiceId
        ServerGlobal.getInstance().setLiveServiceId(-1);
        mTRSDelayHandler.removeCallbacksAndMessages(null);
        SSMUtil.print("[TRS]JOIN Delay Cancel");
    }

    private boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Replays the current channel as if requested from another app. The GUI is shown, the rating
     * check is skipped, and the request is marked as a retry. When there is no current channel,
     * the bundle is sent without a service ID.
     */
    private void playCurrentChannel(){
        AVDvbService service = STBGlobal.getInstance().getCurrentChannelInfo();
        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
        if(service != null){
            bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(service.getSid()));
        }
        bundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
        bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
        bundle.putBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", true);

        bundle.putBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", true);
        sendBundle(bundle);
    }

    private void playLiveAudio(final String audioMediaUrl) {
        playLiveAudio(audioMediaUrl, false);
    }
}
