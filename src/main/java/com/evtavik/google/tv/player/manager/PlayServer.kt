/*
 * Builds the player's server requests and turns their asynchronous answers into LiveData. Each
 * public request method reads device identity and settings from global singletons, fills a request
 * object, and sends it through ServerRequest.INSTANCE. It then returns a MutableLiveData that the
 * shared Callback fills with postValue once the server answers. The synopsis response
 * (ResponseEUXP_010) from requestSynopsis is the input that requestDirectView and requestSCSPAY003
 * expect. requestCornerGroup is the exception: it hands its result straight to a caller-supplied
 * ServerResponse.
 */
package com.evtavik.google.tv.player.manager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.evtavik.google.tv.R
import com.evtavik.google.tv.common.util.AESUtil
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.HttpGwErrorCheck
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.ProfileManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.payment.vod.Encryption
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.payment.vod.YN_RECENT
import com.evtavik.google.tv.player.vod.VodPlayerScsUtils
import com.evtavik.google.tv.server.ServerRequest
import com.evtavik.google.tv.server.ServerResponse
import com.evtavik.google.tv.server.util.SSMUtil
import com.evtavik.google.tv.server.util.SystemPropertiesUtil
import com.evtavik.google.tv.server.xpg.SSMXPGUtil
import com.evtavik.navigator.networklib.base.BaseResponseDto
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_010
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_016
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.metv.request.RequestME_024
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_024
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY001
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY003
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD001
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD013
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD501
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY003
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD001
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD013
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Holds no mutable state of its own. Every request reads STB identity and settings at call time,
 * so later changes to those globals do not affect requests already sent.
 */
object PlayServer {

    private const val TAG = "PlayerServer"

    /**
     * Asks for an EUXP_010 synopsis by series or episode id. The empty-string defaults are sent as
     * they are, and searchType and yn_recent are sent as their .value strings.
     */
    fun requestSynopsis(
        srisId: String?,
        epsdId: String?,
        epsdRsluId: String? = "",
        searchType: SEARCH_TYPE,
        cwCallId: String? = "",
        yn_recent: YN_RECENT = YN_RECENT.N
    ): LiveData<IFResult<ResponseEUXP_010>> {

        val liveData = MutableLiveData<IFResult<ResponseEUXP_010>>()

        val requestData = RequestEUXP_010().apply {
            stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            search_type.mValue = searchType.value
            epsd_id.mValue = epsdId
            sris_id.mValue = srisId
            epsd_rslu_id.mValue = epsdRsluId
            cw_call_id.mValue = cwCallId
            // The parameter yn_recent shadows the request field inside apply, so this. is needed
            // to reach the field; without it the line would try to assign to the read-only enum
            // parameter.
            this.yn_recent.mValue = yn_recent.value
            scrbr_typ_cd.mValue = STBAPIManager.getInstance().iptvType
        }

        // With showError false, a failure shows no toast or gateway message and reaches the
        // LiveData only as IFResult.Failure.
        val callback = object : Callback<ResponseEUXP_010> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseEUXP_010>) {
                liveData.postValue(result)
            }
        }
        // The call runs asynchronously, so the LiveData is returned empty and gets its value later
        // through postValue, delivered on the main thread.
        ServerRequest.INSTANCE.request(requestData, callback)
        return liveData
    }

    @Throws(ParseException::class)
    fun requestProduct(playObject: PlayObject): LiveData<IFResult<ResponseSCS_PRD001>> {
        val liveData = MutableLiveData<IFResult<ResponseSCS_PRD001>>()

        val requestData = RequestSCS_PRD001()
        // generateEventTime must run before getEventTime so a new time is read. The same string
        // fills req_date and, reformatted, is passed to aesEncode, so both describe one moment.
        AESUtil.generateEventTime()
        val dateString = AESUtil.getEventTime()
        val date = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").parse(dateString)
        // Reformats to month, day, hour, minute and second with no separators and no year, which
        // is the form passed as the second argument to aesEncode.
        val requestDate = SimpleDateFormat("MMddHHmmss").format(date)

        requestData.apply {
            ver.mValue = STBGlobal.getInstance().stbFwVersionInMemory
            stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
            mac_address.mValue = SSMUtil.getMacAddress(STBGlobal.getInstance().stbMacAddressInMemory)
            // These use safe calls, so a null playContent sends null cid, pid and ptype and also
            // feeds nulls into convertVerfReqData.
            cid.mValue = playObject.playContent?.epsdRsluId
            pid.mValue = playObject.playContent?.prdPrcId
            ptype.mValue = playObject.playContent?.asisTypCd
            synopsis_type.mValue = playObject.synopsisType
            // Flags are flattened to "1" or "0". Any purchaseCert other than exactly "1", null
            // included, sends "0".
            adult_flag.mValue = if (playObject.adultFlag) "1" else "0"
            purchase_flag.mValue = if ("1" == STBAPIManager.getInstance().purchaseCert) "1" else "0"
            req_date.mValue = dateString
            method.mValue = "get"

            // Built from mValues already assigned above, so stb_id, mac_address, cid, pid and
            // ptype must be set first; moving this earlier would read the fields before they are
            // filled.
            val verfRequestData = VodPlayerScsUtils.convertVerfReqData(
                this.stb_id.mValue,
                this.mac_address.mValue,
                this.cid.mValue,
                this.pid.mValue,
                this.ptype.mValue
            )
            verf_req_data.mValue = AESUtil.aesEncode(verfRequestData, requestDate)
        }

        val callback = object : Callback<ResponseSCS_PRD001> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseSCS_PRD001>) {
                liveData.postValue(result)
            }
        }
        ServerRequest.INSTANCE.request(requestData, callback)
        return liveData
    }

    /**
     * Sends the same identity and product fields as requestProduct, plus protocol and device
     * security fields. It declares no ParseException, but parse can still throw one to the caller.
     */
    fun requestProductHls(playObject: PlayObject): LiveData<IFResult<ResponseSCS_PRD501>> {
        val liveData = MutableLiveData<IFResult<ResponseSCS_PRD501>>()

        val requestData = RequestSCS_PRD501()
        AESUtil.generateEventTime()
        val dateString = AESUtil.getEventTime()
        val date = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").parse(dateString)
        val requestDate = SimpleDateFormat("MMddHHmmss").format(date)

        requestData.apply {
            ver.mValue = STBGlobal.getInstance().stbFwVersionInMemory
            stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
            mac_address.mValue = SSMUtil.getMacAddress(STBGlobal.getInstance().stbMacAddressInMemory)
            cid.mValue = playObject.playContent?.epsdRsluId
            pid.mValue = playObject.playContent?.prdPrcId
            ptype.mValue = playObject.playContent?.asisTypCd
            synopsis_type.mValue = playObject.synopsisType
            adult_flag.mValue = if (playObject.adultFlag) "1" else "0"
            purchase_flag.mValue = if ("1" == STBAPIManager.getInstance().purchaseCert) "1" else "0"
            val setProtocol = STBGlobal.getInstance().vodSourceSupport
            // Maps the VOD source setting to a protocol list. "HLS" gives "HLS", "RTSP_HLS" gives
            // "RTSP,HLS", and any other value, null included, falls back to "RTSP".
            when {
                "HLS" == setProtocol -> eag_protocol.mValue = "HLS"
                "RTSP_HLS" == setProtocol -> eag_protocol.mValue = "RTSP,HLS"
                else -> eag_protocol.mValue = "RTSP"
            }
            // Read from system properties on every call and passed through unchanged.
            stb_hdcp.mValue = SystemPropertiesUtil.getInstance().stbHdcp
            stb_security_level.mValue = SystemPropertiesUtil.getInstance().stbSecurityLevel
            userAgent.mValue = STBGlobal.getInstance().currentStbModelName
            swVersion.mValue = STBAPIManager.getInstance().firmwareVersion
            req_date.mValue = dateString
            method.mValue = "get"

            val verfRequestData = VodPlayerScsUtils.convertVerfReqData(
                this.stb_id.mValue,
                this.mac_address.mValue,
                this.cid.mValue,
                this.pid.mValue,
                this.ptype.mValue
            )
            verf_req_data.mValue = AESUtil.aesEncode(verfRequestData, requestDate)
        }

        val callback = object : Callback<ResponseSCS_PRD501> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseSCS_PRD501>) {
                liveData.postValue(result)
            }
        }
        ServerRequest.INSTANCE.request(requestData, callback)
        return liveData
    }

    /**
     * Only the episode resolution id identifies the content here, so null is passed for pid and
     * ptype when building verf_req_data.
     */
    fun requestProductPreview(playObject: PlayObject): LiveData<IFResult<ResponseSCS_PRD013>> {

        val liveData = MutableLiveData<IFResult<ResponseSCS_PRD013>>()

        val requestData = RequestSCS_PRD013().apply {
            // The time is generated inside apply, but the order stays the same: generate, read,
            // parse, reformat, and only then fill req_date and verf_req_data.
            AESUtil.generateEventTime()
            val dateString = AESUtil.getEventTime()
            val date = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss").parse(dateString)
            val requestDate = SimpleDateFormat("MMddHHmmss").format(date)

            this.ver.mValue = STBGlobal.getInstance().stbFwVersionInMemory
            this.stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
            this.mac_address.mValue =
                SSMUtil.getMacAddress(STBGlobal.getInstance().stbMacAddressInMemory)
            this.cid.mValue = playObject.playContent?.epsdRsluId
            val setProtocol = STBGlobal.getInstance().vodSourceSupport
            when {
                "HLS" == setProtocol -> eag_protocol.mValue = "HLS"
                "RTSP_HLS" == setProtocol -> eag_protocol.mValue = "RTSP,HLS"
                else -> eag_protocol.mValue = "RTSP"
            }
            stb_hdcp.mValue = SystemPropertiesUtil.getInstance().stbHdcp
            stb_security_level.mValue = SystemPropertiesUtil.getInstance().stbSecurityLevel
            userAgent.mValue = STBGlobal.getInstance().currentStbModelName
            swVersion.mValue = STBAPIManager.getInstance().firmwareVersion
            req_date.mValue = dateString
            method.mValue = "get"
            val verfRequestData = VodPlayerScsUtils.convertVerfReqData(
                this.stb_id.mValue,
                this.mac_address.mValue,
                this.cid.mValue,
                null,
                null
            )
            verf_req_data.mValue = AESUtil.aesEncode(verfRequestData, requestDate)
            // These three values are fixed on every preview request and do not depend on
            // playObject.
            devicetype.mValue = "NONE"
            m_useragent.mValue = "NONE"
            target_system.mValue = "BTV"
        }

        val callback = object : Callback<ResponseSCS_PRD013> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseSCS_PRD013>) {
                liveData.postValue(result)
            }
        }
        ServerRequest.INSTANCE.request(requestData, callback)
        return liveData
    }

    /**
     * Converts the synopsis product lists into ppvItem entries and pairs them with a synopsis type
     * taken from the series type code.
     */
    fun requestDirectView(synopsis: ResponseEUXP_010): LiveData<IFResult<ResponseSCS_PAY001>> {

        val liveData = MutableLiveData<IFResult<ResponseSCS_PAY001>>()

        val sriTypeCd = synopsis.contents.sris_typ_cd
        val prdTypeCd: String
        val products: ArrayList<RequestSCS_PAY001.ppvItem>
        val purcharesList: ArrayList<RequestSCS_PAY001.ppvItem>?
        // the series type code decides the synopsis type and which product lists are sent
        when (sriTypeCd) {
            "01" -> {
                // For "01" the type is "3" and both lists are sent. A null or empty list becomes a
                // single placeholder item. For example, no products and two purchases gives
                // ppv_products = [placeholder] and pps_products = the two converted purchases.
                prdTypeCd = "3"
                products = (synopsis.contents.products?.takeIf { it.isNotEmpty() })
                    ?.map { prdItem -> prdItem.toMetvPrdItem(synopsis) } as ArrayList<RequestSCS_PAY001.ppvItem>? ?: arrayListOf(
                    getEmptyPrdItem()
                )

                purcharesList = (synopsis.purchares?.takeIf { it.isNotEmpty() })
                    ?.map { prdItem -> prdItem.toMetvPrdItem(synopsis) } as ArrayList<RequestSCS_PAY001.ppvItem>? ?: arrayListOf(
                    getEmptyPrdItem()
                )
            }
            "02" -> {
                // For "02" and every other code, the purchases become ppv_products and
                // pps_products stays null. Only a null purchase list gets the placeholder; with no
                // takeIf here, an empty list is sent empty.
                prdTypeCd = "1"
                products = synopsis.purchares
                    ?.map { prdItem -> prdItem.toMetvPrdItem(synopsis) } as
                        ArrayList<RequestSCS_PAY001.ppvItem>? ?: arrayListOf(
                    getEmptyPrdItem()
                )
                purcharesList = null
            }
            else -> {
                prdTypeCd = "1"
                products = synopsis.purchares
                    ?.map { prdItem -> prdItem.toMetvPrdItem(synopsis) } as ArrayList<RequestSCS_PAY001.ppvItem>? ?: arrayListOf(
                    getEmptyPrdItem()
                )
                purcharesList = null
            }
        }

        val requestData = RequestSCS_PAY001().apply {
            ver = STBGlobal.getInstance().stbFwVersionInMemory
            stb_id = STBGlobal.getInstance().stbIdInMemory
            // hash_id is derived from this.stb_id, so stb_id must be assigned on the line before;
            // swapping the two lines would hash the field's prior value.
            hash_id = Encryption.getHashId(this.stb_id)

            this.sris_id = synopsis.contents.sris_id
            this.synopsis_type = prdTypeCd
            this.ppv_products = products
            this.pps_products = purcharesList
        }

        val callback = object : Callback<ResponseSCS_PAY001> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseSCS_PAY001>) {
                liveData.postValue(result)
            }
        }
        ServerRequest.INSTANCE.request(requestData, callback)
        return liveData
    }

    /**
     * Fixed placeholder item that requestDirectView sends in place of a missing product list.
     */
    private fun getEmptyPrdItem(): RequestSCS_PAY001.ppvItem {
        return RequestSCS_PAY001.ppvItem().apply {
            this.prd_prc_id = "0"
            this.yn_prd_nscreen = "N"
            this.prd_typ_cd = "10"
            this.epsd_id = "0"
            this.purc_pref_rank = "0200"
            this.possn_yn = "N"
        }
    }

    /**
     * Copies price id, episode id, type, rank and possession flag from the product. The n-screen
     * flag comes from the synopsis contents, so every item built from one synopsis gets the same
     * flag.
     */
    private fun ResponseEUXP_010.SSMProductsItem.toMetvPrdItem(
        euxp: ResponseEUXP_010
    ): RequestSCS_PAY001.ppvItem {
        return RequestSCS_PAY001.ppvItem().apply {
            this.prd_prc_id = this@toMetvPrdItem.prd_prc_id
            this.epsd_id = this@toMetvPrdItem.epsd_id
            this.yn_prd_nscreen = euxp.contents.nscrn_yn
            this.prd_typ_cd = this@toMetvPrdItem.prd_typ_cd
            this.purc_pref_rank = this@toMetvPrdItem.purc_pref_rank
            this.possn_yn = this@toMetvPrdItem.possn_yn
        }
    }

    /**
     * Same field mapping as the product overload but for purchase entries; both feed the same
     * ppvItem lists, so the two should stay in step.
     */
    private fun ResponseEUXP_010.SSMPurcharesItem.toMetvPrdItem(
        euxp: ResponseEUXP_010
    ): RequestSCS_PAY001.ppvItem {
        return RequestSCS_PAY001.ppvItem().apply {
            this.prd_prc_id = this@toMetvPrdItem.prd_prc_id
            this.epsd_id = this@toMetvPrdItem.epsd_id
            this.yn_prd_nscreen = euxp.contents.nscrn_yn
            this.prd_typ_cd = this@toMetvPrdItem.prd_typ_cd
            this.purc_pref_rank = this@toMetvPrdItem.purc_pref_rank
            this.possn_yn = this@toMetvPrdItem.possn_yn
        }
    }

    /**
     * The result goes straight to the caller's ServerResponse without LiveData or IFResult
     * wrapping, so the caller handles success, failure and any error display.
     */
    fun requestCornerGroup(groupId: String, seriesId: String?, serverResponse: ServerResponse) {
        val requestData = RequestEUXP_016().apply {
            stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
            menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode()
            cnr_grp_id.mValue = groupId
            sris_id.mValue = seriesId
        }
        ServerRequest.INSTANCE.request(requestData, serverResponse)
    }

    /**
     * Sends a fixed interface id, version and format. It then picks the profile and before-watch
     * fields by source: mobile TV seamless, mobile TV non-seamless, or the local box profile.
     */
    fun requestMe024(playObject: PlayObject): LiveData<IFResult<ResponseME_024>> {
        val liveData = MutableLiveData<IFResult<ResponseME_024>>()

        val requestData = RequestME_024().apply {
            mIf.mValue = "IF-ME-024"
            ver.mValue = "5.0"
            response_format.mValue = "json"
            hash_id.mValue = STBAPIManager.getInstance().hashId
            stb_id.mValue = STBGlobal.getInstance().stbIdInMemory
            epsd_id.mValue = playObject.synopsis?.contents?.epsd_id
            // A null or empty appTypCd defaults to "1". The seamless branch below overwrites
            // app_typ_cd in every case.
            if (playObject.logData?.appTypCd.isNullOrEmpty()) {
                app_typ_cd.mValue = "1"
            } else {
                app_typ_cd.mValue = playObject.logData?.appTypCd
            }

            // 모바일tv에서 요청이면 전달된 profileId를 사용
            if (playObject.isFromMobileTv) {
                // In the seamless case, app_typ_cd is "1" when profileId or pairingId is present,
                // and "0" only when both are null or empty.
                if (playObject.option.isSeamlessVod) {

                    if (playObject.logData?.profileId.isNullOrEmpty()) {
                        if (playObject.logData?.pairingId.isNullOrEmpty()) {
                            app_typ_cd.mValue = "0"
                        } else {
                            app_typ_cd.mValue = "1"
                        }
                    } else {
                        app_typ_cd.mValue = "1"
                    }

                    profile_typ_cd.mValue = playObject.logData?.profileTypCd ?: ""
                    dvc_typ_cd.mValue = playObject.logData?.dvcTypCd ?: ""
                    // Type "04" sends profileId with no before-watch. Any other type, null
                    // included, sends pairingId as both profile and before-watch id, and fills
                    // empty type codes. For example, null profileTypCd and dvcTypCd with pairingId
                    // P give profile_id P, profile_typ_cd "01", dvc_typ_cd "02" and
                    // before_watch_id P.
                    if (playObject.logData?.profileTypCd == "04") {
                        profile_id.mValue = playObject.logData?.profileId ?: ""
                        yn_before_watch.mValue = "N"
                    } else {
                        profile_id.mValue = playObject.logData?.pairingId ?: ""
                        yn_before_watch.mValue = "Y"
                        before_watch_type.mValue = "02"
                        before_watch_id.mValue = playObject.logData?.pairingId ?: ""
                        if (profile_typ_cd.mValue.isNullOrEmpty()) {
                            profile_typ_cd.mValue = "01"
                        }
                        if (dvc_typ_cd.mValue.isNullOrEmpty()) {
                            dvc_typ_cd.mValue = "02"
                        }
                    }
                } else {
                    // Non-seamless mobile TV uses profileId as both profile and before-watch id.
                    // Missing values are sent as empty strings, never null.
                    profile_id.mValue = playObject.logData?.profileId ?: ""
                    profile_typ_cd.mValue = playObject.logData?.profileTypCd ?: ""
                    dvc_typ_cd.mValue = playObject.logData?.dvcTypCd ?: ""
                    if (playObject.logData?.profileTypCd == "04") {
                        yn_before_watch.mValue = "N"
                    } else {
                        yn_before_watch.mValue = "Y"
                        before_watch_type.mValue = "02"
                        before_watch_id.mValue = playObject.logData?.profileId ?: ""
                    }
                }

            } else {
                // A local request sends the current ProfileManager profile with fixed type "04"
                // and device "01"; a null id becomes an empty string.
                val profileId = ProfileManager.Instance.getProfileId()
                profile_id.mValue = profileId ?: ""
                profile_typ_cd.mValue = "04"
                dvc_typ_cd.mValue = "01"
                val defaultProfile = ProfileManager.Instance.getProfileItem(profileId)
                // Before-watch is "Y" with type "01" and an empty id when the profile is not found
                // or is the box default. Only a found non-default profile sends "N".
                if (defaultProfile == null || defaultProfile.stb_default_yn == "Y") {
                    yn_before_watch.mValue = "Y"
                    before_watch_type.mValue = "01"
                    before_watch_id.mValue = ""
                } else {
                    yn_before_watch.mValue = "N"
                }
            }
        }

        val callback = object : Callback<ResponseME_024> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseME_024>) {
                liveData.postValue(result)
            }
        }
        ServerRequest.INSTANCE.request(requestData, callback)
        return liveData
    }

    /**
     * yn_preview is fixed to "Y". synopsis must not be null, because the !! below throws
     * NullPointerException while building the request, so nothing is sent or posted.
     */
    fun requestSCSPAY003(synopsisType: String?, synopsis: ResponseEUXP_010?): LiveData<IFResult<ResponseSCS_PAY003>> {
        val liveData = MutableLiveData<IFResult<ResponseSCS_PAY003>>()

        val requestData = RequestSCS_PAY003().apply {
            ver = STBGlobal.getInstance().stbFwVersionInMemory
            stb_id = STBGlobal.getInstance().stbIdInMemory
            sris_id = synopsis?.contents?.sris_id
            this.synopsis_type = synopsisType
            // A null synopsisType is passed as an empty string, which setEpisodeId handles like
            // any type other than "01".
            this.epsd_id = setEpisodeId(synopsisType ?: "", synopsis!!)
            yn_preview = "Y"
        }

        val callback = object : Callback<ResponseSCS_PAY003> {
            override var showError: Boolean = false

            override fun onResponsed(result: IFResult<ResponseSCS_PAY003>) {
                liveData.postValue(result)
            }
        }
        ServerRequest.INSTANCE.request(requestData, callback)
        return liveData
    }

    /**
     * Only type "01" reads the purchase list; every other type returns contents.epsd_id alone.
     * Under "01", when isListEmpty reports the list empty, the result stays an empty string.
     */
    private fun setEpisodeId(synonType: String, info: ResponseEUXP_010): String {
        var result = StringBuilder()
        if (synonType == "01") {
            // collects the distinct episode ids of the purchases, comma separated
            var first = true
            if (!AndroidUtil.isListEmpty(info.purchares)) {
                for (item in info.purchares) {
                    if (item == null) {
                        continue
                    }
                    // The first non-null item starts the text without a comma. Later ids are
                    // appended only when indexOf finds no match so far, so ids A, B, A give "A,B".
                    if (first) {
                        result = StringBuilder(item.epsd_id)
                        first = false
                    } else {
                        if (result.indexOf(item.epsd_id) == -1) {
                            result.append(",").append(item.epsd_id)
                        }
                    }
                }
            }
        } else {
            result = StringBuilder(info.contents.epsd_id)
        }
        LogUtil.info(TAG, "setEpisodeId() | result: $result")
        return result.toString()
    }

    /**
     * Adapts ServerResponse so implementers supply only showError and onResponsed. Success wraps
     * the dto in IFResult.Success; failure may show a message and then wraps it in Failure.
     */
    interface Callback<T : BaseResponseDto> : ServerResponse {
        var showError: Boolean

        fun onResponsed(result: IFResult<T>)

        override fun onFailure(dto: BaseResponseDto?, isGwErr: Boolean, isSslErr: Boolean, t: Throwable?) {
            try {
                LogUtil.debug(TAG, "${dto?.javaClass?.simpleName} onFailure. result ${dto?.result} reason: ${dto?.reason}")

                // With showError on, a gateway error that has a dto shows the gateway message for
                // its result and reason. Any other failure, including a gateway error with no dto,
                // shows the generic toast_error text, using STBGlobal as the Context.
                if (showError) {
                    val context: Context = STBGlobal.getInstance()
                    if (isGwErr && dto != null) {
                        HttpGwErrorCheck.showGwErrorMessage(context, dto.result, dto.reason)
                    } else {
                        val message = context.getString(R.string.toast_error)
                        AndroidUtil.showErrorToast(context, message)
                    }
                }
                // Failure is posted even for a null dto, so observers get Failure(null) rather
                // than nothing. Message display and onResponsed share one try, so an exception
                // while showing the message skips the post.
                onResponsed(IFResult.Failure(dto as? T) as IFResult<T>)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.debug(TAG, "onFailure exception.")
            }
        }

        override fun onResponse(dto: BaseResponseDto?) {
            try {
                // A null dto is only logged and onResponsed is not called, so the LiveData from
                // the request methods never gets a value in that case.
                if (dto == null) {
                    LogUtil.debug(TAG, "onResponse. empty response data")
                    return
                }
                LogUtil.debug(TAG, "${dto.javaClass.simpleName} onResponse. result ${dto.result} reason: ${dto.reason}")
                onResponsed(IFResult.Success(dto as T))
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.debug(TAG, "onResponse exception.")
            }
        }
    }

    /**
     * Wrapper posted to the LiveData. Success and Failure can each carry a dto; None and Loading
     * carry nothing.
     */
    sealed class IFResult<out T> {
        /**
         * Returns the item only for Success. A Failure's dto must be read by checking the type,
         * because get() returns null for it just as for None and Loading.
         */
        fun get(): T? {
            return if (this is Success<T>) item else null
        }

        class None<T> : IFResult<T>()
        class Loading<T> : IFResult<T>()
        class Success<T>(val item: T?) : IFResult<T>()
        class Failure<T>(val item: T?) : IFResult<T>()
    }
}
