/*
 * Shows a purchase-required popup during VOD playback, with purchase and decline buttons, built
 * from a PopupData passed in the transition bundle; missing or wrong-typed data closes it
 * immediately. A short OK press on the left button clears mNeedRequest, closes the popup and runs
 * the purchase callback. OK on the other button, or BACK, only closes it. When the view is
 * destroyed, PlayerManager is told to hide its main purchase popup unless the purchase path
 * cleared the flag. The flag is then reset and the data dropped.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.FirstKeyEventUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.player.PlayerManager

class MainPurchasePopup : PopupFragment() {

    companion object {
        const val LOGD: String = "MainPurchasePopup"

        const val DATA_VOD_POPUP_DATA: String = "DATA_VOD_POPUP_DATA"
    }

    /**
     * Holds the bundle data between onActivityCreated and onDestroyView; reads use safe calls, so
     * null gives an empty title and no callback.
     */
    private var mPopupData: PopupData? = null
    // Cleared when the user chooses to purchase, so the player is not told to hide the popup
    private var mNeedRequest = true

    class PopupData(
        val title: String?,
        val runnable: Runnable?
    )

    override fun getLogTag(): String {
        return LOGD
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_popup_general
    }

    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val popupData = transitionBundle.getObject(DATA_VOD_POPUP_DATA)
        if (popupData != null && popupData is PopupData) {
            mPopupData = popupData
            initLayout()
        } else {
            onFinish()
        }
    }

    override fun isFullUi(): Boolean {
        return false
    }

    override fun onReceiveBundle(bundle: BaseBundle) {

    }

    /**
     * Every dismissal except a purchase reaches hideMainPurchasePopup here, including BACK, the
     * decline button and the early close when bundle data is missing. For example, BACK leaves
     * mNeedRequest true, so the player is asked to hide. The flag is reset afterwards so a reused
     * instance notifies again by default.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.info(LOGD, "onDestroyView(), mNeedRequest : $mNeedRequest")
        if (mNeedRequest) {
            PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).hideMainPurchasePopup()
        }
        mNeedRequest = true
        mPopupData = null
    }

    private fun initLayout() {
        requireView().findViewById<TextView>(R.id.popup_general_title_textview)
            .text = mPopupData?.title?:""
        // Long titles are kept to one line with a trailing ellipsis.
        requireView().findViewById<TextView>(R.id.popup_general_title_textview)
            .ellipsize = TextUtils.TruncateAt.END
        requireView().findViewById<TextView>(R.id.popup_general_title_textview).maxLines = 1
        requireView().findViewById<TextView>(R.id.popup_general_desc_main_textview)
            .text = "본편 재생을 위해 구매가 필요합니다.\n구매 후 이용해주세요."
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button)
            .setText("구매")
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_right_button)
            .setText("구매 안 함")
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button)
            .setOnKeyListener(mOnKeyListener)
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_right_button)
            .setOnKeyListener(mOnKeyListener)

        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button)
            .requestFocus()
    }

    private val mOnKeyListener = View.OnKeyListener { view, keyCode, keyEvent ->
        val viewId = view.id
        var consume = false
        val action = keyEvent.action
        var keyEventType = KeyEventBundle.getKeyEventType(keyCode)
        if (keyEventType === KeyEventBundle.eKeyEventType.NONE) {
            keyEventType = KeyEventBundle.getPadKeyEventType(keyCode)
        }
        // The long-press result comes from FirstKeyEventUtil with the argument 25 and only gates
        // the purchase action below.
        val isLongKeyEvent = FirstKeyEventUtil.isLongPress(keyEvent, 25)

        LogUtil.info(LOGD, "onKey(), keyCode : $keyCode, keyEvent, : $keyEvent, isLongPress : $isLongKeyEvent")
        if (action == KeyEvent.ACTION_DOWN) {
            when (keyEventType) {
                KeyEventBundle.eKeyEventType.OK -> {
                    consume = true

                    // The id is compared against com.evtavik.tv.R, not the com.evtavik.google.tv.R ids
                    // used in initLayout, so the purchase-button test depends on the two resolving
                    // to the same value.
                    if (com.evtavik.tv.R.id.popup_general_dark_left_button == viewId) {
                        // A long-press OK on the purchase button is consumed but does nothing: the
                        // popup stays open and the callback does not run.
                        if (!isLongKeyEvent) {
                            // Cleared before onFinish so that onDestroyView skips
                            // hideMainPurchasePopup for this close.
                            mNeedRequest = false
                            onFinish()
                            mPopupData?.runnable?.run()
                        }
                    } else {
                        // The decline button closes the popup; mNeedRequest stays true, so
                        // onDestroyView asks the player to hide the purchase popup.
                        onFinish()
                    }

                }
                // BACK closes regardless of long press and also leaves mNeedRequest set.
                KeyEventBundle.eKeyEventType.BACK -> {
                    consume = true
                    onFinish()
                }
                else -> {
                }
            }
        }
        consume
    }

}
