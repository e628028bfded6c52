/*
 * Shows a two-button confirmation popup over VOD playback, built from a PopupData object passed in
 * the transition bundle. onActivityCreated reads that object, fills the shared general-popup
 * layout and focuses the left button; if the data is missing or of another type, the popup closes
 * at once. Both buttons share one key listener. OK sends a navigation log, closes the popup and
 * runs the supplied callback only for the left button. BACK closes without logging, digit keys are
 * swallowed, and the data is dropped when the view is destroyed.
 */
package com.evtavik.google.tv.popupFragment.vod

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager
import com.evtavik.google.tv.player.PlayerManager

class KeyLockPopup : PopupFragment() {

    companion object {
        const val LOGD: String = "KeyLockPopup"

        const val DATA_VOD_POPUP_DATA: String = "DATA_VOD_POPUP_DATA"
    }

    /**
     * Set only in onActivityCreated when the bundle holds a PopupData, and cleared in
     * onDestroyView; every later read uses safe calls, so a null value falls back to an empty
     * title, no callback, or PLAY for the log labels.
     */
    private var mPopupData: PopupData? = null

    /**
     * runnable is the action for the left (confirm) button only; pageId and pagePath label the
     * navigation log, and PLAY is used for either one that is null.
     */
    class PopupData(
        val title: String?,
        val runnable: Runnable?,
        val pageId: NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID?,
        val pagePath: NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH?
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
        // Only a PopupData instance is accepted; a missing entry or any other type closes the
        // popup instead of showing an empty layout.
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

    override fun onDestroyView() {
        super.onDestroyView()
        mPopupData = null
    }

    /**
     * Requires the view to exist, so it is only called from onActivityCreated after super. The
     * left button gets initial focus, so an immediate OK press goes to the confirm path.
     */
    private fun initLayout() {
        requireView().findViewById<TextView>(R.id.popup_general_title_textview)
            .text = mPopupData?.title?:""
        requireView().findViewById<TextView>(R.id.popup_general_desc_main_textview)
            .text = "재생을 종료하시겠습니까?"
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button)
            .setText("확인")
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_right_button)
            .setText("취소")
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button)
            .setOnKeyListener(mOnKeyListener)
        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_right_button)
            .setOnKeyListener(mOnKeyListener)

        requireView().findViewById<DarkModeButton>(R.id.popup_general_dark_left_button)
            .requestFocus()
    }

    /**
     * Builds a CLICK_POPUP_MENU_SELECTION event whose action body carries a fixed category and the
     * pressed button's label. It attaches the current VOD contents body from PlayerManager and
     * hands the builder to NewMenuNaviSendManager. It is called before onFinish, so pageId and
     * pagePath are read while mPopupData is still set.
     */
    private fun sendLog(isLeftBtn : Boolean) {
        val category = "VOD종료"
        val builder = NewMenuNaviBuilder()
        val body = NewMenuNaviActionBody()
        body.setCategory(category)
        body.setConfig(if (isLeftBtn) "확인" else "취소")
        builder
            .setPageId(mPopupData?.pageId?: NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY)
            .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_POPUP_MENU_SELECTION)
            .setContentsBody(PlayerManager.getInstance(STBGlobal.getInstance().mainActivity).currentVodContentsBody)
            .setActionBody(body)
            .setPagePath(mPopupData?.pagePath?:NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY)

        NewMenuNaviSendManager.getInstance().processEvent(builder)
    }

    /**
     * Key codes are mapped with getKeyEventType first and fall back to getPadKeyEventType when
     * that gives NONE, so remote and pad keys share one set of cases. Only ACTION_DOWN is handled;
     * key-up events and unlisted keys return false and go on to default handling.
     */
    private val mOnKeyListener = View.OnKeyListener { view, keyCode, keyEvent ->
        val viewId = view.id
        var consume = false
        val action = keyEvent.action
        var keyEventType = KeyEventBundle.getKeyEventType(keyCode)
        if (keyEventType === KeyEventBundle.eKeyEventType.NONE) {
            keyEventType = KeyEventBundle.getPadKeyEventType(keyCode)
        }
        if (action == KeyEvent.ACTION_DOWN) {
            when (keyEventType) {
                KeyEventBundle.eKeyEventType.OK -> {
                    consume = true

                    // The id is compared against com.evtavik.tv.R, not the com.evtavik.google.tv.R ids
                    // used in initLayout, so the left-button test depends on the two resolving to
                    // the same value.
                    val isLeftBtn = com.evtavik.tv.R.id.popup_general_dark_left_button == viewId
                    sendLog(isLeftBtn)

                    // Close is requested before the callback runs, and only the left button runs
                    // it; the right button just logs and closes.
                    onFinish()
                    if (isLeftBtn) {
                        mPopupData?.runnable?.run()
                    }
                }
                // BACK closes without sending a log and without running the callback.
                KeyEventBundle.eKeyEventType.BACK -> {
                    consume = true
                    onFinish()
                }
                // Number keys are swallowed while the popup is shown
                KeyEventBundle.eKeyEventType.NUM_0, KeyEventBundle.eKeyEventType.NUM_1,
                KeyEventBundle.eKeyEventType.NUM_2, KeyEventBundle.eKeyEventType.NUM_3,
                KeyEventBundle.eKeyEventType.NUM_4, KeyEventBundle.eKeyEventType.NUM_5,
                KeyEventBundle.eKeyEventType.NUM_6, KeyEventBundle.eKeyEventType.NUM_7,
                KeyEventBundle.eKeyEventType.NUM_8, KeyEventBundle.eKeyEventType.NUM_9 -> {
                    consume = true
                }
                else -> {
                }
            }
        }
        consume
    }

}
