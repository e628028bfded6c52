/*
 * Shows the emergency web page in a full-screen WebView and connects it to the set-top box.
 * onActivityCreated builds the WebView, loads the emergency home address with STB headers and
 * registers remote-key observers; onDestroyView tears all of that down. Commands arrive as bundles
 * through processCommandBundle, and menu commands received before the STB info message are held in
 * baseBundle and replayed once that info has been sent. Data reaches the page only as JavaScript
 * run on the main thread: either a call to the page's registered callback function, or a synthetic
 * onkeydown event built from KeyMap. WebClient decides which hardware keys the page may see, and
 * closes the screen on SSL errors or main-frame load errors.
 */
package com.evtavik.google.tv.fullFragment.G2;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.SingletonFragment;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.KeyEventObservable;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.interfaces.CommandCode;
import com.evtavik.google.tv.interfaces.extension.ExtensionChannel;
import com.evtavik.google.tv.interfaces.extension.ExtensionIme;
import com.evtavik.google.tv.interfaces.extension.ExtensionNetwork;
import com.evtavik.google.tv.interfaces.extension.ExtensionProgram;
import com.evtavik.google.tv.interfaces.extension.ExtensionSystem;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.interfaces.send.SendIfNext317;
import com.evtavik.google.tv.interfaces.send.SendIfNext404;
import com.evtavik.google.tv.interfaces.tvext.api.UtilsIMEReceiver;
import com.evtavik.google.tv.player.LivePlayer;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.server.data.SSMDataManager;
import com.evtavik.google.tv.server.data.SSMSharedPrefData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as a KeyEventObserver so that remote keys routed by KeyEventObservable reach onKeyEvent.
 * Observation starts in onActivityCreated, onShowFragment and onRecall, and stops in
 * onHideFragment and onDestroyView.
 */
public class EmergencyFragment extends SingletonFragment implements KeyEventObservable.KeyEventObserver {

    private static final String TAG = "EmergencyFragment";
    private RelativeLayout mContainer;
    /**
     * Translates Android key codes into the key codes the page's onkeydown handler receives, and
     * several source keys share one target: for example, KEYCODE_MEDIA_REWIND (89) and
     * KEYCODE_PROG_RED (183) both become 924. SparseIntArray.get returns 0 for an absent key, so 0
     * is the "not mapped" marker that isMappingKeyCode relies on.
     */
    public static final SparseIntArray KeyMap;
    static {
        KeyMap = new SparseIntArray();
        // Filled once at class load, before any instance exists, so every instance shares the same
        // table; within this class it is written only here.
        mappingKeyCode();
    }

    private WebView webView;
    private WebClient webClient;
    private ChromeClient chromeClient;
    private G2JavascriptInterface mJavaScriptInterface;
    private ExtensionSystem extensionSystem;
    private ExtensionNetwork extensionNetwork;
    private ExtensionChannel extensionChannel;
    private ExtensionProgram extensionProgram;
    private ExtensionIme extensionIme;
    /**
     * Set by WebClient.onPageFinished and cleared in destroyWebView.
     */
    private boolean loadingFinishFlag = false;
    /**
     * Becomes true only after an STB info JSON has been pushed to the page. Until then, menu and
     * purchase commands are parked in baseBundle instead of being sent. Reset to false in
     * destroyWebView.
     */
    public boolean sendStbInfo = false;
    /**
     * Holds the boolean returned by the main activity's makingKeyDownEvent or makingKeyUpEvent in
     * onUnhandledKeyEvent. When it is true, shouldOverrideKeyEvent swallows the next key that
     * reaches its last default branch and clears the flag.
     */
    private boolean bassKeyCode = false;
    /**
     * Built lazily by getWebHeaders on first use, then kept for the life of this instance;
     * destroyWebView does not reset it.
     */
    private Map<String, String> mExtraHeaders = null;
    /**
     * Holds at most one parked command; a newer command received before STB info overwrites the
     * older one.
     */
    private BaseBundle baseBundle = null;

    /**
     * True after sendWebShowNotify has run. Cleared on hide, so the next menu command processed
     * while STB info is ready sends the show notification again.
     */
    boolean isSendShowNoti = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.info(TAG, "onActivityCreated");

        // The container must be found before initializeWebView, which removes old WebViews from it
        // and adds the new one.
        mContainer = (RelativeLayout) findViewById(R.id.container);
        initializeWebView();

        // loadUrl returns false when the configured emergency address is empty or the WebView was
        // not created. The fragment then closes without processing its opening bundle or
        // registering key observers.
        if (!loadUrl(STBGlobal.getInstance().getWebClientHomeAddressEmergency())) {
            LogUtil.info(TAG, "onViewCreated load url failure");
            onFinish();
            return;
        }
        // The transition bundle that opened the fragment may carry a command. A menu command is
        // parked here because STB info cannot have been sent yet on a fresh WebView.
        processCommandBundle(getTransitionBundle());
        registerKeyObserver();
    }

    @Override
    public void onDestroyView() {
        // Stops key routing before the WebView is destroyed, so no key event is turned into script
        // for a view being torn down.
        KeyEventObservable.getInstance().removeObserver(this);
        destroyWebView();
        super.onDestroyView();
    }

    @Override
    public void onShowFragment() {
        super.onShowFragment();
        LogUtil.info(TAG, "onShowFragment");
        // Re-registers because onHideFragment removed this observer.
        registerKeyObserver();
        sendWebShowNotify();
        requestFocus();
    }

    @Override
    public void onHideFragment() {
        super.onHideFragment();
        isSendShowNoti = false;
        // Leaving IME mode stops shouldOverrideKeyEvent from turning confirm, delete and similar
        // keys into SendIfNext317 messages.
        STBGlobal.getInstance().setImeMode(false);
        KeyEventObservable.getInstance().removeObserver(this);
    }

    @Override
    public void onRecall(TransitionBundle bundle) {
        super.onRecall(bundle);
        LogUtil.info(TAG, "onRecall");
        registerKeyObserver();
        sendWebShowNotify();
        processCommandBundle(bundle);
        requestFocus();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        LogUtil.info(TAG, "onReceiveBundle");
        // Bundles that arrive before the WebView exists or after it is destroyed are dropped, not
        // parked.
        if(webView == null || bundle == null) {
            return;
        }
        processCommandBundle(bundle);
    }

    @Override
    protected void onResultBundle(ResultBundle result) {
        super.onResultBundle(result);
    }

    @Override
    public void onKeyEvent(KeyEventBundle keyBundle) {
        LogUtil.info(TAG, "onKeyEvent");
        // A bundle already handled by another observer is skipped. Each branch below that forwards
        // a key marks the bundle processed, so later observers skip it too.
        if(keyBundle == null || keyBundle.isAlreadyProcess()) {
            LogUtil.info(TAG, "onKeyEvent keyBundle is null or alreadyProcess");
            return;
        }
        KeyEventBundle.eKeyEventType keyEventType = keyBundle.getKeyEventType();
        KeyEventObservable.eKeyEventAction keyEventAction = keyBundle.getKeyAction();
        LogUtil.info(TAG, "onKeyEvent keyEventType : " + keyEventType.name() + ", keyEventAction : " + keyEventAction);
        // getBackKeyCode supplies the source code, and KeyMap turns it into 902 for the page.
        if(keyEventType == KeyEventBundle.eKeyEventType.BACK) {
            int keycode = keyEventType.getBackKeyCode();
            if(isMappingKeyCode(keycode)) {
                sendKeyCode(keycode);
            }
            keyBundle.setAlreadyProcess(true);
        } else if(keyEventType == KeyEventBundle.eKeyEventType.ZZIM) {
            // ZZIM is sent as source key 174, which KeyMap turns into 906.
            if(isMappingKeyCode(174)) {
                sendKeyCode(174);
            }
            keyBundle.setAlreadyProcess(true);
        } else if(keyEventType == KeyEventBundle.eKeyEventType.RED || keyEventType == KeyEventBundle.eKeyEventType.PREV_REWIND) {
            // RED and PREV_REWIND are consumed only when the global red-key flag is false;
            // otherwise the bundle is left unprocessed for other observers. Both send
            // KEYCODE_PROG_RED (183), which reaches the page as 924.
            if(!STBGlobal.getInstance().getIsAvailableRedKey()) {
                if(isMappingKeyCode(KeyEvent.KEYCODE_PROG_RED)) {
                    sendKeyCode(KeyEvent.KEYCODE_PROG_RED);
                }
                keyBundle.setAlreadyProcess(true);
            }
        } else if(keyEventType == KeyEventBundle.eKeyEventType.GREEN || keyEventType == KeyEventBundle.eKeyEventType.STOP) {
            // Same rule as red, using the green-key flag: GREEN and STOP send KEYCODE_PROG_GREEN
            // (184), which becomes 922.
            if(!STBGlobal.getInstance().getIsAvailableGreenKey()) {
                if(isMappingKeyCode(KeyEvent.KEYCODE_PROG_GREEN)) {
                    sendKeyCode(KeyEvent.KEYCODE_PROG_GREEN);
                }
                keyBundle.setAlreadyProcess(true);
            }
        } else if(keyEventType == KeyEventBundle.eKeyEventType.YELLOW || keyEventType == KeyEventBundle.eKeyEventType.PLAY_PAUSE) {
            // YELLOW and PLAY_PAUSE are always consumed; KEYCODE_PROG_YELLOW (185) becomes 920.
            if(isMappingKeyCode(KeyEvent.KEYCODE_PROG_YELLOW)) {
                sendKeyCode(KeyEvent.KEYCODE_PROG_YELLOW);
            }
            keyBundle.setAlreadyProcess(true);
        } else if(keyEventType == KeyEventBundle.eKeyEventType.BLUE || keyEventType == KeyEventBundle.eKeyEventType.NEXT_FORWARD) {
            // BLUE and NEXT_FORWARD are always consumed; KEYCODE_PROG_BLUE (186) becomes 923.
            if(isMappingKeyCode(KeyEvent.KEYCODE_PROG_BLUE)) {
                sendKeyCode(KeyEvent.KEYCODE_PROG_BLUE);
            }
            keyBundle.setAlreadyProcess(true);

        } else if(keyEventType == KeyEventBundle.eKeyEventType.OPTION) {
            // OPTION sends source code 10393, which KeyMap turns into 925.
            if(isMappingKeyCode(10393)) {
                sendKeyCode(10393);
            }
            keyBundle.setAlreadyProcess(true);
            
        } else if(keyEventType == KeyEventBundle.eKeyEventType.NEXT_JUMP) {
            // NEXT_JUMP reaches the page as 926 through KEYCODE_MEDIA_NEXT.
            if(isMappingKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT)) {
                sendKeyCode(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
            keyBundle.setAlreadyProcess(true);
            
        } else if(keyEventType == KeyEventBundle.eKeyEventType.PREV_JUMP) {
            // PREV_JUMP reaches the page as 927 through KEYCODE_MEDIA_PREVIOUS. Key types not
            // listed in this chain are left unprocessed.
            if(isMappingKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS)) {
                sendKeyCode(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
            keyBundle.setAlreadyProcess(true);
        }
    }

    /**
     * Creates the WebView and its JavaScript bridges. It is synchronized, and the null check makes
     * a second call keep the existing view. Each bridge object is created only when its field is
     * null, so after destroyWebView nulls them a fresh set is built.
     */
    private synchronized void initializeWebView() {
        LogUtil.info(TAG, "initializeWebView");
        if(webView != null) {
            LogUtil.info(TAG, "initializeWebView already created");
            return;
        }

        // Removes any WebView already sitting in the container before a new one is added.
        for(int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            if(view instanceof WebView) {
                mContainer.removeView(view);
                LogUtil.info(TAG, "initializeWebView remove view");
            }
        }

        // Created with the STBGlobal context rather than the fragment's activity.
        webView = new WebView(STBGlobal.getInstance());
        // Starts from an empty cache; combined with LOAD_NO_CACHE below, page loads bypass cached
        // copies.
        webView.clearCache(true);

        // layout param & focus
        RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        requestFocus();

        // web view 초기 세팅
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // An initial scale of 100 means 100 percent, with no zoom applied.
        webView.setInitialScale(100);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        //UserAgent String 설정
        String userAgent = webSettings.getUserAgentString();
        // Appends the marker to the platform's default user agent instead of replacing it.
        webSettings.setUserAgentString(userAgent + " BLT-IN");

        webSettings.setSupportMultipleWindows(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        // Uses hardware layers on API 19 and later and software layers below that. Remote content
        // debugging is enabled only when the app's FLAG_DEBUGGABLE bit is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            WebView.setWebContentsDebuggingEnabled((STBGlobal.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The view is added before the clients and bridges are attached. No page loads until
        // loadUrl runs later, so the bridges are registered before any page script runs.
        mContainer.addView(webView);

        LogUtil.info(TAG, "initializeWebView isHardwareAccelerated: " + webView.isHardwareAccelerated());
        if(webClient == null) {
            webClient = new WebClient();
        }
        if(chromeClient == null) {
            chromeClient = new ChromeClient();
        }
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(chromeClient);

        if(mJavaScriptInterface == null) {
            mJavaScriptInterface = new G2JavascriptInterface(STBGlobal.getInstance().getMainActivity(), webViewHandler, webView.getWindowToken());
        }
        if(extensionSystem == null) {
            extensionSystem = new ExtensionSystem(STBGlobal.getInstance().getMainActivity(), extensionHandler);
        }
        if(extensionNetwork == null) {
            extensionNetwork = new ExtensionNetwork(STBGlobal.getInstance().getMainActivity(), extensionHandler);
        }
        if(extensionChannel == null) {
            extensionChannel = new ExtensionChannel(STBGlobal.getInstance().getMainActivity(), extensionHandler);
        }
        if(extensionProgram == null) {
            extensionProgram = new ExtensionProgram(STBGlobal.getInstance().getMainActivity(), extensionHandler);
        }
        if (extensionIme == null) {
            extensionIme = new ExtensionIme(STBGlobal.getInstance().getMainActivity(), extensionHandler);
        }

        // Page scripts reach each bridge object as a global under the given name, for example
        // window.extensionSystem.
        webView.addJavascriptInterface(mJavaScriptInterface, "android");
        webView.addJavascriptInterface(extensionSystem, "extensionSystem");
        webView.addJavascriptInterface(extensionNetwork, "extensionNetwork");
        webView.addJavascriptInterface(extensionChannel, "extensionChannel");
        webView.addJavascriptInterface(extensionProgram, "extensionProgram");
        webView.addJavascriptInterface(extensionIme, "extensionIme");

        // 가상 IME 설정
        UtilsIMEReceiver.registerIMEReceiver(STBGlobal.getInstance().getMainActivity());

        LogUtil.info(TAG, "initializeWebView create success");
    }

    /**
     * Reverses initializeWebView. Clearing the global callback makes any later sendJsonData call
     * log and skip instead of building script.
     */
    private void destroyWebView() {
        LogUtil.info(TAG, "destroyWebView");

        UtilsIMEReceiver.unregisterIMEReceiver(STBGlobal.getInstance().getMainActivity());

        loadingFinishFlag = false;
        sendStbInfo = false;
        STBGlobal.getInstance().setCallBackFunc(null);

        if(webView != null) {
            // WebStorage.getInstance is process-wide, so this deletes stored web data for all
            // origins, not only this page's.
            WebStorage.getInstance().deleteAllData();
            // Loads a blank page so the current page stops before the bridges and the view are
            // torn down.
            webView.loadUrl("about:blank");

            webView.removeJavascriptInterface("android");
            webView.removeJavascriptInterface("android_system");
            webView.removeJavascriptInterface("android_network");
            webView.removeJavascriptInterface("android_program");

            // Each bridge object gets its destroy call and is set to null, so the next
            // initializeWebView creates new ones.
            if(mJavaScriptInterface != null) {
                mJavaScriptInterface.onDestroy();
                mJavaScriptInterface = null;
            }
            if(extensionSystem != null) {
                extensionSystem.destroy();
                extensionSystem = null;
            }
            if(extensionNetwork != null) {
                extensionNetwork.destroy();
                extensionNetwork = null;
            }
            if(extensionChannel != null) {
                extensionChannel.destroy();
                extensionChannel = null;
            }
            if(extensionProgram != null) {
                extensionProgram.destroy();
                extensionProgram = null;
            }
            if (extensionIme != null) {
                extensionIme.destroy();
                extensionIme = null;
            }

            webView.clearHistory();
            webView.destroyDrawingCache();
            webView.removeAllViews();
            webView.freeMemory();
            webView.removeAllViewsInLayout();
            // A failure when detaching the client is printed and teardown continues.
            try {
                webView.setWebViewClient(null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            webView.setWebChromeClient(null);
            webView.clearCache(true);
            // The WebView is destroyed before it is removed from the container. The container is
            // then emptied completely, including any other children.
            webView.destroy();

            mContainer.removeView(webView);
            mContainer.destroyDrawingCache();
            mContainer.removeAllViews();
            mContainer.removeAllViewsInLayout();
            // With the field null, sendJavascript, sendKeyCode, requestFocus and onReceiveBundle
            // all become no-ops.
            webView = null;
        }
    }

    /**
     * The callback name lives in STBGlobal and is cleared in destroyWebView; a null or empty value
     * blocks sendJsonData.
     */
    private String getCallBackFunction() {
        return STBGlobal.getInstance().getCallBackFunc();
    }

    /**
     * Consumes every message without acting on it.
     */
    private final Handler extensionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    /**
     * Reports a message as unhandled when the fragment is detached or has no activity, and as
     * handled otherwise; it does nothing further.
     */
    private final Handler webViewHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.info(TAG, "webViewHandler called msg : " + msg.what);
            if(!isAdded() || getActivity() == null) {
                LogUtil.error(TAG, "webViewHandler Activity is null");
                return false;
            }
            return true;
        }
    });
    
    /**
     * Dispatches on the integer stored under "BUNDLE_PROCESS_COMMAND". A missing key yields -1,
     * which matches no branch, so nothing is sent.
     */
    private boolean processCommandBundle(BaseBundle bundle) {
        LogUtil.info(TAG, "processCommandBundle");
        boolean ignoreNotify = false;
        if(bundle == null) {
            LogUtil.info(TAG, "processCommandBundle bundle is null");
            return false;
        }
        int commandCode = bundle.getInteger("BUNDLE_PROCESS_COMMAND", -1);
        // The attached object goes to the page's callback unchanged; a non-JSONObject payload is
        // ignored.
        if(commandCode == CommandCode.COMMAND_CODE_SEND_JAVASCRIPT) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_SEND_JAVASCRIPT");
            Object object = bundle.getObject("BUNDLE_PROCESS_OBJECT");
            if (object instanceof JSONObject) {
                sendJsonData((JSONObject) object);
            }
        } else if(commandCode == CommandCode.COMMAND_CODE_MOVE_WEB_APP_MENU || commandCode == CommandCode.COMMAND_CODE_MENU_HOT_KEY_NAVIGATION_WEB
                || commandCode == CommandCode.COMMAND_CODE_DIRECT_MENU || commandCode == CommandCode.COMMAND_CODE_SET_CHANNEL_JOIN_STATE
                || commandCode == CommandCode.COMMAND_CODE_PURCHASE || commandCode == CommandCode.COMMAND_CODE_REQUEST_PURCHASE
                || commandCode == CommandCode.COMMAND_CODE_EMERGENCY_ERROR_PAGE) {
            // Seven menu, purchase, channel-join and error-page commands share this path. If STB
            // info has not been sent yet, the bundle is parked in baseBundle for replay.
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_MOVE_WEB_APP_MENU mSendStbInfo : " + sendStbInfo);
            requestFocus();
            if(sendStbInfo) {
                // The object only has to be a JSONObject; its contents are not read, because the
                // page payload is built from SendIfNext301.
                Object object = bundle.getObject("BUNDLE_PROCESS_OBJECT");
                if (object instanceof JSONObject) {
                    // When hidden, first sends an EMERGENCY transition bundle so the fragment is
                    // brought forward before the page is driven.
                    if(isFragmentHidden()) {
                        LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_MOVE_WEB_APP_MENU fragment is hidden");
                        sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.EMERGENCY));
                    }
                    // The show notification goes out only if none has been sent since the last
                    // hide.
                    if(!isSendShowNoti) {
                        sendWebShowNotify();
                    }
                    // Only COMMAND_CODE_EMERGENCY_ERROR_PAGE selects emergencyError. Every other
                    // command in this group, for example COMMAND_CODE_PURCHASE, sends
                    // emergencyHome.
                    if(commandCode == CommandCode.COMMAND_CODE_MOVE_WEB_APP_MENU) {
                        SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.emergencyHome);
                        sendIfNext301.settingDATA();
                        sendJsonData(sendIfNext301.getSendJsonData());
                    } else if(commandCode == CommandCode.COMMAND_CODE_EMERGENCY_ERROR_PAGE) {
                        SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.emergencyError);
                        sendIfNext301.settingDATA();
                        sendJsonData(sendIfNext301.getSendJsonData());
                    } else {
                        SendIfNext301 sendIfNext301 = new SendIfNext301(SendIfNext301.MenuType.emergencyHome);
                        sendIfNext301.settingDATA();
                        sendJsonData(sendIfNext301.getSendJsonData());
                    }
                }
            } else {
                // STB 정보 전송 전이면 보관 후 COMMAND_CODE_STB_INFO 수신 시 처리
                baseBundle = bundle;
            }
        }
        else if(commandCode == CommandCode.COMMAND_CODE_STB_INFO) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_STB_INFO");
            // The flag is set only after a JSONObject payload has been pushed. A non-JSON STB info
            // bundle leaves sendStbInfo false, and parked commands stay parked.
            Object object = bundle.getObject("BUNDLE_PROCESS_OBJECT");
            if (object instanceof JSONObject) {
                sendJsonData((JSONObject) object);
                sendStbInfo = true;
                if(baseBundle != null) {
                    LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_STB_INFO mBaseBundle is not null");
                    // Because sendStbInfo is already true, the recursive call takes the send path
                    // for the parked bundle instead of parking it again. The field is then
                    // cleared.
                    processCommandBundle(baseBundle);
                    baseBundle = null;
                } else {
                    LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_STB_INFO mBaseBundle is null");
                }
                // When visible, the page is told it is shown right after receiving STB info; a
                // hidden fragment gets the notification later via onShowFragment or onRecall.
                if(isFragmentHidden()) {
                    LogUtil.info(TAG, "processCommandBundle fragment is hidden");

                } else {
                    LogUtil.info(TAG, "processCommandBundle fragment is not hidden send show notify");
                    sendWebShowNotify();
                }
            }
        }
        else if(commandCode == CommandCode.COMMAND_CODE_WEB_HIDE_NOTIFY) {
            LogUtil.info(TAG, "processCommandBundle COMMAND_CODE_WEB_HIDE_NOTIFY");
            // 라이브 채널이면 라이브 플레이어의 백키 처리, 아니면 종료
            AVDvbService channelInfo = STBGlobal.getInstance().getCurrentChannelInfo();
            // Only when the current channel's type equals LivePlayer.VOD_CHANNEL does the back key
            // go to the player. Missing channel info or any other type closes the fragment.
            if (channelInfo != null && channelInfo.getChannelType() == LivePlayer.VOD_CHANNEL) {
                PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity()).processLivePlayerBackKey();
            } else {
                onFinish();
            }
        }
        LogUtil.info(TAG, "processCommandBundle ignoreNotify : " + ignoreNotify);
        return ignoreNotify;
    }

    /**
     * Runs once from the static initializer, so the LogUtil call happens at class load.
     */
    private static void mappingKeyCode() {
        LogUtil.info(TAG, "mappingKeyCode");
        KeyMap.put(KeyEventBundle.eKeyEventType.BACK.getBackKeyCode(), 902);
        KeyMap.put(KeyEvent.KEYCODE_HOME, 905);
        KeyMap.put(54, 906);
        // Source codes 54 and 174 both map to 906; onKeyEvent uses 174 for ZZIM.
        KeyMap.put(174, 906);
        KeyMap.put(89 /*KeyEvent.KEYCODE_MEDIA_REWIND*/, 924);
        KeyMap.put(183 /*KeyEvent.KEYCODE_PROG_RED*/, 924);
        KeyMap.put(86 /*KeyEvent.KEYCODE_MEDIA_STOP*/, 922);
        KeyMap.put(184/*KeyEvent.KEYCODE_PROG_GREEN*/, 922);
        KeyMap.put(85 /*KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE*/, 920);
        KeyMap.put(185/*KeyEvent.KEYCODE_PROG_YELLOW*/, 920);
        KeyMap.put(90 /*KeyEvent.KEYCODE_MEDIA_FAST_FORWARD*/, 923);
        KeyMap.put(186 /*KeyEvent.KEYCODE_PROG_BLUE*/, 923);
        KeyMap.put(10393, 925);
        KeyMap.put(53, 926);
        KeyMap.put(KeyEvent.KEYCODE_MEDIA_NEXT, 926);
        KeyMap.put(48, 927);
        KeyMap.put(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 927);
        // Pound maps to itself, so sendKeyCodePound(KeyEvent.KEYCODE_POUND) sends keyCode 18.
        // Source code 194 is also sent as 18.
        KeyMap.put(KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_POUND);
        KeyMap.put(194, KeyEvent.KEYCODE_POUND);
    }

    /**
     * BACK is observed on KEY_DOWN, ZZIM on KEY_UP, and every other type on KEY_SINGLE_DOWN. The
     * set must match the branches in onKeyEvent, because a registered type with no branch is never
     * consumed.
     */
    private void registerKeyObserver() {
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, KeyEventBundle.eKeyEventType.BACK, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_UP, KeyEventBundle.eKeyEventType.ZZIM, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_REWIND, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.STOP, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PLAY_PAUSE, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.NEXT_FORWARD, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.RED, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.GREEN, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.YELLOW, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.BLUE, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.NEXT_JUMP, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.PREV_JUMP, this);
        KeyEventObservable.getInstance()
                .addObserver(KeyEventObservable.eKeyEventAction.KEY_SINGLE_DOWN, KeyEventBundle.eKeyEventType.OPTION, this);
    }

    /**
     * Returns false without loading when the URL is empty or the WebView is missing.
     * onActivityCreated treats false as fatal.
     */
    private boolean loadUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            LogUtil.debug(TAG, "loadUrl url is empty");
            return false;
        }
        if(webView == null) {
            LogUtil.debug(TAG, "loadUrl webView is null");
            return false;
        }
        // Extra headers are sent only on this explicit load; navigations redirected by
        // shouldOverrideUrlLoading go out without them.
        webView.loadUrl(url, getWebHeaders());
        return true;
    }

    /**
     * Reads the STB id and the post code once, at first call. Later changes to either are not seen
     * by this instance.
     */
    private Map<String, String> getWebHeaders() {
        LogUtil.info(TAG, "getWebHeaders");
        if(mExtraHeaders == null) {
            mExtraHeaders = new HashMap<>();
            SSMDataManager dataManager = SSMDataManager.getInstance();
            mExtraHeaders.put("Client_ID", dataManager.getSTBId(false));
            mExtraHeaders.put("PROPERTY_POST_CODE", dataManager.getPSSInstance().getValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_POST_CODE));
        }
        return mExtraHeaders;
    }

    /**
     * KeyMap.get returns 0 for unmapped codes. For example, 183 gives 924 and returns true, while
     * an unlisted code gives 0 and returns false.
     */
    private boolean isMappingKeyCode(int keyCode) {
        int mappedKeyCode = KeyMap.get(keyCode);
        LogUtil.info(TAG, "isMappingKeyCode mappedKeyCode : " + mappedKeyCode);
        return mappedKeyCode != 0;
    }

    /**
     * Builds an onkeydown call with the mapped code. For example, 183 becomes
     * "event={keyCode:924};event.preventDefault=function(){};
     * try{document.onkeydown(event);}catch(e) {}". The stub preventDefault lets handlers call it,
     * and the try/catch absorbs script errors, including a missing onkeydown handler.
     */
    public void sendKeyCode(int keyCode) {
        LogUtil.info(TAG, "sendKeyCode keyCode : " + keyCode);
        if(webView != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("event={");
            sb.append("keyCode:");
            sb.append(KeyMap.get(keyCode));
            sb.append("};");
            sb.append("event.preventDefault=function(){}");
            sb.append("; try{document.onkeydown(event);}catch(e) {}");
            sendJavascript(sb.toString());
        }
    }

    /**
     * Like sendKeyCode, but adds key '#' and type 'keydown' to the event. For example,
     * KEYCODE_POUND produces keyCode:18.
     */
    public void sendKeyCodePound(int keyCode) {
        LogUtil.info(TAG, "sendKeyCode keyCode : " + keyCode);
        if(webView != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("event={");
            sb.append("keyCode:");
            sb.append(KeyMap.get(keyCode));
            sb.append(", ");
            sb.append("key: '#', ");
            sb.append("type: 'keydown'");
            sb.append("};");
            sb.append("event.preventDefault=function(){}");
            sb.append("; try{document.onkeydown(event);}catch(e) {}");
            sendJavascript(sb.toString());
        }
    }

    /**
     * Wraps the JSON in a call to the page callback. For example, the callback "cb" with {"a":1}
     * becomes "cb({"a":1});". The message is dropped, not queued, when the WebView or the callback
     * is missing.
     */
    private void sendJsonData(JSONObject obj) {
        String callbackFunction = getCallBackFunction();
        if(webView != null && !TextUtils.isEmpty(callbackFunction)) {
            StringBuffer sb = new StringBuffer();
            sb.append(callbackFunction);
            sb.append("(");
            sb.append(obj.toString());
            sb.append(");");
            sendJavascript(sb.toString());
        } else {
            LogUtil.info(TAG, "sendJsonData callBackFunction is null");
        }
    }

    /**
     * Posting to the main looper lets any thread call this. webView is checked again when the
     * runnable runs, because destroyWebView may have cleared it after the post.
     */
    public void sendJavascript(String javascript) {
        LogUtil.info(TAG, "sendJavascript javascript: " + javascript);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(webView == null) {
                    LogUtil.info(TAG, "sendJavascript webView is null");
                    return;
                }
                webView.loadUrl("javascript:" + javascript, null);
                LogUtil.info(TAG, "sendJavascript send");
            }
        });
    }

    /**
     * Sends the SendIfNext404 payload. The flag is set even if sendJsonData dropped the message
     * for lack of a callback.
     */
    public void sendWebShowNotify() {
        LogUtil.info(TAG, "sendWebShowNotify");
        SendIfNext404 sendIfNext404 = new SendIfNext404();
        sendIfNext404.settingDATA();
        sendJsonData(sendIfNext404.getSendJsonData());
        isSendShowNoti = true;
    }

    /**
     * Used in IME mode to pass the raw key code and key action to the page as a SendIfNext317
     * message.
     */
    public void sendSendKeyEvent(int keyCode, int keyAction) {
        LogUtil.info(TAG, "sendSendKeyEvent");
        SendIfNext317 sendIfNext317 = new SendIfNext317(keyCode, keyAction);
        sendIfNext317.settingDATA();
        sendJsonData(sendIfNext317.getSendJsonData());
    }

    public static boolean getSearchMode() {
        return ExtensionIme.Companion.getSearchMode();
    }

    public void requestFocus() {
        if(webView != null) {
            webView.requestFocus();
        }
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_web_content_browser;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    /**
     * Keeps all navigation inside this WebView, filters hardware keys before the page sees them,
     * and closes the screen on load failures.
     */
    private class WebClient extends  WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            LogUtil.info(TAG, "shouldOverrideUrlLoading() called");
            // Every navigation is reloaded in this same WebView without extra headers; returning
            // true cancels the original request.
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            int keyCode = event.getKeyCode();
            int deviceId = event.getScanCode();
            int action = event.getAction();

            LogUtil.info(TAG, "shouldOverrideKeyEvent keyCode : " + keyCode + ", scanCode : " + deviceId + ", keyAction : "+action);
            LogUtil.info(TAG, "shouldOverrideKeyEvent getIsAvailableDCA: " + STBGlobal.getInstance().getIsAvailableDCA()
                + ", getIsAvailableRedKey: " + STBGlobal.getInstance().getIsAvailableRedKey());
            if(event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B ||
                    event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBL || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_THUMBR) {
                return true;

            } else if(STBGlobal.getInstance().getImeMode() && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_POUND
                    || keyCode == KeyEvent.KEYCODE_BUTTON_7 || keyCode == KeyEvent.KEYCODE_STAR || keyCode == KeyEvent.KEYCODE_DEL)) {
                // In IME mode, confirm, enter, pound, BUTTON_7, star and delete go to the page as
                // SendIfNext317 messages instead of as raw keys.
                sendSendKeyEvent(keyCode, action);
                return true;

            } else if(keyCode == KeyEvent.KEYCODE_T || keyCode == KeyEvent.KEYCODE_Y || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == 10393) {
                // T, Y, VOLUME_MUTE and source code 10393 are always withheld from the page.
                return true;

            } else if(keyCode == KeyEvent.KEYCODE_PROG_RED || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
                    keyCode == KeyEvent.KEYCODE_PROG_GREEN || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_PROG_YELLOW ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_PROG_BLUE ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MUTE) {
                // Color and media keys are withheld from the WebView's own handling; the page
                // receives these as mapped codes through onKeyEvent and sendKeyCode.
                return true;

            } else {
                if(STBGlobal.getInstance().getIsAvailableDCA()) {
                    KeyEventBundle.eKeyEventType dcaKeyEventType = KeyEventBundle.getKeyEventType(keyCode);
                    // While DCA is available, any key whose event type has an ordinal below 10 is
                    // withheld.
                    if(dcaKeyEventType.ordinal() < 10) {
                        LogUtil.info(TAG, "shouldOverrideKeyEvent type : " + dcaKeyEventType);
                        return true;
                    }
                }
                // Types listed here are withheld. Anything else is looked up again with
                // getKeyEventType, where only NUGU_MIC is withheld.
                KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getMode2KeyEventType(keyCode);
                switch ( keyEventType ) {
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
                        LogUtil.info(TAG, "shouldOverrideKeyEvent keyType: " + keyEventType.toString() );
                        return true;
                    default:
                        keyEventType = KeyEventBundle.getKeyEventType(keyCode);
                        switch ( keyEventType ) {
                            case NUGU_MIC:
                                return true;
                            default:
                                LogUtil.info(TAG, "shouldOverrideKeyEvent mBassKeyCode : "+bassKeyCode);
                                // One-shot swallow: a true result from the previous
                                // onUnhandledKeyEvent blocks this key once, then resets.
                                if(bassKeyCode) {
                                    bassKeyCode = false;
                                    return true;
                                }
                                return super.shouldOverrideKeyEvent(view, event);
                        }
                }
            }
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            int keyCode = event.getKeyCode();
            int deviceId = event.getScanCode();
            int action = event.getAction();
            LogUtil.info(TAG, "onUnhandledKeyEvent keyCode : " + keyCode + ", scanCode : " +deviceId + ", keyAction : "+action);

            if (action == KeyEvent.ACTION_DOWN) {
                bassKeyCode = STBGlobal.getInstance().getMainActivity().makingKeyDownEvent(keyCode, deviceId);
            } else if (action == KeyEvent.ACTION_UP ) {
                // In search mode, a pound key-up is not forwarded, and bassKeyCode keeps its
                // previous value.
                if(keyCode == KeyEvent.KEYCODE_POUND && ExtensionIme.Companion.getSearchMode()) {
                    // 검색 모드에서는 # 키 UP을 전달하지 않음
                } else {
                    bassKeyCode = STBGlobal.getInstance().getMainActivity().makingKeyUpEvent(keyCode, deviceId);
                }
            }
            LogUtil.info(TAG, "onUnhandledKeyEvent mBassKeyCode : "+bassKeyCode);
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.info(TAG, "onPageStarted url: " + url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            LogUtil.info(TAG, "onPageFinished url: " + url);
            loadingFinishFlag = true;
        }

        /**
         * Shows an error toast, appending SslError.getPrimaryError when an error object is present
         * (for example, SSL_UNTRUSTED appears as "(3)"). It then cancels the request and closes
         * the fragment.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            LogUtil.info(TAG, "onReceivedSslError");
            if(error == null) {
                AndroidUtil.showToast(getActivity(), "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 106으로 문의해 주세요.");
            } else {
                AndroidUtil.showToast(getActivity(), "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 106으로 문의해 주세요. (" + error.getPrimaryError() + ")");
            }
            // 오류 안내 후 화면 종료
            handler.cancel();
            onFinish();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtil.info(TAG, "onReceivedError errorCode: " + error.getErrorCode());
            // Only main-frame failures close the screen; failed sub-resources such as images are
            // logged and ignored.
            if (!request.isForMainFrame()) {
                return;
            }
            AndroidUtil.showToast(getActivity(), "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 106으로 문의해 주세요.");
            // 오류 안내 후 화면 종료
            onFinish();
        }
    }

    /**
     * Watches load progress only to restore WebView focus.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.info(TAG, "onProgressChanged percentage : " + newProgress);
            // 로딩 완료 후 홈 화면에서 포커스를 잃은 경우 웹뷰로 포커스 복구
            if (newProgress >= 100 && STBGlobal.getInstance().isHomeVisible() && webView != null && !webView.hasFocus()) {
                webView.setFocusable(true);
                webView.setFocusableInTouchMode(true);
                requestFocus();
            }
        }
    }

}
