/*
 * Gives callers one place to stop playback; stop simply calls the given DvbServicePlayer's own
 * stop.
 */
package com.evtavik.google.tv.extapi

import com.evtavik.btv.framework.media.DvbServicePlayer

/**
 * Player 매니저 객체.
 * */
object ExtPlayerManager {
    private val LOGD = javaClass.simpleName

    /**
     * player를 stop시킨다.
     * @param player stop 시킬 Player 객체
     * */
    fun stop(player: DvbServicePlayer) {
        player.stop()
    }
}
