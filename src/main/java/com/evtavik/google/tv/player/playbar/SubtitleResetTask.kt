/*
 * Runs on a timer to pick the subtitle text for the player's current position and hand it to the
 * timer's handler. HLS streams take the current WebVTT cue from the subtitle callback and test its
 * time window against the position. Other streams let the subtitle manager compute the text. The
 * text stored in the timer is then sent as a show message. When there is no new text and playback
 * is past the last sync time, a blank message clears any text still on screen.
 */
package com.evtavik.google.tv.player.playbar

import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.ui.SmartSubtitleView
import com.evtavik.google.tv.player.BtvMediaPlayer

import java.util.TimerTask

internal class SubtitleResetTask(private val bar: VodPlayBar, private val timer: VodPlayBar.SubtitleTimer) : TimerTask() {
    override fun run() {
        // Without the manager, player and callback the tick does nothing.
        if (VodPlayBar.vodSubtitleManager != null && bar.mPlayer != null && bar.mVODSubtitleCallback != null) {
            val currentPosition = bar.mPlayer!!.currentPosition

            if (VodPlayBar.vodSubtitleManager!!.isHls) {
                val webVTT = bar.mVODSubtitleCallback!!.getSubtitleInfo()
                if (webVTT != null) {
                    var subtitleInfoChanged = false
                    if (webVTT.text != null) {
                        // Cue times are divided by 1000 before comparing; startTime 5000 and
                        // endTime 8000 give a window of 5 to 8, inclusive at both ends.
                        if (webVTT.startTime / 1000 <= currentPosition && webVTT.endTime / 1000 >= currentPosition) {
                            val subtitleView = bar.parentViewGroup?.findViewById<SmartSubtitleView>(R.id.ssv_subtitle) as SmartSubtitleView?
                            val compareText = subtitleView?.text

                            // 새로운 자막 정보 같을 경우 엎어쓰기 필요x
                            timer.text = if (compareText == webVTT.text) {
                                // Text already on screen: leaving text null skips a redundant show
                                // message below.
                                null
                            } else {
                                webVTT.text.toString()
                            }
                        } else if (webVTT.endTime / 1000 <= currentPosition) {
                            // Cue has ended, so the change flag lets the callback blank the text.
                            timer.text = null
                            subtitleInfoChanged = true
                        }
                    }
                    // During rewind any HLS cue text is dropped and the subtitle is blanked.
                    if (bar.mCurrentState === BtvMediaPlayer.ControlType.REWIND && timer.text != null) {
                        timer.text = null
                        subtitleInfoChanged = true
                    }
                    if (subtitleInfoChanged && timer.text == null) {
                        bar.mVODSubtitleCallback!!.setBlankSubtitleText()
                    }
                }
            } else {
                // Non-HLS path passes trick, rewind, speed and language-change state to the
                // manager, which returns the text or null.
                timer.text = VodPlayBar.vodSubtitleManager!!.processSubtitle(currentPosition, bar.isSubtitleTrickPlay, bar.isSubtitleRewindPlay,
                        bar.currentTrickSpeed, bar.isChangedSubtitleLanguage)
            }

            // 자막 언어 변경 플래그 초기화
            if (bar.isChangedSubtitleLanguage) {
                // Cleared every tick, so a language change affects only one pass.
                bar.isChangedSubtitleLanguage = false
            }

            // 자막 텍스트가 존재할 경우 Handler에서 자막처리 요청
            if (timer.text != null && currentPosition != 0) {
                // Pending show messages are removed first so only the newest text is delivered;
                // position 0 never sends a show.
                timer.mHandler!!.removeMessages(PlayBarConst.SubtitleHandleMsg.MSG_SHOW_SUBTITLE)
                timer.message = timer.mHandler!!.obtainMessage(PlayBarConst.SubtitleHandleMsg.MSG_SHOW_SUBTITLE)
                timer.message!!.what = PlayBarConst.SubtitleHandleMsg.MSG_SHOW_SUBTITLE
                timer.message!!.obj = timer.text
                timer.mHandler!!.sendMessage(timer.message!!)
            } else {
                // 자막 텍스트 없고 기등록한 자막 시간 타이머 종료 후 자막 표시 유지 타임아웃 처리 필요
                if (timer.lastSyncTime < currentPosition) {
                    // A blank message goes out only when text is actually on screen, so idle ticks
                    // do not repeat it.
                    val subtitleView = bar.parentViewGroup?.findViewById<SmartSubtitleView>(R.id.ssv_subtitle) as SmartSubtitleView?
                    val currentSubtitle = subtitleView?.text
                    if (bar.parentViewGroup != null && subtitleView != null && currentSubtitle != null && currentSubtitle.length > 0) {
                        timer.mHandler!!.removeMessages(PlayBarConst.SubtitleHandleMsg.MSG_SHOW_SUBTITLE)
                        timer.mHandler!!.sendEmptyMessage(PlayBarConst.SubtitleHandleMsg.MSG_SET_BLANK_SUBTITLE)
                    }
                }
            }
        }
    }
}
