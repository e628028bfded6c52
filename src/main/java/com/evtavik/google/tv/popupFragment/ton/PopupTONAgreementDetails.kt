/*
 * Shows an agreement text in a scrolling popup and decides, when it is destroyed, whether the
 * agreement still has to be reported. initLayout runs from onActivityCreated. It binds the views,
 * reads the text and the join-setting flag from the transition bundle, and registers a BACK key
 * observer. Outside join-setting mode, the confirm button and BACK both send a bundle opening a
 * POPUP_T_ON_AGREEMENT popup with the same text and clear isSendAgreement before onFinish; in
 * join-setting mode they only finish. onDestroy removes the observer and calls
 * TOnAdManager.sendAgree(2) only while isSendAgreement is still true.
 */
package com.evtavik.google.tv.popupFragment.ton

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.KeyEventBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.controller.KeyEventObservable
import com.evtavik.google.tv.tonad.TOnAdManager

class PopupTONAgreementDetails : PopupFragment() {

    private val LOGD = "PopupTONAgreementDetails"
    lateinit var mAgreementConfirmBtn:DarkModeButton
    lateinit var mAgreementTextView:TextView
    lateinit var mScrollView:ScrollView

    /**
     * True while the scroll view is scrolled away from its top edge; the scroll listener in
     * initLayout keeps it updated.
     */
    var isFocusDown = false
    var isJoinSetting = false
    /**
     * Starts true and is cleared by join-setting mode or by the confirm and BACK paths, so a
     * normal-mode popup destroyed by any other route still reports from onDestroy.
     */
    var isSendAgreement = true
    override fun getLogTag(): String {
        return LOGD
    }
    var mAgreementText:String = ""
    companion object {
        /**
         * These keys are used to read this popup's input, and the text key is also used to pass
         * the text on to the next popup.
         */
        const val DATA_STRING_AGREEMENT_TEXT            = "DATA_STRING_AGREEMENT_TEXT"
        const val DATA_BOOLEAN_JOIN_SETTING            = "DATA_BOOLEAN_JOIN_SETTING"
    }
    /**
     * Every lateinit view field is assigned in initLayout, so none of them may be touched before
     * this callback runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLayout()
    }

    private fun initLayout() {
        LogUtil.debug(
            LOGD,
            "initLayout called"
        )
        mAgreementConfirmBtn = findViewById(R.id.f_popup_t_on_agreement_details_confirm_btn) as DarkModeButton
        mAgreementTextView = findViewById(R.id.f_popup_t_on_agreement_details_info) as TextView
        mAgreementConfirmBtn.setOnClickListener(mBtnClickListener)
        mAgreementConfirmBtn.requestFocus()
        mScrollView = findViewById(R.id.f_popup_t_on_agreement_details_scrollview) as ScrollView
        isJoinSetting = transitionBundle.getBoolean(DATA_BOOLEAN_JOIN_SETTING, false)
        // Clearing the flag here, before any user action, means join-setting mode never reports
        // the agreement from onDestroy.
        if(isJoinSetting) isSendAgreement = false

        // toString() on a missing value yields the literal text "null", which the check below
        // turns back into an empty string.
        mAgreementText = transitionBundle.getString(DATA_STRING_AGREEMENT_TEXT).toString()
        // Registered here and removed in onDestroy; the observer is subscribed only to BACK
        // key-down events.
        KeyEventObservable.getInstance().addObserver(KeyEventObservable.eKeyEventAction.KEY_DOWN
            , KeyEventBundle.eKeyEventType.BACK
            , mOtherKeyEventObserver)

        if (mAgreementText.isNullOrEmpty() || mAgreementText.equals("null")){
            mAgreementText = ""
        }
        // A newline is always appended, so a missing text shows as one blank line, and the text
        // forwarded by confirm or BACK carries this newline too.
        mAgreementText += "\n"
        mAgreementTextView.text = mAgreementText
        mScrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener{
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int) {
                // canScrollVertically(-1) is true when content remains above, so isFocusDown is
                // true whenever the view is not at its top; a null view would throw through !!.
                if(v?.canScrollVertically(-1)!!){
                    isFocusDown=true
                }else{
                    isFocusDown=false
                }
            }
        })
        mScrollView.setOnKeyListener( object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Both branches return false, so DPAD_DOWN and every other key fall through to the
                // scroll view's own handling.
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    event?.let {
                        if(it.action == KeyEvent.ACTION_DOWN){
                            return false
                        }
                    }
                }
                return false
            }

        })
    }

    /**
     * The bundle is sent and isSendAgreement is cleared before onFinish, so onDestroy will not
     * also report the agreement.
     */
    private val mBtnClickListener = View.OnClickListener { v ->
        if(!isJoinSetting){
            val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT)
            bundle.putString(DATA_STRING_AGREEMENT_TEXT, mAgreementText)
            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
            sendBundle(bundle)
            isSendAgreement = false
        }
        onFinish()
    }


    private val mOtherKeyEventObserver = object : KeyEventObservable.KeyEventObserver {
        override fun onKeyEvent(keyBundle: KeyEventBundle?) {
            // A null bundle throws here through !!.
            val isAlreadyProcess = keyBundle!!.isAlreadyProcess()
            val keyEventType = keyBundle.getKeyEventType()
            val keyEventAction = keyBundle.getKeyAction()

            LogUtil.debug(
                LOGD,
                "mOtherKeyEventObserver.onKeyEvent() keyEventType : " + keyEventType.name +", keyEventAction : " + keyEventAction + ", isAlreadyProcess : " + isAlreadyProcess
            )
            if ((keyEventAction === KeyEventObservable.eKeyEventAction.KEY_DOWN)) {
                when (keyEventType) {
                    // BACK repeats the confirm button's path step for step, then flags the event
                    // as already processed.
                    KeyEventBundle.eKeyEventType.BACK -> {
                        if(!isJoinSetting){
                            val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT)
                            bundle.putString(DATA_STRING_AGREEMENT_TEXT, mAgreementText)
                            bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
                            sendBundle(bundle)
                            isSendAgreement = false
                        }
                        onFinish()
                        keyBundle.setAlreadyProcess(true)
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * The observer was added to the shared KeyEventObservable instance, so it has to be removed
     * here; the report below follows only if no earlier step cleared isSendAgreement.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyEventObservable.getInstance().removeObserver(mOtherKeyEventObserver)

        if(isSendAgreement){
            TOnAdManager.sendAgree(2)
        }
    }

    override fun onReceiveBundle(bundle: BaseBundle) {

    }
    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_popup_t_on_agreement_defails
    }

    override fun isFullUi(): Boolean {
        return false
    }



}
