/*
 * Hosts a Crosswalk XWalkView that shows the STB web home page inside a singleton fragment, and
 * links that page to the native player, PIP and remote-control layers. Native commands arrive as
 * bundles through onRecall, onReceiveBundle, onResultBundle and onResume, pass through
 * processCommandBundle, and reach the page as javascript: calls to the callback name kept in
 * STBGlobal. Commands that arrive before the page has received STB info are parked in mBaseBundle
 * and replayed when COMMAND_CODE_STB_INFO is processed. Remote keys reach the page in two ways:
 * UIClient decides which raw keys the web view may handle itself, and onKeyEvent turns observed
 * keys into KEY_MAP codes passed to document.onkeydown. Page-driven actions (STB info, PIP play,
 * main player resize, view create and destroy) run through mWebViewHandler. Load flags carry state
 * from the load callbacks to later lifecycle calls, so a failed or unusable page is closed with
 * onFinish and reloaded on the next onRecall.
 */
package com.evtavik.google.tv.fullFragment.G2;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtavik.btv.framework.avcontrol.AVControlManager;
import com.evtavik.btv.framework.navigator.DvbServiceManager;
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.network.NetworkManager;
import com.evtavik.btv.framework.property.PropertyManager;
import com.evtavik.btv.framework.system.SystemManager;
import com.evtavik.google.tv.FirebaseTrace;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.SingletonFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.HttpGwErrorCheck;
import com.evtavik.google.tv.common.util.LANErrorUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.connectif.CommandCode;
import com.evtavik.google.tv.connectif.ReceiveInterfaceManager;
import com.evtavik.google.tv.connectif.SendInterfaceManager;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF205;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF212;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF220;
import com.evtavik.google.tv.connectif.recive.ReceiveSTBV5IF436;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF205;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF403;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF408;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF424;
import com.evtavik.google.tv.connectif.send.SendSTBV5IF437;
import com.evtavik.google.tv.connectif.tvext.XWalkExtensionManager;
import com.evtavik.google.tv.connectif.tvext.api.UtilsIME;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.payment.PaymentFragment;
import com.evtavik.google.tv.global.KidszoneManager;
import com.evtavik.google.tv.global.NetworkConnectionManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.externalModule.TVPay;
import com.evtavik.google.tv.payment.vod.PlayMode;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.player.BtvMediaPlayer;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PIPManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.vod.VodPlayerPauseScreenManager;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.chromium.base.CommandLine;
import org.json.JSONObject;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

/**
 * Keeps at most one web view per fragment instance and, as a KeyEventObserver, receives the keys
 * it subscribes to in registerKeyObserver through onKeyEvent.
 */
public class G2TvFragment extends SingletonFragment implements KeyEventObservable.KeyEventObserver {

    @Override
    protected String getLogTag() {
        return TAG;
    }

    public static final int RESULT_CODE_ERROR_POPUP = 1000;

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_web_content_browser;
    }

    private final static String TAG = "G2TvFragment";
    private Activity mActivity;
    private MainActivity mMainActivity;
    private RelativeLayout mContainer;
    /**
     * PIP handle returned by PIPManager.set; 0 means no PIP is open. Every stop-and-clear path
     * sets it back to 0 and sets mCurrentPipServiceId back to -1.
     */
    private int mCurrentPipId = 0;
    private int mCurrentPipServiceId = -1;
    /**
     * Set in onDestroy. After that mWebViewHandler drops every message, because the views it would
     * touch are gone.
     */
    private boolean mIsDestroyed = false;

    /**
     * Keys read from incoming bundles. They hold the command code (read with -1 as the default),
     * its payload, whether a show notify without a payload should run checkUI, whether the next
     * show notify after a navigate is delayed, and whether onResume should send a show notify.
     */
    public static final String BUNDLE_PROCESS_COMMAND = "BUNDLE_PROCESS_COMMAND";
    public static final String BUNDLE_PROCESS_OBJECT = "BUNDLE_PROCESS_OBJECT";
    public static final String BUNDLE_CHECK_UI = "BUNDLE_CHECK_UI";
    public static final String BUNDLE_DELAY_SHOW_NOTIFY = "BUNDLE_DELAY_SHOW_NOTIFY";
    public static final String BUNDLE_SEND_SHOW_NOTIFY_ON_RESUME = "BUNDLE_SEND_SHOW_NOTIFY_ON_RESUME";
    /**
     * Transition-bundle flag read in onActivityCreated. When it is true, the page is sent to the
     * lightHome menu and the view starts hidden.
     */
    public static final String DATA_BOOLEAN_LIGHT_HOME = "DATA_BOOLEAN_LIGHT_HOME";

    /**
     * Bundle key whose string value is a PipControlType value. onReceiveBundle passes any
     * non-empty value to processControlPip.
     */
    public static final String BUNDLE_PROCESS_CONTROL_PIP = "BUNDLE_PROCESS_CONTROL_PIP";

    /**
     * Load state. mLoadingFirstFlag marks the first load after creation or reload.
     * mLoadingFinishFlag becomes true once a load finishes. mLoadingShow records that the loading
     * screen was requested. mReloadFlag asks the next onRecall to reload. isReloaded makes the
     * next finished load navigate home. reloadMessage is the text for a loading screen deferred to
     * onRecall.
     */
    private boolean mLoadingFirstFlag = true;
    private boolean mLoadingFinishFlag = false;
    private boolean mLoadingShow = false;
    private boolean mReloadFlag = false;
    private boolean isReloaded = false;
    private String reloadMessage = null;

    private XWalkView mBrowserWebView;
    private G2JavascriptInterface mJavaScriptInterface;
    private UIClient mUIClient;
    private ResourceClient mResourceClient;
    /**
     * mNeedSendScript is set when onRecall arrives while paused, and onResume then replays the
     * transition bundle. mSendNotifyOnResume makes the next onResume send one show notify.
     */
    private boolean mNeedSendScript = false;
    private boolean mSendNotifyOnResume = false;

    /**
     * Becomes true once STB info has been sent to the page. Until then, navigate commands and
     * onRecall bundles are parked in mBaseBundle. requestReload and destroyWebView reset it.
     */
    public boolean mSendStbInfo = false;
    /**
     * Result of MainActivity's key handling in onUnhandledKeyEvent. The next
     * shouldOverrideKeyEvent that reaches its last check uses it once to take that key from the
     * page.
     */
    private boolean mBassKeyCode = false;
    /**
     * Set by onRemoveFragment and cleared by onRecall. While it is set, onShowFragment sends no
     * show notify.
     */
    private boolean mRemovedFragment = false;
    private boolean mPause = false;
    /**
     * Starts true and is only ever set to false. This allows the one-time exemption for command
     * 301 in onRecall.
     */
    private boolean ignoreCheckCallback = true;
    /**
     * True while a light-home start is pending. onShowFragment then leaves the view hidden.
     * onHideFragment clears it.
     */
    private boolean showWebLightHome;

    private STBGlobal mStbGlobal;
    /**
     * Static, so all instances share it. It maps a native key code to the keyCode value placed in
     * the synthetic event given to the page's document.onkeydown. A missing key reads back as 0,
     * which isMappingKeyCode treats as unmapped.
     */
    public static final SparseIntArray KEY_MAP = new SparseIntArray();
    /**
     * Filled once from the static block with negative load error codes and their names; see
     * mappingWebViewReceivedErrorCode.
     */
    private static final SparseArray<String> WEB_VIEW_RECEIVED_ERROR_CODE = new SparseArray<String>();
    /**
     * Set true on the first finished load after creation or reload. requestReload and
     * destroyWebView clear it.
     */
    private boolean mCheckWebState;

    /**
     * mPipBlockView covers the PIP area and is hidden on every show and hide. mPipScrambleView is
     * laid out over the PIP rectangle and shows the image chosen by showScrambleView.
     */
    private View mPipBlockView;
    private ImageView mPipScrambleView;

    /**
     * Allowed values for BUNDLE_PROCESS_CONTROL_PIP. With source retention, the annotation is not
     * kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PipControlType {
        String TURN_ON = "TURN_ON";
        String TURN_OFF = "TURN_OFF";
    }

    /**
     * Retry hook for PIPManager. It replays the remembered PIP service with the same callbacks and
     * registers itself again, so a later retry also comes back here.
     */
    private PIPManager.OnRetryToPlay onRetryToPlay = new PIPManager.OnRetryToPlay() {
        @Override
        public void onRetryToPlay() {
            PIPManager.getInstance().playLiveTV(mCurrentPipId, mCurrentPipServiceId, mPlayerCallbackPip,
                    mProgramChangePip, false, true, true);
            PIPManager.getInstance().setOnRetryToPlay(onRetryToPlay);
        }
    };

    /**
     * Command bundle held back until the page has STB info. It is replayed and cleared in the
     * COMMAND_CODE_STB_INFO branch, and dropped at the start of onRecall and in onHideFragment.
     */
    private BaseBundle mBaseBundle = null;

    /**
     * Runs each time the fragment comes back. It resets per-visit key and removal state and
     * rebuilds the web view if it was destroyed. It then takes one of three paths: reload when a
     * reload was requested earlier; finish with a pending reload when a loaded page has no
     * registered callback; or deliver the bundle's command now, after resume, or after STB info
     * reaches the page. The show notify follows unless the fragment is paused or the command asked
     * to skip it.
     */
    @Override
    public void onRecall(TransitionBundle bundle) {
        LogUtil.info(TAG, "onRecall");
        mBassKeyCode = false;
        mRemovedFragment = false;
        mBaseBundle = null;

        if (mActivity == null) {
            mActivity = getActivity();
        }

        // Shows the loading screen only when no load has been requested or finished. reloadMessage
        // carries the text stored by a reload done while the fragment was hidden.
        if (!mLoadingShow && !mLoadingFinishFlag) {
            showHomeLoading(reloadMessage);
        }

        // onKeyEvent sends red/rewind to the page only when the red key is not available, and
        // green/stop only when the green key is not available. With these values, red reaches the
        // page and green does not. onHideFragment marks the red key available again.
        STBGlobal.getInstance().setIsAvailableDCA(true);
        STBGlobal.getInstance().setIsAvailableRedKey(false);
        STBGlobal.getInstance().setIsAvailableGreenKey(true);

        // After destroyWebView the view is rebuilt and the home address loaded with the cached
        // headers. The destroy reset the load flags, so this load counts as a first load.
        if (mBrowserWebView == null) {
            LogUtil.info(TAG, "onRecall mBrowserWebView null");
            initializeWebView();
            if (mBrowserWebView != null) {
                mBrowserWebView.loadUrl(STBGlobal.getInstance().getWebClientHomeAddress(true), getWebHeaders());
            }
        }

        // If creation gave no view there is nothing to show, so the fragment closes instead of
        // going on with a null web view.
        if (mBrowserWebView == null) {
            LogUtil.info(TAG, "onRecall mBrowserWebView null 2");
            onFinish();
            return;
        }

        if (mBrowserWebView != null && mBrowserWebView.getVisibility() != View.VISIBLE) {
            mBrowserWebView.setVisibility(View.VISIBLE);
            mBrowserWebView.setFocusable(true);
            mBrowserWebView.setFocusableInTouchMode(true);
            requestFocus();
        }

        registerKeyObserver();

        LogUtil.info(TAG, "onRecall mLoadingFinishFlag: " + mLoadingFinishFlag + ", mReloadFlag : " + mReloadFlag);

        // A reload requested earlier runs now. Sources include a failed first load, reload flag 0,
        // a network restore and a missing callback. The bundle's command, the show notify and
        // super.onRecall are all skipped in this call.
        if (mReloadFlag) {
            mReloadFlag = false;
            requestReload(true, null);
            return;
        } else {
            VodPlayerPauseScreenManager.getInstance().closeVodPauseScreen(false);
        }

        boolean ignoreNotify = false;

        // A page that has finished loading should have registered its callback in STBGlobal. An
        // empty name makes the fragment finish with mReloadFlag left set for the next onRecall.
        if (mLoadingFinishFlag) {

            if (TextUtils.isEmpty(getCallBackFunction())) {
                LogUtil.info(TAG, "onRecall CallBackFunction is empty");
                // Because ignoreCheckCallback is only ever cleared, a bundle with command 301 can
                // pass an empty callback at most once per fragment instance. After that, any empty
                // callback takes the finish-and-reload path.
                if (ignoreCheckCallback) {
                    if (301 == bundle.getInteger(BUNDLE_PROCESS_COMMAND, -1)) {
                        LogUtil.info(TAG, "onRecall CallBackFunction is empty but COMMAND_CODE_NAVIGATE_WEB_MENU");
                        ignoreCheckCallback = false;
                    } else {
                        mReloadFlag = true;
                        onFinish();
                        return;
                    }
                } else {
                    mReloadFlag = true;
                    onFinish();
                    return;
                }
            }

            LogUtil.info(TAG, "onRecall processCommandBundle mPause : " + mPause);

            // No script is pushed while paused. onResume replays the transition bundle instead.
            if (mPause) {
                mNeedSendScript = true;
            } else {
                ignoreNotify = processCommandBundle(bundle);
            }
        } else {
            LogUtil.info(TAG, "onRecall processCommandBundle mSendStbInfo : " + mSendStbInfo);
            // Before the page has STB info, the bundle waits in mBaseBundle for the
            // COMMAND_CODE_STB_INFO branch of processCommandBundle.
            if (mSendStbInfo) {
                ignoreNotify = processCommandBundle(bundle);
            } else {
                mBaseBundle = bundle;
            }
        }

        LogUtil.info(TAG, "onRecall mPause : " + mPause);

        // processCommandBundle returns true only for COMMAND_CODE_PREPARE_VOD_PLAY with a JSON
        // payload, which suppresses this show notify.
        if (!mPause && !ignoreNotify) {
            SendInterfaceManager.getInstance().sendWebShowNotify();
        }

        // While the error view is up, focus goes to the reload button and the volume state becomes
        // Off, so isFullUi reports a full-screen UI.
        if (isShowErrorView()) {
            requestFocus();
            UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
            UIControlManager.getInstance(mMainActivity).checkUI();
        }

        super.onRecall(bundle);
    }

    /**
     * Handles bundles sent while the fragment already exists. The command part needs a web view.
     * The resume-notify flag and PIP control are handled even without one, so TURN_ON and TURN_OFF
     * still reach PIPManager when the view is gone.
     */
    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        LogUtil.info(TAG, "onReceiveBundle");

        if (mBrowserWebView != null) {
            if (bundle != null) {
                processCommandBundle(bundle);
            }
        }

        if (bundle != null) {
            if (bundle.getBoolean(BUNDLE_SEND_SHOW_NOTIFY_ON_RESUME, false)) {
                mSendNotifyOnResume = true;
            }
            String controlType = bundle.getString(BUNDLE_PROCESS_CONTROL_PIP);
            if (!TextUtils.isEmpty(controlType)) {
                processControlPip(controlType);
            }
        }
    }

    /**
     * Handles results returned from popups, and only when a web view exists. A payment result
     * object is reported to the page through sendOpenPopupTvCommerce. A point result reports
     * success with empty code, message and sequence. The bundle then also goes through
     * processCommandBundle, so a result can carry a command as well.
     */
    @Override
    protected void onResultBundle(ResultBundle tResultBundle) {
        if (mBrowserWebView != null) {
            if (tResultBundle != null) {

                int key = tResultBundle.getInteger("POPUP_KEY", -1);
                LogUtil.info(TAG, "onResultBundle | key " + key);

                if (key == TVPay.BUNDLE_KEY_TVPAY) {
                    Object object = tResultBundle.getObject("BUNDLE_KEY_TVPAY_OBJECT");
                    if (object instanceof TVPay.Return) {
                        TVPay.Return result = (TVPay.Return) object;
                        LogUtil.info(TAG, "onResultBundle | " + result.toString());
                        SendInterfaceManager.getInstance().sendOpenPopupTvCommerce(true, result.resultCode, result.resultMessage, result.seqNo);
                    }
                } else if (key == TVPay.BUNDLE_KEY_TVPOINT) {
                    LogUtil.info(TAG, "onResultBundle | sendOpenPopupTvCommerce TVPoint");
                    SendInterfaceManager.getInstance().sendOpenPopupTvCommerce(true, "", "", "");
                }

                processCommandBundle(tResultBundle);
            }
        }

        super.onResultBundle(tResultBundle);
    }

    /**
     * Tells the page with lifecycle state forwardPopup that a popup is opening over it, after the
     * base class has handled the transition.
     */
    @Override
    public void onForwardPopupFragment(boolean pIsFullUi, TransitionBundle.eFragmentType pShowFragment) {
        super.onForwardPopupFragment(pIsFullUi, pShowFragment);

        sendNativeLifeCycle("forwardPopup");
    }

    /**
     * Makes the web view visible and focused on each show, except while a light-home start is
     * pending. As in onRecall, a finished page without a callback triggers finish with a pending
     * reload. Otherwise keys are registered again, and the page gets a show notify (skipped after
     * onRemoveFragment until the next onRecall) and the show lifecycle event.
     */
    @Override
    public void onShowFragment() {
        LogUtil.info(TAG, "onShowFragment");

        hidePipBlock();
        hideScrambleView();

        if (mBrowserWebView == null) {
            LogUtil.info(TAG, "onShowFragment mBrowserWebView is null");
        } else {

            // During a pending light-home start the view stays hidden here. The end of the page
            // load makes it visible.
            if (mBrowserWebView.getVisibility() != View.VISIBLE && !showWebLightHome) {
                mBrowserWebView.setVisibility(View.VISIBLE);
                mBrowserWebView.setFocusable(true);
                mBrowserWebView.setFocusableInTouchMode(true);
                requestFocus();
            }

            // These checks restore the focusability that onHideFragment removed, even when the
            // view was already visible.
            if (!mBrowserWebView.isFocusable()) {
                mBrowserWebView.setFocusable(true);
            }

            if (!mBrowserWebView.isFocusableInTouchMode()) {
                mBrowserWebView.setFocusableInTouchMode(true);
            }

            if (!mBrowserWebView.isFocused()) {
                requestFocus();
            }
        }

        if (mLoadingFinishFlag) {
            if (TextUtils.isEmpty(getCallBackFunction())) {
                if (mBrowserWebView != null) {
                    LogUtil.info(TAG, "onShowFragment getCallBackFunction is empty");
                    mReloadFlag = true;
                    onFinish();
                    return;
                }
            }
        }

        checkJavaScriptHandleOnKeyDown();
        registerKeyObserver();

        if (!mRemovedFragment) {
            SendInterfaceManager.getInstance().sendWebShowNotify();
        }

        super.onShowFragment();

        sendNativeLifeCycle("show");
    }

    /**
     * Sets the web volume state to None, which isFullUi treats as not full UI. Clears the last web
     * menu to none when it is one of the five listed menus. mRemovedFragment then stops
     * onShowFragment from sending a show notify. The page gets a hide notify, and this fragment
     * stops observing keys.
     */
    @Override
    public void onRemoveFragment() {
        LogUtil.info(TAG, "onRemoveFragment");

        if (mMainActivity != null) {
            UIControlManager.getInstance(mMainActivity).setWebVolumeState("None");
            mMainActivity.setIsLiveSchedule(false);

            if ("LIVE_SCHEDULE".equals(STBGlobal.getInstance().getLastWebMenu())
                    || "LIVE_SCHEDULE_POPULAR".equals(STBGlobal.getInstance().getLastWebMenu())
                    || "HOME".equals(STBGlobal.getInstance().getLastWebMenu())
                    || "MOVIE".equals(STBGlobal.getInstance().getLastWebMenu())
                    || "TV".equals(STBGlobal.getInstance().getLastWebMenu())) {
                STBGlobal.getInstance().setLastWebMenu("none");
            }
        }
        mRemovedFragment = true;
        sendWebHideNotify();
        KeyEventObservable.getInstance().removeObserver(this);
        super.onRemoveFragment();
    }

    /**
     * Undoes per-visit state when another fragment covers the web. Pending handler messages are
     * dropped, and the view becomes invisible and unfocusable. Any PIP is stopped and released.
     * Global flags for the virtual VOD channel, battery notices, kidszone exit, text focus and the
     * red key are reset. The main player is returned to full size before the live notice is
     * checked.
     */
    @Override
    public void onHideFragment() {
        LogUtil.info(TAG, "onHideFragment");
        mBaseBundle = null;
        showWebLightHome = false;

        mDelayShowNotify = false;
        isReloaded = false;

        hidePipBlock();
        hideScrambleView();

        // Passing null discards every queued message and callback, including PIP, resize, create
        // and destroy requests that had not run yet.
        mWebViewHandler.removeCallbacksAndMessages(null);

        if (mBrowserWebView != null) {
            if (mBrowserWebView.getVisibility() == View.VISIBLE) {
                mBrowserWebView.setVisibility(View.INVISIBLE);
            }
            mBrowserWebView.setFocusable(false);
            mBrowserWebView.setFocusableInTouchMode(false);
        }

        // Stop and clear are paired with restoreStashHearingImpaired, which undoes the stash made
        // in processPlayPip. The ids go back to 0 and -1, so isExistPipInfo reports no PIP and
        // TURN_ON does nothing.
        if (mCurrentPipId != 0) {
            LogUtil.info(TAG, "onHideFragment pip stop and clear");
            STBAPIManager.getInstance().restoreStashHearingImpaired();
            PIPManager.getInstance().stop(mCurrentPipId);
            PIPManager.getInstance().clear(mCurrentPipId);
            mCurrentPipId = 0;
            mCurrentPipServiceId = -1;
            UIControlManager.getInstance((MainActivity) mActivity).removeActivityResumeListener(mActivityResumeListener);
        }

        if (STBGlobal.getInstance().isVirtualVodChannel()) {
            STBGlobal.getInstance().setVirtualVodChannel(false);
        }

        ReceiveInterfaceManager.getInstance().setBatteryNoti(false);
        KidszoneManager.getInstance().setExitKidszoneProcessingWeb(false);

        STBGlobal.getInstance().setWebHasTextFocus(false);

        Contextual.sendHistoryStateFromAuto(true);

        STBGlobal.getInstance().setIsAvailableRedKey(true);

        PlayerManager playerManager = PlayerManager.getInstance(mMainActivity);
        // The page may have shrunk the main player through COMMAND_CODE_RESIZE_MAIN_PLAYER, so
        // leaving the web restores full size.
        if (!playerManager.checkFullSizePlayer()) {
            playerManager.setFullSizeMainPlayer();
        }

        showLiveNotice();

        super.onHideFragment();
    }

    /**
     * Returns true only when the current VOD player type is PlayType.PROMOTION.
     */
    private boolean checkVodStop() {
        if (PlayType.PROMOTION == STBGlobal.getInstance().getCurrentVodPlayerType()) {
            return true;
        }
        return false;
    }

    /**
     * Creates the XWalkView if none exists; while one exists the call returns at once. Leftover
     * XWalkView children are removed from the container first. The new view starts invisible and
     * gets the UI and resource clients, a transparent background, scale 100, no scroll bars, the
     * JavaScript interface under the name android, and the extension manager. requestFocus here
     * only acts when the web is the current fragment.
     */
    private synchronized void initializeWebView() {
        LogUtil.info(TAG, "initializeWebView");

        if (mBrowserWebView != null) {
            LogUtil.info(TAG, "initializeWebView already created");
            return;
        }

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View child = mContainer.getChildAt(i);
            if (child instanceof XWalkView) {
                mContainer.removeView(child);
                LogUtil.info(TAG, "initializeWebView remove view");
            }
        }

        // The STBGlobal instance, not the activity, is the view's Context.
        mBrowserWebView = new XWalkView(STBGlobal.getInstance());
        mBrowserWebView.setVisibility(View.INVISIBLE);
        mContainer.addView(mBrowserWebView);
        mUIClient = new UIClient(mBrowserWebView);
        mResourceClient = new ResourceClient(mBrowserWebView);
        mBrowserWebView.setUIClient(mUIClient);
        mBrowserWebView.setResourceClient(mResourceClient);
        if (mBrowserWebView.getVisibility() != View.VISIBLE) {
            mBrowserWebView.setFocusable(true);
            mBrowserWebView.setFocusableInTouchMode(true);
            requestFocus();
        }
        mBrowserWebView.setBackgroundColor(Color.TRANSPARENT);
        mBrowserWebView.setInitialScale(100);
        mBrowserWebView.setHorizontalScrollBarEnabled(false);
        mBrowserWebView.setVerticalScrollBarEnabled(false);

        // The JavaScript interface is reused while it is non-null. It receives mWebViewHandler and
        // the view's window token. destroyWebView drops it, so a rebuilt view gets a new one.
        if (null == mJavaScriptInterface) {
            mJavaScriptInterface = new G2JavascriptInterface(mMainActivity, mWebViewHandler,
                    mBrowserWebView.getWindowToken());
        }
        mBrowserWebView.addJavascriptInterface(mJavaScriptInterface, "android");

        {
            XWalkExtensionManager xwalkExtensionManager = XWalkExtensionManager.getInstance();
            xwalkExtensionManager.registerAllExtensions(mActivity);
            xwalkExtensionManager.setWebView(mBrowserWebView);
        }

        LogUtil.info(TAG, "initializeWebView create success");
    }

    /**
     * Tears down the page and returns every load flag to its starting value, so the next view
     * starts as a first load with no STB info and no callback. Extensions are unregistered and
     * detached before the view leaves the container. History and cache are cleared before
     * XWalkView.onDestroy, and the field is set to null so later null checks skip work. The web
     * trace is stopped even when no view existed.
     */
    private void destroyWebView() {
        LogUtil.info(TAG, "destroyWebView");

        hideHomeLoading();

        mLoadingFirstFlag = true;
        mLoadingFinishFlag = false;
        mLoadingShow = false;
        reloadMessage = null;
        mSendStbInfo = false;
        mCheckWebState = false;
        mReloadFlag = false;

        STBGlobal.getInstance().setCallBackFunc(null);

        if (mBrowserWebView != null) {
            XWalkExtensionManager.getInstance().unregisterAllExtensions(mActivity);
            XWalkExtensionManager.getInstance().setWebView(null);
            mContainer.removeView(mBrowserWebView);
            mBrowserWebView.removeJavascriptInterface("android");
            if (mJavaScriptInterface != null) {
                mJavaScriptInterface.onDestroy();
                mJavaScriptInterface = null;
            }

            XWalkNavigationHistory xwalkNavigationHistory = mBrowserWebView.getNavigationHistory();
            if (xwalkNavigationHistory != null) {
                xwalkNavigationHistory.clear();
            }

            mUIClient = null;
            mResourceClient = null;

            mBrowserWebView.clearCache(true);
            mBrowserWebView.onDestroy();

            mBrowserWebView = null;
        }

        FirebaseTrace.INSTANCE.forceStopWebTrace();
    }

    /**
     * Builds the UI once the activity is ready. It finds the container and PIP views, marks DCA
     * available and the red key unavailable, and appends force-gpu-rasterization to the
     * process-wide Chromium command line. It then creates the web view and error view and loads
     * the home address with the extra headers. An empty home address shows a toast and finishes
     * before any view is built. Otherwise the view starts invisible behind the loading screen. A
     * light-home start navigates the page to lightHome; a normal start parks the transition bundle
     * in mBaseBundle until STB info is sent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogUtil.info(TAG, "onActivityCreated");

        /**
         * Container
         */
        mContainer = (RelativeLayout) findViewById(R.id.container);

        mPipBlockView = findViewById(R.id.web_pip_service_block_view);
        mPipScrambleView = (ImageView) findViewById(R.id.web_pip_service_scramble_view);

        mStbGlobal = STBGlobal.getInstance();
        mStbGlobal.setIsAvailableDCA(true);
        mStbGlobal.setIsAvailableRedKey(false);

        Activity activity = getActivity();
        mActivity = activity;
        if (activity instanceof MainActivity) {
            mMainActivity = (MainActivity) activity;
        }

        CommandLine commandLine = CommandLine.getInstance();
        commandLine.appendSwitch("force-gpu-rasterization");

        String callUrl = STBGlobal.getInstance().getWebClientHomeAddress(true);

        if (TextUtils.isEmpty(callUrl)) {
            LogUtil.info(TAG, "onActivityCreated mCallURL is empty");
            AndroidUtil.showToast(getActivity(), R.string.toast_webview_check_fail);
            onFinish();
            return;
        }

        initializeWebView();
        initializeErrorView();

        LogUtil.info(TAG, "onActivityCreated request load url callUrl : " + callUrl);

        if (mBrowserWebView != null) {
            // onPageLoadStopped records success or failure for web_first_load and stops this
            // trace.
            FirebaseTrace.INSTANCE.startTrace("web_first_load");
            mBrowserWebView.loadUrl(callUrl, getWebHeaders());
        }

        registerKeyObserver();

        if (getTransitionBundle().getBoolean(DATA_BOOLEAN_LIGHT_HOME, false)) {
            LogUtil.info(TAG, "onActivityCreated call light home");
            showHomeLoading(null);
            showWebLightHome = true;
            mBrowserWebView.setVisibility(View.INVISIBLE);
            SendInterfaceManager.getInstance().navigateHomeMenu("lightHome");
        } else {
            showHomeLoading(null);
            mBrowserWebView.setVisibility(View.INVISIBLE);
            mBaseBundle = getTransitionBundle();
        }
    }

    /**
     * Clears mPause and sends pending work. This covers the transition bundle replay asked for by
     * a paused onRecall (with a show notify unless processCommandBundle asks to skip it), a show
     * notify requested with BUNDLE_SEND_SHOW_NOTIFY_ON_RESUME, and a single screen refresh when
     * STBGlobal reports a pending mobile-app connect call.
     */
    @Override
    public void onResume() {
        LogUtil.info(TAG, "onResume");
        super.onResume();
        sendNativeLifeCycle("resume");

        mPause = false;

        LogUtil.info(TAG, "onResume mNeedSendScript : " + mNeedSendScript);

        if (mNeedSendScript) {
            mNeedSendScript = false;
            if (!processCommandBundle(getTransitionBundle())) {
                LogUtil.info(TAG, "onResume processCommandBundle is sent");
                SendInterfaceManager.getInstance().sendWebShowNotify();
            }
        }

        if (mSendNotifyOnResume) {
            mSendNotifyOnResume = false;
            SendInterfaceManager.getInstance().sendWebShowNotify();
        }

        if (STBGlobal.getInstance().getNuguMobileConnectCalled()) {
            STBGlobal.getInstance().setNuguMobileConnectCalled(false);
            SendInterfaceManager.getInstance().sendRefreshWebScreen(SendSTBV5IF424.ScreenInfo.NUGU_MOBILE_APP);
        }

        checkJavaScriptHandleOnKeyDown();
    }

    /**
     * mPause makes onRecall hold commands until onResume.
     */
    @Override
    public void onPause() {
        LogUtil.info(TAG, "onPause");
        super.onPause();
        mPause = true;

        sendNativeLifeCycle("pause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.info(TAG, "onDetach");
    }

    /**
     * The web view lives as long as the fragment's view. Destroying it here also resets all load
     * state.
     */
    @Override
    public void onDestroyView() {
        destroyWebView();

        super.onDestroyView();
    }

    /**
     * Marks the fragment destroyed for mWebViewHandler and releases any PIP with the same steps as
     * onHideFragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info(TAG, "onDestroy");

        mIsDestroyed = true;

        if (mCurrentPipId != 0) {
            STBAPIManager.getInstance().restoreStashHearingImpaired();
            PIPManager.getInstance().stop(mCurrentPipId);
            PIPManager.getInstance().clear(mCurrentPipId);
            UIControlManager.getInstance((MainActivity) mActivity).removeActivityResumeListener(mActivityResumeListener);
            mCurrentPipId = 0;
            mCurrentPipServiceId = -1;
        }

        KeyEventObservable.getInstance().removeObserver(this);
    }

    /**
     * Full UI means the web covers the screen. It is false without a MainActivity and true while
     * the error view shows. Otherwise it is true unless the web volume state is On or None,
     * ignoring case. Example: setVisibilityErrorView sets Off, giving true; onRemoveFragment sets
     * None, giving false.
     */
    @Override
    public boolean isFullUi() {
        if (mMainActivity == null) {
            return false;
        }

        if (isShowErrorView()) {
            return true;
        }

        if ("On".equalsIgnoreCase(UIControlManager.getInstance(mMainActivity).getWebVolumeState())
                || "None".equalsIgnoreCase(UIControlManager.getInstance(mMainActivity).getWebVolumeState())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Name of the page's JavaScript callback kept in STBGlobal. requestReload and destroyWebView
     * set it to null. Until the new page registers again, sendJsonData sends nothing, and onRecall
     * and onShowFragment treat a loaded page as unusable.
     */
    private String getCallBackFunction() {
        if (mStbGlobal == null) {
            mStbGlobal = STBGlobal.getInstance();
        }

        return mStbGlobal.getCallBackFunc();
    }

    /**
     * Clears the view's cache on the main looper. The view is checked when the runnable runs,
     * since it may have been destroyed in between.
     */
    private void clearCache(boolean includeDiskFiles) {
        LogUtil.info(TAG, "clearCache includeDiskFiles : " + includeDiskFiles);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mBrowserWebView != null) {
                    LogUtil.info(TAG, "clearCache call");
                    mBrowserWebView.clearCache(includeDiskFiles);
                }
            }
        });
    }

    /**
     * Runs web-driven actions posted by processCommandBundle, requestDestroyWebView and itself; it
     * is also handed to G2JavascriptInterface. No Looper is passed, so it uses the looper of the
     * thread that created the fragment. Messages are ignored when the fragment is not added, has
     * no activity or is destroyed. PIP play requests are ignored when the web is not the current
     * fragment. Those exits and a failed PIP start return false; everything else returns true.
     */
    private final Handler mWebViewHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            LogUtil.info(TAG, "mWebViewHandler called msg : " + msg.what);
            if (!isAdded() || getActivity() == null) {
                LogUtil.error(TAG, "mWebViewHandler Activity is null");
                return false;
            }

            if (mIsDestroyed) {
                LogUtil.error(TAG, "fragment status is destroyed");
                return false;
            }

            if (mMainActivity != null) {
                if (!isWebVisible()) {
                    if (msg.what == CommandCode.COMMAND_CODE_PLAY_CHANNEL_PIP) {
                        LogUtil.info(TAG, "mWebViewHandler currentFragment is not G2_WEB");
                        return false;
                    }
                }
            }

            switch (msg.what) {
                // Sends STB info only after boot completes and only while the web fragment is
                // current, then makes the view visible. In every other case the request is only
                // logged.
                case 101: { // REQUEST_CODE_REQUEST_STB_INFO
                    LogUtil.info(TAG, "REQUEST_CODE_REQUEST_STB_INFO called");

                    if (mStbGlobal.isBootCompleted()) {

                        BaseFragment currentOfMain = mMainActivity.getCurrentFragment();

                        if (currentOfMain != null && currentOfMain.getFragmentType() == TransitionBundle.eFragmentType.G2_WEB) {
                            SendInterfaceManager.getInstance().sendStbInfo();

                            if (mBrowserWebView.getVisibility() != View.VISIBLE) {
                                mBrowserWebView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            LogUtil.info(TAG, "REQUEST_CODE_REQUEST_STB_INFO current is not web");
                        }
                    } else {
                        LogUtil.info(TAG, "REQUEST_CODE_REQUEST_STB_INFO boot is not complete");
                    }
                    break;
                }

                // Rebuilds after a destroy. It shows loading, creates the view if needed and loads
                // home. Start screen 0 then navigates to the default home menu and 4 to the senior
                // menu. Other values send no navigation.
                case CommandCode.COMMAND_CODE_SEND_CREATE_WEB_VIEW: {
                    LogUtil.info(TAG, "COMMAND_CODE_SEND_CREATE_WEB_VIEW");
                    showHomeLoading(null);

                    initializeWebView();
                    if (mBrowserWebView != null) {
                        mBrowserWebView.loadUrl(STBGlobal.getInstance().getWebClientHomeAddress(true), getWebHeaders());
                    }

                    String startScreen = STBAPIManager.getInstance().getStartScreen();
                    if ("0".equals(startScreen)) {
                        SendInterfaceManager.getInstance().navigateHomeMenu(null);
                    } else if ("4".equalsIgnoreCase(startScreen)) {
                        SendInterfaceManager.getInstance().navigateHomeMenu("senior");
                    }

                    break;
                }

                // msg.obj must be a Boolean, which requestDestroyWebView always supplies. After
                // the teardown and finish, a true value queues a create message. That message runs
                // after this one returns, so the rebuild never overlaps the teardown.
                case CommandCode.COMMAND_CODE_SEND_DESTROY_WEB_VIEW: {
                    LogUtil.info(TAG, "COMMAND_CODE_SEND_DESTROY_WEB_VIEW");
                    destroyWebView();
                    onFinish();

                    if (((Boolean) msg.obj).booleanValue()) {
                        mWebViewHandler.sendMessage(mWebViewHandler.obtainMessage(CommandCode.COMMAND_CODE_SEND_CREATE_WEB_VIEW));
                    }
                    break;
                }

                case CommandCode.COMMAND_CODE_PLAY_CHANNEL_PIP: {
                    LogUtil.info(TAG, "mWebViewHandler COMMAND_CODE_PLAY_CHANNEL_PIP");

                    if (msg.obj instanceof ReceiveSTBV5IF205.IF205Info) {
                        ReceiveSTBV5IF205.IF205Info infoData = (ReceiveSTBV5IF205.IF205Info) msg.obj;

                        // Play state 0 starts the PIP in the info, and reports FAIL when the info
                        // is invalid. State 1 stops the current PIP and forgets its ids and resume
                        // listener. Any other value reports FAIL.
                        if ("0".equals(infoData.getPlayState())) {
                            if (!infoData.isValid()) {
                                SendInterfaceManager.getInstance().sendPipPlayState(SendSTBV5IF205.StateType.FAIL);
                                return false;
                            }

                            processPlayPip(infoData);

                        } else if ("1".equals(infoData.getPlayState())) {
                            STBAPIManager.getInstance().restoreStashHearingImpaired();
                            // The PIP is stopped here without clear. The reset ids stop the resume
                            // listener and TURN_ON from replaying it.
                            PIPManager.getInstance().stop(mCurrentPipId, true);
                            UIControlManager.getInstance((MainActivity) mActivity)
                                    .removeActivityResumeListener(mActivityResumeListener);
                            mCurrentPipId = 0;
                            mCurrentPipServiceId = -1;
                            hideScrambleView();
                        } else {
                            SendInterfaceManager.getInstance().sendPipPlayState(SendSTBV5IF205.StateType.FAIL);
                        }
                    }
                    break;
                }

                case CommandCode.COMMAND_CODE_RESIZE_MAIN_PLAYER: {
                    LogUtil.info(TAG, "mWebViewHandler COMMAND_CODE_RESIZE_MAIN_PLAYER");

                    if (msg.obj instanceof ReceiveSTBV5IF220.IF220Info) {

                        // Resize requests are ignored while hidden, so a hidden page cannot undo
                        // the full-size player that onHideFragment restored.
                        if (isFragmentHidden()) {
                            LogUtil.info(TAG, "COMMAND_CODE_RESIZE_MAIN_PLAYER isFragmentHidden");
                            break;
                        }

                        ReceiveSTBV5IF220.IF220Info infoData = (ReceiveSTBV5IF220.IF220Info) msg.obj;

                        if (infoData.isValid()) {
                            resizeMainPlayer(infoData.getX(), infoData.getY(), infoData.getWidth(),
                                    infoData.getHeight(), infoData.isFullSize());
                        }
                    }
                    break;
                }
            }

            return true;
        }
    });

    static {
        // Both tables are filled once, when the class is loaded.
        mappingKeyCode();
        mappingWebViewReceivedErrorCode();
    }

    // native key code -> key code delivered to the web page
    private static void mappingKeyCode() {
        LogUtil.info(TAG, "mappingKeyCode");

        // Pairs of native keys share one web code. For example, KEYCODE_MEDIA_REWIND and
        // KEYCODE_PROG_RED both map to 924, so sendKeyCode(KEYCODE_PROG_RED) delivers 924 whether
        // red or rewind was pressed. The back entry is keyed by getBackKeyCode, the same code
        // onKeyEvent passes to sendKeyCode for BACK.
        KEY_MAP.put(KeyEventBundle.eKeyEventType.BACK.getBackKeyCode(), 902); // back
        KEY_MAP.put(KeyEvent.KEYCODE_HOME, 905); // home

        KEY_MAP.put(KeyEvent.KEYCODE_Z, 906); // 찜
        KEY_MAP.put(KeyEvent.KEYCODE_BOOKMARK, 906);

        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_REWIND, 924); // rewind
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_RED, 924);

        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_STOP, 922); // stop
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_GREEN, 922);

        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 920); // play/pause
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_YELLOW, 920);

        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 923); // forward
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_BLUE, 923);

        KEY_MAP.put(10393, 925); // 옵션

        KEY_MAP.put(KeyEvent.KEYCODE_Y, 926); // next jump
        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_NEXT, 926);

        KEY_MAP.put(KeyEvent.KEYCODE_T, 927); // prev jump
        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 927);

        // The pound key and KEYCODE_BUTTON_7 both map to KEYCODE_POUND itself, so the page sees
        // the standard pound code for either key.
        KEY_MAP.put(KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_POUND); // #
        KEY_MAP.put(KeyEvent.KEYCODE_BUTTON_7, KeyEvent.KEYCODE_POUND);
    }

    /**
     * Gives negative load error codes their names by counting down from -1 in put order.
     * ERROR_UNKNOWN is -1, ERROR_HOST_LOOKUP -2, ERROR_CONNECT -6 and ERROR_TOO_MANY_REQUESTS -15,
     * which makes 15 entries. Moving one put shifts the code of every entry after it.
     */
    private static void mappingWebViewReceivedErrorCode() {
        LogUtil.info(TAG, "mappingWebViewReceivedErrorCode");

        int generalErrorCode = -1;
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_UNKNOWN");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_HOST_LOOKUP");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_UNSUPPORTED_AUTH_SCHEME");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_AUTHENTICATION");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_PROXY_AUTHENTICATION");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_CONNECT");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_IO");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_TIMEOUT");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_REDIRECT_LOOP");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_UNSUPPORTED_SCHEME");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_FAILED_SSL_HANDSHAKE");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_BAD_URL");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_FILE");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_FILE_NOT_FOUND");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(generalErrorCode--, "ERROR_TOO_MANY_REQUESTS");
    }

    /**
     * mNetworkErrorChecked becomes true on the first finished load and is not cleared anywhere in
     * this class, so the network-error check in onPageLoadStopped runs once per fragment instance.
     * mNetworkErrorRestore records that the fragment closed because of that network error.
     */
    private boolean mNetworkErrorChecked;
    private boolean mNetworkErrorRestore;

    /**
     * Registered with LANErrorUtil only when a first load finished while a LAN or WAN error was
     * showing. On reconnect it unregisters itself and sets mReloadFlag, so the next onRecall
     * reloads the page.
     */
    private NetworkConnectionManager.NetworkStateObserver mNetworkStateObserver = new NetworkConnectionManager.NetworkStateObserver() {
        @Override
        public void onNetworkConnected() {
            LogUtil.info(TAG, "NetworkStateObserver onNetworkConnected mNetworkErrorRestore : " + mNetworkErrorRestore);
            LANErrorUtil.getInstance().setNetworkStateObserver(null);
            if (mNetworkErrorRestore) {
                mReloadFlag = true;
                mNetworkErrorRestore = false;
            }
        }
    };

    /**
     * Web view UI callbacks. They decide which keys the page may handle, pass unhandled keys to
     * MainActivity, keep focus on the reload button while the error view shows, and turn the end
     * of a load into the fragment's load flags.
     */
    private class UIClient extends XWalkUIClient {

        private UIClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onRequestFocus(XWalkView view) {
            LogUtil.info(TAG, "onRequestFocus");

            if (isShowErrorView()) {
                requestFocus();
            } else {
                super.onRequestFocus(view);
            }
        }

        /**
         * Returning true keeps the key from the web view; checks run in order and the first match
         * wins. With the error view up on this fragment, DPAD_CENTER reloads. Gamepad A, B and
         * thumb buttons are always taken. DPAD_CENTER in search mode is taken when UtilsIME
         * accepts it as OK. T, Y, volume mute, 10393, the media, mute and color keys are taken.
         * Then come the DCA check, the listed mode-2 types and the mic type. Last, a key
         * MainActivity handled in onUnhandledKeyEvent is taken once.
         */
        @Override
        public boolean shouldOverrideKeyEvent(XWalkView view, final KeyEvent event) {
            LogUtil.info(TAG, "shouldOverrideKeyEvent mBassKeyCode : " + mBassKeyCode);
            int keyCode = event.getKeyCode();
            LogUtil.info(TAG,
                    "shouldOverrideKeyEvent keyCode : " + keyCode + ", scanCode : " + event.getScanCode() + ", keyAction : "
                            + event.getAction());

            LogUtil.info(TAG, "shouldOverrideKeyEvent getIsAvailableDCA: " + STBGlobal.getInstance().getIsAvailableDCA()
                    + ", getIsAvailableRedKey: " + STBGlobal.getInstance().getIsAvailableRedKey());

            if (mStbGlobal == null) {
                mStbGlobal = STBGlobal.getInstance();
            }

            if (isShowErrorView()) {
                LogUtil.info(TAG, "shouldOverrideKeyEvent isShowErrorView is visible");
                if (mMainActivity.getCurrentFragment() instanceof G2TvFragment) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            requestErrorReload();
                            return true;
                    }
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBR) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER &&
                    XWalkExtensionManager.getInstance().isSearchMode() && UtilsIME.sendOKEvent(event.getAction())) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_T || keyCode == KeyEvent.KEYCODE_Y || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                    || keyCode == 10393) {
                return true;
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_MUTE:
                    case KeyEvent.KEYCODE_PROG_RED:
                    case KeyEvent.KEYCODE_PROG_GREEN:
                    case KeyEvent.KEYCODE_PROG_YELLOW:
                    case KeyEvent.KEYCODE_PROG_BLUE: {
                        return true;
                    }
                }

                // ordinal() < 10 depends on the declaration order of KeyEventBundle.eKeyEventType.
                // Adding or moving constants there changes which keys this check takes while DCA
                // is available.
                if (STBGlobal.getInstance().getIsAvailableDCA()) {
                    KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
                    if (keyEventType.ordinal() < 10) {
                        LogUtil.info(TAG, "shouldOverrideKeyEvent type : " + keyEventType);
                        return true;
                    }
                }

                // The battery, ear jack, back, menu, search, guide, hot key, exit, ZZIM and RCU
                // info types from the mode-2 mapping are all taken from the page.
                KeyEventBundle.eKeyEventType keyType = KeyEventBundle.getMode2KeyEventType(keyCode);

                switch (keyType) {
                    case NORMAL_BATTERY:
                    case LOW_BATTERY:
                    case EMPTY_BATTERY:

                    case EARJACK_INSERT:
                    case BACK:
                    case MENU:
                    case SEARCH:
                    case GUIDE:
                    case HOT_KEY_MOVIE:
                    case HOT_KEY_TV_REPLAY:
                    case HOT_KEY_SHOPPING:
                    case HOT_KEY_MUTIVIEW:
                    case EXIT:
                    case ZZIM:
                    case KEY_RCU_INFO:
                    case KEY_RCU_INFO_SIMPLE:
                        LogUtil.info(TAG, "shouldOverrideKeyEvent keyType: " + keyType.toString());
                        return true;
                }

                KeyEventBundle.eKeyEventType type = KeyEventBundle.getKeyEventType(keyCode);
                switch (type) {
                    case NUGU_MIC: {
                        return true;
                    }
                }

                LogUtil.info(TAG, "shouldOverrideKeyEvent mBassKeyCode : " + mBassKeyCode);
                // The flag is cleared before returning true, so each value set in
                // onUnhandledKeyEvent takes at most one later key.
                if (mBassKeyCode) {
                    mBassKeyCode = false;
                    return true;
                }
            }

            return super.shouldOverrideKeyEvent(view, event);
        }

        /**
         * Keys the page did not consume go to MainActivity's key-down or key-up handling, and its
         * boolean result is kept in mBassKeyCode for the next shouldOverrideKeyEvent. A pound
         * key-up in search mode skips MainActivity, so mBassKeyCode keeps its previous value.
         */
        @Override
        public void onUnhandledKeyEvent(XWalkView view, KeyEvent event) {
            int keyCode = event.getKeyCode();
            int scanCode = event.getScanCode();
            int action = event.getAction();
            LogUtil.info(TAG,
                    "onUnhandledKeyEvent keyCode : " + keyCode + ", scanCode : " + scanCode + ", keyAction : " + action);

            if (action == KeyEvent.ACTION_DOWN) {
                mBassKeyCode = mMainActivity.makingKeyDownEvent(keyCode, scanCode);

            } else if (action == KeyEvent.ACTION_UP) {
                if (!(keyCode == KeyEvent.KEYCODE_POUND && XWalkExtensionManager.getInstance().isSearchMode())) {
                    mBassKeyCode = mMainActivity.makingKeyUpEvent(keyCode, scanCode);
                }
            }

            LogUtil.info(TAG, "onUnhandledKeyEvent mBassKeyCode : " + mBassKeyCode);
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onPageLoadStarted(XWalkView view, String url) {
            super.onPageLoadStarted(view, url);
            LogUtil.info(TAG, "onPageLoadStarted url : " + url);
        }

        /**
         * Turns the end of a page load into fragment state. A null status returns before anything
         * changes and leaves the loading screen up. FINISHED marks the load done, shows a pending
         * light-home view on its first load, and after a reload navigates home when the web is
         * visible and the box is not asleep. FAILED sets mReloadFlag for a first load and closes
         * the fragment unless it is hidden. In both cases isReloaded is cleared and both traces
         * stop.
         */
        @Override
        public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {

            super.onPageLoadStopped(view, url, status);

            LogUtil.info(TAG, "onPageLoadStopped status :" + status + ", url :" + url);

            if (null == status) {
                return;
            }

            hideHomeLoading();

            if (LoadStatus.FINISHED.equals(status)) {
                LogUtil.info(TAG, "onPageLoadStopped FINISHED");

                // Only the first finished load is checked. If a LAN or WAN error is on screen, the
                // fragment closes and mNetworkStateObserver requests a reload when the network
                // returns.
                if (mLoadingFirstFlag && !mNetworkErrorChecked) {
                    if (LANErrorUtil.getInstance().isShowNetworkError() || mMainActivity.isShowWANError()) {
                        LogUtil.info(TAG, "onPageLoadStopped need restore");
                        mNetworkErrorRestore = true;
                        LANErrorUtil.getInstance().setNetworkStateObserver(mNetworkStateObserver);
                        onFinish();
                    }
                }

                STBGlobal.getInstance().resetG2WebVersionInMemory();
                if (showWebLightHome) {
                    if (mLoadingFirstFlag) {
                        if (mBrowserWebView != null && mBrowserWebView.getVisibility() != View.VISIBLE && isWebVisible()) {
                            mBrowserWebView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // From here the page counts as loaded. onRecall and onShowFragment start checking
                // for its callback, and onRecall passes bundles straight to processCommandBundle
                // unless paused.
                mLoadingFirstFlag = false;
                mLoadingFinishFlag = true;
                mNetworkErrorChecked = true;

                if (mStbGlobal.isBootCompleted()) {
                    checkJavaScriptHandleOnKeyDown();
                }

                if (!mCheckWebState) {
                    LogUtil.info(TAG, "onPageLoadStopped FINISHED sendCheckWebState");
                    mCheckWebState = true;
                }

                LogUtil.info(TAG, "onPageLoadStopped FINISHED isReloaded: " + isReloaded);
                // Only requestReload sets isReloaded, so only a reload's completion sends the page
                // to the home menu.
                if (isReloaded && SendInterfaceManager.getInstance().isWebVisible() && !STBAPIManager.getInstance().isSleep()) {
                    LogUtil.info(TAG, "onPageLoadStopped FINISHED send move home");
                    SendInterfaceManager.getInstance().navigateHomeMenu(null);
                }

                FirebaseTrace.INSTANCE.putResult("web_first_load", "success");
                FirebaseTrace.INSTANCE.putResult("web_reload", "success");
            } else if (LoadStatus.FAILED.equals(status)) {
                LogUtil.info(TAG, "onPageLoadStopped FAILED");

                FirebaseTrace.INSTANCE.putResult("web_first_load", "failed");
                FirebaseTrace.INSTANCE.putResult("web_reload", "failed");

                if (mLoadingFirstFlag) {
                    LogUtil.info(TAG, "onPageLoadStopped set mReloadFlag true");
                    mReloadFlag = true;
                }
                onFinishIfNeed();
            }

            isReloaded = false;

            FirebaseTrace.INSTANCE.stopTrace("web_first_load");
            FirebaseTrace.INSTANCE.stopTrace("web_reload");

        }
    }

    /**
     * Resource callbacks. They watch response status and load errors to show the error view or
     * schedule a reload, and they reject SSL errors.
     */
    private class ResourceClient extends XWalkResourceClient {

        private ResourceClient(XWalkView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(XWalkView view, int percentage) {
            LogUtil.info(TAG, "onProgressChanged percentage : " + percentage);

            super.onProgressChanged(view, percentage);
        }

        @Override
        public void onReceivedResponseHeaders(XWalkView view, XWalkWebResourceRequest request,
                                              XWalkWebResourceResponse response) {
            super.onReceivedResponseHeaders(view, request, response);

            LogUtil.info(TAG, "onReceivedResponseHeaders");

            if (response != null) {
                int statusCode = response.getStatusCode();
                LogUtil.info(TAG, "onReceivedResponseHeaders statusCode : " + statusCode);

                // Status 590 on a first load shows the error view, unless a reload is pending or
                // the error view is already up. Clearing mLoadingFirstFlag limits this to once per
                // load cycle. It also stops onPageLoadStopped from running its first-load checks
                // for that load.
                if (statusCode == 590) {
                    if (!mReloadFlag && !isShowErrorView() && mLoadingFirstFlag) {
                        mLoadingFirstFlag = false;
                        setVisibilityErrorView(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Every load error is sent to the log agent. On a first load mReloadFlag is set, which
         * also keeps the error view hidden. Example: an error during the first load sets the flag,
         * skips the error view and closes the visible fragment, and the next onRecall calls
         * requestReload. A later error with no pending reload shows the error view, then still
         * closes the fragment if it is visible.
         */
        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            LogUtil.info(TAG, "onReceivedLoadError errorCode : " + errorCode + ", description : " + description
                    + ", failingUrl : " + failingUrl);

            {
                LogAgentBuilder builder = new LogAgentBuilder("Native", "NOTIERROR");
                builder.setErrorCode("E1025").setErrorType("Home UI Web").setDescription("Home URL load fail");
                LogAgentManager.getInstance().sendEventLogData(builder);
            }

            if (mLoadingFirstFlag) {
                LogUtil.info(TAG, "onReceivedLoadError set mReloadFlag true");
                mReloadFlag = true;
            }
            hideHomeLoading();

            if (!mReloadFlag && !isShowErrorView()) {
                setVisibilityErrorView(View.VISIBLE);
            }

            onFinishIfNeed();
        }

        /**
         * SSL errors are never accepted. A toast is shown (with the primary error number when an
         * error object exists), the request is refused with false, and the fragment finishes.
         */
        @Override
        public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
            LogUtil.info(TAG, "onReceivedSslError");

            if (error == null) {
                AndroidUtil.showToast(getActivity(), "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 0000으로 문의해 주세요.");
            } else {
                AndroidUtil.showToast(getActivity(), "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 0000으로 문의해 주세요. ("
                        + error.getPrimaryError() + ")");
            }

            callback.onReceiveValue(false);
            onFinish();
        }
    }

    /**
     * Subscribes this fragment to the keys onKeyEvent handles: BACK on key down, ZZIM on key up,
     * the rest on single key down. Called from onActivityCreated, onRecall and onShowFragment.
     * onRemoveFragment and onDestroy call removeObserver(this).
     */
    private void registerKeyObserver() {
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN,
                KeyEventBundle.eKeyEventType.BACK, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.HOT_KEY_MOVIE, this); // 무비
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.HOT_KEY_TV_REPLAY, this); // VOD TV
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.MENU, this); // 전체메뉴
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.HOME, this); // 홈 버튼
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_UP,
                KeyEventBundle.eKeyEventType.ZZIM, this); // 찜

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.PREV_REWIND, this); // 되감기
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.STOP, this); // 정지
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.PLAY_PAUSE, this); // 재생
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NEXT_FORWARD, this); // 빨리감기
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.RED, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.GREEN, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.YELLOW, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.BLUE, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NEXT_JUMP, this);
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.PREV_JUMP, this);

        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.OPTION, this); // option
    }

    /**
     * Built once by getWebHeaders and then reused, so a changed STB id or post code is not sent
     * until the fragment is created again.
     */
    private Map<String, String> mExtraHeaders = null;

    /**
     * Headers sent with home loads from onActivityCreated, onRecall and the create-view message.
     * Client_ID carries the STB id and PROPERTY_POST_CODE the stored post code.
     */
    private Map<String, String> getWebHeaders() {
        LogUtil.info(TAG, "getWebHeaders");

        if (mExtraHeaders == null) {
            mExtraHeaders = new HashMap<String, String>();

            SSMDataManager ssmManager = SSMDataManager.getInstance();

            String stbID = ssmManager.getSTBId(false);
            mExtraHeaders.put("Client_ID", stbID);

            String postCode = ssmManager.getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_POST_CODE);
            mExtraHeaders.put("PROPERTY_POST_CODE", postCode);
        }

        return mExtraHeaders;
    }

    /**
     * Acts only while this fragment is MainActivity's current fragment and the event is not
     * already marked processed. Most keys are translated through KEY_MAP and sent to the page with
     * sendKeyCode. Menu, hot and home keys become navigation commands routed through
     * KidszoneManager.processExitKidszone. Handled events are marked processed.
     */
    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        LogUtil.info(TAG, "onKeyEvent");

        boolean alreadyProcess = bundle.isAlreadyProcess();

        KeyEventBundle.eKeyEventType keyEventType = bundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = bundle.getKeyAction();

        LogUtil.info(TAG, "onKeyEvent keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction
                + ", isAlreadyProcess : " + alreadyProcess);

        if (bundle.isAlreadyProcess()) {
            return;
        }

        BaseFragment fragment = mMainActivity.getCurrentFragment();

        InsideUiManager insideUiManager = InsideUiManager.getInstance();
        if (insideUiManager != null) {
            insideUiManager.isShowInside();
        }

        if (fragment != null && fragment.equals(this)) {
            LogUtil.info(TAG, "onKeyEvent fragment is G2TvFragment");
        } else {
            LogUtil.info(TAG, "onKeyEvent fragment is null or not G2TvFragment");
            return;
        }

        if (keyEventType == KeyEventBundle.eKeyEventType.BACK) {

            // BACK on the error view closes the fragment instead of reaching the page.
            if (isShowErrorView()) {
                onFinishIfNeed();
                bundle.setAlreadyProcess(true);
                return;
            }

            int backKeyCode = keyEventType.getBackKeyCode();
            if (isMappingKeyCode(backKeyCode)) {
                sendKeyCode(backKeyCode);
            }
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.MENU) {
            // Menu and hot keys need the matching boot setting. Without it a toast is shown and
            // the event is left unmarked.
            ResponseBOOT_001.settingItem items = ServerGlobal.getInstance().getBootSettingInfo();
            if (items == null || items.remote_hotkey_fullmenu == null || TextUtils.isEmpty(items.remote_hotkey_fullmenu)) {
                AndroidUtil.showToast(mMainActivity, R.string.toast_home_service_ready);
                return;
            }
            CommandBundle cb = new CommandBundle(CommandBundle.eCommandBundleType.KEY_MENU);
            KidszoneManager.getInstance().processExitKidszone(cb);
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.HOT_KEY_MOVIE) {
            ResponseBOOT_001.settingItem items = ServerGlobal.getInstance().getBootSettingInfo();
            if (items == null || items.remote_hotkey_movie == null || TextUtils.isEmpty(items.remote_hotkey_movie)) {
                AndroidUtil.showToast(mMainActivity, R.string.toast_home_service_ready);
                return;
            }
            CommandBundle cb = new CommandBundle(CommandBundle.eCommandBundleType.KEY_HOT_MOVIE);
            KidszoneManager.getInstance().processExitKidszone(cb);
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.HOT_KEY_TV_REPLAY) {
            ResponseBOOT_001.settingItem items = ServerGlobal.getInstance().getBootSettingInfo();
            if (items == null || items.remote_hotkey_vodtv == null || TextUtils.isEmpty(items.remote_hotkey_vodtv)) {
                AndroidUtil.showToast(mMainActivity, R.string.toast_home_service_ready);
                return;
            }
            CommandBundle cb = new CommandBundle(CommandBundle.eCommandBundleType.KEY_HOT_TV);
            KidszoneManager.getInstance().processExitKidszone(cb);
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.HOME) {
            // HOME always becomes a clear-and-home-toggle command. The page never receives it.
            CommandBundle cb = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_N_HOME_TOOGLE);
            KidszoneManager.getInstance().processExitKidszone(cb);
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.ZZIM) { // 찜
            if (isMappingKeyCode(KeyEvent.KEYCODE_BOOKMARK)) {
                sendKeyCode(KeyEvent.KEYCODE_BOOKMARK);
            }
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.RED || keyEventType == KeyEventBundle.eKeyEventType.PREV_REWIND) {
            // Red/rewind and green/stop reach the page only while the matching color key is marked
            // unavailable; otherwise the event is left unmarked. onRecall sets the values used
            // while the web is shown.
            if (!STBGlobal.getInstance().getIsAvailableRedKey()) {
                if (isMappingKeyCode(KeyEvent.KEYCODE_PROG_RED)) {
                    sendKeyCode(KeyEvent.KEYCODE_PROG_RED);
                }
                bundle.setAlreadyProcess(true);
            }
        } else if (keyEventType == KeyEventBundle.eKeyEventType.GREEN || keyEventType == KeyEventBundle.eKeyEventType.STOP) {
            if (!STBGlobal.getInstance().getIsAvailableGreenKey()) {
                if (isMappingKeyCode(KeyEvent.KEYCODE_PROG_GREEN)) {
                    sendKeyCode(KeyEvent.KEYCODE_PROG_GREEN);
                }
                bundle.setAlreadyProcess(true);
            }
        } else if (keyEventType == KeyEventBundle.eKeyEventType.YELLOW || keyEventType == KeyEventBundle.eKeyEventType.PLAY_PAUSE) {
            if (isMappingKeyCode(KeyEvent.KEYCODE_PROG_YELLOW)) {
                sendKeyCode(KeyEvent.KEYCODE_PROG_YELLOW);
            }
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.BLUE || keyEventType == KeyEventBundle.eKeyEventType.NEXT_FORWARD) {
            if (isMappingKeyCode(KeyEvent.KEYCODE_PROG_BLUE)) {
                sendKeyCode(KeyEvent.KEYCODE_PROG_BLUE);
            }
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.OPTION) {
            if (isMappingKeyCode(10393)) {
                sendKeyCode(10393);
            }
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.NEXT_JUMP) {
            if (isMappingKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT)) {
                sendKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
            bundle.setAlreadyProcess(true);
        } else if (keyEventType == KeyEventBundle.eKeyEventType.PREV_JUMP) {
            if (isMappingKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS)) {
                sendKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
            bundle.setAlreadyProcess(true);
        }
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 means unmapped. Example:
     * KEYCODE_PROG_BLUE gives 923 and true; KEYCODE_DPAD_UP is not in KEY_MAP, so it gives 0 and
     * false.
     */
    private boolean isMappingKeyCode(int keyCode) {
        int mappedKeyCode = KEY_MAP.get(keyCode);
        LogUtil.info(TAG, "isMappingKeyCode mappedKeyCode : " + mappedKeyCode);
        return mappedKeyCode != 0;
    }

    // Key Event 전송 -> 웹뷰 KEYCODE 전달
    private void sendKeyCode(int keyCode) {
        LogUtil.info(TAG, "sendKeyCode keyCode : " + keyCode);
        if (mBrowserWebView != null) {
            // Example: KEYCODE_PROG_YELLOW maps to 920, giving event={keyCode:920} and then a call
            // to document.onkeydown inside try, so a page without that handler does not throw.
            // Unlike sendKeyCodePound, this loads on the calling thread instead of posting.
            String script = "event={keyCode:" + KEY_MAP.get(keyCode)
                    + "};event.preventDefault=function(){}; try{document.onkeydown(event);}catch(e) {}";
            LogUtil.info(TAG, "sendKeyCode script : " + script);
            mBrowserWebView.loadUrl("javascript:" + script, null);
        }

    }

    //  Key Event 전송 -> 웹뷰 KEYCODE 전달
    public void sendKeyCodePound(int keyCode) {
        // Same as sendKeyCode, but adds key '#' and type keydown to the event and posts through
        // sendJavascript. Example: KEYCODE_BUTTON_7 maps to KEYCODE_POUND, so the page receives
        // the pound key code with key '#'.
        LogUtil.info(TAG, "sendKeyCode keyCode : " + keyCode);
        if (mBrowserWebView != null) {
            sendJavascript("event={keyCode:" + KEY_MAP.get(keyCode)
                    + ", key: '#', type: 'keydown'};event.preventDefault=function(){}; try{document.onkeydown(event);}catch(e) {}");
        }
    }

    /**
     * Evaluates a typeof test for a global handleOnKeyDown in the page. It runs on show, on resume
     * and after a finished load once boot is complete.
     */
    private void checkJavaScriptHandleOnKeyDown() {
        if (mBrowserWebView == null) {
            LogUtil.info(TAG, "checkJavaScriptHandleOnKeyDown mBrowserWebView is null");
            return;
        }
        StringBuilder script = new StringBuilder();
        script.append("if('undefined' == typeof handleOnKeyDown) {}");
        LogUtil.info(TAG, "checkJavaScriptHandleOnKeyDown script : " + script);
        mBrowserWebView.loadUrl("javascript:" + script, null);
    }

    /**
     * Opens a PIP at the rectangle sent by the page. The coordinates arrive as strings and are
     * parsed with AndroidUtil.getIntValue. The scramble overlay gets the same rectangle so it
     * covers the PIP. The hearing-impaired setting is stashed before playback, and the
     * stop-and-clear paths restore it. The handle from PIPManager.set and the service id are kept
     * for retry, resume and TURN_ON replays.
     */
    private void processPlayPip(ReceiveSTBV5IF205.IF205Info infoData) {
        LogUtil.info(TAG, "processPlayPip");

        int serviceId = AndroidUtil.getIntValue(infoData.getServiceId());

        int x = AndroidUtil.getIntValue(infoData.getX());
        int y = AndroidUtil.getIntValue(infoData.getY());
        int w = AndroidUtil.getIntValue(infoData.getWidth());
        int h = AndroidUtil.getIntValue(infoData.getHeight());

        LogUtil.info(TAG, "processPlayPip x :" + x + ", y : " + y + ", width :" + w + ", height : " + h);

        if ("0".equals(infoData.getPlayState())) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            mPipScrambleView.setLayoutParams(layoutParams);

            STBAPIManager.getInstance().stashHearingImpaired();
            mCurrentPipId = PIPManager.getInstance().set(x, y, w, h);
            mCurrentPipServiceId = serviceId;
            PIPManager.getInstance().playLiveTV(mCurrentPipId, serviceId, mPlayerCallbackPip, mProgramChangePip, false, true,
                    true);
            PIPManager.getInstance().setOnRetryToPlay(onRetryToPlay);
        }
    }

    /**
     * TURN_ON replays the remembered PIP service and TURN_OFF stops it; both act only while
     * isExistPipInfo holds. TURN_OFF keeps the ids, so a later TURN_ON restarts the same service.
     */
    private void processControlPip(String controlType) {
        LogUtil.info(TAG, "processControlPip controlType : " + controlType);

        if (PipControlType.TURN_ON.equals(controlType)) {
            if (isExistPipInfo()) {
                PIPManager.getInstance().playLiveTV(mCurrentPipId, mCurrentPipServiceId, mPlayerCallbackPip, mProgramChangePip, false,
                        true, true);
                PIPManager.getInstance().setOnRetryToPlay(onRetryToPlay);
            }

        } else if (PipControlType.TURN_OFF.equals(controlType)) {
            if (isExistPipInfo()) {
                PIPManager.getInstance().stop(mCurrentPipId);
            }
        }
    }

    /**
     * Full size restores the main player and shows the live notice. Otherwise the string
     * coordinates are parsed, the player is moved into that rectangle and the notice is hidden, so
     * the notice appears only over a full-size player.
     */
    private void resizeMainPlayer(String x, String y, String width, String height, boolean isFullSize) {
        LogUtil.info(TAG, "resizeMainPlayer x : " + x + ", y : " + y + ", width : " + width + ", height : " + height
                + ", fullSize : " + isFullSize);

        if (isFullSize) {
            PlayerManager.getInstance((MainActivity) getActivity()).setFullSizeMainPlayer();
        } else {
            int X = AndroidUtil.getIntValue(x);
            int Y = AndroidUtil.getIntValue(y);
            int Width = AndroidUtil.getIntValue(width);
            int Height = AndroidUtil.getIntValue(height);

            PlayerManager.getInstance((MainActivity) getActivity()).resizeMainPlayer(X, Y, Width, Height);
        }

        if (isFullSize) {
            showLiveNotice();
        } else {
            hideLiveNotice();
        }

    }

    /**
     * Delivers one message by calling the page's registered callback with the JSON object as
     * argument. Example: callback cb and object {"a":1} run javascript:cb({"a":1}); in the page.
     * Nothing is sent while the view or callback is null. The load is posted to the main looper,
     * and the view is checked again when it runs, since it may be destroyed in between.
     */
    private void sendJsonData(JSONObject object) {
        LogUtil.info(TAG, "sendJsonData");
        final String callBackFunc = getCallBackFunction();
        if (mBrowserWebView == null || callBackFunc == null) {
            LogUtil.info(TAG, "sendJsonData mBrowserWebView is null");
            return;
        }

        StringBuilder script = new StringBuilder();
        script.append(callBackFunc).append("(").append(object.toString()).append(");");
        final String finalStr = String.valueOf(script);
        LogUtil.info(TAG, "sendJsonData script " + finalStr);
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBrowserWebView != null) {
                            mBrowserWebView.loadUrl("javascript:" + finalStr, null);
                        }
                    }
                });
    }

    /**
     * Public way to run any script in the page on the main looper. Unlike sendJsonData, it needs
     * no registered callback.
     */
    public void sendJavascript(String javascript) {
        LogUtil.info(TAG, "sendJavascript javascript: " + javascript);
        final String finalJS = javascript;
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mBrowserWebView) {
                            mBrowserWebView.loadUrl("javascript:" + finalJS, null);
                            LogUtil.info(TAG, "sendJavascript send");
                        } else {
                            LogUtil.info(TAG, "sendJavascript webView is null");
                        }
                    }
                });
    }

    /**
     * Picks the id passed to MainActivity.checkNotice: the live service id for LIVE (0 without
     * channel info), 10000 for VOD, 10001 for PROMOTION_HOME, and 0 for any other media type.
     */
    private void showLiveNotice() {
        PlayerManager.MediaType mediaType = STBGlobal.getInstance().getCurrentPlayerType();
        int channel = 0;
        AVDvbService info = STBGlobal.getInstance().getCurrentChannelInfo();
        if (PlayerManager.MediaType.LIVE == mediaType) {
            if (info != null) {
                channel = info.getSid();
            }
        } else if (PlayerManager.MediaType.VOD == mediaType) {
            channel = 10000;
        } else if (PlayerManager.MediaType.PROMOTION_HOME == mediaType) {
            channel = 10001;
        }

        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).checkNotice(channel);
        }
    }

    private void hideLiveNotice() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).hideNotice();
        }
    }

    /**
     * Set from BUNDLE_DELAY_SHOW_NOTIFY when a navigate command is delivered. The next
     * WEB_SHOW_NOTIFY with a JSON payload then asks for a new show notify 200 ms later instead of
     * sending its own object. That use and onHideFragment clear it.
     */
    private boolean mDelayShowNotify = false;

    /**
     * Reloads the home page from scratch. It hides the error view and returns the load flags to
     * first-load values. isReloaded makes the finished load navigate home. Clearing the callback
     * name keeps the old page's callback from being used before the new page registers. With show
     * true the loading screen appears with message; with false, reloadMessage keeps whatever the
     * caller stored for onRecall. The home address loads without the extra headers, under the
     * web_reload trace.
     */
    private void requestReload(boolean show, String message) {
        LogUtil.info(TAG, "requestReload");

        if (isShowErrorView()) {
            setVisibilityErrorView(View.GONE);
        }

        mLoadingFirstFlag = true;
        mLoadingFinishFlag = false;
        mLoadingShow = false;
        mSendStbInfo = false;
        mCheckWebState = false;
        isReloaded = true;

        LogUtil.info(TAG, "requestReload clearCache");
        mBrowserWebView.clearCache(true);
        LogUtil.info(TAG, "requestReload reload");

        if (show) {
            showHomeLoading(message);
            reloadMessage = null;
        }

        STBGlobal.getInstance().setCallBackFunc(null);

        if (mBrowserWebView != null) {
            FirebaseTrace.INSTANCE.startTrace("web_reload");
            mBrowserWebView.loadUrl(mStbGlobal.getWebClientHomeAddress(true), null);
        }

    }

    /**
     * Dispatches one bundle by its BUNDLE_PROCESS_COMMAND code; -1 when absent, which matches no
     * branch. Null bundles, and any bundle while the error view shows, are ignored with false.
     * JSON payloads go to the page through sendJsonData, player and PIP payloads go to
     * mWebViewHandler, and navigate commands wait in mBaseBundle until STB info is sent. Returns
     * true only for COMMAND_CODE_PREPARE_VOD_PLAY with a JSON payload, telling the caller to skip
     * its show notify.
     */
    private boolean processCommandBundle(BaseBundle bn) {
        LogUtil.info(TAG, "processCommandBundle");

        if (bn == null) {
            LogUtil.info(TAG, "processCommandBundle bundle is null");
            return false;
        }

        if (isShowErrorView()) {
            LogUtil.info(TAG, "processCommandBundle ErrorView is visible");
            return false;
        }

        int commandCode = bn.getInteger(BUNDLE_PROCESS_COMMAND, -1);
        boolean ignoreSendShowNotify = false;

        if (commandCode == CommandCode.COMMAND_CODE_SEND_JAVASCRIPT) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_SEND_JAVASCRIPT");

            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            if (object instanceof JSONObject) {
                sendJsonData((JSONObject) object);
            }

        } else if (commandCode == CommandCode.COMMAND_CODE_WEB_SHOW_NOTIFY) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_WEB_SHOW_NOTIFY mDelayShowNotify : " + mDelayShowNotify);

            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            if (object instanceof JSONObject) {
                // With a delay pending, the received JSON is not sent. A new show notify is
                // requested 200 ms later on the current thread's looper instead.
                if (mDelayShowNotify) {
                    mDelayShowNotify = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SendInterfaceManager.getInstance().sendWebShowNotify();
                        }
                    }, 200);
                } else {
                    sendJsonData((JSONObject) object);
                }
            } else {
                // A show notify without a JSON payload can ask for a UI check through
                // BUNDLE_CHECK_UI.
                if (bn.getBoolean(BUNDLE_CHECK_UI, false)) {
                    LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_WEB_SHOW_NOTIFY call checkUI");
                    UIControlManager.getInstance(mMainActivity).checkUI();
                }
            }

        } else if (commandCode == CommandCode.COMMAND_CODE_NAVIGATE_WEB_MENU
                || commandCode == CommandCode.COMMAND_CODE_MENU_HOT_KEY_NAVIGATION_WEB) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_NAVIGATE_WEB_MENU mSendStbInfo : " + mSendStbInfo);

            if (mSendStbInfo) {
                Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
                if (object instanceof JSONObject) {

                    // A navigate command that arrives while hidden first requests the G2_WEB
                    // fragment, then sends its JSON to the page.
                    if (isFragmentHidden()) {
                        LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_NAVIGATE_WEB_MENU fragment is hidden");
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.G2_WEB);
                        sendBundle(transitionBundle);
                    }

                    mDelayShowNotify = bn.getBoolean(BUNDLE_DELAY_SHOW_NOTIFY, false);
                    sendJsonData((JSONObject) object);
                }
            } else {
                mBaseBundle = bn;
            }

        } else if (commandCode == CommandCode.COMMAND_CODE_RESIZE_MAIN_PLAYER) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_RESIZE_MAIN_PLAYER");

            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            if (object instanceof ReceiveSTBV5IF220.IF220Info) {
                mWebViewHandler.sendMessage(mWebViewHandler.obtainMessage(commandCode, object));
            }
        } else if (commandCode == CommandCode.COMMAND_CODE_PLAY_CHANNEL_PIP) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_PLAY_CHANNEL_PIP");

            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            if (object instanceof ReceiveSTBV5IF205.IF205Info) {
                mWebViewHandler.sendMessage(mWebViewHandler.obtainMessage(commandCode, object));
            }
        } else if (commandCode == CommandCode.COMMAND_CODE_RELOAD) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_RELOAD");

            // The reload flag defaults to 1 when the payload is neither a String nor IF212 info. 0
            // defers the reload to the next onRecall. 1 reloads now; when hidden, the loading
            // screen is skipped and the message kept in reloadMessage for onRecall to show. Other
            // values do nothing.
            String reloadFlag = "1";
            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            String message = null;
            if (object instanceof String) {
                reloadFlag = (String) object;
            } else if (object instanceof ReceiveSTBV5IF212.IF212Info) {
                ReceiveSTBV5IF212.IF212Info info = (ReceiveSTBV5IF212.IF212Info) object;
                reloadFlag = info.reloadFlag;
                message = info.message;
            }

            if ("0".equalsIgnoreCase(reloadFlag)) {
                mReloadFlag = true;
            } else if ("1".equalsIgnoreCase(reloadFlag)) {
                if (isFragmentHidden()) {
                    mLoadingShow = false;
                    reloadMessage = message;
                    requestReload(false, message);
                } else {
                    requestReload(true, message);
                }
            }

        } else if (commandCode == CommandCode.COMMAND_CODE_WEB_HIDE_NOTIFY) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_WEB_HIDE_NOTIFY");

            // Runs only while visible and decides what replaces the web. On a VOD channel outside
            // sleep processing with no VOD info, a blocked previous channel is replaced by the
            // server default channel (or LivePlayer.DEFAULT_CHANNEL_SERVICE_ID when that is
            // negative) and the method returns; otherwise live back-key handling runs. With VOD
            // info, fast-channel or blocked content closes the web and other content uses back-key
            // handling. Any other channel closes the web.
            if (!isFragmentHidden()) {
                AVDvbService service = STBGlobal.getInstance().getCurrentChannelInfo();
                if (service != null && service.getChannelType() == LivePlayer.VOD_CHANNEL
                        && !mMainActivity.getIsSleepProcess()) {
                    VODContentInfo info = STBGlobal.getInstance().getCurrentVODContentInfo();
                    if (info == null) {
                        AVDvbService prevService = PlayerManager.getInstance(mMainActivity).getPrevChannelInfo();

                        if (prevService != null
                                && TVSManager.getInstance().isBlackChannelInfo(prevService.getSid())) {
                            LogUtil.info(TAG, "processCommandBundle previous channel is block channel");
                            int defaultServiceId = ServerGlobal.getInstance().getDefaultChannelInfo();

                            if (defaultServiceId < 0) {
                                defaultServiceId = LivePlayer.DEFAULT_CHANNEL_SERVICE_ID;
                            }

                            PlayBundle pb = new PlayBundle(PlayBundle.ePlayType.LIVE);
                            pb.putString("DATA_STRING_SERVICE_ID", "" + defaultServiceId);
                            sendBundle(pb);
                            return ignoreSendShowNotify;
                        } else {
                            PlayerManager.getInstance(mMainActivity).processLivePlayerBackKey();
                        }
                    } else {

                        if (PlayMode.FAST_CHANNEL == info.playMode) {
                            onFinish(new ResultBundle());
                        } else if (PlayType.BLOCK == info.playType) {
                            onFinish(new ResultBundle());
                        } else {
                            PlayerManager.getInstance(mMainActivity).processLivePlayerBackKey();
                        }
                    }
                } else {
                    onFinish(new ResultBundle());
                }
            }
        } else if (commandCode == CommandCode.COMMAND_CODE_STB_INFO) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_STB_INFO");

            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            if (object instanceof JSONObject) {
                sendJsonData((JSONObject) object);

                // mSendStbInfo is set before the parked bundle is replayed, so a replayed navigate
                // command is sent rather than parked again. mBaseBundle is cleared after the
                // replay.
                mSendStbInfo = true;
                if (mBaseBundle != null) {
                    LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_STB_INFO mBaseBundle is not null");
                    processCommandBundle(mBaseBundle);
                    mBaseBundle = null;
                } else {
                    LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_STB_INFO mBaseBundle is null");
                }

                if (isFragmentHidden()) {
                    LogUtil.info(TAG, "processCommandBundle fragment is hidden");
                } else {
                    LogUtil.info(TAG, "processCommandBundle fragment is not hidden send show notify");
                    SendInterfaceManager.getInstance().sendWebShowNotify();
                }

            }

        } else if (commandCode == CommandCode.COMMAND_CODE_MOVE_VIRTUAL_CHANNEL) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_MOVE_VIRTUAL_CHANNEL");

            // Only a null callback name hands the move to ReceiveInterfaceManager. A page with a
            // callback, even an empty one, receives the JSON payload instead.
            if (getCallBackFunction() == null) {
                ReceiveInterfaceManager.getInstance().processMoveVirtualChannel(null, commandCode);
            } else {
                Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
                if (object instanceof JSONObject) {
                    sendJsonData((JSONObject) object);
                }
            }
        } else if (commandCode == CommandCode.COMMAND_CODE_SEND_COMMAND) {
            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            if (object instanceof ReceiveSTBV5IF436.IF436Info) {
                ReceiveSTBV5IF436.IF436Info info = (ReceiveSTBV5IF436.IF436Info) object;
                // clearCache includes disk files only when the option is includeDiskFiles,
                // ignoring case. sleep sets whether STBGlobal allows the web view to be destroyed.
                if ("clearCache".equals(info.command)) {
                    clearCache("includeDiskFiles".equalsIgnoreCase(info.option));
                } else if ("sleep".equals(info.command)) {
                    if ("enableDestroy".equalsIgnoreCase(info.option)) {
                        STBGlobal.getInstance().setEnableDestroyWebView(true);
                    } else if ("disableDestroy".equalsIgnoreCase(info.option)) {
                        STBGlobal.getInstance().setEnableDestroyWebView(false);
                    }
                }
            }
        } else if (commandCode == CommandCode.COMMAND_CODE_PREPARE_VOD_PLAY) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_SEND_JAVASCRIPT");

            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            // This is the only branch that sets ignoreSendShowNotify.
            if (object instanceof JSONObject) {
                sendJsonData((JSONObject) object);
                ignoreSendShowNotify = true;
            }

        } else if (commandCode == CommandCode.COMMAND_CODE_CHECK_WEB_STATE) {
            // The check-web-state timer starts only after the JSON has been passed to
            // sendJsonData.
            Object object = bn.getObject(BUNDLE_PROCESS_OBJECT);
            if (object instanceof JSONObject) {
                sendJsonData((JSONObject) object);
                SendInterfaceManager.getInstance().sendCheckWebStateTimerStart();
            }
        }

        LogUtil.info(TAG, "processCommandBundle ignoreNotify : " + ignoreSendShowNotify);

        return ignoreSendShowNotify;
    }

    /**
     * mLoadingShow keeps onRecall from showing the loading screen a second time. reloadMessage is
     * cleared because its text is used up here.
     */
    private void showHomeLoading(String message) {
        mLoadingShow = true;
        reloadMessage = null;

        if (mMainActivity != null)
            mMainActivity.showHomeLoading(message);
    }

    /**
     * Makes the web view visible together with removing the loading screen, but only when a
     * MainActivity exists. Load completion and load errors call it.
     */
    private void hideHomeLoading() {
        if (mMainActivity != null) {
            if (mBrowserWebView != null) {
                mBrowserWebView.setVisibility(View.VISIBLE);
            }

            mMainActivity.hideHomeLoading();
        }
    }

    /**
     * Sends a show notify built from IF408 data through the page callback. Like every sendJsonData
     * message, it needs a registered callback.
     */
    public void sendWebShowNotify() {
        LogUtil.info(TAG, "sendWebShowNotify");
        SendSTBV5IF408 object = new SendSTBV5IF408();
        object.settingDATA();
        sendJsonData(object.getSendJsonData());
    }

    /**
     * Sends a hide notify built from IF403 data; onRemoveFragment calls it.
     */
    private void sendWebHideNotify() {
        LogUtil.info(TAG, "sendWebHideNotify");
        SendSTBV5IF403 object = new SendSTBV5IF403();
        object.settingDATA();
        sendJsonData(object.getSendJsonData());
    }

    /**
     * Tells the page it has woken up (IF424 WAKE_UP), then sends a show notify when the web is the
     * current fragment.
     */
    public void sendWakeUp() {
        SendSTBV5IF424 object = new SendSTBV5IF424(SendSTBV5IF424.ScreenInfo.WAKE_UP);
        object.settingDATA();
        sendJsonData(object.getSendJsonData());

        if (isWebVisible()) {
            sendWebShowNotify();
        }
    }

    /**
     * Reports a native lifecycle state to the page through IF437. The states used here are show,
     * resume, pause and forwardPopup.
     */
    private void sendNativeLifeCycle(String state) {
        LogUtil.info(TAG, "sendNativeLifeCycle state: " + state);
        SendSTBV5IF437 object = new SendSTBV5IF437(state);
        object.settingDATA();
        sendJsonData(object.getSendJsonData());
    }

    /**
     * True when MainActivity's current fragment has type G2_WEB. It depends on which fragment is
     * current, not on view visibility.
     */
    private boolean isWebVisible() {
        if (mMainActivity == null) {
            return false;
        }

        BaseFragment currentFragment = mMainActivity.getCurrentFragment();

        return currentFragment != null && currentFragment.getFragmentType() == TransitionBundle.eFragmentType.G2_WEB;
    }

    /**
     * A PIP exists only with a positive handle and a non-negative service id. The reset values 0
     * and -1 both fail.
     */
    public boolean isExistPipInfo() {
        if (mCurrentPipId > 0 && mCurrentPipServiceId >= 0) {
            return true;
        }
        return false;
    }

    private void showPipBlock() {
        if (mPipBlockView != null && mPipBlockView.getVisibility() != View.VISIBLE) {
            mPipBlockView.setVisibility(View.VISIBLE);
        }
    }

    private void hidePipBlock() {
        if (mPipBlockView != null && mPipBlockView.getVisibility() == View.VISIBLE) {
            mPipBlockView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the overlay image for a scramble type: protection for adult, restriction for rating
     * and block types, not-joined for license types, and UHD, delete and audio images. NONE and
     * any other type hide the overlay. It runs on every PIP program change, and the image stays
     * after a scrambled PIP is closed until hideScrambleView runs.
     */
    private void showScrambleView(ScrambleUtil.eSCRAMBLE_TYPE scrambleType) {
        LogUtil.info(TAG, "showScrambleView");
        int visibility = View.GONE;
        Res.Image resId = null;
        switch (scrambleType) {
            case ADULT:
                visibility = View.VISIBLE;
                resId = Res.drawable.channel_default_img_protection;
                break;
            case RATING:
            case RATING_BLOCK:
            case BLOCK:
                visibility = View.VISIBLE;
                resId = Res.drawable.channel_default_img_restrict;
                break;
            case LICENSE_PREVIEW:
            case LICENSE:
                visibility = View.VISIBLE;
                resId = Res.drawable.channel_pip_default_img_notjoin;
                break;
            case UHD:
                visibility = View.VISIBLE;
                resId = Res.drawable.channel_default_img_uhd;
                break;
            case DELETE:
                visibility = View.VISIBLE;
                resId = Res.drawable.channel_default_img_block;
                break;
            case AUDIO:
                visibility = View.VISIBLE;
                resId = Res.drawable.channel_pip_default_img_audio;
                break;
            case NONE:
            default:
                visibility = View.GONE;
                break;
        }

        if (mPipScrambleView != null) {
            Res.setBackground(mPipScrambleView, resId);
            mPipScrambleView.setVisibility(visibility);
        }
    }

    public void hideScrambleView() {
        LogUtil.info(TAG, "hideScrambleView");
        if (mPipScrambleView != null && mPipScrambleView.getVisibility() == View.VISIBLE) {
            mPipScrambleView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the overlay view was never found, as well as when it is visible.
     */
    public boolean getVisibilityScrambleView() {
        return mPipScrambleView == null ? true : mPipScrambleView.getVisibility() == View.VISIBLE;
    }

    /**
     * Queues the destroy message. requestCreate true makes the handler rebuild the view after the
     * teardown.
     */
    public void requestDestroyWebView(boolean requestCreate) {
        mWebViewHandler.sendMessage(mWebViewHandler.obtainMessage(CommandCode.COMMAND_CODE_SEND_DESTROY_WEB_VIEW, Boolean.valueOf(requestCreate)));
    }

    public XWalkView getWebView() {
        return mBrowserWebView;
    }

    public int getCurrentPipId() {
        LogUtil.info(TAG, "getCurrentPipId() " + mCurrentPipId);
        return mCurrentPipId;
    }

    /** Player callback for pip */
    private BtvMediaPlayer.PlayerCallback mPlayerCallbackPip = new BtvMediaPlayer.PlayerCallback() {

        @Override
        public void onStart() {
            LogUtil.info(TAG, "PlayerCallbackPip onStart");
        }

        @Override
        public void onStop() {
            LogUtil.info(TAG, "PlayerCallbackPip onStop");
            // PIP stop is reported to the page as STOP.
            SendInterfaceManager.getInstance().sendPipPlayState(SendSTBV5IF205.StateType.STOP);
        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public void onError(int aWhat, int aExtra) {
            LogUtil.info(TAG, "PlayerCallbackPip onError what : " + aWhat + ", extra : " + aExtra);
            // Every PIP player error is reported as FAIL. Errors with what 590 also pass the extra
            // value as text to HttpGwErrorCheck.
            SendInterfaceManager.getInstance().sendPipPlayState(SendSTBV5IF205.StateType.FAIL);
            if (aWhat == 590) {
                HttpGwErrorCheck.checkGwErrorNoToast(String.valueOf(aExtra));
            }

        }

        @Override
        public void onPlayerTimeInfo(int aCurrentTime, int aOffsetTime) {

        }

        @Override
        public void onInfo(int aWhat, int aExtra) {
            LogUtil.info(TAG, "PlayerCallbackPip onInfo what : " + aWhat + ", extra : " + aExtra);

            // Info extra 20008 registers the resume listener and reports PLAY to the page.
            if (aExtra == 20008) {
                LogUtil.info(TAG, "PlayerCallbackPip onInfo extra is 20008");
                UIControlManager.getInstance((MainActivity) mActivity).removeActivityResumeListener(mActivityResumeListener);
                UIControlManager.getInstance((MainActivity) mActivity).addActivityResumeListener(mActivityResumeListener);
                SendInterfaceManager.getInstance().sendPipPlayState(SendSTBV5IF205.StateType.PLAY);
            }
        }
    };

    /**
     * Replays the PIP when the activity returns with its surface destroyed, unless the return came
     * from the home key. It is added on a 20008 info event and removed whenever the PIP is stopped
     * and cleared.
     */
    private UIControlManager.ActivityResumeListener mActivityResumeListener = new UIControlManager.ActivityResumeListener() {
        @Override
        public void onResume(boolean isSurfaceDestroyed, boolean isPressHomeKey) {
            if (isSurfaceDestroyed && !isPressHomeKey) {
                LogUtil.info(TAG, "ActivityResumeListener onResume isSurfaceDestroyed : " + isSurfaceDestroyed
                        + ", fromHomeKey : " + isPressHomeKey);
                if (mCurrentPipId != 0 && mCurrentPipServiceId != -1) {
                    PIPManager.getInstance().playLiveTV(mCurrentPipId, mCurrentPipServiceId, mPlayerCallbackPip,
                            mProgramChangePip, false, true, true);
                    PIPManager.getInstance().setOnRetryToPlay(onRetryToPlay);
                }
            }
        }
    };

    /** Program Change Listener for pip */
    private final LivePlayer.ProgramChange mProgramChangePip = new LivePlayer.ProgramChange() {
        // On each program change the page gets PROGRAM_CHANGE, and the new program is checked for
        // scrambling to update the overlay. A type other than NONE closes an open PIP, restores
        // the hearing-impaired stash, forgets the ids and resume listener, and reports SCRAMBLED.
        @Override
        public void onProgramChange(int serviceId) {
            LogUtil.info(TAG, "ProgramChange onProgramChange serviceId: " + serviceId);

            SendSTBV5IF205.StateType state = SendSTBV5IF205.StateType.PROGRAM_CHANGE;
            SendInterfaceManager.getInstance().sendPipPlayState(state);

            ScrambleUtil.eSCRAMBLE_TYPE scrambleType = ScrambleUtil.checkLiveScramble(serviceId,
                    ScrambleUtil.getCurrentProgramInfo(serviceId), false, true, true);
            showScrambleView(scrambleType);

            if (scrambleType != ScrambleUtil.eSCRAMBLE_TYPE.NONE) {
                if (mCurrentPipId != 0) {
                    LogUtil.info(TAG, "ProgramChange onProgramChange scrambled pip stop and clear");
                    STBAPIManager.getInstance().restoreStashHearingImpaired();
                    PIPManager.getInstance().stop(mCurrentPipId);
                    PIPManager.getInstance().clear(mCurrentPipId);
                    mCurrentPipId = 0;
                    mCurrentPipServiceId = -1;
                    UIControlManager.getInstance((MainActivity) mActivity).removeActivityResumeListener(mActivityResumeListener);
                    SendInterfaceManager.getInstance().sendPipPlayState(SendSTBV5IF205.StateType.SCRAMBLED);
                }
            }
        }
    };

    /**
     * Finishes only when the fragment is shown, so load errors during a hidden reload leave the
     * fragment in place.
     */
    private void onFinishIfNeed() {
        if (!isFragmentHidden()) {
            onFinish();
        }
    }

    public boolean getLoadingFinishFlag() {
        return mLoadingFinishFlag;
    }

    /**
     * Hands the platform managers to the shared XWalkExtensionManager and passes the same set to
     * PaymentFragment.
     */
    public static void setXWalkExtensionManager(AVControlManager avcontrolInstall, PropertyManager propertyInstall,
                                                NetworkManager networkInstall, SystemManager systemInstall, DvbServiceManager siInstall) {
        XWalkExtensionManager.getInstance().setAVControlManager(avcontrolInstall);
        XWalkExtensionManager.getInstance().setPropertyManager(propertyInstall);
        XWalkExtensionManager.getInstance().setNetworkManager(networkInstall);
        XWalkExtensionManager.getInstance().setTVSystem(systemInstall);
        XWalkExtensionManager.getInstance().setSIService(siInstall);

        PaymentFragment.setXWalkExtensionManager(avcontrolInstall, propertyInstall, networkInstall, systemInstall, siInstall);
    }

    /**
     * Sets process-wide Crosswalk preferences: the animatable view is on, and remote debugging is
     * on only when the application's debuggable flag is set. PaymentFragment then applies its own
     * common settings.
     */
    public static void initCommon() {
        XWalkPreferences.setValue("animatable-xwalk-view", true);
        XWalkPreferences.setValue("remote-debugging",
                (STBGlobal.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        PaymentFragment.initCommon();
    }

    public static boolean getSearchMode() {
        return XWalkExtensionManager.getInstance().isSearchMode();
    }

    private Button reloadButton;
    private ConstraintLayout errorViewContainer;

    /**
     * Moves focus only while the web is the current fragment: to the reload button while the error
     * view shows, otherwise to the web view.
     */
    private void requestFocus() {
        if (isWebVisible()) {
            if (isShowErrorView()) {
                reloadButton.requestFocus();
            } else {
                if (mBrowserWebView != null) {
                    mBrowserWebView.requestFocus();
                }
            }
        }
    }

    /**
     * Finds the error layout and connects the reload button to requestErrorReload. isShowErrorView
     * returns false until this has run, because it reads errorViewContainer.
     */
    private void initializeErrorView() {
        errorViewContainer = (ConstraintLayout) findViewById(R.id.error_container);
        reloadButton = (Button) findViewById(R.id.reload_button);
        reloadButton.setFocusable(true);
        reloadButton.setFocusableInTouchMode(true);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestErrorReload();
            }
        });
        Res.setBackground((ImageView) findViewById(R.id.ok_image), Res.drawable.ic_nudge_ok_s_foc);
        Res.setBackground((ImageView) findViewById(R.id.character), Res.drawable.img_error_server_540);
    }

    private boolean isShowErrorView() {
        if (errorViewContainer == null) {
            return false;
        }

        return errorViewContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Showing the error view hides the web view with GONE, focuses the reload button and sets the
     * volume state to Off, which makes isFullUi true, before checkUI. Any other value only changes
     * the container's visibility.
     */
    private void setVisibilityErrorView(int visibility) {
        if (errorViewContainer == null) {
            return;
        }

        errorViewContainer.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (mBrowserWebView != null) {
                mBrowserWebView.setVisibility(View.GONE);
            }
            requestFocus();
            UIControlManager.getInstance(mMainActivity).setWebVolumeState("Off");
            UIControlManager.getInstance(mMainActivity).checkUI();
        }
    }

    /**
     * Called by the reload button and by DPAD_CENTER in shouldOverrideKeyEvent. It restores the
     * web view and reloads with the loading screen.
     */
    private void requestErrorReload() {
        LogUtil.info(TAG, "requestErrorReload");
        setVisibilityErrorView(View.GONE);
        if (mBrowserWebView != null) {
            mBrowserWebView.setVisibility(View.VISIBLE);
        }
        requestReload(true, null);
    }

    public static boolean isGoogleWebView() {
        return false;
    }
}
