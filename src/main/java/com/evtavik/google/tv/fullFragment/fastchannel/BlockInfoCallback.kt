/*
 * Passes each ResponseEUXP_024 result from PlayServer into the supplied MutableLiveData, so
 * observers see it; showError is true here, unlike the sibling callbacks.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import androidx.lifecycle.MutableLiveData

import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024

class BlockInfoCallback(private val resultData: MutableLiveData<PlayServer.IFResult<ResponseEUXP_024>>): PlayServer.Callback<ResponseEUXP_024> {
    override var showError: Boolean = true

    override fun onResponsed(result: PlayServer.IFResult<ResponseEUXP_024>) {
        // LiveData.setValue must run on the main thread, so onResponsed has to be called there.
        resultData.value = result
    }
}
