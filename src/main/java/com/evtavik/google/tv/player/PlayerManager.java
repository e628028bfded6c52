package com.evtavik.google.tv.player;

import android.content.BroadcastReceiver;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.ui.BaseMainView;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.notice.B_Notice;
import java.util.ArrayList;

/**
 * Top-level coordinator for the main and picture-in-picture players. It receives key events as a
 * KeyEventObservable observer and reports media type changes through OnPlayerTypeChangeListener.
 * Only one instance is kept, in mPlayerManager.
 */
public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "PlayerManager";

    /**
     * Minimum gap between two accepted PIP key presses, measured against mLastProcessPIPKeyTime.
     * It is final but not static, so each instance sets it in its constructor.
     */
    public final long PROCESS_PIP_KEY_DELAY;
    /**
     * Minimum gap between two accepted back key presses, measured against mLastProcessBackKeyTime.
     */
    private final long PROCESS_BACK_KEY_DELAY;
    /**
     * Minimum gap between two PIP switches, measured against mLastPipSwitchTime.
     */
    public final long SWITCH_PIP_DELAY;

    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000. It is held in an int, which fits well
     * within range.
     */
    private static final int DELAY_TIME_SEND_MENU_NAVI_EG = 5 * 60 * 1000;

    /**
     * Handler message id used with mMenuNaviEgHandler. It must stay distinct from any other
     * message id posted to the same handler, or removing one message would cancel the other.
     */
    private static final int MSG_ID_SEND_MENU_NAVI_V2_EG = 1244;

    /**
     * Kind of content currently playing. It is passed to
     * OnPlayerTypeChangeListener.onPlayerTypeChange and remembered in mPrevMediaType. NONE means
     * nothing is playing.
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
        NONE,
    }

    /**
     * Values sent under EXTRA_KEY_STATE in the state-change broadcast. They are matched by number
     * on the receiving side, so existing values must not be renumbered.
     */
    public static final int EXTRA_KEY_STATE_LIVE = 1;
    public static final int EXTRA_KEY_STATE_VOD = 2;


    public static final int EXTRA_KEY_STATE_OAP = 3;

    public static final int EXTRA_KEY_STATE_MULTIVIEW = 4;

    public static final int EXTRA_KEY_STATE_APP = 5;

    public static final int EXTRA_KEY_STATE_SLEEP = 6;

    public static final int EXTRA_KEY_STATE_HOME_UI = 7;

    /**
     * Intent extra keys. The receiver reads these exact strings, so changing a value breaks the
     * exchange even if the constant name stays the same.
     */
    public static final String EXTRA_KEY_INDEX = "index";
    public static final String EXTRA_KEY_STATE = "STATE";
    public static final String EXTRA_KEY_TYPE = "TYPE";
    public static final String EXTRA_KEY_TYPE_CHANNEL = "CHANNEL";
    public static final String EXTRA_KEY_TYPE_VOD = "VOD";
    public static final String EXTRA_KEY_TYPE_URL = "URL";
    public static final String EXTRA_KEY_TYPE_STORE_MENU = "STOA_MENU";

    public static final String EXTRA_KEY_CHANNEL_NO = "CHANNEL_NO";
    public static final String EXTRA_KEY_CHANNEL_SID = "CHANNEL_SID";
    public static final String EXTRA_KEY_CHANNEL_URI = "CHANNEL_URI";
    public static final String EXTRA_KEY_DURATION = "DURATION";
    public static final String EXTRA_KEY_OFFSET = "OFFSET";
    public static final String EXTRA_KEY_PLAYTIME = "PLAYTIME";

    public static final String EXTRA_KEY_WATERMARK_WIDTH = "WATERMARK_WIDTH";
    public static final String EXTRA_KEY_WATERMARK_HEIGHT = "WATERMARK_HEIGHT";
    public static final String EXTRA_KEY_WATERMARK_X = "WATERMARK_X";
    public static final String EXTRA_KEY_WATERMARK_Y = "WATERMARK_Y";
    public static final String EXTRA_KEY_WATERMARK_PATH = "WATERMARK_PATH";

    public static final String EXTRA_KEY_AD_START = "AD_START";

    public static final String EXTRA_KEY_TRIGGERS = "TRIGGERS";
    public static final String EXTRA_KEY_TARGET_VALUES = "TARGET_VALUES";
    public static final String EXTRA_KEY_TARGET_CH_SID = "TARGET_CH_SID";


    public static final String EXTRA_KEY_WATERMARK = "WATERMARK";


    /**
     * Broadcast actions exchanged with the package named in ANYPOINT_PACKAGE_NAME. Both sides must
     * use identical action strings.
     */
    public static final String INTENT_ACTION_AMG_AD_START = "tv.anypoint.AD_START";
    public static final String INTENT_ACTION_AMG_AD_STOP = "tv.anypoint.AD_STOP";
    public static final String INTENT_ACTION_AMG_AD_TRIGGER_REPORT = "tv.anypoint.AD_TRIGGER_REPORT";
    public static final String INTENT_ACTION_STATE_CHANGE = "tv.anypoint.STATE_CHANGE";
    public static final String INTENT_ACTION_CHANNEL_IN = "tv.anypoint.CHANNEL_IN";
    public static final String INTENT_ACTION_CHANNEL_OUT = "tv.anypoint.CHANNEL_OUT";

    public static final String ANYPOINT_PACKAGE_NAME = "com.evtavik.addradagent";

    /**
     * Resolution codes compared against the value the player reports. Only the 4K and 8K levels
     * are named here.
     */
    public static final int UHD4K_VIDEO_RESOLUTION = 2;
    public static final int UHD8K_VIDEO_RESOLUTION = 3;


    /**
     * Notified when the active player type changes. The info object's type depends on the
     * MediaType, so callers must cast it accordingly.
     */
    public interface OnPlayerTypeChangeListener {
        void onPlayerTypeChange(MediaType type, Object info);
        void onHideAdsView();
    }



       /**
        * Error codes sent with SOS error reports. The gaps in numbering are deliberate: only the
        * codes listed here are used.
        */
       public static final String SOS_ERROR_CODE_E1020 = "E1020";
    public static final String SOS_ERROR_CODE_E1021 = "E1021";
    public static final String SOS_ERROR_CODE_E1022 = "E1022";
    public static final String SOS_ERROR_CODE_E1023 = "E1023";
    public static final String SOS_ERROR_CODE_E1024 = "E1024";
    public static final String SOS_ERROR_CODE_E1029 = "E1029";
    public static final String SOS_ERROR_CODE_E1032 = "E1032";

    public static final String SOS_ERROR_CODE_E2001 = "E2001";
    public static final String SOS_ERROR_CODE_E2002 = "E2002";
    public static final String SOS_ERROR_CODE_E2003 = "E2003";
    public static final String SOS_ERROR_CODE_E2004 = "E2004";
    public static final String SOS_ERROR_CODE_E2005 = "E2005";
    public static final String SOS_ERROR_CODE_E2006 = "E2006";

    public static final String SOS_ERROR_CODE_E2008 = "E2008";
    public static final String SOS_ERROR_CODE_E2009 = "E2009";
    public static final String SOS_ERROR_CODE_E2010 = "E2010";
    public static final String SOS_ERROR_CODE_E2011 = "E2011";
    public static final String SOS_ERROR_CODE_E2012 = "E2012";

    public static final String SOS_ERROR_CODE_E2014 = "E2014";
    public static final String SOS_ERROR_CODE_E2015 = "E2015";
    public static final String SOS_ERROR_CODE_E2016 = "E2016";
    public static final String SOS_ERROR_CODE_E2017 = "E2017";
    public static final String SOS_ERROR_CODE_E2018 = "E2018";
    public static final String SOS_ERROR_CODE_E2019 = "E2019";

    public static final String SOS_ERROR_CODE_E2020 = "E2020";
    public static final String SOS_ERROR_CODE_E2021 = "E2021";
    public static final String SOS_ERROR_CODE_E2022 = "E2022";
    public static final String SOS_ERROR_CODE_E2023 = "E2023";
    public static final String SOS_ERROR_CODE_E2024 = "E2024";

    public static final String SOS_ERROR_TYPE_LIVE = "Live";
    public static final String SOS_ERROR_TYPE_MULTIVIEW_PLAY = "Multiview play";
    public static final String SOS_ERROR_TYPE_AUDIO_CHANNEL = "Audio channel";
    public static final String SOS_ERROR_TYPE_AUDIO_CHANNEL_BOTTOM = "Audio channel bottom";
    public static final String SOS_ERROR_TYPE_PROMOTION_CHANNEL = "Promotion channel";
    public static final String SOS_ERROR_TYPE_VOD_PLAY = "VOD play";
    public static final String SOS_ERROR_TYPE_VOD_PAUSE_ADS = "VOD pause ads";
    public static final String SOS_ERROR_TYPE_LIVE_PLAY = "Live play";
    public static final String SOS_ERROR_TYPE_MINI_EPG_VOICE_SEARCH_RESULT = "Mini EPG/Voice Search result";

    public static final String SOS_ERROR_DESC_TRY_LIVE_TV_PLAY = "Try LiveTV play";



    public static final String SOS_ERROR_DESC_JJIM_RELEASE_FAIL_METV = "JJim release fail MeTV";
    /**
     * Format strings that take two int arguments for the player's what and extra values, each
     * filled through %d.
     */
    public static final String SOS_ERROR_DESC_PLAYER_ON_ERROR = "Player onError what: %d, extra: %d";
    public static final String SOS_ERROR_DESC_PLAYER_ON_INFO = "Player onInfo what: %d, extra: %d";

    public static final String SOS_ERROR_DESC_VOD_URL_IS_NULL = "VOD URL is null";
    public static final String SOS_ERROR_DESC_VOD_URL_IS_NULL_EXCEPTION = "VOD URL is null(exception)";
    public static final String SOS_ERROR_DESC_PAUSE_ADS_PLAY_FAIL = "Pause ads play fail.";
    public static final String SOS_ERROR_DESC_PAUSE_AD_DOWN_CANCEL = "Pause ad down cancel";

    public static final String SOS_ERROR_DESC_AUDIO_CHENNAL_NO_PLAY_LIST = "No Play list";
    public static final String SOS_ERROR_DESC_AUDIO_CHENNAL_NO_GENRE_LIST = "No genre list";

    public static final String SOS_ERROR_DESC_NO_MULTIVIEW_CHANNEL_INFO = "No multiview channel info";

    public static final String SOS_ERROR_DESC_MULTIVIEW_PLAY_URI_IS_NULL = "Multiview play URI is null";
    public static final String SOS_ERROR_DESC_NOT_MULTIVIEW_4_CHANNEL = "Not multiview 4 channel";

    public static final String SOS_ERROR_DESC_OTP_FOR_VOD_PLAY_REQUEST_FAIL_DEVICE = "OTP for VOD play request fail(device error)";
    public static final String SOS_ERROR_DESC_OTP_FOR_VOD_PLAY_REQUEST_FAIL_SERVER = "OTP for VOD play request fail(server error)";
    public static final String SOS_ERROR_DESC_OTP_INFO_REQUEST_ERROR_DEVICE = "OTP info request error(device error)";
    public static final String SOS_ERROR_DESC_OTP_INFO_REQUEST_ERROR_SERVER = "OTP info request error(server error)";
    public static final String SOS_ERROR_DESC_OTP_INFO_REQUEST_ERROR_NULL = "OTP info request error(null)";

    public static final String SOS_ERROR_DESC_REGISTED_RESERVATION_WATCH_INFO_ERROR = "Registed Reservation watch info error";
    public static final String SOS_ERROR_DESC_REGISTED_RESERVATION_WATCH_INFO_CANCEL_ERROR = "Registed Reservation watch info cancel error";

    public static final String SOS_ERROR_DESC_ANOTHER_LINK_SERVICE_TYPE = "Another link service type";

    public static final String SOS_ERROR_DESC_SMI_DOWNLOAD_ERROR = "smi download error";

    /**
     * The single shared instance.
     */
    private static PlayerManager mPlayerManager;

    private final MainActivity mMainActivity;

    /**
     * Media type before the most recent change. It lets the manager tell which player to restore
     * or tear down.
     */
    private MediaType mPrevMediaType;

    public LivePlayer mLivePlayer;
    private VODPlayer mVODPlayer;
    private MultiViewPlayer mMultiViewPlayer;
    private PromotionPlayer mPromotionPlayer;
    private VirtualChannelPlayer mVirtualChannelPlayer;

    private SurfaceView mMainPlayerView;
    private TextureView mMainPlayerCCView;
    private RelativeLayout mLiveLayout;
    private RelativeLayout mMultiViewLayout;
    private ConstraintLayout mVODLayout;
    private RelativeLayout mPromotionLayout;

    private RelativeLayout.LayoutParams mMainPlayerLayoutParams;

    /**
     * Player instances for the full-screen output and the picture-in-picture output. They are kept
     * separate so each can be stopped on its own.
     */
    private BtvMediaPlayer mMainMediaPlayer;

    private BtvMediaPlayer mPIPMediaPlayer;

    private final int mScreenWidth;
    private final int mScreenHeight;

    private BroadcastReceiver mADBroadcastReceiver;
    private PIPManager mPIPManager;
    private PIPLivePlayer mPIPLivePlayer;
    private AVDvbService mChannelInfo;
    private PIPBannerPlayer mPIPBannerPlayer;
    private SignLanguagePlayer mSignLanguagePlayer;

    /**
     * Bit-style status built from the PLAYER_STOPPED_* values. It tracks whether the main and PIP
     * players have stopped or are still waiting, so that stop-all completion is detected only once
     * both are done.
     */
    private int mPlayerStoppedStatus;
    private final int PLAYER_STOPPED_MAIN_STOPPED;
    private final int PLAYER_STOPPED_PIP_STOPPED;
    private final int PLAYER_STOPPED_MAIN_WAITING;
    private final int PLAYER_STOPPED_PIP_WAITING;
    private final int PLAYER_STOPPED_ALL;

    private SurfaceView mPipPlayerView;
    private RelativeLayout mPipNormalLayout;
    private RelativeLayout mPipSignLanguageLayout;
    private View mPIPPlayerBlankView;

    private BtvMediaPlayer.ControlType mCurrentControlType;

    private boolean isCallLiveFromWeb;
    public ArrayList<B_Notice> noticeList;

    /**
     * Time of the last handled back key, used together with PROCESS_BACK_KEY_DELAY to drop
     * repeated presses.
     */
    private long mLastProcessBackKeyTime;
    private boolean mBackMultiView;
    private boolean mBackWebHistory;
    private boolean mChangeExitVirtualChannel;
    private boolean mBackWebAudio;
    private boolean mIsPlayTcommerceVOD;

    /**
     * Time of the last handled PIP key and of the last PIP switch, used to throttle those actions.
     */
    private long mLastProcessPIPKeyTime;
    private long mLastPipSwitchTime;

    private boolean mIsTrailerInSynopsisFull;

    boolean mIsPrepareVodHide;

    /**
     * Flags that are set before a surface exists and read once the surface is created. They decide
     * what to play when the surface becomes ready.
     */
    private boolean mIsAutoPlayInSurfaceCreated;
    private boolean mIsKeepVodChannelInSurfaceCreated;
    private boolean mIsAnotherAppAutoPlayInSurfaceCreated;
    private boolean mIsCheckSameLiveChannel;
    private boolean mIsCallMenuFromAnotherApp;

    private boolean mIsKeyScheduleZemkids;

    private boolean mIsWebMoveForSurfaceCreate;

    private String mNewMenuNaviAlbertControl;
    private String mNewMenuNaviAlbertValue;


    private boolean mIsPrepareLive;
    /**
     * Posts the delayed MSG_ID_SEND_MENU_NAVI_V2_EG message.
     */
    private final Handler mMenuNaviEgHandler;

    private final BtvMediaPlayer.PlayerSurfaceCallback mMainPlayerSurfaceCallback;

    private final BtvMediaPlayer.OnStartedListener mMainOnStartedListener;

    /**
     * Used to deliver stop-all completion after both the main and PIP stopped listeners have
     * fired.
     */
    private Handler mOnStoppedAllHandler;

    private final BtvMediaPlayer.OnStoppedListener mMainOnStoppedListener;

    private final BtvMediaPlayer.PlayerSurfaceCallback mPIPPlayerSurfaceCallback;

    private final BtvMediaPlayer.OnStoppedListener mPIPOnStoppedListener;

    private int mLastState;
    private final OnPlayerTypeChangeListener mOnPlayerTypeChangeListener;
    /**
     * Time of the last channel change, used to space out repeated channel changes.
     */
    private long mLastChangeChannelTime;
    private boolean mMuteMainPlayer;
    private Handler mPlaySignLanguageHandler;
    private boolean mIsAudioStopBundle;


}
