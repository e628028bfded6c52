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
import com.evtavik.google.tv.tonad.TOnAdCheckingAdReceiver;
import com.evtavik.google.tv.tonad.TOnAdPlayHelper;
import com.evtavik.google.tv.tvapp.TvAppManager;

public class LivePlayer extends BasePlayer
{
    private static final String LOGD                       = "LivePlayer";    
    /**
     * Same value as BTV_CHANNEL_SERVICE_ID.
     */
    public static final int DEFAULT_CHANNEL_SERVICE_ID      = 326;

    public static final int VOD_CHANNEL                     = 130;
    public static final int AUDIO_CHANNEL                   = 128;
    public static final int BTV_CHANNEL_SERVICE_ID          = 326;
    /**
     * Negative values cannot collide with real service ids, which are non-negative like the
     * defaults above.
     */
    public static final int APP_CHANNEL                     = -10001;
    public static final int SUBSCRIPTION_CHANNEL            = -10004;
    public static final int DEFAULT_CHANNEL_NO              = 1;

    /**
     * 1 h = 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final long DEFAULT_CHANNEL_TIME           = 1 * 60 * 60 * 1000; // 1 hour
    /**
     * 1 s = 1,000 ms.
     */
    public static final long CHECK_PROMOTION_PAGE_DELAY    = 1 * 1000; // 1 second
    /**
     * 10 min = 10 * 60 * 1000 = 600,000 ms.
     */
    public static final long WATCH_LOG_TIME                 = 10 * 60 *1000; // 10 min

    private ClosedCaptionView mSmartClosedCaptionView       = null;

    public interface ProgramChange {
        void onProgramChange(int service_id);
    }


    /**
     * Session requested for playback, kept apart from mPlayingSession so a pending request can
     * differ from what is currently playing.
     */
    private PlaySession mRequestPlaySession             = null;
    private PlaySession mPlayingSession                 = null;
    /**
     * Starts true: the player counts as stopped until playback begins.
     */
    private boolean mStop                               = true;

    private boolean mAdultAuthCompleted = false;

    private int mLiveBadCount = 0;
    private boolean mPlayingAd = false;

    private int m1002Count = 0;

    private long mLiveStartTime;
    private long mPlayStartTime;

    /**
     * Final field, so it must be assigned in every constructor.
     */
    private final long DELAY_INCREASE_PREVIEW_COUNT;
    private boolean mNeedToIncreasePreviewCount = false;
	private Handler mIncreasePreviewCountHandler;

    // Opens the commerce web view popup for the URL carried in the message
    private final Handler mWebViewHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            LogUtil.debug(LOGD, "WebViewHandler");

            // Only a String payload is accepted; it is used as the call URL. Any other or null obj
            // ends handling.
            if (!(msg.obj instanceof String)) {
                LogUtil.debug(LOGD, "WebViewHandler object is empty");
                return false;
            }

            String webViewCallUrl = (String)msg.obj;

            // The fragment state and UI visibility checks below need MainActivity, so other
            // activities are ignored.
            if (!(mActivity instanceof MainActivity)) {
                LogUtil.debug(LOGD, "WebViewHandler mActivity is not MainActivity");
                return false;
            }

            MainActivity mainActivity = (MainActivity)mActivity;


            final TransitionBundle.eFragmentType fragmentType = UIControlManager.getInstance(mainActivity).getCurrentFragmentType();

            // Returns without opening anything while any of the three T-on agreement popups is
            // current, so the commerce popup cannot replace them.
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

            // Operator precedence: && binds tighter than ||, so a direct commerce launch opens the
            // popup regardless of UI visibility, DSMCC download or the app-down trigger. The other
            // path needs the UI hidden, a DSMCC download flagged and no app-down trigger all at
            // once.
            if (!isUIVisibility && isDSMCCDownLoad && !isShowAppDownTrigger || isDirectCommerceLaunch) {

                // Child viewing limits and scrambled channels block the popup even for a direct
                // launch.
                if (STBGlobal.getInstance().isChildrenSeeLimit() || isScrambled()) {
                    LogUtil.debug(LOGD, "WebViewHandler isChildrenSeeLimit or isScrambled is true");
                    return false;
                }

                // Sign language is closed and all fragments are cleared before the popup is sent,
                // so the popup is shown alone.
                PlayerManager.getInstance(mainActivity).closeSignLanguage();

                sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
                bundle.putString("DATA_STRING_CALL_URL", webViewCallUrl);

                if (isDirectCommerceLaunch) {
                    bundle.putBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", isDirectCommerceLaunch);
                    bundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID", directCommerceMenuId);
                    bundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID", directCommerceEpisodeId);
                    bundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_SEEING_PATH", directCommerceSeeingPath);
                    // The direct launch flags are cleared once consumed so the next message does
                    // not repeat the direct launch. The seeing path is left as it stands.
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
                // Always true here because the enclosing branch already requires arg1 == 100.
                if(msg.arg1 == 100){
                    bundle.putBoolean("DATA_BOOLEAN_REQUEST_TO_TEST", true);
                }
                bundle.putString("DATA_STRING_CALL_URL", webViewCallUrl);
                sendBundle(bundle);
            }

            // Every path returns false, so the message is never marked as consumed by this
            // callback.
            return false;
        }
    });

    private AVProgram       mCurrentProgramInfo;
    private Integer mISQMSH13EventKey;

    private AVDvbService mAudioChannelInfo;
    private AVDvbService mZzimChannelInfo;

    private SSMEnumData.eENTRY_PATH mEntryPath;

    private AVDvbService mPrevChannelInfo = null;

    private boolean mIsMultiplexAudio = false;

    /**
     * -1 means no channel has been recorded yet.
     */
    private int mCurrentChannelServiceId = -1;

    private Handler mPreviewHandler;
    private Handler mISQMSH13EventHandler;
    private OnDsmccListener mDSMCCSignalEventListener;
    private ProgramChange mProgramChange;

    private final Handler mWatchLogHandler;

    public final LivePlayerUIScramble mLIVEPlayerUIControll;

    private final BtvMediaPlayer mPlayer;

    private final PlayerManager.OnPlayerTypeChangeListener mPlayerTypeChangeListener;

    private BtvMediaPlayer.PlayerCallback mPlayerCallback;
    private BtvMediaPlayer.PlayerCallback mAudioPlayerCallback;
    private BtvMediaPlayer.PlayerCallback mVODPlayerCallback;

    private Handler mPromotionStartDelayHandler;
    private Handler mMiniEpgDelayHandler;

    private BtvMediaPlayer.OnCCUpdatedListener mOnCCUpdatedListener;
    private boolean mIsHiddenClosedCaption;

    private Handler mShowSmartCCHandler;

    private final TOnAdPlayHelper mTOnAdPlayHelper;
    private final TOnAdCheckingAdReceiver mTOnAdCheckingAdReceiver;
    /**
     * Final field, so it must be assigned in every constructor.
     */
    private final int TON_AD_VIDEO_ID_NUMBER_RANGE;
    private BtvMediaPlayer.PlayerCallback mTOnAdPlayerCallback;

    private Handler mTimeoutHandler;

    private final Handler mCheckPromotionPageHandler;

    private SSMTRSManager mTRSManager;
    private Handler mTRSDelayHandler;
}
