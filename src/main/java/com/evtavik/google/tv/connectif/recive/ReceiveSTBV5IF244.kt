/*
 * Turns the data of a play request (REQUEST, PLAY) into a single PlayObject for the player. The
 * createInfo override builds an Info only when the check result is SUCCESS. Info's init then reads
 * the payload key by key and copies each value onto one fresh PlayObject. Along the way it maps
 * string codes onto the PlayType, PlayOption, PromotionType2 and FromMenu enums, and builds nested
 * LgsInfo, ResizeInfo, PlayItem, CornerInfo, BlockInfo and LogData objects from sub-objects. The
 * finished object is exposed through playObject only after every step has run.
 */
package com.evtavik.google.tv.connectif.recive

import com.google.gson.Gson
import com.evtavik.google.tv.connectif.util.InterfaceFormat
import com.evtavik.google.tv.payment.vod.FromMenu
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.PromotionType2
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001
import org.json.JSONObject

/**
 *  재생
 */
class ReceiveSTBV5IF244(obj: JSONObject) : ReceiveCommon<ReceiveSTBV5IF244.Info>(obj) {

    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.REQUEST
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.PLAY
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    /**
     * A null or non-SUCCESS check result gives null, so no play data is built; only SUCCESS hands
     * its data to Info.
     */
    override fun createInfo(resultData: eReceiveCheckData?): Info? {
        var obj: Info? = null
        if (resultData == eReceiveCheckData.SUCCESS) {
            obj = Info(resultData.data)
        }
        return obj
    }

    /**
     * 재생 정보 클래스
     */
    inner class Info(jsonObject: JSONObject?) {

        /**
         * Stays null until the last step of init. Because Info is an inner class, each instance
         * also keeps a reference to its enclosing receiver.
         */
        var playObject: PlayObject? = null

        init {
            // Every field below is written onto this local instance, so keys missing from the
            // payload leave whatever PlayObject sets by default.
            val object_ = PlayObject()

            // 재생 종류
            val playType = ReceiveParser.getJSONString(jsonObject, "playType", null)
            // An absent playType keeps the PlayObject default, but any unrecognised string falls
            // back to DEFAULT; for example "xyz" becomes PlayType.DEFAULT.
            if (null != playType) {
                when (playType) {
                    PlayType.DEFAULT.value -> object_.playType = PlayType.DEFAULT
                    PlayType.CLIP.value -> object_.playType = PlayType.CLIP
                    PlayType.TRAILER.value -> object_.playType = PlayType.TRAILER
                    PlayType.SPECIAL.value -> object_.playType = PlayType.SPECIAL
                    PlayType.CORNER.value -> object_.playType = PlayType.CORNER
                    PlayType.CORNER_GROUP.value -> object_.playType = PlayType.CORNER_GROUP
                    PlayType.MONTH_BLOCK.value -> object_.playType = PlayType.MONTH_BLOCK
                    PlayType.BLOCK.value -> object_.playType = PlayType.BLOCK
                    PlayType.PREVIEW_LIMIT.value -> object_.playType = PlayType.PREVIEW_LIMIT
                    PlayType.PREVIEW_LIMIT_PURCHASED.value -> object_.playType = PlayType.PREVIEW_LIMIT_PURCHASED
                    PlayType.PROMOTION.value -> object_.playType = PlayType.PROMOTION
                    else -> object_.playType = PlayType.DEFAULT
                }
            }

            // 재생 옵션
            val playOption = ReceiveParser.getJSONString(jsonObject, "playOption", null)
            // Same rule as playType: an absent key keeps the default, and an unknown value becomes
            // PlayOption.DEFAULT.
            if (null != playOption) {
                when (playOption) {
                    PlayOption.DEFAULT.value -> object_.playOption = PlayOption.DEFAULT
                    PlayOption.NEXT.value -> object_.playOption = PlayOption.NEXT
                    PlayOption.OTHER.value -> object_.playOption = PlayOption.OTHER
                    PlayOption.MOBILE_TV.value -> object_.playOption = PlayOption.MOBILE_TV
                    else -> object_.playOption = PlayOption.DEFAULT
                }
            }

            // 프로모션 타입
            val promotionType = ReceiveParser.getJSONString(jsonObject, "promotionType", null)
            // Same rule again: an unknown promotionType string becomes PromotionType2.DEFAULT, and
            // an absent one leaves the field alone.
            if (null != promotionType) {
                when (promotionType) {
                    PromotionType2.DEFAULT.value -> object_.promotionType = PromotionType2.DEFAULT
                    PromotionType2.TRAILER.value -> object_.promotionType = PromotionType2.TRAILER
                    PromotionType2.PREVIEW.value -> object_.promotionType = PromotionType2.PREVIEW
                    else -> object_.promotionType = PromotionType2.DEFAULT
                }
            }

            // 가격 ID
            val prdPrcId = ReceiveParser.getJSONString(jsonObject, "prd_prc_id", null)
            // The identifiers here are copied as raw strings, with null passed as the default, and
            // are not checked against each other.
            object_.prdPrcId = prdPrcId // 가격 ID

            // 시리즈 ID
            val seriesId = ReceiveParser.getJSONString(jsonObject, "seriesId", null)
            object_.seriesId = seriesId // 시리즈 ID

            // 에피소드 ID
            val episodeId = ReceiveParser.getJSONString(jsonObject, "episodeId", null)
            object_.episodeId = episodeId // 에피소드 ID

            // 해상도 ID
            val episodeResolutionId = ReceiveParser.getJSONString(jsonObject, "episodeResolutionId", null)
            object_.episodeResolutionId = episodeResolutionId // 해상도 ID

            // 주경로
            val seeingPath    = ReceiveParser.getJSONString(jsonObject, "seeingPath",    null)
            // Unlike the enum fields above, this lookup runs even when seeingPath is null, so the
            // stored value is whatever find returns for that input.
            object_.seeingPath = SSMEnumData.eSeeingPathType.m_oCodeEnumMap.find(seeingPath)

            // from Menu
            val from_menu = ReceiveParser.getJSONString( jsonObject, "fromMenu", null )
            // An unknown fromMenu code falls back to FromMenu.DEFAULT; an absent key leaves the
            // field unset.
            if(from_menu != null) {
                when (from_menu) {
                    FromMenu.DEFAULT.value -> object_.fromMenu = FromMenu.DEFAULT
                    FromMenu.SEARCH_TEXT.value -> object_.fromMenu = FromMenu.SEARCH_TEXT
                    FromMenu.SEARCH_VOICE.value -> object_.fromMenu = FromMenu.SEARCH_VOICE
                    FromMenu.COMMERCE.value -> object_.fromMenu = FromMenu.COMMERCE
                    FromMenu.FAST_CHANNEL.value -> object_.fromMenu = FromMenu.FAST_CHANNEL
                    FromMenu.SYNOPSIS.value -> object_.fromMenu = FromMenu.SYNOPSIS
                    else -> object_.fromMenu = FromMenu.DEFAULT
                }
            }

            // 상품 정보
            val productInfo = ReceiveParser.getJSONString( jsonObject, "productInfo", null )
            if( productInfo != null ) {
               // productInfo arrives as a JSON string rather than a nested object, so Gson parses
               // it into a ResponseSCS_PAY001.item. Malformed text makes Gson throw, which aborts
               // the whole Info construction.
               object_.directViewItem = Gson().fromJson(productInfo, ResponseSCS_PAY001.item::class.java)
            }

            // LGS 정보
            val lgsInfoJson = ReceiveParser.getJSONObject(jsonObject, "lgsInfo")
            // LgsInfo is built only when lgsInfo is a sub-object. Its keys mix snake_case
            // (session_id, kidschar_id) with camelCase, so they must be matched exactly.
            if( null != lgsInfoJson ) {
                val lgsInfo = PlayObject.LgsInfo()
                lgsInfo.trackId = ReceiveParser.getJSONString( lgsInfoJson, "trackId", null )
                lgsInfo.sessionId = ReceiveParser.getJSONString( lgsInfoJson, "session_id", null )
                lgsInfo.uxReference = ReceiveParser.getJSONString( lgsInfoJson, "uxReference", null )
                lgsInfo.kidsCharId = ReceiveParser.getJSONString( lgsInfoJson, "kidschar_id", null )
                object_.lgsInfo = lgsInfo
            }

            // 화면 리사이즈
            run {
                object_.useScreenResize = ReceiveParser.getJSONBoolean(jsonObject, "useScreenResize", false)
                // resizeInfo is read only when useScreenResize is true. A true flag with no
                // resizeInfo object leaves resizeInfo unset, and the four coordinates are kept as
                // strings.
                if (object_.useScreenResize) {
                    val resizeInfoJson = ReceiveParser.getJSONObject(jsonObject, "resizeInfo")
                    if( null != resizeInfoJson ) {
                        val resizeInfo = PlayObject.ResizeInfo()
                        resizeInfo.x = ReceiveParser.getJSONString(resizeInfoJson, "x",      null)
                        resizeInfo.y = ReceiveParser.getJSONString(resizeInfoJson, "y",      null)
                        resizeInfo.width = ReceiveParser.getJSONString(resizeInfoJson, "width",  null)
                        resizeInfo.height = ReceiveParser.getJSONString(resizeInfoJson, "height", null)
                        object_.resizeInfo = resizeInfo
                    }
                }
            }

            // AI 하이라이트
            object_.aiHighlight = ReceiveParser.getJSONBoolean( jsonObject, "aiHighlight", false )

            // 미리보기 시간
            object_.previewTime = ReceiveParser.getJSONString( jsonObject, "previewTime", null )

            // 모바일 티비 앱에서 실행
            object_.isFromMobileTv = ReceiveParser.getJSONBoolean( jsonObject, "fromBtvPlus", false )

            // 노약자 모드
            object_.isSenior = ReceiveParser.getJSONBoolean( jsonObject, "isSenior", false )

            // 성인인증 여부
            object_.adultFlag = ReceiveParser.getJSONBoolean( jsonObject, "adultFlag", false )

            // 플레이 리스트 ( 빈 ArrayList 도 무시하도록 한다.)
            run {
                val playListJson = ReceiveParser.getJSONArray(jsonObject, "playList")
                if( playListJson != null ) {
                    // An empty array is skipped, so playList keeps its earlier value instead of
                    // becoming an empty list; for example [] leaves it untouched, while one
                    // element gives a list of size 1.
                    if (playListJson.length() > 0) {
                        object_.playList = ArrayList()
                        val count = playListJson.length()
                        for (i in 0 until count) {
                            // The property is copied into a local so that Kotlin can smart-cast it
                            // to non-null before add.
                            val playList = object_.playList
                            if (playList != null) {
                                val item = PlayObject.PlayItem()
                                // getJSONObject(i) throws a JSONException when an element is not
                                // an object, and that exception ends the whole init.
                                item.seriesId = ReceiveParser.getJSONString(playListJson.getJSONObject(i), "sris_id", null)
                                item.episodeId = ReceiveParser.getJSONString(playListJson.getJSONObject(i), "epsd_id", null)
                                item.title = ReceiveParser.getJSONString(playListJson.getJSONObject(i), "title", null)
                                // isSeries is true only when synon_typ_cd is exactly "02"; a
                                // missing code compares unequal and gives false.
                                item.isSeries = "02" == ReceiveParser.getJSONString(playListJson.getJSONObject(i), "synon_typ_cd", null)
                                item.poster_filename_h = ReceiveParser.getJSONString(playListJson.getJSONObject(i), "poster_filename_h", null)
                                item.poster_filename_v = ReceiveParser.getJSONString(playListJson.getJSONObject(i), "poster_filename_v", null)
                                playList.add(item)
                            }
                        }
                    }
                }
            }

            // 재생 옵션
            run {
                val option = ReceiveParser.getJSONObject(jsonObject, "option")
                if (null != option) {
                    // object_.option is used without a null check. When the option object is
                    // present, missing boolean keys reset to false and missing string keys to
                    // null.
                    object_.option.useStartTime = ReceiveParser.getJSONBoolean(option, "useStartTime", false) // 시작 시간 사용
                    object_.option.startTime = ReceiveParser.getJSONString(option, "startTime", null) // 시작 시간
                    object_.option.endTime = ReceiveParser.getJSONString(option, "endTime", null) // 종료 시간
                    object_.option.hideContinue = ReceiveParser.getJSONBoolean(option, "hideContinue", false) // 계속보기 숨김
                    object_.option.keepWeb = ReceiveParser.getJSONBoolean(option, "keepWeb", false) // 웹 유지 여부

                    val contentNoRightOption = ReceiveParser.getJSONString(option, "contentNoRightOption", null)
                    // Unlike the other option fields, contentNoRightOption is overwritten only
                    // when the key is present, so PlayObject's existing value survives otherwise.
                    if (null != contentNoRightOption) {
                        object_.option.contentNoRightOption = contentNoRightOption // 무권리
                    }

                    object_.option.seamless = ReceiveParser.getJSONBoolean(option, "seamless", false) // seamless 재생 여부
                    object_.option.ignoreAgeLimit = ReceiveParser.getJSONBoolean(option, "ignoreAgeLimit", false) // 나이 구분 무시 여부
                }
            }


            // 메타 정보
            run {
                val dataJSON = ReceiveParser.getJSONObject(jsonObject, "data")
                if( dataJSON != null ) {
                    // index and startIndex stay strings. Like option, object_.data is assumed to
                    // exist already.
                    object_.data.index = ReceiveParser.getJSONString(dataJSON, "index",    null)
                    object_.data.startIndex = ReceiveParser.getJSONString(dataJSON, "startIndex",    null)
                }
            }

            run {
                val cornerInfo: JSONObject? = ReceiveParser.getJSONObject(jsonObject, "cornerInfo")
                if( cornerInfo != null ) {
                    // A CornerInfo is created only for a present cornerInfo object and carries
                    // only cornerId.
                    var ret = PlayObject.CornerInfo()
                    ret.cornerId = ReceiveParser.getJSONString( cornerInfo, "cornerId", null)
                    object_.cornerInfo = ret
                }
            }

            run {
                val blockInfo: JSONObject? = ReceiveParser.getJSONObject(jsonObject, "blockInfo")
                if( blockInfo != null ) {
                    var ret = PlayObject.BlockInfo()

                    // A missing blockType becomes the string "none" rather than null, unlike every
                    // other field in this block.
                    val blockType = ReceiveParser.getJSONString( blockInfo, "blockType", "none")
                    ret.blockType = blockType

                    ret.format = ReceiveParser.getJSONString( blockInfo, "format", null)
                    ret.isList = ReceiveParser.getJSONBoolean( blockInfo, "isList", false)
                    ret.type = ReceiveParser.getJSONString( blockInfo, "type", null)
                    ret.cw_call_id = ReceiveParser.getJSONString( blockInfo, "cw_call_id", null)
                    ret.menu_id = ReceiveParser.getJSONString( blockInfo, "menu_id", null)
                    ret.sort_typ_cd = ReceiveParser.getJSONString( blockInfo, "sort_typ_cd", null)
                    ret.seg_id = ReceiveParser.getJSONString( blockInfo, "seg_id", null)
                    // is_tseq_orgnz is passed through set_tseq_orgnz instead of a plain
                    // assignment, while tseq_orgnz_yn below is stored as read; the two keys are
                    // separate inputs.
                    ret.set_tseq_orgnz( ReceiveParser.getJSONString( blockInfo, "is_tseq_orgnz", null) )
                    // The title comes from the blockTitle key, not from a key named title.
                    ret.title = ReceiveParser.getJSONString( blockInfo, "blockTitle", null)
                    ret.direction = ReceiveParser.getJSONString( blockInfo, "direction", null)
                    ret.tseq_orgnz_yn = ReceiveParser.getJSONString( blockInfo, "tseq_orgnz_yn", null)

                    object_.blockInfo = ret
                }
            }


            // 로그 데이터
            run {
                val logData = ReceiveParser.getJSONObject(jsonObject, "logData")
                if (null != logData) {
                    // LogData is built only when logData is a sub-object; each of its fields is a
                    // raw string.
                    val data = PlayObject.LogData()

                    data.appTypCd = ReceiveParser.getJSONString(logData, "appTypCd", null)
                    data.profileId = ReceiveParser.getJSONString(logData, "profileId", null)
                    data.profileTypCd = ReceiveParser.getJSONString(logData, "profileTypCd", null)
                    data.dvcTypCd = ReceiveParser.getJSONString(logData, "dvcTypCd", null)
                    data.race = ReceiveParser.getJSONString(logData, "race", null)
                    data.menuId = ReceiveParser.getJSONString(logData, "menuId", null)
                    object_.logData = data
                }
            }

            // Assigned last, so playObject never holds a half-filled object; if any earlier step
            // throws, no Info is created at all.
            this.playObject = object_
        }
    }
}
