/*
 * Moves the bar's current play time forward or back by jumpTime, limited by total time, then asks
 * the UI handler to refresh.
 */
package com.evtavik.google.tv.player.playbar

internal class JumpMediaRunner(private val bar: VodPlayBar, private val isNext: Boolean, private val jumpTime: Int) {
    fun invokeSuspend() {
        bar.mCurrentPlayTime = bar.computeJumpTime(isNext, jumpTime, bar.mCurrentPlayTime,
                bar.getTotalTime)
        bar.mHandlerUI.sendEmptyMessage(PlayBarConst.HandleMsg.MSG_JUPER_JUMP_MEDIA_REFRESH)
    }
}
