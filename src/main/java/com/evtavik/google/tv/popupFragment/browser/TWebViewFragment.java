/*
 * Shows a commerce web page as a popup over live TV and connects it to the set-top box.
 * onActivityCreated configures the activity's shared WebView, registers one JavaScript bridge
 * under three names and subscribes to remote keys. The page then drives the box by posting
 * numbered messages to mWebViewHandler. Until mIsProgressClear and mIsPageFinished are both true,
 * OK, Back and some navigation keys close the popup and go to the main activity; afterwards keys
 * become document.onkeydown calls. A ten-second timeout closes a stalled load, and teardown resets
 * shared STBGlobal state and the main player size.
 */
package com.evtavik.google.tv.popupFragment.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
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
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.PlayBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.BaseFragment;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.BaseController;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext308;
import com.evtavik.google.tv.logagent.LogAgentBuilder;
import com.evtavik.google.tv.logagent.LogAgentManager;
import com.evtavik.google.tv.main.LiveTvChannelManager;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.payment.vod.FromMenu;
import com.evtavik.google.tv.payment.vod.PlayOption;
import com.evtavik.google.tv.payment.vod.PlayType;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.TCommerceVODListener;
import com.evtavik.google.tv.player.manager.PlayManager;
import com.evtavik.google.tv.player.manager.PlayObject;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.PopupCallKey;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMPSSManager;
import com.evtavik.google.tv.server.pss.SSMStoaInfo;
import com.evtavik.google.tv.server.pss.SSMStoaInput;
import com.evtavik.google.tv.server.util.SSMUtil;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.tvapp.data.AppLaunchItem;
import com.evtavik.google.tv.tvapp.listener.TvAppExcuteObserver;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Receives remote-key events from KeyEventObservable for the key types subscribed in
 * onActivityCreated; onRemoveFragment unsubscribes, so onKeyEvent stops firing once the popup is
 * removed.
 */
public class TWebViewFragment extends PopupFragment implements KeyEventObservable.KeyEventObserver {

    private static final String TAG = "TWebViewFragment";
    /**
     * Transition-bundle keys read in onActivityCreated; DATA_STRING_CALL_URL is also reused when
     * message 34 opens a separate browser popup, and DATA_BOOLEAN_FROM_RESTART is passed on to the
     * CS popup.
     */
    public static final String DATA_STRING_CALL_URL = "DATA_STRING_CALL_URL";
    public static final String DATA_INTEGER_CHANNEL_NUMBER = "DATA_INTEGER_CHANNEL_NUMBER";
    public static final String DATA_BOOLEAN_REQUEST_TO_TEST = "DATA_BOOLEAN_REQUEST_TO_TEST";
    public static final String DATA_BOOLEAN_FROM_RESTART = "DATA_BOOLEAN_FROM_RESTART";

    private WebView mWebView;
    private RelativeLayout mRootLayout;
    /**
     * Set in onDestroyView; once true, mWebViewHandler drops every message so late bridge calls
     * cannot act on a torn-down fragment.
     */
    private boolean mIsFinish = false;
    /**
     * Set by any WebView load error or by bridge message 10 and never reset, so from then on
     * onKeyEvent returns without consuming keys and they reach other observers.
     */
    private boolean mIsReceivedError = false;
    /**
     * Result of the last PlayerManager resize; when true, hiding or destroying the view restores
     * the full-size player, and Back/Exit are swallowed while the main player is not playing.
     */
    private boolean mIsResizeMainPlayer = false;
    private String mCallUrl;
    /**
     * Maps an Android key code, plus the back key's own code, to the key code the page expects.
     * Unmapped keys read back as 0 from SparseIntArray, so every mapped value must stay non-zero.
     */
    private static final SparseIntArray KEY_MAP = new SparseIntArray();
    /**
     * Toggled by bridge messages 6 and 7; while true, key types with ordinal below 10 are left for
     * other observers in onKeyEvent and are kept away from the page in shouldOverrideKeyEvent.
     */
    private boolean mAvailableDca = true;
    /**
     * True once the Chrome client reports progress of 100; a later progress below 100 clears it
     * again, so a new navigation makes the popup not ready until it completes.
     */
    private boolean mIsProgressClear = false;
    /**
     * Second half of the readiness check; it is cleared on each page start and set by
     * onPageFinished (at once for some URLs, otherwise after a one-second delay) or by
     * onProgressChanged when mIsIFrameCheck is set.
     */
    private boolean mIsPageFinished = false;
    /**
     * Set when a finished URL contains "dsmcc"; it lets onProgressChanged and resizeMainPlayer
     * treat full progress alone as a finished page. Page starts on such URLs and redirects clear
     * it.
     */
    private boolean mIsIFrameCheck = false;
    /**
     * Whether a "css" directory exists next to the local page, computed from the call URL in
     * onActivityCreated; when true, onPageFinished treats any non-http URL as finished at once.
     */
    private boolean mIsFileLoadCheck = false;
    /**
     * Test mode from the transition bundle; it forces both mIsPageFinished and mIsIFrameCheck true
     * on every progress and finish callback, and keeps the six-character prefix in the css path
     * check.
     */
    private boolean mRequestToTest = false;

    private static final String JAVASCRIPT_INTERFACE_MP = "MP";
    private static final String JAVASCRIPT_INTERFACE_UTIL = "UTIL";
    private static final String JAVASCRIPT_INTERFACE_CSUTIL = "CSUTIL";
    private JavaScriptInterface mJavaScriptInterface;
    private SynopsisTCommItem mSynopsisTCommItem = null;
    private PlayTCommItem mPlayTCommItem = null;
    private CSInfoItem mCsInfoItem = null;
    private MainActivity mMainActivity;
    private TvAppManager mTvAppManager;
    /**
     * Channel passed in by the caller, or -1 when the bundle has none; exposed only through
     * getChannelNumber.
     */
    private int mChannelNumber = -1;
    /**
     * Last resize request from the page; kept across hide/show so onShowFragment can shrink the
     * player again, and cleared in onDestroyView.
     */
    private BtvSTBWebViewRequestCode.TCommerceScreenReizeItem mResizeItem;
    /**
     * Set in onStop when the trigger button should stay visible; together with mActivityResume it
     * makes onRemoveFragment store the restart URL and show the button again.
     */
    private boolean mResetButtonState = false;
    /**
     * Set by mActivityResumeListener only while mResetButtonState is true, so it records a resume
     * that followed that stop.
     */
    private boolean mActivityResume = false;
    /**
     * Set when OK or a forwarded navigation key closes the popup before the page is ready;
     * onRemoveFragment then skips its DSMCC reset.
     */
    private boolean closeByKey = false;
    private boolean mFromRestart;

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_commerce;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return false;
    }

    /**
     * Direct-launch extras are read from the transition bundle and passed unchanged to the CS
     * popup in showCsWebView; this class does not otherwise use them.
     */
    private boolean mDirectLaunchCommerce;
    private String mDirectLaunchCommerceMenuId;
    private String mDirectLaunchCommerceEpisodeId;
    private String mDirectLaunchCommerceSeeingPath;

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // A visible commerce trigger button is hidden while the popup is open; onRemoveFragment or
        // onStop may set it visible again.
        if ("VISIBLE".equals(STBGlobal.getInstance().getCommerceButtonState())) {
            STBGlobal.getInstance().setCommerceButtonState("INVISIBLE");
            PlayerManager.getInstance(mMainActivity).hideTcomButton();
        }

        // The popup only runs over live TV; for any other player type the shared DSMCC setting is
        // reset and the fragment finishes before any WebView setup.
        if (STBGlobal.getInstance().getCurrentPlayerType() != PlayerManager.MediaType.LIVE) {
            STBGlobal.getInstance().initializeDSMCCSetting();
            onFinish();
            return;
        }

        // A scrambled channel also closes the popup. A NullPointerException from the player lookup
        // is logged and setup continues as if not scrambled.
        try {
            if (PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).isScrambled()) {
                LogUtil.info(TAG, "onActivityCreated isScrambled true");
                onFinish();
                return;
            } else {
                LogUtil.info(TAG, "onActivityCreated isScrambled false");
            }
        } catch (NullPointerException e) {
            LogUtil.info(TAG, "onActivityCreated isScrambled has null");
        }

        LogUtil.info(TAG, "onActivityCreated");

        mMainActivity = (MainActivity) getActivity();
        mCallUrl = getTransitionBundle().getString(DATA_STRING_CALL_URL);
        mChannelNumber = getTransitionBundle().getInteger(DATA_INTEGER_CHANNEL_NUMBER, -1);
        mFromRestart = getTransitionBundle().getBoolean(DATA_BOOLEAN_FROM_RESTART, false);
        mRequestToTest = getTransitionBundle().getBoolean(DATA_BOOLEAN_REQUEST_TO_TEST, false);
        mDirectLaunchCommerce = getTransitionBundle().getBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", false);
        mDirectLaunchCommerceMenuId = getTransitionBundle().getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID");
        mDirectLaunchCommerceEpisodeId = getTransitionBundle().getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID");
        mDirectLaunchCommerceSeeingPath = getTransitionBundle().getString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_SEEING_PATH");

        LogUtil.info(TAG, "onActivityCreated mCallUrl : " + mCallUrl + ", mRequestToTest : " + mRequestToTest + ", mFromRestart : " + mFromRestart);

        // Derives the directory of the local page from the call URL by reversing it and walking
        // path segments, then checks for a sibling "css" folder. mCallUrl must be non-null here,
        // because StringBuffer throws on null.
        StringBuffer checkBuffer = new StringBuffer(mCallUrl).reverse();
        String checkPath = checkBuffer.toString();
        String checkString;

        LogUtil.info(TAG, "onActivityCreated checkPath : " + checkPath);

        String resultPath = "";
        StringTokenizer stknCheckPath = new StringTokenizer(checkPath, "/");

        boolean mFileCheck = true;
        int j = 0;
        while (stknCheckPath.hasMoreTokens() && mFileCheck) {
            if (j > 0) {
                checkString = stknCheckPath.nextToken();
                LogUtil.info(TAG, "checkString : " + checkString);
                if (!checkString.contains("lmth.")) {
                    resultPath = resultPath + checkString;
                    resultPath = resultPath + "/";
                } else {
                    mFileCheck = false;
                }
            } else {
                checkString = stknCheckPath.nextToken();
            }
            j++;
        }
        // Reverses the collected text back character by character; in the example above
        // "pohs/ppa/atad/:elif/" becomes "/file:/data/app/shop".
        char[] chars = resultPath.toCharArray();

        StringBuilder resultReverse = new StringBuilder();

        for (int i = 0; i < chars.length; i++) {
            char chCurrentCharacter = chars[i];
            resultReverse = resultReverse.insert(0, chCurrentCharacter);
        }

        resultPath = resultReverse.toString();

        // Outside test mode the first six characters are dropped, which strips "/file:" in the
        // example to leave "/data/app/shop". A result shorter than six characters would throw
        // StringIndexOutOfBoundsException.
        if (!mRequestToTest) {
            resultPath = resultPath.substring(6);
        }

        resultPath = resultPath + "/css";

        LogUtil.info(TAG, "onActivityCreated resultPath : " + resultPath);

        // In the example this checks "//data/app/shop/css"; java.io.File collapses the doubled
        // slash. Only an existing directory sets mIsFileLoadCheck.
        File file = new File("/" + resultPath);
        if (file.isDirectory() && file.exists()) {
            LogUtil.info(TAG, "onActivityCreated resultPath : " + resultPath + " exist");
            mIsFileLoadCheck = true;
        } else {
            LogUtil.info(TAG, "onActivityCreated resultPath : " + resultPath + " not exist");
            mIsFileLoadCheck = false;
        }

        mRootLayout = (RelativeLayout) findViewById(R.id.popup_browser_root_relativelayout);
        // The WebView belongs to the activity layout rather than this fragment's view, so its
        // settings, clients and bridge must be fully removed in onDestroyView before another
        // screen reuses it.
        mWebView = (WebView) getActivity().findViewById(R.id.id_a_main_webview);

        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // Clearing the cache and disabling it keeps each popup on freshly fetched page content.
        mWebView.clearCache(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // File access is on so local pages can load, while universal access from file URLs is
        // turned off where the API exists (Jelly Bean and later).
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // A single bridge object is exposed to the page as MP, UTIL and CSUTIL; its calls come
        // back to this fragment as messages on mWebViewHandler.
        mJavaScriptInterface = new JavaScriptInterface(getActivity(), mWebViewHandler, mWebView.getWindowToken());

        mWebView.addJavascriptInterface(mJavaScriptInterface, JAVASCRIPT_INTERFACE_MP);
        mWebView.addJavascriptInterface(mJavaScriptInterface, JAVASCRIPT_INTERFACE_UTIL);
        mWebView.addJavascriptInterface(mJavaScriptInterface, JAVASCRIPT_INTERFACE_CSUTIL);

        mWebView.setOnKeyListener(mOnKeyListener);
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new WebClient());

        // Loading starts only after the clients are installed, so onPageStarted arms the timeout
        // and the progress callbacks update the readiness flags from the first event.
        mWebView.loadUrl(mCallUrl);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Back and Exit are observed on key down, Search on long release, and OK and the ten
        // digits on single down; onKeyEvent decides which of them reach the page.
        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_DOWN,
                KeyEventBundle.eKeyEventType.BACK, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_DOWN,
                KeyEventBundle.eKeyEventType.EXIT, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_LONG_UP,
                KeyEventBundle.eKeyEventType.SEARCH, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.OK, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_0, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_1, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_2, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_3, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_4, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_5, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_6, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_7, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_8, this);

        KeyEventObservable.getInstance().addObserver(
                KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN,
                KeyEventBundle.eKeyEventType.NUM_9, this);

        // Removing before adding keeps the resume listener registered once even if the fragment is
        // recreated.
        UIControlManager.getInstance((MainActivity)getActivity()).
                removeActivityResumeListener(mActivityResumeListener);
        UIControlManager.getInstance((MainActivity)getActivity()).
                addActivityResumeListener(mActivityResumeListener);

        // A visible picture-in-picture player is stopped and the user is told why, since the
        // commerce popup uses the main player area.
        if (!PlayerManager.getInstance(mMainActivity).isHiddenPIPLayout()) {
            mMainActivity.processBundle(new PlayBundle(PlayBundle.ePlayType.STOP_PIP));
            AndroidUtil.showToast(mMainActivity, R.string.a_pip_player_close_by_commerce);
        }
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        LogUtil.info(TAG, "onReceiveBundle");

        final MainActivity activity = (MainActivity) getActivity();

        if (activity != null) {
            BaseFragment frg = UIControlManager.getInstance(activity).getCurrentFragment();
            if (frg.getFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {

                if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
                    if (mIsProgressClear && mIsPageFinished) {
                        LogUtil.info(TAG, "onReceiveBundle requestFocus WebView");
                        if (mMainActivity == null || !LiveTvChannelManager.getInstance(mMainActivity).isVisible()) {
                            mWebView.requestFocus();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResultBundle(ResultBundle bundle) {
        super.onResultBundle(bundle);
        LogUtil.info(TAG, "onResultBundle");

        Integer key = bundle.getInteger("POPUP_KEY");

        if (key != null) {
            LogUtil.info(TAG, "onResultBundle key is not null");
            // 38 : 시청 제한 안내 팝업
            if (key == 38
                    && (PopupCallKey.POPUP_RETURN) bundle.getObject("RETURN") == PopupCallKey.POPUP_RETURN.CONFIRM) {
                processPlayVod();
            }
        }
    }

    @Override
    public void onShowFragment() {

        if (null == mWebView) {
            return;
        }

        mWebView.setVisibility(View.VISIBLE);

        if (mResizeItem != null) {
            resizeMainPlayer(mResizeItem.x, mResizeItem.y, mResizeItem.width, mResizeItem.height);
        }
        checkJavaScriptHandleOnKeyDown();

        super.onShowFragment();
    }

    @Override
    public void onRemoveFragment() {
        // When message 43 has stored CS info, closing the popup opens the CS popup instead of
        // restoring the trigger button.
        if (STBGlobal.getInstance().getShowStoa() && mCsInfoItem != null) {
            // COMMERCE 팝업을 종료하고 STOA 를 올려줌.
            STBGlobal.getInstance().setShowStoa(false);
            showCsWebView();
        } else {
            // The first branch needs the onStop → activity resume sequence; the second restores
            // the button when the page enabled it and it was not set to GONE; the last resets
            // DSMCC unless a key closed the popup.
            if (mResetButtonState && mActivityResume) {
                STBGlobal.getInstance().setCommerceRestartUrl(mCallUrl);
                STBGlobal.getInstance().setShowTriggerButton(true);
                PlayerManager.getInstance(mMainActivity).showTcomButton();
            } else if (STBGlobal.getInstance().getShowTriggerButton() && !"GONE".equals(STBGlobal.getInstance().getCommerceButtonState())) {
                STBGlobal.getInstance().setCommerceButtonState("VISIBLE");
                PlayerManager.getInstance(mMainActivity).showTcomButton();
            } else if (!closeByKey) {
                STBGlobal.getInstance().initializeDSMCCSetting();
                STBGlobal.getInstance().setIsDSMCCFirstFlag(true);
            }
        }
        super.onRemoveFragment();
        // Unsubscribing after the base removal stops all remote-key events for this popup.
        KeyEventObservable.getInstance().removeObserver(this);
        LogUtil.info(TAG, "onRemoveFragment");
    }

    @Override
    public void onHideFragment() {
        if (null == mWebView) {
            return;
        }

        mWebView.setVisibility(View.GONE);

        if (mIsResizeMainPlayer) {
            resizeFullMainPlayer();
        }
        super.onHideFragment();
    }

    @Override
    public void onDestroyView() {
        LogUtil.info(TAG, "onDestroyView");

        // Set first so any resizeMainPlayer call made during teardown returns early.
        isDestroyView = true;

        // DSMCC state is kept when the OK-key path asked for the live UI; otherwise it is reset
        // with the first flag cleared.
        if (!STBGlobal.getInstance().getIsRequestLiveUiFromTcom()) {
            STBGlobal.getInstance().initializeDSMCCSetting();
            STBGlobal.getInstance().setIsDSMCCFirstFlag(false);
        }

        mIsFinish = true;

        PlayerManager mPlayerManager = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity());

        // A commerce VOD still playing is stopped through the bridge before the page is destroyed.
        if (mPlayerManager != null && mPlayerManager.isPlayTcommerceVOD()) {
            LogUtil.info(TAG, "onDestroyView stopMedia call");
            if (mJavaScriptInterface != null) {
                mJavaScriptInterface.expi_StopMedia();
            }
        }

        // The page is told to clean up while mWebView still exists, because sendJavaScript does
        // nothing once it is null.
        expi_DestroyWebView();

        // Cancelling the timeout and nulling the handler stops it closing the next screen;
        // callbacks check for null before using it.
        if (mFragmentOverHandler != null) {
            mFragmentOverHandler.removeMessages(0);
            mFragmentOverHandler = null;
        }

        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_MP);
            mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_UTIL);
        }

        if (mJavaScriptInterface != null) {
            mJavaScriptInterface.expi_hideSoftKeyBoard();
            mJavaScriptInterface.onDestroy();
            mJavaScriptInterface = null;
        }

        // Drops pending bridge messages; mIsFinish is already set, so any message that still
        // arrives is ignored.
        mWebViewHandler.removeCallbacksAndMessages(null);

        // Blanks and detaches the shared WebView, clears storage, history and cache, and removes
        // the clients and key listener so none of them points back at this fragment.
        if (mWebView != null) {
            mRootLayout.removeView(mWebView);
            mWebView.loadUrl("about:blank");
            WebStorage.getInstance().deleteAllData();
            mWebView.clearHistory();
            mWebView.destroyDrawingCache();
            mWebView.removeAllViews();
            mWebView.freeMemory();
            mWebView.removeAllViewsInLayout();
            mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_UTIL);
            mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_MP);
            mWebView.setWebChromeClient(null);
            try {
                mWebView.setWebViewClient(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.setVisibility(View.GONE);
            mWebView.clearFocus();
            mWebView.clearCache(true);
            mWebView.setOnKeyListener(null);
            mWebView = null;

            mRootLayout.destroyDrawingCache();
            mRootLayout.removeAllViews();
            mRootLayout.removeAllViewsInLayout();
        }

        // Restores the full-size player if the page had resized it, then clears readiness and the
        // stored resize so a recreated view starts clean.
        if (mIsResizeMainPlayer) {
            resizeFullMainPlayer();
        }

        mIsProgressClear = false;
        mIsPageFinished = false;
        mResizeItem = null;

        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        /**
         * STOA 팝업을 시청하고 나서 COMMERCE 가 다시 띄워진 경우 처리안해야함.
         */
        if (!STBGlobal.getInstance().getShowStoa() || mCsInfoItem == null) {
            if (STBGlobal.getInstance().getShowTriggerButton() && !"GONE".equals(STBGlobal.getInstance().getCommerceButtonState())) {
                STBGlobal.getInstance().setCommerceButtonState("VISIBLE");
                mResetButtonState = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the app-launch observer added by processExcuteApp and the resume listener, and
        // clears the button-restore flags.
        super.onDestroy();
        LogUtil.info(TAG, "onDestroy");
        if (mTvAppManager != null) {
            mTvAppManager.removeExcuteObserver(mTvAppExecuteObserver);
        }
        mResetButtonState = false;
        mActivityResume = false;
        UIControlManager.getInstance((MainActivity)getActivity()).
                removeActivityResumeListener(mActivityResumeListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.info(TAG, "onDetach");
    }

    @Override
    public void onKeyEvent(KeyEventBundle bundle) {
        LogUtil.info(TAG, "onKeyEvent KeyEventType : " + bundle.getKeyEventType());
        if (!bundle.isAlreadyProcess()) {
            BaseFragment frg = UIControlManager.getInstance(getBaseController()).getCurrentFragment();
            if (frg != null && frg.equals(TWebViewFragment.this)) {
                int eventType;

                if (bundle.getKeyEventType() == KeyEventBundle.eKeyEventType.SEARCH &&
                        bundle.getKeyAction() == KeyEventObservable.eKeyEventAction.KEY_LONG_UP) {
                    LogUtil.info(TAG, "onKeyEvent search key press long");
                    bundle.setAlreadyProcess(true);
                    return;
                } else if (mIsReceivedError) {
                    LogUtil.info(TAG, "onKeyEvent mIsReceivedError is true");
                    return;
                } else if (LiveTvChannelManager.getInstance((BaseController) getActivity()).isVisible()) {
                    LogUtil.info(TAG, "onKeyEvent LiveTvChannelManager is visible");
                    return;
                }
                else if (bundle.getKeyEventType() == KeyEventBundle.eKeyEventType.BACK) {
                    // 리사이즈한 메인플레이어가 남아있을 경우 main player 재생 여부에 따라서 백키 처리 여부 결정.

                    boolean isMainPlaying = PlayerManager.getInstance(mMainActivity).isMainPlaying();
                    LogUtil.info(TAG, "onKeyEvent() BACK pressed. "
                            + " mIsResizeMainPlayer " + mIsResizeMainPlayer + "  isMainPlaying : " + isMainPlaying);

                    // While the player is shrunk but not playing, Back is swallowed so the popup
                    // stays open.
                    if (mIsResizeMainPlayer && !isMainPlaying) {
                        bundle.setAlreadyProcess(true);
                        return;
                    }

                    // Before the page is ready, Back closes the popup, resets DSMCC and replays
                    // Back on the main activity.
                    if (mMainActivity != null && (!mIsProgressClear || !mIsPageFinished)) {
                        LogUtil.info(TAG, "onKeyEvent keyEvent Back Key and request finish");

                        STBGlobal.getInstance().initializeDSMCCSetting();
                        onFinish();
                        mMainActivity.backkeyInput();

                        bundle.setAlreadyProcess(true);
                        return;
                    } else {
                        // After loading, Back uses its back key code, which KEY_MAP sends to the
                        // page as 902.
                        eventType = bundle.getKeyEventType().getBackKeyCode();
                    }
                } else if (bundle.getKeyEventType() == KeyEventBundle.eKeyEventType.EXIT) {
                    // 리사이즈한 메인플레이어가 남아있을 경우 main player 재생 여부에 따라서 키 처리 여부 결정.

                    boolean isMainPlaying = PlayerManager.getInstance(mMainActivity).isMainPlaying();
                    LogUtil.info(TAG, "onKeyEvent() EXIT pressed. "
                            + " mIsResizeMainPlayer " + mIsResizeMainPlayer + "  isMainPlaying : " + isMainPlaying);

                    // Exit is swallowed in the same shrunk-but-stopped case; otherwise it is left
                    // for other observers.
                    if (mIsResizeMainPlayer && !isMainPlaying) {
                        bundle.setAlreadyProcess(true);
                    }
                    return;
                } else if (bundle.getKeyEventType() == KeyEventBundle.eKeyEventType.OK) {
                    // Before the page is ready, OK closes the popup, marks the close as key-driven
                    // and asks the main activity for the live UI; a failure there is only printed.
                    if (mMainActivity != null && (!mIsProgressClear || !mIsPageFinished)) {
                        LogUtil.info(TAG, "onKeyEvent() keyEvent Ok Key and request finish");

                        closeByKey = true;
                        STBGlobal.getInstance().setIsRequestLiveUiFromTcom(true);
                        onFinish();
                        try {
                            mMainActivity.okkeyInput();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        bundle.setAlreadyProcess(true);
                        return;
                    } else {
                        eventType = bundle.getKeyEventType().ordinal();
                    }
                } else {
                    eventType = bundle.getKeyEventType().ordinal();
                }

                // Key types with ordinal below 10 are not sent to the page; they are consumed only
                // while mAvailableDca is false, otherwise left for other observers.
                if (bundle.getKeyEventType().ordinal() < 10 && !bundle.isAlreadyProcess()) {
                    if (!mAvailableDca) {
                        LogUtil.info(TAG, "onKeyEvent mAvailableDca is false");
                        bundle.setAlreadyProcess(true);
                    }
                    return;
                }

                // Mapped codes are sent to the page's onkeydown handler; either way the key is
                // consumed so it does not reach the main screen.
                if (isMappingKeyCode(eventType)) {
                    LogUtil.info(TAG, "onKeyEvent isMappingKeyCode is true");
                    sendKeyCode(eventType);
                    bundle.setAlreadyProcess(true);
                    return;
                }
                bundle.setAlreadyProcess(true);
                return;
            }
        }
    }

    /**
     * Error-code names used only to make onReceivedError's log readable.
     */
    private static final SparseArray<String> WEB_VIEW_RECEIVED_ERROR_CODE = new SparseArray<>();

    static {
        mappingKeyCode();
        mappingWebViewReceivedErrorCode();
    }

    private static void mappingKeyCode() {
        LogUtil.info(TAG, "mappingKeyCode");
        // Each media key and its colour-key twin share one page code, so the page cannot tell
        // Rewind from Red, Stop from Green, Play/Pause from Yellow, or Fast-forward from Blue.
        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_REWIND, 924);
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_RED, 924);

        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_STOP, 922);
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_GREEN, 922);

        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 920);
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_YELLOW, 920);

        KEY_MAP.put(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, 923);
        KEY_MAP.put(KeyEvent.KEYCODE_PROG_BLUE, 923);

        KEY_MAP.put(KeyEventBundle.eKeyEventType.BACK.getBackKeyCode(), 902);
    }

    private static void mappingWebViewReceivedErrorCode() {
        LogUtil.info(TAG, "mappingWebViewReceivedErrorCode");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_UNKNOWN, "ERROR_UNKNOWN");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_HOST_LOOKUP, "ERROR_HOST_LOOKUP");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME, "ERROR_UNSUPPORTED_AUTH_SCHEME");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_AUTHENTICATION, "ERROR_AUTHENTICATION");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_PROXY_AUTHENTICATION, "ERROR_PROXY_AUTHENTICATION");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_CONNECT, "ERROR_CONNECT");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_IO, "ERROR_IO");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_TIMEOUT, "ERROR_TIMEOUT");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_REDIRECT_LOOP, "ERROR_REDIRECT_LOOP");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_UNSUPPORTED_SCHEME, "ERROR_UNSUPPORTED_SCHEME");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "ERROR_FAILED_SSL_HANDSHAKE");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_BAD_URL, "ERROR_BAD_URL");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_FILE, "ERROR_FILE");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_FILE_NOT_FOUND, "ERROR_FILE_NOT_FOUND");
        WEB_VIEW_RECEIVED_ERROR_CODE.put(WebViewClient.ERROR_TOO_MANY_REQUESTS, "ERROR_TOO_MANY_REQUESTS");
    }

    /**
     * @param keyCode
     * @return keyCode 에 매핑된 값이 있으면 true, 없으면 false 리턴
     */
    private boolean isMappingKeyCode(int keyCode) {
        LogUtil.info(TAG, "isMappingKeyCode keyCode : " + keyCode);
        // A missing key reads as 0; for example KEYCODE_PROG_RED returns 924 and is treated as
        // mapped.
        int mappedKeyCode = KEY_MAP.get(keyCode);
        LogUtil.info(TAG, "isMappingKeyCode mappedKeyCode : " + mappedKeyCode);
        return (mappedKeyCode != 0);
    }

    private void sendKeyCode(int keyCode) {
        LogUtil.info(TAG, "sendKeyCode keyCode : " + keyCode);
        if (mWebView == null) {
            LogUtil.info(TAG, "sendKeyCode mWebView is null");
            return;
        }
        int mappedKeyCode = KEY_MAP.get(keyCode);
        LogUtil.info(TAG, "sendKeyCode mappedKeyCode : " + mappedKeyCode);

        // Builds a fake event with only keyCode and a no-op preventDefault and calls
        // document.onkeydown directly; any exception, such as an undefined handler, is reported to
        // the bridge's UTIL.notExistHandleOnKeyDown. For KEYCODE_MEDIA_STOP the page gets keyCode
        // 922.
        String script = "event={keyCode:" + mappedKeyCode + "};" + "event.preventDefault=function(){}; " +
                "try{document.onkeydown(event);}catch(e) {UTIL.notExistHandleOnKeyDown(e);}";

        LogUtil.info(TAG, "sendKeyCode script : " + script);
        mWebView.loadUrl("javascript:" + script);
    }


    private void sendJavaScript(final String script) {
        if(mWebView != null && script != null) {
            // No-op after onDestroyView nulls the WebView or when the script is null; the
            // extra-headers argument is null.
            mWebView.loadUrl("javascript:" + script,null);
        }
    }

    /**
     * document.onkeydown 이 정의되어 있지 않으면 UTIL.notExistHandleOnKeyDown 을 호출함.
     */
    private void checkJavaScriptHandleOnKeyDown() {

        if (mWebView == null) {
            LogUtil.info(TAG, "checkJavaScriptHandleOnKeyDown mWebView is null");
            return;
        }
        // Runs on every show and every page finish so the bridge learns when a loaded page has no
        // key handler.
        String key = "if('undefined' == typeof document.onkeydown){" +
                "UTIL.notExistHandleOnKeyDown" + "();}";
        LogUtil.info(TAG, "checkJavaScriptHandleOnKeyDown script : " + key);
        mWebView.loadUrl("javascript:" + key);
    }

    public void requestCheckJavaScriptHandleOnKeyDown() {
        checkJavaScriptHandleOnKeyDown();
    }

    private class DummyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debug(TAG, " TBtvSTBWebViewClient shouldOverrideUrlLoading url : " + url);
            return false;
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start clears mIsPageFinished and restarts the ten-second timeout; a load
            // that never completes lets mFragmentOverHandler close the popup.
            LogUtil.info(TAG, "WebClient onLoadStarted url : " + url);

            LogUtil.info(TAG, "WebClient onLoadStarted mIsProgressClear : " + mIsProgressClear + ", mIsPageFinished : " + mIsPageFinished + ", mIsIFrameCheck:" + mIsIFrameCheck);
            mIsPageFinished = false;

            if (url.contains("dsmcc")) {
                mIsIFrameCheck = false;
            }

            if (mFragmentOverHandler != null) {
                mFragmentOverHandler.removeMessages(0);
                mFragmentOverHandler.sendEmptyMessageDelayed(0, 10000);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.info(TAG, "WebClient onPageFinished url : " + url);

            // A one-second fallback marks the page finished even for URLs matched by no rule
            // below; it only sets the flag and does not show or focus the WebView.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mIsPageFinished = true;
                }
            }, 1000);

            // http URLs and local pages with a css folder count as finished at once; a dsmcc URL
            // instead sets mIsIFrameCheck so full progress can finish it.
            if (url.contains("http")) {
                mIsPageFinished = true;
                mIsIFrameCheck = false;
            } else if (mIsFileLoadCheck) {
                mIsPageFinished = true;
                mIsIFrameCheck = false;
            } else if (url.contains("dsmcc")) {
                mIsIFrameCheck = true;
            }

            if (mRequestToTest) {
                mIsPageFinished = true;
                mIsIFrameCheck = true;
            }

            LogUtil.info(TAG, "WebClient onPageFinished mIsProgressClear : " + mIsProgressClear
                    + ", mIsPageFinished : " + mIsPageFinished + ", mIsIFrameCheck :" + mIsIFrameCheck);

            // Once both flags hold, the timeout is cancelled, a hidden WebView is shown with a
            // DSMCC reset, and focus is requested when this popup is current and the live channel
            // list is hidden.
            if (mIsProgressClear && mIsPageFinished) {
                if (null != mFragmentOverHandler) {
                    mFragmentOverHandler.removeMessages(0);
                }

                if (null != mWebView && mWebView.getVisibility() != View.VISIBLE) {
                    LogUtil.info(TAG, "WebClient onPageFinished mWebView set visible");
                    mWebView.setVisibility(View.VISIBLE);
                    STBGlobal.getInstance().initializeDSMCCSetting();
                    STBGlobal.getInstance().setIsDSMCCFirstFlag(true);
                }

                final BaseFragment frg = UIControlManager.getInstance(mMainActivity).getCurrentFragment();

                if (mWebView != null && mWebView.isFocusable()) {
                    mWebView.setFocusable(true);
                    mWebView.setFocusableInTouchMode(true);
                }

                if (mWebView != null && mWebView.getVisibility() == View.VISIBLE && frg != null &&
                        frg.getFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
                    if (mMainActivity == null || !LiveTvChannelManager.getInstance(mMainActivity).isVisible()) {
                        mWebView.requestFocus();
                    }
                }
            }

            checkJavaScriptHandleOnKeyDown();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            if (error == null) {
                AndroidUtil.showToast(getActivity(), "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 106으로 문의해 주세요.");
            } else {
                AndroidUtil.showToast(getActivity(), "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 106으로 문의해 주세요. (" + error.getPrimaryError() + ")");
            }

            // Cancelling the handler refuses the connection, and the popup closes after the toast
            // showing the SSL primary error code.
            handler.cancel();
            onFinish();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(TAG, "WebClient shouldOverrideUrlLoading url : " + url);

            LogUtil.info(TAG, "shouldOverrideUrlLoading mIsProgressClear : " + mIsProgressClear + ", mIsPageFinished : " + mIsPageFinished + ", mIsIFrameCheck :" + mIsIFrameCheck);

            // Every navigation is loaded inside the same WebView and counts as a new page, so the
            // iframe flag is cleared.
            mIsIFrameCheck = false;

            view.loadUrl(url);

            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Returning true keeps the key from the page and leaves it to the host app. The checks
            // run in order, and the first match decides.
            int keyCode = event.getKeyCode();
            LogUtil.info(TAG, "shouldOverrideKeyEvent keyCode : " + keyCode + ", scanCode : " + event.getScanCode() + ", mAvailableDca : " + mAvailableDca);

            // 로딩이 끝나기 전에 아래 키가 눌리면 팝업을 종료하고 키를 메인으로 전달
            if (mMainActivity != null && (!mIsProgressClear || !mIsPageFinished)) {
                LogUtil.info(TAG, "shouldOverrideKeyEvent check");
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||      //Ok
                        keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||      //Left
                        keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||     //Right
                        keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
                        keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                    closeByKey = true;
                    STBGlobal.getInstance().setIsRequestLiveUiFromTcom(true);
                    onFinish();
                    try {
                        mMainActivity.okkeyInput(keyCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            // 예외 처리 키
            if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBR ||
                    keyCode == KeyEvent.KEYCODE_CHANNEL_UP ||
                    keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN ||
                    keyCode == KeyEvent.KEYCODE_BOOKMARK ||
                    keyCode == KeyEvent.KEYCODE_BUTTON_15 ||
                    keyCode == KeyEvent.KEYCODE_MUTE ||
                    keyCode == KeyEvent.KEYCODE_VOLUME_MUTE)
            {
                return true;
            }

            // With mAvailableDca on, key types with ordinal below 10 and the pound key stay with
            // the host.
            if (mAvailableDca) {
                KeyEventBundle.eKeyEventType eventType = KeyEventBundle.getKeyEventType(keyCode);
                LogUtil.info(TAG, "shouldOverrideKeyEvent type : " + eventType);

                if (eventType.ordinal() < 10) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_POUND) {
                    return true;
                }
            }

            // Key code 10387 also stays with the host.
            if (keyCode == 10387) {
                return true;
            }

            // Keys that map to these mode-2 types, such as Exit, Guide and Menu, are kept from the
            // page.
            KeyEventBundle.eKeyEventType eventType = KeyEventBundle.getMode2KeyEventType(keyCode);

            switch (eventType) {
                case EXIT:
                case TV:
                case GUIDE:
                case MENU:
                case HOT_KEY_MOVIE:
                case HOT_KEY_TV_REPLAY:
                case HOT_KEY_SHOPPING:
                case HOT_KEY_MUTIVIEW:
                case GENRE_SCHEDULE:
                case NORMAL_BATTERY:
                case LOW_BATTERY:
                case EMPTY_BATTERY:
                case EARJACK_INSERT:
                    return true;
            }

            //raw keyCode
            switch (keyCode) {
                // 매핑된 키코드로 웹에 전달
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_PROG_RED:
                case KeyEvent.KEYCODE_PROG_GREEN:
                case KeyEvent.KEYCODE_PROG_YELLOW:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    // Media and colour keys are delivered as their mapped page code by script and
                    // are not passed on as raw keys.
                    if (isMappingKeyCode(keyCode)) {
                        sendKeyCode(keyCode);
                    }
                    return true;
                default:
                    return super.shouldOverrideKeyEvent(view, event);
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            LogUtil.info(TAG, "onUnhandledKeyEvent keyCode : " + event.getKeyCode() + ", scanCode : " + event.getScanCode());
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every error marks the popup as failed for key handling; only a host-lookup failure
            // also shows a toast and closes the popup.
            String errorCodeDescription = WEB_VIEW_RECEIVED_ERROR_CODE.get(errorCode);
            LogUtil.debug(TAG, "WebClient onReceivedError errorCode(" + errorCode + ") : "
                    + (errorCodeDescription == null ? "errorCodeDescription is null" : errorCodeDescription));

            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                AndroidUtil.showToast(getActivity(), R.string.toast_webview_check_fail);
                onFinish();
            }
            mIsReceivedError = true;
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress of 100 marks the load complete. When mIsIFrameCheck is set it also marks
            // the page finished, cancels the timeout, shows the WebView and requests focus if this
            // popup is current.
            LogUtil.info(TAG, "onProgressChanged newProgress : " + newProgress);

            try {
                if (newProgress >= 100) {
                    LogUtil.info(TAG, "onProgressChanged clear");
                    mIsProgressClear = true;
                } else {
                    mIsProgressClear = false;
                }

                if (mRequestToTest) {
                    mIsPageFinished = true;
                    mIsIFrameCheck = true;
                }

                LogUtil.info(TAG, "onProgressChanged mIsProgressClear : " + mIsProgressClear + ", mIsPageFinished : " + mIsPageFinished + ", mIsIFrameCheck :" + mIsIFrameCheck);

                if (mIsProgressClear || mIsProgressClear && mIsIFrameCheck) {
                    if (mIsIFrameCheck) {
                        mIsPageFinished = true;
                    }

                    if (null != mFragmentOverHandler) {
                        mFragmentOverHandler.removeMessages(0);
                    }

                    if (mWebView.getVisibility() != View.VISIBLE) {
                        LogUtil.info(TAG, "onProgressChanged set mWebView visible");
                        mWebView.setVisibility(View.VISIBLE);
                    }

                    BaseFragment frg = UIControlManager.getInstance(mMainActivity).getCurrentFragment();

                    if (mWebView.isFocusable() == false) {
                        mWebView.setFocusable(true);
                        mWebView.setFocusableInTouchMode(true);
                    }

                    if (mWebView.getVisibility() == View.VISIBLE &&
                            frg.getFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
                        if (mMainActivity == null || !LiveTvChannelManager.getInstance(mMainActivity).isVisible()) {
                            mWebView.requestFocus();
                        }
                    }
                }
            } catch(Exception e) {
                LogUtil.error(TAG, "onProgressChanged Exception");
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Registered by processExcuteApp when it first launches an app by vassId; the launch status is
     * forwarded to the page through UTIL.expi_ExcuteAppStatus.
     */
    private final TvAppExcuteObserver mTvAppExecuteObserver = new TvAppExcuteObserver() {

        @Override
        public void onAppStatusChange(int status, String callUrl) {

            LogUtil.info(TAG, "TvAppExecuteObserver onAppStatusChange status : " + status + ", vassId : " + callUrl);
            expi_ExcuteAppStatus(status);
        }
    };

    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Sends mapped keys to the page on key down and consumes them; key-up events and
            // unmapped keys fall through to the WebView.
            int action = event.getAction();
            LogUtil.info(TAG, "OnKeyListener onKey keyCode : " + keyCode + ", action : " + action);

            if (action == KeyEvent.ACTION_DOWN && isMappingKeyCode(keyCode)) {
                sendKeyCode(keyCode);
                return true;
            }
            return false;
        }
    };

    /**
     * Timeout armed by onPageStarted with what 0 and a 10000 ms delay. It resets DSMCC, then
     * finishes directly if this popup is current or otherwise clears it by fragment type.
     */
    private Handler mFragmentOverHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            STBGlobal.getInstance().initializeDSMCCSetting();

            if (mMainActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
                onFinish();
            } else {
                CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
                commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
                mMainActivity.processBundle(commandBundle);
            }

            return true;
        }
    });

    /**
     * Registered by processPlayVod; it reports player start, stop, error and completion back to
     * the page. Stop and error clear the registration before notifying the page, completion after.
     */
    private final TCommerceVODListener mCommerceVodListener = new TCommerceVODListener() {

        @Override
        public void onStart() {
            LogUtil.info(TAG, "TCommerceVODListener onStart");
        }

        @Override
        public void onError(int errCode) {
            LogUtil.info(TAG, "TCommerceVODListener onError");
            PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(null);
            expi_PlayMediaError();
        }

        @Override
        public void onStop() {
            LogUtil.info(TAG, "TCommerceVODListener onStop");
            PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(null);
            expi_PlayMediaStop();
        }

        @Override
        public void onCompletion() {
            LogUtil.info(TAG, "TCommerceVODListener onCompltion");
            expi_PlayMediaCompleted();
            PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(null);
        }
    };

    /**
     * Each expi_ helper calls a UTIL function in the page through sendJavaScript, so none of them
     * has any effect once the WebView is gone.
     */
    private void expi_PlayMediaCompleted() {
        LogUtil.info(TAG, "expi_VodPlayCompleted");
        sendJavaScript("UTIL.expi_VodPlayCompleted" + "();");
    }

    private void expi_PlayMediaStop() {
        LogUtil.info(TAG, "expi_PlayMediaStop");
        sendJavaScript("UTIL.expi_PlayMediaStop" + "();");
    }

    private void expi_PlayMediaError() {
        LogUtil.info(TAG, "expi_PlayMediaError");
        sendJavaScript("UTIL.expi_PlayMediaError" + "();");
    }

    private void expi_ExcuteAppStatus(int status) {
        LogUtil.info(TAG, "expi_ExcuteAppStatus status : " + status);
        sendJavaScript("UTIL.expi_ExcuteAppStatus" + "(" + status + ");");
    }

    private void expi_DestroyWebView() {
        LogUtil.info(TAG, "expi_DestroyWebView");
        sendJavaScript("UTIL.expi_DestroyWebView" + "();");
    }

    /**
     * Receives replies from the SSMPSSManager started for message 41. A non-numeric segId is
     * reported to the log agent, and TVSManager keeps its previous value.
     */
    private final Handler mServerHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            if (message == null || message.obj == null) {
                return false;
            }

            switch (message.what) {
                case 24204:
                    LogUtil.info(TAG, "MESSAGE_RESPONSE_GET_STOA_INFO_OK");

                    if(message.obj instanceof SSMStoaInfo){

                        SSMStoaInfo stoaInfo = (SSMStoaInfo) message.obj;
                        LogUtil.info(TAG, "MESSAGE_RESPONSE_GET_STOA_INFO_OK segId : " + stoaInfo.segId);

                        // An empty segId stores -1; a digit-only segId is parsed and stored,
                        // though a value too large for an int would throw from Integer.valueOf.
                        if (TextUtils.isEmpty(stoaInfo.segId)) {
                            TVSManager.getInstance().setSegId(-1);
                            break;
                        }

                        if (stoaInfo.segId.matches("^[0-9]*$")) {
                            int stbNapSepid = Integer.valueOf(stoaInfo.segId);
                            TVSManager.getInstance().setSegId(stbNapSepid);
                            break;
                        }

                        LogAgentBuilder loogBuilder = new LogAgentBuilder("Native", "NOTIERROR");
                        loogBuilder.setErrorCode("E1027");
                        loogBuilder.setErrorType("다원방송");
                        loogBuilder.setDescription("TCom segId request fail");

                        LogAgentManager.getInstance().sendEventLogData(loogBuilder);
                    }
                    break;
                case 24205:
                case 24206:
                    LogUtil.info(TAG, "MESSAGE_RESPONSE_GET_STOA_INFO_ERROR");
                    break;
            }
            return false;
        }
    });

    /**
     * Runs the page's requests from the JavaScript bridge on the handler's thread. Messages are
     * ignored when the fragment is detached, has no activity, or is finishing.
     */
    private final Handler mWebViewHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            LogUtil.info(TAG, "mWebViewHandler handleMessage what : " + message.what);

            if (!isAdded() || getActivity() == null) {
                LogUtil.error(TAG, "mWebViewHandler handleMessage Activity is null");
                return false;
            } else if (mIsFinish) {
                LogUtil.error(TAG, "mWebViewHandler handleMessage mIsFinish is true");
                return false;
            }

            switch (message.what) {
                case 1:     // 종료 요청
                    STBGlobal.getInstance().initializeDSMCCSetting();
                    closeWebView();
                    break;
                case 10:    // 에러 수신
                    mIsReceivedError = true;
                    break;
                case 4:     // URL 의 마지막 값으로 채널 이동
                    if (message.obj instanceof String) {
                        String url = (String) message.obj;
                        LogUtil.info(TAG, "mWebViewHandler handleMessage url : " + url);

                        // Tunes to the last path segment; StringTokenizer skips empty segments, so
                        // "a/b/11/" yields "11". An empty result ignores the message.
                        String channelNumber = null;
                        StringTokenizer stnk = new StringTokenizer(url, "/");
                        while (stnk.hasMoreTokens()) {
                            channelNumber = stnk.nextToken();
                        }

                        if (TextUtils.isEmpty(channelNumber)) {
                            return false;
                        }

                        PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                        playBundle.setLiveChMode(PlayBundle.eLiveChMode.MODE_ETC);
                        playBundle.putString("DATA_STRING_CHANNEL_NUMBER", channelNumber);
                        playBundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                        sendBundle(playBundle);
                    }
                    break;
                case 3:     // URL 에서 에피소드 ID 를 꺼내 시놉시스 이동
                    if (message.obj instanceof String) {
                        String callUrl = (String) message.obj;
                        LogUtil.info(TAG, "mWebViewHandler handleMessage url : " + callUrl);

                        // Reads tokens in pairs and keeps the second of each pair: "x/y/z/w" gives
                        // "w", while "x/y/z" gives "y" because the odd last token has no partner.
                        String episodeResolutionId = null;
                        StringTokenizer stnk = new StringTokenizer(callUrl, "/");
                        while (stnk.hasMoreTokens()) {
                            stnk.nextToken();
                            if(stnk.hasMoreTokens()) {
                                episodeResolutionId = stnk.nextToken();
                            }
                        }

                        if (TextUtils.isEmpty(episodeResolutionId)) {
                            return false;
                        }

                        SendIfNext301 epsdRsluEv = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                        epsdRsluEv.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                        epsdRsluEv.setEpsd_rslu_id(episodeResolutionId);
                        epsdRsluEv.setSeeingPath(SSMEnumData.eSeeingPathType.VOD_FROM_BROWSER_POPUP);
                        epsdRsluEv.setFromCommerce(true);
                        SendInterfaceManager.getInstance().moveWebAppMenu(epsdRsluEv);
                    }
                    break;
                case 6:
                    mAvailableDca = true;
                    break;
                case 7:
                    mAvailableDca = false;
                    break;
                case 5:     // 메인 플레이어 리사이즈
                    if (message.obj instanceof BtvSTBWebViewRequestCode.TCommerceScreenReizeItem) {
                        // The item is stored so onShowFragment can reapply it after the popup is
                        // hidden and shown.
                        mResizeItem = (BtvSTBWebViewRequestCode.TCommerceScreenReizeItem) message.obj;
                        resizeMainPlayer(mResizeItem.x, mResizeItem.y, mResizeItem.width, mResizeItem.height);
                    }
                    break;
                case 35:    // VOD 재생
                    if (message.obj instanceof PlayTCommItem) {
                        mPlayTCommItem = (PlayTCommItem) message.obj;

                        if (mPlayTCommItem == null) {
                            return false;
                        }

                        // A rating that needs confirmation opens popup 38, and onResultBundle
                        // plays only on confirm; otherwise playback starts at once.
                        if (AndroidUtil.checkRatingCodeForInfo2( SSMUtil.setRatingCode(mPlayTCommItem.rating), mPlayTCommItem.isAdult)) {
                            Popup.authLimitInfo(mMainActivity, 38);
                        } else {
                            processPlayVod();
                        }
                    }
                    break;
                case 36:    // 앱 실행
                    if (message.obj instanceof String) {
                        String callUrl = (String) message.obj;
                        processExcuteApp(callUrl);
                    }
                    break;
                case 33:    // Synopsis 요청
                    if (message.obj instanceof SynopsisTCommItem) {
                        mSynopsisTCommItem = (SynopsisTCommItem) message.obj;
                        SendIfNext301 epsdRsluEv = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                        epsdRsluEv.setSearch_type(SEARCH_TYPE.EPSD_RSLU.getValue());
                        epsdRsluEv.setEpsd_rslu_id(mSynopsisTCommItem.contentId);
                        epsdRsluEv.setSeeingPath(SSMEnumData.eSeeingPathType.VOD_FROM_BROWSER_POPUP);
                        epsdRsluEv.setFromCommerce(true);
                        SendInterfaceManager.getInstance().moveWebAppMenu(epsdRsluEv);
                    }
                    break;
                case 32:
                    if (message.obj instanceof String) {
                        String menuUUID = (String) message.obj;
                        SendIfNext301 menuUUIDEv = new SendIfNext301(SendIfNext301.MenuType.allMenu);
                        menuUUIDEv.setCall_url(menuUUID);
                        SendInterfaceManager.getInstance().moveWebAppMenu(menuUUIDEv);
                    }
                    break;
                case 39:
                    if (message.obj instanceof String) {
                        String callUrl = (String) message.obj;
                        SendIfNext301 callUrlEv = new SendIfNext301(SendIfNext301.MenuType.allMenu);
                        callUrlEv.setCall_url(callUrl);
                        SendInterfaceManager.getInstance().moveWebAppMenu(callUrlEv);
                    }
                    break;
                case 34:    // 외부 URL 을 브라우저 팝업으로 띄움
                    if (message.obj instanceof String) {
                        String callUrl = (String) message.obj;
                        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_BROWSER);
                        transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true);
                        transitionBundle.putString(DATA_STRING_CALL_URL, callUrl);
                        sendBundle(transitionBundle);
                    }
                    break;
                case 31:    // 웹뷰로 스크립트 전달
                    if (message.obj instanceof String) {
                        String script = (String) message.obj;
                        LogUtil.info(TAG, "mWebViewHandler script : " + script);
                        sendJavaScript(script);
                    }
                    break;

                case 43: {
                    LogUtil.info(TAG, "REQUESTCODE_CS_WEB");
                    if (message.obj instanceof CSInfoItem) {
                        // Stores the CS info and finishes; onRemoveFragment sees the show-CS flag
                        // and opens the CS popup.
                        mCsInfoItem = (CSInfoItem) message.obj;
                        STBGlobal.getInstance().initializeDSMCCSetting();
                        STBGlobal.getInstance().setShowStoa(true);
                        STBGlobal.getInstance().setIsDSMCCFirstFlag(true);
                        onFinish();
                        break;
                    }
                    break;
                }

                case 42: {
                    if (message.obj instanceof TCommMenuItem) {
                        TCommMenuItem commMenuItem = (TCommMenuItem) message.obj;
                        SendIfNext308 menuEv = new SendIfNext308(commMenuItem.callUrl, commMenuItem.scnMethodCode, false);
                        SendInterfaceManager.getInstance().sendMoveMenuDirect(menuEv);
                    }
                    break;
                }

                case 41: {

                    LogUtil.info(TAG, "mWebViewHandler REQUESTCODE_SET_SEG_CODE");

                    // Starts a PSS manager that replies to mServerHandler, sends request 24102
                    // with the NADS id (empty string when null), then destroys the manager right
                    // after sending.
                    SSMPSSManager mPSSManager = new SSMPSSManager(mServerHandler, "PSS_");
                    mPSSManager.start();
                    Handler sssHandler = mPSSManager.getManagerHandler();
                    if (null != sssHandler) {
                        SSMStoaInput inputData = new SSMStoaInput();
                        inputData.stoaSegID = STBAPIManager.getInstance().getNADSID();
                        if (null == inputData.stoaSegID) {
                            inputData.stoaSegID = "";
                        }
                        Message msg = sssHandler.obtainMessage();
                        msg.what = 24102;
                        msg.obj = inputData;
                        sssHandler.sendMessage(msg);
                    }
                    mPSSManager.destroy();
                    break;
                }

                case 40: {

                    LogUtil.info(TAG, "mWebviewHandler REQUESTCODE_CANCEL_N_PREV_CH");
                    // Closes the popup and then asks the main activity to return to the channel
                    // used before commerce.
                    STBGlobal.getInstance().initializeDSMCCSetting();
                    closeWebView();
                    requestPrevChannel();
                    break;
                }

                case 45:
                    if (message.obj instanceof Boolean) {
                        LogUtil.info(TAG, "REQUESTCODE_SHOW_TRIGGER_BUTTON");
                        boolean show = (Boolean) message.obj;

                        if (show) {
                            // Enabling the trigger button records the current URL so the popup can
                            // be reopened from it.
                            STBGlobal.getInstance().setCommerceRestartUrl(mCallUrl);
                        }
                        STBGlobal.getInstance().setShowTriggerButton(show);
                    }
                    break;

                case 44: {
                    if(message.obj instanceof Integer) {
                        LogUtil.info(TAG, "REQUESTCODE_TUNE_CHANNEL");
                        // The channel number arrives as an Integer and is sent as text, with no
                        // live-channel mode set, unlike message 4.
                        int channelNumber = (int) message.obj;

                        PlayBundle bundle = new PlayBundle(PlayBundle.ePlayType.LIVE);
                        bundle.putString("DATA_STRING_CHANNEL_NUMBER", channelNumber + "");
                        bundle.putObject("DATA_OBJECT_LIVE_ENTRY_PATH", SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE);
                        sendBundle(bundle);
                    }

                    break;
                }
            }

            return true;
        }
    });

    private void closeWebView() {
        // Asks the controller to clear every fragment of this popup's type, not only this
        // instance.
        CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
        commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW);
        this.sendBundle(commandBundle);
    }

    private void requestPrevChannel() {
        LogUtil.info(TAG, "requestPrevChannel | " + mMainActivity);
        try {
            // Falls back to getActivity when mMainActivity is not set yet, and posts the request
            // to the UI thread.
            final MainActivity activity = mMainActivity == null ? (MainActivity) getActivity() : mMainActivity;
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info(TAG, "requestPrevChannel | " + PlayBundle.ePlayType.LIVE_TCOMMERCE_BACK);
                        activity.processBundle(new PlayBundle(PlayBundle.ePlayType.LIVE_TCOMMERCE_BACK));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCsWebView() {

        LogUtil.info(TAG, "showCsWebView");

        if (mCsInfoItem == null) {
            return;
        }

        // Nothing opens while a settings screen exists; mCsInfoItem is kept in that case.
        if (UIControlManager.getInstance(mMainActivity).isExistFragment(TransitionBundle.eFragmentType.SETTING)) {
            LogUtil.info(TAG, "showCsWebView setting is exist");
            return;
        }
        TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_CS_STOA);
        transitionBundle.putString("CS_IP", mCsInfoItem.ip);
        transitionBundle.putInteger("CS_PORT", mCsInfoItem.port);
        transitionBundle.putString("CS_APP_ID", mCsInfoItem.appId);
        transitionBundle.putString("CS_SUB_APP_ID", mCsInfoItem.subAppId);
        transitionBundle.putString("CS_MEDIA_CODE", mCsInfoItem.mediaCode);
        transitionBundle.putString("CS_DEFAULT_IMAGE", mCsInfoItem.defaultImage);
        transitionBundle.putString("CS_DEFAULT_XML", mCsInfoItem.defaultXml);
        // The commerce URL and direct-launch extras are passed on with the CS data; mCsInfoItem is
        // cleared afterwards so a second call does nothing.
        transitionBundle.putString("CS_COMMERCE_CALL_URL", mCallUrl);
        transitionBundle.putBoolean(DATA_BOOLEAN_FROM_RESTART, mFromRestart);
        transitionBundle.putBoolean("DATA_BOOLEAN_DIRECT_LAUNCH_COMMERCE", mDirectLaunchCommerce);
        transitionBundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_MENU_ID", mDirectLaunchCommerceMenuId);
        transitionBundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_EPISODE_ID", mDirectLaunchCommerceEpisodeId);
        transitionBundle.putString("DATA_STRING_DIRECT_LAUNCH_COMMERCE_SEEING_PATH", mDirectLaunchCommerceSeeingPath);
        sendBundle(transitionBundle);
        mCsInfoItem = null;
    }

    private void processExcuteApp(String callUrl) {
        // The argument must be exactly "kind/id"; any other number of parts is ignored without
        // reporting status to the page.
        String [] arrCallUrl = callUrl.split("/");
        String idKey;
        String id;

        if (arrCallUrl.length == 2) {
            idKey = arrCallUrl[0];
            id = arrCallUrl[1];
        } else {
            return;
        }

        if ("packageId".equalsIgnoreCase(idKey)) {
            boolean isSuccess = false;

            try {
                final Intent packageIntent = mMainActivity.getPackageManager().getLaunchIntentForPackage(id);
                if (packageIntent != null) {
                    packageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mMainActivity.startActivity(packageIntent);
                    TvAppManager.getInstance(mMainActivity).saveEntity(idKey);
                    isSuccess = true;
                } else {
                    LogUtil.info(TAG, "expi_excuteApp packageIntent is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.info(TAG, "expi_excuteApp Exception : " + e.toString());
            } finally {
                // The finally block reports 0 to the page on a successful launch and 1 when no
                // launch intent exists or starting it throws.
                if (isSuccess) {
                    expi_ExcuteAppStatus(0);
                } else {
                    expi_ExcuteAppStatus(1);
                }
            }
        } else if ("vassId".equalsIgnoreCase(idKey)) {
            // The manager and observer are set up once; later vassId launches reuse them, and the
            // status arrives asynchronously through mTvAppExecuteObserver.
            if (mTvAppManager == null) {
                mTvAppManager = TvAppManager.getInstance(mMainActivity);
                mTvAppManager.addExcuteObserver(mTvAppExecuteObserver);
            }

            LogUtil.info(TAG, "expi_excuteApp vass id callId : " + id);
            AppLaunchItem appLaunchItem = new AppLaunchItem();
            appLaunchItem.setVassId(id);
            mTvAppManager.launchTvApp(appLaunchItem);
        }
    }

    private void processPlayVod() {
        if (mPlayTCommItem == null) {
            return;
        }

        // HTTP content plays as a commerce VOD URL; RTSP content uses contentUrl as an
        // episode-resolution id with PlayManager on the main looper. Other formats do nothing and
        // register no listener.
        if ("HTTP".equalsIgnoreCase(mPlayTCommItem.format)) {

            PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(mCommerceVodListener);

            PlayBundle playBundle = new PlayBundle(PlayBundle.ePlayType.VOD_TCOMMERCE);
            playBundle.putString("DATA_STRING_TCOMMERCE_VOD_URL", mPlayTCommItem.contentUrl);
            playBundle.putBoolean("DATA_BOOLEAN_TCOMMERCE_VOD_NEXT_PLAY", mPlayTCommItem.hasNextPlay);
            sendBundle(playBundle);
        } else if ("RTSP".equalsIgnoreCase(mPlayTCommItem.format)) {

            PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).setTCommerceListener(mCommerceVodListener);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PlayObject playObject = new PlayObject();
                    playObject.setPlayType(PlayType.DEFAULT);
                    playObject.setPlayOption(PlayOption.DEFAULT);
                    playObject.setSearchType(SEARCH_TYPE.EPSD_RSLU);
                    playObject.setEpisodeResolutionId(mPlayTCommItem.contentUrl);
                    playObject.setFromMenu(FromMenu.COMMERCE);
                    playObject.setSeeingPath(SSMEnumData.eSeeingPathType.ETC);

                    PlayManager playManager = new PlayManager(playObject, new PlayManager.PlayManagerListener() {
                        @Override
                        public void state(int callbackMessageCode, String message, PlayManager playManager, PlayObject playObject) {
                            LogUtil.debug(TAG, "PlayManagerListener state: " + callbackMessageCode);
                        }
                    });

                    playManager.play();
                }
            });
        }
    }

    private void resizeMainPlayer(int x, int y, int width, int height) {
        LogUtil.info(TAG, "resizeMainPlayer x : " + x + ", y : " + y + ", width : " + width + ", height : " + height);

        // Returns early once the fragment is detached or its view destroyed, since mWebView may
        // already be null.
        if (isDetached() || isDestroyView) {
            LogUtil.info(TAG, "resizeMainPlayer invalid status");
            return;
        }

        if (mWebView.getVisibility() != View.VISIBLE) {
            LogUtil.info(TAG, "resizeMainPlayer mWebView is not VISIBLE");

            // A hidden WebView is shown only when loading is complete, counting full progress
            // alone as enough when mIsIFrameCheck is set; showing it also resets the DSMCC
            // download state.
            if ((mIsProgressClear && mIsPageFinished) || (mIsProgressClear && mIsIFrameCheck)) {
                if (mIsIFrameCheck) {
                    mIsPageFinished = true;
                }

                mWebView.setVisibility(View.VISIBLE);

                mWebView.setFocusable(true);
                mWebView.setFocusableInTouchMode(true);
                mWebView.requestFocus();

                BaseFragment frg = UIControlManager.getInstance(mMainActivity).getCurrentFragment();

                if (mWebView.getVisibility() == View.VISIBLE && frg != null &&
                        frg.getFragmentType() == TransitionBundle.eFragmentType.POPUP_T_COMMERCE_WEBVIEW) {
                    mWebView.requestFocus();
                }

                STBGlobal.getInstance().initializeDSMCCSetting();
                STBGlobal.getInstance().setIsDSMCCFirstFlag(true);
                STBGlobal.getInstance().setIsDSMCCDownLoad(false);
                STBGlobal.getInstance().setDSMCCURL(null);
            }
        }

        // The player reports whether the resize took effect; that result decides later whether
        // hide and destroy restore full size.
        mIsResizeMainPlayer = PlayerManager.getInstance((MainActivity)getActivity()).resizeMainPlayer(x, y, width, height);
        LogUtil.info(TAG, "resizeMainPlayer() mIsResizeMainPlayer : " + mIsResizeMainPlayer);
    }

    private void resizeFullMainPlayer() {
        LogUtil.info(TAG, "resizeFullMainPlayer");

        PlayerManager.getInstance((MainActivity)getActivity()).setFullSizeMainPlayer();
    }

    public boolean isAvailableDca() {
        return mAvailableDca;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Reports only the page-finished flag, not the progress flag used with it elsewhere.
     */
    public boolean isPageLoadFinished() {
        LogUtil.info(TAG, "isPageLoadFinished mIsPageFinished : " + mIsPageFinished);
        return mIsPageFinished;
    }

    public int getChannelNumber() {
        return mChannelNumber;
    }

    /**
     * onDestroyView 이후 resizeMainPlayer 가 동작하지 않도록 하기 위한 플래그.
     */
    private boolean isDestroyView = false;

    /**
     * Records an activity resume only after onStop has set mResetButtonState, so onRemoveFragment
     * can tell the user came back to this popup.
     */
    private UIControlManager.ActivityResumeListener mActivityResumeListener = new UIControlManager.ActivityResumeListener() {
        @Override
        public void onResume(boolean result, boolean isSkip) {
            if (mResetButtonState) {
                mActivityResume = true;
            }
        }
    };
}
