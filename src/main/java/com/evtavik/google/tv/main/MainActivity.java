/*
 * The home screen's single activity: it wires up the key, UI, notice, loading and service managers
 * at creation, and routes every bundle to the player, the key manager, the reset handler or
 * UIControlManager. Bundles that need the activity in front wait in a queue, which runs on resume,
 * on boot completion, or at once when already active. Keys pass through the hidden menu, channel
 * zapping, views and STBGlobalKeyManager in a fixed order. Once boot completes, the activity
 * observes hot keys and maps them to commands that leave the kids zone first. Sleep and wake-up,
 * bookmarks, reservations and personal-key menus are also driven from here.
 */
package com.evtavik.google.tv.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.core.BtvKeyEvent;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.LoadingView;
import com.evtavik.google.tv.common.ui.MeTvAndReservationActivity;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.AppStats;
import com.evtavik.google.tv.common.util.KidsWidgetUtil;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.TtsManager;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.KeyEventManager;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.deepLink.DeepLink;
import com.evtavik.google.tv.deepLink.DeepLinkConst;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.external.ExternalHandleReceiver;
import com.evtavik.google.tv.external.MediaBoardReceiver;
import com.evtavik.google.tv.external.zemkids.ZemkidsInterface;
import com.evtavik.google.tv.fullFragment.G2.HomeFragment;
import com.evtavik.google.tv.fullFragment.fastchannel.FastChannelManager;
import com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbServer;
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.NuguIntentManager;
import com.evtavik.google.tv.global.STBConfig;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.STBGlobalKeyManager;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.MenuNavigationData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviRemoteControlItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.PaymentInterfaceManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.isqms.ISQMSControl;
import com.evtavik.google.tv.logagent.QsmManager;
import com.evtavik.google.tv.main.dockmenu.DockMenuManager;
import com.evtavik.google.tv.notice.B_Notice;
import com.evtavik.google.tv.patch.PatchManager;
import com.evtavik.google.tv.payment.Payment;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.NoAccessServiceFragment;
import com.evtavik.google.tv.popupFragment.PersonalizationKey.PersonalizationData;
import com.evtavik.google.tv.popupFragment.live.LiveTvReservationPopup;
import com.evtavik.google.tv.searcherble.SearcherbleDefine;
import com.evtavik.google.tv.searcherble.SearcherbleUtil;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput;
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import com.evtavik.google.tv.vota.ConnectTvManager;
import com.evtavik.navigator.networklib.base.BaseResponseDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The launched Activity. It shows BOOT first, hands bundles to the player (PLAY_CONTENT), the key
 * manager (key blocks) or UIControlManager (everything else), turns remote keys into
 * KeyEventBundles, and turns new intents (reservations, alarms, searcherble, deep links, the home
 * key) into bundles.
 */
public class MainActivity extends MeTvAndReservationActivity implements BaseController,
        STBGlobalKeyManager.STBGlobalKeyController, TVSManager.OnTVServiceListener, KeyEventObservable.KeyEventObserver {
    /**
     * The log tag passed with every LogUtil call in this class.
     */
    private static final String LOGD = "MainActivity";

    // the box's ad-id (NADS) service and the intents it takes and sends
    public static final String SKB_STB_NADS_PACKAGE = "com.evtavik.nads";
    public static final String SKB_STB_NADS_INTETNT_ITERFACE_002 = "com.evtavik.nads.action.INTERFACE_002";
    public static final String SKB_STB_NADS_INTETNT_ITERFACE_003 = "com.evtavik.nads.action.INTERFACE_003";
    public static final String SKB_STB_NADS_INTETNT_ITERFACE_004 = "com.evtavik.nads.action.INTERFACE_004";
    public static final String SKB_STB_NADS_INTETNT_ITERFACE_005 = "com.evtavik.nads.action.INTERFACE_005";

    /** The wake-up reason when the Netflix key woke the box from passive standby. */
    public static final String REASON_PASSIVE_STANDBY_NETFLIX = "PASSIVE_STANDBY_NETFLIX";
    /** Sent to the app that asked for a purchase, with its result. */
    public static final String INTENT_ACTION_PURCHASE_RESULT = "com.evtavik.tv.action.PURCHASE_RESULT";

    /** The wake-up reason that an intent brings, under this extra. */
    private static final String EXTRA_WAKEUP_REASON = "WAKEUP_REASON";
    /**
     * The extra under which a serialized TransitionBundle arrives; handleIntent checks it before
     * any other kind of intent.
     */
    private static final String EXTRA_NEW_INTENT_FRAGMENT = "MAIN_ONNEWINTENT_FRAGMENT";

    private UIControlManager mUIControlManager;
    private KeyEventManager mKeyEventManager;
    private HiddenMenuManager mHiddenMenuManager;
    private NoticeUIControl mNoticeUIControl;
    private LoadingView mLoadingView;
    private ExternalHandleReceiver mExternalHandleReceiver;
    private MediaBoardReceiver mMediaBoardReceiver;

    /**
     * True only between onResume and onPause. It decides whether waiting bundles run at once and
     * whether the home key counts as coming back from another app.
     */
    private boolean mIsActive = false;
    /**
     * Set at the start of sleep() and cleared by finishSleepProcess at the end of both sleep() and
     * wakeup(). The power and wake-up checks read it together with STBAPIManager.isSleep().
     */
    private boolean mIsSleepProcess = false;
    private boolean mIsLiveSchedule = false;
    private boolean mIsSmartNotiMute = false;
    private boolean mIsShowWANError = false;
    private boolean mIsVisibleHomeLoading = false;
    /**
     * The down time of the latest key down, real or synthesized; makingKeyUpEvent uses it as the
     * down time of the matching up event.
     */
    private long mLastDownKeyEventTime = 0L;
    /**
     * A first-in, first-out queue of bundles held until the activity is active; processWaitBundles
     * drains it from the front.
     */
    private final ArrayList<BaseBundle> mWaitProcessBundles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(LOGD, "onCreate()");
        setContentView(R.layout.a_main);

        STBGlobal stbGlobal = STBGlobal.getInstance();
        stbGlobal.setMainActivity(this);

        // The key manager is created before STBGlobalKeyManager.init, which receives it, so global
        // keys have somewhere to go.
        mKeyEventManager = new KeyEventManager(this);
        STBGlobalKeyManager.Companion.getInstance().init(this, mKeyEventManager);
        mUIControlManager = UIControlManager.getInstance(this);
        mUIControlManager.startKeyProcess();
        mHiddenMenuManager = HiddenMenuManager.getInstance(this);

        // The notice layer is added to the root before the loading view, so the root draws the
        // loading spinner after the notices, on top of them.
        ViewGroup root = findViewById(R.id.id_a_main_layout);
        RelativeLayout noticeLayout = new RelativeLayout(this);
        root.addView(noticeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mNoticeUIControl = new NoticeUIControl(this, noticeLayout);
        mNoticeUIControl.setUiStateListener(new MainActivityUiStateListener());
        mLoadingView = new LoadingView(this, null);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(AndroidUtil.changeDP2Pixel(60), AndroidUtil.changeDP2Pixel(60));
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(mLoadingView, loadingParams);
        // The loading view starts stopped; only showHomeLoading starts it.
        mLoadingView.stop();

        // the box's services: boot waits until TVSManager reports them ready
        TVSManager tvsManager = TVSManager.getInstance();
        tvsManager.init(this);
        tvsManager.setTVServiceListener(this);

        KidszoneManager.getInstance().init(this);
        LANErrorUtil.getInstance().init(this);
        KidsWidgetUtil.getInstance().init(this);
        NuguIntentManager.getInstance().init(this);
        TtsManager.Companion.getInstance().init(this);
        Payment.INSTANCE.init(this);
        PaymentInterfaceManager.initialize(this);
        FamilyStbServer.INSTANCE.init(this);
        DeepLink.INSTANCE.init(this);
        SearcherbleUtil.getInstance(this);
        // the TV remote-control service; when it is up it calls BootRemoteinit
        ConnectTvManager.getInstance(this).bindUeiServices();
        // the QSM agent's reports, the ISQMS agent's remote commands, the patch service's upgrade checks
        QsmManager.getInstance().initialize();
        ISQMSControl.getInstance(this);
        PatchManager.getInstance().bindPatchService(this);

        mExternalHandleReceiver = new ExternalHandleReceiver(this);
        mExternalHandleReceiver.register();
        mMediaBoardReceiver = new MediaBoardReceiver(this);
        mMediaBoardReceiver.register();

        // The BOOT screen is requested before the launch intent is handled, so whatever that
        // intent asks for is processed after BOOT is already on its way.
        processBundle(new TransitionBundle(TransitionBundle.eFragmentType.BOOT));
        // isNew is false here, so a launch intent that carries the home category never toggles
        // home.
        handleIntent(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.info(LOGD, "onNewIntent() " + intent);
        // setIntent makes later getIntent() calls return this intent instead of the launch intent.
        setIntent(intent);
        // UIControlManager is told about the new intent before the intent is turned into bundles.
        mUIControlManager.onActivityNewIntent();
        handleIntent(intent, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mIsActive is raised before the queue drains, so bundles added during the drain are
        // processed at once rather than left waiting.
        mIsActive = true;
        mUIControlManager.sendActivityResumeListener();
        processWaitBundles();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so that from this point, addWaitProcessBundle keeps new
        // bundles queued.
        mIsActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(LOGD, "onDestroy()");
        // Unregisters from hot keys and the receivers registered in onCreate so a destroyed
        // activity receives no more events.
        KeyEventObservable.getInstance().removeObserver(this);
        mExternalHandleReceiver.unregister();
        mMediaBoardReceiver.unregister();
        // The global reference is cleared only if it still points here, so a newer instance that
        // has already registered itself keeps its entry.
        if (STBGlobal.getInstance().getMainActivity() == this) {
            STBGlobal.getInstance().setMainActivity(null);
        }
        super.onDestroy();
    }

    // ----------------------------------------------------------------- BaseController

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * PLAY_CONTENT goes to the player, key blocks to the key manager, the rest to UIControlManager
     * (fragments and commands).
     */
    @Override
    public void processBundle(BaseBundle bundle) {
        // A null bundle is dropped without reaching any manager.
        if (bundle == null) {
            return;
        }
        BaseBundle.eBundleType type = bundle.getBundleType();
        if (type == BaseBundle.eBundleType.PLAY_CONTENT) {
            PlayerManager.getInstance(this).onReceiveBundle(bundle);
            return;
        }
        // Key-specific command bundles are checked before the reset commands, so the key manager
        // takes them even when they are COMMAND bundles.
        if (KeyEventManager.isKeyEventSpecificBundle(bundle)) {
            mKeyEventManager.processBundle((CommandBundle) bundle);
            return;
        }
        // The cast holds because processResetBundle is only called for COMMAND bundles; a true
        // result means a reset ran, and UIControlManager never sees the bundle.
        if (type == BaseBundle.eBundleType.COMMAND && processResetBundle((CommandBundle) bundle)) {
            return;
        }
        // UIControlManager sees every remaining bundle first; a FRAGMENT_RESULT may then also go
        // to the two managers below.
        mUIControlManager.processBundle(bundle);
        // the results of the TV-app popups (update, uninstall, ...) go on to TvAppManager, which asked for them
        if (type == BaseBundle.eBundleType.FRAGMENT_RESULT
                && com.evtavik.google.tv.tvapp.TvAppManager.getInstance(this).isResultBundle(bundle)) {
            com.evtavik.google.tv.tvapp.TvAppManager.getInstance(this).onReceiveBundle(bundle);
        }
        // the family STB popups' results (request codes 6000-6004) go on to FamilyStbPopupManager, which opened them
        if (type == BaseBundle.eBundleType.FRAGMENT_RESULT) {
            // Every FRAGMENT_RESULT reaches FamilyStbPopupManager; no request code is checked
            // here.
            com.evtavik.google.tv.fullFragment.pairing.familystb.FamilyStbPopupManager.getInstance(this).onReceiveBundle(bundle);
        }
    }

    /** The hidden menu's resets: the box resets through STBAPIManager (an auth reset is the factory reset, as ISQMS's). */
    private boolean processResetBundle(CommandBundle bundle) {
        // Returns true for the three reset commands it starts and false for any other command,
        // which processBundle then hands to UIControlManager.
        switch (bundle.getCommandBundleType()) {
            case FACTORY_RESET:
            case AUTH_RESET:
                STBAPIManager.getInstance().factoryReset();
                return true;
            case INTERNET_RESET:
                STBAPIManager.getInstance().internetReset();
                return true;
            default:
                return false;
        }
    }

    /** Bundles that wait until the activity is in front, e.g. a tune asked for by another app. */
    public void addWaitProcessBundle(BaseBundle bundle) {
        // The bundle is always queued first, so even when the activity is active it runs through
        // the same drain, behind any bundles already waiting.
        mWaitProcessBundles.add(bundle);
        if (mIsActive) {
            processWaitBundles();
        }
    }

    private void processWaitBundles() {
        // Each bundle is removed before it is processed, so a bundle that re-queues itself or adds
        // others runs in order. A bundle that throws is not retried.
        while (!mWaitProcessBundles.isEmpty()) {
            processBundle(mWaitProcessBundles.remove(0));
        }
    }

    // ----------------------------------------------------------------- intents

    private void handleIntent(Intent intent, boolean isNew) {
        // Only the first matching branch runs, in this order: fragment extra, searcherble, local
        // deep link, deep-link uri, wake-up reason, home key.
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();

        // a screen that a receiver or an alarm asks for
        Object fragmentBundle = extras == null ? null : extras.getSerializable(EXTRA_NEW_INTENT_FRAGMENT);
        if (fragmentBundle instanceof TransitionBundle) {
            processBundle((TransitionBundle) fragmentBundle);
            return;
        }

        // the searcherble relay activities
        String searcherble = intent.getStringExtra(SearcherbleDefine.KEY_NEW_INTENT_SEARCHERBLE);
        // Any searcherble value, even one that matches no branch, ends handling here, so a
        // searcherble intent never reaches the deep-link or home checks.
        if (searcherble != null) {
            SearcherbleUtil util = SearcherbleUtil.getInstance(this);
            if (SearcherbleDefine.VALUE_NEW_INTENT_VOD.equals(searcherble)) {
                util.goShowSynopsis(intent.getStringExtra(SearcherbleDefine.KEY_INTENT_VOD));
            } else if (SearcherbleDefine.VALUE_NEW_INTENT_LIVE.equals(searcherble)) {
                util.goShowLive(intent.getStringExtra(SearcherbleDefine.KEY_INTENT_LIVE));
            } else if (SearcherbleDefine.VALUE_NEW_INTENT_PEOPLE.equals(searcherble)) {
                util.goShowPeople(intent.getStringExtra(SearcherbleDefine.KEY_INTENT_PEOPLE));
            } else if (SearcherbleDefine.VALUE_NEW_INTENT_RELATIVE.equals(searcherble)) {
                util.goShowRelative(intent.getStringExtra(SearcherbleDefine.KEY_INTENT_RELATIVE));
            }
            return;
        }

        // a deep link that was waiting for the activity to come to the front
        if (DeepLinkConst.LOCAL_INTENT_DEEPLINK_ACTION.equals(intent.getAction())) {
            DeepLink.INSTANCE.startForeground(intent.getStringExtra(DeepLinkConst.LOCAL_INTENT_DEEPLINK_KEY));
            return;
        }

        // a deep link uri
        if (intent.getData() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            DeepLink.INSTANCE.startProcess(intent.getStringExtra(DeepLinkConst.FROM), intent.getDataString());
            return;
        }

        String reason = intent.getStringExtra(EXTRA_WAKEUP_REASON);
        if (reason != null) {
            // The box is woken before the after-wakeup action runs, so the action starts from an
            // awake box.
            if (STBAPIManager.getInstance().isSleep() || mIsSleepProcess) {
                wakeup();
            }
            new AfterWakeupAction(reason, this).invoke();
            return;
        }

        // the home key: home toggles, or comes back from another app
        if (isNew && intent.hasCategory(Intent.CATEGORY_HOME) && STBGlobal.getInstance().isBootCompleted()) {
            CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_N_HOME_TOOGLE);
            // When the activity was not in front, the home intent brings it back from another app,
            // and the flag tells the command so.
            bundle.putBoolean(CommandBundle.DATA_BOOLEAN_FROM_OTHER_APP, !mIsActive);
            KidszoneManager.getInstance().processExitKidszone(bundle);
        }
    }

    // ----------------------------------------------------------------- boot

    /** Live TV on boot: the channel last watched, or the player's choice when there is none. */
    public void onShowHomePlay(AVDvbService channel) {
        LogUtil.info(LOGD, "onShowHomePlay() " + channel);
        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
        bundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
        bundle.putBoolean("DATA_BOOLEAN_LIVE_HOME_PLAY", true);
        // Without a channel no service id is set, and the player picks the channel to play.
        if (channel != null) {
            bundle.putString("DATA_STRING_SERVICE_ID", String.valueOf(channel.getSid()));
        }
        processBundle(bundle);
    }

    /** Boot is done: BOOT leaves for the web home, or for the live TV that already plays. */
    public void onBootComplete() {
        LogUtil.info(LOGD, "onBootComplete()");
        STBGlobal stbGlobal = STBGlobal.getInstance();
        // The flag is set before anything else here, so anything that checks isBootCompleted
        // during the rest of boot completion already sees true.
        stbGlobal.setBootCompleted(true);
        hideHomeLoading();
        // Hot keys are observed only from boot completion on, so they are not handled by this
        // activity while BOOT is showing.
        registerKeyObserver();
        // live zapping: the number and favourite keys, and the channel list closed
        LiveTvChannelManager liveTvChannelManager = LiveTvChannelManager.getInstance(this);
        liveTvChannelManager.addKeyEvent();
        liveTvChannelManager.startProcess();

        // BOOT is removed by type, which clears it whatever screen sits above it.
        CommandBundle clearBoot = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        clearBoot.putObject(CommandBundle.DATA_OBJECT_FRAGMENT_TYPE, TransitionBundle.eFragmentType.BOOT);
        processBundle(clearBoot);
        // When boot already started live TV, the web home is not opened over it.
        if (!stbGlobal.isBootPlayLive()) {
            // the web home (EMERGENCY in emergency mode), opened on its home menu as the home key opens it
            SendIfNext301 home = new SendIfNext301(SendIfNext301.MenuType.home);
            home.setStartScreen(STBAPIManager.getInstance().getStartScreen());
            SendInterfaceManager.getInstance().moveWebAppMenu(home);
        }

        // The reservation processing and the viewing-time limits start only after boot.
        initMeTvAndReservationProcess();
        stbGlobal.createSeeLimitTimeSet();
        stbGlobal.startSeeLimitTimeSet();
        SettingAlarmManager.startChilderenSeeLimitAlarm();
        // Bundles queued during boot, such as tunes from other apps, run now that the screens they
        // need can open.
        processWaitBundles();
        AutoProfileManager.Instance.getPairingList();
    }

    /** Boot ends blocked: the service is paused, unpaid or stopped (PSS status). */
    public void setScramble() {
        LogUtil.info(LOGD, "setScramble() " + STBGlobal.getInstance().getAccessServiceType());
        // BOOT is cleared as in onBootComplete, but the boot-completed flag and hot-key observers
        // are not set here, so only the blocking popup is shown.
        CommandBundle clearBoot = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        clearBoot.putObject(CommandBundle.DATA_OBJECT_FRAGMENT_TYPE, TransitionBundle.eFragmentType.BOOT);
        processBundle(clearBoot);

        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NOACCESS_SERVICE);
        bundle.putObject(NoAccessServiceFragment.NOACCESS_SERVICE_KEY, STBGlobal.getInstance().getAccessServiceType());
        // The block flag is passed to the popup so it can keep the screen blocked; what it does
        // with it is up to the popup.
        bundle.putBoolean(TransitionBundle.DATA_BOOLEAN_BLOCK_SCRAMBLE_KEY, true);
        processBundle(bundle);
    }

    /** Whether the web home has loaded. */
    public boolean isWebLoadFinish() {
        BaseFragment home = mUIControlManager.getG2WebFragment();
        // False when no web fragment exists or when it is not a HomeFragment, as well as while it
        // is still loading.
        return home instanceof HomeFragment && ((HomeFragment) home).getLoadingFinishFlag();
    }

    public void setBluetoothManagerAddObserber() {
        BluetoothManager.getInstance(this).addObserber(DockMenuManager.Companion.getInstance().getBluetoothObserver());
    }

    /** The TV remote-control service came up: the remotes paired with the box are read again. */
    public void BootRemoteinit() {
        BluetoothManager.getInstance(this).setRemoconData();
    }

    @Override
    public void onTVServiceConnectedListener() {
        LogUtil.info(LOGD, "onTVServiceConnectedListener()");
    }

    @Override
    public void onTVServiceDisconnectedListener() {
        LogUtil.info(LOGD, "onTVServiceDisconnectedListener()");
    }

    // ----------------------------------------------------------------- loading, notice

    public void showHomeLoading(String from) {
        // The caller name is only logged; home and live loading share one spinner and one flag.
        LogUtil.info(LOGD, "showHomeLoading() " + from);
        mIsVisibleHomeLoading = true;
        mLoadingView.start();
    }

    public void showLiveLoading() {
        showHomeLoading("live");
    }

    public void hideHomeLoading() {
        mIsVisibleHomeLoading = false;
        mLoadingView.stop();
    }

    public boolean isVisibleHomeLoading() {
        return mIsVisibleHomeLoading;
    }

    /** Shows the notice of the channel (service id) when there is one to show now. */
    public void checkNotice(int serviceId) {
        B_Notice notice = mNoticeUIControl.checkNotice(serviceId);
        // Nothing is shown when the channel has no notice or when the notice control says it
        // cannot be shown now.
        if (notice != null && mNoticeUIControl.isPossibleToNotify(notice)) {
            mNoticeUIControl.showNotice(notice, this);
        }
    }

    public void hideNotice() {
        mNoticeUIControl.hideNotice();
    }

    public void newMessageNoticeHide() {
        mNoticeUIControl.newMessageNoticeHide();
    }

    /** After a network popup, the notice of the channel comes back. */
    public void reJoinNotice() {
        AVDvbService channel = STBGlobal.getInstance().getCurrentChannelInfo();
        // The notice returns only while a live channel plays; VOD, multiview or no channel leave
        // it hidden.
        if (channel != null && PlayerManager.MediaType.LIVE == STBGlobal.getInstance().getCurrentPlayerType()) {
            checkNotice(channel.getSid());
        }
    }

    // ----------------------------------------------------------------- state

    public boolean isActive() {
        return mIsActive;
    }

    public BaseFragment getCurrentFragment() {
        return mUIControlManager.getCurrentFragment();
    }

    public TransitionBundle.eFragmentType getCurrentFragmentType() {
        return mUIControlManager.getCurrentFragmentType();
    }

    public boolean isUIVisibility() {
        return mUIControlManager.isUIVisibility();
    }

    public boolean isUIVisibilityForTcom() {
        return mUIControlManager.isUIVisibilityForTcom();
    }

    public int getAudioMode() {
        return mUIControlManager.getAudioMode();
    }

    public boolean isLiveSchedule() {
        return mIsLiveSchedule;
    }

    public void setIsLiveSchedule(boolean isLiveSchedule) {
        mIsLiveSchedule = isLiveSchedule;
    }

    public boolean isSmartNotiMute() {
        return mIsSmartNotiMute;
    }

    public void setSmartNotiMute(boolean mute) {
        mIsSmartNotiMute = mute;
    }

    public boolean isShowWANError() {
        return mIsShowWANError;
    }

    public void setWanError(boolean wanError) {
        mIsShowWANError = wanError;
    }

    /** A remote paired by the remote update: its connect events are not logged. */
    public boolean getIsRemoteIntentPariring() {
        return STBGlobal.getInstance().getIsRemoteUpdating();
    }

    // ----------------------------------------------------------------- sleep

    public boolean getIsSleepProcess() {
        return mIsSleepProcess;
    }

    public void sleep() {
        LogUtil.info(LOGD, "sleep()");
        // The flag is raised before the fragments are cleared, so code that runs during the clear
        // sees a sleep in progress.
        mIsSleepProcess = true;
        SettingAlarmManager.sleep();
        processBundle(new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR));
        SystemManager system = TVSManager.getInstance().getTVSystem();
        // With no TV system connected yet, the power service is skipped and only the app-side
        // sleep runs.
        if (system != null) {
            system.getSystemServicePower().sleep();
        }
        // The flag is cleared once sleep() returns, so after that, whether the box sleeps is known
        // only through STBAPIManager.isSleep().
        finishSleepProcess();
    }

    public void wakeup() {
        LogUtil.info(LOGD, "wakeup()");
        SystemManager system = TVSManager.getInstance().getTVSystem();
        if (system != null) {
            // The power service wakes first, then the alarms and the after-wakeup state are reset,
            // and the profile pairing list is fetched again.
            system.getSystemServicePower().wakeup();
        }
        SettingAlarmManager.wakeup();
        ProcessAfterWakeupKt.clearRoAfterWakeup(STBAPIManager.getInstance());
        finishSleepProcess();
        AutoProfileManager.Instance.getPairingList();
    }

    public void finishSleepProcess() {
        mIsSleepProcess = false;
    }

    // ----------------------------------------------------------------- keys

    @Override
    public long getLastDownKeyEventTime() {
        return mLastDownKeyEventTime;
    }

    /**
     * Keys go through STBGlobalKeyManager to KeyEventManager; remote keys are consumed there, but
     * those that no observer took go on to the views, as do digits (PIN fields) and navigation keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The mapped event ev drives every decision here, while the original event is what the
        // views receive.
        KeyEvent ev = BtvKeyEvent.changeKeyEvent(event);
        int keyCode = ev.getKeyCode();
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the first down of a press, not its repeats, is logged and offered to the hidden
            // menu; a key the hidden menu takes stops here.
            mLastDownKeyEventTime = ev.getDownTime();
            if (ev.getRepeatCount() == 0) {
                MenuNavigationData.getInstance().sendKeyLog(keyCode);
                KeyEventBundle.eKeyEventType type = KeyEventBundle.getMode2KeyEventType(keyCode);
                if (mHiddenMenuManager.onKeyEvent(type)) {
                    return true;
                }
            }
        }
        // the CH keys zap live TV, downs and ups; in fast-channel mode its list takes them
        if (!FastChannelManager.Companion.isFastChannel()) {
            // Every event, downs, ups and repeats, goes to channel zapping before the views or the
            // key manager, and that result does not stop the dispatch.
            LiveTvChannelManager.getInstance(this).OnChannelKeyProcess(ev);
        }
        // a digit goes first to the focused view that takes it (a PIN or number field), else to the remote's keys
        boolean digit = keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
        // For example, KEYCODE_5 with a PIN field focused is consumed here and returns true. With
        // no field taking it, the digit goes to the global key manager and is never offered to the
        // views again.
        if (digit && super.dispatchKeyEvent(event)) {
            return true;
        }
        // The key-left flag is reset before each global dispatch, so isKeyLeft reflects only this
        // event.
        mKeyEventManager.setKeyLeft(false);
        if (STBGlobalKeyManager.Companion.getInstance().onGlobalKeyEvent(keyCode, ev)) {
            // a remote key that no observer took goes on to the focused view (BACK on the multiview menu)
            if (!digit && mKeyEventManager.isKeyLeft()) {
                // Window.superDispatchKeyEvent hands the event straight to the view tree without
                // coming back through this method.
                getWindow().superDispatchKeyEvent(event);
            }
            return true;
        }
        // A non-digit that the global manager did not take goes to the views. A digit that neither
        // the views nor the manager took returns false.
        return !digit && super.dispatchKeyEvent(event);
    }

    /** A key that the web view left: it goes to the key manager as if pressed. */
    public boolean makingKeyDownEvent(int keyCode, int scanCode) {
        long now = SystemClock.uptimeMillis();
        // The event and down times are both now. The hidden menu, channel zapping and the views
        // are skipped, and the event goes straight to the global key manager.
        KeyEvent event = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, scanCode);
        mLastDownKeyEventTime = now;
        return STBGlobalKeyManager.Companion.getInstance().onGlobalKeyEvent(keyCode, event);
    }

    public boolean makingKeyUpEvent(int keyCode, int scanCode) {
        long now = SystemClock.uptimeMillis();
        // The up event takes its down time from the last down, real or synthesized, so a press and
        // its release share one down time.
        KeyEvent event = new KeyEvent(mLastDownKeyEventTime, now, KeyEvent.ACTION_UP, keyCode, 0, 0, 0, scanCode);
        return STBGlobalKeyManager.Companion.getInstance().onGlobalKeyEvent(keyCode, event);
    }

    /** A key press handed on after the page that took it closed. */
    public void okkeyInput(int keyCode) {
        // A down then an up go straight to KeyEventManager, without STBGlobalKeyManager or the
        // views.
        mKeyEventManager.onKeyDown(keyCode, true);
        mKeyEventManager.onKeyUp(keyCode, false);
    }

    public void okkeyInput() {
        okkeyInput(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    public void backkeyInput() {
        okkeyInput(KeyEvent.KEYCODE_BACK);
    }

    /** The hot keys of the remote, when no screen took them. */
    private void registerKeyObserver() {
        KeyEventObservable observable = KeyEventObservable.getInstance();
        // These keys are observed on their single down; KIDSZONE and POWER below act on key up.
        KeyEventBundle.eKeyEventType[] hotKeys = {
                KeyEventBundle.eKeyEventType.HOME, KeyEventBundle.eKeyEventType.MENU, KeyEventBundle.eKeyEventType.SEARCH,
                KeyEventBundle.eKeyEventType.GUIDE, KeyEventBundle.eKeyEventType.GENRE_SCHEDULE,
                KeyEventBundle.eKeyEventType.HOT_KEY_MOVIE, KeyEventBundle.eKeyEventType.HOT_KEY_TV_REPLAY,
                KeyEventBundle.eKeyEventType.HOT_KEY_SHOPPING, KeyEventBundle.eKeyEventType.HOT_KEY_MUTIVIEW,
                KeyEventBundle.eKeyEventType.OTT_HOT_1, KeyEventBundle.eKeyEventType.OTT_HOT_2, KeyEventBundle.eKeyEventType.OTT_HOT_3};
        for (KeyEventBundle.eKeyEventType type : hotKeys) {
            observable.addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, type, this);
        }
        observable.addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.KIDSZONE, this);
        observable.addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.POWER, this);
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyBundle) {
        // A bundle that another observer has already handled is left alone, and so is a second
        // delivery of one handled here.
        if (keyBundle == null || keyBundle.isAlreadyProcess()) {
            return;
        }
        CommandBundle.eCommandBundleType command = null;
        // Types not listed return at once and stay unmarked, so other observers can still take
        // them.
        switch (keyBundle.getKeyEventType()) {
            case HOME:
                command = CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_N_HOME_TOOGLE;
                break;
            case MENU:
                command = CommandBundle.eCommandBundleType.KEY_MENU;
                break;
            case SEARCH:
                command = CommandBundle.eCommandBundleType.KEY_SEARCH;
                break;
            case GUIDE:
            case GENRE_SCHEDULE:
                command = CommandBundle.eCommandBundleType.KEY_SCHEDULE;
                break;
            case HOT_KEY_MOVIE:
                command = CommandBundle.eCommandBundleType.KEY_HOT_MOVIE;
                break;
            case HOT_KEY_TV_REPLAY:
                command = CommandBundle.eCommandBundleType.KEY_HOT_TV;
                break;
            case HOT_KEY_SHOPPING:
                command = CommandBundle.eCommandBundleType.KEY_HOT_SHOPPING;
                break;
            case HOT_KEY_MUTIVIEW:
                command = CommandBundle.eCommandBundleType.KEY_MULTIVIEW;
                break;
            case OTT_HOT_1:
                // The sleep state goes with the action so the key can act on a sleeping box.
                new OttHotKeyAction(mIsSleepProcess || STBAPIManager.getInstance().isSleep(), this).invoke();
                break;
            case OTT_HOT_2:
                new OttHotKeyExitAction(this).invoke();
                break;
            case OTT_HOT_3: {
                CommandBundle bundle = new CommandBundle(CommandBundle.eCommandBundleType.KEY_OTT_HOT);
                bundle.putObject(CommandBundle.DATA_OBJECT_OTT_HOT_KEY, KeyEventBundle.eKeyEventType.OTT_HOT_3);
                KidszoneManager.getInstance().processExitKidszone(bundle);
                break;
            }
            case KIDSZONE:
                OnKeyInputPersonKt.inputPersonKeyOnKeyEvent(this);
                break;
            case POWER:
                // The power key wakes the box when it is asleep or sleeping now, and puts it to
                // sleep otherwise.
                if (STBAPIManager.getInstance().isSleep() || mIsSleepProcess) {
                    wakeup();
                } else {
                    sleep();
                }
                break;
            default:
                return;
        }
        if (command != null) {
            // Every command mapped above goes through the kids-zone exit, which leaves the kids
            // zone before the command runs.
            KidszoneManager.getInstance().processExitKidszone(new CommandBundle(command));
        }
        // The bundle is marked only when one of the listed keys was handled.
        keyBundle.setAlreadyProcess(true);
    }

    /**
     * The personal (MY) key opens the menu that the user chose for it; with none chosen yet, the
     * notice to set it up, and the notice to set it up again when the chosen menu is gone.
     */
    public void inputPersonKey() {
        // With no key value stored, the key does nothing.
        String key = STBAPIManager.getInstance().getPersonalizedKeyValue();
        LogUtil.info(LOGD, "inputPersonKey() " + key);
        if (key == null) {
            return;
        }
        PersonalizationData personalization = PersonalizationData.getInstance();
        // The available menu list is refreshed before both checks below, so they use current data.
        personalization.setAvailableList();
        // The not-yet-set value is compared ignoring case, while the menu keys in the switch below
        // must match exactly.
        if (PersonalizationData.INIT_PERSONAL_KEY_VALUE.equalsIgnoreCase(key)) {
            processBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PERSONALIZATION_NOTICE));
            return;
        }
        // The missing-menu notice only shows when the available list is loaded; a null list skips
        // this check and goes on to the switch.
        if (personalization.getAvailableList() != null && personalization.getMenuItem(key) == null) {
            processBundle(new TransitionBundle(TransitionBundle.eFragmentType.POPUP_PERSONALIZATION_RESETUP_NOTICE));
            return;
        }
        CommandBundle.eCommandBundleType command;
        switch (key) {
            case "person_key_ppm":
                command = CommandBundle.eCommandBundleType.MENU_MONTHLY;
                break;
            case "person_key_ani":
                command = CommandBundle.eCommandBundleType.MENU_ANI;
                break;
            case "person_key_tvapps":
                command = CommandBundle.eCommandBundleType.MENU_TV_APP;
                break;
            case "person_key_senior":
                command = CommandBundle.eCommandBundleType.MENU_SENIOR;
                break;
            case "person_key_tv":
                command = CommandBundle.eCommandBundleType.MENU_SERIES;
                break;
            case "person_key_movie":
                command = CommandBundle.eCommandBundleType.KEY_HOT_MOVIE;
                break;
            case "person_key_shopping":
                command = CommandBundle.eCommandBundleType.KEY_HOT_SHOPPING;
                break;
            case "person_key_multiview":
                command = CommandBundle.eCommandBundleType.KEY_MULTIVIEW;
                break;
            case "person_key_search":
                command = CommandBundle.eCommandBundleType.KEY_SEARCH;
                break;
            case "person_key_kids":
                // The kids key launches its app directly and does not go through the kids-zone
                // exit that the other keys use.
                com.evtavik.google.tv.tvapp.TvAppManager.getInstance(this).launchZemKids(ZemkidsInterface.makeHomeUseLoadingBundle());
                return;
            default: // person_key_soundfield: SoundEffectManager takes the key itself
                return;
        }
        KidszoneManager.getInstance().processExitKidszone(new CommandBundle(command));
    }

    // ----------------------------------------------------------------- live, multiview, audio

    /** Leaving multiview (back, exit): live TV comes back. */
    public void checkMultiView() {
        // Outside multiview this does nothing; in multiview, live TV starts again without the mini
        // EPG.
        if (PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
            playBundle.putBoolean("DATA_BOOLEAN_LIVE_START", true);
            playBundle.putBoolean("DATA_BOOLEAN_LIVE_WITHOUT_MINI_EPG", true);
            processBundle(playBundle);
        }
    }

    /** Home over a radio channel: its screen saver goes away. */
    public void sendAudioScreenDisable() {
        BaseFragment player = mUIControlManager.getPlayerFragment();
        // Only the audio-channel player gets the bundle; with any other player, or none, nothing
        // is sent.
        if (player != null && player.getFragmentType() == TransitionBundle.eFragmentType.PLAYER_AUDIO_CHANNEL) {
            ResultBundle bundle = new ResultBundle();
            bundle.putInteger("DATA_INTEGER_CHANNEL_TYPE", LivePlayer.AUDIO_CHANNEL);
            bundle.putBoolean("DATA_BOOLEAN_FROM_MAIN_ACTIVITY", true);
            player.onReceiveBundle(bundle);
        }
    }

    public void addBookmarkCurrentChannel() {
        AVDvbService channel = STBGlobal.getInstance().getCurrentChannelInfo();
        // The add is skipped with no channel or when the channel is already bookmarked, so a
        // bookmark is never added twice.
        if (channel == null || isLiveBookmark(String.valueOf(channel.getSid()))) {
            return;
        }
        SSMMeTVAddBookmarkInput input = new SSMMeTVAddBookmarkInput();
        input.eGroup = SSMEnumData.eGROUP.GROUP_IPTV;
        input.serviceId = String.valueOf(channel.getSid());
        requestME_012(input, mBookmarkResponse);
    }

    public void deleteBookmarkCurrentChannel() {
        AVDvbService channel = STBGlobal.getInstance().getCurrentChannelInfo();
        // The delete is skipped with no channel or when the channel is not bookmarked.
        if (channel == null || !isLiveBookmark(String.valueOf(channel.getSid()))) {
            return;
        }
        SSMMeTVDelBookmarkInput input = new SSMMeTVDelBookmarkInput();
        input.DelModeStr = "0";
        input.DelModeCachingStr = "0";
        input.serviceIdList.add(String.valueOf(channel.getSid()));
        requestME_013(input, mBookmarkResponse);
    }

    /**
     * One callback for both add and delete. Its methods only log, and no state changes here.
     */
    private final ServerResponse mBookmarkResponse = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto response) {
            LogUtil.info(LOGD, "bookmark onResponse()");
        }

        @Override
        public void onFailure(BaseResponseDto errResponse, boolean isGwError, boolean isSSLError, Throwable t) {
            LogUtil.info(LOGD, "bookmark onFailure()");
        }
    };

    /** The payment screen closed without paying: the payment ends and the channel is checked again. */
    public void checkPaymentCancel() {
        // Nothing runs unless a payment is in progress.
        if (!Payment.Companion.isOnPayment()) {
            return;
        }
        Payment.endProcess();
        AVDvbService channel = STBGlobal.getInstance().getCurrentChannelInfo();
        if (channel != null) {
            // With no current channel, the payment still ends but no channel is checked.
            Payment.INSTANCE.checkNoLicenseChannel(String.valueOf(channel.getSid()));
        }
    }

    /** A push for the K-project (kids books) app: it opens with the message. */
    public void launchOrSendKProject(String msg) {
        Bundle extra = new Bundle();
        extra.putString("DATA_EXTRA", msg);
        // A running app gets the message as a broadcast to its package; otherwise it is started
        // with the message as extras.
        if (AppStats.isForeground(STBConfig.APP_COM_SKB_K_PROJECT)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(STBConfig.APP_COM_SKB_K_PROJECT);
            intent.putExtras(extra);
            sendBroadcast(intent);
        } else {
            com.evtavik.google.tv.tvapp.TvAppManager.getInstance(this)
                    .startActivitySafely(STBConfig.APP_COM_SKB_K_PROJECT, extra, STBConfig.APP_COM_SKB_K_PROJECT_VASSID);
        }
    }

    /** A remote-control event (connect, disconnect) for the menu log. */
    public void sendRcuNewMenuNavi(String function, String remoteName, String status, String description) {
        NewMenuNaviRemoteControlItem item = new NewMenuNaviRemoteControlItem();
        item.setFunction(function);
        item.setModel(remoteName);
        item.setStatus(status);
        item.setDescription(description);
        // The item is kept in memory and saved before the event is sent, so it stays on record
        // even if the send fails.
        MenuNavigationData.getInstance().setSaveRemoteControlItemForMemory(item);
        MenuNavigationData.getInstance().saveRemoteControl(item);
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.RCU_EVENT)
                .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.RCU_EVENT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.RCU_EVENT)
                .setRemoteControl(item);
        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }

    // ----------------------------------------------------------------- reservations

    /** "003 channel programme  HH:mm ~ HH:mm", the channel number in red. */
    public SpannableString getReservationTitle(SSMReservationItem item) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // An unparseable number gives -1, which Math.max turns into 0 and prints as "000"; "7"
        // prints as "007".
        int channelNo = AndroidUtil.getIntValue(item.channelNo, -1);
        String text = String.format(Locale.getDefault(), "%03d %s %s  %s ~ %s", Math.max(channelNo, 0),
                item.channelName, item.programName, format.format(item.lStartTime), format.format(item.lEndTime));
        SpannableString title = new SpannableString(text);
        // The span covers characters 0 to 3, which holds all the digits only for numbers below
        // 1000: "1234" colours "123".
        title.setSpan(new ForegroundColorSpan(0xFFF5513F), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return title;
    }

    public void reserveForNative(SSMReservationItem item, boolean fromZemkids) {
        reserveForNative(item, fromZemkids, false);
    }

    /** Opens the reservation popup for the programme; an outside app brings the home app to the front first. */
    public void reserveForNative(SSMReservationItem item, boolean fromZemkids, boolean fromOtherApp) {
        if (fromOtherApp && !mIsActive) {
            // Another app's request brings this activity to the front before the popup is queued.
            STBGlobal.getInstance().bringToFrontMainActivity();
        }
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_LIVE_RESERVATION);
        bundle.putObject(LiveTvReservationPopup.SKB_SMART_STB_INTENT_RESERVATION_BUNDLE_ITEM, item);
        bundle.putBoolean(LiveTvReservationPopup.FROM_ZEMKIDS, fromZemkids);
        if (fromOtherApp) {
            // An outside request waits in the queue and opens on resume; when the activity is
            // already active, addWaitProcessBundle processes it at once.
            addWaitProcessBundle(bundle);
        } else {
            processBundle(bundle);
        }
    }
}
