package com.evtavik.google.tv.player.playbar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtavik.google.tv.main.MainActivity

class PlayBarLayoutManager constructor(activity: MainActivity) : LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) {
    // 화면 밖 아이템을 미리 배치하기 위한 여분 레이아웃 공간
    override protected fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return 1500
    }
}
