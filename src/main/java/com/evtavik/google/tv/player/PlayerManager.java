/*
 * Coordinates video playback on the main screen and in the picture-in-picture window for the main
 * activity. PlayerManager is a lazily created singleton. It builds one main BtvMediaPlayer, shared
 * by the promotion, VOD, live, multiview and virtual/app-channel players, and a separate PIP
 * player, then routes each incoming PlayBundle to one of those players by the play type's name.
 * The players report type switches back through a single OnPlayerTypeChangeListener. That listener
 * tears down the old type's key observers and UI, registers the new type's keys, reschedules
 * notice alarms, broadcasts a state code and stores the type in STBGlobal, the shared store that
 * nearly every branch here reads. Separate flows handle surface re-creation (auto-restarting
 * live), muting and unmuting of the main player, sign-language playback, targeted-ad broadcasts
 * and a delayed menu-navigation log.
 */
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
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import com.evtavik.google.tv.ad.HomeAdManager;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.DisplaySize;
import com.evtavik.google.tv.common.util.DisplayUtil;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingFragment;
import com.evtavik.google.tv.fullFragment.wing.live.LiveWingIndicatorManager;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.contextual.ContextualData;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.notice.NoticeController;
import com.evtavik.google.tv.notice.Util;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.vod.VodPlayerPauseScreenManager;
import com.evtavik.google.tv.player.vod.VodPlayerUtils;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import java.util.Iterator;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.controller.BaseController;
import android.os.SystemClock;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.common.bluelight.BluelightManager;
import java.util.List;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.player.vod.VodPlayerSendUtil;
import com.evtavik.google.tv.player.vod.data.CollectionInfo;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.controller.FragmentControl;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.btv.framework.media.core.MediaPlayer;
import com.evtavik.btv.framework.navigator.program.AVProgram;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.popupFragment.setting.HearingImpairedSmartFontSetting.HearingImpairedSmartFontSettingManager;
import android.os.Bundle;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.player.amgad.AmgAdTriggerInfo;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives KeyEventBundle callbacks as a KeyEventObserver. BACK and EXIT are subscribed once in
 * the constructor and stay registered. OK, ZZIM, PIP, OPTION, the colour keys and the D-pad keys
 * are added and removed by onPlayerTypeChange as the current MediaType changes, so onKeyEvent only
 * hears the keys that the current type registered.
 */
public final class PlayerManager extends BaseMainView implements KeyEventObservable.KeyEventObserver {
    private static final String LOGD = "PlayerManager";

    public final long PROCESS_PIP_KEY_DELAY = 1000;
    private final long PROCESS_BACK_KEY_DELAY = 500;
    public final long SWITCH_PIP_DELAY = 3000;

    private static final int DELAY_TIME_SEND_MENU_NAVI_EG = 5 * 60 * 1000;

    /**
     * Message id for mMenuNaviEgHandler. startDelayedEpgMnLog posts it with the channel as obj,
     * and the handler acts only when both the id and an AVDvbService obj match.
     */
    private static final int MSG_ID_SEND_MENU_NAVI_V2_EG = 1244;

    /**
     * Constant names are tested as text elsewhere: name().contains("VOD") matches VOD and the
     * three PROMOTION_VOD_* values, while startsWith("PROMOTION_VOD") matches only the latter.
     * Renaming or adding a constant can therefore change which branches it enters in
     * onPlayerTypeChange, stopVODPlayer, exitPlayingVod and onKeyEvent.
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
     * STATE extra values for the state-change broadcast. setState is called with matching
     * literals: 1 for live, virtual and app channels, 2 for VOD and promotion VOD, 3 for home
     * promotion, 4 for multiview, and 7 when the main player is muted.
     */
    public static final int EXTRA_KEY_STATE_LIVE = 1;
    public static final int EXTRA_KEY_STATE_VOD = 2;


    public static final int EXTRA_KEY_STATE_OAP = 3;

    public static final int EXTRA_KEY_STATE_MULTIVIEW = 4;

    public static final int EXTRA_KEY_STATE_APP = 5;

    public static final int EXTRA_KEY_STATE_SLEEP = 6;

    public static final int EXTRA_KEY_STATE_HOME_UI = 7;

    /**
     * Keys shared with the ad agent. "index" and "STATE" go into outgoing intents from
     * sendTriggerReport and setState. "AD_START" and "TARGET_CH_SID" are read from incoming
     * intents. TRIGGERS, TYPE, OFFSET, DURATION, TARGET_VALUES, PLAYTIME and the WATERMARK_* keys
     * name fields that startAmgAd reads from the AD_START JSON payload.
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
     * mADBroadcastReceiver is registered only for AD_START and AD_STOP. STATE_CHANGE and
     * AD_TRIGGER_REPORT are outgoing actions sent by setState and sendTriggerReport, each
     * addressed with setPackage to ANYPOINT_PACKAGE_NAME.
     */
    public static final String INTENT_ACTION_AMG_AD_START = "tv.anypoint.AD_START";
    public static final String INTENT_ACTION_AMG_AD_STOP = "tv.anypoint.AD_STOP";
    public static final String INTENT_ACTION_AMG_AD_TRIGGER_REPORT = "tv.anypoint.AD_TRIGGER_REPORT";
    public static final String INTENT_ACTION_STATE_CHANGE = "tv.anypoint.STATE_CHANGE";
    public static final String INTENT_ACTION_CHANNEL_IN = "tv.anypoint.CHANNEL_IN";
    public static final String INTENT_ACTION_CHANNEL_OUT = "tv.anypoint.CHANNEL_OUT";

    public static final String ANYPOINT_PACKAGE_NAME = "com.evtavik.addradagent";

    /**
     * These are the AVDvbService.getRes() values that block multiview and PIP starts and make
     * isSignLangOn return false. The checks compare against the literals 2 and 3 rather than these
     * fields, so both have to be edited together.
     */
    public static final int UHD4K_VIDEO_RESOLUTION = 2;
    public static final int UHD8K_VIDEO_RESOLUTION = 3;


    /**
     * Every main-screen player built in initPlayer receives the same mOnPlayerTypeChangeListener.
     * onPlayerTypeChange is therefore the one place where the current MediaType in STBGlobal
     * changes, and where per-type setup and teardown run.
     */
    public interface OnPlayerTypeChangeListener {
        void onPlayerTypeChange(MediaType type, Object info);
        void onHideAdsView();
    }



       /**
        * Error codes for sendSOSLog. The kids-zone path of onReceiveBundle sends E1029, with the
        * Live and Try LiveTV play texts written as literals, when no starting live channel can be
        * found.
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
     * String.format templates that take two int arguments: the what and extra values of a player
     * error or info callback.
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
     * Singleton instance, assigned only in getInstance. isReady reports whether it has been
     * created.
     */
    private static PlayerManager mPlayerManager;

    private final MainActivity mMainActivity;

    /**
     * Type that was current before the last real switch. onPlayerTypeChange writes it only when
     * the new type differs, so repeated notifications of the same type keep the older value.
     */
    private MediaType mPrevMediaType;

    /**
     * Public so other classes can reach the live player directly. Like the other per-type players,
     * it is created in initPlayer and shares mMainMediaPlayer.
     */
    public LivePlayer mLivePlayer;
    private VODPlayer mVODPlayer;
    private MultiViewPlayer mMultiViewPlayer;
    private PromotionPlayer mPromotionPlayer;
    private VirtualChannelPlayer mVirtualChannelPlayer;

    /**
     * Main video surface from the activity layout. Its layout params are what isFullScreen,
     * checkFullSizePlayer and the resize methods read and write.
     */
    private SurfaceView mMainPlayerView;
    private TextureView mMainPlayerCCView;
    private RelativeLayout mLiveLayout;
    private RelativeLayout mMultiViewLayout;
    private ConstraintLayout mVODLayout;
    private RelativeLayout mPromotionLayout;

    /**
     * Last params computed by setFullSizeMainPlayer or resizeMainPlayer. They are kept even when
     * not applied, as in multiview, so that resetMainPlayerSize can put them on the view later.
     */
    private RelativeLayout.LayoutParams mMainPlayerLayoutParams;

    /**
     * One player shared by the promotion, VOD, live, multiview and virtual-channel players.
     * Starting one type plays on the same object that another type was using.
     */
    private BtvMediaPlayer mMainMediaPlayer;

    /**
     * Separate player for the PIP window, handed to PIPManager. waitForStop waits on it together
     * with the main player.
     */
    private BtvMediaPlayer mPIPMediaPlayer;

    /**
     * Screen size in pixels, taken from DisplayUtil at construction. resizeMainPlayer rejects
     * rectangles outside it, and isFullScreen compares the main view against it.
     */
    private final int mScreenWidth;
    private final int mScreenHeight;

    /**
     * Handles the ad agent's AD_START and AD_STOP broadcasts. Any exception thrown inside is
     * caught and discarded, which ends handling of that intent with nothing sent.
     */
    private BroadcastReceiver mADBroadcastReceiver = new BroadcastReceiver() {

		// Both actions are ignored unless the current type is LIVE and the main player reports
		// isPlaying. AD_START also needs no LAN or WAN error and a non-null AD_START extra; that
		// JSON text goes to startAmgAd.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.info("TargetAD", "ad received intent: " + action);
			try {
				STBGlobal instance = STBGlobal.getInstance();
				if (MediaType.LIVE != instance.getCurrentPlayerType()) {
					LogUtil.info("TargetAD", "Player type: " + instance.getCurrentPlayerType().toString());
					return;
				}
				if (!PlayerManager.this.mMainMediaPlayer.isPlaying()) {
					LogUtil.info("TargetAD", "is not playing");
					return;
				}
				if (action.equals("tv.anypoint.AD_START")) {
					if (LANErrorUtil.getInstance().isShowNetworkError()) {
						LogUtil.info("TargetAD", "is network error");
						return;
					}
					if (PlayerManager.this.mMainActivity.isShowWANError()) {
						LogUtil.info("TargetAD", "is WAN error");
						return;
					}
					String adStart = intent.getStringExtra("AD_START");
					if (adStart == null) {
						LogUtil.info("TargetAD", "AD_START is empty");
						return;
					}
					LogUtil.info("TargetAD", "AD_START: " + adStart);
					PlayerManager.this.startAmgAd(adStart);
				} else if (action.equals("tv.anypoint.AD_STOP")) {
					int targetSid = intent.getIntExtra("TARGET_CH_SID", 0);
					LogUtil.info("TargetAD", "TARGET_CH_SID: " + targetSid);
					AVDvbService currentChannelInfo = instance.getCurrentChannelInfo();
					if (currentChannelInfo.getSid() != targetSid) {
						LogUtil.info("TargetAD", "channel service ID: " + currentChannelInfo.getSid());
						return;
					}
					int sid = currentChannelInfo.getSid();
					// When mLivePlayer.isPlayingAd() is true, the ad is ended by re-requesting the
					// same sid as a LIVE play that skips the rating check, keeps the GUI and
					// retries. Otherwise a LIVE_AD bundle carrying the stop flag is sent instead.
					if (PlayerManager.this.mLivePlayer.isPlayingAd()) {
						PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						bundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(sid));
						bundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
						bundle.putBoolean("DATA_BOOLEAN_LIVE_SKIP_RATING_CHECK", true);
						bundle.putBoolean("DATA_BOOLEAN_RETRY_TO_PLAY_LIVE", true);
						PlayerManager.this.mMainActivity.processBundle(bundle);
					} else {
						PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE_AD);
						bundle.putBoolean("DATA_BOOLEAN_LIVE_AD_STOP", true);
						PlayerManager.this.mMainActivity.processBundle(bundle);
					}
				}
			} catch (Exception e) {
			}
		}
	};
    /**
     * PIP-related collaborators created in initPlayer. PIPManager wraps the PIP media player and
     * views, PIPLivePlayer shows a second live channel, PIPBannerPlayer can run full screen and is
     * closed by BACK and EXIT, and SignLanguagePlayer handles the sign-language layer.
     */
    private PIPManager mPIPManager;
    private PIPLivePlayer mPIPLivePlayer;
    private AVDvbService mChannelInfo;
    private PIPBannerPlayer mPIPBannerPlayer;
    private SignLanguagePlayer mSignLanguagePlayer;

    /**
     * Bit set collected from the main and PIP OnStoppedListener callbacks while waitForStop runs.
     * Every update synchronizes on mOnStoppedAllHandler.
     */
    private int mPlayerStoppedStatus;
    private final int PLAYER_STOPPED_MAIN_STOPPED = 0x01;
    private final int PLAYER_STOPPED_PIP_STOPPED = 0x02;
    private final int PLAYER_STOPPED_MAIN_WAITING = 0x04;
    private final int PLAYER_STOPPED_PIP_WAITING = 0x08;
    /**
     * All four bits: 0x1 main stopped + 0x2 PIP stopped + 0x4 main waiting + 0x8 PIP waiting =
     * 0xF. When the set reaches this value it is reset to 0 and mOnStoppedAllHandler gets an empty
     * message, so one full collection triggers one onStoppedAll.
     */
    private final int PLAYER_STOPPED_ALL = 0xF;

    private SurfaceView mPipPlayerView;
    private RelativeLayout mPipNormalLayout;
    private RelativeLayout mPipSignLanguageLayout;
    private View mPIPPlayerBlankView;

    /**
     * Last control sent to the main player. VOD play requests, resume and seekMedia reset it to
     * PLAY, and mMainOnStartedListener passes it when it mutes the VOD player.
     */
    private BtvMediaPlayer.ControlType mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;

    /**
     * Set through callLiveFromWeb. While true, an unmute during LIVE does not start a new live
     * request, and that unmute clears the flag again. onPlayerTypeChange also clears it on every
     * switch.
     */
    private boolean isCallLiveFromWeb = false;
    public ArrayList<B_Notice> noticeList = null;

    /**
     * Wall-clock time of the last handled BACK key, used for the 500 ms debounce in onKeyEvent.
     */
    private long mLastProcessBackKeyTime = 0;
    /**
     * Rewritten from DATA_BOOLEAN_FROM_MULTI_VIEW on every PlayBundle that reaches
     * onReceiveBundle, so it stays true only if the latest play request carried that flag. BACK in
     * LIVE or VOD then reopens multiview instead of its usual action.
     */
    private boolean mBackMultiView = false;
    /**
     * When true, BACK returns to the web view (and from multiview also restarts live) instead of
     * the normal back action. It is set for multiview entries that keep web history, and cleared
     * when BACK uses it, on mute, and when leaving LIVE or MULTIVIEW.
     */
    private boolean mBackWebHistory = false;
    /**
     * Chooses between the CHANGE_VIRTUAL_VOD_CHANNEL and EXIT_VIRTUAL_VOD_CHANNEL refresh
     * messages. They are sent when a LIVE switch leaves a VOD-type channel for a different sid.
     */
    private boolean mChangeExitVirtualChannel = false;
    private boolean mBackWebAudio = false;
    private boolean mIsPlayTcommerceVOD = false;

    /**
     * Time of the last accepted PIP key on System.currentTimeMillis; the PIP branch ignores
     * presses within 1000 ms of it.
     */
    private long mLastProcessPIPKeyTime = 0;
    /**
     * SystemClock.elapsedRealtime of the last main/PIP channel swap. The OPTION/NEXT/BLUE branch
     * drops swaps within 3000 ms of it.
     */
    private long mLastPipSwitchTime = 0;

    private boolean mIsTrailerInSynopsisFull = false;

    /**
     * Set from outside via setPrepareVod and cleared by onPlayerTypeChange on every type switch.
     * setMuteMainPlayer does not auto-start live while it is set.
     */
    boolean mIsPrepareVodHide = false;

    /**
     * One-shot skip for the next main surfaceCreated. When false, that callback sets it back to
     * true and returns without auto-playing live.
     */
    private boolean mIsAutoPlayInSurfaceCreated = true;
    /**
     * Can only be set while the main surface is invalid. When true, the next surfaceCreated keeps
     * the current VOD-type channel instead of moving to the previous channel; that callback clears
     * it whichever branch runs.
     */
    private boolean mIsKeepVodChannelInSurfaceCreated = false;
    /**
     * Second one-shot skip for surfaceCreated. resetPlayerSurfaceView arms it, and it is honoured
     * only when STBConfig.OS12 is false.
     */
    private boolean mIsAnotherAppAutoPlayInSurfaceCreated = true;
    /**
     * Read through getCheckSameLiveChannel. surfaceCreated sets it to true before sending its live
     * request.
     */
    private boolean mIsCheckSameLiveChannel = true;
    /**
     * Set by checkPreVodChannel when the current channel is a VOD-type channel. The next
     * surfaceCreated that returns to the previous channel shows the live GUI and clears it.
     */
    private boolean mIsCallMenuFromAnotherApp = false;

    /**
     * Set by checkSurfaceCreatedLive when UIControlManager reports a destroyed surface. The next
     * surfaceCreated treats full-screen UI as hidden, so live auto-starts, and then clears the
     * flag.
     */
    private boolean mIsKeyScheduleZemkids = false;

    /**
     * Stored only while the surface is invalid. When true, a surfaceCreated that returns to the
     * previous channel shows the live GUI; the next surfaceCreated clears it.
     */
    private boolean mIsWebMoveForSurfaceCreate = false;

    /**
     * Action-body values captured by startDelayedEpgMnLog and read only when the delayed message
     * fires. Each new call replaces them after cancelling any pending message.
     */
    private String mNewMenuNaviAlbertControl = null;
    private String mNewMenuNaviAlbertValue = null;


    /**
     * Live-request-in-progress flag from setPrepareLive, cleared on every type switch. While set,
     * the unmute paths of setMuteMainPlayer do not issue another live request.
     */
    private boolean mIsPrepareLive = false;
    /**
     * The callback returns false, so Handler.handleMessage also runs afterwards; this Handler does
     * not override it.
     */
    private final Handler mMenuNaviEgHandler = new Handler(message -> {
		if (message.what == MSG_ID_SEND_MENU_NAVI_V2_EG && message.obj instanceof AVDvbService) {
			LogUtil.debug("PlayerManager", "MSG_ID_SEND_MENU_NAVI_V2_EG");
			sendNewMenuNavi((AVDvbService) message.obj, mNewMenuNaviAlbertControl, mNewMenuNaviAlbertValue);
		}
		return false;
	});

    /**
     * Decides whether and how live playback restarts when the main video surface is created, and
     * stops a running VOD when the surface is destroyed.
     */
    private final BtvMediaPlayer.PlayerSurfaceCallback mMainPlayerSurfaceCallback = new BtvMediaPlayer.PlayerSurfaceCallback() {

		// Each early return leaves playback as it is. The conditions are: sleep, boot not
		// completed, an app channel (its fragment is cleared instead), either one-shot skip flag,
		// a pending purchase request (which is cleared), or full-screen UI on a non-VOD-type
		// channel. Otherwise a LIVE bundle goes out with a 500 ms start delay.
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			boolean sleep = STBAPIManager.getInstance().isSleep();
			boolean sleepCall = STBGlobal.getInstance().isSleepCall();
			if (!sleep && !sleepCall) {
				// Nothing auto-plays until boot completes. The skip flags are not consumed on this
				// path, so they still apply to the next surface creation.
				if (!STBGlobal.getInstance().isBootCompleted()) {
					LogUtil.debug("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() isBootCompleted is false");
					return;
				}
				if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.APP_CHANNEL) {
					CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
					bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
					PlayerManager.this.mMainActivity.processBundle(bundle);
					return;
				}
				LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() mIsAutoPlayInSurfaceCreated : "
						+ PlayerManager.this.mIsAutoPlayInSurfaceCreated
						+ ", mIsAnotherAppAutoPlayInSurfaceCreated : "
						+ PlayerManager.this.mIsAnotherAppAutoPlayInSurfaceCreated);
				// A consumed skip flag returns before the purchase flag is checked, so one surface
				// event clears at most one of these flags.
				if (!PlayerManager.this.mIsAutoPlayInSurfaceCreated) {
					PlayerManager.this.mIsAutoPlayInSurfaceCreated = true;
					LogUtil.debug("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() live playing already has exist");
					return;
				}
				if (!STBConfig.OS12 && !PlayerManager.this.mIsAnotherAppAutoPlayInSurfaceCreated) {
					PlayerManager.this.mIsAnotherAppAutoPlayInSurfaceCreated = true;
					LogUtil.debug("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() another app flag > live playing");
					return;
				}
				// Consumes the purchase-request flag, so the surface created after a purchase flow
				// does not restart live.
				if (STBGlobal.getInstance().isRequestPurchase()) {
					STBGlobal.getInstance().setRequestPurchase(false);
					return;
				}
				// Starts from whether UI is showing, then treats several overlays as not blocking:
				// a visible HomeFragment whose last web menu is LIVE_SCHEDULE or LIGHT_HOME, a
				// visible LiveWingFragment, any visible fragment that is not full UI, or the kids
				// key-schedule flag. Example: a visible half-screen popup gives uiVisibility
				// false, so live restarts behind it.
				boolean uiVisibility = UIControlManager.getInstance(PlayerManager.this.mMainActivity).isUIVisibility();
				boolean active = PlayerManager.this.mMainActivity.isActive();
				AVDvbService currentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
				// VOD-type channels continue even with full-screen UI showing, because the branch
				// below may move playback back to the previous channel.
				boolean isCurVodChannel = currentChannelInfo != null && currentChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL;
				if (uiVisibility) {
					BaseFragment currentFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity).getCurrentFragment();
					if (currentFragment instanceof HomeFragment) {
						if (!currentFragment.isFragmentHidden()) {
							String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();
							if (!TextUtils.isEmpty(lastWebMenu)
									&& (lastWebMenu.equals("LIVE_SCHEDULE") || lastWebMenu.equals("LIGHT_HOME"))) {
								uiVisibility = false;
							}
						}
					} else if (currentFragment instanceof LiveWingFragment) {
						if (!currentFragment.isFragmentHidden()) {
							uiVisibility = false;
						}
					} else if (currentFragment != null && !currentFragment.isFullUi() && !currentFragment.isFragmentHidden()) {
						uiVisibility = false;
					}
					if (uiVisibility && PlayerManager.this.mIsKeyScheduleZemkids) {
						uiVisibility = false;
					}
					LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated keySchedule: "
							+ PlayerManager.this.mIsKeyScheduleZemkids);
				}
				LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() isActive : " + active
						+ ", isCurVodChannel : " + isCurVodChannel + ", uiVisibility : " + uiVisibility);
				// With full-screen UI over a normal channel, live stays stopped. The kids
				// key-schedule flag is still consumed so it applies only once.
				if (!isCurVodChannel && uiVisibility) {
					LogUtil.info("PlayerManager", "mMainPlayerSurfaceCallback.surfaceCreated() uiVisibility and isVodChannel");
					if (PlayerManager.this.mIsKeyScheduleZemkids) {
						PlayerManager.this.mIsKeyScheduleZemkids = false;
					}
					return;
				}
				if (PlayerManager.this.mIsKeyScheduleZemkids) {
					PlayerManager.this.mIsKeyScheduleZemkids = false;
				}
				// Set before the bundle is sent, so the live player sees the same-channel check
				// enabled for this restart.
				PlayerManager.this.setCheckSameLiveChannel(true);
				PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
				AVDvbService prevChannelInfo;
				boolean isPrevChannelStart;
				// leaving a VOD channel (type 130) goes back to the previous channel
				if (!PlayerManager.this.mIsKeepVodChannelInSurfaceCreated && currentChannelInfo != null
						&& currentChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL
						&& (prevChannelInfo = PlayerManager.this.getPrevChannelInfo()) != null) {
					// A menu call from another app shows the live GUI and consumes that flag.
					if (PlayerManager.this.mIsCallMenuFromAnotherApp) {
						LogUtil.info("PlayerManager", "surfaceCreated isCallMenuFromAnotherApp");
						bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
						PlayerManager.this.mIsCallMenuFromAnotherApp = false;
					} else {
						String lastWebMenu = STBGlobal.getInstance().getLastWebMenu();
						boolean existFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity)
								.isExistFragment(TransitionBundle.eFragmentType.KIDS_EXIT_POPOUP);
						LogUtil.info("PlayerManager", "surfaceCreated  " + lastWebMenu + " | " + existFragment + " | "
								+ PlayerManager.this.mIsWebMoveForSurfaceCreate);
						// The GUI is shown (HIDE_GUI false) when the last web menu is not
						// VIRTUAL_VOD_CHANNEL and either home is hidden or the menu is neither
						// IDLE nor SYNOPSIS; otherwise the key is left unset. Example: home
						// visible with menu SYNOPSIS leaves it unset, while home hidden with menu
						// SYNOPSIS shows the GUI.
						if (!PlayerManager.this.mIsWebMoveForSurfaceCreate && !existFragment) {
							if (!"VIRTUAL_VOD_CHANNEL".equals(lastWebMenu) && (!STBGlobal.getInstance().isHomeVisible()
									|| !"IDLE".equals(lastWebMenu) && !"SYNOPSIS".equals(lastWebMenu))) {
								bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
							}
						} else {
							// A pending web move or a kids exit popup shows the GUI.
							bundle.putBoolean("DATA_BOOLEAN_LIVE_HIDE_GUI", false);
						}
					}
					// Moves to getPrevChannelInfo's channel, including its fallbacks, and marks
					// the request with the boot-start promotion flag.
					bundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(prevChannelInfo.getSid()));
					bundle.putBoolean("DATA_BOOLEAN_BOOT_START_PROMOTION_CHANNEL", true);
					isPrevChannelStart = true;
				} else {
					isPrevChannelStart = false;
				}
				// Both surface flags are one-shot and are cleared whichever branch ran.
				PlayerManager.this.mIsWebMoveForSurfaceCreate = false;
				PlayerManager.this.mIsKeepVodChannelInSurfaceCreated = false;
				// LIVE_START is true only when no previous-channel move was chosen, so the current
				// channel is simply restarted; the 500 start delay applies either way.
				bundle.putBoolean("DATA_BOOLEAN_LIVE_START", !isPrevChannelStart);
				bundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
				bundle.putInteger("DATA_INTEGER_DELAY_START", 500);
				PlayerManager.this.sendBundle(bundle);
			}
		}

		// When the activity is inactive, the web volume state is turned off and UIControlManager
		// is told about the destroyed surface. A VOD player that exists is always stopped with
		// stopExit, after its synopsis call is cleared.
		@Override
		public void surfaceDestroyed() {
			boolean active = PlayerManager.this.mMainActivity.isActive();
			LogUtil.info("PlayerManager", "surfaceDestroyed() isActive : " + active);
			if (!active) {
				UIControlManager.getInstance(PlayerManager.this.mMainActivity).setWebVolumeState("Off");
				UIControlManager.getInstance(PlayerManager.this.mMainActivity).onSurfaceDestroyed();
			}
			if (PlayerManager.this.mVODPlayer != null) {
				PlayerManager.this.mVODPlayer.setCallSynopsis(false);
				PlayerManager.this.mVODPlayer.stopExit();
			}
		}
	};

    /**
     * Runs when the main player starts. If the main player is meant to be muted, the new playback
     * is stopped or muted according to the current type; otherwise multiview is unmuted or full
     * volume is restored.
     */
    private final BtvMediaPlayer.OnStartedListener mMainOnStartedListener = new BtvMediaPlayer.OnStartedListener() {

		@Override
		public void onStarted() {
			if (PlayerManager.this.mMuteMainPlayer) {
				MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
				if (currentPlayerType != null) {
					switch (currentPlayerType) {
						case LIVE:
							// With sub play type STOA_VOD on LIVE, the VOD player is muted in
							// place instead of the play being stopped.
							if ("STOA_VOD".equals(STBGlobal.getInstance().getSubPlayType())) {
								PlayerManager.this.mVODPlayer.setMute(true, PlayerManager.this.getCurrentControlType());
								break;
							}
							// Muted live and virtual playback is stopped with a STOP_REQUEST,
							// which passes back through onReceiveBundle.
							PlayerManager.this.sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST));
							break;
						case VIRTUAL_CHANNEL:
							PlayerManager.this.sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_REQUEST));
							break;
						case MULTIVIEW:
							PlayerManager.this.mMultiViewPlayer.setMute(true);
							break;
						case VOD:
							// A promotion VOD paused for the ending synopsis is only muted, and
							// only while a visible G2_WEB fragment is current. Other VOD playback
							// gets volume 1.0 and is then stopped with onStopEvent.
							if (PlayType.PROMOTION == STBGlobal.getInstance().getCurrentVodPlayerType()
									&& STBGlobal.getInstance().getEndingSynopsisPause()) {
								BaseFragment currentFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity).getCurrentFragment();
								if (currentFragment != null
										&& currentFragment.getFragmentType() == TransitionBundle.eFragmentType.G2_WEB
										&& !currentFragment.isFragmentHidden()) {
									PlayerManager.this.mVODPlayer.setMute(true, PlayerManager.this.getCurrentControlType());
								}
								break;
							}
							PlayerManager.this.mMainMediaPlayer.setVolume(1.0F);
							if (PlayerManager.this.mVODPlayer != null) {
								PlayerManager.this.mVODPlayer.onStopEvent();
							}
							break;
						case PROMOTION_VOD_START:
						case PROMOTION_VOD_MID:
						case PROMOTION_VOD_END:
							if (PlayerManager.this.mVODPlayer != null) {
								PlayerManager.this.mVODPlayer.onStopEvent();
							}
							break;
						default:
							break;
					}
				}
			} else {
				MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
				// A null current type skips the multiview case and goes on to the volume check.
				if (currentPlayerType == MediaType.MULTIVIEW) {
					PlayerManager.this.mMultiViewPlayer.setMute(false);
					return;
				}
				boolean speaking = TtsManager.getInstance().isSpeaking();
				// Volume goes back to 1.0 only when it was lowered and TTS is not speaking, so a
				// volume lowered during speech stays lowered until speaking ends.
				if (PlayerManager.this.mMainMediaPlayer.getLastVolume() < 1.0F && !speaking) {
					PlayerManager.this.mMainMediaPlayer.setVolume(1.0F);
				}
			}
		}
	};

    /**
     * Also the lock for mPlayerStoppedStatus. Built with the no-argument Handler constructor, so
     * it delivers on the looper of the thread that constructs PlayerManager, where it runs
     * onStoppedAll.
     */
    private Handler mOnStoppedAllHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			PlayerManager.this.onStoppedAll();
			super.handleMessage(message);
		}
	};

    private final BtvMediaPlayer.OnStoppedListener mMainOnStoppedListener = new BtvMediaPlayer.OnStoppedListener() {

		// Adds the main-stopped bit 0x1, the same value waitForStop sets directly when the main
		// player was not playing.
		@Override
		public void onStopped() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_MAIN_STOPPED;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop main onStopped");
			}
		}

		// Adds the main-waiting bit 0x4. Only this callback sets it, so the all-stopped signal
		// needs it even if the main player was idle.
		@Override
		public void onWaiting() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_MAIN_WAITING;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop main onWaiting");
			}
		}
	};

    private final BtvMediaPlayer.PlayerSurfaceCallback mPIPPlayerSurfaceCallback = new BtvMediaPlayer.PlayerSurfaceCallback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if ( STBAPIManager.getInstance().isSleep() ) {
			}
		}

		@Override
		public void surfaceDestroyed() {
		}

	};

    /**
     * PIP counterpart of mMainOnStoppedListener, using bits 0x2 and 0x8. waitForStop also calls
     * its onStopped directly when the PIP player is idle.
     */
    private final BtvMediaPlayer.OnStoppedListener mPIPOnStoppedListener = new BtvMediaPlayer.OnStoppedListener() {

		@Override
		public void onStopped() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_PIP_STOPPED;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop PIP onStopped");
			}
		}

		@Override
		public void onWaiting() {
			synchronized (PlayerManager.this.mOnStoppedAllHandler) {
				PlayerManager.this.mPlayerStoppedStatus |= PLAYER_STOPPED_PIP_WAITING;
				if (PLAYER_STOPPED_ALL == PlayerManager.this.mPlayerStoppedStatus) {
					PlayerManager.this.mPlayerStoppedStatus = 0;
					PlayerManager.this.mOnStoppedAllHandler.sendEmptyMessage(0);
				}
				LogUtil.info("PlayerManager", "waitForStop PIP onWaiting");
			}
		}
	};

    /**
     * Last STATE sent to the ad agent. -1 means none has been sent yet, and setState skips values
     * equal to it.
     */
    private int mLastState = -1;
    private final OnPlayerTypeChangeListener mOnPlayerTypeChangeListener = new OnPlayerTypeChangeListener() {

		// Runs when a per-type player starts a new MediaType. It remembers the previous type and
		// clears the prepare flags, then tears down the old type and releases notice alarms for
		// the old service. It then sets up keys and the contextual start for the new type, stores
		// the type in STBGlobal, sets alarms for the new service and hides notices.
		@Override
		public void onPlayerTypeChange(MediaType type, Object o) {
			STBGlobal instance = STBGlobal.getInstance();
			MediaType currentPlayerType = instance.getCurrentPlayerType();
			String subPlayType = STBGlobal.getInstance().getSubPlayType();
			LogUtil.info("PlayerManager", "onPlayerTypeChange() called. mediaType : " + type + " currentType : " + currentPlayerType);
			// A null current type counts as NONE for the teardown comparisons below.
			MediaType prevType = currentPlayerType == null ? MediaType.NONE : currentPlayerType;
			if (type != null) {
				if (prevType != type) {
					PlayerManager.this.mPrevMediaType = prevType;
				}
				// Every call, even for the same type, ends both prepare states and resets the
				// current VOD player type to ETC. The previous VOD player type is kept only when
				// the new type is VOD.
				PlayerManager.this.setPrepareLive(false);
				PlayerManager.this.setPrepareVod(false);
				if (type != MediaType.VOD) {
					instance.setPrevVodPlayerType(PlayType.ETC);
				}
				instance.setCurrentVodPlayerType(PlayType.ETC);
				instance.setChannelPromotionPage(false);
				// Leaving the VOD family (VOD or any PROMOTION_VOD) for a non-VOD type does three
				// things: it exits fast-channel mode unless a password popup exists, clears the
				// web episode id, and clears the synopsis flag.
				if (prevType.name().contains("VOD") && !type.name().contains("VOD")) {
					boolean existFragment = UIControlManager.getInstance(PlayerManager.this.mMainActivity)
							.isExistFragment(TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH);
					if (FastChannelManager.Companion.isFastChannel() && !existFragment) {
						FastChannelManager.Companion.getInstance().exitFastChannel();
					}
					VodPlayerUtils.getInstance().setFromWebEpisodeId(null);
					VodPlayerUtils.getInstance().setCallSynopsis(false);
				}
				// A LIVE to LIVE notification while a T_COM_VOD sub play is active stops that
				// commerce VOD without starting live.
				if (prevType == MediaType.LIVE && type == MediaType.LIVE && "T_COM_VOD".equals(subPlayType)) {
					PlayerManager.this.stopMediaTcommerceNoLive();
				}
				// Teardown runs for at most one old type, chosen by the first matching branch.
				// Leaving LIVE removes all twelve live key observers, resets promotion, flags an
				// audio-channel stop when needed and ends contextual live. It also stops the live
				// player, removes the app-channel fragment and clears both back-key flags.
				if (prevType.equals(MediaType.LIVE) && !type.equals(MediaType.LIVE)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PREV_REWIND, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.RED, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_LEFT, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_RIGHT, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
					if (PlayerManager.this.mLivePlayer != null) {
						PlayerManager.this.mLivePlayer.resetPromotionHandler();
					}
					AVDvbService liveChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
					if (liveChannelInfo != null && liveChannelInfo.getChannelType() == LivePlayer.AUDIO_CHANNEL) {
						PlayerManager.this.setStopAudioBundle(true);
					}
					// The player fragment is kept only for LIVE to VOD with sub play type
					// VOD_VIRTUAL on a virtual VOD channel; every other exit from LIVE resets it.
					if (!MediaType.VOD.equals(type) || !"VOD_VIRTUAL".equals(subPlayType)
							|| !STBGlobal.getInstance().isVirtualVodChannel()) {
						PlayerManager.this.mLivePlayer.resetPlayerFragment();
					}
					Contextual.sendStatus(new ContextualData.CtLive("end", liveChannelInfo, true));
					PlayerManager.this.mLivePlayer.onStopEvent();
					CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.REMOVE_PLAYER_FRAGMENT);
					bundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
					PlayerManager.this.sendBundle(bundle);
					PlayerManager.this.resetBackKeyWebHistory();
					PlayerManager.this.resetChangeExitVirtualChannel();
				} else if (prevType.equals(MediaType.VOD) && !type.equals(MediaType.VOD)) {
					VodPlayerPauseScreenManager.getInstance().closeVodPauseScreen(false);
					VODContentInfo currentVODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
					if (currentVODContentInfo != null && PlayType.PROMOTION != currentVODContentInfo.playType) {
						Contextual.sendStatus(new ContextualData.CtVod("end", currentVODContentInfo));
					}
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					// Mirror of the LIVE rule: the fragment survives only VOD to LIVE with
					// VOD_VIRTUAL on a virtual VOD channel.
					if (!MediaType.LIVE.equals(type) || !"VOD_VIRTUAL".equals(subPlayType)
							|| !STBGlobal.getInstance().isVirtualVodChannel()) {
						PlayerManager.this.mLivePlayer.resetPlayerFragment();
					}
					if (!type.name().startsWith("PROMOTION_VOD")) {
						PlayerManager.this.mVODPlayer.onStopEvent();
						if (!type.name().startsWith("MULTIVIEW")) {
							instance.setEpisodeResolutionID(null);
							instance.setSeriesID(null);
							instance.setEpisodeID(null);
						}
					}
				} else if (prevType.name().contains("PROMOTION_VOD") && !type.name().contains("PROMOTION_VOD")) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					Contextual.sendStatus(new ContextualData.CtAdv("end"));
					PlayerManager.this.mVODPlayer.onStopPromotion();
					instance.setEpisodeResolutionID(null);
					instance.setSeriesID(null);
					instance.setEpisodeID(null);
				} else if (prevType.equals(MediaType.PROMOTION_HOME) && !type.equals(MediaType.PROMOTION_HOME)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
					Contextual.sendStatus(new ContextualData.CtOap("end"));
					PlayerManager.this.mPromotionPlayer.onStopEvent();
				} else if (prevType.equals(MediaType.MULTIVIEW) && !type.equals(MediaType.MULTIVIEW)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
					PlayerManager.this.waitForStop();
					PlayerManager.this.mMultiViewPlayer.onStopEvent();
					PlayerManager.this.resetBackKeyWebHistory();
				} else if (prevType.equals(MediaType.VIRTUAL_CHANNEL) && !type.equals(MediaType.VIRTUAL_CHANNEL)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					PlayerManager.this.mVirtualChannelPlayer.onStopEvent();
				} else if (prevType.equals(MediaType.APP_CHANNEL) && !type.equals(MediaType.APP_CHANNEL)) {
					KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
					PlayerManager.this.mVirtualChannelPlayer.onStopEvent();
				}
				// Entering PROMOTION_HOME from any other type notifies HomeAdManager; repeated
				// PROMOTION_HOME notifications do not.
				if (!prevType.equals(MediaType.PROMOTION_HOME) && type.equals(MediaType.PROMOTION_HOME)) {
					HomeAdManager.getInstance().onEntryHomePromotion();
				}
			}
			// Layouts are switched only while the main view is full screen, so a resized main view
			// keeps its current layouts. The live-wing indicator is hidden for every non-LIVE type
			// on that path.
			if (PlayerManager.this.isFullScreen()) {
				if (type != MediaType.LIVE) {
					LiveWingIndicatorManager.getInstance(PlayerManager.this.mMainActivity).hideLiveWingIndicator();
				}
				PlayerManager.this.setPlayerLayout(type);
			}
			PlayerManager.this.noticeList = NoticeController.getInstance().getNoticeList();
			Context applicationContext = instance.getApplicationContext();
			AVDvbService currentChannelInfo = instance.getCurrentChannelInfo();
			// Service id used to match notices. For LIVE it is the current channel's sid, which is
			// still the old channel because the update comes later in this method. VOD maps to
			// 10000, PROMOTION_HOME to 10001, and anything else to -1. Example: switching live
			// from sid 100 to 200 releases alarms tied to 100 here and sets those tied to 200
			// below.
			int releaseServiceId;
			if (MediaType.LIVE == type) {
				if (currentChannelInfo != null) {
					releaseServiceId = currentChannelInfo.getSid();
				} else {
					releaseServiceId = -1;
				}
			} else if (MediaType.VOD == type) {
				releaseServiceId = 10000;
			} else if (MediaType.PROMOTION_HOME == type) {
				releaseServiceId = 10001;
			} else {
				releaseServiceId = -1;
			}
			try {
				// The loop stops early when NoticeController's stop flag is set, and clears that
				// flag. A parse failure on any id also ends the loop through the catch, leaving
				// later notices untouched.
				Iterator<B_Notice> iterator = PlayerManager.this.noticeList.iterator();
				while (iterator.hasNext()) {
					if (NoticeController.getInstance().isStopFlag()) {
						NoticeController.getInstance().setStopFlag(false);
						break;
					}
					B_Notice notice = iterator.next();
					// ServiceID starts with a sign character followed by '|'-separated ids.
					// Example: "+10000|10002" gives ["10000", "10002"]; with '+', the listed ids
					// are the services the notice applies to.
					String[] serviceIds = notice.ServiceID.substring(1).split("[|]");
					if (notice.ServiceID.contains("+")) {
						for (String serviceId : serviceIds) {
							int parseInt = Integer.parseInt(serviceId);
							// A listed 10002 matches any LIVE switch regardless of channel; other
							// ids must equal the computed service id. Example: "+10000" during a
							// switch to VOD releases the alarm.
							if (parseInt == 10002 && type == MediaType.LIVE) {
								LogUtil.debug("PlayerManager", "releaseAlarm from player temp.ServiceID: " + notice.ServiceID
										+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
								Util.getInstance().releaseAlarm(applicationContext, notice);
							} else if (parseInt == releaseServiceId) {
								LogUtil.debug("PlayerManager", "releaseAlarm from player temp.ServiceID: " + notice.ServiceID
										+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
								Util.getInstance().releaseAlarm(applicationContext, notice);
							}
						}
					} else if (notice.ServiceID.contains("-")) {
						// "-" lists the services the notice excludes
						boolean notListed = true;
						for (String serviceId : serviceIds) {
							if (Integer.parseInt(serviceId) == releaseServiceId) {
								notListed = false;
								break;
							}
						}
						// Example: for "-10000|10001", entering LIVE on sid 100 finds 100
						// unlisted, so the alarm is released; entering VOD (10000) finds it listed
						// and keeps the alarm.
						if (notListed) {
							LogUtil.debug("PlayerManager", "releaseAlarm from player temp.ServiceID: " + notice.ServiceID
									+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
							Util.getInstance().releaseAlarm(applicationContext, notice);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.debug("PlayerManager", "releaseAlarm exception: " + e.toString());
			}
			// LIVE setup. When a channel object is passed, it becomes the current and RCU channel;
			// leaving a VOD-type channel for a different sid first asks the web to refresh. The
			// contextual start flag is true when the previous type was not LIVE.
			if (type.equals(MediaType.LIVE)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				if (o instanceof AVDvbService) {
					AVDvbService service = (AVDvbService) o;
					if (STBGlobal.getInstance().getCurrentChannelInfo() != null) {
						AVDvbService lastChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
						if (lastChannelInfo.getSid() != service.getSid() && lastChannelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
							SendInterfaceManager.getInstance().sendRefreshWebScreen(PlayerManager.this.mChangeExitVirtualChannel
									? "CHANGE_VIRTUAL_VOD_CHANNEL" : "EXIT_VIRTUAL_VOD_CHANNEL");
						}
					}
					instance.setCurrentChannelInfo(service);
					instance.setSendRCUChannelInfo(service);
					if (!MediaType.LIVE.equals(prevType)) {
						Contextual.sendStatus(new ContextualData.CtLive("start", service, true));
					} else {
						Contextual.sendStatus(new ContextualData.CtLive("start", service, false));
					}
				}
				// State and key observers mirror the teardown above: each type registers the keys
				// its branches in onKeyEvent handle, with a single-down, down or up action per
				// key.
				PlayerManager.this.setState(1);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_REWIND, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.RED, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_RIGHT, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_LEFT, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
			} else if (type.equals(MediaType.VOD)) {
				// VOD reports state 2 and sends a contextual start for non-promotion content.
				// Unlike the other branches here, it does not call setCleanAvPlayType.
				PlayerManager.this.setState(2);
				if (o instanceof VODContentInfo) {
					VODContentInfo info = (VODContentInfo) o;
					if (PlayType.PROMOTION != info.playType) {
						Contextual.sendStatus(new ContextualData.CtVod("start", info));
					}
				}
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.STAR, PlayerManager.this);
			} else if (type.name().contains("PROMOTION_VOD")) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(2);
				Contextual.sendStatus(new ContextualData.CtAdv("start"));
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OK, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_UP, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.DPAD_DOWN, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
			} else if (type.equals(MediaType.PROMOTION_HOME)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(3);
				Contextual.sendStatus(new ContextualData.CtOap("start"));
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PIP, PlayerManager.this);
			} else if (type.equals(MediaType.MULTIVIEW)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(4);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OPTION, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BLUE, PlayerManager.this);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.NEXT_FORWARD, PlayerManager.this);
			} else if (type.equals(MediaType.VIRTUAL_CHANNEL)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(1);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
			} else if (type.equals(MediaType.APP_CHANNEL)) {
				STBGlobal.getInstance().setCleanAvPlayType(type);
				PlayerManager.this.setState(1);
				KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, PlayerManager.this);
			}
			// The type is stored only after teardown and setup, so everything above still sees the
			// previous type through STBGlobal.
			instance.setCurrentPlayerType(type);
			// The sub play type is kept only for VOD and LIVE; any other type resets it to ETC.
			if (type != MediaType.VOD && type != MediaType.LIVE) {
				instance.setSubPlayType("ETC");
			}
			// Read again after the LIVE branch may have stored a new channel, so the alarm pass
			// uses the new sid.
			AVDvbService updatedChannelInfo = instance.getCurrentChannelInfo();
			PlayerManager.this.noticeList = NoticeController.getInstance().getNoticeList();
			PlayerManager.this.callLiveFromWeb(false);
			int alarmServiceId;
			if (MediaType.LIVE == type) {
				alarmServiceId = updatedChannelInfo != null ? updatedChannelInfo.getSid() : -1;
				// Entering LIVE clears the barker app-channel flag unless the clear-block flag is
				// set.
				if (!instance.getClearBlockIsAppChannel()) {
					instance.setAppChannelForBarker(false);
				}
			} else if (MediaType.VOD == type) {
				alarmServiceId = 10000;
			} else if (MediaType.PROMOTION_HOME == type) {
				alarmServiceId = 10001;
			} else {
				alarmServiceId = -1;
			}
			// Second pass with the same matching rules, except that only notices whose Notice_Type
			// is 3 get setAlarm.
			try {
				Iterator<B_Notice> iterator = PlayerManager.this.noticeList.iterator();
				while (iterator.hasNext()) {
					if (NoticeController.getInstance().isStopFlag()) {
						NoticeController.getInstance().setStopFlag(false);
						break;
					}
					B_Notice notice = iterator.next();
					String[] serviceIds = notice.ServiceID.substring(1).split("[|]");
					if (notice.ServiceID.contains("+")) {
						for (String serviceId : serviceIds) {
							int parseInt = Integer.parseInt(serviceId);
							if (parseInt == 10002 && type == MediaType.LIVE) {
								if (notice.Notice_Type == 3) {
									LogUtil.debug("PlayerManager", "setAlarm from notice temp.ServiceID: " + notice.ServiceID
											+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
									Util.getInstance().setAlarm(applicationContext, notice);
								}
							} else if (parseInt == alarmServiceId && notice.Notice_Type == 3) {
								LogUtil.debug("PlayerManager", "setAlarm from notice temp.ServiceID: " + notice.ServiceID
										+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
								Util.getInstance().setAlarm(applicationContext, notice);
							}
						}
					} else if (notice.ServiceID.contains("-")) {
						// "-" lists the services the notice excludes
						boolean notListed = true;
						for (String serviceId : serviceIds) {
							if (Integer.parseInt(serviceId) == alarmServiceId) {
								notListed = false;
								break;
							}
						}
						if (notListed && notice.Notice_Type == 3) {
							LogUtil.debug("PlayerManager", "setAlarm from notice temp.ServiceID: " + notice.ServiceID
									+ "temp.Stime: " + notice.Stime + "temp.Etime: " + notice.Etime);
							Util.getInstance().setAlarm(applicationContext, notice);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.debug("PlayerManager", "setAlarm exceptiop : " + e.toString());
			}
			// Visible notices are hidden after every type notification.
			if (PlayerManager.this.mMainActivity != null) {
				PlayerManager.this.mMainActivity.hideNotice();
			}
		}

		// Hides the ad views on both the VOD and the promotion players.
		@Override
		public void onHideAdsView() {
			PlayerManager.this.mVODPlayer.hideAdsView();
			PlayerManager.this.mPromotionPlayer.hideAdsView();
		}
	};
    /**
     * elapsedRealtime of the last PIP channel step, used for changePipChannel's 150 ms window.
     */
    private long mLastChangeChannelTime = 0;
    /**
     * Whether the main player should be silent. mMainOnStartedListener reads it each time playback
     * starts, and setMuteMainPlayer acts on its changes.
     */
    private boolean mMuteMainPlayer = false;
    /**
     * Delayed message from openSignLanguage. When it fires, the conditions are checked again
     * (still LIVE, channel supports sign language, setting "1") because they may have changed
     * during the delay.
     */
    private Handler mPlaySignLanguageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			AVDvbService currentChannelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
			if (MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType() && currentChannelInfo != null
					&& PlayerManager.isSignLangOn(currentChannelInfo)
					&& "1".equals(STBAPIManager.getInstance().getSignLanguage())) {
				PlayerManager.this.playSignLanguage();
			}
		}
	};
    /**
     * Defaults to true. onPlayerTypeChange sets it to true when leaving LIVE on an audio channel,
     * and IsStopAudioBunle exposes it.
     */
    private boolean mIsAudioStopBundle = true;;

	/**
	 * initLayout must find the views before initPlayer hands them to the players. The ad receiver
	 * is registered last, once mMainMediaPlayer and mLivePlayer exist for its callbacks.
	 */
	private PlayerManager(MainActivity mainActivity) {
		super(mainActivity);
		this.mMainActivity = mainActivity;
		// BACK and EXIT stay registered for the manager's whole life; other keys follow the
		// current type.
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
		KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.EXIT, this);
		DisplaySize displaySize = DisplayUtil.getDisplaySize(mainActivity);
		mScreenWidth = displaySize.getWidth();
		mScreenHeight = displaySize.getHeight();
		noticeList = new ArrayList<>();
		initLayout();
		initPlayer(mainActivity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("tv.anypoint.AD_START");
		filter.addAction("tv.anypoint.AD_STOP");
		// Registered as exported, but with STBGlobal.PERMISSION_SEND_HOME_BROADCAST required of
		// the sender.
		this.mMainActivity.registerReceiver(mADBroadcastReceiver, filter, STBGlobal.PERMISSION_SEND_HOME_BROADCAST, null, Context.RECEIVER_EXPORTED);
	}

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their
	 * argument.
	 */
	public static PlayerManager getInstance(MainActivity mainActivity) {
		if (mPlayerManager == null) {
			mPlayerManager = new PlayerManager(mainActivity);
		}

		return mPlayerManager;
	}

	public static boolean isReady() {
		return mPlayerManager != null;
	}

	/**
	 * Entry point for play requests. Only PlayBundles of type PLAY_CONTENT are handled. The branch
	 * is chosen in this order: by name prefix PROMOTION, VOD, LIVE or MULTIVIEW, then by exact
	 * VIRTUAL_CHANNEL, APP_CHANNEL, STOP_REQUEST, RESET_REQUEST, PIP_LIVE, STOP_PIP_LIVE, STOP_PIP
	 * or WIFI_VOD_STOP. Any new play type whose name starts with one of the prefixes goes to that
	 * prefix's player.
	 */
	@Override
	public void onReceiveBundle(final BaseBundle bundle) {
		if (bundle == null || !(bundle instanceof PlayBundle)) {
			return;
		}

		BaseBundle.eBundleType bundleType = bundle.getBundleType();
		if (bundleType == null || BaseBundle.eBundleType.PLAY_CONTENT != bundleType) {
			return;
		}

		PlayBundle playBundle = (PlayBundle) bundle;
		PlayBundle.ePlayType playType = playBundle.getPlayType();

		if (playType == null) {
			return;
		}

		LogUtil.debug("PlayerManager", "Play Request [" + playType.name() + "]");

		// 재생 요청 Type에 대해 Plyer를 구성 한다.

		// from multi view
		mBackMultiView = playBundle.getBoolean("DATA_BOOLEAN_FROM_MULTI_VIEW", false);

		//Global Key를 간소화 하기 위해
		//메소드 단위로 구분 할 수 있도록 한다.
		final STBGlobal stbGlobal = STBGlobal.getInstance();
		// The indicator is hidden for every request except PIP_LIVE, which hides it itself after
		// the PIP player starts.
		final LiveWingIndicatorManager liveWingIndicatorManager = LiveWingIndicatorManager.getInstance(mMainActivity);

		// PIP Live 요청이 아니면 표시중인 Live Wing Indicator 를 감춘다.
		if (playType != PlayBundle.ePlayType.PIP_LIVE && liveWingIndicatorManager.isShowing()) {
			liveWingIndicatorManager.hideLiveWingIndicator();
		}

        // Promotion requests reset DSMCC and commerce state and close the PIP live window before
        // the promotion player runs.
        if (playType.name().startsWith("PROMOTION")) {
            //DSMCC 설정 등 이전 재생 상태를 초기화한다.
            stbGlobal.initializeDSMCCSetting();
            stbGlobal.setIsDSMCCFirstFlag(false);
            stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearPIPLive();
            //Ending Synopsis 일시정지 상태를 해제한다.
            stbGlobal.setEndingSynopsisPause(false);
            mPromotionPlayer.onPlayBundle(playBundle);
        } else if (playType.name().startsWith("VOD")) {
			if (MediaType.MULTIVIEW == stbGlobal.getCurrentPlayerType() && playType.name().startsWith("VOD_CHILD")) {
				//VOD 멀티 뷰 이동 후 VOD를 멀티뷰 하위에 호출하기 위한 프로세스.
				stbGlobal.setEndingSynopsisPause(false);
                mMultiViewPlayer.onPlayBundle(playBundle);
			} else {
				// Every VOD request outside the multiview child case resets the control type to
				// PLAY before the VOD player gets the bundle.
				mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;
				this.mVODPlayer.onPlayBundle(playBundle);
			}
        } else if (playType.name().startsWith("LIVE")) {	//Live 채널 시청
			// A plain LIVE request that is not from another app closes a full-screen PIP banner.
			// LIVE_TCOMMERCE_BACK only runs the commerce back handling and returns.
			if (playType == PlayBundle.ePlayType.LIVE
					&& !bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
				clearPIPBanner();
			}
			if (playType == PlayBundle.ePlayType.LIVE_TCOMMERCE_BACK) {
				processTcommerceBackKey();
				return;
			}

			//DSMCC 설정 등 이전 재생 상태를 초기화한다.
            stbGlobal.initializeDSMCCSetting();
			stbGlobal.setShowStoa(false);

			//다른채널을 이동할때 OC/STOA 광고 전송 여부를 리셋한다.
			if (!bundle.getBoolean("DATA_BOOLEAN_PLAY_LIVE_FROM_STOA", false)) {
				// Example: current ch 11 / sid 100 with a request carrying sid 100 but no number
				// (-1) keeps the restart state because the sid matches, while ch 12 / sid 200
				// resets it. When the current type is not LIVE it is always reset, and
				// PLAY_LIVE_FROM_STOA requests skip this step.
				if (stbGlobal.getCurrentPlayerType() == MediaType.LIVE) {
					AVDvbService channel = stbGlobal.getCurrentChannelInfo();
					int newSid = AndroidUtil.getIntValue(bundle.getString("DATA_STRING_SERVICE_ID"), -1);
					int newChannelNumber = AndroidUtil.getIntValue(bundle.getString("DATA_STRING_CHANNEL_NUMBER"), -1);

					if (channel == null || (channel.getCh() != newChannelNumber && channel.getSid() != newSid)) {
						//현재채널이 null 이거나 아니면 채널번호와 SID가 모두 다를경우 commerce 교차컨텍을 진행한다
						stbGlobal.initializeRestartCommerce();
					}
				} else {
					stbGlobal.initializeRestartCommerce();
				}
			}

            // Live 방송 재생 전 요청에 대해 Locking 채널까지 이동되었을 시에 대한 예외를 검출한다.
            boolean isLiveHomePlayBundle = bundle.getBoolean("DATA_BOOLEAN_LIVE_HOME_PLAY", false);
            boolean isLiveGoogleSearch = playBundle.getBoolean("DATA_BOOLEAN_LIVE_GOOGLE_SEARCH", false);

            if (isLiveHomePlayBundle || isLiveGoogleSearch || playType == PlayBundle.ePlayType.LIVE_CONFIRM) {
                // 홈 Live 재생, Google 검색 재생, 확인된 요청은 KeyLock 팝업없이 바로 이동

			} else {
				// needShowVodKeyLockPopup decides whether this move must pass the VOD key lock.
				// The target is resolved first, so an unknown channel fails before any prompt.
				if (PlayBarConst.INSTANCE.needShowVodKeyLockPopup()) {
					TVSManager tvsManager = TVSManager.getInstance();

					String channelNo = playBundle.getString("DATA_STRING_CHANNEL_NUMBER");
					// With neither number nor sid, the fallbacks run in order: the current
					// channel, then LivePlayer.DEFAULT_CHANNEL_SERVICE_ID, then the first list
					// entry. The chosen channel is written into the bundle as its sid; if none
					// exists, the request is dropped without a message.
					if (channelNo == null) {
						String sidString = playBundle.getString("DATA_STRING_SERVICE_ID");
						if (sidString == null) {
							AVDvbService channel = stbGlobal.getCurrentChannelInfo();
							if (channel == null) {
								// 기본 Live 채널 Service ID
								channel = tvsManager.getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
								if (channel == null) {
									ArrayList<AVDvbService> channelInfoList = tvsManager.getChannelInfoList();
									if (channelInfoList != null && channelInfoList.size() > 0) {
										channel = channelInfoList.get(0);
									}
									if (channel == null) {
										return;
									}
								}
							}
							playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(channel.getSid()));
						} else {
							//LIVE_START인 경우, 상태값을 LIVE로 설정해야 하므로, Key Lock 체크 루틴에 들어가지 않도록 한다.
							if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
								// An unknown sid shows the no-channel popup with -1 and ends the
								// request. A known one is written back from the looked-up channel.
								int sid = AndroidUtil.getIntValue(sidString, -1);
								AVDvbService channel = tvsManager.getChannelInfoByServiceId(sid);
								if (channel == null) {
									//It is not target of Live Play
									LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(-1);
									return;
								}
								playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(channel.getSid()));
							}
						}
					} else {
						//LIVE_START인 경우, 상태값을 LIVE로 설정해야 하므로, Key Lock 체크 루틴에 들어가지 않도록 한다.
						if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
							// An unknown channel number shows the no-channel popup with that
							// number; a parse failure gives -1.
							int ch = AndroidUtil.getIntValue(channelNo, -1);
							AVDvbService channel = tvsManager.getChannelInfo(ch);
							if (channel == null) {
								//It is not target of Live Play
								LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(ch);
								return;
							}
						}
					}

					// The request is held until the lock prompt finishes, then re-sent as
					// LIVE_CONFIRM, which skips this whole check on its second pass.
					PlayBarConst.INSTANCE.checkVodKeyLock(PlayBarConst.VodLockKeys.CHANNEL, () -> { // Done or Cancel
						((PlayBundle) bundle).setPlayType(PlayBundle.ePlayType.LIVE_CONFIRM);
						sendBundle(bundle);
					});
					return; // VodKeyLock 조건 해당
				}
			}

			//키즈존 모드일 때 적용.
            final KidszoneManager kidszoneManager = KidszoneManager.getInstance();
            // In kids-zone mode the target is resolved again. A start request with no channel
            // found at all ends with an SOS log.
            if (kidszoneManager.getKidszone() && !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
                TVSManager tvsManager = TVSManager.getInstance();
                AVDvbService channel;
                if (playBundle.getBoolean("DATA_BOOLEAN_LIVE_START", false)) {
					channel = stbGlobal.getCurrentChannelInfo();
					if (channel == null) {
						// 기본 Live 채널 Service ID
						channel = tvsManager.getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
						if (channel == null) {
							ArrayList<AVDvbService> mChannelList = tvsManager.getChannelInfoList();
							if (mChannelList != null && mChannelList.size() > 0) {
								channel = mChannelList.get(0);
							}
							if (channel == null) {
								// LiveTV 초기채널을 조회하지 못한 경우
								sendSOSLog("E1029", "Live", "Try LiveTV play");
								return;
							}
						}
					}
                } else {
                    // The channel number takes priority; a sid is tried only when the number is
                    // absent or unknown. A sid found only in the full channel list shows the
                    // no-channel popup with that channel's number.
                    String channelNo = playBundle.getString("DATA_STRING_CHANNEL_NUMBER");
                    if (channelNo != null) {
                        int ch = AndroidUtil.getIntValue(channelNo, -1);
                        channel = tvsManager.getChannelInfo(ch);
                    } else {
                    	channel = null;
					}

                    if (channel == null) {
                        String sidString = playBundle.getString("DATA_STRING_SERVICE_ID");
                        if (sidString != null) {
                            int sid = AndroidUtil.getIntValue(sidString, -1);
                            channel = tvsManager.getChannelInfoByServiceId(Integer.valueOf(sidString));

							if (channel == null) {
								channel = tvsManager.getChannelInfoOfAllListByserviceId(sid);
								if (channel != null) {
									LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(channel.getCh());
									return;
								}
							}
                        }
                    }

                    // Still unresolved: the popup is also told whether the kids zone is currently
                    // playing.
                    if (channel == null) {
						boolean isNewKidsZone = KidszoneManager.getInstance().getKidszonePlaying();
						LiveTvChannelManager.getInstance(mMainActivity).showNoExistPopup(AndroidUtil.getIntValue(channelNo, -1), isNewKidsZone);
						return;
                    }
                }

                // Unless the request came from another app, two cases close every PIP and hand the
                // request to processExitKidszone: leaving kids-zone playback, or tuning a non-kids
                // channel. The request is first marked SKIP_KIDS_CHECK, so this branch does not
                // repeat if it returns here.
                if (!bundle.getBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", false)) {
                    if (!kidszoneManager.getKidszonePlaying() || !kidszoneManager.isKidsChannel(channel.getSid())) {
                        clearAllPIP();
						playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
						KidszoneManager.getInstance().processExitKidszone(playBundle);
						return;
					}
				}
            }

			final UIControlManager uiControlManager = UIControlManager.getInstance(mMainActivity);
            final BaseFragment baseFragment = uiControlManager.getG2WebFragment();

			if (baseFragment != null && baseFragment instanceof HomeFragment) {
				final HomeFragment fragment = (HomeFragment) baseFragment;
				if (fragment != null && fragment.getCurrentPipId() != 0) {
					//Home 의 PIP 이 재생중이면 LIVE 채널로 이동하기전 재생 종료를 기다린다.
					waitForStop();
				}
			}

			//Ending Synopsis 이후 Live 방송을 보거나 여타의 행위에 따른 수행
            //Ending Synopsis 는 종료 되도록 설정 한다.
            stbGlobal.setEndingSynopsisPause(false);
            // Ending-synopsis pause is cleared for every live request that gets this far.
            mLivePlayer.onPlayBundle(playBundle);
        } else if (playType.name().startsWith("MULTIVIEW")) {
			// Multiview in kids-zone mode first goes through processExitKidszone, marked
			// SKIP_KIDS_CHECK.
			if (KidszoneManager.getInstance().getKidszone()
					&& !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
				playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
				KidszoneManager.getInstance().processExitKidszone(playBundle);
				return;
			}

			//현재 Player Type 별로 멀티뷰 허용 여부를 확인한다.
            MediaType mMediaType = stbGlobal.getCurrentPlayerType();
            if (mMediaType != null) {
                //Player Type별로 예외케이스적용
                switch (mMediaType) {

                    case LIVE:
						if (isPlayingSignLanguage() && "SPLIT".equals(STBAPIManager.getInstance().getSignLanguageType())) {
							AndroidUtil.showToast(mMainActivity, R.string.sign_language_split_mode_block);
							return;
						}
						AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
						if (currentChannel != null && !mMuteMainPlayer) {
							int res = currentChannel.getRes();
							// 해상도 값이 2, 3 인 채널에서는 멀티뷰를 막는다.
							if (res == 2 || res == 3) {
								AndroidUtil.showToast(mMainActivity, R.string.multiview_block);
								return;
							}
						}
						break;

                    case VOD:
                        SynopsisInfo curSynopsisInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
                        if (curSynopsisInfo != null && ("30".equalsIgnoreCase(curSynopsisInfo.quality) || "35".equalsIgnoreCase(curSynopsisInfo.quality))) {
                            //화질 값이 30, 35 인 VOD 는 멀티뷰를 막는다.
                            AndroidUtil.showToast(mMainActivity, R.string.multiview_block);
                            return;
                        }
                        break;
                    case PROMOTION_HOME:
                    case PROMOTION_VOD_START:
                    case PROMOTION_VOD_MID:
                    case PROMOTION_VOD_END:
                    case VIRTUAL_CHANNEL:
                    case APP_CHANNEL:
                    case MULTIVIEW:
                    case NONE:
                        break;
                    default:
                        AndroidUtil.showToast(mMainActivity, R.string.multiview_block);
                        return;
                }
			}

			// Before multiview: DSMCC and commerce are reset, every PIP and sign language are
			// closed, keep-last-frame is released, then waitForStop runs so both players have
			// reported their stops when the multiview player starts.
			stbGlobal.initializeDSMCCSetting();
			stbGlobal.setIsDSMCCFirstFlag(false);
			stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearAllPIP();

			closeSignLanguage();

			// 멀티뷰 시작 전 Keep Last Frame 을 해제한다.
            setKeepLastFrame(false);

            waitForStop();
			stbGlobal.setEndingSynopsisPause(false);


            mMultiViewPlayer.onPlayBundle(playBundle);

			// change child view
			if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.MULTIVIEW) {
				// The web-history flag is updated only when the multiview player actually made
				// MULTIVIEW the current type.
				if (playBundle.getBoolean("DATA_BOOLEAN_KEEP_WEB_HISTORY", false)) {
					setBackKeyWebHistory();
				} else {
					resetBackKeyWebHistory();
				}
			}


        } else if (playType == PlayBundle.ePlayType.VIRTUAL_CHANNEL) {
            //가상 채널 재생 요청을 처리한다.
            stbGlobal.initializeDSMCCSetting();
            // Virtual channels close PIP and sign language before the kids check, so both are
            // closed even when the request is diverted to processExitKidszone.
            stbGlobal.setIsDSMCCFirstFlag(false);
            stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearAllPIP();
			closeSignLanguage();
			if (KidszoneManager.getInstance().getKidszone()
					&& !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
				playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
				KidszoneManager.getInstance().processExitKidszone(playBundle);
				return;
			}

			stbGlobal.setEndingSynopsisPause(false);
            mVirtualChannelPlayer.onPlayBundle(playBundle);

        } else if (playType == PlayBundle.ePlayType.APP_CHANNEL) {
			//APP 채널 재생 요청을 처리한다.
			stbGlobal.initializeDSMCCSetting();
			stbGlobal.setIsDSMCCFirstFlag(false);
			stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();

			final KidszoneManager kidszoneManager = KidszoneManager.getInstance();
			// Unlike VIRTUAL_CHANNEL, PIP and sign language are closed here only on the kids-exit
			// path; a normal app-channel start leaves them as they are.
			if (kidszoneManager.getKidszone()
					&& !playBundle.getBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", false)) {
				clearAllPIP();
				closeSignLanguage();
				playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
				KidszoneManager.getInstance().processExitKidszone(playBundle);
				return;
			}

			stbGlobal.setEndingSynopsisPause(false);
			mVirtualChannelPlayer.onPlayBundle(playBundle);
        } else if (playType == PlayBundle.ePlayType.STOP_REQUEST) {
			// A stop flagged STOP_LIVE_FROM_STOA keeps the DSMCC first flag and the commerce
			// restart state. DSMCC settings, setShowStoa, PIP and sign language are reset for
			// every stop.
			if (!bundle.getBoolean("DATA_BOOLEAN_STOP_LIVE_FROM_STOA", false)) {
				stbGlobal.setIsDSMCCFirstFlag(false);
				stbGlobal.initializeRestartCommerce();
			}
            stbGlobal.initializeDSMCCSetting();
            stbGlobal.setShowStoa(false);
            clearAllPIP();
			closeSignLanguage();
            MediaType mType = stbGlobal.getCurrentPlayerType();
            if (mType != null) {
                switch (mType) {
                    case PROMOTION_HOME:
                        mPromotionPlayer.onStopEvent();
                        break;
                    case LIVE:
                        // The key defaults to true, which gives a full onStopEvent.
                        // setMuteMainPlayer sends false, so live stops with stopEvent(false).
                        if (!bundle.getBoolean("DATA_BOOLEAN_STOP_LIVE_AND_CLEAR_LIVE_UI", true)) {
                            mLivePlayer.stopEvent(false);
                        } else {
                            mLivePlayer.onStopEvent();
                        }
                        break;
                    case PROMOTION_VOD_START:
                    case PROMOTION_VOD_MID:
                    case PROMOTION_VOD_END:
                        mVODPlayer.onStopPromotion();
                        break;
                    case MULTIVIEW:
                        mMultiViewPlayer.onStopEvent();
                        break;
                    case VIRTUAL_CHANNEL:
                        mVirtualChannelPlayer.onStopEvent();
                        break;
					case APP_CHANNEL:
						mVirtualChannelPlayer.onStopEvent();
						break;
					// VOD and NONE land here, so a stop with nothing playing still reaches
					// mVODPlayer.onStopEvent; a null current type stops nothing.
					default:
                        mVODPlayer.onStopEvent();
                        break;
                }
            }
        } else if (playType == PlayBundle.ePlayType.RESET_REQUEST) {
            //Player가 초기화되거나 재설정이 되는 경우를 위해 Reset Play Request를 받아
            //Player를 종료하도록 한다.
            stbGlobal.initializeDSMCCSetting();
            stbGlobal.setIsDSMCCFirstFlag(false);
            stbGlobal.setShowStoa(false);
			stbGlobal.initializeRestartCommerce();
			clearAllPIP();
			closeSignLanguage();

            // Same per-type dispatch as STOP_REQUEST but with resetEvent, followed by hiding all
            // four layouts.
            MediaType mType = stbGlobal.getCurrentPlayerType();
            if (mType != null) {
                if (mType == MediaType.PROMOTION_HOME) {
                    mPromotionPlayer.resetEvent();
                } else if (mType == MediaType.LIVE) {
                    mLivePlayer.resetEvent();
                } else if (mType == MediaType.PROMOTION_VOD_START || mType == MediaType.PROMOTION_VOD_MID || mType == MediaType.PROMOTION_VOD_END) {
                    mVODPlayer.resetEvent();
                } else if (mType == MediaType.MULTIVIEW) {
                    mMultiViewPlayer.resetEvent();
                } else if (mType == MediaType.VIRTUAL_CHANNEL) {
                    mVirtualChannelPlayer.resetEvent();
				} else if (mType == MediaType.APP_CHANNEL) {
					mVirtualChannelPlayer.resetEvent();
				} else {
                    mVODPlayer.resetEvent();
                }
            }
            setPlayerLayout(MediaType.NONE);

        } else if (playType == PlayBundle.ePlayType.PIP_LIVE) {

			// Each failed gate returns and leaves any running PIP window alone. The exceptions are
			// the audio-channel swap and the same-channel check, which send STOP_PIP_LIVE first.
			// The gates run in order from the scramble check down to sign language.
			final MediaType pipMediaType = stbGlobal.getCurrentPlayerType();
			if (pipMediaType == null) {
				return;
			}

			if (isRatingScrambled()) {
				// 스크램블 채널이면서, 채널 바꿈(Swap) 요청이 아닐 경우에만 토스트를 띄운다.

				if (!bundle.getBoolean("DATA_BOOLEAN_SWAP_CHANNEL", false)) {
					AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_scramble_channel_when_starting_pip);
				}
				return;
			}

			BaseFragment fragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
			boolean bJavascriptLive = (fragment != null && !fragment.isFragmentHidden());//HomeFragment가 foreground 인 상태

			// 키즈존 메뉴가 표시중이면 PIP 를 막는다.
			if (KidszoneManager.getInstance().getKidszone() && bJavascriptLive == true) {
				AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_kids_menu);
				return;
			}

			// 가상채널 VOD 재생 중에는 PIP 를 막는다.
			if ("VOD_VIRTUAL".equals(STBGlobal.getInstance().getSubPlayType())) {
				AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_virtual_channel);
				return;
			}

			if (pipMediaType.name().startsWith("LIVE")) {
				//라이브 방송만 PIP 를 지원한다.

				AVDvbService currentService = STBGlobal.getInstance().getCurrentChannelInfo();

				if (currentService == null) {
					return;
				}

				AVDvbService newService;

				// The target comes from a channel number when one is given, otherwise from a sid.
				// A negative or unparsable number yields no target, and the request is dropped
				// without a toast.
				String channelNumber = bundle.getString("DATA_STRING_CHANNEL_NUMBER");
				if (channelNumber != null) {
					//Channel No 로 이동 하는 PIP
					int channelNo = AndroidUtil.getIntValue(channelNumber, -1);
					if (channelNo >= 0) {
						newService = TVSManager.getInstance().getChannelInfo(channelNo);
					} else {
						newService = null;
					}
				} else {
					//Service ID 로 이동 하는 PIP
					String sidString = bundle.getString("DATA_STRING_SERVICE_ID");
					if (sidString != null) {
						int theSid = AndroidUtil.getIntValue(sidString, -1);
						newService = TVSManager.getInstance().getChannelInfoByServiceId(theSid);
					} else {
						newService = null;
					}
				}

				if (newService == null) {
					return;
				}

				//오디오 채널(Channel Type 128) 방송은 채널 바꿈시에만 막아준다.
				if (newService.getChannelType() == LivePlayer.AUDIO_CHANNEL && bundle.getBoolean("DATA_BOOLEAN_SWAP_CHANNEL", false)) {
					// STOP_PIP_LIVE closes the PIP window already open instead of leaving it on
					// its old channel.
					sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
					AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_audio_channel);
					return;
				}
				// nugu Search 의 경우 같은 채널이 들어오면 이미 재생 중이므로 할 필요가 없다.

				if (bundle.getBoolean("DATA_BOOLEAN_NUGU_SEARCH", false)) {
					// When the target sid equals the main screen's sid, any PIP is closed and a
					// toast is shown instead.
					if (newService.getSid() == currentService.getSid()) {
						sendBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP_LIVE));
						AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_playing_same_channel);
						return;
					}
				}

				//해상도 값이 2, 3 인 채널 시청 중에는 PIP 를 막는다.
				int res = currentService.getRes();
				// Checks the resolution of the main channel, not of the PIP target. Swap requests
				// return without the toast.
				if (res == 2 || res == 3) {
					if (!bundle.getBoolean("DATA_BOOLEAN_SWAP_CHANNEL", false)) {
						AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_playing_uhd_channel);
					}
					return;
				}

				// 수어가 재생중이면 PIP 를 막는다.
				if (isPlayingSignLanguage()) {
					AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_supported_sign_language);
					return;
				}

				// Any full-screen PIP banner is closed before the PIP live player starts.
				clearPIPBanner();

				mPIPLivePlayer.onPlayBundle(playBundle);

				// livewing을 기다리고 있는 사용자에게 Top-Banner를 띄울 것이므로.
                // 기존에 나왔을지도 모를 live wing입니다 Top-Banner를 감춰줌.
                if (liveWingIndicatorManager.isShowing()) {
                    liveWingIndicatorManager.hideLiveWingIndicator();
                }
			} else {
				AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_only_live_tv);
			}
		} else if (playType == PlayBundle.ePlayType.STOP_PIP_LIVE) {
			clearPIPLive();

		} else if (playType == PlayBundle.ePlayType.STOP_PIP) {
			clearAllPIP();

		} else if (playType == PlayBundle.ePlayType.WIFI_VOD_STOP) {
			// Stop type 0, the same as stopVODPlayer().
			if (mVODPlayer != null) {
				mVODPlayer.stop(0);
			}
		}
    }

    /**
     * Looks up the player views from the activity layout. Runs before initPlayer, which needs
     * these views.
     */
    private void initLayout() {
        mPromotionLayout = mMainActivity.findViewById(R.id.id_a_main_ad_relativelayout);
        mVODLayout = mMainActivity.findViewById(R.id.cl_vod_root_layout);
        mLiveLayout = mMainActivity.findViewById(R.id.id_a_main_relativeLayout_live_play);
        mMultiViewLayout = mMainActivity.findViewById(R.id.id_v_main_multiview);


        mMainPlayerView = mMainActivity.findViewById(R.id.id_a_main_surfaceview_player);
        mMainPlayerLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        mMainPlayerCCView = mMainActivity.findViewById(R.id.id_a_main_surfaceview_player_cc);
        // Non-opaque, so the caption TextureView shows the video surface beneath it.
        mMainPlayerCCView.setOpaque(false);

        mPipNormalLayout = mMainActivity.findViewById(R.id.id_a_main_pip_player_layout);
        mPipSignLanguageLayout = mMainActivity.findViewById(R.id.id_a_main_pip_signlanguage_player_layout);
        // The PIP SurfaceView is created in code rather than taken from the layout.
        // setZOrderMediaOverlay places its surface above the main video surface and below the
        // window contents.
        mPipPlayerView = new SurfaceView(mMainActivity);
        mPipPlayerView.setZOrderMediaOverlay(true);
        mPIPPlayerBlankView = mMainActivity.findViewById(R.id.id_a_main_pip_player_blank_view);
        // The fast-channel list of the main layout is bound once the manager has the activity.
        FastChannelManager.Companion.getInstance().setMainActivity(mMainActivity);
    }

    /**
     * The main player gets surface, started and stopped callbacks; the PIP player gets only
     * surface and stopped callbacks. Every main-screen player receives mMainMediaPlayer and
     * mOnPlayerTypeChangeListener, and MultiViewPlayer also gets PIPManager.
     */
    private void initPlayer(BaseController controller) {
        mMainMediaPlayer = new BtvMediaPlayer(false, false, mMainPlayerView, mMainPlayerCCView, mMainActivity, false);
        mMainMediaPlayer.setPlayerSurfaceCallback(mMainPlayerSurfaceCallback);
        mMainMediaPlayer.setOnStartedListener(mMainOnStartedListener);
        mMainMediaPlayer.setOnStoppedListener(mMainOnStoppedListener);
        mPIPMediaPlayer = new BtvMediaPlayer(false, true, mPipPlayerView, null, mMainActivity, true);
        mPIPMediaPlayer.setPlayerSurfaceCallback(mPIPPlayerSurfaceCallback);
        mPIPMediaPlayer.setOnStoppedListener(mPIPOnStoppedListener);

        mPIPManager = new PIPManager(mPIPMediaPlayer, mPipPlayerView, mPIPPlayerBlankView, mPipNormalLayout, mPipSignLanguageLayout, mMainActivity);
        mPromotionPlayer = new PromotionPlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener, mMainPlayerView);
        mVODPlayer = new VODPlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener);
        mLivePlayer = new LivePlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener);
        mMultiViewPlayer = new MultiViewPlayer(controller, mPIPManager, mMainMediaPlayer, mMainPlayerView, mOnPlayerTypeChangeListener);
        mVirtualChannelPlayer = new VirtualChannelPlayer(controller, mMainMediaPlayer, mOnPlayerTypeChangeListener);
        mPIPBannerPlayer = new PIPBannerPlayer(mMainActivity);
        ConstraintLayout pipPlayLayout = mMainActivity.findViewById(R.id.id_a_main_pip_play_layout);
        mPIPLivePlayer = new PIPLivePlayer(controller, pipPlayLayout);
        ConstraintLayout signlanguageUILayout = mMainActivity.findViewById(R.id.id_a_main_signlanguage_ui_layout);
        mSignLanguagePlayer = new SignLanguagePlayer(mMainActivity, signlanguageUILayout);
    }

    /**
     * Resets the stop bit set, then stops each player that is playing. An idle main player gets
     * its stopped bit directly, and an idle PIP player runs its listener's onStopped. waitMedia on
     * each player pairs with the notifyMedia calls in onStoppedAll, which run once all four bits
     * are in.
     */
    private void waitForStop() {
        LogUtil.info("PlayerManager", "waitForStop");
        mPlayerStoppedStatus = 0;

        // Wait for main player stopped.
        if (mMainMediaPlayer.isPlaying()) {
            mMainMediaPlayer.stopMedia(true);
        } else {
            mPlayerStoppedStatus |= 0x1;
            LogUtil.info("PlayerManager", "waitForStop main onStopped");
        }
        mMainMediaPlayer.waitMedia();

        // Wait for PIP player stopped.
        if (mPIPMediaPlayer.isPlaying()) {
            mPIPMediaPlayer.stopMedia(true);
        } else {
            mPIPOnStoppedListener.onStopped();
        }
        mPIPMediaPlayer.waitMedia();
    }

    /**
     * Runs on mOnStoppedAllHandler's looper once the stop bit set is complete.
     */
    private void onStoppedAll() {
        LogUtil.info("PlayerManager", "onStoppedAll");
        mMainMediaPlayer.notifyMedia();
        mPIPMediaPlayer.notifyMedia();

    }

    /**
     * Shows one group of layouts per type: MULTIVIEW the multiview layout, LIVE the live layout,
     * and promotions and VOD both the promotion and VOD layouts. NONE, VIRTUAL_CHANNEL and
     * APP_CHANNEL hide all four.
     */
    private void setPlayerLayout(MediaType mediaType) {
        if (mediaType == null) {
            return;
        }
        LogUtil.debug("PlayerManager", "setPlayerLayout called MediaType: " + mediaType.name());

        //Declare layout visibilities(default to GONE);
        int promotionLayoutVisibility = View.GONE;
        int vodLayoutVisibility = View.GONE;
        int liveLayoutVisibility = View.GONE;
        int multiLayoutVisibility = View.GONE;

        switch (mediaType) {
            case NONE:
                break;
            case MULTIVIEW:
                multiLayoutVisibility = View.VISIBLE;
                break;
            case LIVE:
                liveLayoutVisibility = View.VISIBLE;
                break;
            case PROMOTION_HOME:
            case PROMOTION_VOD_START:
            case PROMOTION_VOD_MID:
            case PROMOTION_VOD_END:
            case VOD:
                promotionLayoutVisibility = View.VISIBLE;
                vodLayoutVisibility = View.VISIBLE;
                break;
            case VIRTUAL_CHANNEL:
            default:
                break;
        }
        mPromotionLayout.setVisibility(promotionLayoutVisibility);
        mVODLayout.setVisibility(vodLayoutVisibility);
        mLiveLayout.setVisibility(liveLayoutVisibility);
        mMultiViewLayout.setVisibility(multiLayoutVisibility);
    }

	/**
	 * Keys arrive only for the types that registered them in onPlayerTypeChange. Most branches
	 * check isAlreadyProcess first and call setAlreadyProcess when they act. Some paths return
	 * without marking the key, which leaves it open for other observers.
	 */
	@Override
	public void onKeyEvent(final KeyEventBundle keyBundle) {
		if (keyBundle == null) {
			LogUtil.info("PlayerManager", "onKeyEvent() keyBundle is null");
			return;
		}

		MediaType currentType = STBGlobal.getInstance().getCurrentPlayerType();
		LogUtil.info("PlayerManager", "onKeyEvent() | currentType : " + currentType + " | keyEventType : " + keyBundle.getKeyEventType());

		// OK is ignored while the channel list is visible. With UI hidden, LIVE opens the mini EPG
		// and VOD either skips the intro or shows VOD info. The key is marked processed even when
		// UI was visible and nothing ran.
		if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.OK) {

			if (LiveTvChannelManager.getInstance(mMainActivity).isVisible())
				return;

			if (!keyBundle.isAlreadyProcess()) {
				if (currentType != null && !mMainActivity.isUIVisibility()) {	// Controller/EPG 일 때 처리하지 않음
					if (currentType.equals(MediaType.LIVE)) {
						if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {		//pip_full에서는 처리하지 않음
							return;
						}

						if (UIControlManager.getInstance(mMainActivity).getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
							LogUtil.debug("PlayerManager", "onKeyEvent() T_COMMERCE_WEBVIEW is currentFragment");
							return;
						}

						//COMMERCE NOTIFY화면에서 팝업이 열린 경우 처리하지 않음
						if(true == UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_CS_STOA)){
							LogUtil.debug("PlayerManager", "onKeyEvent() CS_STOA is exist");
							return;
						}

						showMiniSynopInfoLivePlayer();
					}
					else if (currentType.equals(MediaType.VOD)) {
						if (mVODPlayer.isShowingJumpVODIntro() && !mVODPlayer.isJumpedVODIntro()) {
							// getOpeningTime is multiplied by 1000 before seekMedia; for example
							// 75 becomes 75000.
							int position = mVODPlayer.getOpeningTime() * 1000;
							seekMedia(position);

							// GDM 로그 기록
							NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID pageID = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY;
							// The intro-skip click is logged under the SENIOR_PLAY page id and
							// path for senior-play content, otherwise under PLAY.
							NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY;
							VODContentInfo currentVODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
							if (currentVODContentInfo != null && currentVODContentInfo.mIsSeniorPlay) {
								pageID = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_PLAY;
								pagePath = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.SENIOR_PLAY;
							}
							NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
							NewMenuNaviContentsBodyItem contentsBodyItem = getCurrentVodContentsBody();
							builder.setPageId(pageID)
									.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_INTRO_SKIP)
									.setContentsBody(contentsBodyItem)
									.setPagePath(pagePath);
							NewMenuNaviSendManager.getInstance().processEvent(builder);

							mVODPlayer.hideJumpVODIntro();
							mVODPlayer.changeControlTypeJumpVODIntro();
							InsideUiManager insideManagerUI = InsideUiManager.getInstance();
							if(insideManagerUI != null) {
								insideManagerUI.hideInsideIndicator();
							}
							mVODPlayer.onHidePlaybarIndicator();
						}
						else{
							mVODPlayer.showVODInfo(true);
						}
					}
				}
				keyBundle.setAlreadyProcess(true);
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.ZZIM) {
			// On LIVE, ZZIM runs while UI is hidden, or while the commerce web view is the current
			// fragment. VOD does nothing here, and virtual and app channels with UI hidden only
			// show a toast. The key is marked unless a branch returned early.
			if (!keyBundle.isAlreadyProcess()) {
				if (currentType != null) {
					if (currentType.equals(MediaType.LIVE)) {
						if (mMainActivity.isUIVisibility()) {
                            if (UIControlManager.getInstance(mMainActivity).getCurrentFragmentType() != TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
                                return;
                            }
                        }

						if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {		//pip_full에서는 처리하지 않음
							return;
						}

						mLivePlayer.processZzim(STBGlobal.getInstance().getCurrentChannelInfo());
					}
					else if (currentType.equals(MediaType.VOD)) {
						if (mMainActivity.isUIVisibility()) return;
					}
					else if (currentType.equals(MediaType.VIRTUAL_CHANNEL)) {
						if (mMainActivity.isUIVisibility()) return;

						AndroidUtil.showToast(mMainActivity, "\ub4f1\ub85d\ud558\uc2e4 \uc218 \uc5c6\ub294 \ucc44\ub110\uc785\ub2c8\ub2e4.");
					}
					else if (currentType.equals(MediaType.APP_CHANNEL)) {
						if (mMainActivity.isUIVisibility()) return;

						AndroidUtil.showToast(mMainActivity, "\ub4f1\ub85d\ud558\uc2e4 \uc218 \uc5c6\ub294 \ucc44\ub110\uc785\ub2c8\ub2e4.");
					}
				}
				keyBundle.setAlreadyProcess(true);
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BACK) {
			if (!keyBundle.isAlreadyProcess()) {
				long currentTime = System.currentTimeMillis();
				// Presses within 500 ms (PROCESS_BACK_KEY_DELAY) of the last handled one return
				// unmarked, so other observers still see them. Example: handled at 10000 ms, a
				// press at 10400 is passed over and one at 10600 is handled.
				if (currentTime <= mLastProcessBackKeyTime + 500) return;
				mLastProcessBackKeyTime = currentTime;

				// With UI hidden, a full-screen PIP banner is closed before any type-specific back
				// handling.
				if (!mMainActivity.isUIVisibility()) {		// Controller/EPG 일 때 처리하지 않음
					PIPBannerPlayer pipBannerPlayer = PIPBannerPlayer.getInstance();
					if (pipBannerPlayer.isPlaying() && pipBannerPlayer.isFull()) {
						pipBannerPlayer.stop();
						keyBundle.setAlreadyProcess(true);
						return;
					}
				}

				if (currentType != null) {
					if (currentType.equals(MediaType.LIVE)) {
                        // Live back is skipped while the dock menu has focus, or while UI other
                        // than the mini EPG is showing.
                        DockMenuManager dockMenu = DockMenuManager.Companion.getInstance();
                        if(true == dockMenu.getHasFocus())
                            return;

                        if (mMainActivity.isUIVisibility() && mMainActivity.getCurrentFragmentType() != TransitionBundle.eFragmentType.LIVE_MINI_EPG) {	// MiniEPG 제외하고 처리하지 않음
							return;
						}

						// 1) DSMCC 동작 중이라면 해제 처리
						STBGlobal.getInstance().initializeDSMCCSetting();
						// 2) Manual Show 처리 된 TA건 Reset
						STBGlobal.getInstance().setShowStoa(false);
						// 3) Restart Show Commerce도 초기화
						STBGlobal.getInstance().initializeRestartCommerce();

						// Priority order: return to multiview, then the web history, then the live
						// player's own back handling, and finally a kids-zone relaunch. Every path
						// marks the key.
						if(mBackMultiView) {		// 멀티뷰 종료
							PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
							playBundle.putBoolean("DATA_BOOLEAN_CONTINUE_MULTI_VIEW", true);
							mMainActivity.processBundle(playBundle);
							keyBundle.setAlreadyProcess(true);
						}
						else if(mBackWebHistory) {
							mBackWebHistory = false;
							SendInterfaceManager.getInstance().requestShowWebView();
							keyBundle.setAlreadyProcess(true);
						}
						else if (mLivePlayer.processBackKey()) {
							keyBundle.setAlreadyProcess(true);
						}
						else {
							if (KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying()) {		// 키즈존 중일 때 진행
								TvAppManager.getInstance(mMainActivity).launchZemKids(null);
							}
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.equals(MediaType.VOD)) {
						LogUtil.info("PlayerManager", "BACK KEY");
						// With UI hidden: return to multiview, dismiss a shown intro-skip button,
						// or stop with synopsis using stop type 1.
						if (!mMainActivity.isUIVisibility()) {		// Controller/EPG 일 때 처리하지 않음
							if(mBackMultiView) {	// 멀티뷰 종료
								PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
								playBundle.putBoolean("DATA_BOOLEAN_CONTINUE_MULTI_VIEW", true);
								mMainActivity.processBundle(playBundle);
							}
							else if (mVODPlayer.getOpeningTime() > 0 && mVODPlayer.isShowingJumpVODIntro()) {
								mVODPlayer.hideJumpVODIntro();
							}
							else {
								mVODPlayer.setCallSynopsis(true);
								stopVODPlayer(1);
							}
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.name().startsWith("PROMOTION_VOD")) {	// 프로모션 영상
						if(mMainActivity.isUIVisibility()) return;
                        mVODPlayer.setCallSynopsis(true);
						// Promotion VOD exits with stopExit after requesting the synopsis; nothing
						// happens while UI is visible.
						mVODPlayer.stopExit();
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.MULTIVIEW)) {
						// Multiview back with web history restarts live and shows the web view;
						// otherwise multiview is checked and the fragment is shown again.
						if (mMultiViewPlayer.isShownMenu())
							return;
						if (mMainActivity.isUIVisibility())
							return;

						if(mBackWebHistory) {
							mBackWebHistory = false;
							PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
							playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
							playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
							sendBundle(playBundle);
							SendInterfaceManager.getInstance().requestShowWebView();
						}
						else {
							mMainActivity.checkMultiView();
							sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.SHOW_FRAGMENT));
						}
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.VIRTUAL_CHANNEL)) {
						if (mMainActivity.isUIVisibility())
							return;

						// Virtual and app channels return to live with LIVE_START, marked as
						// coming from another app.
						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.APP_CHANNEL)) {
						if (mMainActivity.isUIVisibility())
							return;

						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
				}
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.EXIT) {
			// EXIT acts only with UI hidden. It first closes a PIP live window or a full-screen
			// banner before any type-specific exit.
			if (!keyBundle.isAlreadyProcess() && !mMainActivity.isUIVisibility()) {		// Controller/EPG 일 때 처리하지 않음
				if (currentType != null) {
					if (!mPIPLivePlayer.isHiddenLayout()) {
						mPIPLivePlayer.hideLayout();
						mPIPLivePlayer.onStopEvent();
						keyBundle.setAlreadyProcess(true);
					}
					else if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {
						mPIPBannerPlayer.stop(false, true);
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.LIVE)) {
						AVDvbService currentChannel = STBGlobal.getInstance().getCurrentChannelInfo();
						// In kids-zone mode EXIT asks to leave the zone onto the current sid. The
						// key stays unmarked on a VOD-type channel or when no channel is known, so
						// other observers can handle it.
						if (KidszoneManager.getInstance().getKidszone()) {
							PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
							if (currentChannel != null) {
								playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(currentChannel.getSid()));
							}
							playBundle.putBoolean("DATA_BOOLEAN_SKIP_KIDS_CHECK", true);
							KidszoneManager.getInstance().processExitKidszone(playBundle);
						}
						if(currentChannel != null && currentChannel.getChannelType() != LivePlayer.VOD_CHANNEL)
							keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.VOD)) {
						mVODPlayer.setCallSynopsis(true);
						// stop(2) reports whether the VOD player took the stop; only then is the
						// key marked.
						if (mVODPlayer.stop(2)) {
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.name().startsWith("PROMOTION_VOD")) {
						mVODPlayer.setCallSynopsis(true);
						if (mVODPlayer.stop(2)) {
							keyBundle.setAlreadyProcess(true);
						}
					}
					else if (currentType.equals(MediaType.MULTIVIEW)) {
						// Multiview exit tells the web to clear its screen with "exit" after
						// checkMultiView.
						mMainActivity.checkMultiView();
						SendInterfaceManager.getInstance().sendNotifyClearScreen("exit");
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.VIRTUAL_CHANNEL)) {
						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
					else if (currentType.equals(MediaType.APP_CHANNEL)) {
						PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
						playBundle.putBoolean("DATA_BOOLEAN_LIVE_FROM_OTHER_APP", true);
						sendBundle(playBundle);
						keyBundle.setAlreadyProcess(true);
					}
				}
			}
		}  
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.PREV_REWIND || keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.RED) {
			// PREV_REWIND and RED do nothing while a fragment is current with UI shown. On LIVE
			// otherwise, a visible sign-language layout opens its settings popup and anything else
			// runs the live promotion event. The key is never marked here.
			if(mMainActivity.getCurrentFragmentType() != null && mMainActivity.isUIVisibility()) {
				LogUtil.debug("PlayerManager", "Live Redkey is not CleanAV");
			}
			else if (!keyBundle.isAlreadyProcess() && currentType != null && currentType.equals(MediaType.LIVE)) {
				if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) return;	// pip_full에서는 처리하지 않음
				if (!mSignLanguagePlayer.isHiddenLayout()) {
					// 농아시청 설정 사용시 수어 ui 표시 기본값을 수어 설정의 "수어 공간" 값으로 한다.
					boolean visibleInDefault = "SPLIT".equals(STBAPIManager.getInstance().getSignLanguageType()) ? false : true;
					TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_SIGN_LANGUAGE_SETTING);
					transitionBundle.putBoolean("VISIBLE_IN_DEFAULT", visibleInDefault);
					transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
					sendBundle(transitionBundle);
				}else {
					// Without a sign-language layer, the key goes to the live player's promotion
					// handling.
					mLivePlayer.processPromotionEvent();
				}
			}
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.PIP) {
			if(keyBundle.isAlreadyProcess()) return;
			// Marked before the debounce, so a second press that comes too fast is consumed and
			// dropped rather than passed to other observers.
			keyBundle.setAlreadyProcess(true);

			//중복 차단 조건 - 현재 1초
			long processTime = System.currentTimeMillis();
			// The 1000 here is the same value as PROCESS_PIP_KEY_DELAY.
			if(processTime < mLastProcessPIPKeyTime + 1000) return;
			mLastProcessPIPKeyTime = processTime;

			// The PIP key opens the multiview menu rather than a PIP window.
			PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.MULTIVIEW);
			playBundle.putBoolean("DATA_BOOLEAN_OPEN_MENU_MULTI_VIEW", true);
			playBundle.putInteger("DATA_INTEGER_FOCUS_INDEX_MULTI_VIEW", 0);	//멀티뷰 First 포커스
			sendBundle(playBundle);
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.OPTION || keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.NEXT_FORWARD || keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BLUE) {
			// While the web fragment is visible the key is ignored and left unmarked.
			if (keyBundle.isAlreadyProcess()) return;

			//PowerBuilder Webview가 열린 상태에서는 미동작
			BaseFragment webFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
			if (webFragment != null && !webFragment.isFragmentHidden()) {
				LogUtil.info("PlayerManager", "Blue key is G2. return");
				return;
			}

			boolean isMiniEpgLayer = false;
			if (mMainActivity.isUIVisibility() && mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.LIVE_MINI_EPG) {
				isMiniEpgLayer = true;
			}

			boolean isProcessed = true;
			if (currentType != null) {
				if (currentType.equals(MediaType.LIVE)) {
					// On LIVE, OPTION always acts; NEXT_FORWARD and BLUE act only outside the mini
					// EPG. With a PIP window open, the main and PIP channels swap. Without one,
					// the live option popup opens and the key is left unmarked.
					if(keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.OPTION ||
							(((keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.NEXT_FORWARD) || (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BLUE)) && !isMiniEpgLayer)) {
						if (!isHiddenPIPLayout()) {
							AVDvbService currentAvDvbService = null;
							long processTime;
							currentAvDvbService = STBGlobal.getInstance().getCurrentChannelInfo();

							processTime = SystemClock.elapsedRealtime();

							//3초 이내의 연속 PIP 전환은 무시
							if (currentAvDvbService != null && (mLastPipSwitchTime + 3000) < processTime) {
								mLastPipSwitchTime = processTime;

								CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.PIP_SWITCH);
								commandBundle.putInteger("PipSwich_Pip_channel", getPIPServiceId());
								commandBundle.putInteger("PipSwich_Live_channel", currentAvDvbService.getSid());

								//키즈채널이면 commandMode
								if (KidszoneManager.getInstance().isKidsChannel(getPIPServiceId())) {
									// A kids PIP channel swaps directly; any other goes through
									// processExitKidszone together with the PIP_SWITCH command.
									mMainActivity.processBundle(commandBundle);
								} else {
									//키즈존해제요청
									KidszoneManager.getInstance().processExitKidszone(commandBundle);
								}
							}
						}
						else {
							setLiveOptionPopup();
							isProcessed = false;
						}
					}
				}
				else if (currentType.equals(MediaType.VOD)) {
					isProcessed = false;
				}
				else if (currentType.equals(MediaType.MULTIVIEW)) {
					// Multiview opens its option menu only when isMyGroup is true, UI is hidden
					// and the player is not loading. All multiview returns leave the key unmarked.
					if(mMainActivity.isUIVisibility() && mMainActivity.getCurrentFragmentType() != null) return;
					if(mMultiViewPlayer.isLoading()) return;

					if (!mMultiViewPlayer.isMyGroup()) {
						return;
					}else{
						//본인것인 그룹에서 동작
						TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.SETTING_MULTIVIEW_OPTION_MENU);
						mMainActivity.processBundle(bundle);
						return;
					}
				}
			}
			// isProcessed starts true, so a LIVE NEXT_FORWARD over the mini EPG, or a type with no
			// branch here, is marked even though nothing ran.
			keyBundle.setAlreadyProcess(isProcessed);
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_DOWN) {
			// DPAD_DOWN with UI hidden shows VOD info on VOD, steps to the previous PIP channel
			// (-1) when PIP is open, and otherwise tries the live-wing indicator.
			if (currentType != null) {
				if (mMainActivity.isUIVisibility()) return;		// Controller/EPG 일 때 처리하지 않음

                if (currentType.equals(MediaType.VOD)) {
                    mVODPlayer.showVODInfo(false);
                }
				else if (!isHiddenPIPLayout()) {
					changePipChannel(-1);
				}
				else {
					showIndicatorUI(currentType, keyBundle);
				}
			}
		}
		else if(keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_LEFT) {
			// Left and right go to showIndicatorUI for any type, even with UI visible; that method
			// applies its own availability checks.
			showIndicatorUI(currentType, keyBundle);
		}
		else if(keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_RIGHT) {
			showIndicatorUI(currentType, keyBundle);
		}
		else if (keyBundle.getKeyEventType() == KeyEventBundle.eKeyEventType.DPAD_UP) {
			// DPAD_UP mirrors DOWN: VOD shows the inside view, an open PIP steps +1, and only LIVE
			// tries the indicator.
			if (currentType != null) {
				if (mMainActivity.isUIVisibility()) return;		// Controller/EPG 일 때 처리하지 않음

				if (currentType.equals(MediaType.VOD)) {
					mVODPlayer.showInside();
				}
				else if(!isHiddenPIPLayout()) {
					changePipChannel(1);
				}
				else {
					if (currentType.equals(MediaType.LIVE)) {
						showIndicatorUI(currentType, keyBundle);
					}
				}
			}
		}
	}

    /**
     * Steps the PIP window one channel in direction type (+1 or -1) from the channel it shows now.
     * The next channel comes from LiveTvChannelManager.getChannelInfo over the full channel list
     * and is requested as a new PIP_LIVE bundle, so every PIP gate runs again.
     */
    private void changePipChannel(int type) {

        // ignore channel changes requested within 150 ms of the previous one
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime < mLastChangeChannelTime + 150) {
            return;
        }
        mLastChangeChannelTime = currentTime;

        List<AVDvbService> channelList = TVSManager.getInstance().getChannelInfoList();
        if (channelList == null || channelList.size() <= 0) {
            LogUtil.info("PlayerManager", "changePipChannel: channelList is empty");
            return;
        }

        // If the PIP's current sid no longer resolves to a channel, the step is abandoned.
        final int lastServiceId = mPIPLivePlayer.getServiceId();
        AVDvbService lastChannel = TVSManager.getInstance().getChannelInfoByServiceId(lastServiceId);
        if (lastChannel == null) {
            LogUtil.info("PlayerManager", "changePipChannel: fail to get last channel info");
            return;
        }

        if (channelList.size() <= 0) {
            LogUtil.info("PlayerManager", "changePipChannel: channelList is empty");
            return;
        }

        AVDvbService nextChannel = LiveTvChannelManager.getChannelInfo(channelList, lastChannel, type, false);
        if (nextChannel == null) {
            LogUtil.info("PlayerManager", "changePipChannel: fail to get next channel info");
            return;
        }

        final int serviceId = nextChannel.getSid();

        final PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.PIP_LIVE);
        playBundle.putString("DATA_STRING_SERVICE_ID", Integer.toString(serviceId));
        sendBundle(playBundle);
    }

    /**
     * Shows the live-wing indicator for the pressed key and marks it processed. It does nothing
     * when live wing is unavailable or the dock menu is open. For keys other than DPAD_UP, it also
     * does nothing while split sign language or a PIP window is showing.
     */
    private void showIndicatorUI(MediaType mediaType, KeyEventBundle bundle) {

        LiveWingIndicatorManager manager = LiveWingIndicatorManager.getInstance(mMainActivity);

        if (manager.isAvailableLiveWing(true, true) == false) {
            LogUtil.info("PlayerManager", "LiveWing is not available");
            return;
        }

        if (bundle.getKeyEventType() != KeyEventBundle.eKeyEventType.DPAD_UP) {
            if (isPlayingSignLanguage() && "SPLIT".equals(STBAPIManager.getInstance().getSignLanguageType())) {
                // While the dock menu has focus the split-mode toast is suppressed, but the key is
                // still ignored.
                if (DockMenuManager.Companion.getInstance().getHasFocus()) {
                    return;
                }
                AndroidUtil.showToast(mMainActivity, R.string.sign_language_split_mode_block);
                return;
            }

            if (isHiddenPIPLayout() == false) {
                AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_not_available_during_miniview_playing);
                return;
            }
        }

        if (DockMenuManager.Companion.getInstance().getState() == DockMenuManager.DockMenuState.DOCKMENU) {
            return;
        }

        LiveWingIndicatorManager.getInstance(mMainActivity).showIndicatorUI(bundle.getKeyEventType());
        bundle.setAlreadyProcess(true);
    }

    /**
     * Unregisters only the OK key observer. onPlayerTypeChange adds it back on the next switch
     * into LIVE, VOD or a PROMOTION_VOD.
     */
    public void removeLeftRightKey() {
        KeyEventObservable.getInstance().removeObserver(KeyEventBundle.eKeyEventType.OK, this);
    }

    public boolean isMainPlaying() {
        if (mMainMediaPlayer != null) {
            return mMainMediaPlayer.isPlaying();
        }
        return false;
    }

    public void setFullSizeMainPlayer() {
        setFullSizeMainPlayer(true);
    }

    /**
     * Sizes the main view to 960x540 dp, converted to pixels, at the origin when it is not already
     * that size. In MULTIVIEW the view's params are left alone, though the new params are stored
     * and passed to BluelightManager. Then the layouts follow the current type, and sign language
     * may be scheduled again.
     */
    public void setFullSizeMainPlayer(boolean isStartSignLanguage) {
        final RelativeLayout.LayoutParams orgLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        LogUtil.debug("PlayerManager", "resizeMainPlayer is full");

        final int tizenPlayerWidth = AndroidUtil.changeDP2Pixel(960);
        final int tizenPlayerHeight = AndroidUtil.changeDP2Pixel(540);

        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        // The live player is told about full size on every call, even when the view already has
        // that size.
        mLivePlayer.resize(true, null);

        if (tizenPlayerWidth != orgLayoutParams.width || tizenPlayerHeight != orgLayoutParams.height) {
            mMainPlayerLayoutParams = new RelativeLayout.LayoutParams(tizenPlayerWidth, tizenPlayerHeight);
            mMainPlayerLayoutParams.leftMargin = AndroidUtil.changeDP2Pixel(0);
            mMainPlayerLayoutParams.topMargin = AndroidUtil.changeDP2Pixel(0);

            if (MediaType.MULTIVIEW != mediaType) {
                mMainPlayerView.setLayoutParams(mMainPlayerLayoutParams);
            }

            BluelightManager.getInstance().setPlayerLayoutParams(mMainPlayerLayoutParams);
        }

        setPlayerLayout(mediaType);

        // Sign language is scheduled only for LIVE when isStartSignLanguage is true, the channel
        // supports it and the setting is "1". clearSignLanguage passes false to avoid this.
        if (isStartSignLanguage && (mediaType == MediaType.LIVE) && isSignLangOn(STBGlobal.getInstance().getCurrentChannelInfo()) && "1".equals(STBAPIManager.getInstance().getSignLanguage())) {
            PlayerManager.getInstance(mMainActivity).openSignLanguage();

            mMainMediaPlayer.hideCCSurface();
            mMainMediaPlayer.showCCSurface();
        }
    }

    public void resetBackKeyMultiViewHistory() {
        mBackMultiView = false;
    }

    public void resetBackKeyWebHistory() {
        mBackWebHistory = false;
    }

    public void setBackKeyWebHistory() {
        mBackWebHistory = true;
    }

    public void resetChangeExitVirtualChannel() {
        mChangeExitVirtualChannel = false;
    }

    public void setChangeExitVirtualChannel(boolean change) {
        mChangeExitVirtualChannel = change;
    }

    /**
     * Reports Error when no main player exists.
     */
    public BtvMediaPlayer.PlaybackState getPlaybackState() {
        BtvMediaPlayer.PlaybackState state = BtvMediaPlayer.PlaybackState.Error;
        if (mMainMediaPlayer != null) {
            state = mMainMediaPlayer.getPlaybackState();
        }
        return state;
    }

    /**
     * Puts the last computed params on the view, for example after multiview left the view
     * unchanged.
     */
    public void resetMainPlayerSize() {
        LogUtil.debug("PlayerManager", "resetMainPlayerSize() " + "width " + mMainPlayerLayoutParams.width + ", " + "height : " + mMainPlayerLayoutParams.height);
        mMainPlayerView.setLayoutParams(mMainPlayerLayoutParams);
    }

    public boolean resizeMainPlayer(int x, int y, int width, int height) {
        return resizeMainPlayer(x, y, width, height, false);
    }

    /**
     * Validates the rectangle against the screen, then applies it only if the size or position
     * changed. A non-full resize stops sign language without restoring full size. With
     * isTizenFullSize true, the live player is told it is full size instead. Returns true for any
     * valid rectangle, changed or not.
     */
    public boolean resizeMainPlayer(int x, int y, int width, int height, boolean isTizenFullSize) {
        LogUtil.info("PlayerManager", "resizeMainPlayer() " + "x : " + x + ", " + "y : " + y + ", " + "width : " + width + ", " + "height : " + height);

        // Example on a 1920x1080 screen: x 1600 with width 400 ends at 2000, which is past 1920,
        // so it is rejected; x 1520 with width 400 ends exactly at 1920 and passes.
        if ((0 > x) || (0 > y) || (mScreenWidth <= x) || (mScreenHeight <= y) || (0 >= width) || (0 >= height) || (x + width > mScreenWidth) || (y + height > mScreenHeight)) {
            LogUtil.info("PlayerManager", "resizeMainPlayer() return");
            return false;
        }

        final RelativeLayout.LayoutParams orgLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        // The new params are stored even when nothing changed.
        mMainPlayerLayoutParams = new RelativeLayout.LayoutParams(width, height);

        boolean isChange = false;
        if ((width != orgLayoutParams.width) || (height != orgLayoutParams.height)) {
            isChange = true;
        }

        if ((x != orgLayoutParams.leftMargin) || (y != orgLayoutParams.topMargin)) {
            isChange = true;
        }

        mMainPlayerLayoutParams.leftMargin = x;
        mMainPlayerLayoutParams.topMargin = y;

        LogUtil.debug("PlayerManager", "resizeMainPlayer is not full. isChange : " + isChange);
        if (isChange) {
            mMainPlayerView.setLayoutParams(mMainPlayerLayoutParams);

            if (!isTizenFullSize) {
                stopSignLanguage(false);
                mLivePlayer.resize(false, mMainPlayerLayoutParams);
            } else {
                mLivePlayer.resize(true, null);
            }

            BluelightManager.getInstance().setPlayerLayoutParams(mMainPlayerLayoutParams);

            // Promotion, VOD and multiview layouts are hidden on change; the live layout is left
            // as it is.
            mPromotionLayout.setVisibility(View.GONE);
            mVODLayout.setVisibility(View.GONE);
            mMultiViewLayout.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Broadcasts the state only when it differs from the last one sent. Example: setState(1),
     * setState(1), setState(7) sends two broadcasts.
     */
    public void setState(int state) {
        if (state == mLastState) {
            return;
        }

        mLastState = state;

        LogUtil.info("TargetAD", "State: " + state);
        Intent intent = new Intent("tv.anypoint.STATE_CHANGE");
        intent.setPackage("com.evtavik.addradagent");
        intent.putExtra("STATE", state);
        mMainActivity.sendBroadcast(intent);
    }

    public int getState() {
        return mLastState;
    }

    /**
     * Unlike setState, every call is broadcast, with the event under "index".
     */
    public void sendTriggerReport(int event) {
        LogUtil.info("TargetAD", "sendTriggerReport: " + event);
        Intent intent = new Intent("tv.anypoint.AD_TRIGGER_REPORT");
        intent.setPackage("com.evtavik.addradagent");
        intent.putExtra("index", event);
        mMainActivity.sendBroadcast(intent);
    }

    /**
     * True when the view is MATCH_PARENT (-1) in both dimensions, or exactly 960x540 dp in pixels.
     * isFullScreen uses a different test: the screen's pixel size and zero margins.
     */
    public boolean checkFullSizePlayer() {
        LogUtil.debug("PlayerManager", "checkFullSizePlayer called");
        final RelativeLayout.LayoutParams orgLayoutParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
        final int width = AndroidUtil.changeDP2Pixel(960);
        final int height = AndroidUtil.changeDP2Pixel(540);
        LogUtil.debug("PlayerManager", "checkFullSizePlayer :: layoutParams.width : " + orgLayoutParams.width + " layoutPrarams.heigt: " + orgLayoutParams.height);

        LogUtil.debug("PlayerManager", "checkFullSizePlayer :: width : " + width + " height: " + height);

        if (orgLayoutParams.width == -1 && orgLayoutParams.height == -1)
            return true;
        if (width == orgLayoutParams.width && height == orgLayoutParams.height)
            return true;
        return false;
    }

    /**
     * True only on LIVE while the live player reports adult auth.
     */
    public boolean passedAuthChannel() {
        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        if (MediaType.LIVE == mediaType) {
            if (mLivePlayer.hasAdultAuth()) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 when the PIP live player has not been created.
     */
    public int getPIPServiceId() {
        if (mPIPLivePlayer == null) {
            return -1;
        }
        return mPIPLivePlayer.getServiceId();
    }

    public boolean isHiddenPIPLayout() {
        return mPIPLivePlayer == null || mPIPLivePlayer.isHiddenLayout();
    }

    /**
     * Moves audio between players. With isMuteAudio true and PIP playing, the PIP player gets
     * volume 1.0 on track 0, and the main player is not touched here. Otherwise main audio
     * returns: promotions always at 1.0 on track 0, other types only when the main player is not
     * muted, and LIVE through setLastAudio. The UI is rechecked in both cases.
     */
    public void changeAudio(boolean isMuteAudio) {
        if (isMuteAudio && mPIPMediaPlayer.isPlaying()) {
            mPIPMediaPlayer.setVolume(1.0f);
            mPIPMediaPlayer.selectAudioTrack(0);

            PIPManager.getInstance().setPIPAudio(true);

        } else {
            MediaType audioType = STBGlobal.getInstance().getCurrentPlayerType();

            if ((audioType == MediaType.PROMOTION_HOME) || (audioType == MediaType.PROMOTION_VOD_START) || (audioType == MediaType.PROMOTION_VOD_MID) || (audioType == MediaType.PROMOTION_VOD_END)) {
                mMainMediaPlayer.setVolume(1.0f);
                mMainMediaPlayer.selectAudioTrack(0);

            } else {
                if (!mMuteMainPlayer) {
                    if (audioType == MediaType.LIVE) {
                        mLivePlayer.setLastAudio();

                    } else {
                        mMainMediaPlayer.setVolume(1.0f);
                        mMainMediaPlayer.selectAudioTrack(0);
                    }
                }
            }
            PIPManager.getInstance().setPIPAudio(false);
        }

        UIControlManager.getInstance(mMainActivity).checkUI();
    }

    /**
     * On LIVE the live player handles it; any other type restores main audio through
     * changeAudio(false).
     */
    public void stopPIPAudio() {
        MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        if (mediaType != null && mediaType.equals(MediaType.LIVE)) {
            mLivePlayer.stopPIPAudio();
            return;
        }
        changeAudio(false);
    }

    public void setTCommerceListener(TCommerceVODListener listener) {
        if (mVODPlayer != null) {
            mVODPlayer.setTCommerceListener(listener);
        }
    }

    public boolean isPlayTcommerceVOD() {
        return mIsPlayTcommerceVOD;
    }

    public void setPlayTcommerceVOD(boolean yes) {
        mIsPlayTcommerceVOD = yes;
    }

    public void resume() {
        mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;
        mMainMediaPlayer.resume();
    }

    /**
     * PAUSE and STOP are refused while the VOD preview limit is active. Otherwise the type is
     * recorded and sent to the main player, VOD listeners and navigation logs are updated, and the
     * mid-roll load is cancelled; for PLAY in VOD it is scheduled again with 5000.
     */
    public void controlMedia(BtvMediaPlayer.ControlType type, int position) {
        boolean isCheckLimitVod = false;

        if ((BtvMediaPlayer.ControlType.PAUSE.equals(type) || BtvMediaPlayer.ControlType.STOP.equals(type))) {
            if (mVODPlayer != null) {
                isCheckLimitVod = mVODPlayer.checkPreviewLimit();
            }
        }

        if (isCheckLimitVod) {
            LogUtil.info("PlayerManager", "controlMedia() isCheckLimitVod() is Lock. return");
            return;
        }

        mCurrentControlType = type;

        mMainMediaPlayer.controlMedia(type, position);

        if (MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType()) {
            mVODPlayer.onControlMedia(type);
        }

        if (MediaType.VOD == STBGlobal.getInstance().getCurrentPlayerType() && UIControlManager.getInstance(mMainActivity).isUIVisibility()) {
            mVODPlayer.setNaviLogForPlayState(type);
        }

        // The contextual status goes out whenever non-promotion VOD content info exists, whatever
        // the current type.
        VODContentInfo currentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();

        if (currentInfo != null && PlayType.PROMOTION != currentInfo.playType) {
            ContextualData.CtVod ctVod = new ContextualData.CtVod(type);
            Contextual.sendStatus(ctVod);
        }

        mVODPlayer.loadMidRollCancel();

        if (type.equals(BtvMediaPlayer.ControlType.PLAY) && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            mVODPlayer.loadMidRoll(5000);
        }
    }

    /**
     * Every seek is refused while the preview limit is active. Otherwise the control type becomes
     * PLAY, and in VOD the mid-roll load is rescheduled and the UI updated.
     */
    public void seekMedia(int position) {

        boolean isPreviewLimit = false;

        if (mVODPlayer != null) {
            isPreviewLimit = mVODPlayer.checkPreviewLimit();
        }

        if (isPreviewLimit) {
            LogUtil.info("PlayerManager", "seekMedia() isPreviewLimit is return");
            return;
        }
        mCurrentControlType = BtvMediaPlayer.ControlType.PLAY;
        mMainMediaPlayer.seekMedia(position);

        if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            mVODPlayer.loadMidRoll(5000);
            mVODPlayer.seekForUiControl();
        }
    }

    /**
     * Resets the commerce restart state, and only on LIVE runs the live player's back handling.
     */
    public void processTcommerceBackKey() {
        STBGlobal.getInstance().initializeRestartCommerce();
        final MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        LogUtil.debug("PlayerManager", "processTcommerceBackKey | " + mLivePlayer + " | " + mediaType);
        if (mLivePlayer != null && (mediaType == MediaType.LIVE)) {
            mLivePlayer.processBackKey();
        }
    }

    /**
     * Posted to the UI thread; the VOD player is checked there, when the task runs.
     */
    public void stopMediaTcommerce() {
        LogUtil.debug("PlayerManager", "stopMediaTcommerce");
        if (mMainActivity != null) {
            mMainActivity.runOnUiThread(() -> {
                if (mVODPlayer != null) {
                    mVODPlayer.stopTCommorceVod();
                }
            });
        }
    }

    public void stopVODPlayer() { stopVODPlayer(0); }
    /**
     * Runs on the UI thread and reads the type there. It stops the VOD player when the type name
     * contains VOD (promotions included), or when LIVE has a STOA_VOD, STOA_LIVE or T_COM_VOD sub
     * play type.
     */
    public void stopVODPlayer(@VodPlayerUtils.STOP_TYPE int type) {
        LogUtil.info("PlayerManager", "stopVODPlayer()");
        mMainActivity.runOnUiThread(() -> {
            STBGlobal stbGlobal = STBGlobal.getInstance();
            MediaType currentType = stbGlobal.getCurrentPlayerType();
            String subType = stbGlobal.getSubPlayType();
            LogUtil.debug("PlayerManager", "stopVodPlayer() mediaType : " + currentType + ", sub : " + subType + ", stopType : " + type);
            if ((currentType != null && currentType.name().contains("VOD")) || ((MediaType.LIVE == currentType) && checkSubPlayTypeTComVod(subType))) {
                mVODPlayer.stop(type);
            }
        });
    }

    private boolean checkSubPlayTypeTComVod(@STBGlobal.SUB_PLAY_TYPE String typeStr) {
        return "STOA_VOD".equals(typeStr) || "STOA_LIVE".equals(typeStr)
                || "T_COM_VOD".equals(typeStr);
    }

    public void stopVODPlayer(boolean callHome) { stopVODPlayer(callHome, 0);}
    /**
     * The synopsis flag is set at once, before the posted stop runs, so the stop sees it.
     */
    public void stopVODPlayer(boolean callHome, @VodPlayerUtils.STOP_TYPE int type) {
        LogUtil.info("PlayerManager", "stopVODPlayer() callSynopsis : " + callHome);
        if (mVODPlayer != null) {
            mVODPlayer.setCallSynopsis(callHome);
        }
        stopVODPlayer(type);
    }
    /**
     * Position and duration read 0 unless the type is LIVE with the commerce web view or CS_STOA
     * on top.
     */
    public int getCurrentPositionTcommerce() {
        if(     (mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW ||
                        mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA)
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
            if (mMainMediaPlayer != null)
                return mMainMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDurationTcommerce() {
        if(     (mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW ||
                        mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA)
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
            if (mMainMediaPlayer != null)
                return mMainMediaPlayer.getDuration();
        }
        return 0;
    }

    public void seekMediaTcommerce(int time){
        int position;
        int duration;
        LogUtil.info("PlayerManager", "seekMediaTcommerce ["+time+"]");
        if(     mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW ||
                        mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_CS_STOA
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.LIVE) {
            if (mMainMediaPlayer != null) {
                position = mMainMediaPlayer.getCurrentPosition();
                position = position + time;
                duration = mMainMediaPlayer.getDuration();
                LogUtil.debug("PlayerManager", "seekMediaTcommerce() position : " + position + ", duration : " + duration);
                // Clamps the target: below 0 becomes 0, and past the duration becomes the duration
                // minus 3. Example: duration 60000, position 50000 and time 20000 give 70000,
                // which is sent as 59997.
                if(position < 0){
                    position = 0;
                }else if(position > duration){
                    position = duration - 3;
                }
                mMainMediaPlayer.seekMedia(position);
            }
        }
    }

    /**
     * The scramble queries answer false outside LIVE without asking the live player.
     */
    public boolean isScrambled() {
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isScrambled();
    }

    public boolean isRatingScrambled() {
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isRatingScrambled();
    }

    public boolean isLicenseScrambled() {
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isLicenseScrambled();
    }

    public boolean isLiveScrambleShowUI() {
        if (STBGlobal.getInstance().getCurrentPlayerType() != MediaType.LIVE) {
            return false;
        }
        return mLivePlayer.isLiveScrambleShowUI();
    }

    /**
     * Acts only when the PIP live layout is visible: it hides the layout, then stops the PIP live
     * player.
     */
    public void clearPIPLive() {
        if (mPIPLivePlayer.isHiddenLayout() == false) {
            mPIPLivePlayer.hideLayout();
            mPIPLivePlayer.onStopEvent();
        }
    }

    /**
     * Only a full-screen banner is stopped; a banner that is not full stays.
     */
    public void clearPIPBanner() {
        if (mPIPBannerPlayer.isPlaying() && mPIPBannerPlayer.isFull()) {
            mPIPBannerPlayer.stop(false, true);
        }
    }

    public void clearAllPIP() {
        clearPIPLive();
        clearPIPBanner();
    }

    public BtvMediaPlayer.ControlType getCurrentControlType() {
        return mCurrentControlType;
    }

    public void resetPlayerFragment() {
        mLivePlayer.resetPlayerFragment();
    }

    public void setStopAudioBundle(boolean isStop){
        mIsAudioStopBundle = isStop;
    }
    /**
     * Logs and returns the audio stop flag kept by setStopAudioBundle.
     */
    public boolean IsStopAudioBunle(){
        LogUtil.info("PlayerManager","Audio Stop Bundle Flag : "+mIsAudioStopBundle);
        return mIsAudioStopBundle;
    }

    public GeneralPopupFragment.ResultBundleConsumer getRefreshCallback(){
        if(mMultiViewPlayer != null){
            return mMultiViewPlayer.getRefreshCallback();
        }
        return null;
    }


    public boolean isShownMultiViewMenu() {
        return mMultiViewPlayer.isShownMenu();
    }

    public boolean isRunningMultiView() {
        return mMultiViewPlayer.isRunning();
    }

    // multi-view audio channel
    public void restoreAudioChannel() {
        if (mLivePlayer != null) mLivePlayer.restoreAudioChannel();
    }

    public void errorAudioChannel() {
        if (mLivePlayer != null) mLivePlayer.errorAudioChannel();
    }

    /**
     * True only while MULTIVIEW is current and the multiview player holds a VOD.
     */
    public boolean isVODMultiView() {
        return mMultiViewPlayer != null
                && STBGlobal.getInstance().getCurrentPlayerType() == MediaType.MULTIVIEW
                && mMultiViewPlayer.isVOD();
    }

    /**
     * True in fast-channel mode when the type is in the VOD family, or when UI is visible with the
     * password popup as current fragment.
     */
    public boolean isFastChannel() {
        MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
        if(currentPlayerType == null){
            return false;
        }

        UIControlManager uiMgr = UIControlManager.getInstance(mMainActivity);

        if(FastChannelManager.Companion.isFastChannel()
                && (currentPlayerType.name().contains("VOD")
                || (uiMgr.isUIVisibility() && uiMgr.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH))){
            return true;
        }

        return false;
    }
    /**
     * Seek, jump and trick commands go to the multiview player only when it holds a VOD and that
     * VOD is focused; otherwise they go to the main VOD player.
     */
    public void onSeekMedia(final int position) {
        if (isVODMultiView() && mMultiViewPlayer.isFocusedVODPlayer()) {
            mMultiViewPlayer.onSeekMedia(position);
        } else {
            if (mVODPlayer != null) {
                mVODPlayer.onSeekMedia(position);
                mVODPlayer.seekForUiControl();
            }
        }
    }

    public void onJumpMedia(final BtvMediaPlayer.ControlType type, final int jumpPosition) {
        if (isVODMultiView() && mMultiViewPlayer.isFocusedVODPlayer()) {
            mMultiViewPlayer.onJumpMedia(type, jumpPosition);
        } else {
            if (mVODPlayer != null) {
                mVODPlayer.onJumpMedia(type, jumpPosition);
            }
        }

    }
    /**
     * Requests the next or previous episode from the play bar, and needs the VOD player, content
     * info and a series synopsis. SERIES and CORNER step seriesIndex by one. CORNER_COLLECTION
     * looks for the collection entry whose episode resolution id matches the synopsis's, ignoring
     * case, and uses seriesIndex when one is found.
     */
    public void onRequestPlay(boolean bForward){
        if(mVODPlayer == null)return;

        VODContentInfo cInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
        SynopsisInfo sInfo = STBGlobal.getInstance().getCurrentSynopsisInfo();
        if(cInfo == null)return;
        if(sInfo == null)return;
        if(sInfo.isSeries == false)return;

        PlayBarConst.eContentType type = mVODPlayer.getContentType();

        String requestEpisodeResolutionId = "" + sInfo.episodeResolutionId;

        switch(type){
            case SERIES:
            case CORNER:
                //시리즈
                {
                    int selIndex = sInfo.seriesIndex;
                    int listCount = AndroidUtil.isListEmpty(sInfo.seriesInfoList) ? 0 : sInfo.seriesInfoList.size();

                    if(listCount == 0)return;

                    int nextIndex = selIndex + (bForward ? 1 : -1);

                    // Example with 5 entries: index 4 forward gives 5 and is rejected, index 0
                    // backward gives -1 and is rejected, and index 2 forward gives 3, which is
                    // sent.
                    if(!isPlayble(selIndex, nextIndex, listCount)) return;

                    VodPlayerSendUtil.sendNextSeries(cInfo, sInfo.seriesInfoList.get(nextIndex), PlayOption.OTHER, SSMEnumData.eSeeingPathType.VOD_FROM_PLAY_BAR, true);
                }
                break;

            case CORNER_COLLECTION:
                {
                    int selIndex = -1;

                    int listCount = AndroidUtil.isListEmpty(cInfo.collectionList) ? 0 : cInfo.collectionList.size();

                    CollectionInfo cCInfo = null;

                    for(int i = 0 ; i < listCount; i++){
                        cCInfo = cInfo.collectionList.get(i);
                        if(requestEpisodeResolutionId.equalsIgnoreCase(cCInfo.episodeResolutionId)){
                            selIndex = sInfo.seriesIndex;
                            break;
                        }
                    }

                    int nextIndex = selIndex + (bForward ? 1 : -1);
                    if(!isPlayble(selIndex, nextIndex, listCount)) return;

                    // Sends the matched collection entry with PlayOption.NEXT; the last argument
                    // is true for a backward request.
                    if(cCInfo != null)
                        VodPlayerSendUtil.sendNextAllCorner(cInfo, cCInfo, PlayOption.NEXT, SSMEnumData.eSeeingPathType.VOD_FROM_PLAY_BAR, false, !bForward);

                }
                break;
            default:
                break;
        }
    }

    public void onForwardTrickMode(final PlayBarConst.TrickType type, final int trickModeForward) {
        if (isVODMultiView() && mMultiViewPlayer.isFocusedVODPlayer()) {
            mMultiViewPlayer.onForwardTrickMode(type, trickModeForward);
        } else {
            if (mVODPlayer != null) {
                mVODPlayer.onForwardTrickMode(type, trickModeForward);
            }
        }
    }

    /**
     * Returns 0 unless the current type is VOD; getVODCurrentTime below asks the VOD player
     * instead.
     */
    public int getVODDuration() {
        if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            if (mMainMediaPlayer != null) return mMainMediaPlayer.getDuration();
        }
        return 0;
    }

    public int getVodCurrentTime() {
        if (STBGlobal.getInstance().getCurrentPlayerType() == MediaType.VOD) {
            if (mMainMediaPlayer != null) return mMainMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getVODCurrentTime(){
        return mVODPlayer != null ? mVODPlayer.getVODCurrentTime() : 0;
    }

    public VODContentInfo getCurVODInfo(){
        return mVODPlayer != null ? mVODPlayer.getCurrentVODInfo() : null;
    }

    public void hideMainPurchasePopup(){
        if(mVODPlayer != null)
            mVODPlayer.hideMainPurchasePopup();
    }

    public void cancelVodPurchase(){
        if(mVODPlayer != null)
            mVODPlayer.cancelVodPurchase();
    }

    public void showMainPurchasePopup(){
        if(mVODPlayer != null)
            mVODPlayer.showMainPurchasePopup();
    }

    public void setSmartSubtitle(){
        if(mVODPlayer != null)
            mVODPlayer.setSmartSubtitle();
    }

    /**
     * While the live schedule shows over VOD, the mid-roll load is cancelled, and it is scheduled
     * again with 5000 when hidden. Over PROMOTION_VOD_START only the loading guide is toggled.
     */
    public void onShowLiveSchedule(boolean bShow) {
        final MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        LogUtil.debug("PlayerManager", "onShowLiveSchedule() : type : " + mediaType + " isShow : " + bShow);
        if(mediaType == MediaType.VOD) {
            if (bShow) {
                mVODPlayer.loadMidRollCancel();
            } else {
                mVODPlayer.loadMidRoll(5000L);
            }
        } else if(mediaType == MediaType.PROMOTION_VOD_START) {
            if (bShow) {
                mVODPlayer.hideLoadingRollGuide();
            } else {
                mVODPlayer.showLoadingRollGuide();
            }
        }
    }

    /**
     * Same mid-roll cancel and reschedule as onShowLiveSchedule, but for the inside view and VOD
     * only.
     */
    public void onShowInside(boolean bShow) {
        final MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();

        LogUtil.debug("PlayerManager", "onShowInside() : type : " + mediaType + " isShow : " + bShow);
        if(mediaType == MediaType.VOD) {
            if (bShow) {
                mVODPlayer.loadMidRollCancel();
            } else {
                mVODPlayer.loadMidRoll(5000L);
            }
        }
    }

    /**
     * A missing view counts as full screen; otherwise width, height and both margins must match
     * the screen exactly.
     */
    public boolean isFullScreen() {
        if( mMainPlayerView != null ) {
            RelativeLayout.LayoutParams altPlayerParams = (RelativeLayout.LayoutParams) mMainPlayerView.getLayoutParams();
            if (altPlayerParams.width != mScreenWidth || altPlayerParams.height != mScreenHeight
                    || altPlayerParams.leftMargin != 0 || altPlayerParams.topMargin != 0) {
                return false;
            }
        }
        return true;
    }

    public void callEndAdPlayFromNextSeries() {
        LogUtil.info("PlayerManager", "callEndAdPlayFromNextSeries()");
        if (mVODPlayer != null) mVODPlayer.callEndingAdPlayFromNextSeries();
    }

    /**
     * Posted to the UI thread; the VOD player leaves commerce mode without calling live.
     */
    public void stopMediaTcommerceNoLive() {
        LogUtil.debug("PlayerManager", "stopMediaTcommerceNoLive");
        mMainActivity.runOnUiThread(()->mVODPlayer.stopTVODModeCallLive(false));
    }

    /**
     * Clears popups first, then opens the mini EPG for the current channel; nothing happens when
     * there is no current channel.
     */
    public void showMiniSynopInfoLivePlayer() {
        AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();

        if (channelInfo != null) {
            sendBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR));
            TransitionBundle toMiniEpg = new TransitionBundle(TransitionBundle.eFragmentType.LIVE_MINI_EPG);
            toMiniEpg.putString("ChannelNumber", String.valueOf(channelInfo.getCh()));
            toMiniEpg.putString("ChannelServiceId", String.valueOf(channelInfo.getSid()));
            toMiniEpg.putString("Epgtime", STBAPIManager.getInstance().getLiveChannelInfo());
            toMiniEpg.putBoolean("Favorite", false);

            sendBundle(toMiniEpg);
        }
    }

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
     * Sends one Native/NOTIERROR event through LogAgentManager with the given code, type and
     * description.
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

    public boolean getMuteMainPlayer() {
        return mMuteMainPlayer;
    }

    /**
     * Marks the main player as muted or unmuted and acts per type. Muting stops or pauses current
     * playback and mostly reports state 7. Unmuting may restart live or resume paused commerce
     * VOD. Ignored without a main player or during sleep.
     */
    public void setMuteMainPlayer(final boolean mute) {
        if (mMainMediaPlayer == null) {
            return;
        }

        if (STBAPIManager.getInstance().isSleep()) {
            LogUtil.info("PlayerManager", "setMuteMainPlayer isSleep is true, return");
            return;
        }
        // Captured before the field is overwritten; the same-value check and the LIVE and virtual
        // branches compare against it.
        boolean prevMute = mMuteMainPlayer;

        InsideUiManager insideUiManager = InsideUiManager.getInstance();
        boolean isShowInside = insideUiManager != null && insideUiManager.isShowInside() && insideUiManager.isShowingPersonSynopsis();

        STBGlobal stbGlobal = STBGlobal.getInstance();
        // The field is updated before the early returns below, so even a call that ends early
        // changes getMuteMainPlayer.
        mMuteMainPlayer = mute;
        MediaType curMediaType = stbGlobal.getCurrentPlayerType();
        LogUtil.info("PlayerManager", "setMuteMainPlayer: " + mute + ", curMediaType : "
                + ((curMediaType == null) ? "null" : curMediaType));

        if (curMediaType == null) {
            curMediaType = MediaType.NONE;
        }
        int audioMode = UIControlManager.getInstance(mMainActivity).getAudioMode();
        boolean isCheckReservePopup = VodPlayerUtils.getInstance().getFastChPopupAuth();
        boolean isPopupVisibility = UIControlManager.getInstance(mMainActivity).isUIVisibility();

        // Unmute in the VOD family with no VOD prepared or loaded, and UI hidden or audio mode 1:
        // live is needed. It returns if the reserve-popup auth is pending, or if the web fragment
        // shows a menu other than the live schedule; otherwise the same-value check below is
        // skipped.
        if (!mute &&
                curMediaType.name().contains("VOD") && !getPrepareVod() && stbGlobal.getCurrentVODContentInfo() == null &&
                (!isPopupVisibility || audioMode == 1)) {

            if (isCheckReservePopup) {
                return;
            }
            BaseFragment g2Web = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            String webUrl = STBGlobal.getInstance().getLastWebMenu();
            boolean isLiveMenu = false;
            if ("LIVE_SCHEDULE".equals(webUrl) || "LIVE_SCHEDULE_POPULAR".equals(webUrl)) {
                isLiveMenu = true;
            }
            if (g2Web != null && !g2Web.isFragmentHidden() && isLiveMenu == false) {
                return;
            }
            LogUtil.info("PlayerManager", "setMuteMainPlayer, need call live");
        } else if (curMediaType != MediaType.NONE) {
            if (mute == prevMute) {
                return;
            }
        }

        // Muting drops the back-key web history and the change/exit virtual-channel choice.
        if (mute) {
            resetBackKeyWebHistory();
            resetChangeExitVirtualChannel();
        }


        // With STOA_VOD or T_COM_VOD sub play types, LIVE mute pauses instead of stopping, and the
        // promotion and VOD unmute paths do not call live.
        boolean isUsingLivePlayer = true;
        String subPlayType = stbGlobal.getSubPlayType();
        if ("STOA_VOD".equals(subPlayType) || "T_COM_VOD".equals(subPlayType)) {
            isUsingLivePlayer = false;
        }

        // A pending live request blocks further live requests from the unmute paths.
        boolean isReqChannel = getPrepareLive();
        if(curMediaType != null)
        switch (curMediaType) {
            // Home promotion only reports a state: 7 when muted, 3 when unmuted.
            case PROMOTION_HOME:
                if (mute) {
                    setState(7);
                } else {
                    if(curMediaType == MediaType.PROMOTION_HOME) {
                        setState(3);
                    } else {
                        setState(2);
                    }
                }
                return;
            // Promotion VOD reports 7 or 2. Muting stops a started promotion and sends VOD_STOP
            // without synopsis. Unmuting restarts live with LIVE_CONFIRM on the current channel
            // number when post-start play is allowed, the box is awake and no VOD or live is being
            // prepared.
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
            // VOD reports 7 or 2, then leaves playback alone in several cases: the person synopsis
            // is shown in the inside view, a promotion plays outside the ending synopsis (handled
            // below), or an ending-synopsis pause, child-limit popup, fast-channel purchase or
            // password popup is present.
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

                if (isShowInside == true) {
                    break;
                }

                // A promotion played outside the ending synopsis is downgraded to ETC. It is
                // stopped when muted while started and not preparing, or when unmuted while not
                // screened. The synopsis opens only if the play mode is ENDING_SYNOPSIS.
                if (isEndingSynopsis == false && vodPlayerType == PlayType.PROMOTION) {
                    stbGlobal.setCurrentVodPlayerType(PlayType.ETC);
                    if (mute == true && getPlaybackState() == BtvMediaPlayer.PlaybackState.Started && getPrepareVod() == false ||
                            mute == false && isScreened == false) {
                        LogUtil.info("PlayerManager", "setMuteMainPlayer() cur VOD stop");
                        VODContentInfo curVODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
                        boolean showIntro = false;
                        if (curVODContentInfo != null) {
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

                // Plain VOD: mute stops a started VOD without synopsis, and unmute starts live
                // with LIVE_CONFIRM under the same conditions as for promotion VOD.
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
            // LIVE mute acts only on the unmuted-to-muted edge: normal live stops with a
            // STOP_REQUEST that keeps the live UI, and commerce VOD sub types pause if started.
            // State 7 is reported on every mute.
            case LIVE:
                LogUtil.debug("PlayerManager", "setMuteMainPlayer getPlaybackState [" + this.getPlaybackState() + "], isShowInside : " + isShowInside + ", getStartPlayAfterStbStart : " + stbGlobal.getStartPlayAfterStbStart()
                        + ", isSleep : " + STBAPIManager.getInstance().isSleep()
                        + ", mute : " + mute + ", prevMute : " + prevMute+ ", callLiveFromWeb : "
                        + isCallLiveFromWeb + ", subPlayType : " + subPlayType + ", getPrepareLive : " + isReqChannel);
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
                    // Unmute acts only on the muted-to-unmuted edge, when post-start play is
                    // allowed, the box is awake and no VOD, web-triggered live or live request is
                    // pending. It resumes STOA_VOD, STOA_VCS or T_COM_VOD with PLAY, and
                    // re-requests live otherwise. Example: with a web-triggered live pending, the
                    // restart is skipped, that flag is cleared and state 1 is still reported.
                    if (prevMute && stbGlobal.getStartPlayAfterStbStart() && !STBAPIManager.getInstance().isSleep()
                            && !getPrepareVod() && isCallLiveFromWeb == false && isReqChannel == false) {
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

                    if (isCallLiveFromWeb == true) {
                        callLiveFromWeb(false);
                    }
                    setState(1);
                }
                break;
            // Virtual channels stop on the mute edge and start again with VIRTUAL_FROM_OTHER_APP
            // on the unmute edge, reporting states 7 and 1.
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
            // Multiview reports 7 or 4, and mutes or unmutes its player only when the main player
            // is Started; otherwise it returns after the state.
            case MULTIVIEW:
                if (mute) {
                    setState(7);
                } else {
                    setState(4);
                }
                if (getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                    mMultiViewPlayer.setMute(mute);
                } else {
                    return;
                }
                break;
            // Nothing playing: unmuting starts live with retry when post-start play is allowed,
            // the box is awake and no VOD is being prepared. Muting does nothing.
            case NONE:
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
            // APP_CHANNEL has no case of its own and reaches here, reporting state 7 for both mute
            // and unmute.
            default:
                setState(7);
                break;
        }
    }

    /**
     * Clears the flag without touching any player or sending a state.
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

    /**
     * Schedules playSignLanguage 3000 after the call when no layer is shown, or 1000 after when
     * one is, which leads to a change. Any earlier pending request is dropped.
     */
    public void openSignLanguage() {
        mPlaySignLanguageHandler.removeMessages(0);
        if (!this.isPlayingSignLanguage()) {
            mPlaySignLanguageHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            mPlaySignLanguageHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Each failed gate closes sign language: not LIVE, a channel without sign language, the live
     * schedule open, or the commerce web view on top. Otherwise PIP is cleared and the layer is
     * played or changed. SPLIT shrinks the main player to the split rectangle; other types use the
     * default size and position and restore a full-size main player.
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

        clearPipForSignLanguage(topFragmentType);

        String signLangType = STBAPIManager.getInstance().getSignLanguageType();
        if("SPLIT".equals(signLangType)) {
            String size = STBAPIManager.getInstance().getSignLanguageSplitSize();
            // Split mode passes no position; the split size alone sets the layout.
            String position = null;

            boolean result;
            if(mSignLanguagePlayer.isHiddenLayout()) {
                result = mSignLanguagePlayer.play(signLangType, size, position);
            } else {
                result = mSignLanguagePlayer.change(signLangType, size, position);
            }


            if(result) {
                mLivePlayer.setAudioLanguage(true);
                SignLanguagePlayer.Rect rect = SignLanguagePlayer.getMainPlayerRect(size);
                // The final true argument keeps resizeMainPlayer from calling stopSignLanguage on
                // the layer just started.
                resizeMainPlayer(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), true);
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
        // The PIP live window is always closed. A live-wing or reservation-notice fragment on top
        // is also cleared with FRAGMENT_CLEAR_TYPE.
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
     * Looks up the channel's current program by sid and applies the full check below.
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
     * Returns true only when every check passes. It returns false for a missing channel or
     * program, a VOD-type channel, a program without sign language, a channel with no
     * sign-language video URL, or a UHD resolution.
     */
    public static boolean isSignLangOn(AVDvbService channelInfo, AVProgram programInfo) {
        if(channelInfo == null) {
            LogUtil.info("PlayerManager", "SignLanguage: channelInfo not found");
            return false;
        }

        // 130: VOD channel
        if(channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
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

    /**
     * Stops sign language and restores full size.
     */
    public void closeSignLanguage() {
        stopSignLanguage(true /* isSetFullSizePlayer */);
    }

    /**
     * Cancels any pending start. If the layer is shown, it is stopped and the audio language
     * returns to normal. Full size is restored only when asked, the view is not already full, the
     * live schedule is closed and the commerce web view is not on top.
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
     * Like closeSignLanguage, but the full-size check runs even when no layer was shown.
     * setFullSizeMainPlayer(false) is used so that sign language is not scheduled again.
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
     * True for any promotion type, and for LIVE while the live player reports isPlayingAd.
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
     * Schedules a mini-EPG page log for sid 300 s later, the same value as
     * DELAY_TIME_SEND_MENU_NAVI_EG. Any pending log is cancelled first, so only the latest call
     * fires. Example: calls at 0 s and 120 s give one log at 420 s, if the player is still Started
     * then.
     */
    public void startDelayedEpgMnLog(String sid, String albertControl, String value) {
        LogUtil.debug("PlayerManager", "startDelayedEpgMnLog() sid : " + sid + ", " + getPlaybackState()
                + ", albert control : " + albertControl + ", value : " + value);

        mMenuNaviEgHandler.removeCallbacksAndMessages(null);

        // Stored even when logging turns out to be disabled.
        mNewMenuNaviAlbertControl = albertControl;
        mNewMenuNaviAlbertValue = value;

        boolean enableEpgLog = checkEnableLog(sid);
        LogUtil.info("PlayerManager", "startDelayedEpgMnLog() enable Log : " + enableEpgLog);

        if (enableEpgLog) {
            // An unparsable sid becomes -1, and an unknown sid schedules nothing.
            int sidInt = AndroidUtil.getIntValue(sid, -1);
            if (sidInt > -1) {
                AVDvbService channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(sidInt);
                if (channelInfo != null) {
                    LogUtil.debug("PlayerManager", "startDelayedEpgLog() call MSG_ID_SEND_MENU_NAVI_V2_EG");
                    Message msg = new Message();
                    msg.what = MSG_ID_SEND_MENU_NAVI_V2_EG;
                    msg.obj = channelInfo;
                    mMenuNaviEgHandler.sendMessageDelayed(msg, 300 * 1000);
                }
            }
        }
    }

    /**
     * Enabled for a non-empty sid that is not a black channel, while the sub play type is not
     * VOD_VIRTUAL. A non-numeric sid makes parseInt throw NumberFormatException to the caller.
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
     * Builds the delayed mini-EPG page-show log, and is skipped unless the main player is Started
     * when the message fires. The result text combines the caption and description settings of the
     * current program, joined with "_", or a fixed text when neither applies.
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
            // VOD-type channels get no title and no program lookup.
            if (LivePlayer.VOD_CHANNEL != aVDvbService.getChannelType()) {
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
                        // "_" is added only when caption text is already there, so a description
                        // alone has no separator.
                        viewType = (viewType.length() > 0) ? viewType + "_" : viewType;
                        viewType += "\ud574\uc124";
                    }
                }
            }
        } else {
            mContentsbody.setTitle("");
        }

        NewMenuNaviActionBody mActionBody = new NewMenuNaviActionBody();
        // The action-body values are attached only when both are non-null.
        if(albertControl != null && value != null) {
            mActionBody.setAlbertControl(albertControl);
            mActionBody.setAlbertValue(value);
        }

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
     * Reached from OPTION, NEXT or BLUE on LIVE without a PIP window; a scrambled live channel
     * gets no popup either.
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
     * Sends VOD_STOP without synopsis in every case. VOD adds the stop-playing flag, and a
     * PROMOTION_VOD stops the VOD player directly first.
     */
    public void exitPlayingVod() {
        LogUtil.debug("PlayerManager", "exitPlayingVod()");
        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_STOP);
        playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", false);

        MediaType currentPlayerType = STBGlobal.getInstance().getCurrentPlayerType();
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
        // The stored value is consumed and cleared by the next surfaceCreated; until then, later
        // calls made while the surface is invalid overwrite it.
        if(!mMainPlayerView.getHolder().getSurface().isValid()) {
            mIsKeepVodChannelInSurfaceCreated = isKeepVodChannelInSurface;
        }

    }

    public void setPrepareVod(boolean ishide) {
        LogUtil.info("PlayerManager", "setPrepareVod : " +  ishide);
        mIsPrepareVodHide = ishide;
    }

    /**
     * Logs on every read.
     */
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
     * Returns null when there is no main player.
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

    /**
     * 실시간 채널 재생 중일 때 프로모션 체크<br>
     */
    public void checkPromotion() {

        if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.checkPromotion();
        }
    }

    /**
     * 실시간 채널 재생 중일 때 프로모션 리셋<br>
     */
    public void resetPromotion() {

        if (STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.resetPromotion();
        }
    }

    public NewMenuNaviContentsBodyItem getCurrentVodContentsBody() {
        return mVODPlayer.getCurrentVodContentsBody();
    }

    public void onHidePlayBar() {
        if (mVODPlayer != null) {
            mVODPlayer.onHidePlayBar();
        }
    }

    /**
     * VOD 엔딩/시놉 호출 이후 웹뷰 숨김 처리<br>
     */
    public void hideWebViewAfterCallEndingSynopsis() {
        if (mVODPlayer != null) {
            mVODPlayer.hideWebViewAfterCallEndingSynopsis();
        }
    }

    /**
     * LivePlayer 동작 시 백키 처리<br>
     *
     */
    public boolean processLivePlayerBackKey() {
        // Returns true when the back key was handled. If the live player did not handle it and the
        // kids zone is playing, the kids app is launched, opening its GNB_CHANNEL menu when the
        // current channel is a VOD-type channel, and the key counts as handled.
        LogUtil.info("PlayerManager", "processLivePlayerBackKey");
        boolean isSameChannel=false;
        if (mLivePlayer != null) {
            isSameChannel=mLivePlayer.processBackKey();
            if (!isSameChannel && KidszoneManager.getInstance().getKidszone() && KidszoneManager.getInstance().getKidszonePlaying()) { // 키즈홈/라이브채널 구분
                int channelType = -1;
                AVDvbService info = STBGlobal.getInstance().getCurrentChannelInfo();
                if (info != null) {
                    channelType = info.getChannelType();
                }
                Bundle bundle = null;
                if (channelType == LivePlayer.VOD_CHANNEL) {
                    bundle = ZemkidsInterface.makeMenuBundle("GNB_CHANNEL");
                }
                TvAppManager.getInstance(mMainActivity).launchZemKids(bundle);
                isSameChannel=true;
            }
        }
        return isSameChannel;
    }

    /**
     * 같은 실시간 채널 체크 플래그 설정<br>
     *
     */
    public void setCheckSameLiveChannel(boolean isSame) {
        LogUtil.info("PlayerManager", "setCheckSameLiveChannel : " + isSame);
        mIsCheckSameLiveChannel = isSame;
    }

    /**
     * 같은 실시간 채널인지 여부<br>
     */
    public boolean getCheckSameLiveChannel() {
        return mIsCheckSameLiveChannel;
    }

    /**
     * VOD Player 영상 Pause<br>
     *
     */
    public void vodPauseForEndingSynopsis() {
        // Pauses only when the main player is Started.
        if (mVODPlayer != null) {
            if (getPlaybackState() == BtvMediaPlayer.PlaybackState.Started) {
                mVODPlayer.callKeyEventActionPause();
            }
        }
    }

    /**
     * VOD Player 영상 continueVod<br>
     *
     */
    public void sendContinuePreviewVod() {
        if (mVODPlayer != null) {
            // The current VOD info and position are read before onStopEvent, so the continue
            // request carries the position at which playback stopped.
            VodPlayerSendUtil.sendContinuePreviewVod(false, getCurVODInfo(), getVODCurrentTime());
            mVODPlayer.onStopEvent();
        }
    }

    /**
     * 트레일러 재생 후 continueVod Call
     */
    public void sendContinueTrailerVod() {
        if (mVODPlayer != null) {
            // Here the stop comes first and sendContinueTrailerVod follows.
            mVODPlayer.onStopEvent();
            mVODPlayer.sendContinueTrailerVod();
        }
    }

    /**
     * 웹 뷰 선호출 후 VOD 를 중지할 경우 처리<br>
     *
     */
    public void requestVodStop() {
        if (mVODPlayer != null) {
            mVODPlayer.stop(0);
        }
    }

    /**
     * 지정한 코너로 이동해 VOD 를 재생하는 함수<br>
     */
    public void requestPlayCorner(int targetNum) {
        if (mVODPlayer != null) {
            mVODPlayer.moveNextCorner(targetNum);
        }
    }

    public void setCallMenuFromAnotherApp(boolean isMenuCall) {
        LogUtil.info("PlayerManager", "setCallMenuFromAnotherApp : " + isMenuCall);
        mIsCallMenuFromAnotherApp = isMenuCall;
    }

    public void setKeyScheduleZemkids(boolean b) {
        LogUtil.info("PlayerManager", "setKeyScheduleZemkids() isKeySchedule: " + b);
        mIsKeyScheduleZemkids = b;
    }

    /**
     * Surface 가 유효하지 않을 때만 웹 이동 플래그를 저장한다.
     */
    public void setWebMoveForSurfaceCreate(boolean webMove) {
        // The stored value is consumed and cleared by the next surfaceCreated.
        boolean isValid = mMainPlayerView.getHolder().getSurface().isValid();
        LogUtil.info("PlayerManager", "setWebMoveForSurfaceCreate() webMove: " + webMove + " | isValid : " + isValid);
        if (!isValid) {
            mIsWebMoveForSurfaceCreate = webMove;
        }
    }

    /**
     * Arms mIsCallMenuFromAnotherApp only when the current channel is a VOD-type channel.
     */
    public void checkPreVodChannel() {
        AVDvbService info = STBGlobal.getInstance().getCurrentChannelInfo();
        if (info != null) {
            if (info.getChannelType() == LivePlayer.VOD_CHANNEL) {
                setCallMenuFromAnotherApp(true);
            }
        }
    }

    /**
     * surfaceDestroyed 상태라면 Zemkids 키 스케줄 플래그를 설정한다. <br>
     *
     */
    public void checkSurfaceCreatedLive() {
        // Arms the kids key-schedule flag only when UIControlManager reports the surface as
        // destroyed.
        UIControlManager uiControlManager = UIControlManager.getInstance(mMainActivity);
        if (uiControlManager.getSurfaceDestroyed()) {
            setKeyScheduleZemkids(true);
        }
    }

    /**
     * 실시간 채널 DSMCC 리스너 초기화<br>
     *
     */
    public void initLiveDsmccListener() {
        LogUtil.info("PlayerManager", "initLiveDsmccListener()");
        if (mLivePlayer != null) {
            mLivePlayer.initDsmccListener();
        }
    }

    /**
     * VCS 시작을 위해 실시간 채널 중단<br>
     *
     */
    public void stopLivePlayerForVcs() {
        // Stops the main media directly, without going through STOP_REQUEST or the live player.
        LogUtil.info("PlayerManager", "stopLivePlayerForVcs");

        if (mMainMediaPlayer != null) {

            mMainMediaPlayer.stopMedia();
        }
    }

    public void setEndingSynopsisPlayerListener(BtvMediaPlayer.PlayerCallback callback) {
        if (mVODPlayer != null) {
            mVODPlayer.setEndingSynopsisPlayerListener(callback);
        }
    }

    /**
     * FAST 채널 재생 중 홈 웹뷰가 보이고 마지막 웹 메뉴가 결제 화면인지 여부
     *
     * @return 결제 화면 여부
     */
    public boolean checkFastChPurchase() {
        // True only for a FAST_CHANNEL play mode while a visible HomeFragment's last web menu is
        // PAYMENT.
        VODContentInfo VODContentInfo = STBGlobal.getInstance().getCurrentVODContentInfo();
        if (VODContentInfo != null && VODContentInfo.playMode == PlayMode.FAST_CHANNEL) {
            boolean isWebViewVisible = false;
            BaseFragment baseFragment = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
            if (baseFragment instanceof HomeFragment)
                isWebViewVisible = !baseFragment.isFragmentHidden();

            LogUtil.info("PlayerManager", "checkFastChPurchase isWebViewVisible : " + isWebViewVisible);
            if (isWebViewVisible) {
                String lastMenu = STBGlobal.getInstance().getLastWebMenu();
                LogUtil.info("PlayerManager", "checkFastChPurchase lastMenu : " + lastMenu);
                return "PAYMENT".equals(lastMenu);
            }
        }
        return false;
    }

    /**
     * 이전 채널이 없으면 서비스 ID 326 채널, 그마저 없으면 첫 번째 채널을 반환한다.
     *
     * @return 이전 채널 정보
     */
    public AVDvbService getPrevChannelInfo() {
        // Returns null only when the live player has no previous channel, the default sid is
        // unknown and the channel list is empty.
        AVDvbService prevChannel;
        if (mLivePlayer != null) {
            prevChannel = mLivePlayer.getPrevChannelInfo();
        } else {
            LogUtil.info("PlayerManager", "surfaceCreated prevChannel is null");
            prevChannel = null;
        }
        if (prevChannel == null) {
            prevChannel = TVSManager.getInstance().getChannelInfoByServiceId(LivePlayer.DEFAULT_CHANNEL_SERVICE_ID);
            if (prevChannel == null) {
                ArrayList<AVDvbService> list = TVSManager.getInstance().getChannelInfoList();
                if (list != null && list.size() > 0)
                    prevChannel = list.get(0);
            }
        }
        return prevChannel;
    }

    /**
     * Returns the live player's own value, without the fallbacks of getPrevChannelInfo.
     */
    public AVDvbService getPlayerPrevChannelInfo() {
        return mLivePlayer.getPrevChannelInfo();
    }

    /**
     * Smart C/C 화면 출력 설정/해제
     *
     * @param isVisible 출력 여부
     */
    public void setSmartCc(boolean isVisible) {
        if (mLivePlayer != null && STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.setSmartCc(isVisible);
        }
    }

    /**
     * Smart C/C 모드 텍스트 클리어<br>
     */
    public void clearSmartCcText() {
        if (mLivePlayer != null && STBGlobal.getInstance().getCurrentPlayerType() == PlayerManager.MediaType.LIVE) {
            mLivePlayer.clearSmartCcText();
        }
    }

    /**
     * Media Player 객체의 볼륨을 변경한다.
     *
     * @param volumeVal Value for volumeVal
     */
    public void setVolume(float volumeVal) {
        // Sets the main player's volume directly, with none of the mute or TTS checks used
        // elsewhere.
        mMainMediaPlayer.setVolume(volumeVal);
    }

    /**
     * MediaPlayer의 trick speed get<br>
     *
     */
    public int getTrickSpeed() {
        // Returns 0 when there is no main player.
        if (mMainMediaPlayer != null) {
            return mMainMediaPlayer.getTrickSpeed();
        }
        return 0;
    }

    public void callLiveFromWeb(boolean b) {
        LogUtil.info("PlayerManager", "callLiveFromWeb : " + b);
        isCallLiveFromWeb = b;
    }

    /**
     * 현재 channel 의 정보를 받아 추가할 파라미터를 조합한다.
     *
     * @param channelInfo Channel Infomation
     * @return Parameter
     */
    public static String addChannelNameParam(AVDvbService channelInfo) {
        // Escapes only '+' and '&' in the name, with their EUC-KR percent codes. Example: "A+B&C"
        // gives "&chname=A%2BB%26C". Other characters pass unchanged, and an empty name or a null
        // channel gives "".
        String channelName = "";
        if (channelInfo != null) {
            try {
                if (!TextUtils.isEmpty(channelInfo.getName())) {
                    channelName = "&chname=" + channelInfo.getName().replace("+", URLEncoder.encode("+", "EUC-KR").toUpperCase()).replace("&", URLEncoder.encode("&", "EUC-KR").toUpperCase());
                } else {
                    LogUtil.debug("PlayerManager", "channelInfo.getName() is empty");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.debug("PlayerManager", "channelInfo is null");
        }
        return channelName;
    }

    /**
     * On non-OS12 builds, arms the another-app skip flag before resetting the surface, so the next
     * surfaceCreated does not auto-play live.
     */
    public void resetPlayerSurfaceView() {
        if (!STBConfig.OS12) {
            setAnotherAppAutoPlayInSurfaceCreated(false);
            mMainMediaPlayer.resetPlayerSurfaceView();
        }
    }

    public void setAnotherAppAutoPlayInSurfaceCreated(boolean b) {
        LogUtil.info("PlayerManager", "setAnotherAppAutoPlayInSurfaceCreated() isAuto : " + b);
        mIsAnotherAppAutoPlayInSurfaceCreated = b;
    }

    /**
     * stop player for vod<br>
     * 채널 전환 시 reset 안 해주면, 유지된다.<br>
     *
     */
    public void stopPlayerForVod() {
        // Stops the main media for VOD and clears the synopsis call.
        mMainMediaPlayer.stopMediaForVod();
        mVODPlayer.setCallSynopsis(false);
    }

    public void showClosedCaption() {
        mLivePlayer.showClosedCaption();
    }

    public void hideClosedCaption() {
        mLivePlayer.hideClosedCaption();
    }

    /**
     * Only SMART3_MINI_OS10 builds toggle the surface view; others ignore the call.
     */
    public void setVisiblePlayerSurfaceView(boolean b) {
        if (STBConfig.SMART3_MINI_OS10) {
            if (b)
                mMainMediaPlayer.visiblePlayerSurfaceView();
            else
                mMainMediaPlayer.gonePlayerSurfaceView();
        }

    }

    // Remocon exception case
    public void checkSurfaceDestroyed() {
        // On SMART3_MINI_OS10, passes a destroyed surface on to UIControlManager while the
        // activity is inactive.
        if (STBConfig.SMART3_MINI_OS10) {
            if (mMainMediaPlayer.getIsSurfaceDestroyed() && !mMainActivity.isActive()) {
                UIControlManager uiControlManager = UIControlManager.getInstance(mMainActivity);
                uiControlManager.onSurfaceDestroyed();
            }
        }
    }

    /**
     * Function : startAmgAd
     * @param jsonData
     * Description : 실시간 채널에 TargetAD 시작할때
     */
    private void startAmgAd(String jsonData) {
        // Parses the AD_START JSON. TARGET_CH_SID and PLAYTIME are required; WATERMARK (path, x,
        // y, width, height) and TRIGGERS are optional. A LIVE_AD bundle is processed only when the
        // target equals the current channel's sid. A missing required field ends the call in the
        // catch with nothing sent.
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject watermarkObj = null;

            if (jsonObject.has("WATERMARK"))
                watermarkObj = jsonObject.getJSONObject("WATERMARK");

            int channelId = jsonObject.getInt("TARGET_CH_SID");
            int adTime = jsonObject.getInt("PLAYTIME");
            JSONArray triggersArr = null;

            if (jsonObject.has("TRIGGERS"))
                triggersArr = jsonObject.getJSONArray("TRIGGERS");

            LogUtil.info("TargetAD", "TARGET_CH_SID: " + channelId);
            AVDvbService curChannel = STBGlobal.getInstance().getCurrentChannelInfo();

            if (curChannel.getSid() == channelId) {
                PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE_AD);

                if (watermarkObj != null) {
                    LogUtil.info("TargetAD", "WATERMARK_FLAG: true");

                    String watermarkPath = watermarkObj.getString("WATERMARK_PATH");
                    int watermarkX = watermarkObj.getInt("WATERMARK_X");
                    int watermarkY = watermarkObj.getInt("WATERMARK_Y");
                    int watermarkWidth = watermarkObj.getInt("WATERMARK_WIDTH");
                    int watermarkHeight = watermarkObj.getInt("WATERMARK_HEIGHT");

                    LogUtil.info("TargetAD", "WATERMARK_PATH: " + watermarkPath);
                    LogUtil.info("TargetAD", "WATERMARK_X: " + watermarkX);
                    LogUtil.info("TargetAD", "WATERMARK_Y: " + watermarkY);
                    LogUtil.info("TargetAD", "WATERMARK_WIDTH: " + watermarkWidth);
                    LogUtil.info("TargetAD", "WATERMARK_HEIGHT: " + watermarkHeight);
                    LogUtil.info("TargetAD", "PLAYTIME: " + adTime);

                    // PLAYTIME goes into the bundle only together with a watermark.
                    playBundle.putBoolean("DATA_OBJECT_LIVE_AD_WATERMARK_FLAG", true);
                    playBundle.putString("DATA_OBJECT_LIVE_AD_WATERMARK_PATH", watermarkPath);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_X", watermarkX);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_Y", watermarkY);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_WIDTH", watermarkWidth);
                    playBundle.putInteger("DATA_OBJECT_LIVE_AD_WATERMARK_HEIGHT", watermarkHeight);
                    playBundle.putInteger("DATA_INTEGER_LIVE_AD_PLAYTIME", adTime);
                } else {
                    LogUtil.info("TargetAD", "WATERMARK_FLAG: false");
                }

                if (triggersArr != null && triggersArr.length() > 0) {
                    // Each trigger's window is on elapsedRealtime: start = now + OFFSET and end =
                    // start + DURATION. Example: now 1000000, OFFSET 5000 and DURATION 10000 give
                    // 1005000 to 1015000.
                    long curTime = SystemClock.elapsedRealtime();
                    int len = triggersArr.length();
                    LinkedList<AmgAdTriggerInfo> triggerList = new LinkedList<>();

                    for (int i = 0; i < len; i++) {
                        JSONObject tempObj = (JSONObject) triggersArr.get(i);
                        String type = tempObj.getString("TYPE");
                        int offset = tempObj.getInt("OFFSET");
                        int duration = tempObj.getInt("DURATION");
                        JSONArray targetValues = null;

                        if (tempObj.has("TARGET_VALUES"))
                            targetValues = tempObj.getJSONArray("TARGET_VALUES");

                        String[] targetValuesParam = null;

                        if (targetValues != null && targetValues.length() > 0) {
                            targetValuesParam = new String[targetValues.length()];

                            for (int j = 0; j < targetValues.length(); j++) {
                                String val = targetValues.getString(j);
                                targetValuesParam[j] = val;
                            }
                        }

                        long startTime = curTime + offset;
                        long endTime = startTime + duration;
                        LogUtil.info("TargetAD", "TYPE: " + type);
                        LogUtil.info("TargetAD", "OFFSET: " + offset);
                        LogUtil.info("TargetAD", "DURATION: " + duration);
                        LogUtil.info("TargetAD", "TARGET_VALUES: " + targetValues);

                        // Triggers without TARGET_VALUES are skipped, but the index i is kept, so
                        // the indexes in the list can have gaps.
                        if (type != null && targetValuesParam != null)
                            triggerList.add(new AmgAdTriggerInfo(i, type, startTime, endTime, targetValuesParam));
                    }

                    playBundle.putObject("DATA_OBJECT_LIVE_AD_INFO_LIST", triggerList);
                }

                mMainActivity.processBundle(playBundle);
            } else {
                LogUtil.info("TargetAD", "channel service ID: " + curChannel.getSid());
            }

        } catch (Exception e) {
            LogUtil.info("TargetAD", "failed AD_START");
        }
    }

    public void setPrepareLive(boolean isPrepare) {
        LogUtil.info("PlayerManager", "setPrepareLive() " + isPrepare);
        mIsPrepareLive = isPrepare;
    }

    public boolean getPrepareLive() {
        return mIsPrepareLive;
    }

    public void playVcsHandler(Runnable run) {
        if (mMainMediaPlayer != null && run != null) {
            mMainMediaPlayer.playVcsHandler(run);
        }
    }

    /**
     * next 가 목록 범위 안에 있고 cur 와 다른지 여부
     */
    private boolean isPlayble(int cur, int next, int listSize) {
        // Example with listSize 3: cur 2 and next 3 is out of range, while cur 1 and next 0 is
        // playable.
        if (next >= 0 && next < listSize) {
            if (cur != next) {
                return true;
            }
        }
        return false;
    }


}
