/*
 * Holds the state of one playback request: content metadata, payment and direct-view results,
 * stream URLs and enum modes, plus nested holders for options, logging, corners, screen resize,
 * block context and purchase data. Assigning synopsis fills in synopsisType when it is empty and
 * derives isFreeContent. Assigning directView then derives isDirectView, ppmIds and
 * isSeasonWatchAll from that flag and from synopsis. Set synopsis before a non-null directView,
 * because the directView setter reads isFreeContent and dereferences synopsis. reset returns these
 * derived values to their defaults so the object can be filled again.
 */
package com.evtavik.google.tv.player.manager

import com.evtavik.google.tv.payment.vod.FromMenu
import com.evtavik.google.tv.payment.vod.PlayContents
import com.evtavik.google.tv.payment.vod.PlayMode
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.PromotionType2
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.payment.vod.VODPaymentUtil
import com.evtavik.google.tv.payment.vod.isBool
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_016
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY003
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD013
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501

import java.util.ArrayList

class PlayObject {

    /**
     * Setting null only stores null and leaves the derived fields as they are; reset clears them
     * explicitly. When isFreeContent is true, isDirectView becomes true without calling
     * checkDirect and isSeasonWatchAll becomes false whatever the response says.
     */
    var directView: ResponseSCS_PAY003? = null
        set(value) {
            field = value
            value?.let {
                isDirectView = if (isFreeContent) true else it.checkDirect()
                // Throws NullPointerException if synopsis is still null when a non-null response
                // is assigned.
                ppmIds = getPurchasePpmIds(synopsis!!, it)
                // A null yn_season_watch_all counts as false.
                isSeasonWatchAll = !isFreeContent && (it.yn_season_watch_all?.isBool() ?: false)
            }
        }
    var directViewItem: ResponseSCS_PAY001.item? = null
    var seriesId: String? = null
    var episodeId: String? = null
    var episodeResolutionId: String? = null
    var adultFlag = false
    var isDirectView = false
    var isDiscountPackage = false
    var productInfo: ResponseSCS_PRD501? = null
    var prdPrcId: String? = null
    var hlsUrl: String? = null
    var rtspUrl: String? = null
    var isFreeContent = false
    var productInfoPreview: ResponseSCS_PRD013? = null
    var previewTime: String? = null
    var isSenior = false
    var playContent: PlayContents?= null
    var lgsInfo: LgsInfo? = null
    var cornerInfo: CornerInfo? = null
    var isSelectedFromPlayBar = false
    var fromWeb = false
    var isFromNugu = false

    var logData: LogData? = null
    /**
     * The derived type and free flag are only computed on a non-null value, so clearing synopsis
     * does not reset isFreeContent.
     */
    var synopsis: ResponseEUXP_010? = null
        set(value) {
            field = value
            value?.let {
                // An existing synopsisType wins. Otherwise sris_typ_cd "01" maps to "02", and any
                // other code, including null, maps to "01".
                if (synopsisType.isNullOrEmpty())
                    synopsisType = if (it.contents.sris_typ_cd == "01") "02" else "01"
                // The first argument is true only for type "02". For example, sris_typ_cd "01"
                // gives synopsisType "02" and passes true.
                isFreeContent = VODPaymentUtil.isFree("02" == synopsisType, synopsisType!!, it)
            }
        }
    var synopsisNext: ResponseEUXP_010? = null

    var synopsisType: String? = null
    var isFromMobileTv = false
    var aiHighlight = false
    var useScreenResize = false
    var resizeInfo: ResizeInfo? = null
    var blockInfo: BlockInfo? = null
    var playList: ArrayList<PlayItem>? = null

    var playType = PlayType.DEFAULT
    var playOption = PlayOption.DEFAULT
    var playMode = PlayMode.DEFAULT
    var promotionType = PromotionType2.DEFAULT
    var searchType = SEARCH_TYPE.SRIS_EPSD
    var seeingPath : SSMEnumData.eSeeingPathType? = SSMEnumData.eSeeingPathType.ETC
    var fromMenu = FromMenu.DEFAULT

    var option = Option()
    var data = Data()
    var ppmIds = ""

    /**
     * Kept as a nullable String, not a Boolean, and exposed only through isGift and setGift.
     */
    private var isGift: String? = null

    fun isGift(): String? {
        return isGift
    }

    fun setGift(gift: String?) {
        isGift = gift
    }

    var isSeasonWatchAll = false

    /**
     * Ids, URLs, flags such as adultFlag, the option and data holders, playList and the enum modes
     * are not cleared here. Because synopsisType is cleared, the next synopsis assignment derives
     * it again from sris_typ_cd.
     */
    fun reset() {
        synopsis = null
        synopsisNext = null
        // The derived fields are reset by hand below, because assigning null runs no derivation.
        directView = null
        isFreeContent = false
        synopsisType = null
        productInfo = null
        productInfoPreview = null
        isDirectView = false
        ppmIds = ""
        isSeasonWatchAll = false
    }


    /**
     * Playback options for the request. The string options start at "default" and "none" rather
     * than null.
     */
    class Option{
        var continueMode: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var keepWeb = false
        var checkedWatchLevel: String? = null
        var saveWatchLevel = false
        var seamless = false
        var hideContinue = false
        var delayAdultCheck = false
        var useStartTime = false
        var ignoreAgeLimit = false
        var contentNoRightOption: String = "default"
        var isSeamlessVod: Boolean = false

        var checkOption: String = "none"
    }

    class LgsInfo{
        var sessionId: String? = null
        var uxReference: String? = null
        var trackId: String? = null
        var kidsCharId: String? = null
    }

    /**
     * Corner lists come from the synopsis and corner-group responses. selectedCornerItem holds a
     * separate, flat copy of one corner's fields.
     */
    class CornerInfo{
        var cornerList: ArrayList<ResponseEUXP_010.SSMCornerItem>? = null
        var cornerGroupList: ArrayList<ResponseEUXP_016.CornorItem>? = null

        var cornerId: String? = null
        var groupId: String? = null
        var isPrevious: Boolean = false
        class CornerItem{
            var cnr_id: String? = null
            var cnr_grp_id: String? = null
            var epsd_rslu_id: String? = null
            var cnr_nm: String? = null
            var cnr_btm_nm: String? = null
            var cnr_typ_cd: String? = null
            var tmtag_fr_tmsc: String? = null
            var tmtag_to_tmsc: String? = null
            var wat_fr_byte_val: String? = null
            var wat_to_byte_val: String? = null
            var brcast_tseq_nm: String? = null
            var img_path: String? = null
            var sort_seq: String? = null
        }
        var selectedCornerItem: CornerItem? = null
    }

    class LogData{
        var race: String? = null
        var menuId: String? = null
        var dvcTypCd: String? = null
        var appTypCd: String? = null
        var profileId: String? = null
        var profileTypCd: String? = null
        var pairingId: String? =null
    }

    class ResizeInfo(){
        var x: String? = null
        var y: String? = null
        var width: String? = null
        var height: String? = null
    }

    /**
     * Describes the block the playback was launched from. blockType holds one of the BlockType
     * string constants and starts at NONE, and format is meant to hold a Format constant.
     */
    class BlockInfo(){
        var blockType = BlockType.NONE
        var blockPlayType = 0
        var seg_info: String? = null
        var seg_id: String? = null
        var direction: String? = null
        var seriesId: String? = null
        var episodeId: String? = null
        var episodeResolutionId: String? = null
        var isList: Boolean = false
        var type: String? = null
        var format: String? = null
        var sort_typ_cd: String? = null
        var startIndex = 0
        var cw_call_id: String? = null
        var isPurchase = false
        var menu_stb_svc_id: String? = null
        var menu_id: String? = null
        /**
         * Private, with the accessor pair below. It is separate from the public tseq_orgnz_yn
         * field.
         */
        private var is_tseq_orgnz: String? = null
        var tseq_orgnz_yn: String? = null
        var title: String? = null

        fun is_tseq_orgnz(): String? { return is_tseq_orgnz }
        fun set_tseq_orgnz(value: String?) {is_tseq_orgnz = value}

        object Format {
            const val NORMAL = "normal"
            const val RACE = "race"
        }

        object BlockType {
            const val NONE = "none"
            const val BTV = "btv"
            const val OCEAN_BLOCK = "oceanBlock"
            const val PREVIEW = "preview"
        }
    }

    class Data(){
        var startIndex: String? = null
        var index: String? = null
        /**
         * Three states: null is the initial, unset value, which setPurchased(null) can also
         * restore, and it differs from an explicit false.
         */
        private var isPurchased: Boolean? = null

        fun isPurchased(): Boolean? {
            return isPurchased
        }

        fun setPurchased(isPurchased: Boolean?) {
            this.isPurchased = isPurchased
        }
    }

    /**
     * One entry of playList, identified by episode or series id, with its title and horizontal and
     * vertical poster file names.
     */
    class PlayItem(){
        var episodeId: String? = null
        var isSeries = false
        var seriesId: String? = null
        var title: String? = null
        var poster_filename_h: String? = null
        var poster_filename_v: String? = null
    }

}
