/*
 * Builds a genre-based ranking call id and runs two server requests, EUXP_009 keyed by that call
 * id and EUXP_012 keyed by an episode resolution id, each wrapped as a cold Flow. Every collection
 * first emits Loading, then sends Success or Failure from the ServerRequest callback. The flow
 * stays open until the collector cancels it. Apart from the STB id and POC code read through
 * shared singletons, the methods keep no state between calls.
 */
package com.evtavik.google.tv.fullFragment.suggestchannel

import androidx.lifecycle.ViewModel
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.xpg.SSMXPGUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.EUXPResponseDto
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_009
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_012
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_012
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_093
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SuggestChannelViewModel : ViewModel() {
    /**
     * Returns null when the genre value is blank or the genre has no suggest contents. Otherwise
     * it joins a free or paid prefix, the genre value and ".RACE": with isFree true and value "X"
     * the result is "Live_5_Free_RK_X.RACE".
     */
    fun getGenreRaceCwCallId(
        chanGenre: LiveGenreManager.LiveGenreType,
        isFree: Boolean
    ): String? {
        LogUtil.debug(TAG, "getGenreRaceCwCallId | chanGenre: $chanGenre")
        val genreRaceCwCallIdHead = if (isFree) {
            "Live_5_Free_RK_"
        } else {
            "Live_5_Paid_RK_"
        }
        return if (chanGenre.value.isNotBlank()) {
            if (chanGenre.hasSuggestContents) {
                "$genreRaceCwCallIdHead${chanGenre.value}.RACE".also {
                    LogUtil.debug(TAG, "getGenreRaceCwCallId | genreCwCallId: $it")
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Each collection sends a fresh request. The call id is usually the result of
     * getGenreRaceCwCallId, which must be non-null before calling.
     */
    fun requestEuxp009(
        cwCallId: String,
    ): Flow<PlayServer.IFResult<EUXPResponseDto>> = callbackFlow {
        LogUtil.debug(TAG, "requestEuxp009 | cwCallId: $cwCallId")

        val euxp009 = RequestEUXP_009().apply {
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            cw_call_id.mValue = cwCallId
            type.mValue = "all"
        }

        // Loading is sent before the request starts, so collectors see it ahead of any result from
        // the callback.
        trySend(PlayServer.IFResult.Loading())

        ServerRequest.INSTANCE.request(euxp009, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                // The cast uses as?, so a response of any other type is delivered as Success(null)
                // rather than throwing.
                trySend(PlayServer.IFResult.Success(dto as? ResponseEUXP_009))
            }

            override fun onFailure(
                dto: BaseResponseDto?,
                isGwErr: Boolean,
                isSSLErr: Boolean,
                t: Throwable?
            ) {
                LogUtil.debug(
                    TAG,
                    "${dto?.javaClass?.simpleName} onFailure. result ${dto?.result} reason: ${dto?.reason}"
                )
                // A gateway error message is shown only when the failure is flagged as a gateway
                // error and a dto is present.
                STBGlobal.getInstance().run {
                    if (isGwErr && dto != null) {
                        HttpGwErrorCheck.showGwErrorMessage(this, dto.result, dto.reason)
                    }
                }

                // Failure carries the dto only when it is a ResponseEUXP_093; any other dto, or
                // none, gives Failure(null).
                trySend(PlayServer.IFResult.Failure(dto as? ResponseEUXP_093))
            }
        })
        // Without awaitClose, callbackFlow throws IllegalStateException once the block returns.
        // The flow never completes on its own, even after a result, so the collector must cancel
        // it.
        awaitClose()
    }

    /**
     * Follows the same emission and failure path as requestEuxp009. The call id is fixed, and the
     * menu service id is taken from SSMXPGUtil.getPocCode().
     */
    fun requestEuxp012(
        epsdRsluId: String,
    ): Flow<PlayServer.IFResult<EUXPResponseDto>> = callbackFlow {
        LogUtil.debug(TAG, "requestEuxp012 | epsdRsluId: $epsdRsluId")

        val euxp012 = RequestEUXP_012().apply {
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            cw_call_id.mValue = "RELATED.ONAIR.RACE"
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            epsd_rslu_id.mValue = epsdRsluId
            type.mValue = "all"
        }

        trySend(PlayServer.IFResult.Loading())

        ServerRequest.INSTANCE.request(euxp012, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                trySend(PlayServer.IFResult.Success(dto as? ResponseEUXP_012))
            }

            override fun onFailure(
                dto: BaseResponseDto?,
                isGwErr: Boolean,
                isSSLErr: Boolean,
                t: Throwable?
            ) {
                LogUtil.debug(
                    TAG,
                    "${dto?.javaClass?.simpleName} onFailure. result ${dto?.result} reason: ${dto?.reason}"
                )
                STBGlobal.getInstance().run {
                    if (isGwErr && dto != null) {
                        HttpGwErrorCheck.showGwErrorMessage(this, dto.result, dto.reason)
                    }
                }

                trySend(PlayServer.IFResult.Failure(dto as? ResponseEUXP_093))
            }
        })
        awaitClose()
    }

    companion object {
        /**
         * Tag passed to LogUtil by every log line here.
         */
        const val TAG = "SuggestChannelViewModel"
    }
}
