/*
 * Passes each ResponseEUXP_009 result from PlayServer into the supplied MutableLiveData for its
 * observers; showError is false here.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import androidx.lifecycle.MutableLiveData

import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009

class RaceInfoCallback(private val resultData: MutableLiveData<PlayServer.IFResult<ResponseEUXP_009>>): PlayServer.Callback<ResponseEUXP_009> {
    override var showError: Boolean = false

    override fun onResponsed(result: PlayServer.IFResult<ResponseEUXP_009>) {
        // Each response replaces the previous value, and setValue requires the main thread.
        resultData.value = result
    }
}
