/*
 * Shows the outcome of the agreement popup and closes when its single confirm button is pressed.
 * initLayout binds the views and reads DATA_BOOLEAN_AGREEMENT_CONFIRM from the transition bundle.
 * It then sets the title and description to the agree or the not-agree string pair. The flag is
 * written by PopupTONAgreement just before it opens this popup.
 */
package com.evtavik.google.tv.popupFragment.ton

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.BaseBundle
import com.evtavik.google.tv.common.ui.PopupFragment
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.util.LogUtil

class PopupTONAgreementConfirm : PopupFragment() {
    private val LOGD = "PopupTONAgreementConfirm"
    /**
     * Copied from the transition bundle in initLayout; only the choice of texts depends on it.
     */
    var mIsAgreement = false
    lateinit var mAgreementTextView: TextView
    lateinit var mAgreementdescTextView: TextView
    lateinit var mConfirmBtn: DarkModeButton

    /**
     * Only the confirm button is registered, so onFinish runs solely on its click.
     */
    private val mBtnClickListener = View.OnClickListener { v ->
        when (v) {
            mConfirmBtn -> onFinish()
        }
    }

    override fun getLogTag(): String {
            return LOGD
        }

    /**
     * initLayout is called here so the layout views exist when findViewById binds them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLayout()
    }

    override fun onReceiveBundle(bundle: BaseBundle) {
        TODO("Not yet implemented")
    }

    override fun getViewResourceID(): Int {
            return R.layout.f_popup_t_on_agreement_confirm
        }

    override fun getRootView(): ViewGroup? {
            TODO("Not yet implemented")
        }

    override fun isFullUi(): Boolean = false

    private fun initLayout() {
        LogUtil.debug(LOGD, "initLayout called")

        // 뷰 얻기
        mConfirmBtn = findViewById(R.id.f_popup_t_on_agreement_confirm_btn) as DarkModeButton
        mAgreementTextView = findViewById(R.id.f_popup_t_on_agreement_confirm_title) as TextView
        mAgreementdescTextView = findViewById(R.id.f_popup_t_on_agreement_confirm_info_2) as TextView
        // If the key is absent the default false applies, so the not-agree title and description
        // are shown.
        mIsAgreement = transitionBundle.getBoolean(DATA_BOOLEAN_AGREEMENT_CONFIRM, false)
        if (mIsAgreement) {
            mAgreementTextView.setText(R.string.popup_t_on_agreement_agree)
            mAgreementdescTextView.setText(R.string.popup_t_on_agreement_agree_decs)
        } else {
            mAgreementTextView.setText(R.string.popup_t_on_agreement_not_agree)
            mAgreementdescTextView.setText(R.string.popup_t_on_agreement_not_agree_desc)
        }

        // 버튼 등록
        mConfirmBtn.setOnClickListener(mBtnClickListener)

        // 포커스 설정
        mConfirmBtn.requestFocus()
    }

    /**
     * Key shared with PopupTONAgreement, which puts true for agree and false for not agree under
     * it.
     */
    companion object {
        const val DATA_BOOLEAN_AGREEMENT_CONFIRM = "DATA_BOOLEAN_AGREEMENT_CONFIRM"
    }
}
