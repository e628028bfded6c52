package com.evtavik.google.tv.player;

import android.content.Intent;
import android.os.Handler;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.ScreenSaverUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.config.SSMEnumData;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LivePlayer extends BasePlayer {

    private enum ePlaySessionType {
        Normal, Audio, TCommerceVOD, SubscriptionVOD
    }

    private long mLiveStartTime;
    private AVDvbService mPrevChannelInfo = null;
    private boolean mIsMultiplexAudio = false;
    private int mCurrentChannelServiceId = -1;

    private boolean mAdultAuthCompleted = false;

    private PlaySession mRequestPlaySession = null;

    private AVProgram mCurrentProgramInfo;
    private SSMEnumData.eENTRY_PATH mEntryPath;
    private int m1002Count = 0;

    private boolean mStop = true;


    private Handler mPreviewHandler;
    private Handler mISQMSH13EventHandler;
    private Handler mMiniEpgDelayHandler;
    private final Handler mWatchLogHandler;
    private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;
    public final LivePlayerUIScramble mLIVEPlayerUIControll;

    public void resetAudioChannel() {
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.REMOVE_PLAYER_FRAGMENT);
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL);
        sendBundle(bundle);
    }

    public void resetVodChannel() {
        CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.REMOVE_PLAYER_FRAGMENT);
        bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_VOD_CHANNEL);
        sendBundle(bundle);
    }

    /**
     * Only audio and VOD channel player fragments are removed. Any other player fragment, or a
     * non-MainActivity host, is left as is.
     */
    public void resetPlayerFragment() {
        if (mActivity instanceof MainActivity) {
            BaseFragment reFragment = UIControlManager.getInstance((MainActivity) mActivity).getPlayerFragment();
            if (reFragment != null) {
                switch (reFragment.getFragmentType()) {
                    case PLAYER_AUDIO_CHANNEL:
                        resetAudioChannel();
                        return;
                    case PLAYER_VOD_CHANNEL:
                        resetVodChannel();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    private void setPrepareLive(boolean prepare) {
        PlayerManager.getInstance((MainActivity) mActivity).setPrepareLive(prepare);
    }

    @Override
    public void onPlayBundle(PlayBundle bundle) {
        // A null bundle is ignored before any state changes.
        if (bundle == null) return;
        LogUtil.info("LivePlayer", bundle.getPlayType().name() + " Called");
        mPlayerTypeChangeListener.onHideAdsView();
        switch (bundle.getPlayType()) {
            case LIVE:
            case LIVE_CONFIRM: {
                mLiveStartTime = System.currentTimeMillis();
                startEventH13(bundle.getLiveChMode());
                mEntryPath = (SSMEnumData.eENTRY_PATH) bundle.getObject("DATA_OBJECT_LIVE_ENTRY_PATH");
                // Requests that name no entry path are treated as a channel change.
                if (mEntryPath == null) { //default
                    mEntryPath = SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE;
                }
                final TVSManager tvsManager = TVSManager.getInstance();
                final AVDvbService serviceInfo;
                if (bundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
                    final AVDvbService temp = mGlobal.getCurrentChannelInfo();
                    // With no current channel, the fallbacks run in a fixed order. The method
                    // gives up with an E1029 log only when both service 326 and the channel list
                    // give nothing.
                    if (temp == null) {
                        // no current channel: fall back to service 326, then to the first channel in the list
                        AVDvbService serviceinfo = null;
                        serviceinfo = tvsManager.getChannelInfoByServiceId(326);
                        if (serviceinfo == null) {
                            final ArrayList<AVDvbService> channelList = tvsManager.getChannelInfoList();
                            if (channelList != null && channelList.size() > 0) {
                                serviceinfo = channelList.get(0);
                            }
                            if (serviceinfo == null) {
                                PlayerManager.sendSOSLog("E1029", "Live", "Try LiveTV play");
                                return;
                            }
                            serviceInfo = serviceinfo;
                        } else {
                            serviceInfo = serviceinfo;
                        }
                    } else {
                        serviceInfo = temp;
                        // Skips the restart when the requested channel is the one already playing
                        // live, outside STOA VOD, and not stopped, so a repeated start request
                        // does not interrupt playback.
                        if (mPrevChannelInfo != null && mPrevChannelInfo.getSid() == serviceInfo.getSid() && mGlobal.getCurrentPlayerType() == PlayerManager.MediaType.LIVE && !"STOA_VOD".equals(mGlobal.getSubPlayType()) && isPlaying() && !mStop) {
                            return;
                        }
                    }
                    // The skip flag is inverted, so the early stop runs a rating check unless the
                    // bundle asks to skip it. The result is stored back into the bundle for later
                    // steps to read.
                    bundle.putBoolean("DATA_BOOLEAN_EARLY_STOP", runEarlyStopPlayer(serviceInfo, !bundle.getBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", false)));
                    ScreenSaverUtil.sSetLastUIShowTimeDelay = true;
                } else {
                    AVDvbService serviceinfo = null;
                    final String strChannelNumber = bundle.getString("DATA_STRING_CHANNEL_NUMBER");
                    if (strChannelNumber != null)
                        serviceinfo = tvsManager.getChannelInfo(AndroidUtil.getIntValue(strChannelNumber, -1));
                    if (serviceinfo == null) {
                        final String strServiceId = bundle.getString("DATA_STRING_SERVICE_ID");
                        if (strServiceId != null) {
                            final int serviceId = AndroidUtil.getIntValue(strServiceId, -1);
                            serviceinfo = tvsManager.getChannelInfoByServiceId(serviceId);
                            if (serviceinfo == null) {
                                // The service id exists only in the full list and not in the
                                // playable one. In that case the popup names its real channel
                                // number and playback does not start.
                                final AVDvbService oldInfo = tvsManager.getChannelInfoOfAllListByserviceId(serviceId);
                                if (oldInfo != null) {
                                    LiveTvChannelManager.getInstance(mBaseController).showNoExistPopup(oldInfo.getCh());
                                    return;
                                }
                            }
                        }
                    }
                    if (serviceinfo == null) {
                        final boolean isKidszone = KidszoneManager.getInstance().getKidszonePlaying();
                        // strChannelNumber may be null here, so the popup gets -1 as the channel
                        // number.
                        LiveTvChannelManager.getInstance(mBaseController).showNoExistPopup(AndroidUtil.getIntValue(strChannelNumber, -1), isKidszone);
                        return;
                    }
                    serviceInfo = serviceinfo;
                    bundle.putBoolean("DATA_BOOLEAN_EARLY_STOP", runEarlyStopPlayer(serviceInfo, !bundle.getBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", false)));
                    ScreenSaverUtil.sSetLastUIShowTimeDelay = true;
                    // The key says hide, but a true value (the default) runs the full OSD teardown
                    // below. Passing false keeps the current UI visible.
                    final boolean showOsd = bundle.getBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", true);
                    if (showOsd) {
                        mLIVEPlayerUIControll.hideUI();
                        setPrepareLive(true);
                        if (UIControlManager.getInstance(mBaseController).isExistFragment(TransitionBundle.eFragmentType.G2_WEB)) {
                            CommandBundle cmdbundel = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                            cmdbundel.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.G2_WEB);
                            sendBundle(cmdbundel);
                        }
                        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.HIDE_FRAGMENT));
                        final MainActivity mainActivity = STBGlobal.getInstance().getMainActivity();
                        if (mainActivity != null) {
                            // The web clear-screen notice is sent only when neither the
                            // do-not-notify flag nor the keep-history flag is set.
                            final boolean doNotClearWeb = bundle.getBoolean("DATA_BOOLEAN_DO_NOT_NOTIFY_CLEAR_SCREEN", false);
                            if (doNotClearWeb) {
                                LogUtil.debug("LivePlayer", "onPlayBundle do not notify clear screen to web");
                            } else {
                                LogUtil.debug("LivePlayer", "onPlayBundle notify clear screen to web");
                                final boolean keepWebHistory = bundle.getBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", false);
                                if (!keepWebHistory) {
                                    SendInterfaceManager.getInstance().sendNotifyClearScreen("channel");
                                }

                            }
                            if (mainActivity.isVisibleHomeLoading()) {
                                mainActivity.hideHomeLoading();
                            }
                        }
                        CommandBundle cmdbundel = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_SAVE_TYPE);
                        cmdbundel.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.LIVE_MINI_EPG);
                        sendBundle(cmdbundel);
                    }
                }
                final boolean retryToPlayLive = bundle.getBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", false);
                final boolean isPlayLiveFromStoa = bundle.getBoolean("DATA_BOOLEAN_PLAY_LIVE_FROM_STOA", false);
                final boolean keepWebHistory = bundle.getBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", false);
                STBGlobal.getInstance().setDirectLaunchCommerce(bundle.getBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", false));
                STBGlobal.getInstance().setDirectLaunchCommerceMenuId(bundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID"));
                STBGlobal.getInstance().setDirectLaunchCommerceEpisodeId(bundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID"));
                STBGlobal.getInstance().setDirectLaunchCommerceSeeingPath(bundle.getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_SEEING_PATH"));
                // Retries and STOA-initiated plays keep the earlier previous channel. Otherwise it
                // is replaced only when the channel actually changes, so zapping back and forth
                // keeps a usable previous channel.
                if (!retryToPlayLive && !isPlayLiveFromStoa) {
                    final AVDvbService prevService = mGlobal.getCurrentChannelInfo();
                    if (prevService == null || serviceInfo == null || prevService.getSid() != serviceInfo.getSid()) {
                        mPrevChannelInfo = prevService;
                    }
                }
                mWebViewHandler.removeMessages(0);
                cancelToCheckPromotionPage();
                final PlayerManager.MediaType currentType = mGlobal.getCurrentPlayerType();
                boolean isRetryToPlayMyLive = false;
                // This compares against mPrevChannelInfo, which may have just been updated above.
                // A repeat of the same live channel therefore counts as a retry, and the DSMCC and
                // commerce state is not reset.
                if (currentType != null && currentType.toString().contains("LIVE") && mPrevChannelInfo != null && serviceInfo != null && mPrevChannelInfo.getSid() == serviceInfo.getSid()) {
                    isRetryToPlayMyLive = true;
                }
                if (!isRetryToPlayMyLive && !isPlayLiveFromStoa) {
                    STBGlobal.getInstance().setIsDSMCCFirstFlag(false);
                    STBGlobal.getInstance().initializeRestartCommerce();
                }
                if (NuguNavigationUtil.getInstance(mActivity).getChannelNavigation() != NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE) {
                    NuguNavigationUtil.getInstance(mActivity).setChannelNavigation(NuguNavigationUtil.eNUGU_CHANNEL_MOVE.NONE);
                }
                final AVDvbService currlService = STBGlobal.getInstance().getCurrentChannelInfo();
                // m1002Count restarts on a channel change, or when live was not the active type.
                // Retuning the same live channel keeps the count.
                if (currlService != null && serviceInfo != null && (currlService.getSid() != serviceInfo.getSid())) {
                    PlayerManager.getInstance((MainActivity) mActivity).resetBackKeyWebHistory();
                    PlayerManager.getInstance((MainActivity) mActivity).setChangeExitVirtualChannel(bundle.getBoolean("DATA_BOOLEAN_CHANGE_EXIT_VIRTUAL_CHANNEL", false));
                    m1002Count = 0;
                } else if (currlService == null || mGlobal.getCurrentPlayerType() != PlayerManager.MediaType.LIVE) {
                    m1002Count = 0;
                }
                // This is read before onPlayerTypeChange is called. Because of that order, the
                // flag keeps the player type that was in effect before this request.
                bundle.putBoolean("DATA_BOOLEAN_IS_PREVIOUS_TYPE_LIVE", STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE);
                mPlayerTypeChangeListener.onPlayerTypeChange(PlayerManager.MediaType.LIVE, serviceInfo);
                String suplayType = "LIVE";
                if (isPlayLiveFromStoa) {
                    suplayType = "STOA_LIVE";
                } else {
                    // suplayType is always "LIVE" at this point, so only the channel type decides
                    // whether it becomes AUDIO_CHANNEL.
                    if ("LIVE".equals(suplayType) && serviceInfo != null) {
                        // channel type 128 is an audio channel
                        if (128 == serviceInfo.getChannelType()) {
                            suplayType = "AUDIO_CHANNEL";
                        }
                    }
                }
                STBGlobal.getInstance().setSubPlayType(suplayType);
                final boolean isOtherAppLive = bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false);
                // Audio channel fragments are kept when the live request comes from another app.
                // VOD channel fragments are always removed.
                if (!isOtherAppLive) {
                    resetAudioChannel();
                }
                resetVodChannel();
                PlayerManager.getInstance((MainActivity) mActivity).setStopAudioBundle(true);
                mIsMultiplexAudio = false;
                resetPromotionHandler();
                // For channel type 130 no program lookup is made, and the rating check then runs
                // with a null program.
                if (serviceInfo != null && 130 != serviceInfo.getChannelType())
                    mCurrentProgramInfo = getProgramInfo(serviceInfo.getSid());
                else
                    mCurrentProgramInfo = null;
                // processRatingCheck reads the global current channel rather than serviceInfo. It
                // must run after onPlayerTypeChange.
                processRatingCheck(bundle);
                if (keepWebHistory) {
                    PlayerManager.getInstance((MainActivity) mActivity).setBackKeyWebHistory();
                }
                PlayerManager.getInstance((MainActivity) mActivity).setChangeExitVirtualChannel(bundle.getBoolean("DATA_BOOLEAN_CHANGE_EXIT_VIRTUAL_CHANNEL", false));
                final boolean pipHidden = PlayerManager.getInstance((MainActivity) mActivity).isHiddenPIPLayout();
                if (!pipHidden) {
                    // Every path that reaches this line has already returned if serviceInfo was
                    // null.
                    final int resolution = serviceInfo.getRes();
                    // Resolutions 2 and 3 stop the PIP live player and show a toast. Other
                    // resolutions leave PIP running.
                    if (resolution == 2 || resolution == 3) {
                        sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
                        AndroidUtil.showToast(mActivity, R.string.a_pip_player_playing_uhd_channel);
                    }
                }
                // The screen saver delay flag is set only for the span of this request and is
                // cleared before returning. Early returns after it was set leave it true.
                ScreenSaverUtil.sSetLastUIShowTimeDelay = false;
                break;
            }
            case LIVE_AD: {
                final boolean adStop = bundle.getBoolean("DATA_BOOLEAN_LIVE_AD_STOP", false);
                if (adStop) {
                    mLIVEPlayerUIControll.hideUI();
                } else {
                    final boolean isWatermark = bundle.getBoolean("DATA_OBJECT_LIVE_AD_WATERMARK_FLAG", false);
                    String wmpath = null;
                    int wmx = -1;
                    int wmy = -1;
                    int wmWidth = -1;
                    int wmHeight = -1;
                    int poptime = -1;
                    if (isWatermark) {
                        wmpath = bundle.getString("DATA_OBJECT_LIVE_AD_WATERMARK_PATH");
                        wmx = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_X", -1);
                        wmy = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_Y", -1);
                        wmWidth = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_WIDTH", -1);
                        wmHeight = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_HEIGHT", -1);
                        poptime = bundle.getInteger("DATA_INTEGER_LIVE_AD_PLAYTIME", -1);
                    }
                    // The watermark is shown only with a path, non-negative x and y, and positive
                    // width and height. Otherwise the UI is hidden. A missing or negative play
                    // time becomes 0.
                    if (wmpath == null || wmx < 0 || wmy < 0 || wmWidth <= 0 || wmHeight <= 0) {
                        mLIVEPlayerUIControll.hideUI();
                    } else {
                        if (poptime < 0) poptime = 0;
                        mLIVEPlayerUIControll.showWatermark(wmpath, wmx, wmy, wmWidth, wmHeight, poptime);
                    }

                    final Object obj = bundle.getObject("DATA_OBJECT_LIVE_AD_INFO_LIST");
                    // Anything other than a List clears the ad triggers. A failure while setting
                    // them also clears them rather than keeping stale ones.
                    if (obj instanceof List<?>) {
                        try {
                            List triggerList = (List) obj;
                            mLIVEPlayerUIControll.setAmgAdTrigger(triggerList);
                        } catch (Exception e) {
                            LogUtil.info("TargetAD", "failed set trigger");
                            mLIVEPlayerUIControll.setAmgAdTrigger(null);
                        }
                    } else {
                        mLIVEPlayerUIControll.setAmgAdTrigger(null);
                    }
                    final PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
                    playerManager.closeSignLanguage();
                }
                break;
            }
            case LIVE_AUDIO: {
                String genreUrl = bundle.getString("DATA_STRING_AUDIO_GENRE_URI");
                // The session is updated only if one exists. Audio playback starts either way.
                if (mRequestPlaySession != null)
                    mRequestPlaySession.setAllInfo(ePlaySessionType.Audio, genreUrl, mGlobal.getCurrentChannelInfo());
                playLiveAudio(genreUrl);
                break;
            }
            case LIVE_T_COMMERCE_VOD:
                playTCommerceVOD(null);
                break;
            default:
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onStopEvent() {
        stopEvent(true);
        stopWatermark();
    }

    @Override
    public void resetEvent() {
        resetMedia();
        stopWatermark();
        mLIVEPlayerUIControll.hideUI();
        hideSmartCC();
        LiveTvChannelManager.getInstance(mBaseController).hideChannelMicroEpg();
        mBaseController.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_LIVE_CLEAR));
        mPreviewHandler.removeMessages(0);
        mISQMSH13EventHandler.removeMessages(0);
        mWatchLogHandler.removeMessages(0);
        mWebViewHandler.removeMessages(0);
        cancelToCheckPromotionPage();
    }

    /**
     * Unlike resetEvent, this stops rather than resets the media. It hides the UI only when asked,
     * and it also closes sign language.
     */
    public void stopEvent(boolean isStopEvent) {
        stopMedia();

        if (isStopEvent)
            mLIVEPlayerUIControll.hideUI();

        LiveTvChannelManager.getInstance(mBaseController).hideChannelMicroEpg();
        mBaseController.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_LIVE_CLEAR));
        mPreviewHandler.removeMessages(0);
        mISQMSH13EventHandler.removeMessages(0);
        mWatchLogHandler.removeMessages(0);
        mWebViewHandler.removeMessages(0);
        cancelToCheckPromotionPage();
        PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
    }

    private void processRatingCheck(final PlayBundle bundle) {
        LogUtil.debug("LivePlayer", "processRatingCheck Called");

        AVDvbService serviceInfo = mGlobal.getCurrentChannelInfo();
        if (serviceInfo != null) {
            // Pending mini EPG, promotion, preview and watch-log work from the previous channel is
            // dropped before the new rating decision.
            mMiniEpgDelayHandler.removeCallbacksAndMessages(null);
            mLIVEPlayerUIControll.resetPromotionHandler(true);
            mPreviewHandler.removeMessages(0);
            mWatchLogHandler.removeMessages(0);
            // rating 21 marks an adult channel
            final boolean isAdultChannel = 21 == serviceInfo.getRating();
            // In the skip path, adult authorisation is taken as granted for adult channels. The
            // adult popup is held back when the bundle asks for an ad check first.
            if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", false)) {
                mGlobal.setAuthAdultChannel(isAdultChannel);
                mAdultAuthCompleted = true;
                mLIVEPlayerUIControll.hideUI();
                boolean showAdultPopup = false;
                if (serviceInfo.getChannelType() != 130) {
                    showAdultPopup = checkAdultPopup();
                    bundle.putBoolean("DATA_BOOLEAN_SHOW_ADULT_POPUP", showAdultPopup);
                }
                processLicenseCheck(bundle, false);
                if (showAdultPopup) {
                    if (!bundle.getBoolean("DATA_BOOLEAN_SHOULD_CHECK_AD", false)) {
                        showAdultPopup();
                    }
                }
            } else {
                // Earlier adult authorisation is kept only while the service id matches
                // mCurrentChannelServiceId.
                if (serviceInfo.getSid() != mCurrentChannelServiceId)
                    mAdultAuthCompleted = false;

                // A failed rating check blocks the channel and may show the adult popup. Unlike
                // the other paths, it does not defer the popup for an ad check.
                if (!checkRating(serviceInfo, mCurrentProgramInfo)) {
                    mLIVEPlayerUIControll.hideTcomButton();
                    final boolean showAdultPopup = checkAdultPopup();
                    if (bundle != null) bundle.putBoolean("DATA_BOOLEAN_SHOW_ADULT_POPUP", showAdultPopup);
                    processRatingBlock(bundle, serviceInfo);
                    if (showAdultPopup) {
                        showAdultPopup();
                    }
                } else {
                    mLIVEPlayerUIControll.hideUI();
                    boolean showAdultPopup = false;
                    // Channel type 130 never gets the adult popup flag here, so the bundle keeps
                    // whatever value it already had.
                    if (serviceInfo.getChannelType() != 130) {
                        showAdultPopup = checkAdultPopup();
                        if (bundle != null) bundle.putBoolean("DATA_BOOLEAN_SHOW_ADULT_POPUP", showAdultPopup);
                    }
                    processLicenseCheck(bundle, false);
                    if (showAdultPopup)
                        if (bundle == null || !bundle.getBoolean("DATA_BOOLEAN_SHOULD_CHECK_AD", false)) {
                            showAdultPopup();
                        }
                }
            }
            // lf is 0 for adult channels and 1 otherwise. For example, a rating of 12 gives the
            // channel URI followed by "&lf=1" and then the channel name parameter.
            int lf = 1;
            if (21 == serviceInfo.getRating()) {
                lf = 0; //Adult
            }
            String channelUri = serviceInfo.getChannelUri() + String.format(Locale.getDefault(), "&lf=%d", lf) + PlayerManager.addChannelNameParam(serviceInfo);
            // The broadcast goes only to the named package and runs on every rating check,
            // including ones with no channel change.
            Intent tvportal_itent = new Intent("tv.anypoint.CHANNEL_IN");
            tvportal_itent.setPackage("com.evtavik.addradagent");
            tvportal_itent.putExtra("CHANNEL_URI", channelUri);
            tvportal_itent.putExtra("CHANNEL_NO", serviceInfo.getCh());
            tvportal_itent.putExtra("CHANNEL_SID", serviceInfo.getSid());
            mActivity.sendBroadcast(tvportal_itent);
        }
    }

}
