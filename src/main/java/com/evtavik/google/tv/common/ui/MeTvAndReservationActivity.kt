/*
 * Gives every screen that subclasses it a shared way to send ME.TV bookmark requests (ME_012 add,
 * ME_013 delete) and reservation requests (RVS_501 to RVS_505) through ServerRequest.INSTANCE.
 * Each method fills a request object from the caller's input and from STBGlobal, STBAPIManager and
 * SSMDataManager. The bookmark methods update the local MeTVSharedPref cache when the request
 * succeeds and then pass the result to the caller's ServerResponse. On a failure that carries an
 * error body, they first call BootManager.requestME_014(false, null) and then pass the failure on.
 * The reservation methods only log their results, except the RVS_503 list request started by
 * initMeTvAndReservationProcess, which stores its response in STBGlobal.
 */
package com.evtavik.google.tv.common.ui

import android.content.BroadcastReceiver
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.evtavik.google.tv.boot.BootManager
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.isqms.ISQMSManager
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.data.MeTVSharedPref
import com.evtavik.google.tv.server.data.SSMDataManager
import com.evtavik.google.tv.server.data.SSMDataUtil
import com.evtavik.google.tv.server.manager.SSMMeTVAddBookmarkInput
import com.evtavik.google.tv.server.manager.SSMMeTVDelBookmarkInput
import com.evtavik.google.tv.server.manager.SSMNSRVSDelChannelReservationInput
import com.evtavik.google.tv.server.metv.SSMAddBookmarkInput
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem
import com.evtavik.google.tv.server.util.SSMUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.metv.request.RequestME_012
import com.evtavik.navigator.networklib.service.metv.request.RequestME_013
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_501
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_502
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_503
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_504
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_505
import com.evtavik.navigator.networklib.service.rvs.response.ResponseRVS_503
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @desc 'ME.TV'와 '예약기능'을 사용하는 화면(Activity)에서 공통으로 제공해야 하는 인터페이스 및 상태 등을 정의할 클래스
 **/

abstract class MeTvAndReservationActivity : FragmentActivity() {

    /**
     * Tag passed to every LogUtil.info call in the reservation methods.
     */
    private val LOGD: String = "MeTvAndReservationActivity"

    /**
     * Shared by every reservation request builder to turn epoch milliseconds into text with no
     * zone suffix, in the device's default time zone. For example, in a UTC zone Date(0L) becomes
     * "1970-01-01T00:00:00". SimpleDateFormat instances are not thread-safe, so these builders
     * should run on one thread.
     */
    private val mRvsDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    /*
    * ME.TV 목록과 예약 목록을 받아오는 작업을 시작함
    * */
    protected fun initMeTvAndReservationProcess() {
        // Sends the RVS_503 full-list request, which completes asynchronously. STBGlobal's
        // reservation list is filled only when the response arrives, not when this method returns.
        requestRVS_503()
    }

    /**
     * Builds an ME_012 add-bookmark request whose fields depend on input.eGroup: IPTV, VOD or VAS.
     * Any other group leaves group unset and sends only the common fields. On success it updates
     * MeTVSharedPref before calling serverResponse.onResponse, so the caller sees the updated
     * cache.
     */
    fun requestME_012(input : SSMMeTVAddBookmarkInput, serverResponse : ServerResponse) {
        val meRequest = RequestME_012()
        meRequest.ver = "5.0"
        meRequest.stb_id = STBGlobal.getInstance().stbIdInMemory
        meRequest.hash_id = STBAPIManager.getInstance().hashId

        // For IPTV, ch_type "2" marks a block-channel entry and "1" a normal favourite.
        if(input.eGroup == SSMEnumData.eGROUP.GROUP_IPTV) {
            meRequest.ch_type = if(input.isBlockChannel) "2" else "1"

            // A non-empty svc_id_list switches to the IPTV_MULTI group, and yn_kzone is not set on
            // this branch. Null entries and entries with empty ids are logged and skipped. For
            // example, entries [A, null, ""] produce svc_id_list [A] and log messages for indexes
            // 1 and 2.
            if(!AndroidUtil.isListEmpty(input.svc_id_list)) {
                meRequest.group = "IPTV_MULTI"

                meRequest.svc_id_list = arrayListOf()

                for(i in 0 until input.svc_id_list.size) {
                    if(input.svc_id_list[i] == null || TextUtils.isEmpty(input.svc_id_list[i].svc_id)) {
                        SSMUtil.print("server-module", i.toString() + " - index svc_id_list item null or empty ")

                        continue
                    }

                    meRequest.svc_id_list.add(input.svc_id_list[i].svc_id)
                }
            } else {
                // Single-channel case: the one channel is identified by input.serviceId.
                meRequest.group = "IPTV"
                meRequest.svc_id = input.serviceId
                meRequest.yn_kzone = SSMUtil.getYNValue(input.isKidszone)
            }
        } else if(input.eGroup == SSMEnumData.eGROUP.GROUP_VOD) {
            meRequest.yn_kzone = SSMUtil.getYNValue(input.isKidszone)
            meRequest.group = "VOD"
            meRequest.sris_id = input.seriesID
            meRequest.epsd_id = input.episodeID
            meRequest.epsd_rslu_id = input.episodeID
        } else if(input.eGroup == SSMEnumData.eGROUP.GROUP_VAS) {
            meRequest.yn_kzone = SSMUtil.getYNValue(input.isKidszone)
            meRequest.group = "VAS"
            meRequest.con_id = input.contentId
            meRequest.svc_id = input.serviceId
            meRequest.item_id = input.itemId
            meRequest.vas_id = input.vassId
            meRequest.call_url = input.callUrl
            meRequest.priority = input.priority
            // The rating enum is converted to the server's grade code through
            // SSMUtil.getRatingCode.
            meRequest.grade = SSMUtil.getRatingCode(input.eRatingCode)
        }

        // Success path: the local cache is written first and the caller is notified last.
        ServerRequest.INSTANCE.request(meRequest, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                if(input.eGroup == SSMEnumData.eGROUP.GROUP_IPTV) {
                    // An IPTV add with an empty serviceId, which includes the IPTV_MULTI case,
                    // stores the whole input as a block-list entry together with the STB id and
                    // hash id. Otherwise a single bookmark keyed by serviceId is stored, carrying
                    // the block flag.
                    if(TextUtils.isEmpty(input.serviceId)) {
                        MeTVSharedPref.getInstance().addBlockList(SSMAddBookmarkInput(input, STBGlobal.getInstance().stbIdInMemory, STBAPIManager.getInstance().hashId))
                    } else {
                        MeTVSharedPref.getInstance().addBookmark(input.eGroup, input.serviceId, input.isBlockChannel)
                    }

                    // After any IPTV change, ISQMS is told the favourite channels changed by
                    // setting checkFavorChannel and sending event 21017.
                    val isqms = ISQMSManager.getInstance()
                    isqms.checkFavorChannel = true
                    isqms.sendEvent(21017)
                } else if(input.eGroup == SSMEnumData.eGROUP.GROUP_VOD) {
                    // VOD bookmarks are cached by seriesID and VAS bookmarks by itemId, both with
                    // the block flag false.
                    MeTVSharedPref.getInstance().addBookmark(input.eGroup, input.seriesID, false)
                } else if(input.eGroup == SSMEnumData.eGROUP.GROUP_VAS) {
                    MeTVSharedPref.getInstance().addBookmark(input.eGroup, input.itemId, false)
                }

                serverResponse.onResponse(dto)
            }

            override fun onFailure(
                errorModel: BaseResponseDto?,
                isGWError: Boolean,
                isSSLErr: Boolean,
                throwable: Throwable?
            ) {
                // requestME_014 runs only when the server sent an error body. Failures with a null
                // errorModel skip it. The caller's onFailure receives the same four arguments in
                // either case.
                if(errorModel != null) {
                    BootManager.INSTANCE.requestME_014(false, null)
                }

                serverResponse.onFailure(errorModel, isGWError, isSSLErr, throwable)
            }
        })
    }

    /**
     * Builds an ME_013 delete request. isAll_type comes from DelModeStr, while the group and the
     * id list come from the numeric code in DelModeCachingStr. Codes 0, 4 and 16 send
     * serviceIdList as IPTV; codes 1 and 3 send seriesIdList as VOD; codes 2 and 5 send itemIdList
     * as VAS. Codes 6, 9, 12 and 13 (IPTV), 7 and 10 (VOD) and 8 and 11 (VAS) send a group with no
     * list. Any other code leaves both group and deleteList unset.
     */
    fun requestME_013(input : SSMMeTVDelBookmarkInput, serverResponse : ServerResponse) {
        val meRequest = RequestME_013()
        meRequest.ver = "5.0"
        meRequest.stb_id = STBGlobal.getInstance().stbIdInMemory
        meRequest.hash_id = STBAPIManager.getInstance().hashId
        meRequest.isAll_type = input.DelModeStr

        // Computed once and used again in the success callback, where code "0" also selects the
        // live-channel branch.
        val bDelModeAllLive = "0".equals(input.DelModeCachingStr, true)
        if(bDelModeAllLive || "4".equals(input.DelModeCachingStr, true) || "16".equals(input.DelModeCachingStr, true)) {
            meRequest.group = "IPTV"
            meRequest.deleteList = arrayListOf()

            // Copies the ids in order; the loop does not filter out null or empty entries.
            for(i in 0 until input.serviceIdList.size) {
                meRequest.deleteList.add(input.serviceIdList[i])
            }
        } else if("1".equals(input.DelModeCachingStr, true) || "3".equals(input.DelModeCachingStr, true)) {
            meRequest.group = "VOD"
            meRequest.deleteList = arrayListOf()

            for(i in 0 until input.seriesIdList.size) {
                meRequest.deleteList.add(input.seriesIdList.get(i))
            }
        } else if("2".equals(input.DelModeCachingStr, true) || "5".equals(input.DelModeCachingStr, true)) {
            meRequest.group = "VAS"
            meRequest.deleteList = arrayListOf()

            for(i in 0 until input.itemIdList.size) {
                meRequest.deleteList.add(input.itemIdList.get(i))
            }
        } else if("6".equals(input.DelModeCachingStr, true) || "9".equals(input.DelModeCachingStr, true) || "12".equals(input.DelModeCachingStr, true) || "13".equals(input.DelModeCachingStr, true)) {
            meRequest.group = "IPTV"
        } else if("7".equals(input.DelModeCachingStr, true) || "10".equals(input.DelModeCachingStr, true)) {
            meRequest.group = "VOD"
        } else if("8".equals(input.DelModeCachingStr, true) || "11".equals(input.DelModeCachingStr, true)) {
            meRequest.group = "VAS"
        }

        ServerRequest.INSTANCE.request(meRequest, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                // The local cache delete is chosen by a second code table. Codes 0, 6, 12 and 16
                // pass serviceIdList and notify ISQMS; codes 1 and 7 pass seriesIdList; codes 2
                // and 8 pass itemIdList. Every other code, such as 3, 4 or 5, reaches delBookmark
                // with a null list plus deleteNum.
                if(bDelModeAllLive || "6".equals(input.DelModeCachingStr, true) || "12".equals(input.DelModeCachingStr, true) || "16".equals(input.DelModeCachingStr, true)) {
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, input.serviceIdList, input.deleteNum)

                    val isqms = ISQMSManager.getInstance()
                    isqms.checkFavorChannel = true
                    isqms.sendEvent(21017)
                } else if("1".equals(input.DelModeCachingStr, true) || "7".equals(input.DelModeCachingStr, true)) {
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, input.seriesIdList, input.deleteNum)
                } else if("2".equals(input.DelModeCachingStr, true) || "8".equals(input.DelModeCachingStr, true)) {
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, input.itemIdList, input.deleteNum)
                } else {
                    MeTVSharedPref.getInstance().delBookmark(input.DelModeCachingStr, null, input.deleteNum)
                }

                serverResponse.onResponse(dto)
            }

            override fun onFailure(
                errorModel: BaseResponseDto?,
                isGWError: Boolean,
                isSSLErr: Boolean,
                throwable: Throwable?
            ) {
                // Same failure handling as requestME_012: requestME_014 runs only when an error
                // body is present, and then the failure is forwarded unchanged.
                if(errorModel != null) {
                    BootManager.INSTANCE.requestME_014(false, null)
                }

                serverResponse.onFailure(errorModel, isGWError, isSSLErr, throwable)
            }

        })
    }

    /**
     * Returns false for a null id without querying SSMDataUtil; any other id is answered by
     * SSMDataUtil's live-bookmark cache.
     */
    fun isLiveBookmark(serviceId : String?) : Boolean {
        return if(serviceId == null) {
            false
        } else {
            SSMDataUtil.getInstance().isLiveBookmark(serviceId)
        }
    }
    /*
    * Reservation과 관련된 서버 요청
    * */

    private fun requestRVS_503() {
        // Requests every reservation ("Max"), sorted by start time in ascending order. Only
        // initMeTvAndReservationProcess calls it.
        LogUtil.info(LOGD, "requestRVS_503()")

        val rvsDto = RequestRVS_503()
        val rvsRequest = RequestRVS_503.rvsRequest()
        rvsDto.RVSRequest = rvsRequest

        rvsRequest.ver = "5.0"
        rvsRequest.ui_name = SSMDataManager.getInstance().extInstance.firmwareVersion
        rvsRequest.stbID = STBGlobal.getInstance().stbIdInMemory

        rvsRequest.count = "Max"
        rvsRequest.sort = "startTime"
        rvsRequest.order = "Asc"

        ServerRequest.INSTANCE.request(rvsDto, object : ServerResponse {
            override fun onResponse(dto: BaseResponseDto) {
                LogUtil.info(LOGD, "requestRVS_503.onResponse() " + dto)

                // The cast assumes ServerRequest returns a ResponseRVS_503 for this request; any
                // other type would throw ClassCastException here. On failure only a log line is
                // written, and STBGlobal keeps whatever list it held before.
                STBGlobal.getInstance().initReservationList(dto as ResponseRVS_503)
            }

            override fun onFailure(
                errorModel: BaseResponseDto?,
                isGWError: Boolean,
                isSSLErr: Boolean,
                throwable: Throwable?
            ) {
                LogUtil.info(LOGD, "requestRVS_503.onFailure()")
            }
        })
    }

    /**
     * A null item sends nothing. Otherwise one RVS_501 add request is sent with a single content
     * item, so count is "1". The result is only logged, and no local reservation list is changed
     * here.
     */
    fun addReservation(reservationItem: SSMReservationItem?) {
        if(reservationItem == null)
            return

        LogUtil.info(LOGD, "addReservation() " + reservationItem)

        val rvsDto = RequestRVS_501()
        val rvsRequest = RequestRVS_501.rvsRequest()
        rvsDto.RVSRequest = rvsRequest

        rvsRequest.ver = "5.0"
        rvsRequest.ui_name = SSMDataManager.getInstance().extInstance.firmwareVersion
        rvsRequest.stbID = STBGlobal.getInstance().stbIdInMemory
        rvsRequest.count = "1"
        rvsRequest.deviceType = "0"

        rvsRequest.contents = RequestRVS_501.contentList()
        rvsRequest.contents.item = arrayListOf()

        val item = RequestRVS_501.contentItem()

        item.sid = reservationItem.serviceID
        item.channelNo = reservationItem.channelNo
        item.channelName = reservationItem.channelName
        item.programName = reservationItem.programName
        // All three times go through mRvsDateFormat. For example, in a UTC zone an lStartTime of 0
        // is sent as "1970-01-01T00:00:00".
        item.startTime = mRvsDateFormat.format(Date(reservationItem.lStartTime))
        item.endTime = mRvsDateFormat.format(Date(reservationItem.lEndTime))
        item.reservationTime = mRvsDateFormat.format(Date(reservationItem.lResevationTime))

        rvsRequest.contents.item.add(item)

        ServerRequest.INSTANCE.request(rvsDto, object : ServerResponse {

            override fun onResponse(dto: BaseResponseDto) {
                LogUtil.info(LOGD, "addReservation.onResponse()")
            }

            override fun onFailure(
                errorModel: BaseResponseDto?,
                isGWError: Boolean,
                isSSLErr: Boolean,
                throwable: Throwable?
            ) {
                LogUtil.info(LOGD, "addReservation.onFailure()")
            }
        })
    }

    /**
     * Mirrors addReservation but sends RVS_502. The reservation to remove is described by the same
     * seven fields, so they must match what the server stored when it was added.
     */
    fun delReservation(reservationItem: SSMReservationItem?) {
        if(reservationItem == null)
            return

        LogUtil.info(LOGD, "delReservation() " + reservationItem)

        val rvsDto = RequestRVS_502()
        val rvsRequest = RequestRVS_502.rvsRequest()
        rvsDto.RVSRequest = rvsRequest

        rvsRequest.ver = "5.0"
        rvsRequest.ui_name = SSMDataManager.getInstance().extInstance.firmwareVersion
        rvsRequest.stbID = STBGlobal.getInstance().stbIdInMemory
        rvsRequest.count = "1"
        rvsRequest.deviceType = "0"

        rvsRequest.contents = RequestRVS_502.contentList()
        rvsRequest.contents.item = arrayListOf()

        val item = RequestRVS_502.contentItem()

        item.sid = reservationItem.serviceID
        item.channelNo = reservationItem.channelNo
        item.channelName = reservationItem.channelName
        item.programName = reservationItem.programName
        item.startTime = mRvsDateFormat.format(Date(reservationItem.lStartTime))
        item.endTime = mRvsDateFormat.format(Date(reservationItem.lEndTime))
        item.reservationTime = mRvsDateFormat.format(Date(reservationItem.lResevationTime))

        rvsRequest.contents.item.add(item)

        ServerRequest.INSTANCE.request(rvsDto, object : ServerResponse {

            override fun onResponse(dto: BaseResponseDto) {
                LogUtil.info(LOGD, "delReservation.onResponse()")
            }

            override fun onFailure(
                errorModel: BaseResponseDto?,
                isGWError: Boolean,
                isSSLErr: Boolean,
                throwable: Throwable?
            ) {
                LogUtil.info(LOGD, "delReservation.onFailure()")
            }
        })
    }

    /**
     * Sends nothing unless both items are non-null. RVS_504 carries one addItem and one delItem as
     * single fields rather than a list, so one request both replaces the old reservation and adds
     * the new one.
     */
    fun updateReservation(addReservationItem: SSMReservationItem?, delReservationItem: SSMReservationItem?) {
        if(addReservationItem == null || delReservationItem == null)
            return

        LogUtil.info(LOGD, "updateReservation() " + addReservationItem + ", " + delReservationItem)

        val rvsDto = RequestRVS_504()
        val rvsRequest = RequestRVS_504.rvsRequest()
        rvsDto.RVSRequest = rvsRequest

        rvsRequest.ver = "5.0"
        rvsRequest.ui_name = SSMDataManager.getInstance().extInstance.firmwareVersion
        rvsRequest.stbID = STBGlobal.getInstance().stbIdInMemory
        rvsRequest.count = "1"
        rvsRequest.deviceType = "0"

        rvsRequest.contents = RequestRVS_504.contentList()

        var item = RequestRVS_504.contentItem()

        item.sid = addReservationItem.serviceID
        item.channelNo = addReservationItem.channelNo
        item.channelName = addReservationItem.channelName
        item.programName = addReservationItem.programName
        item.startTime = mRvsDateFormat.format(Date(addReservationItem.lStartTime))
        item.endTime = mRvsDateFormat.format(Date(addReservationItem.lEndTime))
        item.reservationTime = mRvsDateFormat.format(Date(addReservationItem.lResevationTime))

        rvsRequest.contents.addItem = item

        // A fresh object is needed here. Reusing the first one would make addItem and delItem the
        // same instance, both holding the delete item's values.
        item = RequestRVS_504.contentItem()

        item.sid = delReservationItem.serviceID
        item.channelNo = delReservationItem.channelNo
        item.channelName = delReservationItem.channelName
        item.programName = delReservationItem.programName
        item.startTime = mRvsDateFormat.format(Date(delReservationItem.lStartTime))
        item.endTime = mRvsDateFormat.format(Date(delReservationItem.lEndTime))
        item.reservationTime = mRvsDateFormat.format(Date(delReservationItem.lResevationTime))

        rvsRequest.contents.delItem = item

        ServerRequest.INSTANCE.request(rvsDto, object : ServerResponse {

            override fun onResponse(dto: BaseResponseDto) {
                LogUtil.info(LOGD, "updateReservation.onResponse()")
            }

            override fun onFailure(
                errorModel: BaseResponseDto?,
                isGWError: Boolean,
                isSSLErr: Boolean,
                throwable: Throwable?
            ) {
                LogUtil.info(LOGD, "updateReservation.onFailure()")
            }
        })
    }

    /**
     * Returns early for a null input or an empty channelList. Each channel becomes one content
     * item holding only its name, number and service id, while count stays "1" whatever the list
     * size.
     */
    fun delChannelReservation(input: SSMNSRVSDelChannelReservationInput?) {
        if(input == null || AndroidUtil.isListEmpty(input.channelList))
            return

        LogUtil.info(LOGD, "delChannelReservation() " + input.channelList)

        val rvsDto = RequestRVS_505()
        val rvsRequest = RequestRVS_505.rvsRequest()
        rvsDto.RVSRequest = rvsRequest

        rvsRequest.ver = "5.0"
        rvsRequest.ui_name = SSMDataManager.getInstance().extInstance.firmwareVersion
        rvsRequest.stbID = STBGlobal.getInstance().stbIdInMemory
        rvsRequest.count = "1"
        rvsRequest.deviceType = "0"

        rvsRequest.contents = RequestRVS_505.contentList()
        rvsRequest.contents.item = arrayListOf()

        for(channelItem in input.channelList) {
            val contentItem = RequestRVS_505.contentItem()

            contentItem.channelName = channelItem.channelName
            contentItem.channelNo = channelItem.channelNo
            contentItem.sid = channelItem.serviceID

            rvsRequest.contents.item.add(contentItem)
        }

        ServerRequest.INSTANCE.request(rvsDto, object : ServerResponse {

            override fun onResponse(dto: BaseResponseDto) {
                LogUtil.info(LOGD, "delChannelReservation.onResponse()")
            }

            override fun onFailure(
                errorModel: BaseResponseDto?,
                isGWError: Boolean,
                isSSLErr: Boolean,
                throwable: Throwable?
            ) {
                LogUtil.info(LOGD, "delChannelReservation.onFailure()")
            }
        })
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        // Unregistering a receiver that is not registered must not crash the screen
        try {
            super.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // Any Exception thrown by the framework call is caught and only its stack trace is
            // printed, so subclasses can call this without first checking whether the receiver is
            // registered.
            e.printStackTrace()
        }
    }
}
