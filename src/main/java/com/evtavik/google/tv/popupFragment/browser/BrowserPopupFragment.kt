/*
 * Hosts a full-screen WebView popup that loads the URL passed in the transition bundle. It turns
 * requests posted by the page's native bridge into app navigation, playback, settings changes and
 * payment results. onActivityCreated reads the bundle flags and subscribes to BACK key-downs, and
 * onViewCreated builds the WebView and loads callURL. The page reaches the app through the
 * JavaScriptInterface, which posts Messages to webViewHandler; most handler branches end in
 * closeBrowserPopup, which clears every browser-type fragment at once. Keys are screened in
 * BtvSTBWebViewClient.shouldOverrideKeyEvent, and mapped keys are replayed into the page's
 * document.onkeydown. On teardown, onDestroyView destroys the WebView, and onDestroy reports a
 * result unless one was already sent.
 */
package com.evtavik.google.tv.popupFragment.browser

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.CommandBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.bundle.ResultBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.controller.KeyEventObservable.KeyEventObserver
import com.evtavik.google.tv.databinding.FPopupBrowserBinding
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.PaymentInterfaceManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext301
import com.evtavik.google.tv.interfaces.send.SendIfNext308
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.main.dockmenu.DockMenuAdapter
import com.evtavik.google.tv.main.dockmenu.DockMenuManager
import com.evtavik.google.tv.payment.Payment
import com.evtavik.google.tv.payment.externalModule.TVPay
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.popupFragment.PopupCallKey.POPUP_RETURN
import com.evtavik.google.tv.popupFragment.browser.JavaScriptItem.GateWaySynopsis
import com.evtavik.google.tv.popupFragment.browser.JavaScriptItem.TvAppExtra
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.config.SSMEnumData.eSeeingPathType
import com.evtavik.google.tv.server.data.SSMDataManager
import com.evtavik.google.tv.server.data.SSMSharedPrefData
import com.evtavik.google.tv.tvapp.TvAppManager
import com.evtavik.google.tv.tvapp.data.AppLaunchItem

import java.util.StringTokenizer

import org.json.JSONException
import org.json.JSONObject

class BrowserPopupFragment : PopupFragment(), KeyEventObserver {
    /**
     * Created in initializeWebView with webViewHandler, so calls from the page come back as
     * handler messages. It is registered under three names and released in destroyWebView.
     */
    private var javaScriptInterface: JavaScriptInterface? = null
    /**
     * Null before initializeWebView and after destroyWebView, so every internal use goes through a
     * safe call.
     */
    var webView: WebView? = null
        private set
    /**
     * Read from the bundle. It decides whether onDestroy sends empty strings or nulls, enables the
     * TVPoint result in message 1 and lets key 10387 reach the TVPay page. It is set to null once
     * a TVPoint or TVPay result has been sent.
     */
    private var mURLType: String? = null
    /**
     * Only compared with "NUDGE" in message 48, and only when mBtvConnectJoin is empty.
     */
    private var mFromMenu: String? = null
    /**
     * onDestroy reports a showPopup result only when this is true and no result has been sent yet.
     */
    private var mFromWeb = false
    /**
     * Passed to sendShowPopup and copied into result bundles under DATA_STRING_TYPE; orEmpty turns
     * null into an empty string there.
     */
    private var type: String? = null
    /**
     * A SparseIntArray returns 0 for a key it lacks, so a stored value of 0 means "not mapped";
     * isMappingKeyCode and sendKeyCode depend on this.
     */
    private val keyMap: SparseIntArray = SparseIntArray()
    /**
     * Used only to give onReceivedError codes a readable name in the log; an unlisted code yields
     * null.
     */
    private val webViewReceivedErrorCode = SparseArray<String>()
    /**
     * Both clients are created lazily in initializeWebView and nulled in destroyWebView, so a
     * later initialization builds fresh instances.
     */
    private var btvWebChromeClient: BtvSTBWebChromeClient? = null
    private var btvWebViewClient: BtvSTBWebViewClient? = null
    /**
     * Overwritten from the bundle in onActivityCreated. When it is null or empty, message 48 with
     * "2" picks a join value from mFromMenu instead.
     */
    private var mBtvConnectJoin: String? = ""
    /**
     * Toggled by handler messages 6 and 7. While true, shouldOverrideKeyEvent keeps the first ten
     * key types, the pound key and key 10387 away from the page.
     */
    private var mAvailableDca = false
    /**
     * Assigned in onViewCreated; destroyWebView reads it, so the teardown path must only run after
     * the view was bound.
     */
    private lateinit var binding: FPopupBrowserBinding
    /**
     * Set in onViewCreated. Its host is the only host shouldOverrideUrlLoading lets the WebView
     * navigate to.
     */
    var callURL: String? = null
        private set

    /**
     * Both tables are filled at construction, so they exist before any key or load-error callback
     * can consult them.
     */
    init {
        mappingKeyCode()
        mappingWebViewReceivedErrorCode()
        mBtvConnectJoin = ""
    }

    /**
     * Reads every launch option from the transition bundle and registers for BACK key-down events;
     * onDestroy removes the registration.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mURLType = transitionBundle.getString(DATA_STRING_URL_TYPE)
        mFromMenu = transitionBundle.getString(DATA_STRING_FROM_MENU)
        mFromWeb = transitionBundle.getBoolean(DATA_BOOLEAN_FROM_WEB, false)
        type = transitionBundle.getString(DATA_STRING_TYPE)
        mBtvConnectJoin = transitionBundle.getString(DATA_STRING_FROM_JOIN)
        // Chooses PaymentInterfaceManager over SendInterfaceManager for results in
        // commandContentId and onDestroy.
        fromPayment = transitionBundle.getBoolean(DATA_BOOLEAN_FROM_PAYMENT, false)
        // Cleared so that a close request (message 1) is honoured until a "ppmcancel" command sets
        // it again.
        isMonthRefresh = false
        LogUtil.debug(TAG, "onActivityCreated() mCallURL : $callURL")
        // When true, a close request also brings the dock menu back with the focus type saved
        // below.
        mIsDockJoin =
            transitionBundle.getBoolean("OBJECT_KEY_DATA_FROM_DOCK_MENU", false)
        mRestoreFocusType =
            transitionBundle.getObject("DATA_OBJECT_MENU_RESTORE_FOCUS_DOCK_MENU") as DockMenuAdapter.DockMenuFocusType?
        KeyEventObservable.getInstance()
            .addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN, eKeyEventType.BACK, this)
    }

    /**
     * The WebView is built before the URL is read. A null or empty URL shows a toast and finishes
     * the popup without loading anything.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FPopupBrowserBinding.bind(view)
        initializeWebView()
        callURL = transitionBundle.getString(DATA_STRING_CALL_URL)

        if (callURL.isNullOrEmpty()) {
            LogUtil.info(TAG, "onViewCreated callUrl is empty")
            AndroidUtil.showToast(activity, R.string.toast_webview_check_fail)
            onFinish()
            return
        }

        // The empty check above covers null; the !! is only needed because a mutable property
        // cannot be smart-cast.
        webView?.loadUrl(callURL!!)
    }

    /**
     * isFinish makes webViewHandler drop any message that still arrives after this point. For
     * example, a popup from the web with mURLType URL_TYPE_TVPAY and fromPayment false, closed
     * without a TVPay callback, sends SendInterfaceManager.sendShowPopup(type, true, "", "", "");
     * other URL types send nulls instead of empty strings.
     */
    override fun onDestroy() {
        super.onDestroy()
        isFinish = true

        if (mFromWeb && !alreadySendResult) {
            if (URL_TYPE_TVPOINT == mURLType || URL_TYPE_TVPAY == mURLType) {
                if (fromPayment) {
                    PaymentInterfaceManager.getInstance()
                        .sendShowPopup(type, true, "", "", "")
                } else {
                    SendInterfaceManager.getInstance().sendShowPopup(type, true, "", "", "")
                }
            } else {
                if (fromPayment) {
                    PaymentInterfaceManager.getInstance()
                        .sendShowPopup(type, true, null, null, null)
                } else {
                    SendInterfaceManager.getInstance().sendShowPopup(type, true, null, null, null)
                }
            }
        }
        // Pairs with the addObserver call in onActivityCreated, so BACK keys stop reaching this
        // fragment after it is destroyed.
        KeyEventObservable.getInstance()
            .removeObserver(eKeyEventType.BACK, this)
    }

    /**
     * Pending handler messages are dropped first, so no page request runs against a WebView being
     * torn down. Above KitKat the WebView is destroyed at once; otherwise the destruction is
     * posted to the main looper. The container is emptied before super.
     */
    override fun onDestroyView() {
        webViewHandler?.removeCallbacksAndMessages(null)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            destroyWebView()
        } else {
            Handler(Looper.getMainLooper()).post { destroyWebView() }
        }
        try {
            // If the container is not found, the !! throws; the exception is only logged, and
            // super.onDestroyView still runs.
            val container = findViewById(R.id.container) as ViewGroup?
            container!!.removeAllViews()
        } catch (e: Exception) {
            LogUtil.debug(TAG, "onDestroyView | Exception")
            e.printStackTrace()
        }
        super.onDestroyView()
    }

    /**
     * A child popup returning CANCEL or BEFORE makes the page reload so it can refresh its state;
     * any other return value, or a non-POPUP_RETURN object, leaves it as is. super is called in
     * every case.
     */
    override fun onResultBundle(bundle: ResultBundle?) {
        LogUtil.info(TAG, "onResultBundle")

        var popupReturn: POPUP_RETURN? = null
        val popupReturnObj = bundle?.getObject("RETURN")
        if (popupReturnObj is POPUP_RETURN) {
            popupReturn = popupReturnObj
        }

        if (popupReturn == POPUP_RETURN.CANCEL || popupReturn == POPUP_RETURN.BEFORE) {
            LogUtil.info(TAG, "onResultBundle() called -  mBrowserWebView.reload()")
            webView?.reload()
        }
        super.onResultBundle(bundle)
    }

    /**
     * Bundles sent to this fragment are ignored; all of its input arrives as key events, handler
     * messages and WebView callbacks.
     */
    override fun onReceiveBundle(baseBundle: BaseBundle) {}
    /**
     * Receives only BACK key-downs, given the registration in onActivityCreated. It does nothing
     * while isReceivedError is set, and acts only when this fragment is MainActivity's current
     * fragment. BACK maps to 902, so the page gets keyCode 902. A non-BACK type leaves keyCode at
     * 0, which is unmapped, so nothing is sent. The bundle is marked processed even then, so later
     * observers skip it.
     */
    override fun onKeyEvent(keyBundle: KeyEventBundle?) {
        LogUtil.debug(
            TAG,
            "onKeyEvent keyEventType: ${keyBundle?.keyEventType?.name}, keyEventAction: ${keyBundle?.keyAction}, isAlreadyProcess: ${keyBundle?.isAlreadyProcess}"
        )
        if (isReceivedError) {
            LogUtil.debug(TAG, "onKeyEvent isReceivedError is true")
            return
        }
        if (keyBundle != null && !keyBundle.isAlreadyProcess) {
            val mainActivity = activity as? MainActivity
            if (mainActivity?.currentFragment == this) {
                var keyCode = 0
                if (eKeyEventType.BACK == keyBundle.keyEventType) {
                    keyCode = keyBundle.keyEventType.backKeyCode
                }
                if (isMappingKeyCode(keyCode)) {
                    sendKeyCode(keyCode)
                }
                keyBundle.isAlreadyProcess = true
            }
        }
    }

    /**
     * Returns early if a WebView already exists, and removes any stale WebView child before
     * creating a new one. The view gets no cache, JavaScript, DOM storage, mixed-content
     * compatibility, multiple windows and a transparent background. One interface object is
     * exposed under three JavaScript names, and the key listener sees keys before the page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView() {
        if (webView != null) {
            LogUtil.info(TAG, "initializeWebView webView is already created")
            return
        }

        for (i in 0 until binding.container.childCount) {
            val child = binding.container.getChildAt(i)
            if (child is WebView) {
                binding.container.removeView(child)
            }
        }

        // Uses the application context, falling back to the STBGlobal instance itself as the
        // Context.
        val applicationContext =
            STBGlobal.getInstance().applicationContext ?: STBGlobal.getInstance()

        val mWebView = WebView(applicationContext)
        val settings = mWebView.settings
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.pluginState = WebSettings.PluginState.ON
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.setSupportMultipleWindows(true)
        mWebView.visibility = View.VISIBLE
        mWebView.isFocusable = true
        mWebView.isFocusableInTouchMode = true
        mWebView.isHorizontalScrollBarEnabled = false
        mWebView.isVerticalScrollBarEnabled = false
        // Colour 0 is fully transparent ARGB, so whatever lies behind the container shows until
        // the page draws.
        mWebView.setBackgroundColor(0)
        mWebView.clearCache(true)
        mWebView.requestFocus()
        mWebView.layoutParams =
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Passing webViewHandler here is what routes the page's calls to the message dispatch
        // below.
        javaScriptInterface = JavaScriptInterface(activity, webViewHandler, mWebView.windowToken)
        mWebView.addJavascriptInterface(javaScriptInterface!!, JAVASCRIPT_INTERFACE_MP)
        mWebView.addJavascriptInterface(javaScriptInterface!!, JAVASCRIPT_INTERFACE_UTIL)
        mWebView.addJavascriptInterface(javaScriptInterface!!, JAVASCRIPT_INTERFACE_TVHUB_CALLBACK)
        mWebView.setOnKeyListener(webViewKeyListener)
        if (btvWebChromeClient == null) {
            btvWebChromeClient = BtvSTBWebChromeClient()
        }
        if (btvWebViewClient == null) {
            btvWebViewClient = BtvSTBWebViewClient()
        }
        mWebView.webChromeClient = btvWebChromeClient!!
        mWebView.webViewClient = btvWebViewClient!!
        // The field is assigned only after configuration is complete, and the view is attached
        // last, so the view is fully configured before it joins the layout.
        webView = mWebView
        binding.container.addView(webView)
    }


    /**
     * The teardown order matters: detach from the container, drop queued messages, blank the page,
     * clear storage, release the interface, unbind bridges and clients, then destroy. If webView
     * is already null, the !! on the client line throws, the exception is caught and printed, and
     * the remaining safe calls do nothing.
     */
    private fun destroyWebView() {
        LogUtil.debug(TAG, "destroyWebView")
        binding.container.removeView(webView)

        webViewHandler?.removeCallbacksAndMessages(null)
        webView?.loadUrl("about:blank")
        webView?.visibility = View.GONE
        // WebStorage.deleteAllData clears web storage for every origin used by this app's
        // WebViews, not only for the current page.
        WebStorage.getInstance().deleteAllData()
        javaScriptInterface?.expi_hideSoftKeyBoard()
        javaScriptInterface?.onDestroy()
        javaScriptInterface = null
        webView?.clearHistory()
        webView?.destroyDrawingCache()
        webView?.removeAllViews()
        webView?.freeMemory()
        webView?.removeAllViewsInLayout()
        webView?.removeJavascriptInterface(JAVASCRIPT_INTERFACE_UTIL)
        webView?.removeJavascriptInterface(JAVASCRIPT_INTERFACE_MP)
        webView?.removeJavascriptInterface(JAVASCRIPT_INTERFACE_TVHUB_CALLBACK)
        webView?.webChromeClient = null
        try {
            webView!!.webViewClient = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        btvWebViewClient = null
        btvWebChromeClient = null
        webView?.isFocusable = false
        webView?.isFocusableInTouchMode = false
        webView?.clearCache(true)
        webView?.destroy()
        binding.container.destroyDrawingCache()
        binding.container.removeAllViews()
        binding.container.removeAllViewsInLayout()
        webView = null
    }

    /**
     * On ACTION_DOWN a mapped key is replayed into the page and consumed. ACTION_UP and unmapped
     * keys return false, so the WebView handles them itself. For example, key 89 down sends 924
     * and is consumed, while 89 up passes through.
     */
    private val webViewKeyListener =
        View.OnKeyListener { _, keyCode, event ->
            LogUtil.info(TAG, "webViewKeyListener onKey")
            if (event?.action == KeyEvent.ACTION_DOWN) {
                if (isMappingKeyCode(keyCode)) {
                    sendKeyCode(keyCode)
                    return@OnKeyListener true
                }
            }
            false
        }

    /**
     * Mapping Key List
     */
    private fun isMappingKeyCode(keyCode: Int): Boolean {
        // An absent key reads as 0. For example, 183 gives 924 and returns true; a code not in the
        // table gives 0 and returns false.
        val mappedKeyCode = keyMap[keyCode]
        LogUtil.debug(TAG, "isMappingKeyCode mappedKeyCode : $mappedKeyCode")
        return mappedKeyCode != 0
    }

    /**
     * Key Mapping
     */
    private fun mappingKeyCode() {
        // Each page code is reached from two device codes (85 and 185 both become 920, for
        // example); the values are what the page's onkeydown sees.
        LogUtil.info(TAG, "mappingKeyCode() called")
        keyMap.put(89, 924)
        keyMap.put(183, 924)

        keyMap.put(86, 922)
        keyMap.put(184, 922)

        keyMap.put(85, 920)
        keyMap.put(185, 920)
        keyMap.put(90, 923)
        keyMap.put(186, 923)
        keyMap.put(eKeyEventType.BACK.backKeyCode, 902)
    }

    /**
     * Gives each WebViewClient error constant a printable name, used only by onReceivedError's log
     * line.
     */
    private fun mappingWebViewReceivedErrorCode() {
        LogUtil.info(TAG, "mappingWebViewReceivedErrorCode() called")
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_UNKNOWN,
            "ERROR_UNKNOWN"
        ) // unknown error
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_HOST_LOOKUP,
            "ERROR_HOST_LOOKUP"
        ) // server or proxy hostname lookup failed
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME,
            "ERROR_UNSUPPORTED_AUTH_SCHEME"
        ) // unsupported authentication scheme (not basic or digest)
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_AUTHENTICATION,
            "ERROR_AUTHENTICATION"
        ) // user authentication failed on server
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_PROXY_AUTHENTICATION,
            "ERROR_PROXY_AUTHENTICATION"
        ) // user authentication failed on proxy
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_CONNECT,
            "ERROR_CONNECT"
        ) // failed to connect to the server
        webViewReceivedErrorCode.put(WebViewClient.ERROR_IO, "ERROR_IO") // failed to read or write to the server
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_TIMEOUT,
            "ERROR_TIMEOUT"
        ) // connection timed out
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_REDIRECT_LOOP,
            "ERROR_REDIRECT_LOOP"
        ) // too many redirects
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_UNSUPPORTED_SCHEME,
            "ERROR_UNSUPPORTED_SCHEME"
        ) // unsupported URI scheme
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_FAILED_SSL_HANDSHAKE,
            "ERROR_FAILED_SSL_HANDSHAKE"
        ) // failed to perform SSL handshake
        webViewReceivedErrorCode.put(WebViewClient.ERROR_BAD_URL, "ERROR_BAD_URL")
        webViewReceivedErrorCode.put(WebViewClient.ERROR_FILE, "ERROR_FILE")
        webViewReceivedErrorCode.put(WebViewClient.ERROR_FILE_NOT_FOUND, "ERROR_FILE_NOT_FOUND")
        webViewReceivedErrorCode.put(
            WebViewClient.ERROR_TOO_MANY_REQUESTS,
            "ERROR_TOO_MANY_REQUESTS"
        )
    }

    /**
     * Send KeyEvent to Javascript
     */
    private fun sendKeyCode(keyCode: Int) {
        // Callers must check the mapping first; an unmapped key would inject keyCode 0. For key 86
        // the script becomes event={keyCode:922}; it adds a no-op preventDefault and calls
        // document.onkeydown inside try, so a page without a handler raises nothing. A javascript:
        // URL runs in the current page without navigating.
        LogUtil.debug(TAG, "sendKeyCode keyCode : $keyCode")
        val script = "event={keyCode:${keyMap[keyCode]}};" +
                "event.preventDefault=function(){}; try{document.onkeydown(event);}catch(e) {}"
        LogUtil.debug(TAG, "sendKeyCode script : $script")
        webView?.loadUrl("javascript:$script")
    }


    private fun checkJavaScriptHandleOnKeyDown() {
        webView?.loadUrl("javascript:if('undefined' == typeof handleOnKeyDown) {}")
    }


    /**
     * <pre>
     * Description : web popup 의 cid command 처리
     * </pre>
     * @param cid The command cid 명령
     * @return 처리 되었으면 true 아니면 false
     */
    private fun commandContentId(cid: String?): Boolean {
        // Every cid is first reported as the web view result. Only the listed cids get extra work.
        // For example, "infoagr^2" stores "2" under PSS_TYPE_USE_AGREE and returns true, while any
        // other value is only reported and returns false, letting message 3 open a synopsis for
        // it.
        var isCommand = false
        LogUtil.debug(TAG, "commandContentId cid: $cid")

        if (fromPayment) {
            PaymentInterfaceManager.getInstance().sendSetWebViewResult(cid)
        } else {
            SendInterfaceManager.getInstance().sendSetWebViewResult(cid)
        }
        // Setting isMonthRefresh before finishing makes a later close request from the page a
        // no-op. The popup finishes with REFRESH, and a license refresh is requested. When that
        // completes while the live player is active, the current channel is tuned again.
        if (CID_PPM_CANCEL == cid) {
            isMonthRefresh = true
            sendBundle(CommandBundle(CommandBundle.eCommandBundleType.SEND_JSON_DATA).apply {
                putBoolean(
                    "DATA_BOOLEAN_NEED_WEB_REFRESH",
                    true
                )
            })
            onFinish(ResultBundle().apply { putObject("RETURN", POPUP_RETURN.REFRESH) })
            Payment.INSTANCE.requestLicenseRefresh {
                if (STBGlobal.getInstance().currentPlayerType == PlayerManager.MediaType.LIVE) {
                    val currentChannelInfo = STBGlobal.getInstance().currentChannelInfo
                    if (currentChannelInfo != null) {
                        Payment.INSTANCE.requestChannelTune(currentChannelInfo.ch, false)
                    }
                }
                false
            }
            isCommand = true
        } else if (CID_PPM_CHANGE == cid) {
            // handled; only the result above is sent
            isCommand = true
        } else if (CID_INFOAGR_1 == cid) {
            SSMDataManager.getInstance()
                .pssInstance
                .setValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_USE_AGREE, "1")
            isCommand = true
        } else if (CID_INFOAGR_2 == cid) {
            SSMDataManager.getInstance()
                .pssInstance
                .setValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_USE_AGREE, "2")
            isCommand = true
        } else if (CID_INFOAGR_3 == cid) {
            SSMDataManager.getInstance()
                .pssInstance
                .setValue(SSMSharedPrefData.ePSS_TYPE.PSS_TYPE_USE_AGREE, "3")
            isCommand = true
        }

        return isCommand
    }

    /**
     * <pre>
     * Description : webview 를 닫는다. 모든 webview 관련 fragment 를 stack 에서 제거한다.
     * </pre>
     * @return void Webview fragment close
     */
    private fun closeBrowserPopup() {
        // Does not finish this fragment directly. It asks MainActivity to clear all three browser
        // fragment types, so stacked web popups close together. Nothing happens when the host is
        // not a MainActivity.
        LogUtil.debug(TAG, "closeBrowserPopup")
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            val bundle = CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE_LIST).apply {
                putObject(
                    "DATA_OBJECT_FRAGMENT_TYPE_LIST",
                    arrayListOf(
                        TransitionBundle.eFragmentType.POPUP_WEBVIEW,
                        TransitionBundle.eFragmentType.POPUP_BROWSER,
                        TransitionBundle.eFragmentType.POPUP_BROWSER_ADULT_RESET
                    )
                )
            }
            mainActivity.processBundle(bundle)
        }
    }

    /**
     * Dispatches on callType. For packageId, the senior app gets a menu move parsed from the
     * extra, and other packages are launched with the extra under DATA_EXTRA. packageId with
     * callId com.evtavik.kidsbooks matches no branch and launches nothing. vassId launches by vass
     * id, and tvapplanding only logs the landing result. Any other callType does nothing.
     */
    private fun processExecuteAppExtra(tvAppExtraInfo: TvAppExtra?) {
        if (tvAppExtraInfo == null) {
            return
        }
        LogUtil.debug(TAG, "processExecuteAppExtra | $tvAppExtraInfo")
        val bundle = Bundle()
        bundle.putString("DATA_EXTRA", tvAppExtraInfo.extra)
        val mainActivity = activity as MainActivity?
        if ("packageId" == tvAppExtraInfo.callType && "com.evtavik.kidsbooks" != tvAppExtraInfo.callId) {
            if ("com.evtavik.senior" == tvAppExtraInfo.callId) { // 시니어 고유 처리를 진행한다.
                try {
                    // For example, an extra of {"path":"menu","parameters":{"menu_id":"M1"}} moves
                    // to menu M1. Any other path does nothing, and an extra that is not JSON is
                    // used as the menu id as it stands.
                    val jsonObject = JSONObject(tvAppExtraInfo.extra!!)
                    val path = jsonObject.optString("path")
                    if ("menu".equals(path, ignoreCase = true)) {
                        val parameters = jsonObject.optJSONObject("parameters")
                        val menuId = parameters?.optString("menu_id").orEmpty()
                        SendInterfaceManager.getInstance()
                            .sendMoveMenuDirect(SendIfNext308(menuId, null, false))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    SendInterfaceManager.getInstance().sendMoveMenuDirect(
                        SendIfNext308(
                            tvAppExtraInfo.extra, null,
                            false
                        )
                    )
                }
            } else {
                val appLaunchItem = AppLaunchItem()
                appLaunchItem.packageName = tvAppExtraInfo.callId
                appLaunchItem.bundle = bundle
                TvAppManager.getInstance(mainActivity).launchTvApp(appLaunchItem)
            }
        } else if ("vassId" == tvAppExtraInfo.callType) {
            val appLaunchItem = AppLaunchItem()
            appLaunchItem.vassId = tvAppExtraInfo.callId
            appLaunchItem.bundle = bundle
            // "kidsbooks_and" is compared ignoring case and also gets a fixed package name on the
            // launch item.
            if ("kidsbooks_and".equals(tvAppExtraInfo.callId, ignoreCase = true)) {
                appLaunchItem.packageName = "com.evtavik.zemkids"
            }
            TvAppManager.getInstance(mainActivity).launchTvApp(appLaunchItem)
        } else if ("tvapplanding" == tvAppExtraInfo.callType) {
            TvAppManager.getInstance(mainActivity).requestLandingTvApp(
                tvAppExtraInfo.packageName,
                tvAppExtraInfo.vassId,
                tvAppExtraInfo.serviceId
            ) { result ->
                LogUtil.debug(
                    TAG, "processExecuteAppExtra result: $result"
                )
            }
        }
    }

    /**
     * Builds {"path":"synopsis","parameters":{...}} from a pipe-separated extra and launches the
     * package in callId. Only an extra with exactly three fields fills the parameters; otherwise
     * the app still launches, with empty parameters.
     */
    private fun processOpenSynopApp(tvAppExtraInfo: TvAppExtra?) {
        LogUtil.debug(TAG, "processOpenSynopApp")
        if (tvAppExtraInfo == null || TextUtils.isEmpty(tvAppExtraInfo.callId) || TextUtils.isEmpty(
                tvAppExtraInfo.extra
            )
        ) {
            LogUtil.debug(TAG, "processOpenSynopApp invalid parameter")
            return
        }

        val jsonObject = JSONObject()
        try {
            jsonObject.put("path", "synopsis")

            val parameters = JSONObject()
            val extras = tvAppExtraInfo.extra!!.split("|").toTypedArray()
            if (extras.size == 3) {
                // "04|36|P1" gives synon_typ_cd 04, prd_typ_cd 36 and prd_id P1; "04|42|S1" puts
                // sris_id instead; "04|99|X" carries only the first two. "01|E1|S1" gives
                // search_type 1, synon_typ_cd 01, epsd_id E1 and sris_id S1.
                if ("04".equals(extras[0], ignoreCase = true)) {
                    parameters.put("synon_typ_cd", extras[0])
                    parameters.put("prd_typ_cd", extras[1])
                    if ("36".equals(extras[1], ignoreCase = true)) {
                        parameters.put("prd_id", extras[2])
                    } else if ("42".equals(extras[1], ignoreCase = true)) {
                        parameters.put("sris_id", extras[2])
                    }
                } else {
                    parameters.put("search_type", "1")
                    parameters.put("synon_typ_cd", extras[0])
                    parameters.put("epsd_id", extras[1])
                    parameters.put("sris_id", extras[2])
                }
            }
            jsonObject.put("parameters", parameters)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        LogUtil.debug(TAG, "processOpenSynopApp jsonObject : $jsonObject")

        val bundle = Bundle()
        bundle.putString("DATA_EXTRA", jsonObject.toString())
        val appLaunchItem =
            AppLaunchItem()
        appLaunchItem.packageName = tvAppExtraInfo.callId
        appLaunchItem.bundle = bundle
        TvAppManager.getInstance(activity as MainActivity?).launchTvApp(appLaunchItem)
    }

    /**
     * Webview handelr
     */
    private var alreadySendResult: Boolean = false
    private var mIsDockJoin = false
    private var mRestoreFocusType: DockMenuAdapter.DockMenuFocusType? = null
    /**
     * Set only by the "ppmcancel" command; while true, close requests (message 1) are ignored.
     */
    private var isMonthRefresh = false
    /**
     * Set by onReceivedError or message 10 and cleared at each page start and finish. While set,
     * BACK is not forwarded to the page.
     */
    private var isReceivedError = false
    private var fromPayment = false
    /**
     * Set in onDestroy; from then on webViewHandler drops every message.
     */
    private var isFinish = false

    @SuppressLint("HandlerLeak")
    private val webViewHandler = Handler { msg ->
        LogUtil.info(TAG, "mWebviewHandler.handleMessage() called. msg : " + msg.what)
        if (!isAdded || activity == null) {
            LogUtil.error(TAG, "mWebviewHandler.handleMessage() Activity is null")
            return@Handler false
        }

        if (isFinish) return@Handler false

        when (msg.what) {
            // A TVPoint popup finishes with REFRESH under TVPay.BUNDLE_KEY_TVPOINT and sets
            // alreadySendResult, so onDestroy does not report again. Every other URL type closes
            // all browser popups. The dock menu is restored either way when the popup was opened
            // from it.
            1 -> // close request from the page
                if (!isMonthRefresh) {
                    if (mURLType != null && mURLType.equals(URL_TYPE_TVPOINT, ignoreCase = true)) {
                        LogUtil.debug(TAG, "TVPoint WebView CallBack")
                        mURLType = null
                        alreadySendResult = true
                        val resultBundle = ResultBundle().apply {
                            putInteger("POPUP_KEY", TVPay.BUNDLE_KEY_TVPOINT)
                            putObject("RETURN", POPUP_RETURN.REFRESH)
                            putString(DATA_STRING_TYPE, type.orEmpty())
                        }
                        onFinish(resultBundle)
                    } else {
                        LogUtil.debug(TAG, "mWebviewHandler.handleMessage() url : null")
                        LogUtil.debug(TAG, "mWebviewHandler.handleMessage() REQUESTCODE_CANCEL")
                        closeBrowserPopup()
                    }
                    if (mIsDockJoin) {
                        DockMenuManager.getInstance().showDockMenu(mRestoreFocusType)
                    }
                }

            3 -> if (msg.obj != null && msg.obj is String) {
                val callUrl = msg.obj as String

                LogUtil.debug(TAG, "mWebviewHandler.handleMessage() url : $callUrl")
                val tokenizer = StringTokenizer(callUrl, "/")
                var contentId: String? = null
                // every second path segment is a content id; the last one is used
                while (tokenizer.hasMoreTokens()) {
                    tokenizer.nextToken()
                    if (tokenizer.hasMoreTokens()) {
                        contentId = tokenizer.nextToken()
                    }
                }
                if (contentId.isNullOrEmpty()) {
                    return@Handler false
                }

                // A consumed command stops here without closing the popup; "ppmcancel" finishes
                // the popup itself.
                if (commandContentId(contentId)) {
                    return@Handler false
                }

                val next = SendIfNext301(SendIfNext301.MenuType.synopsis)
                next.search_type = SEARCH_TYPE.EPSD_RSLU.value
                next.epsd_rslu_id = contentId
                next.seeingPath = eSeeingPathType.VOD_FROM_BROWSER_POPUP
                SendInterfaceManager.getInstance().moveWebAppMenu(next)
                closeBrowserPopup()
            }

            // The last token becomes the channel number: "tune/11" gives "11". The live channel
            // change is requested, but the popup stays open.
            4 -> if (msg.obj != null && msg.obj is String) {
                val callUrl = msg.obj as String
                LogUtil.debug(TAG, "mWebviewHandler.handleMessage() url : $callUrl")
                val tokenizer = StringTokenizer(callUrl, "/")
                var channelNum: String? = null
                while (tokenizer.hasMoreTokens()) {
                    channelNum = tokenizer.nextToken()
                }
                if (TextUtils.isEmpty(channelNum)) {
                    return@Handler false
                }
                val playBundle = PlayBundle(PlayBundle.ePlayType.LIVE).apply {
                    putString("DATA_STRING_CHANNEL_NUMBER", channelNum)
                    putObject(
                        "DATA_OBJECT_LIVE_ENTRY_PATH",
                        SSMEnumData.eENTRY_PATH.ENTRY_PATH_CHANNEL_CHANGE
                    )
                }
                sendBundle(playBundle)
            }

            // Messages 6 and 7 switch DCA key handling on and off for shouldOverrideKeyEvent.
            6 -> mAvailableDca = true
            7 -> mAvailableDca = false
            // Blocks BACK forwarding in onKeyEvent until the next page start or finish clears it.
            10 -> isReceivedError = true
            // Only a TVPay.Return object is acted on. It finishes with CONFIRM, carries the object
            // under BUNDLE_KEY_TVPAY_OBJECT and marks the result as sent.
            26 -> {
                val resultObj = msg.obj
                if ((resultObj != null) && (resultObj is TVPay.Return)) {
                    LogUtil.debug(TAG, "mWebviewHandler | REQUESTCODE_TVPAY_CALLBACK $resultObj")
                    mURLType = null
                    alreadySendResult = true
                    val popupReturn = ResultBundle().apply {
                        putInteger("POPUP_KEY", TVPay.BUNDLE_KEY_TVPAY)
                        putObject("BUNDLE_KEY_TVPAY_OBJECT", resultObj)
                        putObject("RETURN", POPUP_RETURN.CONFIRM)
                        putString(DATA_STRING_TYPE, type.orEmpty())
                    }

                    onFinish(popupReturn)
                }
            }

            // Moves directly to the menu id given by the page, then closes every browser popup.
            39 -> {
                if (msg.obj != null && msg.obj is String) {
                    val menuId = msg.obj as String
                    SendInterfaceManager.getInstance().sendMoveMenuDirect(
                        SendIfNext308(
                            menuId,
                            null,
                            false
                        )
                    )
                    closeBrowserPopup()
                }
            }

            // Uses the item's callUrl as the menu target and its scnMethodCode as the second
            // argument of the menu move.
            42 -> if (msg.obj is TCommMenuItem) {
                val item = msg.obj as TCommMenuItem
                SendInterfaceManager.getInstance().sendMoveMenuDirect(
                    SendIfNext308(
                        item.callUrl,
                        item.scnMethodCode,
                        false
                    )
                )
                closeBrowserPopup()
            }

            // Opens the TV app detail menu for the given service id.
            46 -> if (msg.obj is String) {
                val next = SendIfNext301(SendIfNext301.MenuType.tvAppDetail)
                next.serviceId = msg.obj as String
                SendInterfaceManager.getInstance().moveWebAppMenu(next)
                closeBrowserPopup()
            }

            // Codes "03" and "04" differ only in the gateway menu type. Any other code opens
            // nothing, but the popup is still closed.
            47 -> if (msg.obj is GateWaySynopsis) {
                val item = msg.obj as GateWaySynopsis
                if ("03" == item.synopTypeCd) {
                    val next =
                        SendIfNext301(SendIfNext301.MenuType.synopsisGateway)
                    next.search_type = SEARCH_TYPE.SRIS_EPSD.value
                    next.sris_id = item.seriesId
                    next.seeingPath = eSeeingPathType.VOD_FROM_BROWSER_POPUP
                    SendInterfaceManager.getInstance().moveWebAppMenu(next)
                } else if ("04" == item.synopTypeCd) {
                    val next: SendIfNext301 =
                        SendIfNext301(SendIfNext301.MenuType.synopsisGatewayProduct)
                    next.search_type = SEARCH_TYPE.SRIS_EPSD.value
                    next.sris_id = item.seriesId
                    next.seeingPath = eSeeingPathType.VOD_FROM_BROWSER_POPUP
                    SendInterfaceManager.getInstance().moveWebAppMenu(next)
                }
                closeBrowserPopup()
            }

            // "1" opens points, "0" coupons and "3" cash. "2" clears popups and opens the connect
            // screen: a join value from the bundle wins, else "NUDGE" gives "tv-nugu-browser" and
            // anything else "tv-ban-browser". Any other string only closes.
            48 -> if (msg.obj is String) {
                val menu = msg.obj as String
                if ("1".equals(menu, ignoreCase = true)) {
                    SendInterfaceManager.getInstance()
                        .moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.point))
                } else if ("0".equals(menu, ignoreCase = true)) {
                    SendInterfaceManager.getInstance()
                        .moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.coupon))
                } else if ("2".equals(menu, ignoreCase = true)) {
                    sendBundle(CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR))
                    val connectBundle = TransitionBundle(TransitionBundle.eFragmentType.BTVPLUS_CONNECT)
                    if (TextUtils.isEmpty(mBtvConnectJoin)) {
                        if ("NUDGE".equals(mFromMenu, ignoreCase = true)) {
                            connectBundle.putString("BTV_CONNECT_JOIN", "tv-nugu-browser")
                        } else {
                            connectBundle.putString("BTV_CONNECT_JOIN", "tv-ban-browser")
                        }
                    } else {
                        connectBundle.putString("BTV_CONNECT_JOIN", mBtvConnectJoin)
                    }
                    sendBundle(connectBundle)
                } else if ("3".equals(menu, ignoreCase = true)) {
                    SendInterfaceManager.getInstance()
                        .moveWebAppMenu(SendIfNext301(SendIfNext301.MenuType.cash))
                }
                closeBrowserPopup()
            }

            // The popup closes even when the payload is not a TvAppExtra.
            49 -> {
                if (msg.obj is TvAppExtra) {
                    processExecuteAppExtra(msg.obj as TvAppExtra)
                }
                closeBrowserPopup()
            }

            50 -> {
                if (msg.obj is TvAppExtra) {
                    processOpenSynopApp(msg.obj as TvAppExtra)
                }
                closeBrowserPopup()
            }

            // Opens system settings with focus menu index 1; message 52 opens user settings on its
            // start screen.
            51 -> {
                val mainTabSettingTrans =
                    TransitionBundle(TransitionBundle.eFragmentType.SETTING_SYSTEM)
                mainTabSettingTrans.putInteger("DATA_INTEGER_FOCUS_MENU", 1)
                sendBundle(mainTabSettingTrans)

                closeBrowserPopup()
            }

            52 -> {
                val mainTabSettingTrans =
                    TransitionBundle(TransitionBundle.eFragmentType.SETTING_USER)
                mainTabSettingTrans.putBoolean("DATA_BOOLEAN_START_SCREEN", true)
                sendBundle(mainTabSettingTrans)

                closeBrowserPopup()
            }

            // A bare close request; codes not listed fall through and are still reported as
            // handled.
            53 -> closeBrowserPopup()
        }
        true
    }

    /**
     * Webview Client
     */
    private inner class BtvSTBWebViewClient : WebViewClient() {
        /**
         * When detached, returns false and lets the WebView load on its own. A request whose host
         * differs from callURL's host is dropped by returning true. A same-host request is loaded
         * into this view explicitly.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
            LogUtil.info(TAG, "shouldOverrideUrlLoading url: ${request?.url}")
            if (!isAdded || activity == null) {
                LogUtil.info(TAG, "shouldOverrideUrlLoading detached")
                return false
            }
            // the view carries the native bridges: only the site that the popup opened loads in it
            if (request?.url?.host != Uri.parse(callURL).host) {
                return true
            }
            webView?.loadUrl(request?.url.toString())
            return true
        }

        /**
         * Each new load starts with no recorded error, so BACK forwarding resumes.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.info(TAG, "onPageStarted url: $url")
            isReceivedError = false
        }

        /**
         * The view is made visible only when no error arrived during this load, and the flag is
         * then cleared for the next one.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            LogUtil.info(TAG, "onPageFinished url: $url")
            if (!isAdded || activity == null) {
                LogUtil.info(TAG, "onPageFinished detached")
                return
            }
            checkJavaScriptHandleOnKeyDown()
            if (!isReceivedError) {
                view?.visibility = View.VISIBLE
            }
            isReceivedError = false
        }

        /**
         * Shows an error toast, adding the primary SSL error code when one is given. The load is
         * cancelled and the popup finishes, so no page is shown over a failed certificate check.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            LogUtil.debug(TAG, "onReceivedSslError")
            if (error == null) {
                AndroidUtil.showToast(
                    activity,
                    "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 000으로 문의해 주세요."
                )
            } else {
                AndroidUtil.showErrorToast(
                    activity,
                    "현재 서비스가 원활하지 않습니다.\n동일한 증상이 지속될 경우 국번 없이 000으로 문의해 주세요. (${error.primaryError})"
                )
            }
            handler?.cancel()
            onFinish()
        }

        /**
         * Returning true keeps a key from the page. The checks run in order: gamepad buttons; the
         * first ten key types and pound while DCA is on; codes 91, 164 and 10387; system and hot
         * keys; then media and colour keys. For example, KEYCODE_MEDIA_STOP returns true, while a
         * D-pad key reaches super and goes to the page.
         */
        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            LogUtil.debug(TAG, "shouldOverrideKeyEvent() keyCode: ${event?.keyCode}, scanCode: ${event?.scanCode}")

            val keyCode = event?.keyCode ?: 0
            if (KeyEvent.KEYCODE_BUTTON_A == keyCode || KeyEvent.KEYCODE_BUTTON_B == keyCode || KeyEvent.KEYCODE_BUTTON_THUMBL == keyCode || KeyEvent.KEYCODE_BUTTON_THUMBR ==
                keyCode
            ) {
                return true
            }
            if (mAvailableDca) {
                val type = KeyEventBundle.getKeyEventType(keyCode)
                LogUtil.info(TAG, "shouldOverrideKeyEvent type: $type")

                // Relies on eKeyEventType declaration order: reordering that enum changes which
                // keys are withheld.
                if (type.ordinal < 10) {
                    return true
                }
                if (keyCode == KeyEvent.KEYCODE_POUND) {
                    return true
                }
            }
            if (91 == keyCode || 164 == keyCode) {
                return true
            } else if (10387 == keyCode) {
                // Key 10387 reaches the page only on the TVPay screen with DCA off; in every other
                // case it is withheld.
                if (URL_TYPE_TVPAY == mURLType && !mAvailableDca) {
                    LogUtil.info(TAG, "shouldOverrideKeyEvent URL_TYPE_TVPAY screen")
                } else {
                    return true
                }
            }

            val mode2KeyEventType = KeyEventBundle.getMode2KeyEventType(keyCode)
            when (mode2KeyEventType) {
                eKeyEventType.EXIT,
                eKeyEventType.TV,
                eKeyEventType.GUIDE,
                eKeyEventType.MENU,
                eKeyEventType.HOT_KEY_MOVIE,
                eKeyEventType.HOT_KEY_TV_REPLAY,
                eKeyEventType.HOT_KEY_SHOPPING,
                eKeyEventType.HOT_KEY_MUTIVIEW,
                eKeyEventType.GENRE_SCHEDULE,
                eKeyEventType.NORMAL_BATTERY,
                eKeyEventType.LOW_BATTERY,
                eKeyEventType.EMPTY_BATTERY,
                eKeyEventType.EARJACK_INSERT,
                eKeyEventType.KEY_BLE_RCU_LOCK,
                eKeyEventType.KEY_BLE_RCU_UNLOCK,
                eKeyEventType.KEY_RCU_INFO,
                eKeyEventType.KEY_RCU_INFO_SIMPLE ->
                    return true
                else -> {}
            }

            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_PROG_RED
                || keyCode == KeyEvent.KEYCODE_PROG_GREEN
                || keyCode == KeyEvent.KEYCODE_PROG_YELLOW
                || keyCode == KeyEvent.KEYCODE_PROG_BLUE
            ) {
                return true
            }
            return super.shouldOverrideKeyEvent(view, event)
        }

        /**
         * Only logs and defers to the default handling.
         */
        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            LogUtil.debug(
                TAG,
                "onUnhandledKeyEvent keyCode : ${event?.keyCode}, scanCode : ${event?.scanCode}"
            )
            super.onUnhandledKeyEvent(view, event)
        }

        /**
         * Any error, including one for a subresource, sets isReceivedError. A host lookup failure
         * on the main frame also shows a toast and closes all browser popups. A missing error
         * becomes code 0 for the name lookup.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (!isAdded || activity == null) {
                return
            }
            try {
                val errorCodeDescription = webViewReceivedErrorCode[error?.errorCode ?: 0]
                LogUtil.debug(
                    TAG,
                    "onReceivedError errorCode: ${error?.errorCode}, errorCodeDescription: $errorCodeDescription"
                )

                if (error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP && request?.isForMainFrame == true) {
                    AndroidUtil.showToast(activity, R.string.toast_webview_check_fail)
                    closeBrowserPopup()
                }
                isReceivedError = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Adds no behaviour beyond the default chrome client.
     */
    private inner class BtvSTBWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView?, newProgress: Int) {
            super.onProgressChanged(webView, newProgress)
        }
    }

    /**
     * Layout whose container holds the WebView created at runtime.
     */
    override fun getViewResourceID(): Int {
        return R.layout.f_popup_browser
    }

    override fun getLogTag(): String {
        return TAG
    }

    /**
     * No separate root view is supplied to the base popup.
     */
    override fun getRootView(): ViewGroup? {
        return null
    }

    /**
     * Tells PopupFragment this popup covers the full screen.
     */
    override fun isFullUi(): Boolean {
        return true
    }

    /**
     * The DATA_ keys are read from the transition bundle. The JAVASCRIPT_INTERFACE names are the
     * global object names the page calls, and the CID values must match the page's command strings
     * exactly.
     */
    companion object {
        const val DATA_STRING_URL_TYPE = "DATA_STRING_URL_TYPE"
        const val URL_TYPE_TVPOINT = "URL_TYPE_TVPOINT"
        const val URL_TYPE_TVPAY = "URL_TYPE_TVPAY"
        const val JAVASCRIPT_INTERFACE_MP = "MP"
        const val JAVASCRIPT_INTERFACE_UTIL = "UTIL"
        const val JAVASCRIPT_INTERFACE_TVHUB_CALLBACK = "tvHubCallback"
        const val DATA_STRING_CALL_URL = "DATA_STRING_CALL_URL"
        const val DATA_STRING_FROM_MENU = "DATA_STRING_FROM_MENU"
        const val DATA_BOOLEAN_FROM_WEB = "DATA_BOOLEAN_FROM_WEB"
        const val DATA_STRING_TYPE = "DATA_STRING_TYPE"
        const val DATA_STRING_FROM_JOIN = "DATA_STRING_FROM_JOIN"
        const val DATA_BOOLEAN_FROM_PNS = "DATA_BOOLEAN_FROM_PNS"
        const val DATA_BOOLEAN_FROM_PAYMENT = "DATA_BOOLEAN_FROM_PAYMENT"
        private const val TAG = "BrowserPopupFragment"
        private const val CID_INFOAGR_1 = "infoagr^1"
        private const val CID_INFOAGR_2 = "infoagr^2"
        private const val CID_INFOAGR_3 = "infoagr^3"
        private const val CID_PPM_CANCEL = "ppmcancel"
        private const val CID_PPM_CHANGE = "coam"
    }
}
