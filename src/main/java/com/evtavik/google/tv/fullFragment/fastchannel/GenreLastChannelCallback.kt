/*
 * Stores each ResponseME_221 result from PlayServer in the supplied MutableLiveData, where
 * observers pick it up; showError is false here.
 */
package com.evtavik.google.tv.fullFragment.fastchannel

import androidx.lifecycle.MutableLiveData

import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_221

class GenreLastChannelCallback(private val resultData: MutableLiveData<PlayServer.IFResult<ResponseME_221>>) :
    PlayServer.Callback<ResponseME_221> {
    override var showError: Boolean = false

    override fun onResponsed(result: PlayServer.IFResult<ResponseME_221>) {
        // Each response replaces the previous value, and setValue requires the main thread.
        resultData.value = result
    }
}
