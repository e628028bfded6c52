/*
 * Builds the request that tells the web app to move to a menu: a JSON object with "menuType" and a
 * nested "extInfo" object. Callers construct it with a MenuType, assign whichever public
 * properties apply, and then settingDATA assembles extInfo from them. Only non-null properties are
 * added, except seeingPath and fromCommerce, which are always sent, and the current playback
 * state, which is read from STBGlobal. The built object is kept in requestData so that settingData
 * can return it later. Properties changed after settingDATA runs are not reflected until it runs
 * again.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.player.PlayerManager
import com.evtavik.google.tv.player.PlayerManager.MediaType
import com.evtavik.google.tv.server.config.SSMEnumData

import org.json.JSONObject

/**
 * Passes the REQUEST type, MOVE_WEB_APP_MENU command and NONE contents to SendCommon. A null
 * menuType is sent as an empty string, not omitted.
 */
class SendIfNext301(private val menuType: MenuType?) : SendCommon(
    InterfaceFormat.TYPE.REQUEST.value,
    InterfaceFormat.COMMAND.MOVE_WEB_APP_MENU.value,
    InterfaceFormat.CONTENTS.NONE.value
) {
    /**
     * Holds the last payload built by settingDATA and stays null until that method first runs.
     */
    private var requestData: JSONObject? = null

    /**
     * Each constant is sent through toString, which gives its declared name, so the wire value
     * matches the spelling and case exactly (for example "Documentary" with a capital D). Renaming
     * a constant changes what the web app receives.
     */
    enum class MenuType {
        home,
        allMenu,
        synopsis,
        synopsisEnding,
        synopsisNugu,
        synopsisPossession,
        synopsisDirect,
        synopsisPackage,
        search,
        searchPersonDetail,
        liveTvSchedule,
        epgGenre,
        kidsZoneHome,
        kidsZoneChannelList,
        myBtv,
        favoriteVodList,
        animationHome,
        monthlyHome,
        tvAppHome,
        coupon,
        point,
        cash,
        depthPage,
        recentVod,
        possessionVod,
        favoriteChannelList,
        synopsisGateway,
        synopsisGatewayProduct,
        smartNotice,
        movie,
        tv,
        Documentary,
        Education,
        Senior,
        tvAppDetail,
        series,
        SeniorGift,
        FamilyAlbum,
        todayAnimalfortune,
        kids,
        settingAll,
        ottHome,
        tutorial,
        myVoucher,
        purchaseVoucher,
        changeVoucher,
        emergencyHome,
        emergencyError,
        ocean,
        bPlay,
        homeShoppingSchedule
    }

    /**
     * Put into extInfo as the enum object itself, whereas fromMenu is put as its name string.
     */
    var mode: Mode? = null
    var startScreen: String? = null
    var hasLastWatchedChannel: String? = null
    var lastWatchedChannel: String? = null
    var lastWatchedChannelName: String? = null
    var lastWatchedChannelNumber: String? = null
    var call_url: String? = null
    var s_v_style: String? = null
    var search_type: String? = null
    var sris_id: String? = null
    var epsd_id: String? = null
    var epsd_rslu_id: String? = null
    /**
     * When null, settingDATA sends the code of eSeeingPathType.ETC instead of leaving the key out.
     */
    var seeingPath: SSMEnumData.eSeeingPathType? = null
    /**
     * Always sent as a boolean, so the web app sees false even when nothing set it.
     */
    var fromCommerce = false
    var keyword: String? = null
    var person_id: String? = null
    var scheduleGenre: String? = null
    var trackId: String? = null
    var blockTrackId: String? = null
    var uxReference: String? = null
    var sessionId: String? = null
    var jumpType: String? = null
    var jump: String? = null
    var currentPlayState: String? = null
    var fromVoiceCommand: String? = null
    var ctrlType: String? = null
    var ctrlValue: String? = null
    var hash: String? = null

    // Prd 테이블 ID
    var productId: String? = null

    // Ch 테이블 ID
    var serviceId: String? = null

    var fromNugu: String? = null
    var fromInside: String? = null

    var fromMenu: FromMenu? = null

    var tseq_orgnz_yn: String? = null
    var searchOption: String? = null
    var disableToggle: String? = null

    var isSenior: String? = null

    var discountId: String? = null
    var landing_code: String? = null

    // 성인인증 유무
    var checkAdult: String? = null
    var period: String? = null

    var lastchannelId: String? = null
    var prdPrcId: String? = null
    var tutorialOption: String? = null
    var euxpGnbBlockData: String? = null

    var prdTypCd: String? = null

    // 구매한 상품의 사용 가능 마감 일자
    var useEndDate: String? = null

    enum class Mode {
        autoHide,
        lightHome,
        senior
    }

    enum class FromMenu {
        endingSynopsis,
        pushSenior,
        fastChannel,
        dock,
        patch
    }

    object Option {
        const val SHOPPING_WING_UI: String = "shoppingWingUi"
    }

    object TutorialOption {
        const val REMOTE_CONTROL: String = "remoteControl"
    }


    /**
     * Builds a fresh JSONObject on every call, so earlier results are not merged in. Each extInfo
     * key has the same spelling as the property it comes from.
     */
    override fun settingDATA() {
        val jDATA = JSONObject()
        jDATA.put("menuType", menuType?.toString() ?: "")

        val extInfo = JSONObject()
        if (mode != null) {
            extInfo.put("mode", mode)
        }
        if (startScreen != null) {
            extInfo.put("startScreen", startScreen)
        }
        if (hasLastWatchedChannel != null) {
            extInfo.put("hasLastWatchedChannel", hasLastWatchedChannel)
        }
        if (lastWatchedChannel != null) {
            extInfo.put("lastWatchedChannel", lastWatchedChannel)
        }
        if (lastWatchedChannelName != null) {
            extInfo.put(
                "lastWatchedChannelName",
                lastWatchedChannelName
            )
        }
        if (lastWatchedChannelNumber != null) {
            extInfo.put(
                "lastWatchedChannelNumber",
                lastWatchedChannelNumber
            )
        }
        if (call_url != null) {
            extInfo.put("call_url", call_url)
        }
        if (s_v_style != null) {
            extInfo.put("s_v_style", s_v_style)
        }
        if (search_type != null) {
            extInfo.put("search_type", search_type)
        }
        if (search_type != null) {
            extInfo.put("search_type", search_type)
        }

        if (sris_id != null) {
            extInfo.put("sris_id", sris_id)
        }
        if (epsd_id != null) {
            extInfo.put("epsd_id", epsd_id)
        }
        if (epsd_rslu_id != null) {
            extInfo.put("epsd_rslu_id", epsd_rslu_id)
        }
        // seeingPath is always present; null falls back to the ETC code.
        extInfo.put(
            "seeingPath",
            seeingPath?.code ?: SSMEnumData.eSeeingPathType.ETC.code
        )
        // Added unconditionally, unlike the nullable string fields around it.
        extInfo.put("fromCommerce", fromCommerce)
        if (keyword != null) {
            extInfo.put("keyword", keyword)
        }
        if (person_id != null) {
            extInfo.put("person_id", person_id)
        }
        if (scheduleGenre != null) {
            extInfo.put("scheduleGenre", scheduleGenre)
        }
        if (trackId != null) {
            extInfo.put("trackId", trackId)
        }
        if (blockTrackId != null) {
            extInfo.put("blockTrackId", blockTrackId)
        }
        if (uxReference != null) {
            extInfo.put("uxReference", uxReference)
        }
        if (sessionId != null) {
            extInfo.put("sessionId", sessionId)
        }
        if (jump != null) {
            extInfo.put("jump", jump)
        }
        if (jumpType != null) {
            extInfo.put("jumpType", jumpType)
        }
        if (fromVoiceCommand != null) {
            extInfo.put("fromVoiceCommand", fromVoiceCommand)
        }
        if (ctrlType != null) {
            extInfo.put("ctrlType", ctrlType)
        }
        if (ctrlValue != null) {
            extInfo.put("ctrlValue", ctrlValue)
        }
        if (hash != null) {
            extInfo.put("hash", hash)
        }
        if (productId != null) {
            extInfo.put("productId", productId)
        }
        if (serviceId != null) {
            extInfo.put("serviceId", serviceId)
        }

        if (fromNugu != null) {
            extInfo.put("fromNugu", fromNugu)
        }

        if (fromInside != null) {
            extInfo.put("fromInside", fromInside)
        }

        if (fromMenu != null) {
            // fromMenu is a mutable property, so the compiler cannot smart-cast it after the null
            // check, and !! asserts it. The enum's name string is sent.
            extInfo.put("fromMenu", fromMenu!!.name)
        }

        // 콘텐츠 조직 여부
        if (tseq_orgnz_yn != null) {
            extInfo.put("tseq_orgnz_yn", tseq_orgnz_yn)
        }

        if (searchOption != null) {
            extInfo.put("searchOption", searchOption)
        }

        if (disableToggle != null) {
            extInfo.put("disableToggle", disableToggle)
        }

        if (isSenior != null) {
            extInfo.put("isSenior", isSenior)
        }

        // 할인 아이디
        if (discountId != null) {
            extInfo.put("discountId", discountId)
        }

        if (landing_code != null) {
            extInfo.put("landing_code", landing_code)
        }

        // 성인인증 체크 유무
        if (checkAdult != null) {
            extInfo.put("checkAdult", checkAdult)
        }

        // option is declared further down the class but is serialized here like the other optional
        // fields.
        if (option != null) {
            extInfo.put("option", option)
        }

        if (lastchannelId != null) {
            extInfo.put("lastchannelId", lastchannelId)
        }

        if (period != null) {
            extInfo.put("period", period)
        }

        if (prdPrcId != null) {
            extInfo.put("prdPrcId", prdPrcId)
        }

        if (tutorialOption != null) {
            extInfo.put("tutorialOption", tutorialOption)
        }

        if (euxpGnbBlockData != null) {
            extInfo.put("euxpGnbBlockData", euxpGnbBlockData)
        }
        if (prdTypCd != null) {
            extInfo.put("prdTypCd", prdTypCd)
        }

        if (useEndDate != null) {
            extInfo.put("useEndDate", useEndDate)
        }

        // 플레이 상태
        val type = STBGlobal.getInstance().currentPlayerType
        // With no current player type, neither currentPlayState nor currentPlayInfo is added.
        if (type != null) {
            extInfo.put("currentPlayState", this.getCurrentPlayState(type!!))

            // Matches every type whose name contains "VOD": VOD and the three PROMOTION_VOD_*
            // types. For example, PROMOTION_VOD_MID sends currentPlayState "3" and the episode
            // resolution ID as currentPlayInfo.
            if (type!!.name.contains("VOD")) {
                val episode_resolution_id = STBGlobal.getInstance().episodeResolutionID
                if (episode_resolution_id != null) {
                    extInfo.put("currentPlayInfo", episode_resolution_id)
                }
            } else if (type === PlayerManager.MediaType.LIVE) {
                val service = STBGlobal.getInstance().currentChannelInfo
                if (service != null) {
                    extInfo.put("currentPlayInfo", service.ch.toString())
                }
            } else {
                // Other types such as MULTIVIEW get an empty currentPlayInfo. A VOD or LIVE type
                // with missing info omits the key instead.
                extInfo.put("currentPlayInfo", "")
            }
        }

        jDATA.put("extInfo", extInfo)
        // Stored before setDATA so that settingData returns this same payload.
        requestData = jDATA
        setDATA(jDATA)
    }

    var option: String? = null

    /**
     * Returns the stored instance, not a copy, so changes made through it alter requestData.
     * Before settingDATA runs, each read returns a new empty object.
     */
    val settingData: JSONObject
        get() {
            if (requestData == null) {
                return JSONObject()
            }
            return requestData!!
        }

    // Maps the player type to the state code sent to the web app; "0" when unknown
    private fun getCurrentPlayState(type: MediaType?): String {
        // The default "0" covers a null type and any type not listed. For example, LIVE yields "5"
        // and APP_CHANNEL yields "9".
        var state = "0"
        when (type) {
            MediaType.PROMOTION_HOME -> state = "1"
            MediaType.PROMOTION_VOD_START -> state = "2"
            MediaType.PROMOTION_VOD_MID -> state = "3"
            MediaType.PROMOTION_VOD_END -> state = "4"
            MediaType.LIVE -> state = "5"
            MediaType.VOD -> state = "6"
            MediaType.MULTIVIEW -> state = "7"
            MediaType.VIRTUAL_CHANNEL -> state = "8"
            MediaType.APP_CHANNEL -> state = "9"
            else -> {}
        }

        return state
    }
}
