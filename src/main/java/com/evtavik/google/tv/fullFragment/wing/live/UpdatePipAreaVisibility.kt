package com.evtavik.google.tv.fullFragment.wing.live

import android.view.View
import com.evtavik.google.tv.common.util.PunchHoleHelper
import com.evtavik.google.tv.fullFragment.wing.base.LiveHolder

/**
 * IGS 레이어를 표시하거나 안보이게 한다.
 * @param aLiveHolder 아이템 hodler 이전 holder에 visibility가 INVISIBLE 이고 현재는 VISIBLE 인 경우 리스트 포커스가 있는 holder로만 visible 처리 되도록 한다.
 * @param aVisibility IGS layer visibility
 * @param aSybscribeState 가입유도 플레이어 표시 상태
 */
fun LiveWingFragment.updatePipAreaVisibility(aLiveHolder : LiveHolder?, aVisibility : Int, aSybscribeState : LiveWingFragment.eLIVE_TYPE) {
    // Nothing changes while the list is not visible, and a null holder is ignored.
    if (mRecyclerView?.visibility != View.VISIBLE) return
    if (aLiveHolder == null) return

    aLiveHolder.setIGSVisibility(aVisibility)
    aLiveHolder.checkScramble(aSybscribeState)
    //Punch Hole 처리 추가
    PunchHoleHelper.INSTANCE.punch(aVisibility != View.VISIBLE)
}
