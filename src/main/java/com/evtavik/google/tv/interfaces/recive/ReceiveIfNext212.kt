/*
 * Turns an incoming play request packet into a PlayObject that the player side can use. The
 * overrides report a fixed REQUEST type, PLAY command and NONE contents, and createInfo builds an
 * Info only for a successful check result. The Info constructor reads the JSON payload key by key
 * through ReceiveParser and fills a new PlayObject. Along the way it maps string codes to enum
 * constants, copies nested objects into PlayObject's helper classes and copies plain strings and
 * booleans as they are. The filled object is stored in playObject only at the very end, so a parse
 * failure part way through leaves no half-built Info behind.
 */
package com.evtavik.google.tv.interfaces.recive

import com.google.gson.Gson
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.payment.vod.FromMenu
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.PromotionType2
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001

import java.util.ArrayList

import org.json.JSONObject

/**
 * Next Launcher에서 지정한 컨텐츠를 플레이 요청
 */
class ReceiveIfNext212(obj: JSONObject) : ReceiveCommon<ReceiveIfNext212.Info>(obj) {

    /**
     * 패킷의 타입을 반환한다.
     * @return 패킷 타입을 반환한다.
     */
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.REQUEST
    }

    /**
     * 패킷의 커맨드를 반환한다.
     * @return 패킷 커맨드 반환한다.
     */
    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.PLAY
    }

    /**
     * 패킷의 컨텐츠 속성을 반환한다.
     * @return 패킷 커텐츠 속성을 반환한다.
     */
    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * JSONObject 클래스를 매개 변수에 대응하는 Info 객체로 변환하여 반환한다.
     * @param resultData 패킷의 처리 결과를 반환한다.
     * @return Info 객체를 반환한다.
     */
    override fun createInfo(resultData: eReceiveCheckData?): Info? {
        // Any result other than SUCCESS, including a null argument, yields null rather than an
        // Info, so callers must handle a missing Info; only a SUCCESS result's data payload is
        // parsed.
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    /**
     * 플레이 정보를 구성해서 반환한다. 해당 정보는 대부분 VOD플레이 시 사용하는 정보들이다.
     */
    inner class Info(jsonObject: JSONObject) {
        /**
         * Nullable by declaration, but the init block always assigns it a fully built object as
         * its last step, so a constructed Info never holds null here.
         */
        var playObject: PlayObject?

        init {
            // Built in a local and published only at the end; if any step below throws (for
            // example Gson on malformed productInfo, or a playList element that is not a JSON
            // object), the constructor fails and no Info exists.
            val playObject = PlayObject()

            /** 플레이 할 영상의 타입 */
            val playType = ReceiveParser.getJSONString(jsonObject, "playType", null)
            // A missing key leaves playType at whatever PlayObject starts with, while a present
            // but unrecognised string such as "xyz" falls to the else branch and becomes DEFAULT;
            // the two cases are handled differently.
            if (playType != null) {
                when (playType) {
                    PlayType.DEFAULT.value -> playObject.playType = PlayType.DEFAULT
                    PlayType.CLIP.value -> playObject.playType = PlayType.CLIP
                    PlayType.TRAILER.value -> playObject.playType = PlayType.TRAILER
                    PlayType.SPECIAL.value -> playObject.playType = PlayType.SPECIAL
                    PlayType.CORNER.value -> playObject.playType = PlayType.CORNER
                    PlayType.CORNER_GROUP.value -> playObject.playType = PlayType.CORNER_GROUP
                    PlayType.MONTH_BLOCK.value -> playObject.playType = PlayType.MONTH_BLOCK
                    PlayType.BLOCK.value -> playObject.playType = PlayType.BLOCK
                    PlayType.PREVIEW_LIMIT.value -> playObject.playType = PlayType.PREVIEW_LIMIT
                    PlayType.PREVIEW_LIMIT_PURCHASED.value -> playObject.playType = PlayType.PREVIEW_LIMIT_PURCHASED
                    PlayType.APP_PROMOTION.value -> playObject.playType = PlayType.APP_PROMOTION
                    PlayType.PROMOTION.value -> playObject.playType = PlayType.PROMOTION
                    else -> playObject.playType = PlayType.DEFAULT
                }
            }

            /**
             * 플레이 옵션 타입, 알 수 없는 값은 DEFAULT로 처리한다.
             */
            val playOption = ReceiveParser.getJSONString(jsonObject, "playOption", null)
            // Same pattern as playType: only a present key changes playOption, and any value not
            // matching one of the four constants becomes DEFAULT.
            if (playOption != null) {
                when (playOption) {
                    PlayOption.DEFAULT.value -> playObject.playOption = PlayOption.DEFAULT
                    PlayOption.NEXT.value -> playObject.playOption = PlayOption.NEXT
                    PlayOption.OTHER.value -> playObject.playOption = PlayOption.OTHER
                    PlayOption.MOBILE_TV.value -> playObject.playOption = PlayOption.MOBILE_TV
                    else -> playObject.playOption = PlayOption.DEFAULT
                }
            }

            /** 예고편 구분 값 */
            val promotionType = ReceiveParser.getJSONString(jsonObject, "promotionType", null)
            // Mapped into the PromotionType2 constants; a present but unknown value becomes
            // DEFAULT, and an absent key leaves the field untouched.
            if (promotionType != null) {
                when (promotionType) {
                    PromotionType2.DEFAULT.value -> playObject.promotionType = PromotionType2.DEFAULT
                    PromotionType2.TRAILER.value -> playObject.promotionType = PromotionType2.TRAILER
                    PromotionType2.PREVIEW.value -> playObject.promotionType = PromotionType2.PREVIEW
                    PromotionType2.APP.value -> playObject.promotionType = PromotionType2.APP
                    else -> playObject.promotionType = PromotionType2.DEFAULT
                }
            }
            // The identifier strings below are copied without validation, and null is the fallback
            // passed for each, so an absent key overwrites the field with that fallback.
            playObject.prdPrcId = ReceiveParser.getJSONString(jsonObject, "prd_prc_id", null)
            playObject.seriesId = ReceiveParser.getJSONString(jsonObject, "seriesId", null)
            playObject.episodeId = ReceiveParser.getJSONString(jsonObject, "episodeId", null)
            playObject.episodeResolutionId = ReceiveParser.getJSONString(jsonObject, "episodeResolutionId", null)
            // The raw seeingPath string, or the null fallback when the key is absent, is handed to
            // the eSeeingPathType code map's find, and whatever that returns is stored.
            playObject.seeingPath = SSMEnumData.eSeeingPathType.m_oCodeEnumMap.find(ReceiveParser.getJSONString(jsonObject, "seeingPath", null))

            playObject.hlsUrl = ReceiveParser.getJSONString(jsonObject, "hlsUrl", null)

            playObject.rtspUrl = ReceiveParser.getJSONString(jsonObject, "rtspUrl", null)
            // Read here but only mapped to a FromMenu constant in the block below; unknown values
            // become DEFAULT there.
            val fromMenu = ReceiveParser.getJSONString(jsonObject, "fromMenu", null)

            /** 진입 메뉴 구분 값 */
            if (fromMenu != null) {
                when (fromMenu) {
                    FromMenu.DEFAULT.value -> playObject.fromMenu = FromMenu.DEFAULT
                    FromMenu.SEARCH_TEXT.value -> playObject.fromMenu = FromMenu.SEARCH_TEXT
                    FromMenu.SEARCH_VOICE.value -> playObject.fromMenu = FromMenu.SEARCH_VOICE
                    FromMenu.COMMERCE.value -> playObject.fromMenu = FromMenu.COMMERCE
                    FromMenu.FAST_CHANNEL.value -> playObject.fromMenu = FromMenu.FAST_CHANNEL
                    FromMenu.SYNOPSIS.value -> playObject.fromMenu = FromMenu.SYNOPSIS
                    FromMenu.ALL_HOME_SHOPPING.value -> playObject.fromMenu = FromMenu.ALL_HOME_SHOPPING
                    FromMenu.PROMOTION_PAGE.value -> playObject.fromMenu = FromMenu.PROMOTION_PAGE
                    else -> playObject.fromMenu = FromMenu.DEFAULT
                }
            }

            val productInfo = ReceiveParser.getJSONString(jsonObject, "productInfo", null)
            /** 상품 정보 JSON을 item으로 변환해서 넘김 */
            if (productInfo != null) {
                // productInfo arrives as a JSON string, not a nested object, so a new Gson
                // instance deserializes it into ResponseSCS_PAY001.item; malformed text makes Gson
                // throw and aborts the whole constructor.
                playObject.directViewItem = Gson().fromJson(productInfo, ResponseSCS_PAY001.item::class.java)
            }

            // Only built when the object exists. Its JSON keys mix styles ("session_id",
            // "kidschar_id" next to "trackId"), so the names here must match the sender exactly.
            val lgsInfo = ReceiveParser.getJSONObject(jsonObject, "lgsInfo")
            /** 로그용 데이터 */
            if (lgsInfo != null) {
                val info = PlayObject.LgsInfo()
                info.trackId = ReceiveParser.getJSONString(lgsInfo, "trackId", null)
                info.sessionId = ReceiveParser.getJSONString(lgsInfo, "session_id", null)
                info.uxReference = ReceiveParser.getJSONString(lgsInfo, "uxReference", null)
                info.kidsCharId = ReceiveParser.getJSONString(lgsInfo, "kidschar_id", null)
                playObject.lgsInfo = info
            }
            // resizeInfo is only read when this flag is true; a resizeInfo object sent with the
            // flag false or absent is ignored. Coordinates and sizes stay strings and are not
            // parsed as numbers here.
            playObject.useScreenResize = ReceiveParser.getJSONBoolean(jsonObject, "useScreenResize", false)
            if (playObject.useScreenResize) {
                /** screen Resize *  */
                val tempResizeInfo = ReceiveParser.getJSONObject(jsonObject, "resizeInfo")
                if (tempResizeInfo != null) {
                    val resizeInfo = PlayObject.ResizeInfo()
                    resizeInfo.x = ReceiveParser.getJSONString(tempResizeInfo, "x", null)
                    resizeInfo.y = ReceiveParser.getJSONString(tempResizeInfo, "y", null)
                    resizeInfo.width = ReceiveParser.getJSONString(tempResizeInfo, "width", null)
                    resizeInfo.height = ReceiveParser.getJSONString(tempResizeInfo, "height", null)
                    playObject.resizeInfo = resizeInfo
                }
            }

            /** AI 하이라이트 여부 */
            playObject.aiHighlight = ReceiveParser.getJSONBoolean(jsonObject, "aiHighlight", false)
            // Kept as the raw string; nothing here converts it to a time value.
            playObject.previewTime = ReceiveParser.getJSONString(jsonObject, "previewTime", null)
            /** 모바일 tv 사용 여부 */
            playObject.isFromMobileTv = ReceiveParser.getJSONBoolean(jsonObject, "fromBtvPlus", false)

            /** 어르신 모드 */
            playObject.isSenior = ReceiveParser.getJSONBoolean(jsonObject, "isSenior", false)

            /** 성인 인증 */
            playObject.adultFlag = ReceiveParser.getJSONBoolean(jsonObject, "adultFlag", false)

            /** 플레이 리스트 */
            val playListArray = ReceiveParser.getJSONArray(jsonObject, "playList")
            // An absent or empty array leaves playList at PlayObject's initial value rather than
            // replacing it with an empty list; a new list is created only when there is at least
            // one element.
            if (playListArray != null) {
                if (playListArray.length() > 0) {
                    playObject.playList = ArrayList()
                    for (i in 0 until playListArray.length()) {
                        if (playObject.playList != null) {
                            val playItem = PlayObject.PlayItem()
                            // Each field re-fetches element i with getJSONObject(i), which throws
                            // if the element is not a JSON object; all six fields come from the
                            // same element.
                            playItem.seriesId = ReceiveParser.getJSONString(playListArray.getJSONObject(i), "sris_id", null)
                            playItem.episodeId = ReceiveParser.getJSONString(playListArray.getJSONObject(i), "epsd_id", null)
                            playItem.title = ReceiveParser.getJSONString(playListArray.getJSONObject(i), "title", null)
                            // isSeries is true only when synon_typ_cd is exactly "02"; a missing
                            // key or any other code, such as "01", gives false.
                            playItem.isSeries = "02" == ReceiveParser.getJSONString(playListArray.getJSONObject(i), "synon_typ_cd", null)
                            playItem.poster_filename_h = ReceiveParser.getJSONString(playListArray.getJSONObject(i), "poster_filename_h", null)
                            playItem.poster_filename_v = ReceiveParser.getJSONString(playListArray.getJSONObject(i), "poster_filename_v", null)
                            playObject.playList!!.add(playItem)
                        }
                    }
                }
            }

            // Option values are written into the option object PlayObject already holds, not a new
            // one. When the "option" key is absent, that object keeps its own defaults.
            val option = ReceiveParser.getJSONObject(jsonObject, "option")
            if (option != null) {
                // Inside a present option object, each missing boolean key resets its field to
                // false and each missing string key to null.
                playObject.option.useStartTime = ReceiveParser.getJSONBoolean(option, "useStartTime", false)
                playObject.option.startTime = ReceiveParser.getJSONString(option, "startTime", null)
                playObject.option.endTime = ReceiveParser.getJSONString(option, "endTime", null)
                playObject.option.hideContinue = ReceiveParser.getJSONBoolean(option, "hideContinue", false)
                playObject.option.keepWeb = ReceiveParser.getJSONBoolean(option, "keepWeb", false)

                val contentNoRightOption = ReceiveParser.getJSONString(option, "contentNoRightOption", null)
                // Unlike its neighbours, contentNoRightOption is only overwritten when the key is
                // present, so PlayObject's existing value survives an absent key.
                if (contentNoRightOption != null) {
                    playObject.option.contentNoRightOption = contentNoRightOption
                }
                playObject.option.seamless = ReceiveParser.getJSONBoolean(option, "seamless", false)

                playObject.option.ignoreAgeLimit = ReceiveParser.getJSONBoolean(option, "ignoreAgeLimit", false)
                playObject.option.checkedWatchLevel = ReceiveParser.getJSONString(option, "checkedWatchLevel", null)
            }

            val data = ReceiveParser.getJSONObject(jsonObject, "data")
            if (data != null) {
                // Like option, these go into PlayObject's existing data object, and both indexes
                // stay strings.
                playObject.data.index = ReceiveParser.getJSONString(data, "index", null)
                playObject.data.startIndex = ReceiveParser.getJSONString(data, "startIndex", null)
            }

            val cornerInfo = ReceiveParser.getJSONObject(jsonObject, "cornerInfo")
            if (cornerInfo != null) {
                // Only cornerId is taken from cornerInfo; any other keys in it are ignored.
                val info = PlayObject.CornerInfo()
                info.cornerId = ReceiveParser.getJSONString(cornerInfo, "cornerId", null)
                playObject.cornerInfo = info
            }


            val blockInfo = ReceiveParser.getJSONObject(jsonObject, "blockInfo")
            if (blockInfo != null) {
                val info = PlayObject.BlockInfo()
                // blockType falls back to the string "none" instead of null when the key is
                // missing, so code reading it can compare against "none".
                info.blockType = ReceiveParser.getJSONString(blockInfo, "blockType", "none")
                info.format = ReceiveParser.getJSONString(blockInfo, "format", null)
                info.isList = ReceiveParser.getJSONBoolean(blockInfo, "isList", false)
                info.type = ReceiveParser.getJSONString(blockInfo, "type", null)
                info.cw_call_id = ReceiveParser.getJSONString(blockInfo, "cw_call_id", null)
                info.menu_id = ReceiveParser.getJSONString(blockInfo, "menu_id", null)
                info.sort_typ_cd = ReceiveParser.getJSONString(blockInfo, "sort_typ_cd", null)
                info.seg_id = ReceiveParser.getJSONString(blockInfo, "seg_id", null)
                // is_tseq_orgnz goes through a setter method instead of a property assignment, and
                // tseq_orgnz_yn is read separately below; the JSON key blockTitle fills the title
                // field.
                info.set_tseq_orgnz(ReceiveParser.getJSONString(blockInfo, "is_tseq_orgnz", null))
                info.title = ReceiveParser.getJSONString(blockInfo, "blockTitle", null)
                info.direction = ReceiveParser.getJSONString(blockInfo, "direction", null)
                info.tseq_orgnz_yn = ReceiveParser.getJSONString(blockInfo, "tseq_orgnz_yn", null)
                playObject.blockInfo = info
            }

            val logData = ReceiveParser.getJSONObject(jsonObject, "logData")
            if (logData != null) {
                // This local data is a new LogData and shadows the earlier data JSON object; the
                // two are unrelated.
                val data = PlayObject.LogData()
                data.appTypCd = ReceiveParser.getJSONString(logData, "appTypCd", null)
                data.profileId = ReceiveParser.getJSONString(logData, "profileId", null)
                data.profileTypCd = ReceiveParser.getJSONString(logData, "profileTypCd", null)
                data.dvcTypCd = ReceiveParser.getJSONString(logData, "dvcTypCd", null)
                data.race = ReceiveParser.getJSONString(logData, "race", null)
                data.menuId = ReceiveParser.getJSONString(logData, "menuId", null)
                playObject.logData = data
            }
            // The only assignment to the property, made after every field has been filled.
            this.playObject = playObject
        }
    }
}
