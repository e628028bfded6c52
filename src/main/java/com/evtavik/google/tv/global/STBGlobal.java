/*
 * Holds the process-wide state that the home screens share. Callers reach it through the static
 * instance that onCreate sets, and most of it is plain getters and setters with a few derived
 * checks. The poller service is bound once and reports back through a listener that posts
 * BootFragment's runnables onto the main thread. Child see-limit timing and the mic time window
 * work in minutes of the day on one main-looper Handler, while channel reservations use epoch
 * milliseconds and AlarmManager. The reservation list is only touched inside synchronized methods,
 * and each add or remove also sets or cancels its alarm.
 */
package com.evtavik.google.tv.global;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.BuildConfig;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.Constant;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.live.LiveTvReservationBroadcastReceiver;
import com.evtavik.google.tv.fullFragment.live.ReservationItem;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.launcher.model.IDataProvider;
import com.evtavik.google.tv.launcher.model.LauncherDataProvider;
import com.evtavik.google.tv.launcher.ui.IconCache;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.popupFragment.NoAccessServiceFragment;
import com.evtavik.google.tv.popupFragment.setting.PopupHearingImpairedSmartFontSetting;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import com.evtavik.google.tv.server.poller.SSMPoller;
import com.evtavik.google.tv.server.poller.SSMPollerListener;
import com.evtavik.google.tv.server.url.ServerUrl;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.server.util.SystemPropertiesUtil;
import com.evtavik.navigator.networklib.service.rvs.response.ResponseRVS_503;

import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The Application: state that the screens share while the box runs (what plays, boot and sleep
 * state, web menu, commerce and DSMCC state, child see-limit, channel reservations), the STB
 * identity read once and kept in memory, and the binding of the poller service.
 */
public class STBGlobal extends Application {
    private static final String LOGD = "STBGlobal";

    /** The app's own package, for intents that name it. */
    public static String PACKAGE_NAME = BuildConfig.APPLICATION_ID;

    /** Held by the box's apps whose broadcasts the home acts on: TV apps' NUGU requests, the ad apps' events. */
    public static final String PERMISSION_SEND_HOME_BROADCAST = "com.evtavik.google.tv.permission.SEND_HOME_BROADCAST";

    /** Kept for Kotlin callers of STBGlobal.instance. */
    public static STBGlobal instance;

    /**
     * Static, so it is shared by every caller for the life of the process; null until set, and
     * setting null clears it.
     */
    private static JSONObject sConfigStbInfo = null;

    public static STBGlobal getInstance() {
        return instance;
    }

    /** The web app's STB info block, built once by SendIfNext101 and cleared when it changes. */
    public static JSONObject getConfigStbInfo() {
        return sConfigStbInfo;
    }

    public static void setConfigStbInfo(JSONObject configStbInfo) {
        sConfigStbInfo = configStbInfo;
    }

    /** For callers written against the Kotlin form (STBGlobal.Companion). */
    public static final class Companion {
        /**
         * Private, so the class only carries static methods, which read and write the same statics
         * as the outer class.
         */
        private Companion() {
        }

        public static STBGlobal getInstance() {
            return instance;
        }

        public static void setConfigStbInfo(JSONObject configStbInfo) {
            sConfigStbInfo = configStbInfo;
        }
    }

    /**
     * SOURCE retention: the annotation only guides lint checks on the strings given to
     * setSubPlayType and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({"ETC", "VOD_VIRTUAL", "STOA_LIVE", "STOA_VCS"})
    public @interface SUB_PLAY_TYPE {
    }

    public enum eReservation {
        POSSIBLE,           // no reservation at that time
        RESERVED_PROGRAM,   // the same programme is already reserved (delItem1)
        DUPLICATED_TIME     // other reservations overlap it (delItem1, delItem2)
    }

    public enum eAPP_MODE {
        APP_MODE_NONE,
        APP_MODE_VAS
    }

    /**
     * Bound to the main looper, so every runnable posted here (poller notices, see-limit timers,
     * the schedule-key reset) runs on the UI thread, and removeCallbacks with the same Runnable
     * object cancels it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // activity, boot and sleep
    private MainActivity mMainActivity;
    private boolean mIsBootCompleted = false;
    private long mBootCompleteTime = 0L;
    private boolean mIsBootPlayLive = false;
    private boolean mNetConnect = false;
    /**
     * NORMAL until setAccessServiceStatus sees a code other than empty or S01; isBlockByScramble
     * reads it.
     */
    private NoAccessServiceFragment.eNoAccessServiceType mAccessServiceType = NoAccessServiceFragment.eNoAccessServiceType.NORMAL;
    private eAPP_MODE mAppMode = eAPP_MODE.APP_MODE_NONE;
    private boolean mPreventScheduleKey = false;
    private boolean mEmergencyMode = false;
    private boolean mErrorState = false;

    // poller
    private SSMPoller.PollerBinder mPollerBinder;
    /**
     * Supplied by setPollerRunnable; either may be null, and then the matching poller notice is
     * dropped.
     */
    private Runnable mPollerWaitRunnable;
    private Runnable mPollerPssRunnable;
    /**
     * True once bindService accepted the bind; it stays false when bindService refuses, so the
     * next bindPollerService tries again.
     */
    private boolean mIsPollerBound = false;

    // identity kept in memory
    private String mStbIdInMemory;
    /**
     * These identity fields, like mStbIdInMemory above, are filled on first read from
     * STBAPIManager; a null or empty value makes the next read ask again.
     */
    private String mStbMacAddressInMemory;
    private String mStbFwVersionInMemory;
    private String mG2WebVersionInMemory;

    // what plays
    private PlayerManager.MediaType mCurrentPlayerType;
    private PlayerManager.MediaType mCleanAvPlayType;
    private PlayType mCurrentVodPlayerType = PlayType.ETC;
    private PlayType mPrevVodPlayerType = PlayType.ETC;
    private AVDvbService mCurrentChannelInfo;
    private AVDvbService mSendRCUChannelInfo;
    private String mSubPlayType = "ETC";
    private String mEpisodeID;
    private String mEpisodeResolutionID;
    private String mSeriesID;
    private String mCurrentMultiChannelNumList;
    /**
     * -1 means no multi-view group; mLastMultiViewGroupID keeps the last non-negative group even
     * after the current one is cleared.
     */
    private int mCurrentMultiViewGroupID = -1;
    private int mLastMultiViewGroupID = -1;
    private boolean mMutiViewIsVODFocus = false;
    private boolean mVirtualVodChannel = false;
    private boolean mEndingSynopsisPause = false;
    private boolean mRequestPurchase = false;
    private boolean mHDRPlay = false;
    private boolean mAppChannelForBarker = false;
    private boolean mClearBlockIsAppChannel = false;
    private boolean mAuthAdultChannel = false;

    // web (G2) home
    private String mLastWebMenu;
    private String mWebMenuSubType;
    private String mCallBackFunc;
    private boolean mImeMode = false;
    private boolean mWebHasTextFocus = false;
    private boolean mIsAvailableDCA = false;
    private boolean mIsAvailableRedKey = false;
    private boolean mIsAvailableGreenKey = false;
    private boolean mChannelPromotionPage = false;
    private boolean mEnableDestroyWebView = false;
    private boolean mClearVcsHistory = false;
    private boolean mChangeProfile = false;
    private boolean mExternalExit = false;
    private String mExternalVcs;
    private boolean mNUGUHistoryWebHome = false;
    private String mAdsMetaVersion;

    // commerce (T-commerce, STOA) and DSMCC
    private boolean mShowStoa = false;
    private boolean mShowTriggerButton = false;
    private String mCommerceButtonState;
    private String mCommerceRestartUrl;
    private boolean mIsRequestLiveUiFromTcom = false;
    private boolean mDirectLaunchCommerce = false;
    private String mDirectLaunchCommerceMenuId;
    private String mDirectLaunchCommerceEpisodeId;
    private String mDirectLaunchCommerceSeeingPath;
    private String mDSMCCURL;
    private int mDSMCCChannelNumber = -1;
    private boolean mIsDSMCCDownLoad = false;
    private boolean mIsDSMCCFirstFlag = false;

    // remote control, NUGU and apps
    private boolean mIsRemoteUpdating = false;
    private String mUpdateRemoconName;
    private boolean mNuguMobileConnectCalled = false;
    private String mNUGUMicTimeToastString;
    private boolean mYoutubeAppAuth = false;
    private boolean mNADSNewIdrequest = false;
    private PopupHearingImpairedSmartFontSetting.setBGImageCallback mSmartHearingPopupBackgroundCallback;
    private IDataProvider mDataProvider;
    private IconCache mIconCache;

    // child see-limit
    private boolean mUserChildLimitRemove = false;
    private boolean mChildLimitUserRemoveKids = false;
    private boolean mChildLimitDestroy = false;
    private boolean mBtvPlusChildLimitLock = false;
    private boolean mSeeLimitExpired = false;
    /**
     * Watching time left in ms; stopSeeLimit subtracts what ran since mSeeLimitStartTime, and
     * startSeeLimit posts the timer for what is left.
     */
    private long mSeeLimitRemainMillis = 0L;
    private long mSeeLimitStartTime = 0L;
    private long mSeeLimitTimeSetStart = -1L; // minutes of the day, -1: no time range
    private long mSeeLimitTimeSetEnd = -1L;

    // channel reservations
    private final ArrayList<ReservationItem> mReservationList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything started below can already reach getInstance.
        instance = this;
        // Replaces the build-time id with the package the app actually runs under.
        PACKAGE_NAME = getPackageName();
        LogUtil.info(LOGD, "onCreate() " + PACKAGE_NAME);
        // Density must be known before any view is built or any dp value is converted.
        AndroidUtil.setDensity(this); // before any view or dp conversion
        ServerGlobal.init(this);

        // keys that the system hands to the home app while another app is in front
        registerReceiver(new STBGlobalkeyBroadCastReceiver(), new IntentFilter("android.intent.action.GLOBAL_BUTTON"),
                Context.RECEIVER_EXPORTED);
    }

    // ----------------------------------------------------------------- activity, boot, sleep

    public MainActivity getMainActivity() {
        return mMainActivity;
    }

    /** MainActivity registers itself here when it is created and clears it when destroyed. */
    public void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    /**
     * NEW_TASK is needed because the Application context, not an activity, starts it;
     * REORDER_TO_FRONT brings an existing MainActivity of the task forward instead of stacking a
     * new one.
     */
    public void bringToFrontMainActivity() {
        LogUtil.info(LOGD, "bringToFrontMainActivity()");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /** Whether the home app is in front. */
    public boolean checkForground() {
        // No registered activity counts as not in front, both before MainActivity registers and
        // after it clears itself.
        return mMainActivity != null && mMainActivity.isActive();
    }

    public boolean isBootCompleted() {
        return mIsBootCompleted;
    }

    /**
     * Only a true value stamps the time; setting false keeps the earlier stamp, so
     * getBootCompleteTime still reports the last completion.
     */
    public void setBootCompleted(boolean bootCompleted) {
        mIsBootCompleted = bootCompleted;
        if (bootCompleted) {
            mBootCompleteTime = System.currentTimeMillis();
        }
    }

    public long getBootCompleteTime() {
        return mBootCompleteTime;
    }

    /** Live TV starts after boot once boot has completed, when the box is awake. */
    public boolean getStartPlayAfterStbStart() {
        // Reads only mIsBootCompleted.
        return mIsBootCompleted;
    }

    /** Reads the start screen setting: "1" starts with live TV, the others with the home. */
    public void initHomePlayType() {
        // Any value other than "1", null included, starts boot with the home; calling equals on
        // the literal keeps a null setting from throwing.
        mIsBootPlayLive = "1".equals(STBAPIManager.getInstance().getStartScreen());
        LogUtil.info(LOGD, "initHomePlayType() isBootPlayLive : " + mIsBootPlayLive);
    }

    public boolean isBootPlayLive() {
        return mIsBootPlayLive;
    }

    public boolean getNetConnect() {
        return mNetConnect;
    }

    public void setNetConnect(boolean netConnect) {
        mNetConnect = netConnect;
    }

    /**
     * The PSS service status (S01 normal, S02 paused, S03 stopped on request, S04 cancelled, S05
     * not subscribed) decides whether boot ends in the no-access screen.
     */
    public void setAccessServiceStatus(String statusCode) {
        LogUtil.info(LOGD, "setAccessServiceStatus() " + statusCode);
        // Codes compare case-insensitively, so "s02" counts as S02; a null or empty code is
        // treated as normal.
        if (TextUtils.isEmpty(statusCode) || "S01".equalsIgnoreCase(statusCode)) {
            mAccessServiceType = NoAccessServiceFragment.eNoAccessServiceType.NORMAL;
        } else if ("S02".equalsIgnoreCase(statusCode)) {
            mAccessServiceType = NoAccessServiceFragment.eNoAccessServiceType.PAUSE;
        } else if ("S03".equalsIgnoreCase(statusCode)) {
            mAccessServiceType = NoAccessServiceFragment.eNoAccessServiceType.UNPAID_FEE;
        } else if ("S04".equalsIgnoreCase(statusCode) || "S05".equalsIgnoreCase(statusCode)) {
            mAccessServiceType = NoAccessServiceFragment.eNoAccessServiceType.STOP_SERVICE;
        } else {
            // Any unknown code lands here, and isBlockByScramble then blocks as it does for every
            // type other than NORMAL.
            mAccessServiceType = NoAccessServiceFragment.eNoAccessServiceType.ERROR;
        }
    }

    public NoAccessServiceFragment.eNoAccessServiceType getAccessServiceType() {
        return mAccessServiceType;
    }

    public boolean isBlockByScramble() {
        return mAccessServiceType != NoAccessServiceFragment.eNoAccessServiceType.NORMAL;
    }

    public void sleep() {
        // Does nothing before MainActivity registers or after it clears itself.
        if (mMainActivity != null) {
            mMainActivity.sleep();
        }
    }

    public boolean isSleepCall() {
        return mMainActivity != null && mMainActivity.getIsSleepProcess();
    }

    /** After the coming reboot the box goes back to sleep (see rebootRecoveryAfterBoot). */
    public void sleepAfterReboot() {
        SystemPropertiesUtil.getInstance().setSystemProperty("persist.sys.homeui.sleepafterreboot", "1");
    }

    public void rebootRecoveryAfterBoot() {
        SystemPropertiesUtil util = SystemPropertiesUtil.getInstance();
        // The flag is reset before sleep() runs, so only the first boot after sleepAfterReboot
        // goes to sleep; a missing property reads as "0".
        if ("1".equals(util.getSystemProperty("persist.sys.homeui.sleepafterreboot", "0"))) {
            util.setSystemProperty("persist.sys.homeui.sleepafterreboot", "0");
            sleep();
        }
    }

    public void setAutoResetCASProperty() {
        SystemPropertiesUtil.getInstance().setSystemProperty("persist.sys.cas.autoreset", "1");
    }

    /** A patch may be applied once boot is done, while no VOD plays and no remote is updating. */
    public boolean isPossibleToUpgrade() {
        // Any media type whose enum name contains VOD counts as VOD playing here; a null type
        // counts as not playing.
        boolean vodPlaying = mCurrentPlayerType != null && mCurrentPlayerType.name().contains("VOD");
        return mIsBootCompleted && !vodPlaying && !mIsRemoteUpdating;
    }

    public void setAppMode(eAPP_MODE appMode) {
        mAppMode = appMode;
    }

    /** Schedule keys are held off for delay ms after an app such as zemkids starts. */
    public void setPreventScheduleKeyDelay(boolean prevent, long delay) {
        mPreventScheduleKey = prevent;
        // Only true posts the reset; false clears the flag at once. Example: prevent true with
        // delay 3000 sets the flag back to false about three seconds later on the main thread.
        if (prevent) {
            mHandler.postDelayed(() -> mPreventScheduleKey = false, delay);
        }
    }

    public boolean getEmergencyMode() {
        return mEmergencyMode;
    }

    public void setEmergencyMode(boolean emergencyMode) {
        mEmergencyMode = emergencyMode;
    }

    public boolean getErrorState() {
        return mErrorState;
    }

    public void setErrorState(boolean errorState) {
        mErrorState = errorState;
    }

    public String getEnvironment() {
        // A build type named release, or any name starting with release, gives LIVE; debug and
        // every other type gives DEV.
        return BuildConfig.BUILD_TYPE.startsWith("release") ? "LIVE" : "DEV";
    }

    public boolean isCTSMode() {
        return "1".equals(SystemPropertiesUtil.getInstance().getSystemProperty("persist.sys.skb.ctsmode", "0"));
    }

    /** A box of a closed user group carries a service (CUG) code in its PSS data. */
    public boolean isCUG() {
        String cug = SSMDataManager.getInstance().getCugCode();
        // A null or empty code, or the code "0", means the box belongs to no closed user group.
        return !TextUtils.isEmpty(cug) && !"0".equals(cug);
    }

    /** Global channels are taken out of the channel lists of a CUG box. */
    public boolean isGlobalChannelRemoveByCUG() {
        return isCUG();
    }

    // ----------------------------------------------------------------- poller

    /** The runnables that BootFragment waits on: the poller is ready, and PSS data came in. */
    public void setPollerRunnable(Runnable waitNotify, Runnable pssNotify) {
        mPollerWaitRunnable = waitNotify;
        mPollerPssRunnable = pssNotify;
    }

    private final SSMPollerListener mPollerListener = new SSMPollerListener() {
        @Override
        public void notifyPssStart() {
            // Copied into a local first so the null check and the post see the same runnable even
            // if setPollerRunnable changes the field in between.
            Runnable r = mPollerPssRunnable;
            if (r != null) mHandler.post(r);
        }

        @Override
        public void notifyWait() {
            Runnable r = mPollerWaitRunnable;
            if (r != null) mHandler.post(r);
        }
    };

    private final ServiceConnection mPollerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.info(LOGD, "onServiceConnected() " + name);
            // The listener is attached only here, so poller notices start once the connection is
            // made.
            mPollerBinder = (SSMPoller.PollerBinder) service;
            mPollerBinder.setListener(mPollerListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.info(LOGD, "onServiceDisconnected() " + name);
            // The bind flag stays true, so bindPollerService does not bind again; a
            // BIND_AUTO_CREATE binding is reconnected by the platform when the service comes back.
            mPollerBinder = null;
        }
    };

    public void bindPollerService() {
        LogUtil.info(LOGD, "bindPollerService() bound : " + mIsPollerBound);
        // A later call does not bind again: it restarts polling through the binder, or does
        // nothing while the connection has not come in yet.
        if (mIsPollerBound) {
            if (mPollerBinder != null) mPollerBinder.startPoller();
            return;
        }
        // bindService returns false when the service cannot be bound; the flag then stays false
        // and the next call tries again.
        mIsPollerBound = bindService(new Intent(this, SSMPoller.class), mPollerConnection, Context.BIND_AUTO_CREATE);
    }

    public SSMPoller.PollerBinder getPollerBinder() {
        return mPollerBinder;
    }

    // ----------------------------------------------------------------- identity in memory

    public String getStbIdInMemory() {
        // Null and empty both trigger a fresh read, so an empty id from STBAPIManager is asked for
        // again on each call.
        if (TextUtils.isEmpty(mStbIdInMemory)) {
            mStbIdInMemory = STBAPIManager.getInstance().getSTBId();
        }
        return mStbIdInMemory;
    }

    public String getStbMacAddressInMemory() {
        if (TextUtils.isEmpty(mStbMacAddressInMemory)) {
            mStbMacAddressInMemory = STBAPIManager.getInstance().getMacAddress();
        }
        return mStbMacAddressInMemory;
    }

    public String getStbFwVersionInMemory() {
        if (TextUtils.isEmpty(mStbFwVersionInMemory)) {
            mStbFwVersionInMemory = STBAPIManager.getInstance().getFirmwareVersion();
        }
        return mStbFwVersionInMemory;
    }

    /**
     * Clearing makes the next getStbFwVersionInMemory read the firmware version again.
     */
    public void resetStbFwVersionInMemory() {
        mStbFwVersionInMemory = null;
    }

    public String getG2WebVersionInMemory() {
        if (TextUtils.isEmpty(mG2WebVersionInMemory)) {
            mG2WebVersionInMemory = STBAPIManager.getInstance().getG2webUIVersion();
        }
        return mG2WebVersionInMemory;
    }

    public void resetG2WebVersionInMemory() {
        mG2WebVersionInMemory = null;
    }

    /**
     * Read from STBAPIManager on each call, unlike the identity fields above;
     * getCurrentStbModelName takes its name from SSMDataManager's extended data instead.
     */
    public String getCurrentStbModel() {
        return STBAPIManager.getInstance().getModelName();
    }

    public String getCurrentStbModelName() {
        return SSMDataManager.getInstance().getExtInstance().getSTBModelName();
    }

    /** HLS, RTSP_HLS or RTSP: the VOD protocols that the box's player takes. */
    public String getVodSourceSupport() {
        // Falls back to HLS when the property is unset.
        return SystemPropertiesUtil.getInstance().getSystemProperty("persist.sys.skb.vodsource", "HLS");
    }

    /** The RCU battery state that the Bluetooth service reports. */
    public Constant.eBATTERY getBattery() {
        String level = SystemPropertiesUtil.getInstance().getBatteryLevel();
        if (level == null) return Constant.eBATTERY.BATTERY_UNKNOWN;
        // Lower-cased with Locale.ROOT so the match does not depend on the device language; "LOW"
        // gives LOW_BATTERY, and any other text gives BATTERY_UNKNOWN.
        switch (level.toLowerCase(Locale.ROOT)) {
            case "normal":
                return Constant.eBATTERY.NORMAL_BATTERY;
            case "low":
                return Constant.eBATTERY.LOW_BATTERY;
            case "empty":
                return Constant.eBATTERY.EMPTY_BATTERY;
            default:
                return Constant.eBATTERY.BATTERY_UNKNOWN;
        }
    }

    /** The kids remote (ZemPan) reports through the same RCU battery state. */
    public Constant.eBATTERY getZempanBattery() {
        return getBattery();
    }

    /**
     * Blocks the calling thread for at most timeoutMillis while HostAddressResolver runs. A
     * timeout or any other exception is logged and gives null, and so does a null address.
     * Example: with 2000, a host that takes longer gives null after two seconds.
     */
    public String getHostAddress(String host, long timeoutMillis) {
        try {
            InetAddress address = new HostAddressResolver().execute(host).get(timeoutMillis, TimeUnit.MILLISECONDS);
            return address == null ? null : address.getHostAddress();
        } catch (Exception e) {
            LogUtil.info(LOGD, "getHostAddress() " + e);
            return null;
        }
    }

    // ----------------------------------------------------------------- what plays

    public PlayerManager.MediaType getCurrentPlayerType() {
        return mCurrentPlayerType;
    }

    public void setCurrentPlayerType(PlayerManager.MediaType type) {
        mCurrentPlayerType = type;
    }

    public PlayerManager.MediaType getCleanAvPlayType() {
        return mCleanAvPlayType;
    }

    public void setCleanAvPlayType(PlayerManager.MediaType type) {
        mCleanAvPlayType = type;
    }

    public PlayType getCurrentVodPlayerType() {
        return mCurrentVodPlayerType;
    }

    public void setCurrentVodPlayerType(PlayType type) {
        mCurrentVodPlayerType = type;
    }

    public PlayType getPrevVodPlayerType() {
        return mPrevVodPlayerType;
    }

    public void setPrevVodPlayerType(PlayType type) {
        mPrevVodPlayerType = type;
    }

    public AVDvbService getCurrentChannelInfo() {
        return mCurrentChannelInfo;
    }

    public void setCurrentChannelInfo(AVDvbService service) {
        mCurrentChannelInfo = service;
    }

    public AVDvbService getSendRCUChannelInfo() {
        return mSendRCUChannelInfo;
    }

    public void setSendRCUChannelInfo(AVDvbService service) {
        mSendRCUChannelInfo = service;
    }

    /** The service id of the channel last watched, -1 when there is none. */
    public int getLastChannelID() {
        // The channel set as playing wins; the stored last sid is only read before any channel was
        // set.
        if (mCurrentChannelInfo != null) {
            return mCurrentChannelInfo.getSid();
        }
        // -1 is passed as the fallback value for the stored last sid.
        return AndroidUtil.getIntValue(STBAPIManager.getInstance().getLastChannelSid(), -1);
    }

    /** The channel watched now or, before any, the one last watched. */
    public AVDvbService getRecentChannelInfo() {
        if (mCurrentChannelInfo != null) {
            return mCurrentChannelInfo;
        }
        return TVSManager.getInstance().getChannelInfoByServiceId(getLastChannelID());
    }

    /** The content of the VOD player, null when none plays. */
    public VODContentInfo getCurrentVODContentInfo() {
        // Needs both a registered MainActivity and a ready PlayerManager; otherwise the answer is
        // null.
        if (mMainActivity == null || !PlayerManager.isReady()) {
            return null;
        }
        return PlayerManager.getInstance(mMainActivity).getCurVODInfo();
    }

    public SynopsisInfo getCurrentSynopsisInfo() {
        VODContentInfo info = getCurrentVODContentInfo();
        return info == null ? null : info.synopsis;
    }

    public String getEpisodeID() {
        // An ID set through setEpisodeID wins over the player's synopsis; setting it back to null
        // returns to the synopsis.
        if (mEpisodeID != null) return mEpisodeID;
        SynopsisInfo synopsis = getCurrentSynopsisInfo();
        return synopsis == null ? null : synopsis.episodeID;
    }

    public void setEpisodeID(String episodeID) {
        mEpisodeID = episodeID;
    }

    public String getEpisodeResolutionID() {
        // Same order as getEpisodeID: the stored value first, then the player's synopsis.
        if (mEpisodeResolutionID != null) return mEpisodeResolutionID;
        SynopsisInfo synopsis = getCurrentSynopsisInfo();
        return synopsis == null ? null : synopsis.episodeResolutionId;
    }

    public void setEpisodeResolutionID(String episodeResolutionID) {
        mEpisodeResolutionID = episodeResolutionID;
    }

    public void setSeriesID(String seriesID) {
        mSeriesID = seriesID;
    }

    /** Whether the VOD that plays was a gift. */
    public boolean getGiftMode() {
        VODContentInfo info = getCurrentVODContentInfo();
        // Case-insensitive, so "y" counts too; any other value, null included, is not a gift.
        return info != null && "Y".equalsIgnoreCase(info.mIsGift);
    }

    /** Whether the VOD that plays comes from the kids zone. */
    public boolean getKidsVodPlay() {
        SynopsisInfo synopsis = getCurrentSynopsisInfo();
        // Needs a player type whose name contains VOD and a synopsis flagged as kids.
        return mCurrentPlayerType != null && mCurrentPlayerType.name().contains("VOD")
                && synopsis != null && synopsis.isKidsSynopsis;
    }

    /**
     * Whether the VOD that plays is fast-forwarding or rewinding (a trick speed other than 0).
     */
    public boolean IsVODTrick() {
        MainActivity mainActivity = getMainActivity();
        // Unlike isPossibleToUpgrade and getKidsVodPlay, this requires exactly MediaType.VOD.
        return mainActivity != null && getCurrentPlayerType() == PlayerManager.MediaType.VOD
                && PlayerManager.getInstance(mainActivity).getTrickSpeed() != 0;
    }

    @SUB_PLAY_TYPE
    public String getSubPlayType() {
        return mSubPlayType;
    }

    public void setSubPlayType(@SUB_PLAY_TYPE String subPlayType) {
        mSubPlayType = subPlayType;
    }

    public void setCurrentMultiChannelNumList(String list) {
        mCurrentMultiChannelNumList = list;
    }

    public void setCurrentMultiViewGroupID(int groupID) {
        // A negative id clears the current group but keeps the last one. Example: set 3, then -1:
        // the current group is -1 and getLastMultiViewGroupID still gives 3.
        if (groupID >= 0) {
            mLastMultiViewGroupID = groupID;
        }
        mCurrentMultiViewGroupID = groupID;
    }

    public int getLastMultiViewGroupID() {
        return mLastMultiViewGroupID;
    }

    public boolean getMutiViewIsVODFocus() {
        return mMutiViewIsVODFocus;
    }

    public void setMutiViewIsVODFocus(boolean focus) {
        mMutiViewIsVODFocus = focus;
    }

    public boolean isVirtualVodChannel() {
        return mVirtualVodChannel;
    }

    public void setVirtualVodChannel(boolean virtualVodChannel) {
        mVirtualVodChannel = virtualVodChannel;
    }

    public boolean getEndingSynopsisPause() {
        return mEndingSynopsisPause;
    }

    public void setEndingSynopsisPause(boolean pause) {
        mEndingSynopsisPause = pause;
    }

    public boolean isRequestPurchase() {
        return mRequestPurchase;
    }

    public void setRequestPurchase(boolean requestPurchase) {
        mRequestPurchase = requestPurchase;
    }

    public boolean getHDRPlay() {
        return mHDRPlay;
    }

    public void setHDRPlay(boolean hdrPlay) {
        mHDRPlay = hdrPlay;
    }

    public void setAppChannelForBarker(boolean barker) {
        mAppChannelForBarker = barker;
    }

    public boolean getClearBlockIsAppChannel() {
        return mClearBlockIsAppChannel;
    }

    public void setClearBlockIsAppChannel(boolean clear) {
        mClearBlockIsAppChannel = clear;
    }

    public void setAuthAdultChannel(boolean auth) {
        mAuthAdultChannel = auth;
    }

    public void setPropertyAudioMirrorImage(boolean mirror) {
        // Written as "1" or "0" into a persist property, so the setting survives a reboot.
        SystemPropertiesUtil.getInstance().setSystemProperty("persist.sys.audio.mirrorimage", mirror ? "1" : "0");
    }

    // ----------------------------------------------------------------- web (G2) home

    /**
     * The address of the web home: the one set in the hidden menu while its change mode is on, else
     * the "web" entry of the server list. isLoad marks the calls that load the page.
     */
    public String getWebClientHomeAddress(boolean isLoad) {
        STBAPIManager api = STBAPIManager.getInstance();
        // The hidden-menu address is read only while its change mode is on; an empty address there
        // still falls back to the server list.
        String address = api.getChangeWebMode() ? api.getChangeWebAddress() : null;
        if (TextUtils.isEmpty(address)) {
            address = ServerUrl.getInstance().getServerUrl("web").url;
        }
        // isLoad only controls logging; the address is the same either way.
        if (isLoad) {
            LogUtil.info(LOGD, "getWebClientHomeAddress() load : " + address);
        }
        return address;
    }

    /** The emergency home is the same web app, opened in its emergency mode. */
    public String getWebClientHomeAddressEmergency() {
        String address = getWebClientHomeAddress(true);
        if (TextUtils.isEmpty(address)) return address;
        // A "?" already present means a query exists, so the parameter is joined with "&";
        // otherwise "?" starts the query. A null or empty address comes back unchanged.
        return address + (address.contains("?") ? "&" : "?") + "mode=emergency";
    }

    /** Whether the web home is on screen. */
    public boolean isHomeVisible() {
        if (mMainActivity == null) return false;
        // Visible means the G2 web fragment exists and is not hidden; a missing activity or
        // fragment both count as not visible.
        BaseFragment home = UIControlManager.getInstance(mMainActivity).getG2WebFragment();
        return home != null && !home.isFragmentHidden();
    }

    public String getLastWebMenu() {
        return mLastWebMenu;
    }

    public void setLastWebMenu(String lastWebMenu) {
        mLastWebMenu = lastWebMenu;
    }

    public String getWebMenuSubType() {
        return mWebMenuSubType;
    }

    public void setWebMenuSubType(String webMenuSubType) {
        mWebMenuSubType = webMenuSubType;
    }

    public String getCallBackFunc() {
        return mCallBackFunc;
    }

    public void setCallBackFunc(String callBackFunc) {
        mCallBackFunc = callBackFunc;
    }

    public boolean getImeMode() {
        return mImeMode;
    }

    public void setImeMode(boolean imeMode) {
        mImeMode = imeMode;
    }

    public void setWebHasTextFocus(boolean hasFocus) {
        mWebHasTextFocus = hasFocus;
    }

    public boolean getIsAvailableDCA() {
        return mIsAvailableDCA;
    }

    public void setIsAvailableDCA(boolean available) {
        mIsAvailableDCA = available;
    }

    public boolean getIsAvailableRedKey() {
        return mIsAvailableRedKey;
    }

    public void setIsAvailableRedKey(boolean available) {
        mIsAvailableRedKey = available;
    }

    public boolean getIsAvailableGreenKey() {
        return mIsAvailableGreenKey;
    }

    public void setIsAvailableGreenKey(boolean available) {
        mIsAvailableGreenKey = available;
    }

    public boolean isChannelPromotionPage() {
        return mChannelPromotionPage;
    }

    public void setChannelPromotionPage(boolean promotionPage) {
        mChannelPromotionPage = promotionPage;
    }

    public void setEnableDestroyWebView(boolean enable) {
        mEnableDestroyWebView = enable;
    }

    public boolean getClearVcsHistory() {
        return mClearVcsHistory;
    }

    public void setClearVcsHistory(boolean clear) {
        mClearVcsHistory = clear;
    }

    public boolean getChangeProfile() {
        return mChangeProfile;
    }

    public void setChangeProfile(boolean changeProfile) {
        mChangeProfile = changeProfile;
    }

    public boolean isExternalExit() {
        return mExternalExit;
    }

    public void setExternalExit(boolean externalExit) {
        mExternalExit = externalExit;
    }

    public String isExternalVcs() {
        return mExternalVcs;
    }

    public void setExternalVcs(String externalVcs) {
        mExternalVcs = externalVcs;
    }

    /** A NUGU clip asked that back returns to the web home. */
    public void setNUGUHistoryWebHome(boolean webHome) {
        mNUGUHistoryWebHome = webHome;
    }

    public String getWebAppHistory() {
        // Gives "Y" while the flag is set and null otherwise.
        return mNUGUHistoryWebHome ? "Y" : null;
    }

    public String getAdsMetaVersion() {
        return mAdsMetaVersion;
    }

    public void setAdsMetaVersion(String version) {
        mAdsMetaVersion = version;
    }

    /** Coupon alarms show only while the home app is in front and awake. */
    public boolean getMIsShowCouponPopup() {
        // Both checks go through MainActivity, so this is false while no activity is registered.
        return checkForground() && !isSleepCall();
    }

    // ----------------------------------------------------------------- commerce and DSMCC

    public boolean getShowStoa() {
        return mShowStoa;
    }

    public void setShowStoa(boolean showStoa) {
        mShowStoa = showStoa;
    }

    public boolean getShowTriggerButton() {
        return mShowTriggerButton;
    }

    public void setShowTriggerButton(boolean show) {
        mShowTriggerButton = show;
    }

    public String getCommerceButtonState() {
        return mCommerceButtonState;
    }

    public void setCommerceButtonState(String state) {
        mCommerceButtonState = state;
    }

    public String getCommerceRestartUrl() {
        return mCommerceRestartUrl;
    }

    public void setCommerceRestartUrl(String url) {
        mCommerceRestartUrl = url;
    }

    /** Forgets the commerce page to restart, and its trigger button. */
    public void initializeRestartCommerce() {
        // The three commerce fields are cleared together, so a later restart check finds no URL,
        // no button and no state.
        mCommerceRestartUrl = null;
        mShowTriggerButton = false;
        mCommerceButtonState = null;
    }

    public boolean getIsRequestLiveUiFromTcom() {
        return mIsRequestLiveUiFromTcom;
    }

    public void setIsRequestLiveUiFromTcom(boolean request) {
        mIsRequestLiveUiFromTcom = request;
    }

    public boolean getDirectLaunchCommerce() {
        return mDirectLaunchCommerce;
    }

    public void setDirectLaunchCommerce(boolean launch) {
        mDirectLaunchCommerce = launch;
    }

    public String getDirectLaunchCommerceMenuId() {
        return mDirectLaunchCommerceMenuId;
    }

    public void setDirectLaunchCommerceMenuId(String menuId) {
        mDirectLaunchCommerceMenuId = menuId;
    }

    public String getDirectLaunchCommerceEpisodeId() {
        return mDirectLaunchCommerceEpisodeId;
    }

    public void setDirectLaunchCommerceEpisodeId(String episodeId) {
        mDirectLaunchCommerceEpisodeId = episodeId;
    }

    public String getDirectLaunchCommerceSeeingPath() {
        return mDirectLaunchCommerceSeeingPath;
    }

    public void setDirectLaunchCommerceSeeingPath(String seeingPath) {
        mDirectLaunchCommerceSeeingPath = seeingPath;
    }

    public String getDSMCCURL() {
        return mDSMCCURL;
    }

    public void setDSMCCURL(String url) {
        mDSMCCURL = url;
    }

    public int getDSMCCChannelNumber() {
        return mDSMCCChannelNumber;
    }

    public void setDSMCCChannelNumber(int channelNumber) {
        mDSMCCChannelNumber = channelNumber;
    }

    public boolean getIsDSMCCDownLoad() {
        return mIsDSMCCDownLoad;
    }

    public void setIsDSMCCDownLoad(boolean downLoad) {
        mIsDSMCCDownLoad = downLoad;
    }

    public boolean getIsDSMCCFirstFlag() {
        return mIsDSMCCFirstFlag;
    }

    public void setIsDSMCCFirstFlag(boolean first) {
        mIsDSMCCFirstFlag = first;
    }

    /** Forgets the DSMCC (data broadcast) page of the channel. */
    public void initializeDSMCCSetting() {
        mDSMCCURL = null;
        // -1 is the no-channel value the field starts with.
        mDSMCCChannelNumber = -1;
        mIsDSMCCDownLoad = false;
        mIsDSMCCFirstFlag = false;
    }

    // ----------------------------------------------------------------- remote, NUGU, apps

    public boolean getIsRemoteUpdating() {
        return mIsRemoteUpdating;
    }

    public void setIsRemoteUpdating(boolean updating) {
        mIsRemoteUpdating = updating;
    }

    public String getUpdateRemoconName() {
        return mUpdateRemoconName;
    }

    public void setUpdateRemoteName(String name) {
        mUpdateRemoconName = name;
    }

    /** Marks the remote's OTA update as running, for the box's other services. */
    public void setPropertyOTAStart(String start) {
        // A sys. property without persist is dropped at reboot, so the mark does not outlast a
        // restart.
        SystemPropertiesUtil.getInstance().setSystemProperty("sys.skb.rcu.ota.start", start);
    }

    /** Tells the box's other apps that a remote update starts or ends. */
    public void StartOTAsendBroadcast(boolean start) {
        // An implicit broadcast sent without a permission, so any app that registers for the
        // action receives it; start is true when the update begins.
        Intent intent = new Intent("com.evtavik.btv.action.RCU_OTA");
        intent.putExtra("start", start);
        sendBroadcast(intent);
    }

    public void setLockVoiceSearch(boolean lock) {
        LockVoiceSearchActionKt.lockVoiceSearchAction(lock);
    }

    public boolean getNuguMobileConnectCalled() {
        return mNuguMobileConnectCalled;
    }

    public void setNuguMobileConnectCalled(boolean called) {
        mNuguMobileConnectCalled = called;
    }

    public void setNUGUMicTimeToastString(String text) {
        mNUGUMicTimeToastString = text;
    }

    /**
     * With the microphone in time mode ("3"), it is on only inside its "HH,mm,HH,mm" window; the
     * window may run past midnight.
     */
    public void NUGUMicTimeCheck() {
        STBAPIManager api = STBAPIManager.getInstance();
        // Only microphone mode "3" is time-based; in any other mode the mic state is left as it
        // is.
        if (!"3".equals(api.getNUGUMicMode())) {
            return;
        }
        long[] window = parseTimeWindow(api.getNUGUMicTime());
        // A missing or malformed window also leaves the mic state untouched.
        if (window == null) {
            return;
        }
        // Example: window "23,0,7,0" is 1380 to 420 minutes; at 01:00 the minute is 60, below 420,
        // so the mic goes on; at 12:00 (720) it goes off.
        boolean on = isInWindow(minuteOfDay(System.currentTimeMillis()), window[0], window[1]);
        LogUtil.info(LOGD, "NUGUMicTimeCheck() on : " + on + ", " + mNUGUMicTimeToastString);
        // Called with false too, so the check also switches the mic off outside the window.
        api.setNuguMicstate(on);
    }

    /**
     * Uses the registered activity, so nothing is shown before MainActivity registers.
     */
    public void showNUGUAppConnect() {
        showNUGUAppConnect(mMainActivity);
    }

    /** Shows how to connect the NUGU phone app; the web home refreshes its NUGU screen after it. */
    public void showNUGUAppConnect(MainActivity activity) {
        if (activity == null) return;
        // The flag is set only when there is an activity to show the screen; with a null activity
        // it keeps its old value.
        mNuguMobileConnectCalled = true;
        activity.processBundle(new TransitionBundle(TransitionBundle.eFragmentType.NUGU_CONNECT_APP));
    }

    /** Starts the NUGU agent app of the box. */
    public void startNUGUApp() {
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity; that case is logged and skipped.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.skt.aidev.nugustb");
        if (intent == null) {
            LogUtil.info(LOGD, "startNUGUApp() NUGU app not installed");
            return;
        }
        // Needed because the Application context, not an activity, starts it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public boolean isYoutubeAppAuth() {
        return mYoutubeAppAuth;
    }

    public void setYoutubeAppAuth(boolean auth) {
        mYoutubeAppAuth = auth;
    }

    public boolean ismNADSNewIdrequest() {
        return mNADSNewIdrequest;
    }

    public void setmNADSNewIdrequest(boolean request) {
        mNADSNewIdrequest = request;
    }

    public void setSmartHearingPopupBackgroundCallback(PopupHearingImpairedSmartFontSetting.setBGImageCallback callback) {
        mSmartHearingPopupBackgroundCallback = callback;
    }

    /** Live TV changed under the smart caption popup: it redraws its background. */
    public void sendSmartHearingPopupBG() {
        // Only one callback is held: setting a new one replaces the last, and null stops the
        // redraw.
        if (mSmartHearingPopupBackgroundCallback != null) {
            mSmartHearingPopupBackgroundCallback.setImageCallback();
        }
    }

    public IDataProvider getDataProvider() {
        // Built on first use with this Application as its context and reused afterwards.
        if (mDataProvider == null) {
            mDataProvider = new LauncherDataProvider(this);
        }
        return mDataProvider;
    }

    public IconCache getIconCache() {
        // Created lazily the same way as the data provider.
        if (mIconCache == null) {
            mIconCache = new IconCache(this);
        }
        return mIconCache;
    }

    // ----------------------------------------------------------------- child see-limit

    public boolean getUserChildLimitRemove() {
        return mUserChildLimitRemove;
    }

    public void setUserChildLimitRemove(boolean remove) {
        mUserChildLimitRemove = remove;
    }

    public void setChildLimitUserRemoveKids(boolean remove) {
        mChildLimitUserRemoveKids = remove;
    }

    public boolean getChildLimitDestroy() {
        return mChildLimitDestroy;
    }

    public void setChildLimitDestroy(boolean destroy) {
        mChildLimitDestroy = destroy;
    }

    public void setBtvPlusChildLimitLock(boolean lock) {
        mBtvPlusChildLimitLock = lock;
    }

    /**
     * The see-limit applies when the watching time ran out or the time of day is in the limit
     * range, unless the user lifted it with the password.
     */
    public boolean isChildrenSeeLimit() {
        // Order matters: the user's lift wins over an expired timer, the lock and the time range.
        if (mUserChildLimitRemove) return false;
        if (mSeeLimitExpired || mBtvPlusChildLimitLock) return true;
        // A start of -1 means no range was read. Example: range 1350 to 360 (22:30 to 06:00); at
        // 23:00 the minute is 1380, at or past 1350, so the limit applies.
        return mSeeLimitTimeSetStart >= 0
                && isInWindow(minuteOfDay(System.currentTimeMillis()), mSeeLimitTimeSetStart, mSeeLimitTimeSetEnd);
    }

    /** The same, for the kids zone, where the user's lift for the kids zone counts. */
    public boolean isChildrenSeeLimitKids() {
        // Either the kids-zone lift here or the general lift inside isChildrenSeeLimit turns it
        // off.
        return !mChildLimitUserRemoveKids && isChildrenSeeLimit();
    }

    public void showSeeLimit(boolean fromPlayVod) {
        // Shows only while a MainActivity is registered and the limit applies right now.
        if (mMainActivity != null && isChildrenSeeLimit()) {
            SettingAlarmManager.childrenSeeLimit(mMainActivity, fromPlayVod);
        }
    }

    /**
     * Runs on the main thread when the watching time is used up; marking it expired first makes
     * isChildrenSeeLimit true for the showSeeLimit call that follows.
     */
    private final Runnable mSeeLimitRunnable = () -> {
        mSeeLimitExpired = true;
        mSeeLimitRemainMillis = 0L;
        showSeeLimit(false);
    };

    /** Starts or resumes the watching time: getChildrenSeeLimit hours and its minutes. */
    public void startSeeLimit() {
        STBAPIManager api = STBAPIManager.getInstance();
        int hour = AndroidUtil.getIntValue(api.getChildrenSeeLimit(), 0);
        int min = AndroidUtil.getIntValue(api.getChildrenSeeLimitMin(), 0);
        // Zero or unparsable hour and minute settings mean there is no watching limit, and no
        // timer is started or stopped.
        if (hour <= 0 && min <= 0) {
            return;
        }
        // A fresh budget is set only when nothing is left over and the time has not run out, so a
        // paused countdown resumes with what remained. Example: hour "1" and minute "30" give 90
        // minutes, 5,400,000 ms.
        if (mSeeLimitRemainMillis <= 0L && !mSeeLimitExpired) {
            mSeeLimitRemainMillis = TimeUnit.MINUTES.toMillis(hour * 60L + min);
        }
        // Subtracts the time of a running countdown and removes its timer, so a repeated call
        // never leaves two timers posted. Example: 90 minutes left and a restart 10 minutes later
        // post 80 minutes.
        stopSeeLimit();
        // Once expired, the timer stays off until clearSeeLimit resets the state.
        if (mSeeLimitExpired) {
            return;
        }
        mSeeLimitStartTime = System.currentTimeMillis();
        mHandler.postDelayed(mSeeLimitRunnable, mSeeLimitRemainMillis);
    }

    /** Pauses the watching time (the box sleeps). */
    public void stopSeeLimit() {
        // Only a pending timer has elapsed time to subtract; with none posted, the stored
        // remainder stays as it is.
        if (mHandler.hasCallbacks(mSeeLimitRunnable)) {
            mHandler.removeCallbacks(mSeeLimitRunnable);
            // Clamped at 0; a remainder of 0 that is not marked expired makes the next
            // startSeeLimit grant the full time again.
            mSeeLimitRemainMillis = Math.max(0L, mSeeLimitRemainMillis - (System.currentTimeMillis() - mSeeLimitStartTime));
        }
    }

    /** Drops the watching time, so the next start counts the whole of it. */
    public void clearSeeLimit() {
        // mSeeLimitStartTime is left alone; it only counts while a timer is posted.
        mHandler.removeCallbacks(mSeeLimitRunnable);
        mSeeLimitRemainMillis = 0L;
        mSeeLimitExpired = false;
    }

    /** Reads the limit range "HH,mm,HH,mm" of getChildrenSeeLimitSet. */
    public void createSeeLimitTimeSet() {
        long[] window = parseTimeWindow(STBAPIManager.getInstance().getChildrenSeeLimitSet());
        // An unreadable setting turns the range off by storing -1 for both ends.
        mSeeLimitTimeSetStart = window == null ? -1L : window[0];
        mSeeLimitTimeSetEnd = window == null ? -1L : window[1];
    }

    private final Runnable mSeeLimitTimeSetRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs when the range begins, shows the limit, then plans the same run for the next
            // day.
            showSeeLimit(false);
            startSeeLimitTimeSet();
        }
    };

    /** Shows the limit when the range begins, and now if it already has. */
    public void startSeeLimitTimeSet() {
        // Reads the setting on first need; a range that still cannot be read schedules nothing.
        if (mSeeLimitTimeSetStart < 0) {
            createSeeLimitTimeSet();
        }
        if (mSeeLimitTimeSetStart < 0) {
            return;
        }
        // Removing first keeps a single pending run however often this is called.
        mHandler.removeCallbacks(mSeeLimitTimeSetRunnable);
        long now = minuteOfDay(System.currentTimeMillis());
        if (isInWindow(now, mSeeLimitTimeSetStart, mSeeLimitTimeSetEnd)) {
            showSeeLimit(false);
        }
        // Minutes until the range next begins, wrapped into one day. Example: start 1350 and now
        // 1000 give 350; now 1400 gives (1350 - 1400 + 1440) % 1440 = 1390.
        long wait = (mSeeLimitTimeSetStart - now + 24 * 60) % (24 * 60);
        // A wait of 0 means the range begins this minute, which the in-range check above already
        // covers, so the next run is a full day (1440 minutes) away.
        mHandler.postDelayed(mSeeLimitTimeSetRunnable, TimeUnit.MINUTES.toMillis(wait == 0 ? 24 * 60 : wait));
    }

    public void stopSeeLimitTimeSet() {
        mHandler.removeCallbacks(mSeeLimitTimeSetRunnable);
    }

    private static long minuteOfDay(long millis) {
        // Uses the device's default time zone, so all window maths is in local clock minutes from
        // 0 to 1439.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 60L + c.get(Calendar.MINUTE);
    }

    /** "HH,mm,HH,mm" as start and end minutes of the day, null when it is not that. */
    private static long[] parseTimeWindow(String value) {
        if (TextUtils.isEmpty(value)) return null;
        String[] parts = value.split(",");
        // Fields past the fourth are ignored.
        if (parts.length < 4) return null;
        int[] v = new int[4];
        for (int i = 0; i < 4; i++) {
            // -1 is the fallback, so any part that yields a negative number rejects the whole
            // value.
            v[i] = AndroidUtil.getIntValue(parts[i].trim(), -1);
            if (v[i] < 0) return null;
        }
        // Example: "22,30,6,0" gives {1350, 360}.
        return new long[]{v[0] * 60L + v[1], v[2] * 60L + v[3]};
    }

    private static boolean isInWindow(long minute, long start, long end) {
        // Equal ends form an empty window, never a whole day.
        if (start == end) return false;
        // The end is exclusive. A start after the end wraps past midnight: with 1350 and 360,
        // minutes 1400 and 300 are inside and 700 is not.
        return start < end ? (minute >= start && minute < end) : (minute >= start || minute < end);
    }

    // ----------------------------------------------------------------- channel reservations

    private static ReservationItem toReservationItem(SSMReservationItem item) {
        // Copies the seven fields one by one; toSSMReservationItem below copies them back the
        // other way.
        ReservationItem r = new ReservationItem();
        r.serviceID = item.serviceID;
        r.channelNo = item.channelNo;
        r.channelName = item.channelName;
        r.programName = item.programName;
        r.lStartTime = item.lStartTime;
        r.lEndTime = item.lEndTime;
        r.lResevationTime = item.lResevationTime;
        return r;
    }

    private static SSMReservationItem toSSMReservationItem(ReservationItem item) {
        SSMReservationItem r = new SSMReservationItem();
        r.serviceID = item.serviceID;
        r.channelNo = item.channelNo;
        r.channelName = item.channelName;
        r.programName = item.programName;
        r.lStartTime = item.lStartTime;
        r.lEndTime = item.lEndTime;
        r.lResevationTime = item.lResevationTime;
        return r;
    }

    private static boolean isSameChannel(ReservationItem r, SSMReservationItem item) {
        // Service ids decide when both are present; otherwise channel numbers are compared, and a
        // null channel number on the stored item never matches.
        if (r.serviceID != null && item.serviceID != null) {
            return r.serviceID.equals(item.serviceID);
        }
        return r.channelNo != null && r.channelNo.equals(item.channelNo);
    }

    /**
     * RESERVED_PROGRAM when this programme is reserved already (input.delItem1), DUPLICATED_TIME
     * when other reservations overlap it (input.delItem1 and delItem2), POSSIBLE otherwise.
     */
    public synchronized eReservation checkReservation(SSMReservationItem item, ReservationInput input) {
        ArrayList<ReservationItem> overlaps = new ArrayList<>();
        // A same-programme match returns at once, even when overlaps were collected before it.
        for (ReservationItem r : mReservationList) {
            if (isSameChannel(r, item) && r.lStartTime == item.lStartTime) {
                if (input != null) input.delItem1 = toSSMReservationItem(r);
                return eReservation.RESERVED_PROGRAM;
            }
            // Half-open overlap test: a reservation ending exactly when the new one starts does
            // not overlap. Example: 20:00-21:00 against 21:00-22:00 checks 21:00 < 21:00, which is
            // false.
            if (r.lStartTime < item.lEndTime && item.lStartTime < r.lEndTime) {
                overlaps.add(r);
            }
        }
        if (overlaps.isEmpty()) {
            return eReservation.POSSIBLE;
        }
        if (input != null) {
            input.delItem1 = toSSMReservationItem(overlaps.get(0));
            // Only the first two overlaps in list order are reported; delItem2 is set to null when
            // there is only one.
            input.delItem2 = overlaps.size() > 1 ? toSSMReservationItem(overlaps.get(1)) : null;
        }
        return eReservation.DUPLICATED_TIME;
    }

    /** Stores the reservation and sets its alarm; 0 when stored. */
    public synchronized int addReservation(SSMReservationItem item) {
        // Needs a service id or a channel number so it can be matched again later; no duplicate
        // check happens here, which is checkReservation's job.
        if (item == null || (TextUtils.isEmpty(item.serviceID) && TextUtils.isEmpty(item.channelNo))) {
            return -1;
        }
        ReservationItem r = toReservationItem(item);
        // Put in the list before its alarm is set.
        mReservationList.add(r);
        setReservationAlarm(r, true);
        return 0;
    }

    /** Removes the reservation and its alarm; 0 when it was there. */
    public synchronized int delReservation(SSMReservationItem item) {
        if (item == null) return -1;
        for (int i = 0; i < mReservationList.size(); i++) {
            ReservationItem r = mReservationList.get(i);
            // Removes only the first match, found with the same programme test as
            // checkReservation.
            if (isSameChannel(r, item) && r.lStartTime == item.lStartTime) {
                mReservationList.remove(i);
                setReservationAlarm(r, false);
                return 0;
            }
        }
        return -1;
    }

    public synchronized boolean isReserved(String channelNo, long startTime) {
        for (ReservationItem r : mReservationList) {
            // Matches by channel number and start time only; service ids are not consulted.
            if (r.channelNo != null && r.channelNo.equals(channelNo) && r.lStartTime == startTime) {
                return true;
            }
        }
        return false;
    }

    public synchronized ArrayList<ReservationItem> getReservationItemList() {
        // A copy of the list, so callers can iterate while reservations change; the items
        // themselves are shared.
        return new ArrayList<>(mReservationList);
    }

    /**
     * Reserves in the background: a programme that overlaps others replaces them; a programme
     * already reserved stays. The server is told through the activity.
     */
    public synchronized eReservation forceUpdateReservation(MainActivity activity, SSMReservationItem item) {
        // The nested calls to the other synchronized methods re-enter the same lock, so the whole
        // check and replace runs as one step.
        ReservationInput input = new ReservationInput();
        eReservation result = checkReservation(item, input);
        // RESERVED_PROGRAM falls through both branches and leaves the list as it was.
        if (result == eReservation.POSSIBLE) {
            if (addReservation(item) == 0 && activity != null) {
                activity.addReservation(item);
            }
        } else if (result == eReservation.DUPLICATED_TIME) {
            // Each overlapped reservation that is actually removed is reported to the activity
            // together with the new item.
            for (SSMReservationItem del : new SSMReservationItem[]{input.delItem1, input.delItem2}) {
                if (del != null && delReservation(del) == 0 && activity != null) {
                    activity.updateReservation(item, del);
                }
            }
            // The new item is added after the old ones are gone; its own add result is not
            // reported here.
            addReservation(item);
        }
        return result;
    }

    /** Takes the reservation list of the server (RVS-503), in place of the one held. */
    public synchronized void initReservationList(ResponseRVS_503 response) {
        // Old alarms are cancelled before the list is cleared, since each alarm can only be found
        // again through its item's service id and start time.
        for (ReservationItem r : mReservationList) {
            setReservationAlarm(r, false);
        }
        mReservationList.clear();
        // A null response, or one missing any level down to its items, leaves the list empty.
        if (response == null || response.RVSResponse == null || response.RVSResponse.contents == null
                || response.RVSResponse.contents.item == null) {
            return;
        }
        // The pattern has no time zone, so the server's times are read in the device's default
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        for (ResponseRVS_503.contentItem c : response.RVSResponse.contents.item) {
            // Each item is parsed on its own; a bad or missing time skips only that item.
            try {
                ReservationItem r = new ReservationItem();
                r.serviceID = c.sid;
                r.channelNo = c.channelNo;
                r.channelName = c.channelName;
                r.programName = c.programName;
                r.lStartTime = format.parse(c.startTime).getTime();
                r.lEndTime = format.parse(c.endTime).getTime();
                // An empty reservation time is stored as 0.
                r.lResevationTime = TextUtils.isEmpty(c.reservationTime) ? 0L : format.parse(c.reservationTime).getTime();
                mReservationList.add(r);
                setReservationAlarm(r, true);
            } catch (Exception e) {
                LogUtil.info(LOGD, "initReservationList() skip " + c.sid + " : " + e);
            }
        }
        LogUtil.info(LOGD, "initReservationList() " + mReservationList.size());
    }

    /** The alarm goes to LiveTvReservationBroadcastReceiver one minute before the programme. */
    private void setReservationAlarm(ReservationItem item, boolean set) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        Intent intent = new Intent(this, LiveTvReservationBroadcastReceiver.class);
        // Service id and start time go into the action so that each reservation gets its own
        // PendingIntent; PendingIntent matching ignores extras, and every reservation uses request
        // code 0.
        intent.setAction(LiveTvReservationBroadcastReceiver.SKB_SMART_STB_INTENT_RESERVATION + "_" + item.serviceID + "_" + item.lStartTime);
        Bundle bundle = new Bundle();
        bundle.putSerializable(LiveTvReservationBroadcastReceiver.SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM, item);
        intent.putExtra(LiveTvReservationBroadcastReceiver.SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM, bundle);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, and FLAG_IMMUTABLE
        // stops others from changing its intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (set) {
            // RTC_WAKEUP uses wall-clock time and wakes the device, 60,000 ms before the start; a
            // time already past fires right away.
            alarmManager.set(AlarmManager.RTC_WAKEUP, item.lStartTime - TimeUnit.MINUTES.toMillis(1), pendingIntent);
        } else {
            // Cancelling finds the alarm because the same action makes an equal PendingIntent.
            alarmManager.cancel(pendingIntent);
        }
    }
}
