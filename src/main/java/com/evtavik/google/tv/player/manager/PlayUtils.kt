/*
 * Holds helper functions that all work on a caller-owned PlayObject, reading its synopsis contents
 * and often changing it in place, so callers see the new state after each call. The helpers cover
 * picking a corner item, choosing what plays next when contents.cacbro_yn is "Y", checking whether
 * products are available or free, and building the purchase request that is handed to
 * SendInterfaceManager. The rest set PlayContents for trailer and special playback and fetch the
 * next synopsis. resetPlayObject is the shared step that clears the object before writing new
 * identifiers into it. getNextSynopsis returns a LiveData at once and fills it later from a server
 * response.
 */
package com.evtavik.google.tv.player.manager

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.interfaces.ReceiveInterfaceManager
import com.evtavik.google.tv.interfaces.SendInterfaceManager
import com.evtavik.google.tv.interfaces.send.SendIfNext313
import com.evtavik.google.tv.payment.vod.observeOnce
import com.evtavik.google.tv.payment.vod.PlayContents
import com.evtavik.google.tv.payment.vod.PlayOption
import com.evtavik.google.tv.payment.vod.PlayType
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE
import com.evtavik.google.tv.payment.vod.VODPaymentUtil
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_016
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY003

/**
 * Keeps no state apart from the log tag; all play state travels in the PlayObject argument.
 */
object PlayUtils {

    private const val TAG = "PlayUtils"

    /**
     * Returns a new CornerItem copied from the first element whose cnr_id equals cornerId, or null
     * when the list is null, empty or has no match. Elements that are neither SSMCornerItem nor
     * CornorItem are skipped. When a CornorItem matches, this call also writes its position into
     * playObject.data.
     */
    fun getSelectedCornerItem(playObject: PlayObject, corners: ArrayList<*>?, cornerId: String?): PlayObject.CornerInfo.CornerItem? {
        corners?.let {
            // An empty list returns here; a null list skips the block and reaches the same null at
            // the end.
            if (it.isEmpty()) return null

            it.forEachIndexed { index, info ->
                if (info is ResponseEUXP_010.SSMCornerItem) {
                    if (info.cnr_id.equals(cornerId)) {
                        // This copy also fills the group, bottom-name and type codes. It does not
                        // fill the "to" time and byte fields that the CornorItem branch copies.
                        val cornerItem = PlayObject.CornerInfo.CornerItem().also { item ->
                            item.cnr_id = info.cnr_id
                            item.cnr_nm = info.cnr_nm
                            item.epsd_rslu_id = info.epsd_rslu_id
                            item.img_path = info.img_path
                            item.wat_fr_byte_val = info.wat_fr_byte_val
                            item.tmtag_fr_tmsc = info.tmtag_fr_tmsc
                            item.sort_seq = info.sort_seq
                            item.cnr_grp_id = info.cnr_grp_id
                            item.cnr_btm_nm = info.cnr_btm_nm
                            item.cnr_typ_cd = info.cnr_typ_cd
                        }
                        return cornerItem
                    }

                } else if (info is ResponseEUXP_016.CornorItem) {
                    if (info.cnr_id.equals(cornerId)) {
                        // For web-launched play, the match position overwrites both startIndex and
                        // index. For example, a match at index 3 sets both to "3".
                        if (playObject.fromWeb) {
                            playObject.data.startIndex = index.toString()
                            playObject.data.index = index.toString()
                        }
                        // Otherwise startIndex is filled only when it is still empty, so an
                        // existing "1" stays "1" when the match is at index 3.
                        if (playObject.data.startIndex.isNullOrEmpty()) playObject.data.startIndex = index.toString()
                        return PlayObject.CornerInfo.CornerItem().also { item ->
                            item.cnr_id = info.cnr_id
                            item.cnr_nm = info.cnr_nm
                            item.epsd_rslu_id = info.epsd_rslu_id
                            item.img_path = info.img_path
                            item.wat_fr_byte_val = info.wat_fr_byte_val
                            item.tmtag_fr_tmsc = info.tmtag_fr_tmsc
                            item.sort_seq = info.sort_seq
                            item.tmtag_to_tmsc = info.tmtag_to_tmsc
                            item.wat_to_byte_val = info.wat_to_byte_val
                            item.brcast_tseq_nm = info.brcast_tseq_nm
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * reset() runs first so the fields written after it are not cleared; passing nulls leaves only
     * the search type set.
     */
    private fun resetPlayObject(playObject: PlayObject, searchType: SEARCH_TYPE, seriesId: String?, episodeId : String?, episodeRsluId: String?) {
        LogUtil.info(TAG, "resetPlayObject seriesId: $seriesId, episodeId: $episodeId")
        playObject.reset()
        playObject.searchType = searchType
        playObject.seriesId = seriesId
        playObject.episodeId = episodeId
        playObject.episodeResolutionId = episodeRsluId
    }

    /**
     * Returns false when the synopsis or its contents are missing, or when cacbro_yn is not "Y".
     * When it is "Y", the result is true on every path except a non-corner play whose option is
     * not NEXT. The PlayObject may have been reset along the way.
     */
    fun checkCancelEpisode(playObject: PlayObject): Boolean {
        playObject.synopsis?.contents?.let { contents ->
            if (contents.cacbro_yn == "Y") {
                when (playObject.playType) {
                    PlayType.CORNER_GROUP -> {
                        // A null group list returns true with no change; an empty list skips the
                        // loop and also ends in true.
                        val cornerGroupList = playObject.cornerInfo?.cornerGroupList ?: return true
                        val size = playObject.cornerInfo?.cornerGroupList?.size ?: 0
                        if (size != 0) {
                            cornerGroupList.forEachIndexed { cornerIndex, findItem ->
                                if (findItem.cnr_id == playObject.cornerInfo?.cornerId) {
                                    // A corner picked from the play bar is not advanced; the
                                    // object is reset to EPSD_RSLU with no ids.
                                    if (playObject.isSelectedFromPlayBar) {
                                        resetPlayObject(playObject, SEARCH_TYPE.EPSD_RSLU, null, null, null)
                                        return true
                                    }
                                    // Moving forward does not wrap, but moving back does. With
                                    // size 5, going back from index 0 gives 4 and startIndex
                                    // becomes "4". Going forward from index 4 gives 5, which the
                                    // check below turns into an id-less reset.
                                    var nextCornerIndex: Int = cornerIndex + 1
                                    if (playObject.cornerInfo?.isPrevious == true) {
                                        nextCornerIndex = if (cornerIndex == 0) {
                                            size - 1
                                        } else {
                                            cornerIndex - 1
                                        }
                                        playObject.data.startIndex = nextCornerIndex.toString()
                                    }
                                    LogUtil.info(TAG, "checkCancelEpisode(), isPrevious : ${playObject.cornerInfo?.isPrevious}, nextCornerIndex : $nextCornerIndex, cornerGroupListSize : $size")
                                    if (nextCornerIndex >= size) {
                                        resetPlayObject(playObject, SEARCH_TYPE.EPSD_RSLU, null, null, null)
                                        return true
                                    }
                                    // The next corner's resolution id becomes the new target, play
                                    // restarts at time "0", and cornerId follows so the next call
                                    // starts from that corner.
                                    resetPlayObject(playObject, SEARCH_TYPE.EPSD_RSLU, null, null, cornerGroupList[nextCornerIndex].epsd_rslu_id)
                                    playObject.option.startTime = "0"
                                    playObject.cornerInfo?.cornerId = playObject.cornerInfo?.cornerGroupList!![nextCornerIndex].cnr_id
                                    return true
                                }
                            }
                        }
                    }
                    else -> {
                        // For episodes, only NEXT playback is redirected; any other option leaves
                        // the object untouched and returns false.
                        if (playObject.playOption != PlayOption.NEXT) return false // only next
                        // After the increment, realIndex is the list index of the item that
                        // follows the current one. With 4 items and the current episode second,
                        // realIndex is 2, and indices 2 and 3 are checked for the first cacbro_yn
                        // "N".
                        var realIndex = 0
                        contents.series_info.forEach { seriesInfo ->
                           realIndex++
                            if (contents.epsd_id == seriesInfo.epsd_id) {
                                // When the current episode is last, true is returned with no
                                // reset. True is also returned without a change when no later item
                                // has "N" or the current epsd_id is not in the list.
                                if (realIndex >= contents.series_info.size) return true // next episode Not Found
                                for (index in realIndex until contents.series_info.size) {
                                    if (contents.series_info[index].cacbro_yn == "N") {
                                        resetPlayObject(playObject, SEARCH_TYPE.SRIS_EPSD, contents.series_info[index].sris_id, contents.series_info[index].epsd_id, null)
                                        break
                                    }
                                }
                            }
                        }
                        return true
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Only for sris_typ_cd "01": returns an available product whose rslu_typ_cd matches the
     * contents. The loop does not stop early, so the last matching product wins; otherwise the
     * result is null.
     */
    fun isTastingContent(playObject: PlayObject): ResponseEUXP_010.SSMProductsItem? {
        playObject.synopsis?.contents?.let { contents->
            if (contents.sris_typ_cd == "01") {

                var tasting: ResponseEUXP_010.SSMProductsItem? = null

                contents.products.forEach {
                    if(contents.rslu_typ_cd == it.rslu_typ_cd && isAvailableContent(it)) tasting = it
                }

                return tasting
            }
        }
        return null
    }

    /**
     * Free means the sale_prc string is exactly "0" and the item is available. Values such as "00"
     * are not free, and other item types give "", which is false.
     */
    fun isFreeProduct(productItem: Any?): Boolean {
        val salePrc =
            if (productItem is ResponseEUXP_010.SSMPurcharesItem) {
                productItem.sale_prc
            } else if (productItem is ResponseEUXP_010.SSMProductsItem) {
                productItem.sale_prc
            } else {
                ""
            }

        return salePrc == "0" && isAvailableContent(productItem)
    }

    /**
     * An item of an unknown type or null counts as use_yn "N" and is never available. Known types
     * need use_yn "Y" and VODPaymentUtil.isNotExpire to accept the from/to price dates.
     */
    fun isAvailableContent(productItem: Any?): Boolean {
        val useYn =
            if (productItem is ResponseEUXP_010.SSMPurcharesItem) {
                productItem.use_yn
            } else if (productItem is ResponseEUXP_010.SSMProductsItem) {
                productItem.use_yn
            } else {
                "N"
            }

        val from =
            if (productItem is ResponseEUXP_010.SSMPurcharesItem) {
                productItem.prd_prc_fr_dt
            } else if (productItem is ResponseEUXP_010.SSMProductsItem) {
                productItem.prd_prc_fr_dt
            } else {
                ""
            }

        val to =
            if (productItem is ResponseEUXP_010.SSMPurcharesItem) {
                productItem.prd_prc_to_dt
            } else if (productItem is ResponseEUXP_010.SSMProductsItem) {
                productItem.prd_prc_to_dt
            } else {
                ""
            }

        if (useYn == "Y") {
            if (VODPaymentUtil.isNotExpire(from, to)) return true
        }
        return false
    }

    /**
     * Reports onResult(313, "fail") when there are no contents. Otherwise it fills a VOD
     * PurchaseObject and always sends it with the same listener. An exception while filling is
     * printed and swallowed, so a partly filled object can still be sent.
     */
    fun requestPurchase(playObject: PlayObject, receiveInterfaceListener: ReceiveInterfaceManager.ReceiveInterfaceListener, checkPrePaid: Boolean = false) {
        if (playObject.synopsis?.contents == null) {
            receiveInterfaceListener.onResult(313, "fail")
            return
        }

        val purchaseObject = SendIfNext313.PurchaseObject().also {
            try {
                it.productTypeCode = "VOD"
                it.playInfo = SendIfNext313.PurchaseObject.PlayInfo()
                it.playInfo?.search_type =  playObject.searchType.toString()
                it.playInfo?.synopsis_type = playObject.synopsisType ?: ""
                it.playInfo?.purchaseType = it.playInfo!!.purchaseType
                it.playInfo?.adult_flag = if (playObject.adultFlag) "1" else "0"

                // Used after the when block; "02" is the same code that selects the episode branch
                // below.
                val isEpisode = "02" == playObject.synopsisType
                it.playInfo?.sris_id = playObject.synopsis?.contents?.sris_id ?: ""

                val episodeId = playObject.synopsis?.contents?.epsd_id ?: ""

                // Stays true until an item's epsd_id matches the current episode. The fallback
                // loops never clear it, so without an exact match the purchase-list step in the
                // episode branch also runs.
                var doNotMatchRslu = true

                when(playObject.synopsisType) {
                    "02" -> { // 에피소드
                        // Episode order: first an eligible product for this exact episode, then
                        // the first eligible product. Then, if there was no exact match or no
                        // available products, the first eligible purchase, which replaces any ids
                        // picked from products.
                        val availableProducts = VODPaymentUtil.getAvailableProducts(playObject.synopsis!!.contents.products)
                        if (!AndroidUtil.isListEmpty(availableProducts)) {
                            if (!TextUtils.isEmpty(episodeId)) {
                                for (item in availableProducts) {
                                    if (item != null) {
                                        // An eligible item needs a non-zero VAT price. With
                                        // checkPrePaid set, its prd_prc_id must also be absent
                                        // from directView's direct product list, so those items
                                        // are skipped.
                                        if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) continue // 가격 0 인것들 제외시키고 찾아야 함.
                                        if (checkPrePaid && playObject.directView?.getDirectPrdIdList()?.contains(item.prd_prc_id) == true) continue // do not purchase auto pre paid prd prz id
                                        if (episodeId.equals(item.epsd_id,true)) {
                                            it.playInfo?.epsdId = item.epsd_id
                                            it.playInfo?.epsdRsluId = item.epsd_rslu_id
                                            doNotMatchRslu = false
                                            break
                                        }
                                    }
                                }
                                if (doNotMatchRslu) {
                                    for (item in availableProducts) {
                                        if (item != null) {
                                            if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) continue // 가격 0 인것들 제외시키고 찾아야 함.
                                            if (checkPrePaid && playObject.directView?.getDirectPrdIdList()?.contains(item.prd_prc_id) == true) continue // do not purchase auto pre paid prd prz id
                                            it.playInfo?.epsdId = item.epsd_id
                                            it.playInfo?.epsdRsluId = item.epsd_rslu_id
                                            break
                                        }
                                    }
                                }

                            } else {
                                // With no current episode id, the first eligible product is taken.
                                // doNotMatchRslu stays true, so the purchase step below can still
                                // replace it.
                                for (item in availableProducts) {
                                    if (item != null) {
                                        if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) continue // 가격 0 인것들 제외시키고 찾아야 함.
                                        if (checkPrePaid && playObject.directView?.getDirectPrdIdList()?.contains(item.prd_prc_id) == true) continue // do not purchase auto pre paid prd prz id
                                        it.playInfo?.epsdId = item.epsd_id
                                        it.playInfo?.epsdRsluId = item.epsd_rslu_id
                                        break
                                    }
                                }
                            }
                        } else {
                            doNotMatchRslu = true
                        }

                        if (doNotMatchRslu) { // 에피소드 선택했는데, 해당 에피소드가 에피소드 스트리밍이 아니어도 구입처리
                            val availablePurchase = VODPaymentUtil.getAvailablePurchase(playObject.synopsis!!.purchares)
                            if (!AndroidUtil.isListEmpty(availablePurchase)) {
                                for (item in availablePurchase) {
                                    if (item != null) {
                                        if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) continue
                                        if (checkPrePaid && playObject.directView?.getDirectPrdIdList()?.contains(item.prd_prc_id) == true) continue // do not purchase auto pre paid prd prz id
                                        it.playInfo?.epsdId = item.epsd_id
                                        it.playInfo?.epsdRsluId = item.epsd_rslu_id
                                        break
                                    }
                                }
                            }
                        }
                    }
                    "01" -> { // 시리즈
                        // The series branch uses the purchase list only: an exact episode match
                        // first, then the first eligible purchase. When nothing qualifies, epsdId
                        // and epsdRsluId stay unset.
                        val availablePurchase = VODPaymentUtil.getAvailablePurchase(playObject.synopsis!!.purchares)
                        if (!AndroidUtil.isListEmpty(availablePurchase)) {
                            if (!TextUtils.isEmpty(episodeId)) {
                                for (item in availablePurchase) {
                                    if (item != null) {
                                        if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) continue // 가격 0 인것들 제외시키고 찾아야 함.
                                        if (checkPrePaid && playObject.directView?.getDirectPrdIdList()?.contains(item.prd_prc_id) == true) continue // do not purchase auto pre paid prd prz id
                                        if (episodeId.equals(item.epsd_id,true)) {
                                            it.playInfo?.epsdId = item.epsd_id
                                            it.playInfo?.epsdRsluId = item.epsd_rslu_id
                                            doNotMatchRslu = false
                                            break
                                        }
                                    }
                                }
                                if (doNotMatchRslu) {
                                    for (item in availablePurchase) {
                                        if (item != null) {
                                            if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) continue // 가격 0 인것들 제외시키고 찾아야 함.
                                            if (checkPrePaid && playObject.directView?.getDirectPrdIdList()?.contains(item.prd_prc_id) == true) continue // do not purchase auto pre paid prd prz id
                                            it.playInfo?.epsdId = item.epsd_id
                                            it.playInfo?.epsdRsluId = item.epsd_rslu_id
                                            break
                                        }
                                    }
                                }

                            } else {
                                for (item in availablePurchase) {
                                    if (item != null) {
                                        if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) continue // 가격 0 인것들 제외시키고 찾아야 함.
                                        if (checkPrePaid && playObject.directView?.getDirectPrdIdList()?.contains(item.prd_prc_id) == true) continue // do not purchase auto pre paid prd prz id
                                        it.playInfo?.epsdId = item.epsd_id
                                        it.playInfo?.epsdRsluId = item.epsd_rslu_id
                                        break
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }

                if (isEpisode) {
                    VODPaymentUtil.getSeriesItem(playObject.synopsis!!.contents.epsd_id, playObject.synopsis!!.contents.series_info)
                }
                // The whole synopsis and directView go along as JSON strings; Gson writes a null
                // directView as the text "null".
                val gson = Gson()
                it.euxp010 = gson.toJson(playObject.synopsis).toString()
                it.metvInfo = gson.toJson(playObject.directView).toString()
                it.playInfo?.seeingPath = playObject.seeingPath
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs after the builder block even if it threw, so the listener always hears back through
        // sendPurchase.
        SendInterfaceManager.getInstance().sendPurchase(purchaseObject, receiveInterfaceListener)
    }

    /**
     * Returns true once any same-resolution item sets playObject.playContent; later matches
     * overwrite earlier ones. Any exception returns the result so far. Examples are a non-numeric
     * data.index, or index "2" with only two preview items, which normally gives false.
     */
    fun setTrailerPlayInfo(playObject: PlayObject): Boolean {
        var result = false
        try {
            playObject.synopsis?.let { synopsis ->
                var prdPrcId = ""
                var episodeRsluId = ""
                // 구매처리 관련 데이터
                when (playObject.playType) {
                    // data.index picks the item, and a null index means item 0. Play types other
                    // than TRAILER and SPECIAL keep an empty prdPrcId.
                    PlayType.TRAILER -> prdPrcId =
                        synopsis.contents.preview[playObject.data.index?.toInt() ?: 0].prd_prc_id

                    PlayType.SPECIAL -> prdPrcId =
                        synopsis.contents.special[playObject.data.index?.toInt() ?: 0].prd_prc_id

                    else -> {}
                }

                // 트레일러인 경우 trailer index로 맞춤
                when (playObject.playType) {
                    // Reads the same indexed item as above to get its resolution id, so both ids
                    // come from one entry.
                    PlayType.TRAILER -> episodeRsluId =
                        synopsis.contents.preview[playObject.data.index?.toInt() ?: 0].epsd_rslu_id

                    PlayType.SPECIAL -> episodeRsluId =
                        synopsis.contents.special[playObject.data.index?.toInt() ?: 0].epsd_rslu_id

                    else -> {}
                }

                // sris_typ_cd 가 01 인 경우 같은 화질의 상품으로 처리
                if (synopsis.contents.sris_typ_cd == "01") {
                    // For sris_typ_cd "01" with a non-empty product list, only products are
                    // searched. The method returns here even with no match, so the purchase list
                    // is not tried.
                    if (synopsis.contents.products?.isNotEmpty() == true) {
                        synopsis.contents.products.forEach {
                            if (synopsis.contents.rslu_typ_cd == it.rslu_typ_cd) {
                                // The epsd_id, rslu_typ_cd and possn_yn come from the product,
                                // while the resolution and price ids come from the indexed trailer
                                // or special item.
                                playObject.playContent = (
                                    PlayContents(
                                        it.epsd_id,
                                        episodeRsluId,
                                        prdPrcId,
                                        "",
                                        "10",
                                        it.rslu_typ_cd,
                                        it.possn_yn
                                    )
                                )
                                result = true
                            }
                        }
                        return result
                    }
                }

                // 그 외에는 같은 화질의 구매 상품으로 처리
                synopsis.purchares.forEach {
                    // Every other case matches on the purchase list the same way, keeping the last
                    // matching entry.
                    if (synopsis.contents.rslu_typ_cd == it.rslu_typ_cd) {
                        playObject.playContent = (
                            PlayContents(
                                it.epsd_id,
                                episodeRsluId,
                                prdPrcId,
                                "",
                                "10",
                                it.rslu_typ_cd,
                                it.possn_yn
                            )
                        )
                        result = true
                    }
                }
            }
        } catch (e: Exception) {
        }

        return result
    }

    /**
     * Returns an empty LiveData at once; its value is posted later from a background-safe
     * postValue, so observers must wait for it.
     */
    fun getNextSynopsis(synopsis: ResponseEUXP_010): MutableLiveData<ResponseEUXP_010> {
        LogUtil.info(TAG, "getNextSynopsis")
        return MutableLiveData<ResponseEUXP_010>().apply {
            synopsis.let {
                // A non-empty element 0 leads to a SRIS_EPSD request, with element 1 passed as the
                // first argument and element 0 as the second.
                val seriesInfo = VODPaymentUtil.getNextSeriesInfo(false, it)

                if (!seriesInfo[0].isNullOrEmpty()) {
                    PlayServer.requestSynopsis(seriesInfo[1], seriesInfo[0], null, SEARCH_TYPE.SRIS_EPSD).observeOnce { synopsis ->
                        postValue(synopsis?.get() as ResponseEUXP_010?)
                    }
                } else {
                    // Without a next series entry, the next content info is tried the same way.
                    // When its element 0 is empty, null is posted so observers learn there is
                    // nothing next.
                    val contentInfo = VODPaymentUtil.getNextContentInfo(it)
                    if(contentInfo[0].isNullOrEmpty()) {
                        postValue(null)
                    } else {
                        // observeOnce takes a single response; a missing response or payload posts
                        // null through the nullable cast.
                        PlayServer.requestSynopsis(contentInfo[1], contentInfo[0], null, SEARCH_TYPE.SRIS_EPSD).observeOnce { synopsis ->
                            postValue(synopsis?.get() as ResponseEUXP_010?)
                        }
                    }
                }
            }
        }
    }

}
