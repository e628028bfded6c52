/*
 * Plays live TV channels, plus audio channels, VOD-type channels, in-channel ads and T-commerce
 * clips, through one shared BtvMediaPlayer. onPlayBundle resolves the target channel and records
 * it as current. processRatingCheck and processLicenseCheck then route it to the audio or VOD
 * player fragment, to a preview or scramble screen for channels without rights, or to
 * processPlayLIVE, which builds the stream URL and calls playMedia. playMedia either starts the
 * stream with the matching PlayerCallback or first asks TOnAdManager for ads, whose receiver plays
 * each ad before the content. The callbacks retry failed streams from mRequestPlaySession and
 * mPlayingSession, and report quality events to ISQMS, TRS and DC logs. Many delayed steps run on
 * Handlers, which stopEvent and resetEvent cancel together.
 */
package com.evtavik.google.tv.player;
import android.os.Handler;
import android.os.Message;
import com.evtavik.btv.framework.navigator.OnDsmccListener;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.ClosedCaptionView;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMTRSManager;
import com.evtavik.google.tv.server.dc.SSMDCServerData;
import com.evtavik.google.tv.tonad.TOnAdCheckingAdReceiver;
import com.evtavik.google.tv.tonad.TOnAdPlayHelper;
import com.evtavik.google.tv.tvapp.TvAppManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.evtavik.btv.framework.navigator.AppInfo;
import com.evtavik.btv.framework.navigator.SignalEvent;
import com.evtavik.btv.framework.navigator.product.Product;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.stoa.vcs.VcsTcomPlayerControl;
import com.evtavik.google.tv.global.DCProgramData;
import com.evtavik.google.tv.global.DCSendManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.isqms.ISQMSEnumData;
import com.evtavik.google.tv.isqms.ISQMSManager;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.popupFragment.browser.TWebViewFragment;
import com.evtavik.google.tv.server.config.SSMLocalLiveWatchItem;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.manager.SSMTRSJoinLeaveInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.tonad.TOnAdManager;
import com.evtavik.google.tv.tonad.TOnAdResult;
import com.evtavik.google.tv.tonad.TOnAdVideoInfo;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.content.Intent;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.ScreenSaverUtil;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import java.util.Locale;
import android.text.TextUtils;
import com.evtavik.btv.framework.navigator.dvbservice.MusicDvbService;
import com.evtavik.btv.framework.navigator.product.ProductList;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.btv.framework.navigator.dvbservice.ElementaryStream;
import com.evtavik.google.tv.common.util.RunningAppProcessUtil;
import com.evtavik.google.tv.global.NetworkConnectionManager;
import java.io.BufferedReader;
import java.io.FileReader;
import java.net.URI;
import java.util.LinkedList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.evtavik.btv.framework.navigator.program.AVProgramList;
import com.evtavik.btv.framework.navigator.program.AVPrograms;
import com.evtavik.btv.framework.system.CompanionData;
import com.evtavik.google.tv.common.ui.MeTvAndReservationActivity;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.soundeffect.SoundEffectUtils;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import android.graphics.Color;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;

public class LivePlayer extends BasePlayer
{
    private static final String LOGD                       = "LivePlayer";    
    /**
     * Service id tried first when a LIVE start bundle arrives and no channel is current yet; if no
     * channel has it, the first entry of the channel list is used.
     */
    public static final int DEFAULT_CHANNEL_SERVICE_ID      = 326;

    /**
     * Channel type compared against getChannelType(); such channels play through the
     * PLAYER_VOD_CHANNEL fragment, carry no AVProgram, and are left out of program-change handling
     * and mini EPG display.
     */
    public static final int VOD_CHANNEL                     = 130;
    /**
     * Channel type that routes a channel to startAudioChannel and sets the sub play type to
     * "AUDIO_CHANNEL" instead of "LIVE".
     */
    public static final int AUDIO_CHANNEL                   = 128;
    public static final int BTV_CHANNEL_SERVICE_ID          = 326;
    public static final int APP_CHANNEL                     = -10001;
    public static final int SUBSCRIPTION_CHANNEL            = -10004;
    public static final int DEFAULT_CHANNEL_NO              = 1;

    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final long DEFAULT_CHANNEL_TIME           = 1 * 60 * 60 * 1000; // 1 hour
    public static final long CHECK_PROMOTION_PAGE_DELAY    = 1 * 1000; // 1 second
    /**
     * 10 * 60 * 1000 = 600,000 ms, the same delay the watch-log handler is posted with as a
     * literal in the play paths.
     */
    public static final long WATCH_LOG_TIME                 = 10 * 60 *1000; // 10 min

    /**
     * Created only when the host activity is a MainActivity, so every smart caption method checks
     * it for null before use.
     */
    private ClosedCaptionView mSmartClosedCaptionView       = null;

    /**
     * Registered with TVSManager in the constructor; called with the service id whose current
     * program changed, so the player can re-run the rating check and log the program change.
     */
    public interface ProgramChange {
        void onProgramChange(int service_id);
    }


    /**
     * Describes the stream most recently requested (type, URI, channel name, service id, genre).
     * Each callback's onStart copies it into mPlayingSession, and the retry paths read the URI
     * back from it.
     */
    private PlaySession mRequestPlaySession             = null;
    /**
     * Set to null by playMedia and filled only when the player reports onStart. onError uses a
     * null value here to tell that the latest request never started and should be retried.
     */
    private PlaySession mPlayingSession                 = null;
    /**
     * True whenever playback was stopped or reset, false from playMedia on; onPlayBundle re-tunes
     * the same channel only when this is true or the player is not playing.
     */
    private boolean mStop                               = true;

    /**
     * Set after the adult PIN dialog succeeds or when a bundle skips the rating check. Cleared
     * when processRatingCheck runs for a service other than mCurrentChannelServiceId. While true,
     * a program change does not bring back the rating block.
     */
    private boolean mAdultAuthCompleted = false;

    /**
     * Counts reports of status 10000/1001 in a row; any 1000, 1002 or 1003 report, and every new
     * playContent, set it back to 0.
     */
    private int mLiveBadCount = 0;
    private boolean mPlayingAd = false;

    /**
     * Limits stream retries on status 10000/1002 to three; onPlayBundle resets it when the channel
     * changes or the previous player type was not LIVE.
     */
    private int m1002Count = 0;

    /**
     * Wall-clock time of the last LIVE bundle; the DSMCC listener delays the commerce web view
     * until five seconds after it.
     */
    private long mLiveStartTime;
    /**
     * elapsedRealtime of the last onStart; decode errors within three seconds of it are not
     * reported.
     */
    private long mPlayStartTime;

    /**
     * The preview use count is increased one second after the player reports status 10000/20008,
     * not at the moment the preview is requested.
     */
    private final long DELAY_INCREASE_PREVIEW_COUNT = 1 * 1000;
    /**
     * Set by processPlayLIVE for preview plays and consumed by the first 20008 report, so one
     * preview play counts once; stopMedia, resetMedia and earlyStopPlayer clear it.
     */
    private boolean mNeedToIncreasePreviewCount = false;
	/**
	 * Runs on the main looper; each message adds one preview use for whatever channel is current
	 * when it fires.
	 */
	private Handler mIncreasePreviewCountHandler;

    // Opens the commerce web view popup for the URL carried in the message
    private final Handler mWebViewHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            LogUtil.debug(LOGD, "WebViewHandler");

            // Returning false hands the message on to Handler.handleMessage, which this handler
            // does not override, so nothing more happens.
            if (!(msg.obj instanceof String)) {
                LogUtil.debug(LOGD, "WebViewHandler object is empty");
                return false;
            }

            String webViewCallUrl = (String)msg.obj;

            if (!(mActivity instanceof MainActivity)) {
                LogUtil.debug(LOGD, "WebViewHandler mActivity is not MainActivity");
                return false;
            }

            MainActivity mainActivity = (MainActivity)mActivity;


            final TransitionBundle.eFragmentType fragmentType = UIControlManager.getInstance(mainActivity).getCurrentFragmentType();

            // While any T-On agreement popup is the current fragment, the commerce popup is not
            // opened over it.
            if (fragmentType == TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT
                    || fragmentType == TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT_CONFIRM
                    || fragmentType == TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT_DETAILS) {
                LogUtil.debug(LOGD, "WebViewHandler TOn in progress");
                return false;
            }

            boolean isDSMCCDownLoad = STBGlobal.getInstance().getIsDSMCCDownLoad();
            boolean isShowAppDownTrigger = TvAppManager.getInstance(mainActivity).isShowAppDownTrigger();
            boolean isUIVisibility = mainActivity.isUIVisibilityForTcom();

            boolean isDirectCommerceLaunch = STBGlobal.getInstance().getDirectLaunchCommerce();
            String directCommerceMenuId = STBGlobal.getInstance().getDirectLaunchCommerceMenuId();
            String directCommerceEpisodeId = STBGlobal.getInstance().getDirectLaunchCommerceEpisodeId();
            String directCommerceSeeingPath = STBGlobal.getInstance().getDirectLaunchCommerceSeeingPath();

            LogUtil.debug(LOGD, "WebViewHandler isUIVisibility : " + isUIVisibility);
            LogUtil.debug(LOGD, "WebViewHandler isDSMCCDownLoad: " + isDSMCCDownLoad);
            LogUtil.debug(LOGD, "WebViewHandler isShowAppDownTrigger: " + isShowAppDownTrigger);


            LogUtil.debug(LOGD, "WebViewHandler directLaunchCommerce: " + isDirectCommerceLaunch);
            LogUtil.debug(LOGD, "WebViewHandler directLaunchCommerceMenuId: " + directCommerceMenuId);
            LogUtil.debug(LOGD, "WebViewHandler directLaunchCommerceEpisodeId: " + directCommerceEpisodeId);
            LogUtil.debug(LOGD, "WebViewHandler directLaunchCommerceSeeingPath: " + directCommerceSeeingPath);

            // Since && binds tighter than ||, this reads as (UI hidden and a DSMCC download
            // flagged and no app-download trigger showing) or a direct commerce launch; a direct
            // launch opens the popup even while other UI is visible.
            if (!isUIVisibility && isDSMCCDownLoad && !isShowAppDownTrigger || isDirectCommerceLaunch) {

                // A channel blocked for children or currently scrambled never gets the commerce
                // popup.
                if (STBGlobal.getInstance().isChildrenSeeLimit() || isScrambled()) {
                    LogUtil.debug(LOGD, "WebViewHandler isChildrenSeeLimit or isScrambled is true");
                    return false;
                }

                PlayerManager.getInstance(mainActivity).closeSignLanguage();

                // The fragment stack is cleared before the commerce popup is pushed, so it opens
                // alone on top of live video.
                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
                bundle.putString("DATA_STRING_CALL_URL", webViewCallUrl);

                // The direct-launch values are copied into the bundle and then the menu id,
                // episode id and flag are cleared in STBGlobal, so later DSMCC events take the
                // normal path.
                if (isDirectCommerceLaunch) {
                    bundle.putBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", isDirectCommerceLaunch);
                    bundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID", directCommerceMenuId);
                    bundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID", directCommerceEpisodeId);
                    bundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_SEEING_PATH", directCommerceSeeingPath);
                    STBGlobal.getInstance().setDirectLaunchCommerce(false);
                    STBGlobal.getInstance().setDirectLaunchCommerceMenuId(null);
                    STBGlobal.getInstance().setDirectLaunchCommerceEpisodeId(null);
                }

                sendBundle(bundle);
            }else if(msg.arg1 == 100){

                if (STBGlobal.getInstance().isChildrenSeeLimit() || isScrambled()) {
                    LogUtil.debug(LOGD, "WebViewHandler isChildrenSeeLimit is true");
                    return false;
                }

                PlayerManager.getInstance(mainActivity).closeSignLanguage();

                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
                if(msg.arg1 == 100){
                    bundle.putBoolean("DATA_BOOLEAN_REQUEST_TO_TEST", true);
                }
                bundle.putString("DATA_STRING_CALL_URL", webViewCallUrl);
                sendBundle(bundle);
            }

            // Every path returns false, including the ones that opened the popup.
            return false;
        }
    });

    /**
     * Program on air on the current channel: reloaded by onPlayBundle and by the adult-auth
     * callback, and set as a side effect of checkRating; null for VOD-type channels. Used for
     * promotions, sign language and the start-time comparison in onProgramChange.
     */
    private AVProgram       mCurrentProgramInfo;
    /**
     * Key returned by ISQMSManager.openEvent(21013) in startEventH13; every ISQMS call in this
     * class passes it, and it stays null until the first LIVE bundle arrives.
     */
    private Integer mISQMSH13EventKey;

    private AVDvbService mAudioChannelInfo;
    private AVDvbService mZzimChannelInfo;

    private SSMEnumData.eENTRY_PATH mEntryPath;

    /**
     * Channel that was current before the last real channel change; processBackKey plays it again.
     * onPlayBundle leaves it alone for retries, STOA plays and replays of the same service.
     */
    private AVDvbService mPrevChannelInfo = null;

    /**
     * True when processMultiplex finds at least two audio streams; onStart, stopPIPAudio,
     * setLastAudio and setAudioLanguage then switch to audio track 1 unless the channel's default
     * language is preferred.
     */
    private boolean mIsMultiplexAudio = false;

    /**
     * Service id last passed through processPlayLIVE or adult authentication; processRatingCheck
     * compares it to the new channel to decide whether earlier adult auth still applies.
     */
    private int mCurrentChannelServiceId = -1;

    private Handler mPreviewHandler;
    private Handler mISQMSH13EventHandler;
    private OnDsmccListener mDSMCCSignalEventListener;
    private ProgramChange mProgramChange;

    /**
     * Fires 600,000 ms after a channel starts and stores a watch item for the channel current at
     * that moment; each rating check and preview end cancels it.
     */
    private final Handler mWatchLogHandler;

    /**
     * Owns the overlays drawn on the live layout: scramble, rating and preview screens, channel
     * info, promotions, watermarks and the T-commerce button.
     */
    public final LivePlayerUIScramble mLIVEPlayerUIControll;

    /**
     * One player serves live, audio, VOD and ad streams; each play call installs the matching
     * PlayerCallback before starting.
     */
    private final BtvMediaPlayer mPlayer;

    private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;

    private BtvMediaPlayer.PlayerCallback mPlayerCallback;
    private BtvMediaPlayer.PlayerCallback mAudioPlayerCallback;
    private BtvMediaPlayer.PlayerCallback mVODPlayerCallback;

    /**
     * Holds a single message that starts promotions two seconds after a live channel is tuned;
     * resetPromotionHandler cancels it.
     */
    private Handler mPromotionStartDelayHandler;
    /**
     * All mini EPG and program TTS posts go through this handler so that
     * removeCallbacksAndMessages(null) cancels every pending one at once.
     */
    private Handler mMiniEpgDelayHandler;

    private BtvMediaPlayer.OnCCUpdatedListener mOnCCUpdatedListener;
    private boolean mIsHiddenClosedCaption;

    /**
     * processPlayLIVE queues a message to show smart captions after tuning; hideSmartCC removes
     * any message still pending.
     */
    private Handler mShowSmartCCHandler;

    /**
     * Holds the content URI and delay start to play after ads, the ad video list and its cursor,
     * the current ad's start time, and the PlayBundle whose UI waits for the ad check.
     */
    private final TOnAdPlayHelper mTOnAdPlayHelper;
    private final TOnAdCheckingAdReceiver mTOnAdCheckingAdReceiver;
    /**
     * Ad start times are stored modulo this range so they fit in Message.arg2; for example a start
     * time of 123,456,789 ms is sent as 456,789.
     */
    private final int TON_AD_VIDEO_ID_NUMBER_RANGE = 1000000;
    private BtvMediaPlayer.PlayerCallback mTOnAdPlayerCallback;

    /**
     * Fires when an ad runs past its declared duration plus one second, and moves on to the next
     * ad.
     */
    private Handler mTimeoutHandler;

    /**
     * Each message carries a service id in arg1 and asks Payment to check that channel for the
     * no-license promotion page.
     */
    private final Handler mCheckPromotionPageHandler;

    /**
     * Receives message 39102 with an event time from every stop, reset and new play, and message
     * 39101 with channel and program after the configured sending delay.
     */
    private SSMTRSManager mTRSManager;
    /**
     * Holds the single delayed 39101 post scheduled by playMedia; every stop, reset and onStop
     * removes it.
     */
    private Handler mTRSDelayHandler;

    public LivePlayer(final BaseController controller, BtvMediaPlayer player, PlayerManager.OnPlayerTypeChangeListener playerTypeChangeListener) {
        super(controller);

        // Bound to the main looper so preview counts are updated on the UI thread whatever thread
        // posts them.
        mIncreasePreviewCountHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LivePlayerPreview.INSTANCE.increaseCount(STBGlobal.getInstance().getCurrentChannelInfo());
            }
        };

        // Fires when a preview's sample time runs out: stops the stream, shows the scramble screen
        // for the current channel and checks the promotion page at once.
        mPreviewHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // The keep-last-frame flag is cleared before stopping so the preview's picture is
                // not left behind the scramble screen.
                if (isPlaying() && mActivity instanceof MainActivity) {
                    PlayerManager.getInstance((MainActivity) mActivity).setKeepLastFrame(false);
                }
                stopMedia();


                if (mActivity instanceof MainActivity) {
                    PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
                }

                mLIVEPlayerUIControll.hideChannelInfoView();

                ArrayList<Product> productList = null;
                // If the product list cannot be read, the exception is swallowed and the scramble
                // UI gets a null list.
                try {
                    productList = TVSManager.getInstance().getProductList().getProductList();
                } catch (Exception e) {

                }

                mWatchLogHandler.removeMessages(0);
                AVDvbService channel = mGlobal.getCurrentChannelInfo();
                mLIVEPlayerUIControll.processScrambleUI(true, channel, productList);
                if (channel != null) {
                    // The service id goes into the message's arg1 and is handed to Payment as a
                    // string; 0 ms means the check runs on the next loop.
                    checkPromotionPage(channel.getSid(), 0);
                }
                STBGlobal.getInstance().sendSmartHearingPopupBG();
            }
        };

        // Closes ISQMS event 21013 five seconds after startEventH13 opened it, with an empty IPTV
        // message.
        mISQMSH13EventHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                ISQMSManager cISQMSManager = ISQMSManager.getInstance();
                cISQMSManager.closeEvent(mISQMSH13EventKey, 21013);
                cISQMSManager.setCheckIptv2Msg(mISQMSH13EventKey, null);
            }
        };
        mDSMCCSignalEventListener = new OnDsmccListener() {

            @Override
            public void onDsmccEvent(String rootPath, SignalEvent signalEvent) {
                LogUtil.info("LivePlayer", String.format("receiveDSMCCSingalEvent:: eventType: %d, rootPath: %s", signalEvent != null ? signalEvent.getmEventType() : null, rootPath));

                // Any pending web view message is dropped first, so only the newest DSMCC event
                // can still open a popup.
                mWebViewHandler.removeMessages(0);

                if (signalEvent == null) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: signalEvent is null");
                    return;
                }

                AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();

                // Events for a channel number other than the one tuned are ignored; with no
                // current channel this check is skipped.
                if (currentChannel != null) {
                    int eventChannelNum = signalEvent.getmChannelNum();
                    if (eventChannelNum != currentChannel.getCh()) {
                        LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: Event channelNum is " + signalEvent.getmChannelNum());
                        return;
                    }
                }

                BaseFragment fragment = UIControlManager.getInstance(mBaseController).getCurrentFragment();


                // A commerce web view already open for the same channel number is left as is.
                if (fragment instanceof TWebViewFragment) {
                    TWebViewFragment webViewFragment = (TWebViewFragment) fragment;
                    int cahnnelNumber = webViewFragment.getChannelNumber();
                    if (cahnnelNumber == signalEvent.getmChannelNum()) {
                        LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent same commerce");
                        return;
                    }
                }

                String t_USB_USE = STBAPIManager.getInstance().getT_USB_USE();
                // On service 327 with T_USB_USE set to "1", the popup URL comes from a file
                // through showWebViewT, so signalled events are ignored.
                if (currentChannel != null && 327 == currentChannel.getSid() && t_USB_USE != null && "1".equalsIgnoreCase(t_USB_USE)) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: Hidden mode");
                    return;
                }


                if (mActivity == null || !(mActivity instanceof MainActivity)) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: mMainActivity is null");
                    return;
                }

                // Once commerce has started for the current channel this flag stays set;
                // onPlayBundle clears it for plays that are not retries of the same channel or
                // STOA plays.
                if (STBGlobal.getInstance().getIsDSMCCFirstFlag()) {
                    LogUtil.info("LivePlayer", "receiveDSMCCSingalEvent:: already DSMCC started");
                    return;
                }

                // The download flag is set before the foreground check, so an event arriving in
                // the background still marks the download that the web view handler reads later.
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

                        // A missing or zero-length entry file is only logged, and no popup is
                        // scheduled.
                        if (checkFile.exists() && 0 < checkFile.length()) {
                            PlayerManager.MediaType type = STBGlobal.getInstance().getCurrentPlayerType();

                            // Commerce opens only while the live player type is active; during VOD
                            // or other media the event is dropped after the download flag was set.
                            if (PlayerManager.MediaType.LIVE == type) {
                                android.os.Message msg = mWebViewHandler.obtainMessage();
                                msg.what = 0;
                                String path = "file://" + fullPath;
                                STBGlobal.getInstance().setDSMCCURL(path);
                                STBGlobal.getInstance().setDSMCCChannelNumber(signalEvent.getmChannelNum());
                                msg.obj = path;

                                // A direct launch opens at once; otherwise the popup waits until
                                // five seconds after the channel was tuned, so an event 1,800 ms
                                // after tuning is delayed 3,200 ms.
                                if (STBGlobal.getInstance().getDirectLaunchCommerce()) {
                                    mWebViewHandler.sendMessage(msg);
                                } else {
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

                // Program changes matter only while live TV is the active player type.
                if (mGlobal.getCurrentPlayerType() == null || mGlobal.getCurrentPlayerType() != PlayerManager.MediaType.LIVE)
                    return;

                AVDvbService currentChannel = mGlobal.getCurrentChannelInfo();
                if (currentChannel == null)
                    return;

                if (currentChannel.getChannelType() == VOD_CHANNEL) {
                    return;
                }

                // Events for services other than the one being watched are ignored.
                if (currentChannel.getSid() != sid) {
                    return;
                }

                // A visible G2 web screen is told to refresh even when the program change is then
                // blocked by scrambling.
                BaseFragment fragment = UIControlManager.getInstance(mBaseController).getG2WebFragment();
                if (fragment != null) {
                    if (!fragment.isHidden()) {
                        SendInterfaceManager.getInstance().sendRefreshWebScreen("CHANGE_PROGRAM");
                    }
                }

                // 현재 시청중인 채널의 현재방송정보(AVProgram) 가 갱신된 경우

                if (isScrambled()) {
                    return;
                }

                // Start dates are compared in whole seconds, so 12:00:00.400 and 12:00:00.900
                // count as the same program and no rating block or MSP log follows.
                boolean isEqual = false;
                AVProgram programInfo = getProgramInfo(sid);
                if (programInfo != null && mCurrentProgramInfo != null) {
                    Date d1 = programInfo.getStartDate();
                    Date d2 = mCurrentProgramInfo.getStartDate();
                    if (d1 != null && d2 != null) {
                        long longD1 = d1.getTime() / 1000;
                        long longD2 = d2.getTime() / 1000;
                        if (longD2 == longD1) {
                            isEqual = true;
                        }
                    }
                }

                // The rating screen replaces the picture only when the new program fails the age
                // check, really is a new program, and no adult auth has been given for this
                // channel.
                if (!checkRating(currentChannel, getProgramInfo(sid)) && !isEqual && !mAdultAuthCompleted) {
                    LogUtil.info("LivePlayer", "onProgramChange checkRating");
                    if (mActivity instanceof MainActivity) {
                        PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
                    }
                    // Pending watch log, preview timeout and commerce popup are cancelled before
                    // the block so none fires over the rating screen.
                    mWatchLogHandler.removeMessages(0);
                    mPreviewHandler.removeMessages(0);
                    mLIVEPlayerUIControll.hideChannelInfoView();
                    mWebViewHandler.removeMessages(0);

                    // A null bundle makes processRatingBlock treat this as a background block, so
                    // no micro EPG is shown.
                    processRatingBlock(null, currentChannel);
                    STBGlobal.getInstance().sendSmartHearingPopupBG();
                    return;
                }

                // Promotions and sign language are refreshed only while the stream is actually
                // playing.
                if (isPlaying()) {
                    mLIVEPlayerUIControll.changeProgramPromotion(mCurrentProgramInfo, currentChannel);

                    if (mActivity instanceof MainActivity) {
                        PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
                        // Sign language opens only when the program supports it and the user
                        // setting is "1"; otherwise an open sign-language window is closed.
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
                        // With an initialized previous program, a change-type MSP log is sent for
                        // it and the new program recorded; without one, the new program is only
                        // recorded so the next change has something to close.
                        DCProgramData prevProgram = DCSendManager.getInstance().getLastProgram();
                        boolean isInitialized = DCSendManager.getInstance().isProgramInfoInit();
                        if (prevProgram != null && isInitialized) {
                            if (!isEqual) {
                                LogUtil.debug("LivePlayer", "onProgramChange() | send MspLog | isSame: " + isEqual);
                                DCSendManager.getInstance().addMspLog(false, prevProgram, SSMDCServerData.DC_CALL_TYPE_LIVE_PROGRAM_CHANGE, new Date().getTime());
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
                // The requested session becomes the playing one only here, so retries triggered
                // before onStart still see mPlayingSession as null.
                mPlayingSession = mRequestPlaySession;
                if (mRequestPlaySession != null) {
                    int sid = mRequestPlaySession.getServiceId();
                    String name = mRequestPlaySession.getChannelName();
                    int genre = mRequestPlaySession.getGenreCode();
                    // Companion mode 0 carries the playing service id, name and genre; onStop
                    // overwrites it with mode 3 and empty values.
                    setCompanionProperties(0, sid, name, genre);
                }

                setPlayingAd(false);

                mPlayStartTime = SystemClock.elapsedRealtime();
                AVDvbService currentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
                // On multi-audio channels whose default audio language is not preferred, track 1
                // is chosen, unless sign language is on for this program and enabled in settings.
                if (mIsMultiplexAudio && currentChannelInfo != null && !STBAPIManager.getInstance().isDefaultAudioLanguage(currentChannelInfo.getSid())) {
                    if (!(PlayerManager.isSignLangOn(currentChannelInfo, mCurrentProgramInfo) && "1".equals(STBAPIManager.getInstance().getSignLanguage()))) {
                        mPlayer.setAudioTrack(1);
                    }
                }
                // Watermarks start for live video; the audio callback stops them instead.
                startWatermark();
            }

            @Override
            public void onStop() {
                LogUtil.info("LivePlayer", "onStop() of mPlayerCallback");
                mStop = true;
                // The leave-type TRS message 39102 carries only the current time.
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

                    // Activity.runOnUiThread runs the block at once when already on the UI thread,
                    // so the live service id is read before it is set to -1 below; from another
                    // thread the block is queued.
                    mActivity.runOnUiThread(() -> {
                        resetPromotionHandler();
                        int serviceId = ServerGlobal.getInstance().getLiveServiceId();
                        AVDvbService dvbSvc = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);
                        if (dvbSvc != null) {
                            AVProgram programInfo = ScrambleUtil.getCurrentProgramInfo(dvbSvc.getSid());
                            if (programInfo != null) {
                                DCProgramData prevProgram = DCSendManager.getInstance().getLastProgram();
                                if (prevProgram != null) {
                                    DCSendManager.getInstance().addMspLog(false, prevProgram, SSMDCServerData.DC_CALL_TYPE_LIVE_STOP, new Date().getTime());
                                }
                            }
                        }

                        hideSmartCC();
                    });

                    setCompanionProperties(3, 0, "", 0);
                    ServerGlobal.getInstance().setLiveServiceId(-1);
                }

                // The delayed 39101 message from playMedia is cancelled so a channel that stopped
                // early is never reported as watched.
                mTRSDelayHandler.removeCallbacksAndMessages(null);
                SSMUtil.print("[TRS]JOIN Delay Cancel");

                stopWatermark();
                // TTS keeps speaking during VOD_VIRTUAL play because the VOD channel fragment
                // speaks over it.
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
                // For status 10000, extra 1000 clears the poller network flag and the bad count,
                // 1001 is counted, 1002 and 1003 retry the stream, 1004 shows a reboot popup, and
                // 20008 resizes the main player.
                if (what == 10000) {

                    if (extra == 1000) {
                        ServerGlobal.getInstance().changePollerCheckNetworkFlag(false);
                        mLiveBadCount = 0;
                    } else if (extra == 1001) {
                        // 1001 reports are ignored until playback has reached Started, so they do
                        // not count during tuning.
                        if (mPlayer.getPlaybackState() != BtvMediaPlayer.PlaybackState.Started) {
                            LogUtil.info("LivePlayer", "PlaybackState is not Started.");
                            return;
                        }

                        // The post-increment compares the old value, so reports one to three only
                        // count and the fourth in a row (old value 3) triggers the error handling,
                        // after which counting starts again from 0.
                        if (mLiveBadCount++ >= 3) {
                            ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                            mLiveBadCount = 0;

                            if (!LANErrorUtil.getInstance().isShowNetworkError()) {
                                // VCS실시간 시청중 시나리오 오류 처리
                                if (!LANErrorUtil.getInstance().isShowNetworkError() && mGlobal.getMainActivity() != null &&
                                        mGlobal.getMainActivity().getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA) {
                                    VcsTcomPlayerControl.getInstance().goWanErrorLive();
                                }

                                // errMsg is set only here and for 1004; the ISQMS weak-signal
                                // entry below sends it, so the first three 1001 reports send a
                                // null message.
                                errMsg = mActivity.getString(R.string.a_live_player_service_error);
                                AndroidUtil.showToast(mActivity, R.string.a_live_player_service_error);
                            }
                            STBAPIManager.getInstance().checkNetwork(0, null, 0, true);

                            // The playing session's URI is replayed, and it is also made the
                            // requested session so the next onStart restores it.
                            if (mPlayingSession != null) {
                                String playUrl = mPlayingSession.getURI();
                                if (playUrl != null) {
                                    mRequestPlaySession = mPlayingSession;
                                    retryToPlayContent(playUrl);
                                }
                            }
                        }
                    } else if (extra == 1002) {
                        mLiveBadCount = 0;
                        // The count is not reset by success, so only three 1002 retries happen per
                        // channel until onPlayBundle resets it.
                        m1002Count++;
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
                        // new Handler() binds to the calling thread's looper, so this branch needs
                        // a looper thread; the popup is posted rather than shown inline.
                        Handler handler = new Handler();
                        errMsg = mActivity.getString(R.string.f_failure_popup_player_black);
                        handler.post(() -> {
                            TransitionBundle sendBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_REBOOT_ERROR);
                            sendBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                            sendBundle(sendBundle);
                        });
                    } else if (extra == 20008) {
                        PlayerManager.getInstance((MainActivity) mActivity).resetMainPlayerSize();
                        // The preview use is counted once, one second after the first 20008 report
                        // of a preview play.
                        if (mNeedToIncreasePreviewCount) {
                            mNeedToIncreasePreviewCount = false;
                            mIncreasePreviewCountHandler.sendEmptyMessageDelayed(0, DELAY_INCREASE_PREVIEW_COUNT);
                        }
                    }
                } else if (what == 590) {
                    // Status 590 passes extra as a gateway error code string, with no toast.
                    HttpGwErrorCheck.checkGwErrorNoToast(String.valueOf(extra));
                }

                //ISQMS 로그 전송
                ISQMSManager cISQMSManager = ISQMSManager.getInstance();

                if (what == BtvMediaPlayer.SKB_WHAT_PLAY_INFO_PLAY_DECODE_ERROR) {
                    if (mPlayer.getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                        // Decode errors are reported only more than three seconds after onStart:
                        // started at 10,000 ms, an error at 12,500 ms gives 13,000 < 12,500,
                        // false, so nothing is sent.
                        if ((mPlayStartTime + 3000) < SystemClock.elapsedRealtime()) {
                            cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_OTHER);
                            cISQMSManager.closeEvent(mISQMSH13EventKey, 22012);
                            // Live 미디어 재생 오류 (003)
                            PlayerQsmSendUtil.sendQsnLiveMediaError("003", mActivity.getString(R.string.qsm_error_live_tv_decode_error));
                        }
                    }
                } else {
                    ISQMSEnumData.eIPTV_ERROR_CODE errorCode = null;
                    // Only status 10000/1001 counts as weak signal; every other info, including
                    // 1000, resets the ISQMS error code to normal.
                    if (what == 10000 && extra == 1001) { //WeakSignal
                        errorCode = ISQMSEnumData.eIPTV_ERROR_CODE.MODE_WEAK_SIGNAL;
                        cISQMSManager.setCheckIptv2Msg(mISQMSH13EventKey, errMsg);
                    } else {
                        errorCode = ISQMSEnumData.eIPTV_ERROR_CODE.MODE_NORMAL;
                    }
                    cISQMSManager.setCheckIptv2iptvEcode(mISQMSH13EventKey, errorCode);

                    // These event closures look at extra alone, so any what value with extra 1001
                    // or 1002 closes the event.
                    if (extra == 1001) {
                        cISQMSManager.closeEvent(mISQMSH13EventKey, 22011);
                    } else if (extra == 1002) {
                        cISQMSManager.closeEvent(mISQMSH13EventKey, 22010);
                    }

                    // The live media network error with code 001 is sent only for weak-signal
                    // reports that checkEnableLiveError accepts.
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
                // After any error the poller flag is set and ISQMS gets the other-error code with
                // no message.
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

        // Mirrors the live callback for audio channels: no companion data or QSM sends, watermark
        // stopped, and retries through playLiveAudio.
        mAudioPlayerCallback = new BtvMediaPlayer.PlayerCallback() {

            @Override
            public void onStart() {
                LogUtil.debug("LivePlayer", "Audio Player onStart");
                // As with live, the requested audio session becomes the playing one only once the
                // stream starts.
                mPlayingSession = mRequestPlaySession;
                setPlayingAd(false);

                mPlayStartTime = SystemClock.elapsedRealtime();

                stopWatermark();
            }

            @Override
            public void onStop() {
                // Stopping audio sends no TRS message here; stopMedia and resetMedia send it
                // themselves.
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
                                    // The playing session holds the URI stored before the channel
                                    // name parameter was added, so playLiveAudio can add it again
                                    // without doubling it.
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

                // Same three-second rule as live decode errors, but no QSM message is sent for
                // audio.
                if (what == BtvMediaPlayer.SKB_WHAT_PLAY_INFO_PLAY_DECODE_ERROR) {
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

        // Callback for T-commerce and subscription VOD clips; its retry counters and error code
        // are reset on every start.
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
                // The poller network flag is false only while a VOD clip is playing; stop, error
                // and completion set it true again.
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
                    // Status 10000/20001 makes the clip seek back to position 0.
                    if (extra == 20001 && mPlayer != null) {
                        mPlayer.seekMedia(0);
                    } else if (extra == 20008) {
                        PlayerManager.getInstance((MainActivity) mActivity).resetMainPlayerSize();
                    }
                }

                if (what != BtvMediaPlayer.SKB_WHAT_PLAY_INFO_PLAY_DECODE_ERROR && !(what == 10000 && extra == 1002)) {
                    // Only status 590 reaches the gateway error check.
                    if (what == 590) {
                        HttpGwErrorCheck.checkGwErrorNoToast(String.valueOf(extra));
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {
                LogUtil.info("LivePlayer", "VOD Player onError what : " + what + ", extra : " + extra);
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);

                // On any error the callback is detached, so later events from this failed clip are
                // dropped.
                if(mPlayer != null) mPlayer.setPlayerCallback(null);

                // Status 10000/105 triggers a network check in mode 2 instead of any retry.
                if (what == 10000 && extra == 105) {
                    STBAPIManager.getInstance().checkNetwork(2, null, 0);
                    return;
                }
            }

            @Override
            public void onCompletion() {
                ServerGlobal.getInstance().changePollerCheckNetworkFlag(true);
                // When a clip ends, processNext plays the current channel again unless the session
                // was a subscription VOD.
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

                // The message must carry an Object[2] of program and channel; a null program at
                // tuning time means no promotion is started.
                if (msg.obj != null && msg.obj instanceof Object[]) {

                    Object[] params = (Object[]) msg.obj;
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
                            // The field mCurrentProgramInfo at firing time is passed, not the
                            // program captured two seconds earlier.
                            mLIVEPlayerUIControll.initPromotion(mCurrentProgramInfo, avSvc);
                        }
                    }
                }

                return false;
            }
        });

        mMiniEpgDelayHandler = new Handler();
        // Maps the channel's age rating to a rating code for the watch item: 0 to all, 7, 12 and
        // 15 to their codes, 19 and 21 to the 19 code, anything else to none. A channel rated 21
        // is stored with the 19 code.
        mWatchLogHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                try {
                    AVDvbService currentChannel2 = mGlobal.getCurrentChannelInfo();
                    if (currentChannel2 == null) {
                        return;
                    } else {
                        SSMEnumData.eRATING_CODE eRatingCode = null;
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

        // Caption text is forwarded to the UI thread only when hosted by MainActivity, since only
        // then does the caption view exist.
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

        // Receives the answer to requestCheckingAd from playMedia and decides whether ads or
        // content play next.
        mTOnAdCheckingAdReceiver = new TOnAdCheckingAdReceiver() {
            @Override
            public void onReceive(TOnAdResult result) {
                // Answers carry the player id the request was made with; an answer for an older
                // player session is dropped.
                if (mPlayer.getId() != result.getSessionId()) {
                    LogUtil.info("LivePlayer", "TOnAd::past session");
                    return;
                }

                String watermarkFilePath = null;
                // A PlayAd answer with at least one video stores the list and starts the first ad;
                // its watermark, if the file exists, covers a 960 by 540 area with no time limit.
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

                        // The bundle is cleared once the UI has been shown so it is not used again
                        // after the ads.
                        mTOnAdPlayHelper.setBundle(null);
                        return;
                    }
                }

                // Without ads the saved content plays at its delay start under the live callback;
                // if no URI was saved, the current channel is replayed through a new LIVE bundle.
                String contentUri = mTOnAdPlayHelper.getContentUri();
                if (contentUri != null) {
                    LogUtil.info("LivePlayer", String.format("TOnAd::skip Ad"));
                    mPlayer.setPlayerCallback(mPlayerCallback);
                    mPlayer.playMedia(contentUri, false, mTOnAdPlayHelper.getDelayStart(), 0);
                } else {
                    LogUtil.info("LivePlayer", "TOnAd::play uri is empty");
                    playCurrentChannel();
                }

                // A ShowPopup answer opens the T-On agreement popup in place of the usual mini EPG
                // UI.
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
                // The start time is stored so sendResultForTOnAd and the timeout can measure how
                // long the ad ran.
                long startTime = SystemClock.elapsedRealtime();
                mTOnAdPlayHelper.setStartTime(startTime);
                mTimeoutHandler.removeCallbacksAndMessages(null);

                TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
                // A timeout is armed only for ads with a non-negative duration: 15,000 ms gives
                // 16,000 ms. arg1 holds the ad's tid and arg2 the start time modulo 1,000,000, so
                // the timeout can check it belongs to this start.
                if (adVideoInfo != null && adVideoInfo.getDuration() >= 0) {
                    android.os.Message msg = mTimeoutHandler.obtainMessage();
                    msg.arg1 = adVideoInfo.getTid();
                    msg.arg2 = (int) (startTime % TON_AD_VIDEO_ID_NUMBER_RANGE);
                    mTimeoutHandler.sendMessageDelayed(msg, adVideoInfo.getDuration() + 1000);
                }
            }

            @Override
            public void onStop() {
                LogUtil.info("LivePlayer", "TOnAd::onStop");
                // A stopped ad reports result 1; sendResultForTOnAd zeroes the start time so a
                // later report for the same ad is skipped.
                mTimeoutHandler.removeCallbacksAndMessages(null);
                sendResultForTOnAd(1, null);
            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onInfo(int what, int extra) {
                LogUtil.info("LivePlayer", "TOnAd::onInfo");
                // Status 10000/1002 or 1003 during an ad reports failure 2 with the status text
                // and moves on to the next ad.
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
                // For what 100, -38, or 10000/100 the failure is reported but no further ad or
                // channel is started from here.
                if (100 == what || -38 == what || (10000 == what && 100 == extra)) {
                    return;
                }
                mTOnAdPlayHelper.nextAdVideoInfo();
                playTOnAd();
            }

            @Override
            public void onCompletion() {
                LogUtil.info("LivePlayer", "TOnAd::onCompletion");
                // A finished ad reports result 0 and the next ad, or the channel when none is
                // left, starts.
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
                // A timeout after playback has already ended is ignored.
                if (!mPlayer.isPlaying()) {
                    return;
                }

                TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
                if (adVideoInfo == null) {
                    return;
                }

                int tid = adVideoInfo.getTid();
                // Both the tid and the stored start time must match the message; otherwise the
                // timeout belongs to an earlier ad or an earlier start and is dropped.
                if (msg.arg1 != tid) {
                    return;
                }

                long startTime = mTOnAdPlayHelper.getStartTime();
                // The start time is zeroed before the comparison, so even a rejected timeout stops
                // later reports for this start.
                mTOnAdPlayHelper.setStartTime(0);
                if (msg.arg2 != (int) (startTime % TON_AD_VIDEO_ID_NUMBER_RANGE)) {
                    return;
                }

                // Result 1 is reported with the measured time, then the next ad is played.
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
                Payment.INSTANCE.checkNoLicenseChannel(Integer.toString(msg.arg1));
            }
        };

        // Registers the DSMCC listener at construction; initDsmccListener registers the same
        // listener again when asked.
        TVSManager.getInstance().setOnDsmccListener(mDSMCCSignalEventListener);

        mPlayer = player;
        mPlayerTypeChangeListener = playerTypeChangeListener;

        // The overlays are built on the main live layout, so the activity must already contain
        // that view.
        mLIVEPlayerUIControll = new LivePlayerUIScramble((ViewGroup) mActivity.findViewById(R.id.id_a_main_relativeLayout_live_play));

        // The smart caption view fills the id_a_main_smart_cc container and exists only for a
        // MainActivity host.
        if (mActivity instanceof MainActivity) {
            RelativeLayout a_main_smart_cc = (RelativeLayout) mActivity.findViewById(R.id.id_a_main_smart_cc);
            mSmartClosedCaptionView = new ClosedCaptionView(STBGlobal.getInstance());
            mSmartClosedCaptionView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            a_main_smart_cc.addView(mSmartClosedCaptionView);
        }

        // The TRS manager gets a callback that handles nothing; this class only sends messages
        // through its manager handler, which may be null and is checked on every send.
        mTRSManager = new SSMTRSManager(new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                return false;
            }
        }), "TRS_LivePlayer");
        mTRSManager.start();
        // The requested session exists from construction on, so the session-type switch in
        // processNext always has a value.
        mRequestPlaySession = new PlaySession();
        TVSManager.getInstance().setProgramChangeInfo(mProgramChange);
        mTRSDelayHandler = new Handler();

        mPlayer.setOnCCUpdatedListener(mOnCCUpdatedListener);
    }

    /**
     * Kind of stream in a PlaySession; processNext uses it to decide what follows a finished VOD
     * clip.
     */
    private enum ePlaySessionType {
        Normal, Audio, TCommerceVOD, SubscriptionVOD
    }

    /**
     * Asks the controller to remove the audio channel player fragment, if shown.
     */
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
     * Removes the player fragment only when it is the audio or VOD channel one; other player
     * fragments are left alone.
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

    /**
     * Casts the activity to MainActivity without a check, so callers must run under MainActivity.
     */
    private void setPrepareLive(boolean prepare) {
        PlayerManager.getInstance((MainActivity) mActivity).setPrepareLive(prepare);
    }

    @Override
    public void onPlayBundle(PlayBundle bundle) {
        if (bundle == null) return;
        LogUtil.info("LivePlayer", bundle.getPlayType().name() + " Called");
        // The ads view is hidden for every play bundle before its type is looked at.
        mPlayerTypeChangeListener.onHideAdsView();
        switch (bundle.getPlayType()) {
            case LIVE:
            case LIVE_CONFIRM: {
                // Each LIVE request records the tuning time and opens a new ISQMS channel-change
                // event tagged with how the channel was chosen.
                mLiveStartTime = System.currentTimeMillis();
                startEventH13(bundle.getLiveChMode());
                mEntryPath = (SSMEnumData.eENTRY_PATH) bundle.getObject("DATA_OBJECT_LIVE_ENTRY_PATH");
                if (mEntryPath == null) { //default
                    mEntryPath = SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE;
                }
                final TVSManager tvsManager = TVSManager.getInstance();
                final AVDvbService serviceInfo;
                // A LIVE start bundle replays the current channel; other bundles name the channel
                // by number or service id.
                if (bundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
                    final AVDvbService temp = mGlobal.getCurrentChannelInfo();
                    if (temp == null) {
                        // no current channel: fall back to service 326, then to the first channel in the list
                        AVDvbService serviceinfo = null;
                        serviceinfo = tvsManager.getChannelInfoByServiceId(DEFAULT_CHANNEL_SERVICE_ID);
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
                        // If that channel is already playing as live, not as STOA VOD, and was not
                        // stopped, the request does nothing.
                        if (mPrevChannelInfo != null && mPrevChannelInfo.getSid() == serviceInfo.getSid() && mGlobal.getCurrentPlayerType() == PlayerManager.MediaType.LIVE && !"STOA_VOD".equals(mGlobal.getSubPlayType()) && isPlaying() && !mStop) {
                            return;
                        }
                    }
                    // The early stop result is stored in the bundle; processPlayLIVE passes it on
                    // to playMedia, where true skips the immediate TRS message 39102 because
                    // earlyStopPlayer already queued one. Skipping the rating check turns off the
                    // rating test in earlyStopPlayer.
                    bundle.putBoolean("DATA_BOOLEAN_EARLY_STOP", runEarlyStopPlayer(serviceInfo, !bundle.getBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", false)));
                    // The screen saver timing flag stays set while this bundle is handled and is
                    // cleared at the end of the LIVE case.
                    ScreenSaverUtil.sSetLastUIShowTimeDelay = true;
                } else {
                    AVDvbService serviceinfo = null;
                    final String strChannelNumber = bundle.getString("DATA_STRING_CHANNEL_NUMBER");
                    // The channel number wins when it matches a channel; the service id is tried
                    // only if it does not.
                    if (strChannelNumber != null)
                        serviceinfo = tvsManager.getChannelInfo(AndroidUtil.getIntValue(strChannelNumber, -1));
                    if (serviceinfo == null) {
                        final String strServiceId = bundle.getString("DATA_STRING_SERVICE_ID");
                        if (strServiceId != null) {
                            final int serviceId = AndroidUtil.getIntValue(strServiceId, -1);
                            serviceinfo = tvsManager.getChannelInfoByServiceId(serviceId);
                            // A service id found only in the full channel list shows the no-exist
                            // popup with that channel's number and stops.
                            if (serviceinfo == null) {
                                final AVDvbService oldInfo = tvsManager.getChannelInfoOfAllListByserviceId(serviceId);
                                if (oldInfo != null) {
                                    LiveTvChannelManager.getInstance(mBaseController).showNoExistPopup(oldInfo.getCh());
                                    return;
                                }
                            }
                        }
                    }
                    // With neither lookup matching, the popup shows the requested number, or -1
                    // when the number was missing or unreadable, with the kids zone flag.
                    if (serviceinfo == null) {
                        final boolean isKidszone = KidszoneManager.getInstance().getKidszonePlaying();
                        LiveTvChannelManager.getInstance(mBaseController).showNoExistPopup(AndroidUtil.getIntValue(strChannelNumber, -1), isKidszone);
                        return;
                    }
                    serviceInfo = serviceinfo;
                    bundle.putBoolean("DATA_BOOLEAN_EARLY_STOP", runEarlyStopPlayer(serviceInfo, !bundle.getBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", false)));
                    ScreenSaverUtil.sSetLastUIShowTimeDelay = true;
                    // Unless the bundle sets DATA_BOOLEAN_LIVE_HIDE_GUI to false, tuning hides the
                    // overlays, marks live as preparing, clears any G2 web fragment, hides the
                    // fragment stack and clears the saved mini EPG.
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
                            // The web UI is told to clear its screen unless the bundle forbids the
                            // notice or asks to keep web history.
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
                // The previous channel is remembered only for ordinary plays and only when the
                // channel really changes; zapping from 7 to 11 stores 7, and a retry of 11 keeps
                // 7.
                if (!retryToPlayLive && !isPlayLiveFromStoa) {
                    final AVDvbService prevService = mGlobal.getCurrentChannelInfo();
                    if (prevService == null || serviceInfo == null || prevService.getSid() != serviceInfo.getSid()) {
                        mPrevChannelInfo = prevService;
                    }
                }
                // Pending commerce popups and promotion page checks belong to the old channel and
                // are cancelled.
                mWebViewHandler.removeMessages(0);
                cancelToCheckPromotionPage();
                final PlayerManager.MediaType currentType = mGlobal.getCurrentPlayerType();
                boolean isRetryToPlayMyLive = false;
                // A replay of the same service while a player type containing "LIVE" is active
                // keeps the DSMCC commerce state; other plays reset it so the next DSMCC event can
                // open commerce.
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
                // These comparisons use the channel that was current before this bundle;
                // processRatingCheck and later steps read the channel from mGlobal instead of
                // serviceInfo.
                if (currlService != null && serviceInfo != null && (currlService.getSid() != serviceInfo.getSid())) {
                    PlayerManager.getInstance((MainActivity) mActivity).resetBackKeyWebHistory();
                    PlayerManager.getInstance((MainActivity) mActivity).setChangeExitVirtualChannel(bundle.getBoolean("DATA_BOOLEAN_CHANGE_EXIT_VIRTUAL_CHANNEL", false));
                    // The 1002 retry budget restarts on every channel change and whenever the
                    // previous player was not live.
                    m1002Count = 0;
                } else if (currlService == null || mGlobal.getCurrentPlayerType() != PlayerManager.MediaType.LIVE) {
                    m1002Count = 0;
                }
                // Recorded before the type change below; shouldCheckAd needs this true, so ads are
                // checked only when zapping from one live channel to another.
                bundle.putBoolean("DATA_BOOLEAN_IS_PREVIOUS_TYPE_LIVE", STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE);
                mPlayerTypeChangeListener.onPlayerTypeChange(PlayerManager.MediaType.LIVE, serviceInfo);
                // The sub play type is STOA_LIVE for STOA plays, AUDIO_CHANNEL for audio channels,
                // and LIVE otherwise; runEarlyStopPlayer and the TTS rules depend on it.
                String suplayType = "LIVE";
                if (isPlayLiveFromStoa) {
                    suplayType = "STOA_LIVE";
                } else {
                    if ("LIVE".equals(suplayType) && serviceInfo != null) {
                        // channel type 128 is an audio channel
                        if (AUDIO_CHANNEL == serviceInfo.getChannelType()) {
                            suplayType = "AUDIO_CHANNEL";
                        }
                    }
                }
                STBGlobal.getInstance().setSubPlayType(suplayType);
                // The audio channel fragment is kept when live was started by another app; the VOD
                // channel fragment is always removed.
                final boolean isOtherAppLive = bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false);
                if (!isOtherAppLive) {
                    resetAudioChannel();
                }
                resetVodChannel();
                PlayerManager.getInstance((MainActivity) mActivity).setStopAudioBundle(true);
                // The multi-audio flag is cleared here and set again by processMultiplex only on
                // the normal live path.
                mIsMultiplexAudio = false;
                resetPromotionHandler();
                // serviceInfo is non-null on every path that reaches here; VOD-type channels get
                // no program info.
                if (serviceInfo != null && VOD_CHANNEL != serviceInfo.getChannelType())
                    mCurrentProgramInfo = getProgramInfo(serviceInfo.getSid());
                else
                    mCurrentProgramInfo = null;
                // Rating, rights and playback for the channel all follow from this call.
                processRatingCheck(bundle);
                if (keepWebHistory) {
                    PlayerManager.getInstance((MainActivity) mActivity).setBackKeyWebHistory();
                }
                PlayerManager.getInstance((MainActivity) mActivity).setChangeExitVirtualChannel(bundle.getBoolean("DATA_BOOLEAN_CHANGE_EXIT_VIRTUAL_CHANNEL", false));
                final boolean pipHidden = PlayerManager.getInstance((MainActivity) mActivity).isHiddenPIPLayout();
                // While the PIP window is shown, channels with resolution code 2 or 3 stop the PIP
                // live stream and show a toast.
                if (!pipHidden) {
                    final int resolution = serviceInfo.getRes();
                    if (resolution == 2 || resolution == 3) {
                        sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
                        AndroidUtil.showToast(mActivity, R.string.a_pip_player_playing_uhd_channel);
                    }
                }
                ScreenSaverUtil.sSetLastUIShowTimeDelay = false;
                break;
            }
            case LIVE_AD: {
                // An ad-stop bundle only hides the overlays.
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
                    // Watermark values default to -1, so a missing flag or any missing position or
                    // size hides the overlays: x=0, y=0, width=0 hides, while 10, 10, 200, 100
                    // shows. A negative popup time becomes 0.
                    if (isWatermark) {
                        wmpath = bundle.getString("DATA_OBJECT_LIVE_AD_WATERMARK_PATH");
                        wmx = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_X", -1);
                        wmy = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_Y", -1);
                        wmWidth = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_WIDTH", -1);
                        wmHeight = bundle.getInteger("DATA_OBJECT_LIVE_AD_WATERMARK_HEIGHT", -1);
                        poptime = bundle.getInteger("DATA_INTEGER_LIVE_AD_PLAYTIME", -1);
                    }
                    if (wmpath == null || wmx < 0 || wmy < 0 || wmWidth <= 0 || wmHeight <= 0) {
                        mLIVEPlayerUIControll.hideUI();
                    } else {
                        if (poptime < 0) poptime = 0;
                        mLIVEPlayerUIControll.showWatermark(wmpath, wmx, wmy, wmWidth, wmHeight, poptime);
                    }

                    // Any List in the bundle becomes the ad trigger list; other values, or a
                    // failure while setting it, clear the triggers.
                    final Object obj = bundle.getObject("DATA_OBJECT_LIVE_AD_INFO_LIST");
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
                    // Sign language is closed while a live ad is shown.
                    playerManager.closeSignLanguage();
                }
                break;
            }
            case LIVE_AUDIO: {
                String genreUrl = bundle.getString("DATA_STRING_AUDIO_GENRE_URI");
                // playLiveAudio below sets the session again with the same URI and no channel, so
                // the stored channel name and ids end up empty.
                if (mRequestPlaySession != null)
                    mRequestPlaySession.setAllInfo(ePlaySessionType.Audio, genreUrl, mGlobal.getCurrentChannelInfo());
                playLiveAudio(genreUrl);
                break;
            }
            // T-commerce clips play under the VOD callback with no rating check.
            case LIVE_T_COMMERCE_VOD:
                playTCommerceVOD(bundle.getString("DATA_STRING_TCOMMERCE_VOD_URL"));
                break;
            default:
                break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onStopEvent() {
        // A full stop hides the overlays and stops watermarking.
        stopEvent(true);
        stopWatermark();
    }

    @Override
    public void resetEvent() {
        // resetMedia sends the same TRS and DC messages as stopMedia but resets the player rather
        // than stopping it.
        resetMedia();
        stopWatermark();
        mLIVEPlayerUIControll.hideUI();
        hideSmartCC();
        LiveTvChannelManager.getInstance(mBaseController).hideChannelMicroEpg();
        // Live fragments are cleared and every pending preview, ISQMS, watch-log, web view and
        // promotion-page message is cancelled, so nothing from the old channel fires later.
        mBaseController.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_LIVE_CLEAR));
        mPreviewHandler.removeMessages(0);
        mISQMSH13EventHandler.removeMessages(0);
        mWatchLogHandler.removeMessages(0);
        mWebViewHandler.removeMessages(0);
        cancelToCheckPromotionPage();
    }

    public void stopEvent(boolean isStopEvent) {
        // With isStopEvent false, the scramble and rating overlays stay on screen while the stream
        // stops.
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
        // Casts to MainActivity without a check, as setPrepareLive does.
        PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
    }

    private void processRatingCheck(final PlayBundle bundle) {
        LogUtil.debug("LivePlayer", "processRatingCheck Called");

        // The channel recorded by onPlayBundle is read back from mGlobal; with no channel nothing
        // is checked and no channel broadcast is sent.
        AVDvbService serviceInfo = mGlobal.getCurrentChannelInfo();
        if (serviceInfo != null) {
            // Pending mini EPG, promotion, preview and watch-log work from the previous channel is
            // cancelled first.
            mMiniEpgDelayHandler.removeCallbacksAndMessages(null);
            mLIVEPlayerUIControll.resetPromotionHandler(true);
            mPreviewHandler.removeMessages(0);
            mWatchLogHandler.removeMessages(0);
            // rating 21 marks an adult channel
            final boolean isAdultChannel = 21 == serviceInfo.getRating();
            // Skipping the rating check counts as adult auth for this channel; the adult-channel
            // flag follows the rating-21 test alone.
            if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", false)) {
                mGlobal.setAuthAdultChannel(isAdultChannel);
                mAdultAuthCompleted = true;
                mLIVEPlayerUIControll.hideUI();
                boolean showAdultPopup = false;
                if (serviceInfo.getChannelType() != VOD_CHANNEL) {
                    showAdultPopup = checkAdultPopup();
                    bundle.putBoolean("DATA_BOOLEAN_SHOW_ADULT_POPUP", showAdultPopup);
                }
                // The license check must run before the popup check below, because processPlayLIVE
                // writes DATA_BOOLEAN_SHOULD_CHECK_AD into the bundle during it.
                processLicenseCheck(bundle, false);
                if (showAdultPopup) {
                    // When ads are about to be checked, showUiAfterCheckingTOnAd shows the adult
                    // popup afterwards instead of now.
                    if (!bundle.getBoolean("DATA_BOOLEAN_SHOULD_CHECK_AD", false)) {
                        showAdultPopup();
                    }
                }
            } else {
                // Adult auth from an earlier channel does not carry over to a different service.
                if (serviceInfo.getSid() != mCurrentChannelServiceId)
                    mAdultAuthCompleted = false;

                // Failing the age check hides the T-commerce button and shows the rating screen;
                // the license check then waits for adult auth in processRatingBlock.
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
                    if (serviceInfo.getChannelType() != VOD_CHANNEL) {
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
            // The channel-in broadcast sends the channel URI with lf=0 for adult (rating 21)
            // channels and lf=1 otherwise, plus the channel name parameter, number and service id,
            // to one fixed receiver package.
            int lf = 1;
            if (21 == serviceInfo.getRating()) {
                lf = 0; //Adult
            }
            String channelUri = serviceInfo.getChannelUri() + String.format(Locale.getDefault(), "&lf=%d", lf) + PlayerManager.addChannelNameParam(serviceInfo);
            Intent tvportal_itent = new Intent("tv.anypoint.CHANNEL_IN");
            tvportal_itent.setPackage("com.evtavik.addradagent");
            tvportal_itent.putExtra("CHANNEL_URI", channelUri);
            tvportal_itent.putExtra("CHANNEL_NO", serviceInfo.getCh());
            tvportal_itent.putExtra("CHANNEL_SID", serviceInfo.getSid());
            mActivity.sendBroadcast(tvportal_itent);
        }
    }

    /**
     * Shows the adult-channel removal popup only for rating-21 channels when home is hidden and
     * both settings allow the popup.
     */
    private boolean checkAdultPopup() {
        AVDvbService currentChannelInfo = mGlobal.getCurrentChannelInfo();
        // rating 21: adult channel
        return currentChannelInfo != null && 21 == currentChannelInfo.getRating()
                && !STBGlobal.getInstance().isHomeVisible()
                && STBAPIManager.getInstance().checkAdultRemovePopupShow()
                && STBAPIManager.getInstance().getAdultRemovePopupShowAble();
    }

    private void showAdultPopup() {
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_ADULT_CHANNEL_REMOVE);
        bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
        sendBundle(bundle);
    }

    /**
     * Checks the channel's rating first, then, for channels other than VOD type, the program's
     * rating. Terrestrial channels skip the program test unless the channel age limit is on.
     * mCurrentProgramInfo is updated as a side effect.
     */
    private boolean checkRating(AVDvbService service, AVProgram avProgram) {
        if (service == null) {
            return false;
        }
        if (!checkRating(service.getRating(), true)) {
            return false;
        }
        // channel type 130: VOD channel, no program info
        if (VOD_CHANNEL == service.getChannelType()) {
            mCurrentProgramInfo = null;
        } else {
            int sid = service.getSid();
            mCurrentProgramInfo = avProgram;
            if (!STBAPIManager.getInstance().isTerrestrialChannel(sid)
                    || STBAPIManager.getInstance().getChannelAgeLimit()) {
                if (mCurrentProgramInfo != null && !checkRating(mCurrentProgramInfo.getRating(), false)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Blocks when the rating is nonzero, the age limit is not "0", and the rating is at least the
     * limit: with limit "15", ratings 15 and 19 are blocked, 12 passes, and rating 0 always
     * passes.
     */
    private boolean checkRating(int rating, boolean isFromChannel) {
        boolean allowed;
        if (rating != 0 && !"0".equalsIgnoreCase(STBAPIManager.getInstance().getAgeLimit())
                && rating >= AndroidUtil.getIntValue(STBAPIManager.getInstance().getAgeLimit(), -1)) {
            LogUtil.debug("LivePlayer", "Check Rating : " + rating + " / " + STBAPIManager.getInstance().getAgeLimit());
            allowed = false;
        } else {
            allowed = true;
        }
        // Channel checks also record adult auth: true only for an allowed rating-21 channel, false
        // for any other channel rating.
        if (isFromChannel) {
            if (21 == rating) {
                mGlobal.setAuthAdultChannel(allowed);
            } else {
                mGlobal.setAuthAdultChannel(false);
            }
        }
        return allowed;
    }

    private void processRatingBlock(PlayBundle bundle, AVDvbService service) {
        // An open commerce web view is closed before the rating screen is shown.
        if (mBaseController != null && UIControlManager.getInstance(mBaseController)
                .isExistFragment(TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW)) {
            LogUtil.info("LivePlayer", "processRatingBlock remove POPUP_T_COMMERCE_WEBVIEW");
            CommandBundle clearBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            clearBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
            sendBundle(clearBundle);
        }

        // The rating shown on the block screen is 19 for rating-21 channels, the channel's own
        // rating for VOD-type channels, the program rating otherwise, and 0 with no channel or
        // program.
        int rating = 0;
        if (service != null) {
            if (21 == service.getRating()) {
                rating = 19;
            } else if (VOD_CHANNEL == service.getChannelType()) {
                rating = service.getRating();
            } else if (mCurrentProgramInfo != null) {
                rating = mCurrentProgramInfo.getRating();
            }
        }

        mLIVEPlayerUIControll.processRatingUI(service, rating, bundle != null,
                new LivePlayerUIScramble.OnAdultAuthListener() {
            @Override
            public void onAdultAuthCompleted() {
                // After successful adult auth the channel is marked as authorized, its program
                // reloaded, and the license check run with afterAdultAuth true, which for
                // no-rights channels checks the promotion page at once.
                LivePlayer.this.mAdultAuthCompleted = true;
                if (service != null) {
                    LivePlayer.this.mCurrentChannelServiceId = service.getSid();
                    LivePlayer.this.mGlobal.setAuthAdultChannel(21 == service.getRating());
                }
                LivePlayer.this.mLIVEPlayerUIControll.hideUI();
                if (service != null && VOD_CHANNEL != service.getChannelType()) {
                    LivePlayer.this.mCurrentProgramInfo = LivePlayer.this.getProgramInfo(service.getSid());
                } else {
                    LivePlayer.this.mCurrentProgramInfo = null;
                }
                LivePlayer.this.processLicenseCheck(bundle, true);
            }
        });

        // The last frame is not kept, so the blocked channel's picture does not stay under the
        // rating screen.
        if (isPlaying()) {
            mPlayer.setKeepLastFrame(false);
        }
        stopMedia();

        if (mActivity instanceof MainActivity) {
            PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
            playerManager.closeSignLanguage();
            // PIP live is cleared with a toast whenever a channel gets blocked while PIP is shown.
            if (!playerManager.isHiddenPIPLayout()) {
                playerManager.clearPIPLive();
                AndroidUtil.showToast(mActivity,
                        mActivity.getString(R.string.a_pip_player_not_supported_scramble_channel));
            }
        }

        mBaseController.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_LIVE_CLEAR));

        // The micro EPG is shown only for bundle-driven blocks not started by another app; a
        // program-change block passes no bundle and shows none.
        if (bundle != null && !bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
            boolean isTiltFavoriteChannel = bundle.getBoolean("DATA_BOOLEAN_LIVE_TILT_FAVORITE", false);
            if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", false)) {
                LiveTvChannelManager.getInstance(mBaseController).showChannelMicroEpg(service, isTiltFavoriteChannel);
            }
        }
    }

    private void processLicenseCheck(PlayBundle bundle, boolean afterAdultAuth) {
        AVDvbService currentChannelInfo = mGlobal.getCurrentChannelInfo();
        if (currentChannelInfo == null) {
            return;
        }
        int channelType = currentChannelInfo.getChannelType();

        // channel type 128: audio channel
        if (channelType == AUDIO_CHANNEL) {
            PlayerManager.getInstance((MainActivity) mActivity).removeLeftRightKey();
            boolean fromWeb = bundle != null && bundle.getBoolean("DATA_BOOLEAN_FROM_WEB", false);
            if (!fromWeb) {
                if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", false)) {
                    LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(currentChannelInfo);
                }
                refreshChannelInfo(bundle, currentChannelInfo);
                showMiniEpgInfo(bundle, currentChannelInfo);
            } else {
                LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(currentChannelInfo);
                playProgramTTS(currentChannelInfo);
            }
            startAudioChannel(currentChannelInfo, fromWeb, bundle);
            return;
        }

        // channel type 130: VOD channel
        if (channelType == VOD_CHANNEL) {
            PlayerManager.getInstance((MainActivity) mActivity).removeLeftRightKey();
            if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", false)) {
                LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(currentChannelInfo);
            }
            refreshChannelInfo(bundle, currentChannelInfo);
            startVODChannel(currentChannelInfo,
                    bundle != null ? bundle.getInteger("DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY", 0) : 0,
                    afterAdultAuth);
            return;
        }

        resetPlayerFragment();
        // Channels the user has rights to clear the scramble screen and play live; others go to
        // the preview or promotion handling.
        if (SSMDataUtil.getInstance().isRightsChannel(currentChannelInfo.getSid())) {
            mLIVEPlayerUIControll.processScrambleUI(false, null, null);
            processPlayLIVE(bundle, false, 0);
        } else {
            processNoRightChannel(bundle, currentChannelInfo, afterAdultAuth);
        }
    }

    /**
     * Picks the audio genre to play: the last saved genre, or the first list entry when none is
     * saved; a web play's pid overrides both. For example pids 501 and 502 with pid "502" from the
     * web play position 1.
     */
    private void startAudioChannel(AVDvbService service, boolean fromWeb, PlayBundle bundle) {
        LogUtil.info("LivePlayer", "startAudioChannel(), fromWeb : [" + fromWeb + "]");
        TransitionBundle transbundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL);
        transbundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
        String pid = "";
        String url = null;
        int index = 0;
        transbundle.putBoolean("DATA_BOOLEAN_AUDIO_ERROR", STBGlobal.getInstance().getErrorState());
        transbundle.putBoolean("DATA_BOOLEAN_FROM_WEB", fromWeb);
        if (bundle != null) {
            transbundle.putBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", bundle.getBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", false));
            transbundle.putString("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_TITLE", bundle.getString("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_TITLE"));
        }
        if (bundle != null) {
            pid = bundle.getString("DATA_FROM_WEB_AUDIO_CHANNEL_PID");
        }
        Object obj = bundle != null ? bundle.getObject("DATA_FROM_WEB_AUDIO_CHANNEL_BLOCK_LIST") : null;
        ArrayList blockList = obj instanceof ArrayList ? (ArrayList) obj : null;
        ArrayList<MusicDvbService> audiolist = TVSManager.getInstance().getAudioChannelList(fromWeb, blockList);
        if (!AndroidUtil.isListEmpty(audiolist)) {
            transbundle.putObject("DATA_OBJECT_AUDIO_CHANNEL_LIST", audiolist);
            String genre = STBAPIManager.getInstance().getAudioChannelLastGenre();
            int apid = TextUtils.isEmpty(genre) ? audiolist.get(0).getApid() : Integer.parseInt(genre);
            try {
                if (fromWeb) {
                    LogUtil.info("LivePlayer", "startAudioChannel(), webPid : " + pid);
                    if (!TextUtils.isEmpty(pid))
                        apid = Integer.parseInt(pid);
                }
                int i = 0;
                while (i < audiolist.size()) {
                    if (audiolist.get(i).getApid() == apid) {
                        url = audiolist.get(i).getChannelUri();
                        transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION", i);
                        break;
                    }
                    i++;
                }
                // A pid missing from the list falls back to the first entry.
                if (url == null) {
                    LogUtil.info("LivePlayer", "startAudioChannel(), uri is null");
                    url = audiolist.get(0).getChannelUri();
                    apid = audiolist.get(0).getApid();
                    transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION", 0);
                }
                transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PID", apid);
            } catch (Exception exception) {
                LogUtil.info("LivePlayer", "startAudioChannel(), EXCEPTION");
                url = audiolist.get(0).getChannelUri();
                transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PLAYING_LIST_POSITION", index);
                transbundle.putInteger("DATA_INTEGER_AUDIO_CHANNEL_PID", audiolist.get(0).getApid());
            }
            // Audio starts before the fragment bundle is sent, so the fragment finds the stream
            // already requested.
            playLiveAudio(url, transbundle.getBoolean("DATA_BOOLEAN_EARLY_STOP", false));
            sendBundle(transbundle);
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
            mLIVEPlayerUIControll.processAudioChannelUI();
            mWatchLogHandler.sendEmptyMessageDelayed(0, 600000);
            // Audio channels report their channel to TOnAdManager with type 1; VOD channels use 3
            // and live channels 0.
            TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(service.getSid(), 1);
            return;
        } else {
            LogUtil.info("LivePlayer", "[mSIService] Genre List is exist, but mList is null");
            sendBundle(transbundle);
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
            mLIVEPlayerUIControll.processAudioChannelUI();
            mWatchLogHandler.sendEmptyMessageDelayed(0, 600000);
            TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(service.getSid(), 1);
            return;
        }
    }

    /**
     * Stops the live stream and sets the VOD_VIRTUAL sub type before opening the VOD fragment; in
     * that state stopMedia and resetMedia leave TTS running.
     */
    private void startVODChannel(AVDvbService service, int entryPath, boolean skipAuthAdult) {
        if(mActivity instanceof MainActivity)
            PlayerManager.getInstance((MainActivity)mActivity).closeSignLanguage();
        if(isPlaying())
            mPlayer.setKeepLastFrame(false);
        stopMedia();
        STBGlobal.getInstance().setSubPlayType("VOD_VIRTUAL");
        TransitionBundle transitionbundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_VOD_CHANNEL);
        transitionbundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
        transitionbundle.putInteger("DATA_INTEGER_LIVE_ENTRY_PATH_CHANNEL_KEY", entryPath);
        transitionbundle.putBoolean("DATA_BOOLEAN_SKIP_AUTH_ADULT", skipAuthAdult);
        sendBundle(transitionbundle);
        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
        mLIVEPlayerUIControll.processVodChannelUI();
        TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(service.getSid(), 3);
    }

    /**
     * Opens the subscription channel player fragment without touching the current stream.
     */
    private void startSubscriptionChannel(AVDvbService service) {
        TransitionBundle transitionbundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_SUBSCRIPTION_CHANNEL);
        transitionbundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
        sendBundle(transitionbundle);
        sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_PLAYER_FRAGMENT));
    }

    /**
     * 권리없는 채널의 Preview 를 위해 별도 처리 해야 함.
     * @param afterAdultAuth : 성인 인증 완료 후 호출된 경우 true 이며,
     *                        이때는 프로모션 페이지를 지연 없이 확인함
     */
    private void processNoRightChannel(PlayBundle bundle, AVDvbService service, boolean afterAdultAuth) {
        if (service == null) {
            LogUtil.error("LivePlayer", "processNoRightChannel invalid params");
            return;
        }

        // Logged for diagnosis only; the channel's product list is not used further.
        ArrayList productArray = service.getProduct();
        if (productArray != null && productArray.size() > 0) {
            LogUtil.info("LivePlayer", "NO Rights Channel[" + service.getName() + "]" + productArray.toString());
        } else {
            LogUtil.info("LivePlayer", "NO Rights Channel[" + service.getName() + "]");
        }

        // 상품권한 체크
        ArrayList<Product> productList = null;
        ProductList pl = TVSManager.getInstance().getProductList();
        if(pl!=null) productList = pl.getProductList();

        boolean isFromPromotionPageBack = false;
        if (bundle != null) {
            isFromPromotionPageBack = bundle.getBoolean("DATA_BOOLEAN_BACK_FROM_PROMOTION_PAGE", false);
        }

        int sampleTime = service.getSample();

        LogUtil.info("LivePlayer", "sampleTime: " + sampleTime);

        // A preview plays when the user did not come back from the promotion page, the sample time
        // is positive and preview is still allowed; a 60-second sample ends the preview after
        // 60,000 ms.
        if (!isFromPromotionPageBack && sampleTime > 0 &&
                LivePlayerPreview.INSTANCE.isPreviewEnable(service, productList)) {
            mLIVEPlayerUIControll.showPreview(sampleTime);
            processPlayLIVE(bundle, true, sampleTime);
        } else {
            // Without a preview the stream stops and the scramble screen shows the products that
            // could unlock the channel.
            mLIVEPlayerUIControll.hideChannelInfoView();

            if (isPlaying()) mPlayer.setKeepLastFrame(false);
            stopMedia();

            if (mActivity instanceof MainActivity) PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();

            mBaseController.processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_LIVE_CLEAR));

            // The not-subscribed TTS phrase is spoken after 100 ms, with program info left out.
            new Handler(Looper.getMainLooper()).postDelayed(() -> playProgramTTS(service, true), 100);

            mLIVEPlayerUIControll.processScrambleUI(true, service, productList);

            // The promotion page check is skipped when coming back from that page, runs at once
            // after adult auth, and otherwise waits 1,000 ms.
            if (!isFromPromotionPageBack) {
                if (afterAdultAuth) {
                    checkPromotionPage(service.getSid(), 0);
                } else {
                    checkPromotionPage(service.getSid(), 1000);
                }
            }
        }

        // Plays started by another app get no micro EPG; the others get it unless the bundle asks
        // to skip it.
        if (bundle != null && bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
            // NOOP
        } else {
            boolean isTiltFavoriteChannel = false;
            if (bundle != null) {
                isTiltFavoriteChannel = bundle.getBoolean("DATA_BOOLEAN_LIVE_TILT_FAVORITE", false);
            }
            boolean withoutMiniEpg = false;
            if (bundle != null) {
                withoutMiniEpg = bundle.getBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", false);
            }

            if (bundle == null || !withoutMiniEpg) {
                LiveTvChannelManager.getInstance(mBaseController).showChannelMicroEpg(service, isTiltFavoriteChannel);
            }
        }
    }

    /**
     * Audio stream pid and type; only the number of entries is used.
     */
    private class AudioMultiplexInfo {
        int pid;
        int streamType;
    }

    private void processPlayLIVE(PlayBundle playBundle, boolean isIncreasePreviewCount, int delay) {
        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
        if (channelInfo == null) {
            return;
        }

        ISQMSManager iSQMSManager = ISQMSManager.getInstance();
        // The ISQMS channel string is name and number, such as "News[7]"; VOD-type subchannels add
        // the subchannel, such as "News[5-2]".
        if (channelInfo.getChannelType() == VOD_CHANNEL && channelInfo.getSubChannel() > 0) {
        	iSQMSManager.setCheckIptv1IptvChNum(mISQMSH13EventKey, String.format("%s[%d-%d]",
                    channelInfo.getName(), channelInfo.getCh(), channelInfo.getSubChannel()));
        } else {
        	iSQMSManager.setCheckIptv1IptvChNum(mISQMSH13EventKey, String.format("%s[%d]", channelInfo.getName(), channelInfo.getCh()));
        }

        mPreviewHandler.removeMessages(0);
        mIncreasePreviewCountHandler.removeMessages(0);

        mNeedToIncreasePreviewCount = isIncreasePreviewCount;

        // Previews arm the end-of-preview timer in seconds, so delay 30 becomes 30,000 ms; normal
        // plays hide the channel info view instead.
        if (isIncreasePreviewCount) {
            mPreviewHandler.sendEmptyMessageDelayed(0, delay * 1000);
        } else {
            mLIVEPlayerUIControll.hideChannelInfoView();
        }
        mLIVEPlayerUIControll.clearMiniScrambleImageView();

        //프로모션 지연 시작 핸들러
        mPromotionStartDelayHandler.removeCallbacksAndMessages(null);
        // Promotions start two seconds after tuning with the program and channel known now.
        Object[] params = new Object[2];
        params[0] = mCurrentProgramInfo;
        params[1] = channelInfo;
        Message message = new Message();
        message.obj = params;
        //Run countdown for promotion sending
        mPromotionStartDelayHandler.sendMessageDelayed(message, 2000);

        // The lf parameter is 0 for adult channels rated 21 and 1 otherwise, so "…?a=b" becomes
        // "…?a=b&lf=1" followed by the channel name parameter.
        int pg = 1;
        if (21 == channelInfo.getRating()) {
            pg = 0;
        }

        // Runs before playback so onStart already knows whether to switch audio tracks.
        processMultiplex(channelInfo);
        String url = channelInfo.getChannelUri();
        url += String.format(Locale.getDefault(), "&lf=%d", pg);
        url += PlayerManager.addChannelNameParam(channelInfo);

        LogUtil.debug("LivePlayer", "LIVE Channel URI Request to TVPlayer Service");
        LogUtil.debug("LivePlayer", "play ChannelUri:" + url);

        try {

        	// ISQMS gets host:port from the channel URI without the added parameters; a URI
        	// without a port gives host:-1, and parse failures are only printed.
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

        // The full URL is kept in the session so retries replay exactly what was requested.
        if (mRequestPlaySession != null) {
            mRequestPlaySession.setAllInfo(url, channelInfo);
        }

        int mediaStartTime = 0;
        boolean isEarlyStop = false;
        if (playBundle != null) {
            mediaStartTime = playBundle.getInteger("DATA_INTEGER_DELAY_START", 0);
            isEarlyStop = playBundle.getBoolean("DATA_BOOLEAN_EARLY_STOP", false);
        }

        // Previews never check ads. Without a bundle no ad check happens either, and the result is
        // kept only in a bundle that processRatingCheck reads afterwards.
        boolean shouldCheckAd = shouldCheckAd(serviceId, isIncreasePreviewCount, playBundle);

        if (playBundle != null) {
            playBundle.putBoolean("DATA_BOOLEAN_SHOULD_CHECK_AD", shouldCheckAd);
        } else {
            shouldCheckAd = false;
        }

        // The early stop flag becomes playMedia's bypassTrsJoin, skipping the immediate TRS
        // message when earlyStopPlayer already queued one.
        playContent(url, shouldCheckAd, mediaStartTime, mCurrentProgramInfo, isEarlyStop);
        if (playBundle != null) {
            if (playBundle.getBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", false)) {
                LiveTvChannelManager.getInstance(mBaseController).saveMoveChannel(channelInfo);
            }
        }
        refreshChannelInfo(playBundle, channelInfo);

        // With an ad check pending, the bundle is saved and the mini EPG and commerce popup wait
        // for the ad answer; otherwise they show now.
        if (shouldCheckAd) {
            mTOnAdPlayHelper.setBundle(playBundle);
        } else {
            showMiniEpgInfo(playBundle, channelInfo);
            showWebViewT(channelInfo);
            // Channel info without ads is reported only for non-preview plays of channels that are
            // not audio channels.
            if ((!mNeedToIncreasePreviewCount && channelInfo.getChannelType() != AUDIO_CHANNEL)) {
                TOnAdManager.INSTANCE.sendChannelInfoWithoutAd(channelInfo.getSid(), 0);
            }
        }

        mWatchLogHandler.sendEmptyMessageDelayed(0, 600000L);

        if (PlayerManager.isSignLangOn(channelInfo, mCurrentProgramInfo)) {
            if ("1".equals(STBAPIManager.getInstance().getSignLanguage())) {
                PlayerManager.getInstance((MainActivity) mActivity).openSignLanguage();
            } else {
                PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
            }
        } else {
            PlayerManager.getInstance((MainActivity) mActivity).closeSignLanguage();
        }

        // Smart captions are shown through the handler so hideSmartCC can still cancel them if the
        // channel is stopped first.
        mShowSmartCCHandler.sendEmptyMessage(0);
    }

    /**
     * The second argument becomes playMedia's ad-check flag; the bad count restarts for each play.
     */
    private void playContent(String inputUrl, boolean isMute, int position,
                             AVProgram programInfo, boolean isEarlyStop) {
        mLiveBadCount = 0;
        playMedia(inputUrl, isMute, mPlayerCallback, position, programInfo, isEarlyStop);
    }

    /**
     * Replays a stream with no ad check, from position 0, sending TRS message 39102 again. On
     * multi-audio channels the URL is rebuilt from the channel URI with the lf and name
     * parameters.
     */
    private void retryToPlayContent(String inputUrl) {
        String url = inputUrl;
        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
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

        playContent(url, false, 0,
                channelInfo != null ? ScrambleUtil.getCurrentProgramInfo(channelInfo.getSid()) : null,
                false);
    }

    /**
     * Counts elementary streams of type 15 or 129; two or more, such as one of each, set
     * mIsMultiplexAudio, and fewer clear it. Channels without a stream list leave the flag
     * unchanged.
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
        if (channelInfo != null && mIsMultiplexAudio) {
            transitionBundle.putBoolean("DATA_BOOLEAN_MULTIPLEX", true);
            transitionBundle.putInteger("PopupChannelId", channelInfo.getSid());
        }
        sendBundle(transitionBundle);
    }

    /**
     * Channel number and service id travel as strings; the Albert values are added only when both
     * are present.
     */
    private void showMiniEpg(int channelNumber, int channelServiceId, boolean isGotoNextZ, String whoIsWatching, String albertId) {
        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.LIVE_MINI_EPG);
        transitionBundle.putString("ChannelNumber", String.valueOf(channelNumber));
        transitionBundle.putString("ChannelServiceId", String.valueOf(channelServiceId));
        transitionBundle.putString("Epgtime", STBAPIManager.getInstance().getLiveChannelInfo());
        transitionBundle.putBoolean("Favorite", isGotoNextZ);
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
            // Plays from another app or marked without mini EPG get no channel info at all.
            return;
        }
        if (playBundle != null && playBundle.getBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", false)) {
            return;
        }

        boolean isGotoNextZ = false;
        if (playBundle != null) {
            isGotoNextZ = playBundle.getBoolean("DATA_BOOLEAN_LIVE_TILT_FAVORITE", false);
        }
        // The micro EPG is always refreshed here; popups are cleared only when the play did not
        // come from multi view or home.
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
            // When the live channel info setting is "0" no mini EPG will follow, so normal keys
            // are unblocked right away.
            commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK);
            sendBundle(commandBundle);
        }
    }

    private void showMiniEpgInfo(final PlayBundle playBundle, final AVDvbService channelInfo) {
        // No mini EPG for plays from another app, without mini EPG, from multi view or from home,
        // for VOD-type channels, outside MainActivity, or when the live channel info setting is
        // "0".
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
        if (channelInfo.getChannelType() == VOD_CHANNEL) {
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
        // When an adult popup is pending, or the mini EPG is already visible, the mini EPG updates
        // at once and TTS follows after 100 ms; otherwise both wait 500 ms.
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

        // A newer request cancels any mini EPG or TTS still waiting from an earlier channel.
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
     * Builds three TTS parts: the channel number phrase, the channel name phrase, and the program
     * phrase. Program info is left out for audio and VOD-type channels or when forced.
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
        // The sum is positive when either channel type matches or the caller forces omission, so
        // any one of them drops the program phrase.
        final int devForChannelAudio = AUDIO_CHANNEL == channelInfo.getChannelType() ? 1 : 0;
        final int devForRadioAudio = VOD_CHANNEL == channelInfo.getChannelType() ? 1 : 0;
        final int devFortTourRadio = devForChannelAudio + devForRadioAudio + (bForceProgramInfoOmmission ? 1 : 0);
        boolean bProgramInfoOmmission = 0 < devFortTourRadio;

        arrTtsData[0] = "채널 " + curChNum + "번";

        if (TextUtils.isEmpty(chName)) {
            arrTtsData[1] = "";
            arrTtsData[2] = "";
        } else {

            if (!bProgramInfoOmmission) {//채널 및 프로그램 문구 입력
                // The name counts as already ending with the channel word only if that word sits
                // exactly at the end: "Music Channel" has length 13 and "channel" at index 6 = 13
                // - 7, so it matches, while "News" gives offset -3 and no match.
                int offsetChTag = chName.length() - 2; //2=(채널)글자수
                int offsetChTagEng = chName.length() - 7; //7=(channel)글자수
                boolean hasChStringTag = chName.indexOf("채널") == offsetChTag && -1 < offsetChTag ? true : false;
                boolean hasChStringTagEng = chName.toLowerCase().indexOf("channel") == offsetChTagEng && -1 < offsetChTagEng ? true : false;

                boolean bChStringTag = hasChStringTag || hasChStringTagEng ? true : false;
                arrTtsData[1] = chName + (bChStringTag ? " 입니다." : (chNameTapSpace + "채널 입니다."));
                // The program phrase defaults to a no-program-info phrase and is replaced only
                // when the current program has a non-empty name.
                arrTtsData[2] = "프로그램 정보 없음";
                AVProgram programInfo = getProgramInfo(channelInfo.getSid());
                if (programInfo != null) {
                    String programName = programInfo.getName();

                    if (!TextUtils.isEmpty(programName)) {
                        arrTtsData[2] = programName + " 방송 중 입니다.";
                    }
                }
            } else {//채널 문구만 입력
                // Forced omission, used for channels without rights, speaks the not-subscribed
                // phrase instead of the channel phrase.
                arrTtsData[1] = chName + (bForceProgramInfoOmmission ? " 미가입 채널입니다." : (chNameTapSpace + "채널 입니다."));
                arrTtsData[2] = "";
            }
        }

        TtsManager.getInstance().playTts(arrTtsData);
    }

    /**
     * For service 327 with T_USB_USE set and not "0", reads the first line of a local file as the
     * commerce URL and sends it with arg1 100, the test branch of mWebViewHandler.
     */
    private void showWebViewT(AVDvbService channelInfo) {
        LogUtil.debug("LivePlayer", "showWebViewT");
        if (!NetworkConnectionManager.getInstance().checkNetwork()) {
            return;
        }
        // Pending commerce messages are removed whenever the network is up, even if this channel
        // then sends none.
        mWebViewHandler.removeMessages(0);
        if (channelInfo == null) {
            return;
        }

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
                fileMsg = fr.readLine();

            } catch (Exception e) {
            } finally {
                try {
                    fr.close();
                } catch (Exception e2) {
                }
            }

            // An empty first line, or a read failure leaving it null, sends nothing.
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

    /**
     * Treated as background while the box is asleep, whatever the process state says.
     */
    private boolean isForeground() {
        final boolean appIsForeground = RunningAppProcessUtil.isForegroundHomeUI();
        final boolean isSleep = STBAPIManager.getInstance().isSleep();
        return isSleep ? false : appIsForeground;
    }

    /**
     * Back key: in kids zone it is not handled here. With a different previous channel, that
     * channel is replayed by service id as a back-key change. Otherwise the mini EPG is shown, or
     * keys are unblocked, when the overlays are hidden.
     */
    public boolean processBackKey() {

        if (KidszoneManager.getInstance().getKidszone()) {
            return false;
        }

        AVDvbService channelInfo = mGlobal.getCurrentChannelInfo();
        if (null != mPrevChannelInfo && channelInfo != null && mPrevChannelInfo.getSid() != channelInfo.getSid()) {
            // The bundle names only the service id, so onPlayBundle looks it up by service id and
            // updates mPrevChannelInfo to the channel being left.
            PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            bundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_BACK_KEY);
            bundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(mPrevChannelInfo.getSid()));
            onPlayBundle(bundle);
            return true;
        } else if (!mLIVEPlayerUIControll.isShowUI()) {
            //Live Player 채널 UI 표시 체크
            //miniepg 표시 후 back key return
            if (!STBAPIManager.getInstance().getLiveChannelInfo().equals("0")) {
                refreshChannelInfo(null, channelInfo);
                showMiniEpgInfo(null, channelInfo);
                return true;
            }

            //mini EPG 표시중 백키 확인을 위해 키 블록을 해지한다.
            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.NORMAL_KEY_UNBLOCK);
            sendBundle(commandBundle);

            return true;
        }
        // With the scramble overlays showing and no previous channel, the key is left to other
        // handlers.
        return false;
    }

    /**
     * Runs the overlay's promotion event when one is enabled; otherwise commerce is restarted
     * through the UI control manager.
     */
    public void processPromotionEvent() {
        if (null != mLIVEPlayerUIControll && mLIVEPlayerUIControll.isPromotionEventEnable()) {
            mLIVEPlayerUIControll.processPromotionEvent();
        } else {
            UIControlManager.getInstance(mBaseController).restartCommerce();
        }
    }

    /**
     * Each call opens a new ISQMS event 21013, marks it normal and schedules its close five
     * seconds later; the channel-change mode maps one to one, and a null mode leaves it unset.
     */
    private void startEventH13(PlayBundle.eLiveChMode nTMap) {
        mISQMSH13EventHandler.removeMessages(0);

        final ISQMSManager ISQMS_Manager = ISQMSManager.getInstance();
        mISQMSH13EventKey = ISQMS_Manager.openEvent(21013);
        ISQMS_Manager.setCheckIptv2iptvEcode(mISQMSH13EventKey, ISQMSEnumData.eIPTV_ERROR_CODE.MODE_NORMAL);
        mISQMSH13EventHandler.sendEmptyMessageDelayed(0, 5 * 1000);

        if(nTMap != null) {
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
     * Toggles the live bookmark of a channel, only when hosted by MeTvAndReservationActivity: adds
     * it when missing, otherwise deletes it, and shows a toast with the result.
     */
    public void processZzim(AVDvbService channelInfo) {
        if (channelInfo != null) {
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
                            // The channel number is zero-padded to three digits, so channel 7
                            // shows "007", and a VOD-type subchannel 2 shows "007-2"; only that
                            // prefix is colored red, the rest near white.
                            if(mZzimChannelInfo.getChannelType() == VOD_CHANNEL && mZzimChannelInfo.getSubChannel() > 0) {
                                titleText = String.format("%03d-%d", mZzimChannelInfo.getCh(), mZzimChannelInfo.getSubChannel());
                            } else {
                                titleText = String.format("%03d", mZzimChannelInfo.getCh());
                            }
                            int startBg = titleText.length();
                            SpannableString span = new SpannableString(titleText + " " + mZzimChannelInfo.getName() + " " + mActivity.getString(R.string.zzim_added_for_live));
                            span.setSpan(new ForegroundColorSpan(0xFFFA766C), 0, startBg, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(0xFFF5F5F5), startBg, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The add toast's second line depends on whether the simple remote is
                            // in use.
                            String simpleRemocon = STBAPIManager.getInstance().getSimpleRemoteUse();
                            if ("1".equalsIgnoreCase(simpleRemocon)) {
                                AndroidUtil.showToastDescMainSub(mActivity, span, mActivity.getString(R.string.zzim_added_for_live_simple_remocon_wing));
                            } else {
                                AndroidUtil.showToastDescMainSub(mActivity, span, mActivity.getString(R.string.zzim_added_for_live_wing));
                            }
                        }

                        @Override
                        public void onFailure(BaseResponseDto errorResponse, boolean isGWError, boolean isRetry, Throwable error) {
                            if (errorResponse != null && errorResponse.getResult() != null) {
                                // Result 2001 means already bookmarked and gets its own toast;
                                // 2002 shows nothing; any other result shows a message only for
                                // gateway errors.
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
                            if(mZzimChannelInfo.getChannelType() == VOD_CHANNEL && mZzimChannelInfo.getSubChannel() > 0) {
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
                            // Delete failures always show something: the gateway message for
                            // gateway errors, otherwise a generic failure toast.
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

    public boolean hasAdultAuth() {
        return mAdultAuthCompleted;
    }

    /**
     * Returns the first program of the first program group TVSManager holds for the service, or
     * null when either list is missing or empty.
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

    /**
     * Passes play mode, service id, name and genre to the companion interface; the service id is
     * sent as the channel number field.
     */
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

    /**
     * Logs the answer on every call before returning it.
     */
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

    /**
     * Starts a stream and handles TRS, ad and DC logging. The order matters: mPlayingSession is
     * cleared before play so onError can spot a stream that never started, and a running ad is
     * closed before anything new plays.
     */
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

        // Cleared even if the ad check delays the real stream, so onPlayBundle treats this channel
        // as active from here on.
        mStop = false;

        // An early stop already queued its own 39102 message two seconds ahead, so this immediate
        // one is skipped.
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
        mPlayingSession = null;

        String playErType = STBGlobal.getInstance().getSubPlayType();
        if (mActivity != null && mActivity instanceof MainActivity && !"STOA_LIVE".equals(playErType)) {
            PlayerManager.getInstance((MainActivity) mActivity).cancelDelayedEpgMnLog();
        }

        // An ad still running when a new play starts is reported as stopped, result 1.
        if (mTOnAdPlayHelper.isStarted()) {
            sendResultForTOnAd(1, null);
        }

        // With an ad check, the content URI and delay are saved and the player stays untouched
        // until the ad receiver answers for this player id.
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
            if (channelInfo.getChannelType() == AUDIO_CHANNEL) {
                PlayerManager.getInstance((MainActivity) mActivity).setStopAudioBundle(true);
            }

            //Start to monitoring TRS channel watching count
            ServerGlobal.getInstance().setLiveServiceId(channelInfo.getSid());
            final long delayTime = ServerGlobal.getInstance().getSendingTime() * 1000 * 60;
            final long currTime = System.currentTimeMillis();

            mTRSDelayHandler.removeCallbacksAndMessages(null);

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
            // A play-media MSP log closes the previous program only when the channel changed and
            // the last play, recorded by stopMedia, was not VOD_VIRTUAL.
            if(programData != null &&
                    !curSid.equalsIgnoreCase(programData.channelSid) &&
                    !"VOD_VIRTUAL".equalsIgnoreCase(epPlayErType)) {
                DCSendManager.getInstance().addMspLog(false, programData, SSMDCServerData.DC_CALL_TYPE_LIVE_PLAY_MEDIA, new Date().getTime());
            }

            // init program info
            DCSendManager.getInstance().setMspLogData(channelInfo,program);
        }
    }

    /**
     * Stops the stream and ends every live activity tied to it: preview counting, EPG logs, TRS
     * messages, ad results, DC stop logs and smart captions.
     */
    public void stopMedia() {
        LogUtil.info("LivePlayer", "stopMedia() is called");

        String playErType = STBGlobal.getInstance().getSubPlayType();
        // The current sub type is recorded before anything else so the next playMedia can tell
        // whether the stop ended a VOD_VIRTUAL play.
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

        // On the UI thread the block runs at once and still sees the live service id; from another
        // thread it is queued and runs after the id below has been set to -1.
        mActivity.runOnUiThread(() -> {
            int serviceId = ServerGlobal.getInstance().getLiveServiceId();
            // DC Send
            final AVDvbService serviceChannel = TVSManager.getInstance().getChannelInfoByServiceId(serviceId);
            if (serviceChannel != null) {
                AVProgram avProgram = ScrambleUtil.getCurrentProgramInfo(serviceChannel.getSid());

                if (avProgram != null) {
                    DCProgramData dcProgramData = DCSendManager.getInstance().getLastProgram();
                    if (dcProgramData != null) {
                        DCSendManager.getInstance().addMspLog(false, dcProgramData, SSMDCServerData.DC_CALL_TYPE_LIVE_STOP, new Date().getTime());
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
     * Same sequence as stopMedia but resets the player, keeps the last play type unchanged, and
     * leaves smart captions to the caller.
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
                        DCSendManager.getInstance().addMspLog(false, lastProgram, SSMDCServerData.DC_CALL_TYPE_LIVE_STOP, new Date().getTime());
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
     * Sends a LIVE bundle for the current channel that onPlayBundle treats as a retry from another
     * app, with no GUI hiding and no rating check; without a current channel no service id is set.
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
    private static final String TAG = "LivePlayer";

    /**
     * Snapshot of one play request; with no channel info the name is empty and the service id and
     * genre are -1.
     */
    private class PlaySession {
        private ePlaySessionType mType = ePlaySessionType.Normal;
        private String mURI = null;

        private String mChannelName = "";
        private int mServiceId = -1;
        private int mGenreCode = -1;

        public void setAllInfo(String uri, AVDvbService channelInfo) {
            setAllInfo(ePlaySessionType.Normal, uri, channelInfo);
        }

        public void setAllInfo(ePlaySessionType type, String uri, AVDvbService channelInfo) {
            mType = type;
            mURI = uri;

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

    /**
     * Plays an audio URL with the audio callback. The session keeps the URL before the channel
     * name parameter is added, and isOpt becomes playMedia's bypassTrsJoin.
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

    /**
     * Plays a T-commerce clip with the VOD callback, bypassing playMedia, so no TRS, ad or DC
     * handling happens.
     */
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

    /**
     * Same as playTCommerceVOD but marked SubscriptionVOD, so processNext plays nothing after it
     * ends.
     */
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
        if (mRequestPlaySession == null) return;

        switch (mRequestPlaySession.getType()) {
            case SubscriptionVOD:
                break;
            default:
                playCurrentChannel(); //SubscriptionVOD 외에는 현재 채널 재생
                break;
        }
    }

    /**
     * Re-sends the audio fragment bundle with the error flag cleared, only while no audio error is
     * set and the audio channel fragment is the player fragment.
     */
    public void restoreAudioChannel() {
        LogUtil.info(TAG, "restoreAudioChannel()");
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
                bundle.putInteger("DATA_INTEGER_CHANNEL_TYPE", AUDIO_CHANNEL);
                bundle.putBoolean("DATA_BOOLEAN_AUDIO_ERROR", isAudioError);
                sendBundle(bundle);
            }
        } else {
            LogUtil.debug(TAG, "restoreAudioChannel()|mActivity is null");
        }
    }

    /**
     * Mirror of restoreAudioChannel that sends the bundle only while an audio error is set.
     */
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

            if (isAudioError && fragmentType != null && fragmentType == TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL) {
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL);
                bundle.putBoolean("DATA_BOOLEAN_PLAYER_FRAGMENT", true);
                bundle.putInteger("DATA_INTEGER_CHANNEL_TYPE", AUDIO_CHANNEL);
                bundle.putBoolean("DATA_BOOLEAN_AUDIO_ERROR", isAudioError);
                sendBundle(bundle);
            }
        } else {
            LogUtil.debug(TAG, "errorAudioChannel()|mActivity is null");
        }
    }

    /**
     * After PIP audio stops, multi-audio channels that prefer a non-default language switch back
     * to audio track 1.
     */
    public void stopPIPAudio() {
        PlayerManager playerManager = PlayerManager.getInstance((MainActivity) mActivity);
        playerManager.changeAudio(false);

        AVDvbService dvbService = mGlobal.getCurrentChannelInfo();
        if (dvbService != null) {
            if (mIsMultiplexAudio) {
                if (!STBAPIManager.getInstance().isDefaultAudioLanguage(dvbService.getSid())) {
                    mPlayer.setAudioTrack(1);
                }
            }
        }
    }

    /**
     * Restores full volume, then chooses track 1 for multi-audio channels with a non-default
     * language preference and track 0 otherwise.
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
     * Only multi-audio channels with a non-default language preference change track: true selects
     * track 0, false track 1.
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

    /**
     * True only while live is the active player type and the ad flag is set.
     */
    public boolean isPlayingAd() {
        return (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE && mPlayingAd);
    }

    private void setPlayingAd(boolean ad) {
        mPlayingAd = ad;
    }

    /**
     * Plays the current ad file. With no ad left, the saved channel plays. A missing file reports
     * result 2 and moves straight to the next ad by recursion.
     */
    private void playTOnAd() {
        mTimeoutHandler.removeCallbacksAndMessages(null);

        TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
        if (adVideoInfo == null) {
            playChannelForTOnAd();
            return;
        }

        String filePath = adVideoInfo.getFilePath();
        if (filePath == null || filePath.length() <= 0 || !new File(filePath).exists()) {
            TOnAdManager.INSTANCE.sendResult(adVideoInfo.getTid(), 2, 0, "file not found");
            mTOnAdPlayHelper.nextAdVideoInfo();
            playTOnAd();
            return;
        }

        LogUtil.info(TAG, String.format("TOnAd::play Ad"));

        // The ad file path is wrapped in a local-file URI with lf=1.
        String uri = String.format("skbfile://%s?lf=1", filePath);

        SoundEffectUtils.setContent();
        mPlayer.setPlayerCallback(mTOnAdPlayerCallback);
        mPlayer.playMedia(uri, false, 0);
    }

    /**
     * Clears the ad list and overlays, then plays the saved content at its delay start under the
     * live callback, or replays the current channel when none was saved.
     */
    private void playChannelForTOnAd() {
        LogUtil.info(TAG, String.format("TOnAd::play channel"));
        
        mTimeoutHandler.removeCallbacksAndMessages(null);
        
        mTOnAdPlayHelper.setAdVideoInfo(null, 0, null);

        mLIVEPlayerUIControll.hideUI();

        String uri = mTOnAdPlayHelper.getContentUri();
        if (uri == null) {
            LogUtil.info(TAG,"TOnAd::play uri is empty");
            playCurrentChannel();
            return;
        }

        mPlayer.setPlayerCallback(mPlayerCallback);
        mPlayer.playMedia(uri, false, mTOnAdPlayHelper.getDelayStart(), 0);
    }

    /**
     * The bundle vetoes ads for home plays, delayed starts, retries and plays that did not follow
     * live. Otherwise ads are checked only when no preview is involved and TOnAdManager has an ad
     * for the first argument, which processPlayLIVE fills with the service id.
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

        return (!needAuthChceck && TOnAdManager.INSTANCE.hasAd(delayStart));
    }

    /**
     * Shows the mini EPG, the commerce popup check and any pending adult popup for the bundle
     * saved before the ad check; with no saved bundle the mini EPG follows the default rules.
     */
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

    /**
     * Sends one result per ad start: the start time is zeroed first, so a second call, such as
     * onStop after a timeout, finds 0 and returns. The duration is the elapsed time since the ad
     * started.
     */
    private void sendResultForTOnAd(int resultCode, String msg) {
        TOnAdVideoInfo adVideoInfo = mTOnAdPlayHelper.getCurrentAdVideoInfo();
        if (adVideoInfo == null)
            return;

        long startTime = mTOnAdPlayHelper.getStartTime();
        mTOnAdPlayHelper.setStartTime(0);

        if (startTime <= 0)
            return;

        int duration = (int) (SystemClock.elapsedRealtime() - startTime);
        TOnAdManager.INSTANCE.sendResult(adVideoInfo.getTid(), resultCode,
                duration, msg);
    }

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

    /**
     * Promotions are checked only for an unscrambled live channel that is currently playing, using
     * the channel's current program.
     */
    public void checkPromotion() {
        if (mGlobal.getCurrentPlayerType() != PlayerManager.MediaType.LIVE) {
            return;
        }

        AVDvbService dvbService = mGlobal.getCurrentChannelInfo();
        if (dvbService == null) {
            return;
        }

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


    /**
     * Visibility "2" always starts the watermark; "1" starts it only when the live watermark flag
     * is on; any other value leaves it off.
     */
    private void startWatermark() {
        String visibility = STBAPIManager.getInstance().getWmVisibility();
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


    /**
     * The hidden flag stays until the next show call, so captions arriving in between are dropped.
     */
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
        if (mIsHiddenClosedCaption) {
            return;
        }

        if (mSmartClosedCaptionView == null) {
            return;
        }

        mSmartClosedCaptionView.show();
    }

    /**
     * Draws caption text using the hearing-impaired font settings. Hidden captions, a missing
     * view, or the hearing-impaired setting "0" skip it.
     */
    private void updateSmartCCData(String text) {
        if (mIsHiddenClosedCaption) {
            return;
        }

        if (mSmartClosedCaptionView == null) {
            return;
        }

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

        // Alignment defaults to 8; positions LT, LB, CT, CB, RT and RB map to 1 through 6, and any
        // other position keeps 8.
        int LOCATION_BOTTOM_CENTER = 8;
        int alignment = LOCATION_BOTTOM_CENTER;

        HearingImpairedSmartFontSettingManager hearingImpairedSmartFontSettingManager = HearingImpairedSmartFontSettingManager.getInstance();
        if (null != hearingImpairedSmartFontSettingManager) {
            // An unreadable font size falls back to 10, and an unreadable line spacing to 0.
            fontSize = AndroidUtil.getFloatValue(hearingImpairedSmartFontSettingManager.getFontSize(), 10);
            fontColor = hearingImpairedSmartFontSettingManager.getFontColorID();
            fontBGColor = hearingImpairedSmartFontSettingManager.getFontBGColorID();
            fontLineSpacing = AndroidUtil.getFloatValue(hearingImpairedSmartFontSettingManager.getFontLineSpacing(), 0);

            String smartFontPosition = hearingImpairedSmartFontSettingManager.getFontPosition();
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

    /**
     * Also removes a queued show request, so captions do not reappear after a stop.
     */
    private void hideSmartCC() {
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
     * Stops the current stream before the new channel is known to play. The last frame is kept
     * only when the new channel will show a picture, and a 39102 TRS message is queued two seconds
     * ahead.
     */
    private void earlyStopPlayer(AVDvbService dvbService, boolean isByKey) {
        boolean blockImg = false;
        if (dvbService != null) {
            dvbService.getName();
            AVProgram pgm = ScrambleUtil.getCurrentProgramInfo(dvbService.getSid());
            // The block image is needed when a key change fails the rating check, when the target
            // is an audio channel, or when a channel without rights allows no preview.
            blockImg = ((isByKey) && !checkRating(dvbService, pgm));
            if (!blockImg) {
                if (dvbService.getChannelType() == AUDIO_CHANNEL) {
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

            // Keep-last-frame is cleared only when something is actually playing and the target
            // will be blocked.
            if (isPlaying() && blockImg) {
                mPlayer.setKeepLastFrame(false);
            }
        }

        if (mPlayer != null) {
            mPlayer.earlyStopMedia();
        }

        mIncreasePreviewCountHandler.removeMessages(0);
        mNeedToIncreasePreviewCount = false;
        SSMTRSJoinLeaveInput joinLeaveInput = new SSMTRSJoinLeaveInput();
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
     * Early stop runs only when the current player is live with sub type "LIVE"; its result tells
     * playMedia to skip the immediate TRS message.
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

    /**
     * Replaces any pending check with one message; the first argument goes into arg1 and is sent
     * to Payment as the service id.
     */
    private void checkPromotionPage(int delaySec, long delayMillis) {
        cancelToCheckPromotionPage();

        Message msg = mCheckPromotionPageHandler.obtainMessage();
        msg.arg1 = delaySec;
        mCheckPromotionPageHandler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Cancels both the queued message and any check Payment already started.
     */
    private void cancelToCheckPromotionPage() {
        mCheckPromotionPageHandler.removeCallbacksAndMessages(null);
        Payment.INSTANCE.cancelcheckNoLicenseChannel();
    }

    public interface AudioChannelListener {
        void onListUpdate(Integer totalCount, int index);
    }
}
