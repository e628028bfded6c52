/*
 * Decides, from a synopsis response (ResponseEUXP_010) and a purchase response
 * (ResponseSCS_PAY001), which priced offers are available, which the viewer may already play, and
 * which PlayContents entry playback should start with. Most methods first call getDirectPrcIdList
 * to turn the purchase response into key strings of the form prd_prc_id + "_" + epsd_id or
 * prd_prc_id + "_PRODUCT". They then test synopsis offers against those keys with isContainItem.
 * Offer lists pass through getAvailablePurchase or getAvailableProducts (use_yn "Y" and inside the
 * date window) and may be ordered by the price comparators below. Rating checks compare content
 * levels with the box age limit from STBAPIManager and can open a password popup through the main
 * activity. The object keeps no state beyond its log tag, so calls need no fixed order.
 */
package com.evtavik.google.tv.payment.vod

import android.text.TextUtils

import com.evtavik.google.tv.bundle.TransitionBundle
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity
import com.evtavik.google.tv.player.manager.PlayObject
import com.evtavik.google.tv.player.vod.data.SeriesInfo
import com.evtavik.google.tv.popupFragment.PopupCallKey
import com.evtavik.google.tv.popupFragment.PopupPasswordAuth
import com.evtavik.google.tv.server.config.SSMEnumData
import com.evtavik.google.tv.server.util.SSMUtil
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD001

import java.text.SimpleDateFormat
import java.util.Collections

object VODPaymentUtil {
    /**
     * Tag for LogUtil.debug in the methods that use it; several later methods pass the same text
     * as a literal instead.
     */
    private const val LOGD = "PaymentUtil"

    /**
     * Orders purchase offers by the integer form of sale_prc_vat, lowest first: prices 3000 and
     * 1000 return 2000, so the 1000 offer sorts ahead. A pair with a null side compares as equal
     * (0), so Collections.sort, being stable, leaves such items where they were relative to their
     * neighbours.
     */
    class SortByPrice : Comparator<ResponseEUXP_010.SSMPurcharesItem> {
        override fun compare(item1: ResponseEUXP_010.SSMPurcharesItem?, item2: ResponseEUXP_010.SSMPurcharesItem?): Int {
            if (item1 != null && item2 != null) {
                val price1 = AndroidUtil.getIntPrice(item1.sale_prc_vat)
                val price2 = AndroidUtil.getIntPrice(item2.sale_prc_vat)
                return price1 - price2
            }
            return 0
        }
    }

    /**
     * Swaps the operands of compareTo, so the higher sale_prc_vat comes first: prices 1000 and
     * 3000 sort as 3000, then 1000. A pair with a null side returns 0. getMonthlyPurchaseList uses
     * this ordering on the synopsis purchares list in place.
     */
    class SortByPriceAscend : Comparator<ResponseEUXP_010.SSMPurcharesItem> {
        override fun compare(item1: ResponseEUXP_010.SSMPurcharesItem?, item2: ResponseEUXP_010.SSMPurcharesItem?): Int {
            if (item1 != null && item2 != null) {
                val price1 = AndroidUtil.getIntPrice(item1.sale_prc_vat)
                val price2 = AndroidUtil.getIntPrice(item2.sale_prc_vat)
                return price2.compareTo(price1)
            }
            return 0
        }
    }

    /**
     * Ranks a mixed list of purchase and product offers by sale_prc_vat, lowest first, so
     * getUseTargetItem can compare both kinds together. An object of any other type keeps price 0
     * and therefore sorts ahead of every offer priced above zero. Example: a product at 500
     * against a purchase at 200 returns 300, putting the purchase first.
     */
    class SortByAllPrice : Comparator<Any> {
        override fun compare(item1: Any?, item2: Any?): Int {
            if (item1 != null && item2 != null) {
                var price1 = 0
                var price2 = 0
                if (item1 is ResponseEUXP_010.SSMPurcharesItem) {
                    price1 = AndroidUtil.getIntPrice(item1.sale_prc_vat)
                } else if (item1 is ResponseEUXP_010.SSMProductsItem) {
                    price1 = AndroidUtil.getIntPrice(item1.sale_prc_vat)
                }
                if (item2 is ResponseEUXP_010.SSMPurcharesItem) {
                    price2 = AndroidUtil.getIntPrice(item2.sale_prc_vat)
                } else if (item2 is ResponseEUXP_010.SSMProductsItem) {
                    price2 = AndroidUtil.getIntPrice(item2.sale_prc_vat)
                }
                return price1 - price2
            }
            return 0
        }
    }

    /**
     * Checks a ResponseSCS_PRD001 for POPUP, PROD_INFO, and a first PROD_DTL entry with PRICE, a
     * non-empty PNAME and a non-empty PID. Each missing piece throws inside the try; the catch
     * prints the trace and leaves isValid false. The checks run only when the argument is a
     * ResponseSCS_PRD001, and any other argument reaches isValid = true directly.
     */
    fun isContentInfoValid(contentInfo: Any?): Boolean {
        var isValid = false

        try {
            if (contentInfo is ResponseSCS_PRD001) {
                if (contentInfo.`POPUP` == null) {
                    throw Exception("ContentInfo POPUP is wrong")
                }

                if (contentInfo.`PROD_INFO` == null) {
                    throw Exception("ContentInfo m_oProductItem is Null")
                }

                // Only PROD_INFO[0] and its PROD_DTL[0] are inspected; later entries in either
                // list are not checked.
                val productList = if (!AndroidUtil.isListEmpty(contentInfo.`PROD_INFO`))
                    contentInfo.`PROD_INFO`[0].`PROD_DTL`
                else
                    null

                val detailItem = if (productList != null && !AndroidUtil.isListEmpty(productList)) {
                    productList[0]
                } else {
                    null
                }

                if (detailItem == null) {
                    throw Exception("detailItem is Null")
                }

                if (detailItem.`PRICE` == null) {
                    throw Exception("detailItem.PRICE is Null")
                }

                if (TextUtils.isEmpty(detailItem.`PNAME`)) {
                    throw Exception("detailItem.PNAME is Empty")
                }

                if (TextUtils.isEmpty(detailItem.`PID`)) {
                    throw Exception("detailItem.PID is Empty")
                }
            }
            // Reached only when none of the checks above threw.
            isValid = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LogUtil.debug(LOGD, "isContentInfoValid | $isValid")
        return isValid
    }

    /**
     * Treats m_oPrePaidInfo as a comma-separated list of price ids and reports whether prcId
     * equals one entry exactly, case-sensitively. The split does not trim, so in "A, B" the second
     * entry is " B" and prcId "B" does not match. An empty info string returns false without
     * splitting.
     */
    fun isPrePaid(m_oPrePaidInfo: String, prcId: String): Boolean {
        var isResult = false
        if (!TextUtils.isEmpty(m_oPrePaidInfo)) {
            val spl = m_oPrePaidInfo.split(",")
            val codeList = ArrayList<String>(spl)
            if (codeList.contains(prcId)) {
                isResult = true
            }
        }
        LogUtil.debug(LOGD, "isPrePaid | $m_oPrePaidInfo | $prcId | $isResult")
        return isResult
    }


    /**
     * Returns the head of getAvailablePurchase's list: the cheapest available offer, or an
     * asis_prd_typ_cd "36" offer when one exists, because those are put first and block the price
     * sort. Returns null when no offer passes the filter.
     */
    fun getUsePurchaseItem(purchaseList: ArrayList<ResponseEUXP_010.SSMPurcharesItem>): ResponseEUXP_010.SSMPurcharesItem? {
        val result = getAvailablePurchase(purchaseList)
        val item = if (!AndroidUtil.isListEmpty(result)) result[0] else null
        LogUtil.debug(LOGD, "getUsePurchaseItem | $purchaseList | $item")
        return item
    }

    /**
     * Reports whether any available purchase offer has prd_typ_cd "38", compared ignoring case.
     * The loop does not stop at a match, so result ends as the last such offer; it is only written
     * to the log.
     */
    fun getUsePurchaseOmniItem(purchaseList: ArrayList<ResponseEUXP_010.SSMPurcharesItem>): Boolean {
        val resultArray = getAvailableOmniPurchase(purchaseList)
        var result: ResponseEUXP_010.SSMPurcharesItem? = null
        var isOmni = false
        if (!AndroidUtil.isListEmpty(resultArray)) {
            for (item in resultArray) {
                if ("38".equals(item.prd_typ_cd, ignoreCase = true)) {
                    result = item
                    isOmni = true
                }
            }
        }
        LogUtil.debug(LOGD, "getUsePurchaseOmniItem | $result | $isOmni")

        return isOmni
    }

    /**
     * Returns the first product that getAvailableProducts keeps, in input order because that
     * filter does not sort; null when none qualifies.
     */
    fun getUseProductItem(productList: ArrayList<ResponseEUXP_010.SSMProductsItem>): ResponseEUXP_010.SSMProductsItem? {
        val result = getAvailableProducts(productList)
        val item = if (!AndroidUtil.isListEmpty(result)) result[0] else null
        LogUtil.debug(LOGD, "getUseProductItem | $productList | $item")
        return item
    }


    /**
     * Picks the offer whose price decides isFree. Only a series with synonTypCd "02" (ignoring
     * case) looks at contents.products first, and falls back to purchares when no product
     * qualifies. Every other combination returns getUsePurchaseItem(purchares). The result is
     * typed Any because it may be a product item or a purchase item; a null info gives null.
     */
    fun getTargetItem(isSeries: Boolean, synonTypCd: String, info: ResponseEUXP_010?): Any? {
        if (info == null) {
            return null
        }

        var tempItem: Any? = null
        if (isSeries) {
            if ("02".equals(synonTypCd, true)) {
                tempItem = getUseProductItem(info.contents.products)
                if (tempItem == null) {
                    tempItem = getUsePurchaseItem(info.purchares)
                }
            } else {
                tempItem = getUsePurchaseItem(info.purchares)
            }
        } else {
            if ("02".equals(synonTypCd, true)) {
                tempItem =  getUsePurchaseItem(info.purchares)
            } else {
                tempItem =  getUsePurchaseItem(info.purchares)
            }
        }

        LogUtil.debug(
            LOGD, "getTargetItem | $isSeries | $synonTypCd | $info | $tempItem"
        )

        return tempItem
    }

    /**
     * Collects available offers from contents.products when that list is non-empty, otherwise from
     * purchares without the price sort, then returns the cheapest by SortByAllPrice. Products take
     * precedence outright: purchases are not read while contents.products has any entry, even if
     * none of those products pass getAvailableProducts, in which case the result is null.
     */
    fun getUseTargetItem(info: ResponseEUXP_010?): Any? {
        val providerItemList = ArrayList<Any>()
        if (info != null) {
            if (info.contents != null && !AndroidUtil.isListEmpty(info.contents.products)) {
                providerItemList.addAll(getAvailableProducts(info.contents.products))
            } else if (!AndroidUtil.isListEmpty(info.purchares)) {
                providerItemList.addAll(getAvailablePurchase(false, info.purchares))
            }
        }

        for (item in providerItemList) {
            if (item is ResponseEUXP_010.SSMPurcharesItem) {
                LogUtil.debug(
                    LOGD,
                    "getUseTargetItem | BEFORE " + item.asis_prd_typ_cd + " | " + item.epsd_id + " | " + item.sale_prc_vat + " | " + item.prd_prc_id
                )
            } else if (item is ResponseEUXP_010.SSMProductsItem) {
                LogUtil.debug(
                    LOGD,
                    "getUseTargetItem | BEFORE " + item.asis_prd_typ_cd + " | " + item.epsd_id + " | " + item.sale_prc_vat + " | " + item.prd_prc_id
                )
            }
        }

        var result: Any? = null
        if (!AndroidUtil.isListEmpty(providerItemList)) {
            // Collections.sort is stable, so offers with the same price keep the order the
            // availability filter produced.
            Collections.sort(
                providerItemList,
                VODPaymentUtil.SortByAllPrice()
            )
            result = providerItemList[0]
        }

        for (item in providerItemList) {
            if (item is ResponseEUXP_010.SSMPurcharesItem) {
                LogUtil.debug(
                    LOGD,
                    "getUseTargetItem | AFTER " + item.asis_prd_typ_cd + " | " + item.epsd_id + " | " + item.sale_prc_vat + " | " + item.prd_prc_id
                )
            } else if (item is ResponseEUXP_010.SSMProductsItem) {
                LogUtil.debug(
                    LOGD,
                    "getUseTargetItem | AFTER " + item.asis_prd_typ_cd + " | " + item.epsd_id + " | " + item.sale_prc_vat + " | " + item.prd_prc_id
                )
            }
        }

        LogUtil.debug(LOGD, "getUseTargetItem | result: $result")

        return result
    }

    /**
     * Returns true when contents.gstn_yn is "Y"; otherwise the offer chosen by getTargetItem
     * decides, and only an integer price of exactly 0 counts as free. With no target item or an
     * empty price string, iPrice becomes -1, so the content is not free. A price of "0" gives
     * iPrice 0 and true.
     */
    fun isFree(isSeries: Boolean, synonTypCd: String, info: ResponseEUXP_010?): Boolean {
        var isResult = false
        if (info != null) {
            if (info.contents != null) {
                isResult = "Y".equals(info.contents.gstn_yn, true)
            }
        }
        if (!isResult) {
            val targetItem = getTargetItem(isSeries, synonTypCd, info)

            var price: String? = ""
            if(targetItem is ResponseEUXP_010.SSMProductsItem) {
                price =
                    if (targetItem != null) targetItem.sale_prc_vat else ""
            }else if(targetItem is ResponseEUXP_010.SSMPurcharesItem){
                price =
                    if (targetItem != null) targetItem.sale_prc_vat else ""
            }

            // -1 is a marker that can never equal 0, so a missing price never reads as free.
            val iPrice =
                if (!TextUtils.isEmpty(price)) AndroidUtil.getIntPrice(price) else -1

            isResult = iPrice == 0
        }

        return isResult
    }

    /**
     * Linear search for the first series entry whose epsd_id equals epsdId, ignoring case. An
     * empty epsdId returns null without scanning.
     */
    fun getSeriesItem(epsdId: String, originList: ArrayList<ResponseEUXP_010.SSMSeriesItem>): ResponseEUXP_010.SSMSeriesItem? {
        if (!TextUtils.isEmpty(epsdId)) {
            for (item in originList) {
                if (epsdId.equals(item.epsd_id, true)) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Returns a two-slot array [next_epsd_id, next_sris_id] taken from contents when
     * isLast(isAllPlay, info) is true; otherwise both slots stay null. isLast returns true only
     * when contents exists, so these reads need no further guard.
     */
    fun getNextSeriesInfo(isAllPlay: Boolean, info: ResponseEUXP_010): Array<String?> {
        val isLast = isLast(isAllPlay, info)
        val result = arrayOfNulls<String>(2)
        if (isLast) {
            result[0] = info.contents.next_epsd_id
            result[1] = info.contents.next_sris_id
        }

        LogUtil.debug(
            LOGD,
            "getNextSeriesInfo | $isLast | $isAllPlay | ${result[0]} | ${result[1]}"
        )

        return result
    }

    /**
     * True only for series content (non-empty sris_id) whose sris_id differs, ignoring case, from
     * last_sris_id. It then also needs either isAllPlay, or the current epsd_id equal to the
     * epsd_id of the final series_info entry. Example: sris_id "S1", last_sris_id "S2", isAllPlay
     * false, and the current episode matches the last listed one gives true. getNextSeriesInfo
     * then hands out the next episode and series ids.
     */
    fun isLast(isAllPlay: Boolean, info: ResponseEUXP_010?): Boolean {
        var isResult = false
        if (info != null) {
            if (info.contents != null) {
                if (!TextUtils.isEmpty(info.contents.sris_id)) {
                    // When the current series is the last one, isResult stays false whatever
                    // isAllPlay is.
                    val isLastSeries = info.contents.sris_id.equals(info.contents.last_sris_id, true)
                    if (!isLastSeries) {
                        if (isAllPlay) {
                            isResult = true
                        } else {
                            if (!AndroidUtil.isListEmpty(info.contents.series_info)) {
                                val lastEpisodeId = info.contents.epsd_id
                                // A null final entry maps to "" so the equality test below fails
                                // instead of throwing.
                                val seriesItem = if (!AndroidUtil.isListEmpty(info.contents.series_info)) info.contents.series_info[info.contents.series_info.size - 1] else null
                                val epsdId = if (seriesItem == null) "" else seriesItem.epsd_id
                                if (!TextUtils.isEmpty(lastEpisodeId)) {
                                    if (lastEpisodeId.equals(epsdId, true)) {
                                        isResult = true
                                    }
                                }
                            }
                        }
                    }

                    LogUtil.debug(
                        LOGD,
                        "isLast | $isLastSeries | $isAllPlay | $isResult"
                    )
                }
            }
        }

        return isResult
    }

    /**
     * Returns [episode id, series id] for the series_info entry after the current episode. It
     * returns two nulls when isLastContent is true or when the series data is missing. Finding the
     * current epsd_id at index i selects index i + 1. An id not found in the list leaves
     * targetItemIndex at 0, so the first episode is returned.
     */
    fun getNextContentInfo(info: ResponseEUXP_010?): Array<String?> {
        val result = arrayOfNulls<String>(2)
        val isLast = isLastContent(info)
        if (!isLast) {
            if (info != null) {
                if (info.contents != null) {
                    if (!TextUtils.isEmpty(info.contents.sris_id)) {
                        if (!AndroidUtil.isListEmpty(info.contents.series_info)) {
                            val seriesList = info.contents.series_info
                            val currentEpisodeId = info.contents.epsd_id

                            // Default 0: when the current id is absent, the first entry of the
                            // list becomes the answer.
                            var targetItemIndex = 0
                            var i = 0
                            val len = seriesList.size
                            while (i < len) {
                                val item = seriesList[i]
                                // Null entries are skipped during the search; the id comparison
                                // ignores case.
                                if (item != null && currentEpisodeId.equals(item.epsd_id, true)) {
                                    targetItemIndex = i + 1
                                    break
                                }
                                ++i
                            }
                            // isLastContent has already excluded the case where the current id
                            // equals the final entry's id, so a match found here normally has a
                            // successor.
                            val targetItem = seriesList[targetItemIndex]
                            if (targetItem != null) {
                                result[0] = targetItem.epsd_id
                                result[1] = info.contents.sris_id
                            }
                        }
                    }
                }
            }
        }

        LogUtil.debug(
            LOGD,
            "getNextContentInfo | $isLast | ${result[0]} | ${result[1]}"
        )

        return result
    }

    /**
     * True when the content has a non-empty sris_id, series_info is non-empty, and the current
     * epsd_id equals, ignoring case, the epsd_id of the final series_info entry. Unlike isLast it
     * ignores last_sris_id, so it only answers whether this episode ends the current list. An
     * empty current epsd_id gives false.
     */
    fun isLastContent(info: ResponseEUXP_010?): Boolean {
        var isResult = false
        if (info != null) {
            if (info.contents != null) {
                if (!TextUtils.isEmpty(info.contents.sris_id)) {
                    if (!AndroidUtil.isListEmpty(info.contents.series_info)) {
                        val lastEpisodeId = info.contents.epsd_id
                        val seriesItem = if (!AndroidUtil.isListEmpty(info.contents.series_info)) info.contents.series_info[info.contents.series_info.size - 1] else null
                        val targetId = if (seriesItem == null) "" else seriesItem.epsd_id
                        if (!TextUtils.isEmpty(lastEpisodeId)) {
                            if (lastEpisodeId.equals(targetId, true)) {
                                isResult = true
                            }
                        }
                    }
                    LogUtil.debug(
                        LOGD, "isLastContent | isResult: $isResult"
                    )
                }
            }
        }

        return isResult
    }

    /**
     * Converts each non-null series entry into a SeriesInfo. It copies epsd_id, brcast_tseq_nm and
     * both poster file names, and passes cacbro_yn through isBool for isCancelProgram. Null
     * entries are skipped, so the output can be shorter than the input but keeps its order.
     */
    fun parsesSeriesInfo(pPgms: ArrayList<ResponseEUXP_010.SSMSeriesItem>): ArrayList<SeriesInfo> {
        val seriesInfos = ArrayList<SeriesInfo>()

        for (con in pPgms) {
            if(con == null) continue
            val seriesInfo = SeriesInfo()
            seriesInfo.episodeId = con.epsd_id
            val cacbroYn = con.cacbro_yn
            seriesInfo.seriesNo = con.brcast_tseq_nm
            seriesInfo.isCancelProgram = isBool(cacbroYn)
            seriesInfo.poster_filename_h = con.poster_filename_h
            seriesInfo.poster_filename_v = con.poster_filename_v

            seriesInfos.add(seriesInfo)
        }
        return seriesInfos
    }

    /**
     * Returns contents.sris_typ_cd as received, or an empty string when info or contents is null.
     */
    fun getSrisTyp(info: ResponseEUXP_010?): String {
        var typCd = ""
        if (info != null) {
            if (info.contents != null) {
                typCd = info.contents.sris_typ_cd
            }
        }

        LogUtil.debug(LOGD, "getSrisTyp | $info | $typCd")

        return typCd
    }

    /**
     * True when yn_season_watch_all is "Y", or when any pps or ppv product has yn_directview "Y",
     * ignoring case. A null response gives false. The log text names checkPurchase, but this is
     * the value checkDirect returns.
     */
    fun checkDirect(directViewInfo: ResponseSCS_PAY001?): Boolean {
        var result = false
        if (directViewInfo != null) {
            result = "Y".equals(directViewInfo.yn_season_watch_all, true)
            if (!result) {
                if (!AndroidUtil.isListEmpty(directViewInfo.pps_products)) {
                    for (item in directViewInfo.pps_products) {
                        // The break sits before the assignment, so each loop ends on the pass
                        // after the first match. Once the pps loop finds a match, the ppv loop
                        // exits on its first pass.
                        if (result) break
                        result = item != null && "Y".equals(item.yn_directview, true)
                    }
                }

                if (!AndroidUtil.isListEmpty(directViewInfo.ppv_products)) {
                    for (item in directViewInfo.ppv_products) {
                        if (result) break
                        result = item != null && "Y".equals(item.yn_directview, true)
                    }
                }
            }
        }

        LogUtil.debug(LOGD, "checkPurchase | $result")

        return result
    }

    /**
     * Compares the content rating code, as an integer, with the age limit stored on the box
     * through STBAPIManager. A limit of "0" disables the check. Otherwise a check is needed when
     * the content level is at or above the limit: content 15 with limit 15 gives true, content 12
     * with limit 15 gives false.
     */
    fun isNeedRatingCheck(m_oWatchLvCode: SSMEnumData.eRATING_CODE): Boolean {
        val watchLvCode = AndroidUtil.getIntValue(m_oWatchLvCode.getCode())

        var isResult = false
        val maxWatchLvCode = STBAPIManager.getInstance().getAgeLimit()
        if ("0".equals(maxWatchLvCode, ignoreCase = true)) {
            isResult = false
        } else {
            isResult = watchLvCode >= AndroidUtil.getIntValue(maxWatchLvCode)
        }

        return isResult
    }

    /**
     * Same age-limit test as the single-argument form. With a non-zero prdRlseCd, the content
     * level must also be strictly above prdRlseCd. Example: limit 15, content 19 and prdRlseCd 19
     * gives false; prdRlseCd 15 gives true. A limit of "0" returns false before the log line is
     * written.
     */
    fun isNeedRatingCheck(m_oWatchLvCode: SSMEnumData.eRATING_CODE, prdRlseCd: Int): Boolean {
        val watchLvCode = AndroidUtil.getIntValue(m_oWatchLvCode.getCode())
        val maxWatchLvCode = STBAPIManager.getInstance().getAgeLimit()
        var isResult = true

        if ("0".equals(maxWatchLvCode, ignoreCase = true)) {
            return false
        } else {
            if (prdRlseCd == 0) {
                isResult = watchLvCode >= AndroidUtil.getIntValue(maxWatchLvCode)
            } else {
                isResult = watchLvCode >= AndroidUtil.getIntValue(maxWatchLvCode)
                if (isResult) {
                    isResult = watchLvCode > prdRlseCd
                }
            }
        }

        LogUtil.debug(
            LOGD,
            "isNeedRatingCheck() | ratingCode: $m_oWatchLvCode | storeRatingCode: $prdRlseCd | isResult: $isResult"
        )

        return isResult
    }



    /**
     * Looks the raw code string up in m_oCodeEnumMap; watchLvCode is parsed only so it can appear
     * in the log line.
     */
    fun getRatingCode(prdRlseCd: String): SSMEnumData.eRATING_CODE {
        val watchLvCode = AndroidUtil.getIntValue(prdRlseCd)
        val ratingCode = SSMEnumData.eRATING_CODE.m_oCodeEnumMap.find(prdRlseCd)
        LogUtil.debug(
            LOGD, "getRatingCode | $prdRlseCd | $watchLvCode | $ratingCode"
        )
        return ratingCode
    }

    /**
     * True only when both dates are non-empty, both parse as yyyyMMddHHmmss, and the current time
     * lies between them inclusive. An empty or unparseable start or end leaves its flag false, so
     * an offer without an end date counts as outside its window. A start one second in the future
     * also makes isFrom false.
     */
    fun isNotExpire(startDt: String, endDt: String): Boolean {
        val curTime = System.currentTimeMillis()
        var isFrom = false
        var isTo = false
        // A new formatter per call, using the device default locale and time zone, so no
        // SimpleDateFormat instance is shared between concurrent callers.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss")

        LogUtil.debug(
            LOGD,
            "isNotExpire | START $startDt | $endDt"
        )

        if (!TextUtils.isEmpty(startDt)) {
            try {
                isFrom = sdf.parse(startDt).time <= curTime
            } catch (e: Exception) {
                isFrom = false
                e.printStackTrace()
            }
        }
        if (!TextUtils.isEmpty(endDt)) {
            try {
                isTo = sdf.parse(endDt).time >= curTime
            } catch (e: Exception) {
                isTo = false
                e.printStackTrace()
            }
        }

        // Both bounds must hold; there is no open-ended window.
        val isNotExpireDate = isFrom && isTo

        LogUtil.debug(
            LOGD,
            "isNotExpire | $isFrom | $isTo | $isNotExpireDate"
        )

        return isNotExpireDate
    }

    /**
     * Builds two key lists from the purchase response. Index 0 holds keys of products with
     * yn_directview "Y"; index 1 holds keys of products with yn_purchase "Y". pps products are
     * keyed prd_prc_id + "_PRODUCT" and ppv products prd_prc_id + "_" + epsd_id, the two forms
     * isContainItem searches for. Items with an empty prd_prc_id are skipped. A null response
     * still returns two empty lists, so callers can read [0] and [1] without checks.
     */
    fun getDirectPrcIdList(directViewInfo: ResponseSCS_PAY001?): ArrayList<ArrayList<String>> {
        val result = ArrayList<ArrayList<String>>()
        val defaultList = ArrayList<String>()
        val packageList = ArrayList<String>()
        if (directViewInfo != null) {
            if (!AndroidUtil.isListEmpty(directViewInfo.pps_products)) {
                for (item in directViewInfo.pps_products) {
                    if (item != null && "Y".equals(item.yn_directview, true) && !TextUtils.isEmpty(
                            item.prd_prc_id
                        )
                    ) {
                        // The PRODUCT suffix means this pps entry later matches every episode that
                        // carries the same prd_prc_id.
                        val tempId = item.prd_prc_id + "_" + "PRODUCT"
                        if (!defaultList.contains(tempId)) {
                            defaultList.add(tempId)
                        }
                    }

                    if (item != null && "Y".equals(item.yn_purchase, true) && !TextUtils.isEmpty(
                            item.prd_prc_id
                        )
                    ) {
                        val tempId = item.prd_prc_id + "_" + "PRODUCT"
                        if (!defaultList.contains(tempId)) {
                            packageList.add(tempId)
                        }
                    }
                }
            }

            // ppv keys include the item's epsd_id, so each one later matches only that single
            // episode.
            if (!AndroidUtil.isListEmpty(directViewInfo.ppv_products)) {
                for (item in directViewInfo.ppv_products) {
                    if (item != null && "Y".equals(item.yn_directview, true) && !TextUtils.isEmpty(
                            item.prd_prc_id
                        )
                    ) {
                        val tempId = item.prd_prc_id + "_" + item.epsd_id
                        // Repeated ppv keys are not added twice to the direct-view list.
                        if (!defaultList.contains(tempId)) {
                            defaultList.add(tempId)
                        }
                    }

                    if (item != null && "Y".equals(item.yn_purchase, true) && !TextUtils.isEmpty(
                            item.prd_prc_id
                        )
                    ) {
                        val tempId = item.prd_prc_id + "_" + item.epsd_id
                        if (!packageList.contains(tempId)) {
                            packageList.add(tempId)
                        }
                    }
                }
            }
        }
        // Callers rely on this order: [0] is read as the direct-view keys and [1] as the package
        // keys.
        result.add(defaultList)
        result.add(packageList)

        LogUtil.debug(
            LOGD,
            "getDirectPrcIdList | DEFAULT $defaultList"
        )
        LogUtil.debug(
            LOGD,
            "getDirectPrcIdList | PACKAGE $packageList"
        )

        return result
    }

    /**
     * Filters synopsis purchase offers down to those the viewer may play now. Items with
     * prd_typ_cd "42" or "36" are dropped first. A "41" item is kept on a package-key match, any
     * other type on a direct-view-key match. Failing both, an item priced 0 is kept only when
     * use_yn is "Y" and it is inside its date window. Example: a "10" offer priced 0 with use_yn
     * "Y" and a current window passes without any key.
     */
    fun getDirectPurchaseList(purchares: ArrayList<ResponseEUXP_010.SSMPurcharesItem>, directViewList: ArrayList<String>, packageViewList: ArrayList<String>): ArrayList<ResponseEUXP_010.SSMPurcharesItem> {
        val resultList = ArrayList<ResponseEUXP_010.SSMPurcharesItem>()
        for (item in purchares) {
            if (item == null) continue

            // Both codes are compared ignoring case; items of these two types never reach the
            // result from this method.
            val isExceptionItem = "42".equals(item.prd_typ_cd, true) || "36".equals(item.prd_typ_cd, true)
            LogUtil.debug(
                LOGD,
                "getDirectPurchaseList | $isExceptionItem | ${item.prd_typ_cd}"
            )

            if (isExceptionItem) continue

            val oKey1 = item.prd_prc_id
            val oKey2 = item.epsd_id
            val isDirect = isContainItem(directViewList, oKey1, oKey2)
            val isPackageType = "41".equals(item.prd_typ_cd, true)
            // Both key lists are tested for every item; which one counts depends on isPackageType
            // below.
            val isPackage = isContainItem(
                packageViewList,
                oKey1,
                oKey2
            )
            val iPrice = AndroidUtil.getIntPrice(item.sale_prc_vat)

            LogUtil.debug(
                LOGD,
                "getDirectPurchaseList | $isDirect | $isPackageType | $isPackage | $iPrice"
            )

            // A "41" item that appears only in the direct-view keys is not kept by that match; it
            // can still pass through the price-0 branch.
            if (isPackageType && isPackage) {
                resultList.add(item)
            }else if (!isPackageType && isDirect) {
                resultList.add(item)
            }else if (iPrice == 0) {
                val isUse = "Y".equals(item.use_yn, true)
                val notExpire = isNotExpire(
                    item.prd_prc_fr_dt,
                    item.prd_prc_to_dt
                )

                LogUtil.debug(
                    LOGD,
                    "getDirectPurchaseList | $isUse | $notExpire"
                )

                if (isUse && notExpire) {
                    resultList.add(item)
                }
            }
        }

        return resultList
    }

    /**
     * Applies the same rules as getDirectPurchaseList to contents.products items. It drops "42"
     * and "36", keeps "41" on a package-key match and other types on a direct-view-key match.
     * Otherwise it keeps items priced 0 that have use_yn "Y" and are inside their date window.
     */
    fun getDirectProductList(productsList: ArrayList<ResponseEUXP_010.SSMProductsItem>, directViewList: ArrayList<String>, packageViewList: ArrayList<String>): ArrayList<ResponseEUXP_010.SSMProductsItem> {
        val resultList = ArrayList<ResponseEUXP_010.SSMProductsItem>()
        for (item in productsList) {
            if (item == null) continue

            val isExceptionItem = "42".equals(item.prd_typ_cd, true) || "36".equals(item.prd_typ_cd, true)
            LogUtil.debug(
                LOGD,
                "getDirectProductList | $isExceptionItem | ${item.prd_typ_cd}"
            )

            if (isExceptionItem) continue

            val oKey1 = item.prd_prc_id
            val oKey2 = item.epsd_id
            val isDirect = isContainItem(directViewList, oKey1, oKey2)
            val isPackageType = "41".equals(item.prd_typ_cd, true)
            val isPackage = isContainItem(
                packageViewList,
                oKey1,
                oKey2
            )
            LogUtil.debug(
                LOGD,
                "getDirectProductList | $isDirect | $isPackageType | $isPackage"
            )

            if (isPackageType && isPackage) {
                resultList.add(item)
            }else if (!isPackageType && isDirect) {
                resultList.add(item)
            }else if (AndroidUtil.getIntPrice(item.sale_prc_vat) == 0) {
                val isUse = "Y".equals(item.use_yn, true)
                val notExpire = isNotExpire(
                    item.prd_prc_fr_dt,
                    item.prd_prc_to_dt
                )

                LogUtil.debug(
                    LOGD,
                    "getDirectProductList | $isUse | $notExpire"
                )

                if (isUse && notExpire) {
                    resultList.add(item)
                }
            }
        }

        return resultList
    }

    /**
     * Builds the playable list for a single title. getDirectPurchaseList picks the offers the
     * viewer may play, and these are reduced to one PlayContents per lag_capt_typ_cd, the map key.
     * For each key the entry with the higher numeric rslu_typ_cd wins; on a tie, a possn_yn "Y"
     * offer replaces a stored one that is not. The LinkedHashMap keeps the position where each key
     * first appeared, even after its value is replaced.
     */
    fun getUsablePlayContentSnippet(info: ResponseEUXP_010, directViewInfo: ResponseSCS_PAY001?, playObject: VodSynopsisData?): ArrayList<PlayContents> {
        val isFree = "Y".equals(
            info.contents.gstn_yn,
            true
        )

        val directList = getDirectPrcIdList(directViewInfo)

        val directViewList = directList[0]
        val packageViewList = directList[1]

        val directPurchaseList = getDirectPurchaseList(info.purchares, directViewList, packageViewList)
        LogUtil.debug(
            LOGD,
            "getUseAblePlayContentSnippet | directPurchaseList Count | ${if (info.purchares != null) info.purchares.size else ""} | ${directPurchaseList.size}"
        )
        val playInfoList = LinkedHashMap<String, PlayContents>()


            try {
                for (dItem in directPurchaseList) {
                    if (dItem == null) continue

                    val typeString = dItem.lag_capt_typ_cd

                    if (playInfoList.containsKey(typeString)) {
                        val exItem = playInfoList[typeString]
                        if (exItem != null) {
                            // -1 is passed as the default for both parses, and a pair with -1 on
                            // either side is left unchanged. Example: stored "10" and incoming
                            // "20" replaces the entry; stored "20" and incoming "10" keeps it.
                            val currnetPrice = AndroidUtil.getIntValue(exItem.rsluTypCd, -1)
                            val srcPrice = AndroidUtil.getIntValue(dItem.rslu_typ_cd, -1)

                            if (currnetPrice != -1 && srcPrice != -1) {
                                 if(srcPrice > currnetPrice){

                                    LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | RSLU over add " + dItem.epsd_rslu_id + " | " + dItem.prd_prc_id + " | " + currnetPrice + " | " + srcPrice + " | " + dItem.possn_yn + " | " + dItem.rslu_typ_cd)
                                    playInfoList[typeString] = PlayContents(dItem.epsd_id,dItem.epsd_rslu_id,dItem.prd_prc_id,dItem.lag_capt_typ_cd,dItem.asis_prd_typ_cd, dItem.rslu_typ_cd , dItem.possn_yn)

                                }else if(srcPrice == currnetPrice && !exItem.isPossn && "Y".equals(dItem.possn_yn, ignoreCase = true)){

                                     // Tie branch: the stored entry's isPossn decides whether an
                                     // incoming possn_yn "Y" offer may replace it.
                                     LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | POSSN over add " + dItem.epsd_rslu_id + " | " + dItem.prd_prc_id + " | " + currnetPrice + " | " + srcPrice + " | " + dItem.possn_yn + " | " + dItem.rslu_typ_cd)
                                     playInfoList[typeString] = PlayContents(dItem.epsd_id,dItem.epsd_rslu_id,dItem.prd_prc_id,dItem.lag_capt_typ_cd,dItem.asis_prd_typ_cd, dItem.rslu_typ_cd , dItem.possn_yn)

                                }
                            }
                        }
                    } else {
                        LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | DEFAULT add " + dItem.epsd_rslu_id + " | " + dItem.prd_prc_id + " | " + dItem.possn_yn + " | " + dItem.rslu_typ_cd)
                        // The first offer for a lag_capt_typ_cd is stored without any comparison.
                        playInfoList[typeString] = PlayContents(dItem.epsd_id,dItem.epsd_rslu_id,dItem.prd_prc_id,dItem.lag_capt_typ_cd,dItem.asis_prd_typ_cd, dItem.rslu_typ_cd , dItem.possn_yn)
                    }
                }
            }catch(e:Exception){
                e.printStackTrace()
            }

        // Copies the map values into the returned list in key insertion order.
        val result = java.util.ArrayList<PlayContents>(playInfoList.values)
        LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | " + result)
        // When nothing is playable, a default entry is added only if there is no purchase response
        // at all or the play object is a preview. It uses contents.epsd_id, the first
        // epsd_rslu_info id and fixed literal fields, so epsd_rslu_info must have at least one
        // element on this path.
        if(AndroidUtil.isListEmpty(result)){
            if(directViewInfo == null || playObject?.playInfo?.isPreview == true){
                result.add(PlayContents(info.contents.epsd_id, info.contents.epsd_rslu_info[0].epsd_rslu_id,"1","01","10","",""))
            }
        }

        return result
    }

    /**
     * Finds the offer matching what the player was asked to play: contents.products for a series
     * snippet, purchares otherwise. The first pass needs prd_prc_id and, when set,
     * episodeResolutionId to match. A second pass matches prd_prc_id alone. Only the series branch
     * adds a default first-resolution entry when nothing matched. With an empty prdPrcId, the
     * non-series branch returns an empty list.
     */
    fun getPurchaseList(data: PlayObject, synopsisInfo: ResponseEUXP_010, isSeriesSnippet: Boolean): ArrayList<PlayContents>{

        val playList = java.util.ArrayList<PlayContents>()

        if(isSeriesSnippet){
            for(item in synopsisInfo.contents.products){


                if(!TextUtils.isEmpty(data.prdPrcId)) {
                    if (!TextUtils.isEmpty(data.episodeResolutionId)) {
                        if (data.prdPrcId == item?.prd_prc_id && data.episodeResolutionId == item?.epsd_rslu_id) {
                            // Product entries carry an empty lag_capt_typ_cd, unlike entries built
                            // from purchares.
                            playList.add(PlayContents(item.epsd_id, item.epsd_rslu_id, item.prd_prc_id, "" , item.asis_prd_typ_cd, item.rslu_typ_cd, item.possn_yn))
                            break
                        } else {
                            continue
                        }
                    } else if (TextUtils.isEmpty(data.prdPrcId)) {
                        continue

                    } else {
                        // No resolution id was given, so the first product with the same
                        // prd_prc_id is taken.
                        LogUtil.debug(LOGD, "getPurchaseList episodeResolutionId is null")

                        if (data.prdPrcId == item?.prd_prc_id){
                            playList.add(PlayContents(item.epsd_id, item.epsd_rslu_id, item.prd_prc_id, "", item.asis_prd_typ_cd, item.rslu_typ_cd, item.possn_yn))
                            break
                        }
                    }
                }else if(TextUtils.isEmpty(data.prdPrcId)){
                    continue
                }
            }

            // Second pass drops the resolution condition, so a product with the requested
            // prd_prc_id is used even when its epsd_rslu_id differs.
            if(playList.size == 0 && !TextUtils.isEmpty(data.prdPrcId)) {
                for (item in synopsisInfo.contents.products) {
                    if(data.prdPrcId == item?.prd_prc_id){
                        playList.add(PlayContents(item.epsd_id, item.epsd_rslu_id, item.prd_prc_id, "", item.asis_prd_typ_cd, item.rslu_typ_cd , item.possn_yn))
                        break
                    }
                }
            }

            // Last resort for a series: play the synopsis episode at its first resolution with
            // literal fields. This happens only when at least one resolution exists.
            if (playList.size == 0 && synopsisInfo.contents.epsd_rslu_info.size!=0){
                playList.add(PlayContents(synopsisInfo.contents.epsd_id, synopsisInfo.contents.epsd_rslu_info[0].epsd_rslu_id,"1", synopsisInfo.contents.epsd_rslu_info[0].lag_capt_typ_cd,"10","",""))
            }

        }else{
            // Same two-step matching as the series branch, but over purchares and keeping each
            // offer's lag_capt_typ_cd.
            for(item in synopsisInfo.purchares){

                if(!TextUtils.isEmpty(data.prdPrcId)) {
                   if (!TextUtils.isEmpty(data.episodeResolutionId)) {
                       if(data.prdPrcId == item?.prd_prc_id && data.episodeResolutionId  == item?.epsd_rslu_id){
                           playList.add(PlayContents(item.epsd_id, item.epsd_rslu_id, item.prd_prc_id, item.lag_capt_typ_cd, item.asis_prd_typ_cd, item.rslu_typ_cd , item.possn_yn))
                           break
                       }else{
                           continue
                       }
                   }else if(TextUtils.isEmpty(data.prdPrcId)){
                       continue

                   }else{
                       LogUtil.debug(LOGD, "getPurchaseList episodeResolutionId is null")

                       if (data.prdPrcId == item?.prd_prc_id){
                           playList.add(PlayContents(item.epsd_id, item.epsd_rslu_id, item.prd_prc_id, item.lag_capt_typ_cd, item.asis_prd_typ_cd, item.rslu_typ_cd ,item.possn_yn))
                           break
                       }
                   }
                }else if(TextUtils.isEmpty(data.prdPrcId)){
                    continue
                }
            }

            // Retry on prd_prc_id alone when the resolution match found nothing.
            if(playList.size == 0 && !TextUtils.isEmpty(data.prdPrcId)) {
                for (item in synopsisInfo.purchares) {
                    if(data.prdPrcId == item?.prd_prc_id){
                        playList.add(PlayContents(item.epsd_id, item.epsd_rslu_id, item.prd_prc_id, item.lag_capt_typ_cd, item.asis_prd_typ_cd, item.rslu_typ_cd ,item.possn_yn))
                        break
                    }
                }
            }
        }

        return playList
    }


    /**
     * Same reduction as getUsablePlayContentSnippet: one entry per lag_capt_typ_cd, the higher
     * rslu_typ_cd wins, then possn_yn "Y" wins on a tie. The difference is the fallback: the
     * default first-resolution entry is added when there is no purchase response or isPlay is
     * true.
     */
    fun getUsablePlayContentSnippet2(info: ResponseEUXP_010, directViewInfo: ResponseSCS_PAY001?, isPlay: Boolean): ArrayList<PlayContents> {
        val isFree = "Y".equals(info.contents.gstn_yn, true)

        val directList = getDirectPrcIdList(directViewInfo)

        val directViewList = directList[0]
        val packageViewList = directList[1]

        val directPurchaseList = getDirectPurchaseList(info.purchares, directViewList, packageViewList)
        LogUtil.debug(
            LOGD, "getUseAblePlayContentSnippet | directPurchaseList Count | ${if (info.purchares != null) info.purchares.size else ""} | ${directPurchaseList.size}"
        )
        val playInfoList = LinkedHashMap<String, PlayContents>()

        try{

            for (dItem in directPurchaseList) {
                if (dItem == null) continue

                val typeString = dItem.lag_capt_typ_cd

                if (playInfoList.containsKey(typeString)) {
                    val exItem = playInfoList[typeString]
                    if (exItem != null) {
                        // -1 is the parse default; a pair containing -1 leaves the stored entry as
                        // it is.
                        val currnetPrice = AndroidUtil.getIntValue(exItem.rsluTypCd, -1)
                        val srcPrice = AndroidUtil.getIntValue(dItem.rslu_typ_cd, -1)

                        if (currnetPrice != -1 && srcPrice != -1) {
                            if(srcPrice > currnetPrice){

                                LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | RSLU over add " + dItem.epsd_rslu_id + " | " + dItem.prd_prc_id + " | " + currnetPrice + " | " + srcPrice + " | " + dItem.possn_yn + " | " + dItem.rslu_typ_cd)
                                playInfoList[typeString] = PlayContents(dItem.epsd_id,dItem.epsd_rslu_id,dItem.prd_prc_id,dItem.lag_capt_typ_cd,dItem.asis_prd_typ_cd, dItem.rslu_typ_cd , dItem.possn_yn)

                            }else if(srcPrice == currnetPrice && !exItem.isPossn && "Y".equals(dItem.possn_yn, ignoreCase = true)){

                                LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | POSSN over add " + dItem.epsd_rslu_id + " | " + dItem.prd_prc_id + " | " + currnetPrice + " | " + srcPrice + " | " + dItem.possn_yn + " | " + dItem.rslu_typ_cd)
                                playInfoList[typeString] = PlayContents(dItem.epsd_id,dItem.epsd_rslu_id,dItem.prd_prc_id,dItem.lag_capt_typ_cd,dItem.asis_prd_typ_cd, dItem.rslu_typ_cd , dItem.possn_yn)

                            }
                        }
                    }
                } else {

                    LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | DEFAULT add " + dItem.epsd_rslu_id + " | " + dItem.prd_prc_id + " | " + dItem.possn_yn + " | " + dItem.rslu_typ_cd)
                    playInfoList[typeString] = PlayContents(dItem.epsd_id,dItem.epsd_rslu_id,dItem.prd_prc_id,dItem.lag_capt_typ_cd,dItem.asis_prd_typ_cd, dItem.rslu_typ_cd , dItem.possn_yn)
                }
            }
        }catch(e:Exception){
            e.printStackTrace()
        }

        val result = java.util.ArrayList<PlayContents>(playInfoList.values)
        LogUtil.debug(LOGD,"getUseAblePlayContentSnippet | " + result)
        if (AndroidUtil.isListEmpty(result)){
            if(directViewInfo == null || isPlay){
                // This fallback reads epsd_rslu_info[0], so at least one resolution must exist
                // whenever the list would otherwise be empty.
                result.add(PlayContents(info.contents.epsd_id, info.contents.epsd_rslu_info[0].epsd_rslu_id, "1", "01","10","",""))
            }
        }

        return result
    }

    /**
     * Chooses one PlayContents for a season title from contents.products. Every product is a
     * candidate when getDirectMonthlyItem finds an item, or when isAlldirect, isPlay or gstn_yn
     * "Y" holds. Otherwise only products passing getDirectProductList are candidates. The
     * candidate with the highest rslu_typ_cd is kept, preferring possn_yn "Y" on a tie. With no
     * candidates, the first epsd_rslu_info entry is used.
     */
    fun getUsablePlayContentSeason(info: ResponseEUXP_010, directViewInfo: ResponseSCS_PAY001?, isPlay: Boolean,isAlldirect:Boolean): ArrayList<PlayContents> {
        var isFree = "Y".equals(info.contents.gstn_yn, true)
        val purchaseItem = getDirectMonthlyItem(
            info.purchares, directViewInfo
        )
        // isSong is true when a direct-viewable asis_prd_typ_cd "30" offer exists in purchares.
        val isSong = purchaseItem != null
        var isAvailablePlay = isSong || isAlldirect == true || isPlay
        isAvailablePlay = isAvailablePlay || isFree

        LogUtil.debug(
            LOGD,
            "getUseAblePlayContentSeason | isAvailablePlay | $isSong | " + isAlldirect + " | $isPlay | $isFree"
        )

        val directList = getDirectPrcIdList(directViewInfo)

        val directViewList = directList[0]
        val packageViewList = directList[1]

        val directViewProducts = getDirectProductList(
            info.contents.products,directViewList, packageViewList
        )
        // Example: with isPlay and isAlldirect false, gstn_yn not "Y", and no key matches,
        // products is an empty list and the epsd_rslu_info branch below runs.
        val products = if (isAvailablePlay) info.contents.products else directViewProducts

        val finalList = ArrayList<PlayContents>()

        try{
            if (AndroidUtil.isListEmpty(products)) {
                if (!AndroidUtil.isListEmpty(info.contents.epsd_rslu_info)) {
                    val epsdRsluInfo = info.contents.epsd_rslu_info[0]
                    LogUtil.debug(
                        LOGD,
                        "getUseAblePlayContentSeason | epsdRsluInfo add " + epsdRsluInfo.epsd_rslu_id
                    )
                    finalList.add(PlayContents(info.contents.epsd_id, epsdRsluInfo.epsd_rslu_id, "1", epsdRsluInfo.lag_capt_typ_cd,"10","",""))
                }
            } else {
                var max: ResponseEUXP_010.SSMProductsItem? = null
                for (item in products) {
                    if (item == null) continue
                    // The first non-null product seeds max. Later ones replace it only on a
                    // strictly higher rslu_typ_cd, or on a tie when they have possn_yn "Y" and max
                    // does not, so among equals the earliest stays. While max's code parses to -1,
                    // nothing replaces it.
                    if (max == null) {
                        max = item
                        continue
                    }

                    val maxPrice = AndroidUtil.getIntValue(max?.rslu_typ_cd, -1)
                    val srcPrice = AndroidUtil.getIntValue(item.rslu_typ_cd, -1)

                    if (maxPrice != -1 && srcPrice != -1) {
                        if (srcPrice > maxPrice) {
                            LogUtil.debug(
                                LOGD,
                                "getUseAblePlayContentSeason | RSLU over " + item.epsd_rslu_id + " | " + item.prd_prc_id + " | " + maxPrice + " | " + srcPrice + " | " + item.possn_yn + " | " + item.rslu_typ_cd
                            )
                            max = item
                        } else if (srcPrice == maxPrice && !"Y".equals(
                                max?.possn_yn,
                                ignoreCase = true
                            ) && "Y".equals(item.possn_yn, ignoreCase = true)
                        ) {
                            LogUtil.debug(
                                LOGD,
                                "getUseAblePlayContentSeason | POSSN over " + item.epsd_rslu_id + " | " + item.prd_prc_id + " | " + maxPrice + " | " + srcPrice + " | " + item.possn_yn + " | " + item.rslu_typ_cd
                            )
                            max = item
                        }
                    }
                }


                max?.let {
                    // Product entries are added with an empty lag_capt_typ_cd.
                    finalList.add(PlayContents(it.epsd_id, it.epsd_rslu_id, it.prd_prc_id, "",it.asis_prd_typ_cd, it.rslu_typ_cd ,it.possn_yn))
                }
            }
        }catch(e:Exception){e.printStackTrace()}
        // 직접 시청 정보가 없으면 기본 회차로 재생
        if(AndroidUtil.isListEmpty(finalList) && directViewInfo == null){

            // Runs only when the purchase response itself is missing. With a response but nothing
            // chosen, the returned list stays empty; epsd_rslu_info must be non-empty on this
            // path.
            finalList.add(PlayContents(info.contents.epsd_id, info.contents.epsd_rslu_info[0].epsd_rslu_id, "1", "01","10","",""))
        }

        LogUtil.debug(
            LOGD, "getUseAblePlayContentSeason | $finalList"
        )

        return finalList
    }

    /**
     * Sorting form: forwards with isSort true.
     */
    fun getAvailablePurchase(purcharesItems: ArrayList<ResponseEUXP_010.SSMPurcharesItem>): ArrayList<ResponseEUXP_010.SSMPurcharesItem> {
        return getAvailablePurchase(true, purcharesItems)
    }

    /**
     * Keeps non-null offers with use_yn "Y" (ignoring case) that are inside their date window.
     * isSupportResolution returns true for any input, so only those two tests decide. Repeats, as
     * judged by the item type's equals, are added once. Items with asis_prd_typ_cd "36" go to the
     * front in reverse arrival order. If any exist, the price sort is skipped even with isSort
     * true; otherwise isSort orders the list cheapest first.
     */
    fun getAvailablePurchase(isSort: Boolean, purcharesItems: ArrayList<ResponseEUXP_010.SSMPurcharesItem>): ArrayList<ResponseEUXP_010.SSMPurcharesItem> {
        LogUtil.debug(LOGD, "getAvailablePurchase | isSort: $isSort")
        val list = ArrayList<ResponseEUXP_010.SSMPurcharesItem>()
        if (AndroidUtil.isListEmpty(purcharesItems)) {
            return list
        }

        var isSortR = false
        for (purcharesItem in purcharesItems) {
            if (purcharesItem != null) {
                val isDate = isNotExpire(
                    purcharesItem.prd_prc_fr_dt,
                    purcharesItem.prd_prc_to_dt
                )
                val isResolution = isSupportResolution(purcharesItem.rslu_typ_cd)
                if ("Y".equals(purcharesItem.use_yn, true) && isDate &&  isResolution) {
                    if (!list.contains(purcharesItem)) {
                        if ("36" == purcharesItem.asis_prd_typ_cd) {
                            // Example: input A("36"), B, C("36") produces C, A, B, and B is not
                            // re-sorted.
                            list.add(0, purcharesItem)
                            isSortR = true
                        } else {
                            list.add(purcharesItem)
                        }
                        LogUtil.debug(
                            LOGD,
                            "getAvailablePurchase | purcharesItem add $purcharesItem"
                        )
                    }
                }
            }
        }

        if (isSort) {
            for (entry in list) {
                LogUtil.debug(
                    LOGD,
                    "getAvailablePurchase | BEFORE " + entry.asis_prd_typ_cd + " | " + entry.epsd_id + " | " + entry.sale_prc_vat + " | " + entry.prd_prc_id
                )
            }
            // With no "36" item, SortByPrice reorders the whole list by sale_prc_vat.
            if (!isSortR) {
                Collections.sort(list, SortByPrice())
            }

            for (entry in list) {
                LogUtil.debug(
                    LOGD,
                    "getAvailablePurchase | AFTER " + entry.asis_prd_typ_cd + " | " + entry.epsd_id + " | " + entry.sale_prc_vat + " | " + entry.prd_prc_id
                )
            }
        }

        LogUtil.debug(
            LOGD,
            "getAvailablePurchase | purcharesList $list"
        )

        return list
    }


    /**
     * Same filter as getAvailablePurchase (non-null, use_yn "Y", inside the date window, no
     * repeats). It keeps input order, with no front insertion for "36" items and no sorting.
     */
    fun getAvailableOmniPurchase(purcharesItems: ArrayList<ResponseEUXP_010.SSMPurcharesItem>): ArrayList<ResponseEUXP_010.SSMPurcharesItem> {
        val list = ArrayList<ResponseEUXP_010.SSMPurcharesItem>()
        if (AndroidUtil.isListEmpty(purcharesItems)) {
            return list
        }

        for (purcharesItem in purcharesItems) {
            if (purcharesItem != null) {
                val isDate = isNotExpire(
                    purcharesItem.prd_prc_fr_dt,
                    purcharesItem.prd_prc_to_dt
                )
                val isResolution = isSupportResolution(purcharesItem.rslu_typ_cd)
                if ("Y".equals(purcharesItem.use_yn, true)  && isDate && isResolution) {
                    if (!list.contains(purcharesItem)) {
                        list.add(purcharesItem)
                        LogUtil.debug(
                            LOGD,
                            "getAvailableOmniPurchase | purcharesItem add $purcharesItem"
                        )
                    }
                }
            }
        }


        LogUtil.debug(
            LOGD, "getAvailableOmniPurchase | purcharesList $list"
        )

        return list
    }

    /**
     * Product counterpart of the purchase filter: non-null, use_yn "Y", inside the date window,
     * added once. It keeps input order and never sorts.
     */
    fun getAvailableProducts(itoms: ArrayList<ResponseEUXP_010.SSMProductsItem>): ArrayList<ResponseEUXP_010.SSMProductsItem> {
        val list = ArrayList<ResponseEUXP_010.SSMProductsItem>()
        if (AndroidUtil.isListEmpty(itoms)) {
            return list
        }

        for (item in itoms) {
            if (item != null) {
                val isDate = isNotExpire(
                    item.prd_prc_fr_dt,
                    item.prd_prc_to_dt
                )
                val isResolution = isSupportResolution(item.rslu_typ_cd)
                if ("Y".equals(item.use_yn, true)  && isDate && isResolution ) {
                    if (!list.contains(item)) {
                        list.add(item)
                        LogUtil.debug(
                            LOGD, "getAvailableProducts | productItem add $item"
                        )
                    }
                }
            }
        }

        return list
    }

    /**
     * Counts distinct prd_prc_id + "_" + epsd_id pairs over available products and available
     * purchases together. A purchase whose pair already came from a product is not counted again:
     * product P1_E1 plus purchases P1_E1 and P2_E1 gives 2. A null info gives 0.
     */
    fun getAvailablePurchaseCount(info: ResponseEUXP_010?): Int {
        val productList = ArrayList<String>()
        if (info != null) {
            val purcharesList = getAvailableProducts(info.contents.products)

            // 이용 가능한 에피소드 리스트 만들기
            var oKey1: String
            var oKey2: String
            for (item in purcharesList) {
                if (item == null) continue
                oKey1 = item.prd_prc_id
                oKey2 = item.epsd_id
                // isContainItem also looks for a P_PRODUCT key, but this list only ever holds
                // episode keys, so the episode pair alone decides.
                if (!isContainItem(productList, oKey1, oKey2)) {
                    productList.add(item.prd_prc_id + "_" + item.epsd_id)
                    LogUtil.debug(
                        LOGD,
                        "getAvailablePurchaseCount | productItem add" + item.prd_prc_id + "_" + item.epsd_id
                    )
                }
            }

            val purcharesList2 = getAvailablePurchase(info.purchares)
            for (item in purcharesList2) {
                if (item == null) continue
                oKey1 = item.prd_prc_id
                oKey2 = item.epsd_id
                if (!isContainItem(productList, oKey1, oKey2)) {
                    productList.add(item.prd_prc_id + "_" + item.epsd_id)
                    LogUtil.debug(
                        LOGD,
                        "getAvailablePurchaseCount | purcharesItem add" + item.prd_prc_id + "_" + item.epsd_id
                    )
                }
            }
        }

        val count = productList.size
        LogUtil.debug(
            LOGD,
            "getAvailablePurchase | Available count $count"
        )

        return count
    }

    /**
     * Returns the prd_prc_id values, joined by single spaces, of available purchase offers that
     * pass two tests. The asis_prd_typ_cd must be in the listed set, and getPurchaseContent must
     * report the id as bought. Order follows getAvailablePurchase. The result is an empty string
     * when nothing matches or a parameter is null, and null only if an exception is thrown before
     * the join.
     */
    fun getPurchasePpm(synopInfo: ResponseEUXP_010?, meInfo: ResponseSCS_PAY001?): String? {
        val retrunPrdPrcIdList = ArrayList<String>()
        var ppmIds: String? = null
        try {
            if (synopInfo != null && meInfo != null) {
                val purcharesItems =
                    getAvailablePurchase(synopInfo.purchares)
                for (item in purcharesItems) {
                    LogUtil.debug(LOGD,"getPurchasePpm ppm_prd_nm: " + item.ppm_prd_nm + ", prd_prc_id: " + item.prd_prc_id + ", asis_prd_typ_cd: "+ item.asis_prd_typ_cd)

                    if (item.asis_prd_typ_cd == "30" ||
                        item.asis_prd_typ_cd == "32" ||
                        item.asis_prd_typ_cd == "34" ||
                        item.asis_prd_typ_cd == "35" ||
                        item.asis_prd_typ_cd == "36" ||
                        item.asis_prd_typ_cd == "37" ||
                        item.asis_prd_typ_cd == "38" ||
                        item.asis_prd_typ_cd == "60" ||
                        item.asis_prd_typ_cd == "80"
                    ) {
                        val oKey1 = item.prd_prc_id
                        // A match needs yn_purchase "Y" on some pps or ppv product with this price
                        // id; the direct-view flag plays no part.
                        if (getPurchaseContent(meInfo, oKey1)) {
                            retrunPrdPrcIdList.add(item.prd_prc_id)
                        }
                    }
                }
            } else {
                LogUtil.debug(
                    LOGD,
                    "getPurchasePpm invalid parameter"
                )
            }

            val stringBuilder = StringBuilder()
            for (i in retrunPrdPrcIdList.indices) {
                if (!TextUtils.isEmpty(retrunPrdPrcIdList[i])) {
                    // Spaces go only between ids, never leading or trailing, and empty ids are
                    // skipped. Example: ids P1 and P3 produce "P1 P3".
                    if (stringBuilder.isEmpty()) {
                        stringBuilder.append(retrunPrdPrcIdList[i])
                    } else {
                        stringBuilder.append(" ").append(retrunPrdPrcIdList[i])
                    }
                }
            }

            ppmIds = stringBuilder.toString()

            LogUtil.debug(LOGD,"getPurchasePpm ppmIds: " + ppmIds + ", ppm count: " + retrunPrdPrcIdList.size)
        }catch (e: Exception) {e.printStackTrace()}
        return ppmIds
    }

    /**
     * True when pId equals, ignoring case, the prd_prc_id of any pps or ppv product with
     * yn_purchase "Y". A null response or an empty pId gives false. All matching ids are collected
     * first and then compared; the result is the same as stopping at the first hit.
     */
    fun getPurchaseContent(meInfo: ResponseSCS_PAY001?, pId: String): Boolean {
        var isPurchase = false
        val prc_idList: ArrayList<String?> = ArrayList<String?>()
        try{
            if (meInfo != null && !TextUtils.isEmpty(pId)) {
                if (!AndroidUtil.isListEmpty(meInfo.pps_products)) {
                    for (item in meInfo.pps_products) {
                        if ("Y".equals(item.yn_purchase, ignoreCase = true)) {
                            prc_idList.add(item.prd_prc_id)
                        }
                    }
                }
                if (!AndroidUtil.isListEmpty(meInfo.ppv_products)) {
                    for (item2 in meInfo.ppv_products) {
                        if ("Y".equals(item2.yn_purchase, ignoreCase = true)) {
                            prc_idList.add(item2.prd_prc_id)
                        }
                    }
                }
                for (value in prc_idList) {
                    if (pId.equals(value, ignoreCase = true)) {
                        isPurchase = true
                    }
                }
            } else {
                LogUtil.debug(
                    LOGD,
                    "getPurchaseContent | ResponseSCS_PAY001 is null"
                )
            }
        }catch(e:Exception){e.printStackTrace()}
        return isPurchase
    }

    /**
     * 확장 구매 타입의 정액권과 omni_m_pid 가 일치하는 상품을 구매 가능 상품에서 찾아준다
     * @param purcharesItem
     * @param info
     * @return
     */
    fun getOmniItem(purcharesItem: ResponseEUXP_010.SSMPurcharesItem?, info: ResponseSCS_PAY001?): ResponseSCS_PAY001.item? {
        // Scans pps products and then ppv products. For each with a non-empty
        // use_ppv_omni_ppm_info, only the first entry's omni_m_pid is compared with the offer's
        // prd_prc_id, ignoring case. Neither loop stops on a match, so the last match wins and a
        // ppv match overrides any pps match. Either argument null gives null.
        var productItem: ResponseSCS_PAY001.item? = null
        if (purcharesItem != null && info != null) {
            val prdPrcId = purcharesItem.prd_prc_id
            if (!AndroidUtil.isListEmpty(info.pps_products)) {
                for (item in info.pps_products) {
                    if (item != null) {
                        if (AndroidUtil.isListEmpty(item.use_ppv_omni_ppm_info)) {
                            continue
                        }
                        val planInfoItem = item.use_ppv_omni_ppm_info[0]
                        if (planInfoItem != null) {
                            if (prdPrcId.equals(planInfoItem.omni_m_pid, ignoreCase = true)) {
                                productItem = item
                            }
                        }
                    }
                }
            }
            if (!AndroidUtil.isListEmpty(info.ppv_products)) {
                for (item in info.ppv_products) {
                    if (item != null) {
                        if (AndroidUtil.isListEmpty(item.use_ppv_omni_ppm_info)) {
                            continue
                        }
                        val planInfoItem = item.use_ppv_omni_ppm_info[0]
                        if (planInfoItem != null) {
                            if (prdPrcId.equals(planInfoItem.omni_m_pid, ignoreCase = true)) {
                                productItem = item
                            }
                        }
                    }
                }
            }
        }

        LogUtil.debug(
            LOGD,
            "getSamePrdPrcIdItem | productItem: $productItem"
        )

        return productItem
    }

    /**
     * Returns contents.title, or for sris_typ_cd "01" the joined form title + " " + brcast_tseq_nm
     * + "회 " + sub_title; for example "Drama" with 3 and "Finale" becomes "Drama 3회 Finale". A
     * null info or contents gives an empty string.
     */
    fun getTitle(info: ResponseEUXP_010?): String {
        var title = ""
        try {
            if (info == null || info.contents == null) {
                return ""
            }
            title = if (info.contents != null) info.contents.title else ""
            try {
                // The inner try keeps the plain title when building the joined form throws.
                if ("01" == info.contents.sris_typ_cd) {
                    title = info.contents.title + " " + info.contents.brcast_tseq_nm + "회 " + info.contents.sub_title
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return title
    }

    /**
     * Maps contents.wat_lvl_cd to the rating enum with getRatingCode and applies the
     * single-argument isNeedRatingCheck. False when info or contents is null.
     */
    fun checkRating(info: ResponseEUXP_010?): Boolean {
        var isResult = false
        if (info != null) {
            if (info.contents != null) {
                val watchLvCode = info.contents.wat_lvl_cd
                val eRatingCode: SSMEnumData.eRATING_CODE = getRatingCode(watchLvCode)
                isResult = isNeedRatingCheck(eRatingCode)
                LogUtil.debug(
                    LOGD,
                    "checkRating | " + info.contents.wat_lvl_cd
                        .toString() + " | " + eRatingCode + " | " + isResult
                )
            }
        }
        return isResult
    }

    /**
     * Like checkDirect(directViewInfo), but limited to pps or ppv products whose prd_prc_id equals
     * prcId, ignoring case. It returns true on yn_season_watch_all "Y" or on such a product with
     * yn_directview "Y". An empty prcId or a null info gives false and skips the log.
     */
    fun checkDirect(prcId: String, info: ResponseSCS_PAY001?): Boolean {
        var isResult = false
        if (info != null) {
            if (!TextUtils.isEmpty(prcId)) {
                isResult = "Y".equals(info.yn_season_watch_all, true)
                if (!isResult) {
                    try {
                        if (!AndroidUtil.isListEmpty(info.pps_products)) {
                            for (item in info.pps_products) {
                                // The break runs before the next assignment, so once one list
                                // yields a match, the following loop exits on its first pass.
                                if (isResult) break
                                isResult = item != null && prcId.equals(
                                    item.prd_prc_id,
                                    ignoreCase = true
                                ) && "Y".equals(item.yn_directview, ignoreCase = true)
                            }
                        }
                        if (!AndroidUtil.isListEmpty(info.ppv_products)) {
                            for (item in info.ppv_products) {
                                if (isResult) break
                                isResult = item != null && prcId.equals(
                                    item.prd_prc_id,
                                    ignoreCase = true
                                ) && "Y".equals(item.yn_directview, ignoreCase = true)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                LogUtil.debug(
                    LOGD,
                    "checkDirect | $prcId | $isResult"
                )
            }
        }
        return isResult
    }

    /**
     * Returns the first asis_prd_typ_cd "30" offer in the given list that the purchase response
     * marks as direct-viewable. ppv products are checked before pps products, and the first hit
     * ends the search. Null when info is null or nothing matches.
     */
    fun getDirectMonthlyItem(
        availablePurchase: ArrayList<ResponseEUXP_010.SSMPurcharesItem>,
        info: ResponseSCS_PAY001?
    ): ResponseEUXP_010.SSMPurcharesItem? {
        var result: ResponseEUXP_010.SSMPurcharesItem? = null
        if (info == null) {
            return result
        }

        try {
            var isResult: Boolean

            for (item in availablePurchase) {
                if (item == null) continue
                isResult = false

                // Only asis_prd_typ_cd "30" offers are tested; isResult stays false for every
                // other offer, so the outer loop moves on.
                if ("30" == item.asis_prd_typ_cd) {
                    if (!AndroidUtil.isListEmpty(info.ppv_products)) {
                        for (subItem in info.ppv_products) {
                            if (subItem == null) continue

                            isResult = !TextUtils.isEmpty(item.prd_prc_id) == item.prd_prc_id.equals(
                                subItem.prd_prc_id,
                                ignoreCase = true
                            )

                            if (isResult) {
                                isResult = "Y".equals(subItem.yn_directview, ignoreCase = true)
                            }
                            LogUtil.debug(
                                LOGD,
                                "getDirectMonthlyItem | Current Result ppvProduct | $isResult"
                            )

                            if (isResult) {
                                result = item
                                break
                            }
                        }
                    }

                    // pps products are searched only when the ppv search found no direct-viewable
                    // match for this offer.
                    if (!isResult && !AndroidUtil.isListEmpty(info.pps_products)) {
                        for (subItem in info.pps_products) {
                            if (subItem == null) continue

                            isResult = !TextUtils.isEmpty(item.prd_prc_id) == item.prd_prc_id.equals(
                                subItem.prd_prc_id,
                                ignoreCase = true
                            )

                            if (isResult) {
                                isResult = "Y".equals(subItem.yn_directview, ignoreCase = true)
                            }
                            LogUtil.debug(
                                LOGD,
                                "getDirectMonthlyItem | Current Result ppsProduct | $isResult"
                            )

                            if (isResult) {
                                result = item
                                break
                            }
                        }
                    }
                }

                // The first offer that matches in either list ends the outer loop.
                if (isResult) break
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        LogUtil.debug(
            LOGD,
            "getDirectMonthlyItem | $result"
        )

        return result
    }

    /**
     * A ppv product matches when it has yn_directview "Y", the same prd_prc_id and, with a
     * non-empty epsdId, the same epsd_id, all compared ignoring case. A pps product needs only
     * yn_directview "Y" and the prd_prc_id. yn_purchase is not read. An empty prdPrcId or a null
     * info gives false.
     */
    fun isAlreadyPurchase(prdPrcId: String, epsdId: String, info: ResponseSCS_PAY001?): Boolean {
        try {
            if (info != null && !TextUtils.isEmpty(prdPrcId)) {
                if (!AndroidUtil.isListEmpty(info.ppv_products)) {
                    for (item in info.ppv_products) {
                        if (item != null && "Y".equals(item.yn_directview, ignoreCase = true)) {
                            if (prdPrcId.equals(
                                    item.prd_prc_id,
                                    ignoreCase = true
                                ) && !TextUtils.isEmpty(epsdId)
                            ) {
                                if (epsdId.equals(item.epsd_id, ignoreCase = true)) return true
                            }
                        }
                    }
                }
                // pps products match on prd_prc_id alone, so any episode counts as covered.
                if (!AndroidUtil.isListEmpty(info.pps_products)) {
                    for (item in info.pps_products) {
                        if (item != null && "Y".equals(
                                item.yn_directview,
                                ignoreCase = true
                            ) && prdPrcId.equals(item.prd_prc_id, ignoreCase = true)
                        ) {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Splits offers with prd_typ_cd "20" into those still to be bought and those already usable.
     * isMore is set when any "20" offer, available or not, has a direct-view key, or an available
     * one is priced 0. Available offers that are neither go into purchaseList, and isUse reports
     * whether that list is non-empty. target is not set here.
     */
    fun getSeasonPurchaseList(
        synopsisInfo: ResponseEUXP_010?,
        directViewInfo: ResponseSCS_PAY001?
    ): PurchaseList {
        val result = PurchaseList()
        val purchaseList = java.util.ArrayList<ResponseEUXP_010.SSMPurcharesItem>()

        val directList = getDirectPrcIdList(directViewInfo)
        val directViewList = directList[0]

        if (synopsisInfo != null) {
            // First pass over every offer, so a direct-view key sets isMore even for offers
            // outside their date window.
            if (!AndroidUtil.isListEmpty(synopsisInfo.purchares)) {
                for (item in synopsisInfo.purchares) {
                    if (item != null) {
                        if ("20" == item.prd_typ_cd) {
                            val oKey1 = item.prd_prc_id
                            val oKey2 = item.epsd_id

                            if (isContainItem(
                                    directViewList,
                                    oKey1,
                                    oKey2
                                )
                            ) result.isMore = true
                        }
                    }
                }

                // Second pass only over offers that pass getAvailablePurchase, in its order.
                val availablePurchase = getAvailablePurchase(synopsisInfo.purchares)
                for (item in availablePurchase) {
                    if (item != null) {
                        if ("20" == item.prd_typ_cd) {
                            val oKey1 = item.prd_prc_id
                            val oKey2 = item.epsd_id

                            val containItem = isContainItem(directViewList, oKey1, oKey2)
                            val price = AndroidUtil.getIntPrice(item.sale_prc_vat)

                            if (containItem || price == 0) {
                                result.isMore = true
                            } else {
                                purchaseList.add(item)
                            }
                        }
                    }
                }
            }
        }

        result.isUse = !AndroidUtil.isListEmpty(purchaseList)
        result.purchaseList = purchaseList

        LogUtil.debug("PaymentUtil", "getSeasonPurchaseList | $result")

        return result
    }

    /**
     * Sorting form: forwards with isSort true.
     */
    fun getPurchaseList(
        isAllContent: Boolean,
        info: ResponseEUXP_010?,
        meInfo: ResponseSCS_PAY001?,
        vararg prdTyp: String
    ): PurchaseList {
        return getPurchaseList(true, isAllContent, info, meInfo, *prdTyp)
    }

    /**
     * Routes on the requested product types. A single "30" goes to getMonthlyPurchaseList, the
     * only path that uses isSort. A single "10" or "20", or any two or more types, goes to the
     * private type filter. A single other type, or no types, returns an empty PurchaseList.
     */
    fun getPurchaseList(
        isSort: Boolean,
        isAllContent: Boolean,
        info: ResponseEUXP_010?,
        meInfo: ResponseSCS_PAY001?,
        vararg prdTyp: String
    ): PurchaseList {
        var result = PurchaseList()

        var list = java.util.ArrayList<String>(java.util.Arrays.asList(*prdTyp))
        if (!AndroidUtil.isListEmpty(list)) {
            if (list.size == 1) {
                if ("30" == prdTyp[0]) {
                    result = getMonthlyPurchaseList(isSort, isAllContent, info, meInfo)
                } else if ("10" == prdTyp[0]) {
                    result = getPurchaseList(isAllContent, list, info, meInfo)
                } else if ("20" == prdTyp[0]) {
                    result = getPurchaseList(isAllContent, list, info, meInfo)
                }
            } else {
                result = getPurchaseList(isAllContent, list, info, meInfo)
            }
        }

        LogUtil.debug("PaymentUtil", "getPurchaseList() | result: $result")

        return result
    }

    /**
     * Works on offers whose prd_typ_cd is in prdTypList. isMore is set when any such offer,
     * available or not, has a direct-view key, or an available one is priced 0. Available offers
     * that are neither form purchaseList. With isAllContent, the direct or price-0 offers are put
     * in front, and target is the first entry of the final list. Example: price-0 A and paid B
     * with isAllContent true give [A, B] and target A; with false, [B] and target B.
     */
    private fun getPurchaseList(
        isAllContent: Boolean,
        prdTypList: java.util.ArrayList<String>,
        info: ResponseEUXP_010?,
        meInfo: ResponseSCS_PAY001?
    ): PurchaseList {
        val result = PurchaseList()
        val allContentsList = java.util.ArrayList<ResponseEUXP_010.SSMPurcharesItem>()
        val purchaseList = java.util.ArrayList<ResponseEUXP_010.SSMPurcharesItem>()

        var isResult = false
        var oKey1: String?
        var oKey2: String?
        var downPrice: Int

        val directList = getDirectPrcIdList(meInfo)
        val directViewList = directList[0]

        if (info != null) {
            if (!AndroidUtil.isListEmpty(info.purchares)) {
                for (item in info.purchares) {
                    if (item != null) {
                        if (prdTypList.contains(item.prd_typ_cd)) {
                            oKey1 = item.prd_prc_id
                            oKey2 = item.epsd_id
                            if (isContainItem(
                                    directViewList,
                                    oKey1,
                                    oKey2
                                )
                            ) result.isMore = true
                        }
                    }
                }

                val availablePurchaseList = getAvailablePurchase(info.purchares)
                for (item in availablePurchaseList) {
                    if (item != null) {
                        if (prdTypList.contains(item.prd_typ_cd)) {
                            oKey1 = item.prd_prc_id
                            oKey2 = item.epsd_id

                            isResult = isContainItem(directViewList, oKey1, oKey2)
                            downPrice = AndroidUtil.getIntPrice(item.sale_prc_vat)

                            // Example: an offer keyed P1_PRODUCT in the direct-view list counts as
                            // direct even at a non-zero price.
                            if (isResult || downPrice == 0) {
                                result.isMore = true
                                allContentsList.add(item)
                            } else {
                                purchaseList.add(item)
                            }
                        }
                    }
                }
            }
        }

        // isUse is computed before the direct or price-0 offers are prepended, so it reflects only
        // the paid offers.
        result.isUse = !AndroidUtil.isListEmpty(purchaseList)
        result.purchaseList = purchaseList

        if (isAllContent) {
            // addAll writes into the same list object just stored as purchaseList.
            result.purchaseList.addAll(0, allContentsList)
        }

        if (!AndroidUtil.isListEmpty(result.purchaseList)) {
            result.target = result.purchaseList[0]
        }

        LogUtil.debug(
            "PaymentUtil", "getPurchaseList | $isAllContent | $prdTypList | $result"
        )

        return result
    }

    /**
     * Builds the asis_prd_typ_cd "30" offer list. With isAllContent it uses the general
     * direct-view keys. Otherwise getDirectMonthlyPrcIdList supplies the keys, and
     * getOmniMonthlyPrcIdList supplies the keys that set omniTargetItem. A first pass over all
     * offers stops at the first direct one and records its ppm_prd_nm. A second pass over
     * available offers splits them into direct or price-0, prd_typ_cd "38", and the rest.
     */
    fun getMonthlyPurchaseList(
        isSort: Boolean,
        isAllContent: Boolean,
        info: ResponseEUXP_010?,
        meInfo: ResponseSCS_PAY001?
    ): PurchaseList {
        val result = PurchaseList()
        val purchaseList = java.util.ArrayList<ResponseEUXP_010.SSMPurcharesItem>()

        val allContentsList = java.util.ArrayList<ResponseEUXP_010.SSMPurcharesItem>()

        val omniMonthlyList = java.util.ArrayList<ResponseEUXP_010.SSMPurcharesItem>()

        val directList = getDirectPrcIdList(meInfo)

        var directViewList = java.util.ArrayList<String>()
        var omniList = java.util.ArrayList<String>()
        if (isAllContent) {
            directViewList = directList[0]
        } else {
            omniList = getOmniMonthlyPrcIdList(meInfo)
            directViewList = getDirectMonthlyPrcIdList(meInfo)
        }
        if (info != null) {
            if (!AndroidUtil.isListEmpty(info.purchares)) {
                // Sorts the caller's info.purchares in place, higher price first, so the synopsis
                // list stays reordered after this call.
                Collections.sort(info.purchares, SortByPriceAscend())

                for (item in info.purchares) {
                    if (item == null) continue

                    // Once isMore is set the loop ends, so later offers can no longer set
                    // omniTargetItem.
                    if (result.isMore) break
                    if ("30" == item.asis_prd_typ_cd) {
                        val oKey1 = item.prd_prc_id
                        val oKey2 = item.epsd_id

                        val isDirect = isContainItem(directViewList, oKey1, oKey2)
                        val omniDirect = isContainItem(omniList, oKey1, oKey2)
                        if (isDirect) {
                            result.isMore = true
                            result.moreMonthlyName = item.ppm_prd_nm
                        }
                        // omniTargetItem is overwritten by each matching offer, so it ends as the
                        // last omni match seen before the loop stops.
                        if (omniDirect) {
                            result.omniTargetItem = item
                        }
                    }
                }

                val availablePurchaseList = getAvailablePurchase(isSort, info.purchares)
                for (item in availablePurchaseList) {
                    if (item == null) continue
                    // If the first pass already found a direct offer, this loop exits at once, the
                    // lists stay empty and isUse ends false.
                    if (result.isMore) break

                    if ("30" == item.asis_prd_typ_cd) {
                        val oKey1 = item.prd_prc_id
                        val oKey2 = item.epsd_id

                        val isDirect = isContainItem(directViewList, oKey1, oKey2)

                        val price = AndroidUtil.getIntPrice(item.sale_prc_vat)

                        if (isDirect || price == 0) {
                            result.isMore = true
                            result.moreMonthlyName = item.ppm_prd_nm
                            allContentsList.add(item)
                        } else {
                            // ignoreCase = false makes this an exact, case-sensitive comparison.
                            if ("38".equals(item.prd_typ_cd, ignoreCase = false)) {
                                omniMonthlyList.add(item)
                            } else {
                                purchaseList.add(item)
                            }
                        }
                    }
                }
            }
        }

        result.isUse = !AndroidUtil.isListEmpty(purchaseList)
        result.purchaseList = purchaseList
        // Final order: direct or price-0 offers (only with isAllContent), then other paid offers,
        // then prd_typ_cd "38" offers.
        result.purchaseList.addAll(omniMonthlyList)

        if (isAllContent) {
            result.purchaseList.addAll(0, allContentsList)
        }

        if (!AndroidUtil.isListEmpty(result.purchaseList)) {
            // target is the list entry whose prd_prc_id equals, ignoring case, the earliest id in
            // Constants.ORDERING_MONTHLY that appears in the list. Example: ordering [M2, M1] and
            // list [M1, M2] gives target M2.
            for (value in Constants.ORDERING_MONTHLY) {
                val size1: Int = result.purchaseList.size
                for (i in 0 until size1) {
                    val item: ResponseEUXP_010.SSMPurcharesItem = result.purchaseList[i]
                    if (item.prd_prc_id.equals(value, true)) {
                        result.target = result.purchaseList[i]
                        break
                    }
                }

                if (result.target != null) break
            }

            // No id from the ordering is present, so the first entry becomes target.
            if (result.target == null && !AndroidUtil.isListEmpty(result.purchaseList)) {
                result.target = result.purchaseList[0]
            }
        }

        LogUtil.debug("PaymentUtil", "getMonthlyPurchaseList | $result")
        return result
    }

    /**
     * Builds keys for asis_prd_typ_cd "30" direct view. pps products need both yn_directview and
     * yn_purchase "Y" and are keyed prd_prc_id + "_PRODUCT". A pps product failing that test
     * contributes its first omni entry's omni_m_pid + "_PRODUCT" instead. ppv products need both
     * flags and are keyed with their epsd_id, with no omni fallback. Keys are added once.
     */
    fun getDirectMonthlyPrcIdList(info: ResponseSCS_PAY001?): ArrayList<String> {
        val monthlyList = ArrayList<String>()
        var key: String

        if (info != null) {
            if (!AndroidUtil.isListEmpty(info.pps_products)) {
                for (item in info.pps_products) {
                    if (item != null) {
                        if ("Y".equals(item.yn_directview, true) && "Y".equals(item.yn_purchase, true)) {
                            if (!TextUtils.isEmpty(item.prd_prc_id)) {
                                key = item.prd_prc_id + "_" + "PRODUCT"
                                if (!monthlyList.contains(key)) monthlyList.add(key)
                            }
                        } else if (!AndroidUtil.isListEmpty(item.use_ppv_omni_ppm_info)) {
                            val planInfoItem = item.use_ppv_omni_ppm_info[0]
                            if (planInfoItem != null) {
                                if (!TextUtils.isEmpty(planInfoItem.omni_m_pid)) {
                                    key = planInfoItem.omni_m_pid + "_" + "PRODUCT"
                                    if (!monthlyList.contains(key)) monthlyList.add(key)
                                }
                            }
                        }
                    }
                }
            }

            if (!AndroidUtil.isListEmpty(info.ppv_products)) {
                for (item in info.ppv_products) {
                    if (item != null) {
                        if ("Y".equals(item.yn_directview, true) && "Y".equals(item.yn_purchase, true)) {
                            if (!TextUtils.isEmpty(item.prd_prc_id)) {
                                key = item.prd_prc_id + "_" + item.epsd_id
                                if (!monthlyList.contains(key)) monthlyList.add(key)
                            }
                        }
                    }
                }
            }
        }

        LogUtil.debug("PaymentUtil", "getDirectMonthlyPrcIdList | $monthlyList")

        return monthlyList
    }

    /**
     * Collects omni_m_pid + "_PRODUCT" from the first use_ppv_omni_ppm_info entry of every pps and
     * ppv product, whatever their view or purchase flags. Null items, empty omni lists, null first
     * entries and empty ids are skipped, and repeats are added once.
     */
    fun getOmniMonthlyPrcIdList(info: ResponseSCS_PAY001?): ArrayList<String> {
        val monthlyList = ArrayList<String>()
        var key: String

        if (info != null) {
            if (!AndroidUtil.isListEmpty(info.pps_products)) {
                for (item in info.pps_products) {
                    if (item == null) continue
                    if (AndroidUtil.isListEmpty(item.use_ppv_omni_ppm_info)) continue
                    val planInfoItem = item.use_ppv_omni_ppm_info[0]
                    if (planInfoItem == null) continue
                    if (TextUtils.isEmpty(planInfoItem.omni_m_pid)) continue
                    key = planInfoItem.omni_m_pid + "_" + "PRODUCT"
                    if (!monthlyList.contains(key)) monthlyList.add(key)
                }
            }

            if (!AndroidUtil.isListEmpty(info.ppv_products)) {
                for (item in info.ppv_products) {
                    if (item == null) continue
                    if (AndroidUtil.isListEmpty(item.use_ppv_omni_ppm_info)) continue
                    val planInfoItem = item.use_ppv_omni_ppm_info[0]
                    if (planInfoItem == null) continue
                    if (TextUtils.isEmpty(planInfoItem.omni_m_pid)) continue
                    key = planInfoItem.omni_m_pid + "_" + "PRODUCT"
                    if (!monthlyList.contains(key)) monthlyList.add(key)
                }
            }
        }

        LogUtil.debug("PaymentUtil", "getOmniMonthlyPrcIdList | $monthlyList")

        return monthlyList
    }

    /**
     * True when the item's epsd_id or first_epsd_id equals the synopsis epsd_id, ignoring case. An
     * empty epsd_id on the item returns false even if first_epsd_id would match. A null info or
     * contents gives false.
     */
    fun isEqualContents(
        content: ResponseEUXP_024.SSMContentsItem,
        info: ResponseEUXP_010?
    ): Boolean {
        if (info == null || info.contents == null) {
            return false
        }

        var result = false
        if (!TextUtils.isEmpty(content.epsd_id)) {
            if (content.epsd_id.equals(info.contents.epsd_id, true)
                || content.first_epsd_id.equals(info.contents.epsd_id, true)
            ) {
                result = true
            }
        }
        LogUtil.debug(
            "PaymentUtil",
            "isEqualContents | " + content.synon_typ_cd + " | " + content.epsd_id + " | " + info.contents.epsd_id + " | " + result
        )

        return result
    }

    /**
     * Series-entry form: only epsd_id is compared, ignoring case, and an empty epsd_id gives
     * false.
     */
    fun isEqualContents(content: ResponseEUXP_010.SSMSeriesItem, info: ResponseEUXP_010?): Boolean {
        if (info == null || info.contents == null) {
            return false
        }

        var result = false
        if (!TextUtils.isEmpty(content.epsd_id)) {
            if (content.epsd_id.equals(info.contents.epsd_id, true)) {
                result = true
            }
        }
        LogUtil.debug(
            "PaymentUtil",
            "isEqualContents | " + content.epsd_id + " | " + info.contents.epsd_id + " | " + result
        )

        return result
    }

    /**
     * Builds the direct-view key list from info and tests the pair against it; a null info yields
     * empty lists and therefore false.
     */
    fun isContainItem(prdPrcId: String, epsdId: String, info: ResponseSCS_PAY001?): Boolean {
        val directList = getDirectPrcIdList(info)
        val directViewList = directList[0]

        return isContainItem(directViewList, prdPrcId, epsdId)
    }

    /**
     * True when the list holds prdPrcId + "_" + episodeid or prdPrcId + "_PRODUCT"; the second
     * form lets one product key cover every episode with that price id. Example: list [P1_PRODUCT]
     * matches (P1, E7) and (P1, E8) but not (P2, E7). An empty list gives false.
     */
    fun isContainItem(
        arrayList: ArrayList<*>,
        prdPrcId: String,
        episodeid: String
    ): Boolean {
        var result = false
        if (!AndroidUtil.isListEmpty(arrayList)) {
            result = arrayList.contains(
                prdPrcId + "_" + episodeid
            ) || arrayList.contains(prdPrcId + "_" + "PRODUCT")
        }

        LogUtil.debug(
            "PaymentUtil", "isContainItem | $arrayList | $prdPrcId | $episodeid"
        )

        return result
    }

    /**
     * False when contents.products has any available product; otherwise true. That includes a null
     * info or contents and a caught exception. Purchase offers are not examined.
     */
    fun isOnlySeasonNMonthly(synopsisInfo: ResponseEUXP_010?): Boolean {
        try {
            if (synopsisInfo != null) {
                if (synopsisInfo.contents != null) {
                    val availableProducts = getAvailableProducts(synopsisInfo.contents.products)

                    if (!AndroidUtil.isListEmpty(availableProducts)) {
                        LogUtil.debug("PaymentUtil", "isPlaySongs | Contain product item | false")
                        return false
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    /**
     * True unless the title has an available product, or an available purchase with
     * asis_prd_typ_cd "30". A null info, no available purchases, or a caught exception all give
     * true. Example: available "10" and "20" purchases only give true; adding an available "30"
     * purchase gives false.
     */
    fun isPlaySongs(info: ResponseEUXP_010?): Boolean {
        try {
            if (info != null) {
                if (info.contents != null) {
                    val availableProducts = getAvailableProducts(info.contents.products)

                    if (!AndroidUtil.isListEmpty(availableProducts)) {
                        LogUtil.debug("PaymentUtil", "isPlaySongs | Contain product item | false")
                        return false
                    }
                }
            }
            if (info == null) {
                return true
            }

            val availablePurchase = getAvailablePurchase(info.purchares)
            if (AndroidUtil.isListEmpty(availablePurchase)) {
                return true
            }

            for (item in availablePurchase) {
                if ("30" == item.asis_prd_typ_cd) {
                    LogUtil.debug("PaymentUtil", "isPlaySongs | Contain ppm purchares | false")
                    return false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return true
        }

        return true
    }

    /**
     * True when some purchase offer, or failing that some product, has a direct-view key and
     * either possn_yn "Y" or asis_prd_typ_cd "30". The date window is not checked. Both responses
     * must be non-null, otherwise the result is false.
     */
    fun needPeriodUpdate(info: ResponseEUXP_010?, directViewInfo: ResponseSCS_PAY001?): Boolean {
        var isResult = false
        if (info != null && directViewInfo != null) {
            val directList = getDirectPrcIdList(directViewInfo)
            val directViewList = directList[0]

            try {
                val purchares = info.purchares
                val products = info.contents.products
                if (!AndroidUtil.isListEmpty(purchares)) {
                    for (item in purchares) {
                        val oKey1 = item.prd_prc_id
                        val oKey2 = item.epsd_id

                        // The key test and the flag test must both hold on the same offer;
                        // isResult is reset on every non-matching pass and the first match breaks
                        // out.
                        if (isContainItem(
                                directViewList,
                                oKey1,
                                oKey2
                            ) && ("Y".equals(
                                item.possn_yn,
                                ignoreCase = true
                            ) || "30" == item.asis_prd_typ_cd)
                        ) {
                            isResult = true
                            break
                        } else {
                            isResult = false
                        }
                    }
                }
                // Products are searched only when no purchase offer qualified.
                if (!isResult && !AndroidUtil.isListEmpty(products)) {
                    for (item in products) {
                        val oKey1 = item.prd_prc_id
                        val oKey2 = item.epsd_id

                        if (isContainItem(
                                directViewList,
                                oKey1,
                                oKey2
                            ) && ("Y".equals(
                                item.possn_yn,
                                ignoreCase = true
                            ) || "30" == item.asis_prd_typ_cd)
                        ) {
                            isResult = true
                            break
                        } else {
                            isResult = false
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtil.debug(
                "PaymentUtil", "needPeriodUpdate() | result: $isResult"
            )
        }
        return isResult
    }

    /**
     * Same split as getSeasonPurchaseList, but for offers with prd_typ_cd "10": isMore marks a
     * direct or price-0 offer, and purchaseList holds the remaining available ones. target is not
     * set.
     */
    fun getSnippetPurchaseList(
        synopsisInfo: ResponseEUXP_010?,
        directViewInfo: ResponseSCS_PAY001?
    ): PurchaseList {
        val result = PurchaseList()
        val purchaseList = java.util.ArrayList<ResponseEUXP_010.SSMPurcharesItem>()

        val directList = getDirectPrcIdList(directViewInfo)
        val directViewList = directList[0]

        if (synopsisInfo != null) {
            if (!AndroidUtil.isListEmpty(synopsisInfo.purchares)) {
                for (item in synopsisInfo.purchares) {
                    if (item != null) {
                        if ("10" == item.prd_typ_cd) {
                            val oKey1 = item.prd_prc_id
                            val oKey2 = item.epsd_id

                            if (isContainItem(
                                    directViewList,
                                    oKey1,
                                    oKey2
                                )
                            ) result.isMore = true
                        }
                    }
                }

                val availablePurchase = getAvailablePurchase(synopsisInfo.purchares)
                for (item in availablePurchase) {
                    if (item != null) {
                        if ("10" == item.prd_typ_cd) {
                            val oKey1 = item.prd_prc_id
                            val oKey2 = item.epsd_id

                            val containItem = isContainItem(directViewList, oKey1, oKey2)
                            val price = AndroidUtil.getIntPrice(item.sale_prc_vat)

                            if (containItem || price == 0) {
                                result.isMore = true
                            } else {
                                purchaseList.add(item)
                            }
                        }
                    }
                }
            }
        }

        result.isUse = !AndroidUtil.isListEmpty(purchaseList)
        result.purchaseList = purchaseList

        LogUtil.debug("PaymentUtil", "getMonthlyPurchaseList | $result")

        return result
    }

    /**
     * Runs only when both responses exist and yn_season_watch_all is "Y". For each pps and then
     * each ppv product with yn_directview "Y", getEuxpInfoMatchedMetv finds the synopsis offer.
     * One candidate is kept for prd_typ_cd "20" and one for asis_prd_typ_cd "30". The first match
     * is kept unless a later one has possn_yn "Y" and the held one does not. The "30" candidate is
     * returned if present, else the "20" one, else null.
     */
    fun checkSeasonDirect(
        synopsisInfo: ResponseEUXP_010?,
        directViewInfo: ResponseSCS_PAY001?
    ): ResponseEUXP_010.SSMPurcharesItem? {
        var result: ResponseEUXP_010.SSMPurcharesItem? = null

        var packageItem = null as ResponseEUXP_010.SSMPurcharesItem?
        var monthlyItem = null as ResponseEUXP_010.SSMPurcharesItem?

        if (synopsisInfo != null && directViewInfo != null && "Y".equals(directViewInfo.yn_season_watch_all, ignoreCase = true)) {
            if (!AndroidUtil.isListEmpty(directViewInfo.pps_products)) {
                for (productItem in directViewInfo.pps_products) {
                    if (productItem != null) {
                        if ("Y".equals(productItem.yn_directview, ignoreCase = true)) {
                            var infoMatch =
                                getEuxpInfoMatchedMetv(
                                    synopsisInfo,
                                    productItem
                                )

                            // A product match (SSMProductsItem) is ignored here; only purchase
                            // offers become candidates.
                            if (infoMatch is ResponseEUXP_010.SSMPurcharesItem) {
                                infoMatch = infoMatch as ResponseEUXP_010.SSMPurcharesItem
                                val isResult = "Y".equals(infoMatch.possn_yn, ignoreCase = true)
                                // prd_typ_cd is tested first, so an offer with prd_typ_cd "20"
                                // never becomes the "30" candidate.
                                if ("20" == infoMatch.prd_typ_cd) {
                                    if (packageItem == null || (!"Y".equals(
                                            packageItem.possn_yn,
                                            ignoreCase = true
                                        ) && isResult)
                                    ) {
                                        packageItem = infoMatch
                                    }
                                } else if ("30" == infoMatch.asis_prd_typ_cd) {
                                    if (monthlyItem == null || (!"Y".equals(
                                            monthlyItem.possn_yn,
                                            ignoreCase = true
                                        ) && isResult)
                                    ) {
                                        monthlyItem = infoMatch
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ppv products feed the same two slots, so they can only displace a pps candidate
            // under the same possn_yn rule.
            if (!AndroidUtil.isListEmpty(directViewInfo.ppv_products)) {
                for (productItem in directViewInfo.ppv_products) {
                    if (productItem != null) {
                        if ("Y".equals(productItem.yn_directview, ignoreCase = true)) {
                            var infoMatch =
                                getEuxpInfoMatchedMetv(
                                    synopsisInfo,
                                    productItem
                                )
                            if (infoMatch is ResponseEUXP_010.SSMPurcharesItem) {
                                infoMatch = infoMatch as ResponseEUXP_010.SSMPurcharesItem
                                val isResult = "Y".equals(infoMatch.possn_yn, ignoreCase = true)
                                if ("20" == infoMatch.prd_typ_cd) {
                                    if (packageItem == null || (!"Y".equals(
                                            packageItem.possn_yn,
                                            ignoreCase = true
                                        ) && isResult)
                                    ) {
                                        packageItem = infoMatch
                                    }
                                } else if ("30" == infoMatch.asis_prd_typ_cd) {
                                    if (monthlyItem == null || (!"Y".equals(
                                            monthlyItem.possn_yn,
                                            ignoreCase = true
                                        ) && isResult)
                                    ) {
                                        monthlyItem = infoMatch
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (monthlyItem != null) {
            result = monthlyItem
        } else if (packageItem != null) {
            result = packageItem
        }

        LogUtil.debug("PaymentUtil", "checkSeasonDirect | $result")

        return result
    }

    /**
     * Finds the synopsis offer behind a purchase-response item. It takes the first purchares entry
     * with the same prd_prc_id, ignoring case, and, when the item has an epsd_id, the same episode
     * too. Failing that, it runs the same search over contents.products. Returns the purchase
     * item, the product item, or null.
     */
    fun getEuxpInfoMatchedMetv(
        info: ResponseEUXP_010?,
        recvItem: ResponseSCS_PAY001.item?
    ): Any? {
        var matchItem:Any? = null
        if (info != null && recvItem != null) {
            // Without an epsd_id on the response item, any episode with the matching prd_prc_id is
            // accepted.
            val hasEpisodeID = !TextUtils.isEmpty(recvItem.epsd_id)

            for (item in info.purchares) {
                if (!TextUtils.isEmpty(item.prd_prc_id)) {
                    if (item.prd_prc_id.equals(
                            recvItem.prd_prc_id,
                            ignoreCase = true
                        ) && (!hasEpisodeID || (!TextUtils.isEmpty(item.epsd_id) && item.epsd_id.equals(
                            recvItem.epsd_id,
                            ignoreCase = true
                        )))
                    ) {
                        matchItem = item
                        break
                    }
                }
            }

            if (matchItem == null) {
                for (item in info.contents.products) {
                    if (!TextUtils.isEmpty(item.prd_prc_id)) {
                        if (item.prd_prc_id.equals(
                                recvItem.prd_prc_id,
                                ignoreCase = true
                            ) && (!hasEpisodeID || (!TextUtils.isEmpty(item.epsd_id) && item.epsd_id.equals(
                                recvItem.epsd_id,
                                ignoreCase = true
                            )))
                        ) {
                            matchItem = item
                            break
                        }
                    }
                }
            }
        }
        return matchItem
    }


    /**
     * Chooses which viewable offer to present, by priority. seasonHalfItem comes first when given,
     * then a direct asis_prd_typ_cd "30" purchase, a "20" purchase and a "10" purchase. Last is a
     * "10" entry from contents.products. In each group the first direct match is kept unless a
     * later one has possn_yn "Y" and the held one does not.
     */
    fun getDirectProductInfo(
        synopsisInfo: ResponseEUXP_010,
        directViewInfo: ResponseSCS_PAY001?,
        seasonHalfItem: ResponseEUXP_010.SSMPurcharesItem?
    ): Any? {

        val directList = getDirectPrcIdList(directViewInfo)
        val directViewList = directList[0]

        var PPMPpurcaseItem: ResponseEUXP_010.SSMPurcharesItem? = null
        var PackagepurcaseItem: ResponseEUXP_010.SSMPurcharesItem? = null
        var DUpurcaseItem: ResponseEUXP_010.SSMPurcharesItem? = null

        for (purcases in synopsisInfo.purchares){
            val oKey1 = purcases.prd_prc_id
            val oKey2 = purcases.epsd_id

            if (isContainItem(directViewList, oKey1, oKey2)) {
                // prd_typ_cd is tested before asis_prd_typ_cd, so a "10" or "20" offer never fills
                // the "30" slot.
                if ("10" == purcases.prd_typ_cd) {
                    if (DUpurcaseItem == null || (!"Y".equals(DUpurcaseItem.possn_yn, ignoreCase = true) && "Y".equals(purcases.possn_yn, ignoreCase = true))) {
                        DUpurcaseItem = purcases
                    }
                }else if("20" == purcases.prd_typ_cd) {
                    if (PackagepurcaseItem == null || (!"Y".equals(PackagepurcaseItem.possn_yn, ignoreCase = true) && "Y".equals(purcases.possn_yn, ignoreCase = true))) {
                        PackagepurcaseItem = purcases
                    }
                } else if("30" == purcases.asis_prd_typ_cd) {
                    if (PPMPpurcaseItem == null || (!"Y".equals(PPMPpurcaseItem.possn_yn, ignoreCase = true) && "Y".equals(purcases.possn_yn, ignoreCase = true))) {
                        PPMPpurcaseItem = purcases
                    }
                }
            }
        }

        var Dcontentas: ResponseEUXP_010.SSMProductsItem? = null
        var Dcontent: Any? = null
        for (contentas in synopsisInfo.contents.products){
            val oKey1 = contentas.prd_prc_id
            val oKey2 = contentas.epsd_id

            if (isContainItem(directViewList, oKey1, oKey2) && "10" == contentas.prd_typ_cd) {
                // Dcontent mirrors Dcontentas; it is null until the first qualifying product,
                // which always takes the slot.
                if (Dcontent == null || (!"Y".equals(Dcontentas?.possn_yn, ignoreCase = true) && "Y".equals(contentas.possn_yn, ignoreCase = true))) {
                    Dcontentas = contentas
                    Dcontent = Dcontentas
                }
            }
        }

        var result: Any? = null

        // A supplied seasonHalfItem overrides every match found above.
        if(seasonHalfItem != null){
            result = seasonHalfItem
        }else if (PPMPpurcaseItem != null) {
            result = PPMPpurcaseItem
        } else if (PackagepurcaseItem != null){
            result =PackagepurcaseItem
        } else if(DUpurcaseItem !=null) {
            result =DUpurcaseItem
        } else {
            result = Dcontent
        }

        LogUtil.debug(
            LOGD, "getDirectProductInfo | $result"
        )

        return result
    }

    /**
     * True when purchares is non-empty, every available purchase has asis_prd_typ_cd "30", and
     * isOnlySeasonNMonthly finds no available product. When purchares is non-empty but no offer is
     * available, the loop does not run and the result can still be true. A null info or an empty
     * purchares gives false.
     */
    fun isOnlyMonthly(info: ResponseEUXP_010?): Boolean {
        var isResult = false
        if (info != null) {
            val isOnlySeasonNMonthly = isOnlySeasonNMonthly(info)
            if (!AndroidUtil.isListEmpty(info.purchares)) {
                isResult = true

                val availablePurchase = getAvailablePurchase(info.purchares)
                for (item in availablePurchase) {
                    if ("30" != item.asis_prd_typ_cd) {
                        isResult = false
                        break
                    }
                }

                if (isResult) {
                    if (!isOnlySeasonNMonthly) {
                        isResult = false
                    }
                }
            }
        }

        return isResult
    }


    /**
     * Decides whether the rating password is needed and reports through listener. For other
     * adlt_lvl_cd values, a prompt is needed when the box age limit is non-zero and the episode
     * level is at or above it, and also above the age in watchPassAuthResult (0 when null).
     * Example: limit 15, episode 19 and earlier auth 15 prompts; auth 19 confirms at once. toInt
     * throws NumberFormatException on non-numeric text, and this method does not catch it.
     */
    fun checkWatchLevel(response: ResponseEUXP_010, watchPassAuthResult:String?, listener: PopupPasswordAuth.OnReturnAuthInfoListener) {

        var isWatchLevel = false
        if (!("01" == response.contents.adlt_lvl_cd || "03" == response.contents.adlt_lvl_cd)) {
            val wat_lvl_cd_epsd = response.contents.wat_lvl_cd
            if( wat_lvl_cd_epsd != null){
                val epsdAge = wat_lvl_cd_epsd.toInt()
                val settingAge = STBAPIManager.getInstance().getAgeLimit().toInt()
                // A box limit of 0 turns the age test off for content with other adlt_lvl_cd
                // values.
                if (settingAge != 0) {
                    if (epsdAge >= settingAge) {
                        val userAge = watchPassAuthResult?.toInt() ?: 0
                        if (userAge < epsdAge) {
                            isWatchLevel = true
                        }
                    }
                }
            }

        } else {
            // 성인 등급 콘텐츠는 항상 인증 팝업을 띄운다
            isWatchLevel = true
        }

        if (isWatchLevel) {
            val wat_lvl_cd = response.contents.wat_lvl_cd
            // A null wat_lvl_cd falls back to "0" when the popup's rating code is built.
            showWatchLevelPopup(SSMUtil.setRatingCode(wat_lvl_cd?:"0"), listener)
        } else {
            // No prompt is needed, so the listener receives CONFIRM synchronously, before this
            // method returns.
            listener.onReturn(PopupCallKey.POPUP_RETURN.CONFIRM)
        }
    }

    /**
     * 시청 등급 비밀번호 인증 팝업 표시
     *
     * @param m_oWatchLvCode
     * @param listener
     */
    private fun showWatchLevelPopup(m_oWatchLvCode: SSMEnumData.eRATING_CODE, listener: PopupPasswordAuth.OnReturnAuthInfoListener) {
        // Packs the popup options into a TransitionBundle under fixed keys and hands it to the
        // main activity. The listener travels inside the bundle and receives the popup result
        // later. If STBGlobal has no main activity, the bundle is dropped and the listener is not
        // called.
        val transitionBundle = TransitionBundle(TransitionBundle.eFragmentType.POPUP_PASSWORD_AUTH)
        transitionBundle.putBoolean("DATA_BOOLEAN_BACKGROUND_DIM", true)
        transitionBundle.putObject(
            "STB_INTENT_POPUP_PASSWORD_AUTH_BUNDLE",
            PopupPasswordAuth.eAUTH_POPUP_TYPE.ADULT
        )
        transitionBundle.putBoolean("DATA_BOOLEAN_IS_ADULT", false)
        transitionBundle.putBoolean("DATA_BOOLEAN_HIDE_CALLER_FRAGMENT", true)
        transitionBundle.putObject("POPUP_RATING_CODE", m_oWatchLvCode)
        transitionBundle.putObject("DATA_OBJECT_POPUP_RESULT_INTERFACE", listener)
        transitionBundle.putInteger("POPUP_KEY", 0)
        val mainActivity: MainActivity? = STBGlobal.getInstance().mainActivity
        mainActivity?.processBundle(transitionBundle)
    }

    /**
     * 할인된 packge 상품이 있는지 체크
     * @param info
     * @param directViewInfo
     * @return
     */
    fun isDiscountPackage(info: ResponseEUXP_010?, directViewInfo: ResponseSCS_PAY001?): Boolean {
        // Checks only when checkSeasonDirect finds nothing. It takes the "20" purchase list with
        // isAllContent false; if it has paid offers and nothing already usable, the target's
        // sale_prc_vat and prd_prc_vat strings are compared. Any textual difference counts, for
        // example "9000" against "12000". The target is the first paid "20" offer in
        // getAvailablePurchase order.
        var isResult = false

        val seasonHalfItem = checkSeasonDirect(info, directViewInfo)
        if (seasonHalfItem == null) {
            val purchaseListItem = getPurchaseList(false, info, directViewInfo, "20")
            if (purchaseListItem != null) {
                // A usable "20" offer (isMore) means there is nothing to buy, so the result stays
                // false.
                if (purchaseListItem.isUse && !purchaseListItem.isMore) {
                    val purchaseObject = purchaseListItem.target
                    val purchaseItem : ResponseEUXP_010.SSMPurcharesItem? =
                        if(purchaseObject is ResponseEUXP_010.SSMPurcharesItem) purchaseObject else null

                    if (purchaseItem != null) {
                        isResult = purchaseItem.sale_prc_vat != purchaseItem.prd_prc_vat
                    }
                }
            }
        }

        LogUtil.debug(LOGD,"isDiscountPackage result: $isResult")

        return isResult
    }


    @Deprecated("")
    fun isSupportResolution(rsluTypCd: String?): Boolean {
        return true
    }
}
