/*
 * Shows a non-full-screen popup with details, agree and not-agree buttons, and records the
 * viewer's choice. Agree sends 1 to TOnAdManager.sendAgree and stores "1" through setTONAgreement.
 * Not agree sends 0 and stores "0". Both then open the confirm popup with a flag that picks its
 * wording. Details opens a details popup carrying the agreement text that initLayout read from the
 * incoming transition bundle. Every button click sets mIsAgreementClick before closing the popup,
 * and onDestroy reads that flag later.
 */
package com.evtavik.google.tv.popupFragment.ton

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.tonad.TOnAdManager

class PopupTONAgreement : PopupFragment() {
    private val LOGD = "PopupTONAgreement"
    lateinit var mAgreementDetailsBtn: DarkModeButton
    lateinit var mAgreeBtn: DarkModeButton
    lateinit var mNotAgreeBtn: DarkModeButton
    /**
     * Filled in initLayout from the transition bundle's DATA_STRING_AGREEMENT_TEXT and passed on
     * unchanged to the details popup.
     */
    var mAgreementText = ""
    /**
     * Set to true by any of the three buttons, including details, so onDestroy skips recording "no
     * choice" once any of them was pressed.
     */
    var mIsAgreementClick = false

    /**
     * One listener serves all three buttons and tells them apart by comparing the clicked view
     * with each button field.
     */
    private val mBtnClickListener = View.OnClickListener { v ->
        when (v) {
            mAgreeBtn -> {
                mIsAgreementClick = true
                TOnAdManager.sendAgree(1)
                STBAPIManager.getInstance().setTONAgreement("1")
                // The confirm popup reads this boolean key to choose its agree texts; the
                // not-agree branch below writes false instead.
                val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT_CONFIRM)
                bundle.putBoolean(PopupTONAgreementConfirm.DATA_BOOLEAN_AGREEMENT_CONFIRM, true)
                bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
                sendBundle(bundle)
            }
            mNotAgreeBtn -> {
                mIsAgreementClick = true
                TOnAdManager.sendAgree(0)
                STBAPIManager.getInstance().setTONAgreement("0")
                val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT_CONFIRM)
                bundle.putBoolean(PopupTONAgreementConfirm.DATA_BOOLEAN_AGREEMENT_CONFIRM, false)
                bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
                sendBundle(bundle)
            }
            mAgreementDetailsBtn -> {
                mIsAgreementClick = true
                val bundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_T_ON_AGREEMENT_DETAILS)
                bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
                bundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
                bundle.putString("DATA_STRING_AGREEMENT_TEXT", mAgreementText)
                sendBundle(bundle)
            }
        }
        // Runs after whichever branch matched, so the next popup's bundle is sent first and then
        // this popup closes.
        onFinish()
    }

    override fun getLogTag(): String {
            return LOGD
        }

    override fun getViewResourceID(): Int {
            return R.layout.f_popup_t_on_agreement
        }

    override fun getRootView(): ViewGroup? {
            return null
        }

    /**
     * The buttons are lateinit and are bound only in initLayout, so no click can be handled before
     * this runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLayout()
    }

    override fun onReceiveBundle(bundle: BaseBundle) {

    }

    private fun initLayout() {
        LogUtil.debug(LOGD, "initLayout called")

        // 뷰 얻기
        mAgreementText = transitionBundle.getString("DATA_STRING_AGREEMENT_TEXT").toString()
        mAgreementDetailsBtn = findViewById(R.id.f_popup_t_on_agreement_details_btn) as DarkModeButton
        mAgreeBtn = findViewById(R.id.f_popup_t_on_agreement_agree_btn) as DarkModeButton
        mNotAgreeBtn = findViewById(R.id.f_popup_t_on_agreement_not_agree_btn) as DarkModeButton

        // 버튼 등록
        mAgreementDetailsBtn.setOnClickListener(mBtnClickListener)
        mAgreeBtn.setOnClickListener(mBtnClickListener)
        mNotAgreeBtn.setOnClickListener(mBtnClickListener)

        // 포커스 설정
        mAgreeBtn.requestFocus()
    }

    override fun isFullUi(): Boolean = false

    /**
     * Closing by any other path than the three buttons, such as back, stores "-1" and sends 2,
     * unlike the 1/"1" and 0/"0" pairs the agree and not-agree buttons record.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!mIsAgreementClick) { // 동의, 비동의 버튼을 클릭을 안했다면 미선택 처리 및 로그 전송
            STBAPIManager.getInstance().setTONAgreement("-1")
            TOnAdManager.sendAgree(2)
        }
    }
}
