/*
 * Fetches channel recommendation and popularity data from the EUXP server and turns it, along with
 * local channel, bookmark and watch-history data, into the item lists the live wing panels
 * display. Server calls come in three shapes: a shared StateFlow for EUXP_018, one-shot suspend
 * functions that resume once with Success or Failure, and a per-call cold flow for EUXP_093 with
 * caller-supplied session and track ids. The gen* methods are synchronous mappers that take those
 * responses or local managers and build LiveWingItem entries, each paired with the current program
 * for its service id. The suspend requests cache their last successful response in the resEuxp
 * fields for later reuse.
 */
package com.evtavik.google.tv.fullFragment.wing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.common.util.ScrambleUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.fullFragment.wing.base.LiveWingItem
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.manager.PlayServer
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.data.SSMDataManager
import com.evtavik.google.tv.server.metv.SSMLiveWatchInfo
import com.evtavik.google.tv.server.metv.SSMLiveWatchItem
import com.evtavik.google.tv.server.xpg.SSMXPGUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_018
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_093
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_093
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds no UI references; callers pass MainActivity into genLiveWingFavoriteList, and error toasts
 * use the global application context from STBGlobal.
 */
class LiveWingViewModel: ViewModel() {

    companion object {
        /**
         * TAG is used for failure logs in the server callbacks, while LOGD is used for the other
         * debug logs.
         */
        const val TAG = "SuggestChannelViewModel"
        const val LOGD = "LiveWingViewModel"

        /**
         * Sent as cw_call_id by both requestEuxp093 and requestRaceChGrid, so both calls ask for
         * the same grid.
         */
        const val euxp093CwcallId = "PreferedLiveChannelItem100.RACE"
        const val SCN_HTHD_CD = "537"
    }

    /**
     * Written only by requestEuxp093 and requestEuxp018, and only when they succeed; the flows
     * never update these fields.
     */
    var resEuxp093: ResponseEUXP_093? = null
    var resEuxp018: ResponseEUXP_018? = null

    /**
     * Upstream starts when the first collector subscribes and, with WhileSubscribed() and no stop
     * timeout, is cancelled when the last one leaves, so resubscribing sends a fresh request;
     * until then collectors see IFResult.None.
     */
    val euxp018 = callbackFlow<PlayServer.IFResult<out ResponseEUXP_018>> {
        LogUtil.debug(LOGD, "euxp018 callbackFlow prepare")
        val request = RequestEUXP_018()
        request.apply {
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            stb_id.mValue = SSMDataManager.getInstance().getSTBId(false)
            scrbr_typ_cd.mValue = STBAPIManager.getInstance().getIPTVType()
        }

        // Loading is sent before the request so collectors can show progress; the server result
        // then replaces it as the StateFlow value.
        trySend(PlayServer.IFResult.Loading())
        LogUtil.debug(LOGD, "euxp018 request data")

        ServerRequest.INSTANCE.request(
            request,
            object : PlayServer.Callback<ResponseEUXP_018>, ServerResponse {
                // Turns off error display for this request; the callback forwards every result,
                // success or failure, unchanged through trySend.
                override var showError = false
                override fun onResponsed(result: PlayServer.IFResult<out ResponseEUXP_018>) {
                    LogUtil.debug(LOGD, "euxp018 response data $result")
                    trySend(result)
                }
            }
        )
        // Keeps the channel open after the result arrives, so the flow ends only when stateIn
        // cancels it.
        awaitClose { LogUtil.debug(LOGD, "euxp018 request complete. awaitClose.") }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), PlayServer.IFResult.None())

    /**
     * Builds the same request as the euxp018 flow but returns a single result to the caller
     * instead of a stream.
     */
    suspend fun requestEuxp018() = suspendCancellableCoroutine<PlayServer.IFResult<out ResponseEUXP_018>> {
        LogUtil.debug(LOGD, "requestEuxp018()")

        val request = RequestEUXP_018()
        request.apply {
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            stb_id.mValue = SSMDataManager.getInstance().getSTBId(false)
            scrbr_typ_cd.mValue = STBAPIManager.getInstance().getIPTVType()
        }

        ServerRequest.INSTANCE.request(request, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                if (dto is ResponseEUXP_018){
                    // A response counts as Success only when its result is "0000" and its rating
                    // list has at least one entry; a "0000" with an empty or null rating list
                    // resumes as Failure.
                    if(dto.result == "0000" && (dto.rating?.size ?: 0) > 0){
                        resEuxp018 = dto
                        it.resume(PlayServer.IFResult.Success(dto))
                        return
                    }
                    it.resume(PlayServer.IFResult.Failure(dto))
                }
            }

            override fun onFailure(
                dto: BaseResponseDto?,
                isGwErr: Boolean,
                isSSLErr: Boolean,
                t: Throwable?
            ) {
                LogUtil.debug(TAG, "${dto?.javaClass?.simpleName} onFailure. result ${dto?.result} reason: ${dto?.reason}")
                val context = STBGlobal.getInstance()
                // Gateway errors with a body show the server's own code and reason; every other
                // failure, including a null dto, shows the generic toast_error string.
                if (isGwErr && dto != null){
                    HttpGwErrorCheck.showGwErrorMessage(context, dto.result, dto.reason)
                }else{
                    AndroidUtil.showErrorToast(context, context.getString(R.string.toast_error))
                }
                // The failure dto is cast safely, so a body of another type yields Failure(null)
                // instead of throwing.
                it.resume(PlayServer.IFResult.Failure(dto as? ResponseEUXP_018))
            }
        })
    }


    /**
     * Asks for the first page of up to 100 entries in block 1, with empty session and track ids,
     * unlike requestRaceChGrid which takes both from its caller.
     */
    suspend fun requestEuxp093() = suspendCancellableCoroutine<PlayServer.IFResult<out ResponseEUXP_093>> {
        LogUtil.debug(LOGD, "requestEuxp093()")

        val request = RequestEUXP_093()
        request.apply {
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            cw_call_id.mValue  = euxp093CwcallId
            session_id.mValue = ""
            track_id.mValue = ""
            type.mValue = "all"
            app_typ_cd.mValue = "UI520"
            page_no.mValue  = "1"
            page_cnt.mValue = "100"
            block_num.mValue = "1"
            poc_typ_cd.mValue = "10"
            // A missing profile id is sent as an empty string.
            profile_id.mValue = ProfileManager.getProfileId() ?: ""
            scrbr_typ_cd.mValue = STBAPIManager.getInstance().getIPTVType()
        }

        ServerRequest.INSTANCE.request(request, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                if (dto is ResponseEUXP_093){
                    // Success needs "0000" and a non-empty channel list in the first grid block;
                    // for example, a "0000" with an empty grid still resumes as Failure.
                    if (dto.result == "0000" && (dto.grid.getOrNull(0)?.channels?.size ?: 0) > 0){
                        resEuxp093 = dto
                        it.resume(PlayServer.IFResult.Success(dto))
                        return
                    }
                    it.resume(PlayServer.IFResult.Failure(dto))
                }
            }

            override fun onFailure(
                dto: BaseResponseDto?,
                isGwErr: Boolean,
                isSSLErr: Boolean,
                t: Throwable?
            ) {
                LogUtil.debug(TAG, "${dto?.javaClass?.simpleName} onFailure. result ${dto?.result} reason: ${dto?.reason}")
                val context = STBGlobal.getInstance()
                if (isGwErr && dto != null){
                    HttpGwErrorCheck.showGwErrorMessage(context, dto.result, dto.reason)
                }else{
                    AndroidUtil.showErrorToast(context, context.getString(R.string.toast_error))
                }
                it.resume(PlayServer.IFResult.Failure(dto as? ResponseEUXP_093))
            }
        })
    }

    /**
     * Maps every channel of the given genre to a left-wing item with its current program and its
     * sid as a string.
     */
    fun genLeftWingChannelList(genreType: LiveGenreManager.LiveGenreType): ArrayList<LiveWingItem.LeftWing>{
        val channels = LiveGenreManager.getInstance().getGenreChannels(genreType)

        val allChannels = channels.map { avDvbService -> LiveWingItem.LeftWing(
            avdbService = avDvbService,
            program = ScrambleUtil.getCurrentProgramInfo(avDvbService.sid),
            svcId = avDvbService.sid.toString()
        ) }

        return (allChannels as? ArrayList<LiveWingItem.LeftWing>) ?: arrayListOf()
    }

    /**
     * Reads only the first grid block; channels whose channel number has no entry in the full
     * channel list are dropped by mapNotNull.
     */
    fun genLiveWingRecommandList(euxp093: ResponseEUXP_093?): ArrayList<LiveWingItem.LeftWing> {
        val euxp099 = euxp093?.grid?.firstOrNull()
        val liveChannels = euxp099?.channels?.mapNotNull {
            TVSManager.getInstance().getChannelInfoOfAllList(it.channelNo.toInt())
        }
        return (liveChannels?.map {
            val channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(it.sid)
            val svcId = it.sid
            // When the service id has no entry in the full list, a bare AVDvbService is built from
            // sid, ch and name so the item can still be shown.
            var avDvbService = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(it.sid)
            if (avDvbService == null) {
                avDvbService = AVDvbService().apply {
                    sid = it.sid
                    ch = channelInfo.ch
                    name = channelInfo.name
                }
                LogUtil.debug(LOGD, "genLiveWingRecommandList. num: ${avDvbService.ch}, svcId: " + "$svcId channel info is null")
            }
            // The third argument, the rating, is null here because recommendations carry no
            // popularity data.
            LiveWingItem.LeftWing(
                avdbService = avDvbService,
                program = ScrambleUtil.getCurrentProgramInfo(avDvbService.sid),
                null,
                svcId = svcId.toString()
            )
        } as? ArrayList<LiveWingItem.LeftWing>) ?: arrayListOf()
    }

    /**
     * Builds the popularity list in the server's rating order, choosing for each channel the
     * service id that matches this box's region.
     */
    fun genLiveWingPopularList(euxp018: ResponseEUXP_018?): ArrayList<LiveWingItem.LeftWing> {
        val serverGlobal = ServerGlobal.getInstance()
        val pssInfo = serverGlobal.getPSSInfo()
        // ifBlank turns a blank region code into null, which leaves regionCodeMap empty so every
        // rating falls back to its first service id.
        val regionCode = pssInfo?.region_code?.ifBlank { null }
        // region_code is "value=cd_area" pairs joined by '^', mapped as cd_area -> value
        val regionCodeMap = regionCode?.split("^")?.map { code -> code.split("=") }
            ?.filter { it.size >= 2 }?.associate {
                // Each pair is split as value=cd_area and keyed by the right-hand side, so
                // "A=11^B=22" gives {11 -> A, 22 -> B}. A pair without '=' is skipped.
                it[1] to it[0]
            } ?: mapOf()

        return (euxp018?.rating?.map { rating ->
            val keys = regionCodeMap.keys
            // Picks the first service whose cd_area is a region key; with keys {11} and services
            // (22, sid 100) then (11, sid 200) it picks 200, with no match 100, and with no list
            // at all "-1".
            val serviceId = (rating.service_id_list?.firstOrNull { keys.contains(it.cd_area) }
                ?.let {
                    LogUtil.debug(
                        LOGD, "chanName: ${rating.channel_name} chanNo: ${rating.channel_no} cd_area: " +
                                "${it.cd_area} svcId: ${it.service_id}"
                    )
                    it.service_id
                })
                ?: rating.service_id_list?.first()?.service_id
                ?: "-1"
            val svcId = serviceId
            var avDvbService = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(serviceId.toIntOrNull() ?: -1)
            if (avDvbService == null) {
                avDvbService = AVDvbService().apply {
                    sid  = serviceId.toIntOrNull() ?: -1
                    ch = rating.channel_no.toIntOrNull() ?: -1
                    name = rating.channel_name
                }
                LogUtil.debug(LOGD, "preparePopularChannel. num: ${avDvbService.ch}, svcId: $serviceId channel info is null")
            }
            LiveWingItem.LeftWing(
                avdbService = avDvbService,
                program = ScrambleUtil.getCurrentProgramInfo(avDvbService.sid),
                rating,
                svcId = svcId
            )
        } as? ArrayList<LiveWingItem.LeftWing>) ?: arrayListOf()
    }

    /**
     * The Int in the result is the number of bookmarked channels, counted before the current
     * channel is prepended, so the list can hold one more item than the count.
     */
    fun genLiveWingFavoriteList(mainActivity: MainActivity): Pair<Int, ArrayList<LiveWingItem.Favorite>?> {
        val allChannels = TVSManager.getInstance().getChannelInfoList()?.filter {
            mainActivity.isLiveBookmark(it.sid.toString()) //북마크 서비스아이디 리스트 중 채널리스트 sid
        }?.map {
            LiveWingItem.Favorite(
                avdbService = it,
                program = ScrambleUtil.getCurrentProgramInfo(it.sid)
            )
        }
        // If the channel list is null, favList is null, the count is 0 and no current-channel item
        // is added.
        val favList = (allChannels as? ArrayList<LiveWingItem.Favorite>)
        val count = favList?.size ?: 0
        val service = STBGlobal.getInstance().getCurrentChannelInfo()
        service?.let {
            val program = ScrambleUtil.getCurrentProgramInfo(it.sid)

            // The current channel goes to index 0 with isCurChan set, even when it is also
            // bookmarked, so it may appear twice.
            favList?.add(
                0,
                LiveWingItem.Favorite(
                    avdbService = service,
                    program = program,
                    isCurChan = true
                )
            )
        }
        return count to favList
    }


    /**
     * Each collection builds and sends a new request, emitting Loading and then one result; the
     * flow stays open until the collector cancels.
     */
    fun requestRaceChGrid(sessionId: String, trackId: String, item: String) = callbackFlow<PlayServer.IFResult<out ResponseEUXP_093>> {
        val request = RequestEUXP_093()
        request.apply {
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory()
            cw_call_id.mValue = euxp093CwcallId
            session_id.mValue = sessionId
            track_id.mValue = trackId
            type.mValue = "all"
            app_typ_cd.mValue = "UI520"
            page_no.mValue = "1"
            page_cnt.mValue = "100"
            block_num.mValue = "1"
            poc_typ_cd.mValue = "10"
            profile_id.mValue = ProfileManager.getProfileId() ?: ""
            this.item.mValue = item
            scrbr_typ_cd.mValue = STBAPIManager.getInstance().getIPTVType()
        }

        trySend(PlayServer.IFResult.Loading())

        ServerRequest.INSTANCE.request(request, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                // Unlike requestEuxp093, no result code or channel count is checked here, and a
                // body of another type arrives as Success(null).
                trySend(PlayServer.IFResult.Success(dto as? ResponseEUXP_093))
            }

            override fun onFailure(
                dto: BaseResponseDto?,
                isGwErr: Boolean,
                isSSLErr: Boolean,
                t: Throwable?
            ) {
                LogUtil.debug(TAG, "${dto?.javaClass?.simpleName} onFailure. result ${dto?.result} reason: ${dto?.reason}")
                val context = STBGlobal.getInstance()
                if (isGwErr && dto != null){
                    HttpGwErrorCheck.showGwErrorMessage(context, dto.result, dto.reason)
                }else{
                    AndroidUtil.showErrorToast(context, context.getString(R.string.toast_error))
                }

                // The same error display as the suspend requests runs before Failure is emitted,
                // so collectors need not show their own toast.
                trySend(PlayServer.IFResult.Failure(dto as? ResponseEUXP_093))
            }
        })
        // Without awaitClose the callbackFlow would end before the asynchronous callback could
        // send its result.
        awaitClose()
    }

    /**
     * Returns null when there is no watch history or when no watched service id resolves to a
     * known channel.
     */
    fun genRecentWatchedChannelList(): ArrayList<LiveWingItem.RecentWatch>?{
        val channelList:ArrayList<SSMLiveWatchItem> = ArrayList()
        val mMETV = SSMDataManager.getInstance().getMETVInstance()
        val liveWatchList: SSMLiveWatchInfo? = mMETV.getLiveWatchList()
        if (liveWatchList != null) {
            // Works on a copy of the watch list, re-read from the METV instance, so later changes
            // to the stored list do not affect this loop.
            val newWatchList = SSMLiveWatchInfo.copy(SSMDataManager.getInstance().getMETVInstance().getLiveWatchList())
            val checkWatchList = newWatchList.getWatchList()
            var maxSize: Int
            // Caps the loop at eight entries: a history of 12 gives maxSize 8, one of 5 gives 5.
            run {
                newWatchList.getWatchList()
                maxSize = 8
                if (checkWatchList.size < 8) {
                    maxSize = checkWatchList.size
                }
            }
            for (i in 0 until maxSize) {
                val item: SSMLiveWatchItem = checkWatchList.get(i)
                if (item != null) {
                    LogUtil.debug(
                        LOGD,
                        "genRecentWatchedChannelList. add | channelNo: " + item.getChannelNo()
                            .toString() + " | serviceId: " + item.getServiceId() + " | title: " + item.getTitle()
                    )
                }

                // Service ids are parsed with toInt, and only entries that resolve to channel info
                // are kept; a missing program is only logged.
                val channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(item.getServiceId().toInt())
                val program = ScrambleUtil.getCurrentProgramInfo(item.getServiceId().toInt())
                if (channelInfo == null) {
                    LogUtil.debug(LOGD, "genRecentWatchedChannelList. channelInfo is null")
                }else{
                    LogUtil.debug(
                        LOGD,
                        "genRecentWatchedChannelList. channelInfo | name: " + channelInfo.name + ", sid: " + channelInfo.sid + ", ch: " + channelInfo.ch
                    )
                    if (program == null) {
                        LogUtil.debug(LOGD, "genRecentWatchedChannelList. program is null")
                    }else{
                        LogUtil.debug(
                            LOGD,
                            "genRecentWatchedChannelList. program | name: " + program.name + ", imagePath: " + program.imagePath + ", channelId: " + program.channelId
                        )
                    }
                    channelList.add(item)
                }
            }
            LogUtil.debug(LOGD, "genRecentWatchedChannelList. add | channelList size: " + channelList.size)
            if (channelList.isNotEmpty()) {
                // Channel info and program are looked up again for each kept entry when the
                // RecentWatch items are built.
                val allChannels = channelList.map { item ->
                    val channelInfo = TVSManager.getInstance().getChannelInfoByServiceId(item.getServiceId().toInt())
                    val program = ScrambleUtil.getCurrentProgramInfo(item.getServiceId().toInt())
                    LiveWingItem.RecentWatch(
                        avdbService = channelInfo,
                        program = program
                    )
                }
                return allChannels as? ArrayList<LiveWingItem.RecentWatch>
            }
        }else {
            LogUtil.debug(LOGD, "genRecentWatchedChannelList. liveWatchList is null!")
        }
        // Also reached when the watch list exists but no entry resolved to a channel.
        return null
    }


}
