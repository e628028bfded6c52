/*
 * Shows a compact popup asking whether to buy a VOD episode before it can be watched. The purchase
 * data arrives through the transition bundle in onActivityCreated, which fills the shared general
 * popup layout and attaches one key listener to both buttons. OK on the left button sets mOkKey,
 * closes the popup and runs the supplied runnable, while the other key-driven closes leave mOkKey
 * false. When the view is destroyed with mOkKey false and playback not started, a VOD stop bundle
 * is posted that returns to the synopsis.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.PlayBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.FirstKeyEventUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.BtvMediaPlayer
import com.evtavik.google.tv.player.PlayerManager

class VodCornerPurchasePopup : PopupFragment() {

    /**
     * Read in onDestroyView; true means the popup closed through the purchase button, so the VOD
     * stop is skipped.
     */
    var mOkKey = false
    private var mPurchaseData : VodCornerPurchaseData? = null

    override fun getLogTag(): String {
        return LOGD
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_popup_general
    }

    override fun onReceiveBundle(bundle: BaseBundle) {
    }

    override fun isFullUi(): Boolean {
        return false
    }

    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the object is missing or not VodCornerPurchaseData, initLayout never runs, so the
        // buttons get no key listener and the layout keeps its defaults.
        val data = transitionBundle.getObject("DATA_OBJECT_VOD_CORNER_PURCHASE_DATA")
        if(data is VodCornerPurchaseData) {
            mPurchaseData = data
            LogUtil.info(LOGD, "purchaseData : $mPurchaseData")
            initLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Closed without purchase while not playing: stop the VOD and return to the synopsis
        val mainActivity: MainActivity? = STBGlobal.getInstance().mainActivity
        // The stop is sent only if purchase was not confirmed, an activity is available and the
        // player is not in the Started state.
        if(!mOkKey && mainActivity != null && PlayerManager.getInstance(mainActivity).playbackState != BtvMediaPlayer.PlaybackState.Started) {
            // Posting to the main looper runs the stop after the current view teardown has
            // returned, instead of inside it.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val playBundle = PlayBundle(PlayBundle.ePlayType.VOD_STOP)
                playBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_PLAYING", true)
                playBundle.putBoolean("DATA_BOOLEAN_VOD_STOP_CALL_POST_ROLL", false)
                playBundle.putBoolean("DATA_BOOLEAN_VOD_SHOW_SYNOPSIS", true)
                mainActivity?.processBundle(playBundle)
            }

        }
    }

    private fun initLayout() {
        val popupTitleTextView = requireView().findViewById<TextView>(R.id.popup_general_title_textview)
        // A null title, or null purchase data, shows an empty title.
        popupTitleTextView.text = mPurchaseData?.title?: ""

        requireView().findViewById<TextView>(R.id.popup_general_title_textview).ellipsize = TextUtils.TruncateAt.END
        requireView().findViewById<TextView>(R.id.popup_general_title_textview).maxLines = 1

        requireView().findViewById<TextView>(R.id.popup_general_desc_main_textview).text =
                "해당 회차는 구매 후 이용하실 수 있습니다.\n구매하시겠어요?"
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button).text = "구매"
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_right_button).text = "구매 안함"

        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button).setOnKeyListener(mOnKeyListener)
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_right_button).setOnKeyListener(mOnKeyListener)

        // Focus starts on the left button, so a first OK press confirms the purchase.
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button).requestFocus()
    }

    private val mOnKeyListener = View.OnKeyListener { view: View, i: Int, keyEvent: KeyEvent ->
        val viewId = view.id
        val action = keyEvent.action
        // Keys with no regular mapping (NONE) get a second lookup through the pad key table.
        var eKeyType = KeyEventBundle.getKeyEventType(i)

        if (eKeyType == KeyEventBundle.eKeyEventType.NONE) {
            eKeyType = KeyEventBundle.getPadKeyEventType(i)
        }

        val isLongPress = FirstKeyEventUtil.isLongPress(keyEvent, 25)
        LogUtil.info(LOGD, "onKey(), keyCode : $i, keyEvent, : $keyEvent, isLongPress : $isLongPress, type : $eKeyType")

        if (action == KeyEvent.ACTION_DOWN) {
            when (eKeyType) {
                KeyEventBundle.eKeyEventType.OK -> {
                    if (viewId == com.evtavik.tv.R.id.popup_general_dark_left_button) {
                        // A long press of OK on the purchase button is consumed but does nothing.
                        if (!isLongPress) {
                            // The flag is set before onFinish so that onDestroyView treats this
                            // close as a confirmed purchase.
                            mOkKey = true
                            onFinish()
                            // The runnable runs after onFinish has been called, so the purchase
                            // action starts once the popup is already being closed.
                            mPurchaseData?.runnable?.run()
                        }
                    } else {
                        onFinish()
                    }

                    return@OnKeyListener true
                }
                KeyEventBundle.eKeyEventType.BACK -> {
                    onFinish()
                    return@OnKeyListener true
                }
                KeyEventBundle.eKeyEventType.EXIT -> {
                    onFinish()
                    return@OnKeyListener true
                }
                else -> {
                }
            }
        }
        // Unhandled keys and all key-up events return false, leaving them to the framework.
        false
    }

    companion object {
        val LOGD = "VodCornerPurchasePopup"
    }

    /**
     * title fills the popup header and runnable is the action run when the purchase is confirmed;
     * either may be null.
     */
    data class VodCornerPurchaseData (val title: String?, val runnable: Runnable?)
}
