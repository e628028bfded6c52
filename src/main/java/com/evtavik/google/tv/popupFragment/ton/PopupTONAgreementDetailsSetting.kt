/*
 * Displays an agreement text read from the transition bundle in a scrolling popup whose confirm
 * button only closes it. initLayout runs from onActivityCreated. It binds the views, sets a fixed
 * title label, normalises the text, and installs the scroll and key listeners. Nothing here sends
 * bundles, registers key observers, or overrides onDestroy beyond calling the base class, so
 * closing the popup does nothing more than onFinish().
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
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.LogUtil

class PopupTONAgreementDetailsSetting : PopupFragment() {

    private val LOGD = "PopupTONAgreementDetailsSetting"
    lateinit var mAgreementConfirmBtn:DarkModeButton
    lateinit var mAgreementTextView:TextView
    lateinit var mScrollView:ScrollView
    lateinit var mTitleTopMenu:TextView

    /**
     * True while the scroll view is scrolled away from its top edge; the scroll listener in
     * initLayout keeps it updated.
     */
    var isFocusDown = false

    override fun getLogTag(): String {
        return LOGD
    }
    var mAgreementText:String = ""
    companion object {
        /**
         * Key under which initLayout reads the text to display.
         */
        const val DATA_STRING_AGREEMENT_TEXT            = "DATA_STRING_AGREEMENT_TEXT"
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
        mTitleTopMenu = findViewById(R.id.f_popup_t_on_agreement_details_menu_top) as TextView
        mAgreementConfirmBtn.setOnClickListener(mBtnClickListener)
        mAgreementConfirmBtn.requestFocus()
        mScrollView = findViewById(R.id.f_popup_t_on_agreement_details_scrollview) as ScrollView
        // The title is a fixed string literal rather than a resource, so it does not follow the
        // device locale.
        mTitleTopMenu.text = "< 광고 설정"
        // toString() on a missing value yields the literal text "null", which the check below
        // turns back into an empty string.
        mAgreementText = transitionBundle.getString(DATA_STRING_AGREEMENT_TEXT).toString()

        if (mAgreementText.isNullOrEmpty() || mAgreementText.equals("null")){
            mAgreementText = ""
        }
        // A newline is always appended, so a missing text shows as a single blank line.
        mAgreementText += "\n"
        mAgreementTextView.text = mAgreementText
        mScrollView.setOnScrollChangeListener(object : View.OnScrollChangeListener{
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int) {
                // canScrollVertically(-1) is true when content remains above the visible area; a
                // null view would throw through !!.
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
     * Confirm only closes the popup; no bundle is sent and no agreement state is recorded.
     */
    private val mBtnClickListener = View.OnClickListener { v ->
        onFinish()
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onReceiveBundle(bundle: BaseBundle) {

    }
    override fun getRootView(): ViewGroup? {
        return null
    }

    override fun getViewResourceID(): Int {
        return R.layout.f_popup_t_on_agreement_defails_settings
    }

    override fun isFullUi(): Boolean {
        return false
    }



}
