/*
 * Handles clicks on the NUGU service agreement screen held by a SettingRootLayout, choosing its
 * action by the id of the clicked view. The agreement checkboxes flip their own selected state,
 * and the all-agree box and the OK button are then kept in step with NuguAgreeUtils.isAllChecked.
 * The detail buttons open a terms popup through moveToDetail. The withdraw buttons swap between
 * the main withdraw button and a re-check group, moving focus before anything is hidden. The
 * confirm actions start SettingRootLayout coroutines on the IO dispatcher, and each handled click,
 * except an OK click that is rejected early, ends by reporting a menu navigation event built from
 * the pairing menu text and the title in the agreement section's first child.
 */
package com.evtavik.google.tv.fullFragment.setting

import android.view.View
import android.widget.TextView

import com.evtavik.google.tv.R
import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The listener keeps no state of its own. All agreement state lives in the views' isSelected
 * flags, and the layout is used both to look up views and to send reports.
 */
class NuguAgreeBtnOnClickListener constructor(private val settingRootLayout: SettingRootLayout) : View.OnClickListener {
    override fun onClick(v: View?) {
        when {
            // A null view is only logged, and nothing else changes.
            v == null -> {
                LogUtil.info("SettingRootLayout", "NuguAgreeBtn onClick!. but view is null")
            }
            else -> {
                LogUtil.info("SettingRootLayout", "NuguAgreeBtn onClick!. view : " + AndroidUtil.getViewId(settingRootLayout.context, v.id))

                when (v.id) {
                    // 전체 동의
                    R.id.dcb_nugu_all_agree -> {
                        // The toggle comes first so every line below reads the new state. For
                        // example, an unselected box becomes selected, and that enables OK.
                        v.isSelected = !v.isSelected
                        val okBtn = NuguAgreeUtils.getOkBtn()
                        okBtn?.isEnabled = v.isSelected
                        // The all-agree box itself goes in the second argument, matching the item
                        // branch, which passes allAgreeBtn in the same place.
                        settingRootLayout.setOkBtnFocusable(v.isSelected, v, okBtn)
                        // Pushes the new all-agree state to the item checkboxes, so a later
                        // isAllChecked call matches this box.
                        NuguAgreeUtils.allCheck(isSelected = v.isSelected)

                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), "전체 이용 동의", if (v.isSelected) "동의" else "미동의")
                    }
                    // An item click rebuilds the all-agree state from all items rather than
                    // flipping it. Checking the last unchecked item turns on both all-agree and
                    // OK, and unchecking any one item turns both off.
                    R.id.dcb_nugu_agree_1, R.id.dcb_nugu_agree_2, R.id.dcb_nugu_agree_3 -> {
                        v.isSelected = !v.isSelected
                        val allAgreeBtn = NuguAgreeUtils.getAllAgreeBtn()
                        val okBtn = NuguAgreeUtils.getOkBtn()
                        // This is read after the toggle above, so the clicked box's new state is
                        // counted.
                        val isAllChecked = NuguAgreeUtils.isAllChecked()

                        allAgreeBtn?.isSelected = isAllChecked
                        okBtn?.isEnabled = isAllChecked
                        settingRootLayout.setOkBtnFocusable(isAllChecked, allAgreeBtn, okBtn)

                        // The reported title depends on which of the three boxes was clicked. The
                        // last argument is the agree or not-agree label taken from the new
                        // selection.
                        when (v.id) {
                            R.id.dcb_nugu_agree_1 -> {
                                settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), STBGlobal.getInstance().getString(R.string.f_nlu_popup_using_confirm_first_service_title), if (v.isSelected) "동의" else "미동의")
                            }
                            R.id.dcb_nugu_agree_2 -> {
                                settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), STBGlobal.getInstance().getString(R.string.f_nlu_popup_using_confirm_second_service_title), if (v.isSelected) "동의" else "미동의")
                            }
                            R.id.dcb_nugu_agree_3 -> {
                                settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), STBGlobal.getInstance().getString(R.string.f_nlu_popup_using_confirm_third_service_title), if (v.isSelected) "동의" else "미동의")
                            }
                        }
                    }
                    // 상세보기
                    R.id.nb_agree_btn_1 -> {
                        // Opens the first terms popup with its title and body string resources,
                        // then reports the detail view.
                        moveToDetail(R.string.f_nlu_popup_using_confirm_first_service_title, R.string.f_nlu_popup_detail_first_term_text)
                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), STBGlobal.getInstance().getString(R.string.f_nlu_popup_using_confirm_first_service_title), "상세보기")
                    }
                    R.id.nb_agree_btn_2 -> {
                        // Same as the first detail button, using the second title and term text.
                        moveToDetail(R.string.f_nlu_popup_using_confirm_second_service_title, R.string.f_nlu_popup_detail_second_term_text)
                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), STBGlobal.getInstance().getString(R.string.f_nlu_popup_using_confirm_second_service_title), "상세보기")
                    }
                    R.id.nb_agree_btn_3 -> {
                        // Same as the first detail button, using the third title and term text.
                        moveToDetail(R.string.f_nlu_popup_using_confirm_third_service_title, R.string.f_nlu_popup_detail_third_term_text)
                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), STBGlobal.getInstance().getString(R.string.f_nlu_popup_using_confirm_third_service_title), "상세보기")
                    }

                    // 철회
                    R.id.db_nugu_agree_withdraw -> {
                        // Shows the re-check group and tries to focus its OK button. The main
                        // withdraw button is hidden only when focus actually moved, so focus does
                        // not stay on a view that is being hidden.
                        NuguAgreeUtils.getWithDrawReCheckGroup()?.visibility = View.VISIBLE
                        val reCheckOkBtn = NuguAgreeUtils.getReCheckOkBtn()
                        val focus = reCheckOkBtn?.requestFocus() == true
                        if (focus) {
                            val withDrawMainBtn = NuguAgreeUtils.getWithDrawMainBtn()
                            withDrawMainBtn?.visibility = View.GONE
                        }

                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), "", "동의 철회")
                    }
                    R.id.db_re_check_cancel_btn -> {
                        val withDrawMainBtn = NuguAgreeUtils.getWithDrawMainBtn()
                        // This reverses the withdraw branch: the main button is shown and focused
                        // before the re-check group is hidden. If the focus request fails, the
                        // group stays visible.
                        withDrawMainBtn?.visibility = View.VISIBLE
                        val focus = withDrawMainBtn?.requestFocus() == true
                        if (focus) {
                            NuguAgreeUtils.getWithDrawReCheckGroup()?.visibility = View.GONE
                        }

                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), "B tv NUGU 서비스 이용 동의 철회", "취소")
                    }
                    R.id.db_re_check_ok_btn -> {
                        // The withdrawal work runs in a new IO coroutine, so the report below is
                        // sent without waiting for that work to finish.
                        CoroutineScope(Dispatchers.IO).launch {
                            settingRootLayout.onClickReCheckOkCoroutine()
                        }
                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), "B tv NUGU 서비스 이용 동의 철회", "확인")
                    }
                    // 확인
                    R.id.db_nugu_agree_ok_btn -> {
                        // Rejects OK clicks while any item is unchecked. In that case no coroutine
                        // starts and no navigation event is reported.
                        val isAllChecked = NuguAgreeUtils.isAllChecked()
                        if(isAllChecked.not()) {
                            return
                        }

                        // The agreement work is launched on IO the same way as the withdrawal
                        // confirm, and the report below does not wait for it.
                        CoroutineScope(Dispatchers.IO).launch {
                            settingRootLayout.onClickOkCoroutine()
                        }

                        settingRootLayout.settingClickMenuNavi(settingRootLayout.mPairingMenuLayout.text.toString(), (settingRootLayout.mNuguServiceAgreementLayout.getChildAt(0) as TextView).text.toString(), "", "확인")
                    }
                }
            }
        }
    }

    /**
     * NUGU 동의 완료 팝업
     */
    fun showAgreeSuccessPopup() {
        // Sends the agree log before the completion popup bundle is built.
        settingRootLayout.sendNuguAgreeLog("AGREE")

        // Fills a common popup bundle with a dimmed background, a title, a main text from a string
        // resource, two button names and request code 1000, then hands it to sendBundle.
        val popupBundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_COMMON)
        popupBundle.putObject("DATA_OBJECT_POPUP_TYPE", GeneralPopupFragment.ePOPUP_TYPE.GENERAL_A)
        popupBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
        popupBundle.putString("DATA_STRING_POPUP_TITLE", "B tv NUGU 서비스 이용 동의 완료")
        popupBundle.putString("DATA_STRING_POPUP_DESC_MAIN", settingRootLayout.getString(R.string.f_nlu_popup_service_agree_info))
        popupBundle.putString("DATA_STRING_POPUP_LEFT_BUTTON_NAME", "NUGU 앱 연결하기")
        popupBundle.putString("DATA_STRING_POPUP_RIGHT_BUTTON_NAME", "다음에 하기")
        popupBundle.putObject("DATA_INTEGER_POPUP_REQUEST_CODE", 1000)
        settingRootLayout.sendBundle(popupBundle)
    }

    /**
     * 상세보기
     */
    private fun moveToDetail(title: Int, info: Int) {
        // Both resources are resolved through the layout's context with safe calls. A null context
        // gives null for both values, and the bundle is still sent.
        val popupBundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_NLU_DETAIL_TERMS)
        popupBundle.putString("TERM_TYPE_TITLE", settingRootLayout.context?.getString(title))
        popupBundle.putString("TERM_TYPE_DETAIL", settingRootLayout.context?.getString(info))
        settingRootLayout.sendBundle(popupBundle)
    }
}
