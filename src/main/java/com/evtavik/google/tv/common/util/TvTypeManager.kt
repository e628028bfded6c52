/*
 * Shows a full-screen overlay popup saying the TV product type has changed and offering a set-top
 * box restart, and runs the timers around it. init must run first: it gets the WindowManager and
 * builds one reusable ConstraintLayout root with an attach listener, and without these nothing is
 * added. showTvTypeChangePopup fills that root, adds it as an overlay and arms an automatic reboot
 * after 300000 ms. removeWindowLayout is the complete exit: it detaches the root, clears flags and
 * cancels timers. Any other detach arms a timer to show the popup again, and both timers share one
 * main-looper handler, so arming one cancels the other.
 */
package com.evtavik.google.tv.common.util

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.controller.UIControlManager
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity

object TvTypeManager {

    private val TAG = TvTypeManager::class.java.simpleName

    /**
     * 300000 ms, five minutes, from showing the popup to the automatic reboot.
     */
    private const val DELAY_AUTO_REBOOT = 300000L

    /**
     * 팝업창이 뜬 이후로 특정 시간이 지나면 자동으로 square box 재부팅
     */
    private const val MSG_AUTO_REBOOT = 10000

    /**
     * Also five minutes, from an incomplete detach of the popup until it is shown again.
     */
    private const val DELAY_AUTO_REOPEN = 300000L

    /**
     * 닫은 이후 특정 시간이 지나면 안내 팝업 창이 다시 뜨도록
     */
    private const val MSG_AUTO_REOPEN = 10001

    /**
     * "B tv"
     */
    private const val IPTV_PRODUCT_NAME = "B tv"

    /**
     * "B tv pop"
     */
    private const val CATV_PRODUCT_NAME = "B tv pop"

    /**
     * STBAPIManager에서 얻은 iptv type을 상품명 문자열로 변환
     */
    fun getProductName(): String {
        // A null or blank type from the box gives an empty name instead of a mapped one.
        val iptvType = STBAPIManager.getInstance().getIPTVType()
        return if(iptvType.isNullOrBlank()) "" else getProductName(iptvType)
    }

    /**
     * Maps subscriber type code "1" to the IPTV name and "2" to the CATV name; any other code
     * yields "", so the title then gets an empty product name.
     */
    private fun getProductName(productName: String) : String {
        return when(productName) {
            "1" -> IPTV_PRODUCT_NAME
            "2" -> CATV_PRODUCT_NAME
            else -> ""
        }
    }

    /**
     * Returns the quoted name plus a particle chosen per code; the quoted form is exactly what
     * getDesc later searches for to colour.
     */
    private fun getProductDesc(productDesc: String) : String {
        return when(productDesc) {
            "1" -> "'${getProductName(productDesc)}'로"
            "2" -> "'${getProductName(productDesc)}'으로"
            else -> ""
        }
    }

    /**
     * Runs on the main looper, so the reboot and the re-shown popup happen on the UI thread
     * whichever thread sent the message.
     */
    private val mHandler = Handler(Looper.getMainLooper()) { msg ->
        when(msg.what) {
            MSG_AUTO_REBOOT -> {
                reboot()
            }
            MSG_AUTO_REOPEN -> {
                // obj carries the root's tag, copied at detach time; anything that is not a String
                // falls back to "".
                var targetScrbrTypCd = msg.obj as? String ?: ""
                showTvTypeChangePopup(targetScrbrTypCd)

                LogUtil.info(TAG, "mHandler MSG_AUTO_REOPEN | type : $targetScrbrTypCd")
            }
        }

        return@Handler false
    }

    private val mAttachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            LogUtil.info(TAG, "onViewAttachedToWindow() call | mCompleteExit : $mCompleteExit")
        }

        override fun onViewDetachedFromWindow(v: View) {
            LogUtil.info(TAG, "onViewDetachedFromWindow() call | mCompleteExit : $mCompleteExit")

            // mCompleteExit is false only between a successful show and the next
            // removeWindowLayout, so only a detach not caused by that method schedules a reopen.
            if (!mCompleteExit) {
                // Cancels the pending auto reboot, so the box is not restarted while the popup is
                // gone.
                mHandler.removeCallbacksAndMessages(null)

                val msg = mHandler.obtainMessage()
                msg.what = MSG_AUTO_REOPEN
                //msg 객체에 이동할 scrbrTypCd를 전달
                msg.obj = v.tag

                // When this fires, showTvTypeChangePopup runs with the saved code, which again
                // arms the reboot timer.
                mHandler.sendMessageDelayed(msg, DELAY_AUTO_REOPEN)
            }
        }
    }

    private var mWindowManager: WindowManager? = null
    private var mWindowLayout: ConstraintLayout? = null

    fun getMainActivity() = STBGlobal.getInstance().getMainActivity()

    fun init() {
        LogUtil.info(TAG, "init() call")

        val context = STBGlobal.getInstance()
        // A failed cast leaves this null; later calls use safe calls, so the popup is then never
        // added.
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        // Created once and reused by every show, which clears its children first.
        mWindowLayout = ConstraintLayout(context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            addOnAttachStateChangeListener(mAttachListener)
        }
    }

    fun destroy() {
        LogUtil.info(TAG, "destroy() call")

        // Runs before the listener is removed; since it sets mCompleteExit, that detach does not
        // schedule a reopen.
        removeWindowLayout()

        mWindowLayout?.removeOnAttachStateChangeListener(mAttachListener)
        mWindowLayout = null
        mWindowManager = null
    }

    private fun reboot() {
        LogUtil.info(TAG, "reboot() call")

        // Takes the overlay down and cancels the timers before the reboot request.
        removeWindowLayout()
        STBAPIManager.getInstance().reboot()
    }

    @JvmStatic
    fun isShowChangePopup() : Boolean {
        LogUtil.info(TAG, "isShowChangePopup() call | mShowChangePopup : $mShowChangePopup")
        return mShowChangePopup
    }

    private var mShowChangePopup : Boolean = false

    /**
     * [showTvTypeConfirmPopup] 호출 시 확인 팝업을 띄울지 여부 설정
     */
    @JvmStatic
    fun setShouldShowConfirmPopup(shouldShow: Boolean) {
        LogUtil.info(TAG, "setShouldShowConfirmPopup() call | shouldShow : $shouldShow")

        mShouldShowConfirm = shouldShow
    }

    private var mShouldShowConfirm : Boolean = false

    @JvmStatic
    fun showTvTypeChangePopup(scrbrTypCd: String) {
        LogUtil.info(TAG, "showTvTypeChangePopup() call | scrbrTypCd : $scrbrTypCd")

        // If the root is still attached, a full removal runs, which also sets mCompleteExit so its
        // detach does not arm a reopen; otherwise it only clears leftover children.
        mWindowLayout?.run {
            if (parent != null) {
                removeWindowLayout()
            } else {
                removeAllViews()
            }
        }

        val context = STBGlobal.getInstance()

        // With a non-null root, the children are attached to mWindowLayout and the root is
        // returned.
        val inflatedLayout =
            LayoutInflater.from(context).inflate(R.layout.v_popup_tv_type_change, mWindowLayout)

        if(inflatedLayout == null) {
            LogUtil.info(TAG, "showTvTypeChangePopup() View inflate fail")
            return
        }

        val rebootBtn = inflatedLayout.findViewById<DarkModeButton>(R.id.popup_tv_type_change_reboot_btn)
        rebootBtn?.run {
            text = "셋톱박스 재시작"
            // Returns true for every key, so all keys are consumed; only the first down event of
            // DPAD_CENTER reboots, and held-key repeats are ignored.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode && event.repeatCount == 0) {
                        reboot()
                    }
                }

                return@setOnKeyListener true
            }
        }

        val title = inflatedLayout.findViewById<TextView>(R.id.popup_tv_type_change_title)
        title?.run {
            text = context.getString(R.string.popup_tv_type_change_title, this@TvTypeManager.getProductName(scrbrTypCd))
        }

        val desc = inflatedLayout.findViewById<TextView>(R.id.popup_tv_type_change_desc)
        desc?.run {
            val descStr = context.getString(R.string.popup_tv_type_change_desc, getProductDesc(scrbrTypCd))

            // Colours the quoted product name that getProductDesc inserted into the string.
            text = getDesc(descStr, scrbrTypCd)
        }

        // The attach listener reads this tag to carry the code into a reopen message.
        mWindowLayout?.tag = scrbrTypCd

        mWindowManager?.addView(mWindowLayout, WindowManager.LayoutParams().apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            // Drawn above other apps' windows, which on Android needs the overlay permission.
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.TRANSLUCENT
            windowAnimations = -1
        })

        mCompleteExit = false
        mShowChangePopup = true

        // Drops any pending reopen, so only the reboot timer is left armed.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_REBOOT, DELAY_AUTO_REBOOT)

        // Lets UIControlManager re-check the UI now that mShowChangePopup is true.
        requestCheckUI()
    }

    @JvmStatic
    fun showTvTypeConfirmPopup() {
        LogUtil.info(TAG, "showTvTypeConfirmPopup() call | mShouldShowConfirm : $mShouldShowConfirm")

        // The flag is cleared only after a MainActivity took the bundle, so the confirm popup
        // shows at most once per setShouldShowConfirmPopup(true) and is retried if the activity
        // was missing.
        if(false == mShouldShowConfirm) {
            return
        }

        val mainActivity = getMainActivity()
        if(null != mainActivity) {
            mainActivity.processBundle(TransitionBundle(TransitionBundle.eFragmentType.POPUP_TV_TYPE_CONFIRM))
            mShouldShowConfirm = false
        } else {
            LogUtil.info(TAG, "showTvTypeConfirmPopup() MainActivity is null")
        }
    }

    private var mCompleteExit: Boolean = false

    private fun removeWindowLayout() {
        LogUtil.info(TAG, "removeWindowLayout() call")

        // Set before removeViewImmediate, whose synchronous detach callback must see true to skip
        // scheduling a reopen.
        mCompleteExit = true
        mShowChangePopup = false

        mWindowLayout?.run {
            if (parent != null) {
                mWindowManager?.removeViewImmediate(this)
            }
            removeAllViews()
            tag = null
        }

        // Cancels both the reboot and the reopen messages.
        mHandler.removeCallbacksAndMessages(null)

        requestCheckUI()
    }

    private fun requestCheckUI() {
        LogUtil.debug(TAG, "requestCheckUI() call | mainActivity is null : ${getMainActivity() == null}")

        getMainActivity()?.run {
            UIControlManager.getInstance(this).checkUI()
        }
    }

    /**
     * 메인 스레드에서 TVType 변경 팝업 레이아웃 제거
     */
    @JvmStatic
    fun removeLayoutByHandler() {
        // Posts to the main looper so callers on any thread remove the view on the UI thread.
        Handler(Looper.getMainLooper()).post {
            removeWindowLayout()
        }
    }

    /**
     * 안내 팝업창 텍스트 중 상품명 부분의 색상을 ForegroundColorSpan으로 변경
     */
    fun getDesc(str: String, scrbrTypCd : String? = ""): SpannableString {
        // A null or blank code falls back to the box's current type from STBAPIManager.
        val productName = if(scrbrTypCd.isNullOrBlank()) getProductName() else getProductName(scrbrTypCd)

        // Example: for name "B tv" and str "x 'B tv'로", length is 6, start is 2 and end is 8, so
        // the span covers the quotes and the name.
        val length: Int = "'$productName'".length
        val start: Int = str.indexOf("'$productName'")
        val end = start + length
        val ssb = SpannableString(str)
        // If the quoted name is not found, the text is returned without colour.
        if (start > -1) {
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#F46534")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return ssb
    }

}
