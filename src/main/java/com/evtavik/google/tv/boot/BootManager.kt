/*
 * Runs the set-top box's boot-time server sync. requestServer starts a batch of requests (boot
 * settings, channel bookmarks, VOD watch history, monthly menu, child viewing limits,
 * voice-assistant pairing, live genres, dock menu and the AI alarm setting), and each result is
 * written into shared singletons such as ServerGlobal, STBAPIManager and MeTVSharedPref. The
 * shared counter mRequestCnt tracks outstanding requests: each starter increments it before
 * sending, and each completion decrements it and calls BootServerCallback.onServerResponse with a
 * last flag that is true once the count reaches zero. The follow-up requests (AMS_009 after
 * BOOT_001, ME_044 after ME_045) are counted before their parent decrements, so zero is not
 * reached while they are pending. The isCold flag marks the initial boot pass, which skips the
 * channel refresh and sets retry flags on some failures.
 */
package com.evtavik.google.tv.boot

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.fullFragment.live.LiveGenreManager
import com.evtavik.google.tv.fullFragment.setting.SettingAlarmManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.main.dockmenu.DockMenuManager
import com.evtavik.google.tv.payment.vod.observeOnce
import com.evtavik.google.tv.player.LivePlayer
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.ams.SSMAMSData
import com.evtavik.google.tv.server.ams.SSMAMSUtil
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.config.SSMEnumData.eADULT_MENU_TYPE
import com.evtavik.google.tv.server.config.SSMEnumData.eKID_SAFE_TYPE.COUNT_SET
import com.evtavik.google.tv.server.config.SSMEnumData.eKID_SAFE_TYPE.CUSTOM_SET
import com.evtavik.google.tv.server.config.SSMEnumData.eKID_SAFE_TYPE.NO_SET
import com.evtavik.google.tv.server.config.SSMEnumData.eKID_SAFE_TYPE.TIME_SET
import com.evtavik.google.tv.server.config.ServerGlobal
import com.evtavik.google.tv.server.data.MeTVSharedPref
import com.evtavik.google.tv.server.data.SSMDataManager
import com.evtavik.google.tv.server.manager.SSMAMSManager
import com.evtavik.google.tv.server.metv.SSMLiveBookmarkItem
import com.evtavik.google.tv.server.metv.SSMMeTVUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_009
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_009
import com.evtavik.navigator.networklib.service.boot.request.RequestBOOT_001
import com.evtavik.navigator.networklib.service.boot.response.ResponseBOOT_001
import com.evtavik.navigator.networklib.service.metv.request.RequestME_014
import com.evtavik.navigator.networklib.service.metv.request.RequestME_021
import com.evtavik.navigator.networklib.service.metv.request.RequestME_036
import com.evtavik.navigator.networklib.service.metv.request.RequestME_044
import com.evtavik.navigator.networklib.service.metv.request.RequestME_045
import com.evtavik.navigator.networklib.service.metv.request.RequestME_057
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_014
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_021
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_036
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_044
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_045
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_057
import com.evtavik.navigator.networklib.service.uorps.request.RequestUORPS_005

import java.util.StringTokenizer

/**
 * A single-element enum used as a process-wide singleton, so every caller shares the activity, the
 * flags and the request counter held on INSTANCE.
 */
enum class BootManager {
    INSTANCE;

    /**
     * Set by init. It is read only when a non-cold ME_014 response lands on an audio channel,
     * where it is passed to PlayerManager.
     */
    var mActivity: MainActivity? = null
    private var mIsPatchBooting = false
    /**
     * Number of boot requests started and not yet completed. requestServer resets it to 0 for each
     * batch, and a completion whose decrement leaves 0 is reported as the last one.
     */
    var mRequestCnt = 0

    /**
     * Stores the activity used for audio-bundle control and the patch-boot flag. It does not start
     * any request.
     */
    fun init(activity: MainActivity, isPatch: Boolean) {
        mActivity = activity
        mIsPatchBooting = isPatch
    }

    /**
     * Starts every boot request without waiting between them, after zeroing the counter. ME_045
     * replaces ME_044 only on a cold boot with update5_0 set. ME_045 then issues ME_044 itself
     * from both of its outcomes, so the child-limit lookup runs on either path.
     */
    fun requestServer(isCold: Boolean, callback: BootServerCallback) {
        mRequestCnt = 0
        requestBOOT_001(isCold, callback)
        requestME_014(isCold, callback)
        requestME_021(isCold, callback)
        requestME_036(isCold, callback)
        if (isCold && STBAPIManager.getInstance().update5_0) {
            requestME_045(isCold, callback)
        } else {
            requestME_044(isCold, callback)
        }
        requestUORPS_005(isCold, callback)
        requestGenreList(isCold, callback)
        requestDockMenuInfoList(isCold, callback)
        requestAINotiProperty(isCold, callback)

        // Nine starters run above, so the logged count is nine unless a completion has already
        // arrived. Follow-ups such as AMS_009 are added later, from callbacks.
        LogUtil.info(LOGD, "requestServer() $isCold, $mRequestCnt")
    }

    /**
     * BOOT_001 부트 초기 요청
     */
    private fun requestBOOT_001(isCold: Boolean, callback: BootServerCallback) {
        // Counted before sending so that either completion path, success or failure, balances this
        // increment.
        mRequestCnt++
        val req = RequestBOOT_001()
        req.v.mValue = "5.4.2"
        req.sn.mValue = STBAPIManager.getInstance().modelName
        req.from = "btv"

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto?) {
                LogUtil.info(
                    LOGD,
                    "requestBoot_001.onResponse() $response"
                )
                // Stored before the two calls below, which read the boot settings back from
                // ServerGlobal rather than from this response object.
                ServerGlobal.getInstance().setBootInfo(response as ResponseBOOT_001)

                setAdultMenuPropertySetting()

                // AMS_009 애플리케이션 리스트 확인 요청
                requestAppList(isCold, callback)

                // Decremented only after requestAppList, which may already have counted AMS_009.
                // Without that order the batch could report last=true while the app list is still
                // pending.
                mRequestCnt--
                callback.onServerResponse(req, response, mRequestCnt == 0)
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(LOGD, "requestBoot_001.onFailure()")

                // A failure still applies the adult-menu policy and the AMS check, using whatever
                // boot settings ServerGlobal already holds, and still balances the counter.
                setAdultMenuPropertySetting()

                // AMS_009 애플리케이션 리스트 확인 요청
                requestAppList(isCold, callback)

                mRequestCnt--
                callback.onServerResponse(req, errResponse, mRequestCnt == 0)
            }

            // Parses adult_menu_display_policy, a '/'-separated list of key:code pairs, and pushes
            // the modes for keys 29 and 30 to STBAPIManager. A null setting item or a null policy
            // leaves both values untouched.
            private fun setAdultMenuPropertySetting() {
                val settingInfo: ResponseBOOT_001.settingItem? = ServerGlobal.getInstance().bootSettingInfo
                if (settingInfo == null) {
                    LogUtil.info(LOGD, "setAdultMenuPropertySetting() | settingInfo is null")
                    return
                }

                if (settingInfo?.adult_menu_display_policy == null) {
                    LogUtil.debug(LOGD, "setAdultMenuPropertySetting() adult_menu_display_policy is null")
                    return
                }

                LogUtil.debug(LOGD, "setAdultMenuPropertySetting() " + settingInfo?.adult_menu_display_policy)
                // Maps each key to its eADULT_MENU_TYPE. A later duplicate key overwrites an
                // earlier one, and a code that is not recognised is stored as whatever find
                // returns.
                val infoOfFavoriteMap: MutableMap<String, Enum<*>> = HashMap<String, Enum<*>>()
                val stringTokenizer = StringTokenizer(settingInfo?.adult_menu_display_policy, "/")
                while (stringTokenizer.hasMoreTokens()) {
                    val nextToken = stringTokenizer.nextToken()
                    val split = nextToken.split(":").toTypedArray()
                    // A token without exactly one ':' is skipped; for example '29' gives one part
                    // and '29:a:b' gives three.
                    if (split.size == 2) {
                        infoOfFavoriteMap.put(
                            split[0],
                            eADULT_MENU_TYPE.m_oCodeEnumMap.find(split[1])
                        )
                    }
                }

                // Only keys '29' and '30' are read. Any other key is parsed and then ignored.
                val rat029 = infoOfFavoriteMap.get("29") as eADULT_MENU_TYPE?
                val rat030 = infoOfFavoriteMap.get("30") as eADULT_MENU_TYPE?
                when (rat029) {
                    // Key 29 sends BLOCK as '0', DISPLAY as '1' and HIDDEN as '2'. A missing or
                    // unmatched value falls back to '1'.
                    eADULT_MENU_TYPE.BLOCK -> STBAPIManager.getInstance().setAdultMenu("0")
                    eADULT_MENU_TYPE.HIDDEN -> STBAPIManager.getInstance().setAdultMenu("2")
                    eADULT_MENU_TYPE.DISPLAY -> STBAPIManager.getInstance().setAdultMenu("1")
                    else -> STBAPIManager.getInstance().setAdultMenu("1")
                }
                // Key 30 uses the same codes, but a missing or unmatched value falls back to '0'
                // instead of '1'.
                when (rat030) {
                    eADULT_MENU_TYPE.BLOCK -> STBAPIManager.getInstance().setAdultPlusMenu("0")
                    eADULT_MENU_TYPE.HIDDEN -> STBAPIManager.getInstance().setAdultPlusMenu("2")
                    eADULT_MENU_TYPE.DISPLAY -> STBAPIManager.getInstance().setAdultPlusMenu("1")
                    else -> STBAPIManager.getInstance().setAdultPlusMenu("0")
                }
            }

        }, true, true, false)
    }

    /**
     * ME_014 채널북마크 조회 요청
     */
    fun requestME_014(isCold: Boolean, callback: BootServerCallback?) {
        // Public so it can be called outside the boot batch. Its callback is optional, unlike the
        // other starters.
        LogUtil.info(LOGD, "requestME_014()")

        // Clears any retry flag left by an earlier failed cold call before the new attempt. The
        // failure path sets the flag again, and only for a cold call.
        if (ServerGlobal.getInstance().getMe014Retry()) {
            ServerGlobal.getInstance().setMe014Retry(false)
        }

        // Incremented unconditionally. The matching decrement and notification below happen only
        // when a callback is given.
        mRequestCnt++
        val req = RequestME_014()
        req.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        req.ver.mValue = "5.0"
        req.hash_id.mValue = STBAPIManager.getInstance().hashId
        req.group.mValue = "IPTV"

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                val resDto = response as ResponseME_014
                LogUtil.info(
                    LOGD,
                    "requestME_014.onResponse()$response"
                )

                // Each successful response replaces the IPTV-group bookmarks with the server's
                // channel list. The two trailing nulls are passed as given.
                val bookmarkList: ArrayList<SSMLiveBookmarkItem> =
                    SSMMeTVUtil.convertLiveBookmarkList(resDto.ch_list)
                MeTVSharedPref.getInstance()
                    .setBookmarkList(SSMEnumData.eGROUP.GROUP_IPTV, bookmarkList, null, null)

                // 부트 초기요청(isCold: true) 일땐 채널 정보를 갱신하지 않는다.
                if (isCold == false) {
                    // Re-resolves the last tuned channel by service id, so the current channel and
                    // the remote-control channel info pick up the refreshed data. If no channel is
                    // found, both are left unchanged.
                    var channelInfo: AVDvbService? =
                        TVSManager.getInstance().getChannelInfoByServiceId(
                            STBGlobal.getInstance()
                                .lastChannelID
                        )

                    // 라디오 채널인 경우 오디오 번들 중지
                    if (channelInfo != null) {
                        // For an audio channel, the audio bundle is stopped through PlayerManager,
                        // using mActivity, before the channel info is replaced.
                        if (channelInfo.channelType == LivePlayer.AUDIO_CHANNEL) {
                            PlayerManager.getInstance(mActivity).setStopAudioBundle(true)
                        }

                        // 채널 정보 갱신
                        STBGlobal.getInstance().setCurrentChannelInfo(channelInfo)
                        STBGlobal.getInstance().setSendRCUChannelInfo(channelInfo)
                    }
                }

                // black List 업데이트
                TVSManager.getInstance().loadBlackListBootServer()

                // With a null callback nothing is decremented, so the count started above stays
                // raised.
                if (callback != null) {
                    mRequestCnt--

                    callback.onServerResponse(
                        req, response, mRequestCnt == 0
                    )
                }
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(
                    LOGD,
                    "requestME_014.onFailure()"
                )

                // Only a cold call records the failure for a later ME_014 retry. A warm failure
                // only reloads the black list.
                if (isCold) {
                    // 부트 초기 요청의 경우 ME014 FAIL 재연결을 위해 값 보관
                    ServerGlobal.getInstance().setMe014Retry(true)
                }

                // black List 업데이트
                TVSManager.getInstance().loadBlackListBootServer()

                if (callback != null) {
                    mRequestCnt--

                    callback.onServerResponse(
                        req, errResponse, mRequestCnt == 0
                    )
                }
            }
        })
    }

    /**
     * ME_021 VOD 시청 정보 조회 Request
     */
    private fun requestME_021(isCold: Boolean, callback: BootServerCallback) {
        LogUtil.info(LOGD, "requestME_021()")

        mRequestCnt++
        val req = RequestME_021()
        req.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        req.ver.mValue = "5.3.0"
        req.hash_id.mValue = STBAPIManager.getInstance().hashId
        // Requests the 20 most recent entries, ordered by date with the newest first, and with
        // yn_ppm set to N.
        req.entry_no.mValue = "20"
        req.sort.mValue = "date"
        req.order.mValue = "desc"
        req.yn_ppm.mValue = "N"

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                LogUtil.info(
                    LOGD,
                    "requestME_021.onResponse()$response"
                )

                // The whole response is kept in ServerGlobal. A failure leaves the previously
                // stored watch info as it was.
                ServerGlobal.getInstance().setVODWatchInfo(response as ResponseME_021)

                mRequestCnt--

                callback.onServerResponse(req, response, mRequestCnt == 0)
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(
                    LOGD,
                    "requestME_021.onFailure()"
                )

                mRequestCnt--

                callback.onServerResponse(req, errResponse, mRequestCnt == 0)
            }

        }, true, true, false)
    }

    /**
     * ME_036 이달의 메뉴 요청
     */
    private fun requestME_036(isCold: Boolean, callback: BootServerCallback) {
        LogUtil.info(LOGD, "requestME_036()")

        mRequestCnt++
        val req = RequestME_036()
        req.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        req.ver.mValue = "5.0"
        req.hash_id.mValue = STBAPIManager.getInstance().hashId

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                LogUtil.info(
                    LOGD,
                    "requestME_036.onResponse()$response"
                )

                // Stored only on success. A failed request keeps whatever monthly menu
                // ServerGlobal already had.
                ServerGlobal.getInstance().setMonthlyMenu(response as ResponseME_036)

                mRequestCnt--

                callback.onServerResponse(req, response, mRequestCnt == 0)
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(
                    LOGD,
                    "requestME_036.onFailure()"
                )

                mRequestCnt--

                callback.onServerResponse(req, errResponse, mRequestCnt == 0)
            }
        }, true, true, false)
    }

    /**
     * ME_044 자녀보기 제한 조회 (부트)
     */
    private fun requestME_044(isCold: Boolean, callback: BootServerCallback) {
        LogUtil.info(LOGD, "requestME_044()")

        mRequestCnt++
        val req = RequestME_044()
        req.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        req.ver.mValue = "5.0"
        req.hash_id.mValue = STBAPIManager.getInstance().hashId
        // Selects the watch-time-limit record, which is the same est_type that requestME_045
        // writes.
        req.est_type.mValue = "WAT_TME_LIM"

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                val resDto = response as ResponseME_044
                LogUtil.info(
                    LOGD,
                    "requestME_044.onResponse()$response"
                )

                // Any exception while applying the limits is swallowed, so the counter is still
                // decremented and the callback still fires.
                try {
                    setChildrenSeeLimit(resDto)
                } catch (e: java.lang.Exception) {
                }

                mRequestCnt--

                callback.onServerResponse(req, response, mRequestCnt == 0)
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(
                    LOGD,
                    "requestME_044.onFailure()"
                )

                mRequestCnt--

                callback.onServerResponse(req, errResponse, mRequestCnt == 0)
            }

            // Applies the server's child viewing limit to STBAPIManager according to est_wat_opt.
            // An option whose matching sub-object is null, or an option that matches no code,
            // changes nothing.
            private fun setChildrenSeeLimit(info: ResponseME_044) {
                if (info.wat_tme_lim == null) {
                    return
                }
                // No limit is stored: the limit is turned off, its alarm is removed, and
                // setChildrenseeLimitDate is called with true.
                if (NO_SET.getCode() == info.wat_tme_lim.est_wat_opt) {  // 예상시간 저장 정보가 없을때
                    STBAPIManager.getInstance().setChildrenSeeLimitNonUse()
                    SettingAlarmManager.removeChildrenSeeLimitAlarm()

                    STBAPIManager.getInstance().setChildrenseeLimitDate(true)
                } else if (TIME_SET.getCode() == info.wat_tme_lim.est_wat_opt
                    && info.wat_tme_lim.est_time_unit != null
                ) { // 주기 예상시간 저장 됐음
                    // Reduces to svc_range equal to 'BTV', ignoring case. For example, 'btv' gives
                    // true, while 'KZONE' or a null range gives false.
                    val isCalcServiceContentSevice = !("KZONE".equals(
                        info.wat_tme_lim.est_time_unit.svc_range,
                        ignoreCase = true
                    )
                            || !"BTV".equals(
                        info.wat_tme_lim.est_time_unit.svc_range,
                        ignoreCase = true
                    ))
                    // The hours come from unit_hh, and the minutes are set separately from
                    // unit_MM.
                    STBAPIManager.getInstance()
                        .setChildrenSeeLimitBoot(
                            info.wat_tme_lim.est_time_unit.unit_hh,
                            isCalcServiceContentSevice
                        )
                    STBAPIManager.getInstance()
                        .setChildrenSeeLimitMin(info.wat_tme_lim.est_time_unit.unit_MM)
                } else if (CUSTOM_SET.getCode() == info.wat_tme_lim.est_wat_opt
                    && info.wat_tme_lim.est_time_slot != null
                ) { // 설정 예상시간 저장 됐음
                    val start_hh = info.wat_tme_lim.est_time_slot.start_hh
                    val end_hh = info.wat_tme_lim.est_time_slot.end_hh

                    val startHHValue: String
                    val endHHValue: String

                    // Converts 12-hour values to 24-hour. A PM hour below 12 gets 12 added (9 PM
                    // becomes 21, while 12 PM stays 12), and 12 AM becomes 0; other AM hours are
                    // unchanged.
                    startHHValue = if ("PM" == info.wat_tme_lim.est_time_slot.start_mer) {
                        var tempHH = AndroidUtil.getIntValue(start_hh)
                        if (tempHH < 12) tempHH += 12
                        tempHH.toString() + ""
                    } else {
                        var tempHH = AndroidUtil.getIntValue(start_hh)
                        if (tempHH == 12) tempHH = 0
                        tempHH.toString() + ""
                    }
                    // The end hour uses the same conversion: 7 AM stays 7, and 11 PM becomes 23.
                    endHHValue = if ("PM" == info.wat_tme_lim.est_time_slot.end_mer) {
                        var tempHH = AndroidUtil.getIntValue(end_hh)
                        if (tempHH < 12) tempHH += 12
                        tempHH.toString() + ""
                    } else {
                        var tempHH = AndroidUtil.getIntValue(end_hh)
                        if (tempHH == 12) tempHH = 0
                        tempHH.toString() + ""
                    }

                    // Builds 'startHH,startMM,endHH,endMM' with the minutes passed through as
                    // received. For example, 9 PM 30 to 7 AM 0 gives '21,30,7,0', the same comma
                    // layout that requestME_045 splits.
                    val sbResult = StringBuffer()
                        .append(startHHValue).append(",").append(info.wat_tme_lim.est_time_slot.start_mm)
                        .append(",").append(endHHValue).append(",")
                        .append(info.wat_tme_lim.est_time_slot.end_mm)

                    // The range is read from est_time_slot, which this branch carries, as
                    // requestME_045 writes it.
                    STBAPIManager.getInstance().setChildrenSeeLimitSet(
                        sbResult.toString(),
                        !"KZONE".equals(
                            info.wat_tme_lim.est_time_slot.svc_range,
                            ignoreCase = true
                        )
                    )
                } else if (COUNT_SET.getCode() == info.wat_tme_lim.est_wat_opt
                    && info.wat_tme_lim.est_vol != null
                ) { // VOD 편수 저장 됐음
                    // The VOD count limit is taken from est_vol.vol as received.
                    STBAPIManager.getInstance().setSeeLimitVODCountBoot(info.wat_tme_lim.est_vol.vol)
                }
            }
        })
    }

    /**
     * ME_045	자녀보기 제한 설정
     */
    private fun requestME_045(isCold: Boolean, callback: BootServerCallback) {
        LogUtil.info(LOGD, "requestME_045()")

        mRequestCnt++
        val req = RequestME_045()
        req.stb_id = STBGlobal.getInstance().stbIdInMemory
        req.ver = "5.0"
        req.hash_id = STBAPIManager.getInstance().hashId
        req.est_type = "WAT_TME_LIM"
        req.wat_tme_lim = RequestME_045.WatTimeLimit()
        // The locally stored values choose the option: both equal to '0' means no limit. A
        // non-zero hourly limit takes priority over a custom slot when both are set.
        if (STBAPIManager.getInstance().getChildrenSeeLimit4_0().equals("0", ignoreCase = true)
            && STBAPIManager.getInstance().getChildrenSeeLimitSet4_0()
                .equals("0", ignoreCase = true)
        ) {
            req.wat_tme_lim.est_wat_opt = NO_SET.getCode()
        } else if (!STBAPIManager.getInstance().getChildrenSeeLimit4_0().equals("0", true)) {
            req.wat_tme_lim.est_wat_opt = TIME_SET.getCode()
            // The hourly branch sends the BTV range, with the stored value as hours and minutes
            // fixed at '0'.
            req.wat_tme_lim.est_time_unit = RequestME_045.WatTimeLimit.EstTimeUnit()
            req.wat_tme_lim.est_time_unit.svc_range = "BTV"
            req.wat_tme_lim.est_time_unit.unit_hh =
                STBAPIManager.getInstance().getChildrenSeeLimit4_0()
            req.wat_tme_lim.est_time_unit.unit_mm = "0"
        } else if (!STBAPIManager.getInstance().getChildrenSeeLimitSet4_0()
                .equals("0", ignoreCase = true)
        ) {
            req.wat_tme_lim.est_wat_opt = CUSTOM_SET.getCode()
            req.wat_tme_lim.est_time_slot = RequestME_045.WatTimeLimit.EstTimeSlot()

            var tempStartHH = 0
            var tempStartMM = 0
            var tempEndHH = 0
            var tempEndMM = 0
            // The custom slot is stored as 'HH,MM,HH,MM' in 24-hour form. With fewer than four
            // parts, every field stays 0 and the request carries AM 0:0 to AM 0:0.
            val sTemp =
                STBAPIManager.getInstance().getChildrenSeeLimitSet4_0().split(",")
                    .toTypedArray()
            if (sTemp.size >= 4) {
                val startHH = sTemp[0]!!.trim { it <= ' ' }
                val startMM = sTemp[1]!!.trim { it <= ' ' }
                val endHH = sTemp[2]!!.trim { it <= ' ' }
                val endMM = sTemp[3]!!.trim { it <= ' ' }

                tempStartHH = AndroidUtil.getIntValue(startHH)
                tempStartMM = AndroidUtil.getIntValue(startMM)
                tempEndHH = AndroidUtil.getIntValue(endHH)
                tempEndMM = AndroidUtil.getIntValue(endMM)
            }

            // Hours above 11 are sent as PM with 12 subtracted, so 21 becomes PM 9 and 12 becomes
            // PM 0. ME_044 adds 12 back to PM hours below 12, turning PM 0 into 12, so the hour
            // survives the round trip.
            if (tempStartHH > 11) {     // PM
                req.wat_tme_lim.est_time_slot.start_mer = "PM"
                tempStartHH -= 12
                req.wat_tme_lim.est_time_slot.start_hh = tempStartHH.toString()
            } else {                    // AM
                req.wat_tme_lim.est_time_slot.start_mer = "AM"
                req.wat_tme_lim.est_time_slot.start_hh = tempStartHH.toString()
            }

            req.wat_tme_lim.est_time_slot.start_mm = tempStartMM.toString()

            // The end hour is split the same way, so '7' is sent as AM 7 and '23' as PM 11.
            if (tempEndHH > 11) {       // PM
                req.wat_tme_lim.est_time_slot.end_mer = "PM"
                tempEndHH -= 12
                req.wat_tme_lim.est_time_slot.end_hh = tempEndHH.toString()
            } else {
                req.wat_tme_lim.est_time_slot.end_mer = "AM"
                req.wat_tme_lim.est_time_slot.end_hh = tempEndHH.toString()
            }

            req.wat_tme_lim.est_time_slot.end_mm = tempEndMM.toString()

            // svc_range is set only for the 'BTV' setting, or for 'KIDS', which is sent as KZONE.
            // Any other setting leaves EstTimeSlot's own value in place.
            if (STBAPIManager.getInstance().getChildrenSeeLimitSetting() == "BTV") {
                req.wat_tme_lim.est_time_slot.svc_range = "BTV"
            } else if (STBAPIManager.getInstance().getChildrenSeeLimitSetting() == "KIDS") {
                req.wat_tme_lim.est_time_slot.svc_range = "KZONE"
            }
        }

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                val resDto = response as ResponseME_045
                LogUtil.info(
                    LOGD,
                    "ResponseME_045.onResponse()$response"
                )
                // Marks the local limit as created on the server. A failure leaves this flag
                // untouched.
                STBAPIManager.getInstance().setChildrenSeeLimitSetCreate("1")

                // ME_044 is started before this request's decrement, so its increment keeps the
                // batch open. The limits read back from the server are then applied whether or not
                // this upload succeeded.
                requestME_044(isCold, callback)

                mRequestCnt--

                callback.onServerResponse(req, response, mRequestCnt == 0)
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(
                    LOGD,
                    "ResponseME_045.onFailure()"
                )
                // A failed upload still falls through to ME_044, so any limit already held by the
                // server is applied at boot.
                requestME_044(isCold, callback)

                mRequestCnt--

                callback.onServerResponse(req, errResponse, mRequestCnt == 0)
            }
        })
    }

    /**
     * UORPS_005 알버트 페어링 조회 요청
     */
    private fun requestUORPS_005(isCold: Boolean, callback: BootServerCallback) {
        LogUtil.info(LOGD, "requestUORPS_005()")

        mRequestCnt++
        val req = RequestUORPS_005()
        req.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        req.mac_addr.mValue = SSMDataManager.getInstance().macAddress
        // Asks for the senior pairing of the NUGU_ALBERT auth type for this box's id and MAC
        // address.
        req.add_pair.mValue = "senior"
        req.auth_type.mValue = "NUGU_ALBERT"

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                LogUtil.info(
                    LOGD,
                    "requestUORPS_005.onResponse()$response"
                )
                // Any successful response marks the pairing as connected.
                STBAPIManager.getInstance().setNUGUConnect("1")

                mRequestCnt--

                callback.onServerResponse(req, response, mRequestCnt == 0)
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(
                    LOGD,
                    "requestUORPS_005.onFailure()"
                )

                // Only the error result MP-9002 clears the pairing flag. Other failures, including
                // a null error body, keep the previous value.
                if (errResponse != null) {
                    if ("MP-9002".equals(errResponse.result, ignoreCase = true)) {
                        STBAPIManager.getInstance().setNUGUConnect("0")
                    }
                }

                mRequestCnt--

                callback.onServerResponse(req, errResponse, mRequestCnt == 0)
            }
        })
    }

    /*****************************************************
     * AMS 정보 요청
     *
     ****************************************************/
    private fun requestAppList(isCold: Boolean, callback: BootServerCallback): Boolean {
        // Called from both BOOT_001 outcomes, so it runs once per boot request.
        var isRequestAMS009 = false
        val bootSettingInfo: ResponseBOOT_001.settingItem? = ServerGlobal.getInstance().bootSettingInfo

        // AMS_009 is requested only when dca_virtual_ch_yn equals 'y' in either case. A null
        // setting item or a null flag skips it.
        if (bootSettingInfo?.dca_virtual_ch_yn != null
            && "y".equals(bootSettingInfo.dca_virtual_ch_yn, true)
        ) {
            isRequestAMS009 = true
        }

        LogUtil.info(
            LOGD,
            "requestAppList() isCold : $isCold | isRequest: $isRequestAMS009"
        )

        if (isRequestAMS009) {
            // Counted here rather than in requestAMS009, and before BOOT_001's own decrement, so
            // the batch stays open until the app list completes.
            mRequestCnt++
            requestAMS009(callback)
        }

        // A stored AMS check of '0' is switched to '1' whether or not AMS_009 was sent.
        if (STBAPIManager.getInstance().getAMSServerCheck().equals("0", ignoreCase = true)) {
            STBAPIManager.getInstance().setAMSServerCheck("1")
        }

        // Returns whether AMS_009 was started.
        return isRequestAMS009
    }

    /**
     * AMS_009 애플리케이션 정보 조회
     */
    private fun requestAMS009(callback: BootServerCallback) {
        // Does not touch mRequestCnt on entry. The decrements in both callbacks rely on the caller
        // having counted this request first.
        val req = RequestAMS_009()
        req.ui_name.mValue = SSMAMSData.AMS_DEFAULT_STB_CODE
        req.ver.mValue = "1.0"
        // IPTV type '2' adds is_btv_pop=Y. Every other type sends the request without that field.
        if (STBAPIManager.getInstance().getIPTVType() == "2") {
            req.is_btv_pop.mValue = "Y"
        }

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                LogUtil.info(
                    LOGD,
                    "requestApplicationList.onResponse()$response"
                )

                // The converted app info goes to the in-memory AMS instance and is also synced
                // into the AMS database.
                val info = SSMAMSUtil.syncAms009(response as ResponseAMS_009)
                SSMDataManager.getInstance().getAMSInstance().setApplicationInfo(info)

                // AMS DB sync
                SSMAMSManager.syncApplication(info)

                // A failure skips both updates, so the previous application info stays in place.
                mRequestCnt--

                callback.onServerResponse(req, response, mRequestCnt == 0)
            }

            override fun onFailure(
                errResponse: BaseResponseDto?,
                isGatewayError: Boolean,
                isSSLHandshakeError: Boolean,
                t: Throwable?
            ) {
                LogUtil.info(
                    LOGD,
                    "requestApplicationList.onFailure()"
                )

                mRequestCnt--

                callback.onServerResponse(req, errResponse, mRequestCnt == 0)
            }
        })
    }

    /**
     * 라이브 장르 목록 요청
     */
    private fun requestGenreList(isCold: Boolean, callback: BootServerCallback? = null) {
        // Counted before the LiveData request. The observer below decrements once a single result
        // is delivered.
        mRequestCnt++

        val manager = LiveGenreManager.getInstance()
        val liveData = manager.requestGenreList(isCold)
        // observeOnce handles one result only. The callback receives a null request and the
        // payload cast to BaseResponseDto.
        liveData.observeOnce {
            // On a cold boot, an invalid response sets needRetry on the manager. A warm call never
            // sets the flag.
            if (isCold && manager.isValidResponse() == false) {
                // 부트요청 실패시 재시도 플래그 on.
                manager.needRetry = true
            }

            // Because of the safe call, the pre-decrement runs only when a callback exists. When
            // it does run, the last flag compares the already reduced count.
            callback?.onServerResponse(null, it.get() as BaseResponseDto?, --mRequestCnt == 0)
        }
    }

    /**
     * 독 메뉴 정보 목록 요청
     */
    private fun requestDockMenuInfoList(isCold: Boolean, callback: BootServerCallback? = null) {
        // Follows the same count-then-observe pattern as requestGenreList, using the dock menu
        // view model.
        mRequestCnt++

        val manager = DockMenuManager.getInstance().getViewModel()
        val liveData = manager.requestDockMenuInfoList(isCold)
        liveData.observeOnce {
            // The validity check is specific to the EUXP_030 response. A cold boot with an invalid
            // result arms needRetry.
            if (isCold && manager.isValidResponseEuxp030() == false) {
                // 부트요청 실패시 재시도 플래그 on.
                manager.needRetry = true
            }

            // As with the genre list, a null callback skips the decrement, because the arguments
            // of a safe call are not evaluated.
            callback?.onServerResponse(null, it.get() as BaseResponseDto?, --mRequestCnt == 0)
        }
    }

    /**
     * AI 알림 속성 요청 (ME_057)
     */
    private fun requestAINotiProperty(isCold: Boolean, callback: BootServerCallback? = null) {
        // Counted before the request. Both completion paths decrement inside the callback
        // argument, so the decrement happens only when a callback is given.
        mRequestCnt++

        val req = RequestME_057()
        // Falls back to the start profile id when the current profile id is null or empty.
        val profileId = ProfileManager.Instance.getProfileId().let {
            if (it.isNullOrEmpty()) ProfileManager.Instance.getStartProfileId() else it
        }
        req.profile_id.mValue = profileId
        req.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
        req.ver.mValue = "5.0"
        req.hash_id.mValue = STBAPIManager.getInstance().hashId
        req.conf_type_code.mValue = "ALARM"

        ServerRequest.INSTANCE.request(req, object : ServerResponse {
            override fun onResponse(response: BaseResponseDto) {
                LogUtil.info(
                    LOGD,
                    "requestAINotiProperty.onResponse()$response"
                )

                // Only a conf_data.alarm of exactly 'N' turns AI alarms off ('0'). Any other
                // value, including a null alarm, turns them on ('1'), and a missing conf_data
                // leaves the setting unchanged. Exceptions are swallowed so the callback still
                // runs.
                try {
                    val resDto = response as ResponseME_057
                    if (resDto.conf_data != null) {
                        val property: String? = resDto.conf_data.alarm
                        LogUtil.debug(LOGD, "requestAINotiProperty.onResponse() property : $property")
                        if ("N" == property) {
                            STBAPIManager.getInstance().setAINoti("0")
                        } else {
                            STBAPIManager.getInstance().setAINoti("1")
                        }
                    }
                } catch (e: Exception) {
                }

                callback?.onServerResponse(req, response, --mRequestCnt == 0)
            }

            override fun onFailure(errResponse: BaseResponseDto?, isGatewayError: Boolean, isSSLHandshakeError: Boolean, t: Throwable?) {
                LogUtil.info(
                    LOGD,
                    "requestAINotiProperty.onFailure()"
                )

                // A failure leaves the AI alarm setting as it was and only balances the counter.
                callback?.onServerResponse(req, errResponse, --mRequestCnt == 0)
            }
        })
    }

    companion object {
        /**
         * The log tag shared by every log line in this manager.
         */
        private const val LOGD = "BootManager"
    }
}
