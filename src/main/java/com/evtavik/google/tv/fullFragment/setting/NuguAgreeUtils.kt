/*
 * Holds process-wide state for the Nugu consent screen: the consent flag picks the layout, and two
 * lists hold views that callers register from the consent page and from the withdrawal page.
 * Lookups scan a list for a view of the expected type and resource id, and the checkbox helpers
 * read or set the selected state of the three term checkboxes. getFocusView combines the flag and
 * these lookups to choose where focus starts on each page, and clearData resets the flag and drops
 * every held view.
 */
package com.evtavik.google.tv.fullFragment.setting

import android.view.View

import androidx.constraintlayout.widget.Group

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton
import com.evtavik.google.tv.common.ui.darkMode.DarkModeCheckBox

object NuguAgreeUtils {
    // 누구 서비스 미동의 상태일 경우 false, 동의 상태일 경우 true
    var isNuguAgree: Boolean = false
    /**
     * Views of the consent page; isAllChecked, allCheck and the OK and all-agree lookups search
     * this list.
     */
    var agreeTermsList: ArrayList<View> = ArrayList()
    /**
     * Views of the withdrawal page, searched by the group and button lookups below.
     */
    var withDrawBtnList: ArrayList<View> = ArrayList()
    fun clearData() {
        isNuguAgree = false
        agreeTermsList.clear()
        withDrawBtnList.clear()
    }

    // 누구 동의 여부에 따른 비동의 페이지, 동의 페이지 연결
    fun getNuguView(): Int {
        return if (isNuguAgree) R.layout.view_nugu_agree_after else R.layout.view_nugu_agree_before
    }

    fun getOkBtn(): View? {
        // An empty list gives null; otherwise the loop runs to the end, so with duplicate ids the
        // last match wins and no match still yields null.
        if (agreeTermsList.isEmpty()) return null
        else {
            var resultView: DarkModeButton? = null
            for (view: View in agreeTermsList) {
                if (view is DarkModeButton && R.id.db_nugu_agree_ok_btn == view.id) {
                    resultView = view
                }
            }
            return resultView
        }
    }


    fun getAllAgreeBtn(): View? {
        if (agreeTermsList.isEmpty()) return null
        else {
            var resultView: DarkModeCheckBox? = null
            for (view: View in agreeTermsList) {
                if (view is DarkModeCheckBox && R.id.dcb_nugu_all_agree == view.id) {
                    resultView = view
                }
            }
            return resultView
        }
    }

    // 누구 서비스 약관 모두 체크 여부 확인
    fun isAllChecked(): Boolean {
        val nuguTermsList = ArrayList<View>()
        for (view: View in agreeTermsList) {
            if (view is DarkModeCheckBox && isNuguTerms(view.id)) nuguTermsList.add(view)
        }
        // With no term checkboxes registered the result is false, not true.
        return if (nuguTermsList.isNotEmpty()) {
            var isAllChecked = true
            for (v: View in nuguTermsList) {
                // Once one unchecked box clears the flag it stays false: for states selected,
                // unselected, selected the result is false.
                if (isAllChecked && (v as DarkModeCheckBox).isSelected) continue
                isAllChecked = false
            }
            isAllChecked
        } else false
    }

    // 누구 서비스 체크 / 체크 해제
    fun allCheck(isSelected: Boolean) {
        // Only the three term checkboxes change; the all-agree checkbox keeps its own state.
        for (view: View in agreeTermsList) {
            if (view is DarkModeCheckBox && isNuguTerms(view.id)) {
                view.isSelected = isSelected
            }
        }
    }

    fun getWithDrawReCheckGroup(): Group? {
        if (withDrawBtnList.isEmpty()) return null
        else {
            var resultView: Group? = null
            for (view: View in withDrawBtnList) {
                if (view is Group && R.id.gr_re_check_view == view.id) {
                    resultView = view
                }
            }
            return resultView
        }
    }

    fun getWithDrawMainBtn(): DarkModeButton? {
        if (withDrawBtnList.isEmpty()) return null
        else {
            var resultView: DarkModeButton? = null
            for (view: View in withDrawBtnList) {
                if (view is DarkModeButton && R.id.db_nugu_agree_withdraw == view.id) {
                    resultView = view
                }
            }
            return resultView
        }
    }

    fun getReCheckOkBtn(): DarkModeButton? {
        if (withDrawBtnList.isEmpty()) return null
        else {
            var resultView: DarkModeButton? = null
            for (view: View in withDrawBtnList) {
                if (view is DarkModeButton && R.id.db_re_check_ok_btn == view.id) {
                    resultView = view
                }
            }
            return resultView
        }
    }

    fun getReCheckCancelBtn(): DarkModeButton? {
        if (withDrawBtnList.isEmpty()) return null
        else {
            var resultView: DarkModeButton? = null
            for (view: View in withDrawBtnList) {
                if (view is DarkModeButton && R.id.db_re_check_cancel_btn == view.id) {
                    resultView = view
                }
            }
            return resultView
        }
    }

    /**
     * True for exactly the three term checkbox ids, so the all-agree checkbox never counts as a
     * term.
     */
    fun isNuguTerms(viewId: Int): Boolean {
        return (R.id.dcb_nugu_agree_1 == viewId) || (R.id.dcb_nugu_agree_2 == viewId) || (R.id.dcb_nugu_agree_3 == viewId)
    }

    // 페이지별 첫번째 그룹의 첫번째 포커스 View 반환
    fun getFocusView(): View? {
        return if (isNuguAgree) {
            // 동의 상태일 경우 '해지하기' 버튼이 보이면 해당 버튼, 아니면 해지 확인 버튼 반환
            val withDrawMainBtn = getWithDrawMainBtn()
            // If the main button is absent or not VISIBLE, the re-check OK button is used, and
            // that lookup may itself return null.
            if (withDrawMainBtn?.visibility == View.VISIBLE) withDrawMainBtn else getReCheckOkBtn()
        } else {
            // 전체 동의 체크박스 View 반환
            getAllAgreeBtn()
        }
    }
}
