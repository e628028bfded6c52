/*
 * Bridges the page JavaScript and the on-screen keyboard service in both directions. Instance
 * methods are called from JavaScript; they send broadcast intents through the activity or inject
 * key presses, and return an ExtensionBase envelope at once without waiting for any answer.
 * Companion methods carry the other direction: they build a call such as
 * extensionIme.onKeyboardMode(2) and run it in the home fragment's WebView on the main thread.
 * searchMode is set by sendSearchMode and read by sendOKEvent, which uses it to decide whether OK
 * key events go to the page.
 */
package com.evtavik.google.tv.interfaces.extension

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.webkit.JavascriptInterface

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.fullFragment.G2.HomeFragment
import com.evtavik.google.tv.global.STBGlobal

class ExtensionIme(activity: Activity?, handler: Handler?) : ExtensionBase(activity, handler) {

    /**
     * After this runs, activity is null, so broadcasting methods skip their send but still return
     * a success result.
     */
    fun destroy() {
        LogUtil.info(TAG, "onDestroy")
        activity = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    @JavascriptInterface
    fun setSearchMode(mode: Boolean): String {
        Log.i(TAG, "setSearchMode mode: $mode")

        val intent = Intent()
        intent.action = "com.evtavik.btv.ime.REQUEST_SEARCH_MODE"
        intent.putExtra("SearchMode", mode)
        activity?.sendBroadcast(intent)

        return createEmptyResult().toString()
    }

    @JavascriptInterface
    fun getKeyboardMode(): String? {
        Log.i(TAG, "getKeyboardMode")

        val intent = Intent()
        intent.action = "com.evtavik.btv.ime.REQUEST_CURRENT_KEYBOARD"
        // The reply carries no mode. The page can learn the mode only through onKeyboardMode,
        // which sendKeyboardMode invokes.
        activity?.sendBroadcast(intent)

        return createEmptyResult().toString()
    }

    @JavascriptInterface
    fun setKeyboardMode(mode: Int): String? {
        Log.d(TAG, "setKeyboardMode mode: $mode")

        val intent = Intent()
        intent.action = "com.evtavik.btv.ime.SWITCH_KEYBOARD"
        // mode is forwarded without a range check, unlike setChunjiinMode.
        intent.putExtra("SwitchKeyboard", mode)
        activity?.sendBroadcast(intent)

        return createEmptyResult().toString()
    }

    @JavascriptInterface
    fun getChunjiinMode(): String? {
        Log.i(TAG, "getChunjiinMode")

        val intent = Intent()
        intent.action = "com.evtavik.btv.ime.REQUEST_CURRENT_CHUNJJIN"
        activity?.sendBroadcast(intent)

        return createEmptyResult().toString()
    }


    @JavascriptInterface
    fun setChunjiinMode(mode: Int): String? {
        Log.d(TAG, "setChunjiinMode mode: $mode")

        // 허용되는 모드는 1, 2
        if (mode != 1 && mode != 2) return createErrorResult().toString()
        // Example: mode 3 returns the default error reply and sends nothing.
        val intent = Intent()
        intent.action = "com.evtavik.btv.ime.SWITHCH_CHUNJIIN"
        intent.putExtra("Chunjjin", mode)
        activity?.sendBroadcast(intent)

        return createEmptyResult().toString()
    }

    @JavascriptInterface
    fun switchKeyboardMode(): String? {
        Log.i(TAG, "switchKeyboardMode")
        val intent = Intent()
        intent.action = "com.evtavik.btv.ime.SWITCH_KEYBOARD"
        // Uses the same action as setKeyboardMode but with no SwitchKeyboard extra.
        activity?.sendBroadcast(intent)
        return createEmptyResult().toString()
    }

    @JavascriptInterface //키패드 0~9 | 백 키코드 입력
    fun sendKeyEvent(keycode: Int): String? {
        var keyevent = keycode
        // Values 0 to 12 pass this check. 0 to 9 become digit keys, 10 becomes KEYCODE_DEL, and 11
        // and 12 become KEYCODE_UNKNOWN.
        if (keyevent < 0 || keyevent > 12) {
            return createErrorResult().toString()
        }

        // Instrumentation.sendKeySync cannot be called from the main thread, so the key presses
        // run on a new thread, and the method returns before they are delivered.
        val thread = Thread {
            when (keyevent) {
                0 -> keyevent = KeyEvent.KEYCODE_0
                1 -> keyevent = KeyEvent.KEYCODE_1
                2 -> keyevent = KeyEvent.KEYCODE_2
                3 -> keyevent = KeyEvent.KEYCODE_3
                4 -> keyevent = KeyEvent.KEYCODE_4
                5 -> keyevent = KeyEvent.KEYCODE_5
                6 -> keyevent = KeyEvent.KEYCODE_6
                7 -> keyevent = KeyEvent.KEYCODE_7
                8 -> keyevent = KeyEvent.KEYCODE_8
                9 -> keyevent = KeyEvent.KEYCODE_9
                10 -> keyevent = KeyEvent.KEYCODE_DEL //BACK
                else -> keyevent = KeyEvent.KEYCODE_UNKNOWN
            }

            // A down event followed by an up event forms one complete key press; both are sent
            // synchronously in that order.
            val event = KeyEvent(KeyEvent.ACTION_DOWN, keyevent)
            val inst = Instrumentation()
            inst.sendKeySync(event)
            Log.d(TAG, "sendKeyEvent: $keyevent")

            val event2 = KeyEvent(KeyEvent.ACTION_UP, keyevent)
            val inst2: Instrumentation = Instrumentation()
            inst2.sendKeySync(event2)
        }

        thread.start() //시작
        return createEmptyResult().toString()
    }

    @JavascriptInterface
    fun setEnableSoftKeyboard(enable: Boolean): String {
        Log.d(TAG, "setEnableSoftKeyboard enable: $enable")
        return createErrorResult().toString()
    }

    @JavascriptInterface
    fun resetComposeKey(): String {
        val chunjiintntdata = Intent()
        chunjiintntdata.action = "com.evtavik.btv.ime.REQUEST_RESET_COMPOSE"
        activity?.sendBroadcast(chunjiintntdata)

        val sensordata = Intent()
        sensordata.action = "com.evtavik.btv.ime.REQUEST_RESET_COMPOSE"
        activity?.sendBroadcast(sensordata)
        return createEmptyResult().toString()
    }

    companion object {

        private const val JAVASCRIPT_IME = "extensionIme"

        private const val IME_OK_KEY_DOWN = 0
        private const val IME_OK_KEY_UP = 1

        /**
         * Lives in the companion, so it is shared by all instances. Only sendSearchMode writes it.
         */
        var searchMode = false

        /**
         * The page is told first and the flag is updated afterwards; the flag then gates
         * sendOKEvent.
         */
        fun sendSearchMode(mode: Boolean) {
            val func = "$JAVASCRIPT_IME.onSearchMode($mode)"
            Log.d(TAG, "onSearchMode call: $func")
            sendJavaScript(func)
            searchMode = mode
        }

        fun sendKeyboardMode(mode: Int) {
            val func = "$JAVASCRIPT_IME.onKeyboardMode($mode)"
            Log.d(TAG, "onKeyboardMode call: $func")
            sendJavaScript(func)
        }

        fun sendChunjiinMode(mode: Int) {
            val func = "$JAVASCRIPT_IME.onChunjiinMode($mode)"
            Log.d(TAG, "onChunjiinMode call: $func")
            sendJavaScript(func)
        }

        /**
         * Returns true only when search mode is on and action is 0 (down) or 1 (up), meaning the
         * event was forwarded to the page. Otherwise, for example with action 2 or with search
         * mode off, it returns false and sends nothing.
         */
        fun sendOKEvent(action: Int): Boolean {
            Log.d(TAG, "sendOKEvent: $action, search mode: $searchMode")

            if (searchMode == false) return false

            val func: String? = when(action) {
                IME_OK_KEY_DOWN -> {
                    "$JAVASCRIPT_IME.onOKEvent(0)"
                }
                IME_OK_KEY_UP -> {
                    "$JAVASCRIPT_IME.onOKEvent(1)"
                }
                else -> {
                    null
                }
            }

            if(func == null) return false

            Log.d(TAG, "onOKEvent call: $func")
            sendJavaScript(func)

            return true
        }

        private fun sendJavaScript(funcString: String) {
            Log.e(TAG, "sendJavaScript funcString: $funcString")
            // WebView methods must run on the main thread, so the call is posted to the main
            // looper. Nothing runs if there is no main activity, or if the G2 fragment is not a
            // HomeFragment with a WebView. The prefix makes loadUrl evaluate the string as script
            // in the current page.
            Handler(Looper.getMainLooper()).post {
                STBGlobal.getInstance().mainActivity?.let { activity ->
                    val fragment =
                        UIControlManager.getInstance(activity).getG2WebFragment() as? HomeFragment
                    fragment?.let { it ->
                        it.webView?.loadUrl("JavaScript:" + funcString)
                    }
                }
            }
        }
    }
}
