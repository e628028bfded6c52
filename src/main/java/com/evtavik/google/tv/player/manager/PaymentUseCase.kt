/*
 * Top-level helpers that combine a synopsis response (ResponseEUXP_010) with a direct-view and
 * purchase response (ResponseSCS_PAY003 or ResponseSCS_PAY002) to decide what a viewer can watch
 * at once, what they can buy, and which episode entry to play. Type codes on purchase items are
 * compared through the String? extension properties, and isNotExpire checks validity windows
 * before an item counts as available. The id lists built from PAY003 (direct, purchasable, both,
 * omni) feed the matchers, getAvailablePurchase filters and orders synopsis purchases, and
 * getPurchaseList routes to getPurchaseItemList or getMonthlyPurchaseList to fill a PurchaseList.
 * The play-content builders reduce candidates to PlayContents, preferring a higher resolution code
 * and then an owned item, and fall back to a first-episode entry. No function keeps state between
 * calls, but getMonthlyPurchaseList can reorder the synopsis purchase list in place.
 */
package com.evtavik.google.tv.player.manager

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extension.isFalse
import com.evtavik.google.tv.extension.isListNotEmpty
import com.evtavik.google.tv.extension.isStrEmpty
import com.evtavik.google.tv.extension.isTrue
import com.evtavik.google.tv.extension.parserInteger
import com.evtavik.google.tv.payment.vod.PlayContents
import com.evtavik.google.tv.payment.vod.PurchaseList
import com.evtavik.google.tv.payment.vod.VODPaymentUtil
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_010
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY002
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY003
import java.text.SimpleDateFormat
import java.util.Collections

/**
 * Log tag shared by every function here; a few later calls pass the same text as a literal instead
 * of this constant.
 */
const val PAYMENT_USE_TAG = "PaymentUseCase"

/**
 * 상품타입코드, 상품타입코드(모바일) 값 비교
 */
inline val String?.isOmni: Boolean
    get() = "38" == this

/**
 * Each of these receivers is nullable, and the comparison is written with the literal first, so a
 * null code yields false rather than throwing.
 */
inline val String?.isPPS
    get() = "20" == this

inline val String?.isPPV
    get() = "10" == this

inline val String?.isPPM
    get() = "30" == this

inline val String?.isVodPpmTerm
    get() = "32" == this

inline val String?.isVodPpmRelated
    get() = "36" == this

inline val String?.isRelatedPpp
    get() = "42" == this

inline val String?.isPackage
    get() = "41" == this

/**
 * isSnippet and isSeriesType compare against the same code, so both are true for exactly the same
 * strings.
 */
inline val String?.isSnippet
    get() = "01" == this

inline val String?.isSeriesType
    get() = "01" == this

/**
 * 유효한 일자(상품가입일, 만료일) 여부 체크
 *
 * @param from 상품가입일
 * @param to 상품만료일
 * @return true : 유효기간이 맞을 때, false : 유효기간이 아닐 때
 */
fun isNotExpire(from: String?, to: String?): Boolean {
    // The current time is read once, so the start and end checks are made against the same
    // instant.
    val currentMillisTime = System.currentTimeMillis()
    // The pattern has no separators, so both dates must be fourteen digits; text that does not
    // parse is caught below and leaves that side false.
    val sdf = SimpleDateFormat("yyyyMMddHHmmss")
    var isStartDate = false
    var isEndDate = false
    LogUtil.debug(PAYMENT_USE_TAG, "isNotExpire | $from | $to")
    // A side whose text comes back empty from isStrEmpty is never parsed and stays false, so an
    // empty or missing start or end date makes the whole window invalid.
    if (from.isStrEmpty().isNotEmpty()) {
        try {
            val startDate = sdf.parse(from)
            // The start bound is inclusive: a start equal to the current millisecond still counts
            // as started.
            isStartDate = startDate != null && startDate.time <= currentMillisTime
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
        if (to.isStrEmpty().isNotEmpty()) {
        try {
            val startDate = sdf.parse(to)
            // The end bound is also inclusive, so an item ending exactly now is still valid.
            isEndDate = startDate != null && startDate.time >= currentMillisTime
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // Both sides must pass; for example, a valid start with an unparsable end gives true && false,
    // so the result is false.
    val result = isStartDate && isEndDate
    LogUtil.debug(PAYMENT_USE_TAG, "isNotExpire | $isStartDate | $isEndDate | $result")
    return result
}

/**
 * 단편VOD 즉시감상 resp_code = PAY003
 * ②	시즌 VOD 상품 존재할 때 시즌전체결제상품인 경우 => yn_season_watch_all == Y true 이면 즉시감상
 * ⑨	단편VOD 즉시감상 상품이 1건 이상 존재
 * @return 즉시감상 가능 => true, 불가능 => false
 */
fun ResponseSCS_PAY003?.checkDirect(): Boolean {
    var result = false
    if (this != null) {
        // A season-wide watch flag makes the result true without looking at any product.
        result = isTrue(yn_season_watch_all)
        if (!result) {
            try {
                if (isListNotEmpty(purc_products)) {
                    for (item in purc_products) {
                        // Only an item that is directly viewable and not a sampling item counts;
                        // the first such item stops the scan, and an empty or null product list
                        // leaves the result false.
                        result = isTrue(item.yn_directview) && !isTrue(item.yn_sampling)
                        if (result) break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    LogUtil.debug(PAYMENT_USE_TAG, "checkDirect | $result")
    return result
}

/**
 * ③ 시즌VOD상품 시청이력탭에서 즉시감상 가능 여부 확인
 * @param synopsis 시놉시스
 * @param direct 즉시 감상 정보
 * @return 월정액, 시즌전체결제 중 해당 상품
 */
fun checkSeasonDirect(synopsis: ResponseEUXP_010?, direct: ResponseSCS_PAY003?): ResponseEUXP_010.SSMPurcharesItem? {
    var result: ResponseEUXP_010.SSMPurcharesItem? = null
    var ppmItem: ResponseEUXP_010.SSMPurcharesItem? = null
    var ppsItem: ResponseEUXP_010.SSMPurcharesItem? = null
    // Nothing is chosen unless season-wide watching is flagged and there is at least one purchased
    // product, so a PAY003 without the flag always yields null.
    if (synopsis != null && direct != null && isTrue(direct.yn_season_watch_all) && isListNotEmpty(direct.purc_products)) {
        for (item in direct.purc_products) {
            if (isTrue(item.yn_directview)) {
                // Each directly viewable product is matched to the synopsis purchase with the same
                // price id; products with no match are skipped.
                val tempItem = getPurchaseMatchDirect(synopsis.purchares, item)
                if (tempItem != null) {
                    // The prd_typ_cd check runs before the asis_prd_typ_cd check, so an item that
                    // matches both is kept only as the PPS candidate.
                    if (tempItem.prd_typ_cd.isPPS) {             // [ PPS 시즌 PPP : PRD_TYP_CD = 20 ]
                        // The first candidate is kept, and a later one replaces it only when the
                        // kept one is not owned and the new one is; two owned candidates keep the
                        // first.
                        if (ppsItem == null ||
                            (isFalse(ppsItem.possn_yn) && isTrue(tempItem.possn_yn))
                        ) ppsItem = tempItem
                        continue
                    } else if (tempItem.asis_prd_typ_cd.isPPM) { // [ 월정액 PPM : ASIS_PRD_TYP_CD = 30 ]
                        if (ppmItem == null ||
                            (isFalse(ppmItem.possn_yn) && isTrue(tempItem.possn_yn))
                        ) ppmItem = tempItem
                        continue
                    }
                }
            }
        }
        // A monthly (PPM) match wins over a season (PPS) match; with neither, the result stays
        // null.
        result = ppmItem ?: ppsItem
    }
    LogUtil.info(PAYMENT_USE_TAG, "checkSeasonDirect | $result")
    return result
}

/**
 * @param purchaseList 구매 리스트
 * @param direct 즉시 감상 정보
 * @return scs103, euxp_010 상품 응답이 일치할 경우
 */
fun checkMonthlyDirect(purchaseList: ArrayList<ResponseEUXP_010.SSMPurcharesItem>, direct: ResponseSCS_PAY003): Boolean {
    var result = false
    // Every monthly item in the purchase list is checked, and each one overwrites result, so the
    // last monthly item in list order decides the returned value.
    for (item in purchaseList) {
        if (item.asis_prd_typ_cd.isPPM && isListNotEmpty(direct.purc_products)) {
            // 첫 번째 즉시감상 상품만 비교
            for (directItem in direct.purc_products) {
                // The synopsis price id is swapped for "-1" by isStrEmpty when empty, so an empty
                // id is compared as "-1"; because of the break, only the first PAY003 product is
                // examined for each monthly item.
                result = item.prd_prc_id.isStrEmpty("-1") == directItem.prd_prc_id && isTrue(directItem.yn_directview)
                break
            }
        }
    }
    LogUtil.info(PAYMENT_USE_TAG, "checkMonthlyDirect | $result")
    return result
}

/**
 * @param purchase 구매 정보
 * @param directItem 즉시 감상 정보
 * @return 상품 구매 정보
 */
fun getPurchaseMatchDirect(
    purchase: ArrayList<ResponseEUXP_010.SSMPurcharesItem>,
    directItem: ResponseSCS_PAY003.ProductItem
): ResponseEUXP_010.SSMPurcharesItem? {
    // find returns the first synopsis purchase whose price id equals the direct product's, or null
    // when none does.
    val result = purchase.find { it.prd_prc_id == directItem.prd_prc_id }
    LogUtil.info(PAYMENT_USE_TAG, "getPurchaseMatchDirect | $result")
    return result
}

/**
 * @param product 상품 정보
 * @param directItem 즉시 감상 정보
 * @return 상품 구매 정보
 */
fun getProductMatchDirect(
    product: ArrayList<ResponseEUXP_010.SSMProductsItem>,
    directItem: ResponseSCS_PAY003.ProductItem
): ResponseEUXP_010.SSMProductsItem? {
    // Same first-match lookup as getPurchaseMatchDirect, but over the synopsis product entries
    // instead of purchase entries.
    val result = product.find { it.prd_prc_id == directItem.prd_prc_id }
    LogUtil.info(PAYMENT_USE_TAG, "getProductMatchDirect | $result")
    return result
}

/**
 * 즉시 시청 가능 한 상품 리스트
 * (즉시감상 : Y)
 * @return 즉시감상여부 Y 인 상품 리스트
 */
fun ResponseSCS_PAY003.getDirectPrdIdList(): ArrayList<String> {
    // Builds a de-duplicated list of price ids flagged for direct viewing; empty ids are skipped,
    // and the first occurrence fixes the order.
    val directPrdIdList = arrayListOf<String>()
    if (isListNotEmpty(purc_products)) {
        for (item in purc_products) {
            if (isTrue(item.yn_directview)) {
                if (item.prd_prc_id.isNotEmpty() && !directPrdIdList.contains(item.prd_prc_id)) {
                    directPrdIdList.add(item.prd_prc_id)
                }
            }
        }
    }
    // The list is rebuilt on every call, so callers that call it inside loops pay for a fresh scan
    // of purc_products each time.
    LogUtil.info(PAYMENT_USE_TAG, "getDirectPrdIdList | $directPrdIdList")
    return directPrdIdList
}

/**
 * 구매 가능 한 상품 리승트
 * yn_purchase : Y
 * @return 구매 가능 리슽트
 */
fun ResponseSCS_PAY003.getPurchasePrdIdList(): ArrayList<String> {
    // Same rules as getDirectPrdIdList, driven by the purchase flag: unique, non-empty price ids
    // in first-seen order.
    val purchasePrdIdList = arrayListOf<String>()
    if (isListNotEmpty(purc_products)) {
        for (item in purc_products) {
            if (isTrue(item.yn_purchase)) {
                if (item.prd_prc_id.isNotEmpty() && !purchasePrdIdList.contains(item.prd_prc_id)) {
                    purchasePrdIdList.add(item.prd_prc_id)
                }
            }
        }
    }
    LogUtil.info(PAYMENT_USE_TAG, "getPurchasePrdIdList | $purchasePrdIdList")
    return purchasePrdIdList
}

/**
 * @return 구매, 즉시감상이 가능한 상품 리스트
 */
fun ResponseSCS_PAY003.getDirectAndPurchasePrdIdList(): ArrayList<String> {
    // Unlike the two lists above, this one keeps duplicates and empty ids, and needs both the
    // purchase and the direct-view flag on the same product.
    val directAndPurchasePrdIdList = arrayListOf<String>()
    if (isListNotEmpty(purc_products)) {
        for (item in purc_products) {
            if (isTrue(item.yn_purchase) && isTrue(item.yn_directview)) {
                directAndPurchasePrdIdList.add(item.prd_prc_id)
            }
        }
    }
    LogUtil.info(PAYMENT_USE_TAG, "getDirectAndPurchasePrdIdList | $directAndPurchasePrdIdList")
    return directAndPurchasePrdIdList
}

/**
 * OMNI - Omni
 * 월정액 리스트
 * @return 옴니 월정액 리스트
 */
fun ResponseSCS_PAY003.getOmniPrcIdList(): ArrayList<String> {
    // Collects every non-empty omni id found under each sale product's detail entries, in nesting
    // order and without de-duplication.
    val omniPrcList = arrayListOf<String>()
    if (isListNotEmpty(sale_products)) {
        for (item in sale_products) {
            for (subItem in item.sale_product_dtl) {
                if (isListNotEmpty(subItem.use_ppv_omni_ppm_info)) {
                    for (omniItem in subItem.use_ppv_omni_ppm_info) {
                        if (omniItem.omni_m_pid.isNotEmpty()) {
                            omniPrcList.add(omniItem.omni_m_pid)
                        }
                    }
                }
            }
        }
    }
    LogUtil.info(PAYMENT_USE_TAG, "getOmniPrcIdList | $omniPrcList")
    return omniPrcList
}

/**
 * OMNI - Omni
 * @return 옴니 아이템
 */
fun getOmniItem(
    purchaseItem: ResponseEUXP_010.SSMPurcharesItem?,
    direct: ResponseSCS_PAY003?
): ResponseSCS_PAY003.PpvOmniInfo? {
    var omniItem: ResponseSCS_PAY003.PpvOmniInfo? = null
    if (purchaseItem != null && direct != null) {
        if (isListNotEmpty(direct.sale_products)) {
            for (item in direct.sale_products) {
                for (subItem in item.sale_product_dtl) {
                    if (isListNotEmpty(subItem.use_ppv_omni_ppm_info)) {
                        for (omniTempItem in subItem.use_ppv_omni_ppm_info) {
                            // An omni entry matches when its omni id equals the purchase item's
                            // price id; empty omni ids never match.
                            if (omniTempItem.omni_m_pid.isNotEmpty() && omniTempItem.omni_m_pid == purchaseItem.prd_prc_id) {
                                omniItem = omniTempItem
                                // The break leaves only the innermost loop, so the outer loops
                                // keep scanning and a match found later replaces an earlier one.
                                break
                            }
                        }
                    }
                }
            }
        }
    }
    LogUtil.info(PAYMENT_USE_TAG, "getOmniItem | $omniItem")
    return omniItem
}


/**
 * @param synopsis 시놉시스 정보
 * @param direct 즉시 감상 정보
 * @return 콜렉션 컨텐츠 가능 여부
 */
fun isCollectibleProduct(synopsis: ResponseEUXP_010?, direct: ResponseSCS_PAY003?): Boolean {
    var result = false
    if (synopsis != null && direct != null) {
        // The direct id list is built once here and reused for both passes below.
        val directPrdIdList = direct.getDirectPrdIdList()
        if (isListNotEmpty(synopsis.purchares)) {
            for (item in synopsis.purchares) {
                // The first pass looks for an owned synopsis purchase that is also directly
                // viewable; finding one stops the scan.
                result = (isTrue(item.possn_yn) && directPrdIdList.contains(item.prd_prc_id))
                if (result) break
            }
        }
        if (!result) {
            // Only when no purchase qualified are the episode products checked, with the same
            // owned-and-directly-viewable rule.
            if (isListNotEmpty(synopsis.contents.products)) {
                for (item in synopsis.contents.products) {
                    result = (isTrue(item.possn_yn) && directPrdIdList.contains(item.prd_prc_id))
                    if (result) break
                }
            }
        }
    }
    LogUtil.info(PAYMENT_USE_TAG, "isCollectibleProduct | $result")
    return result
}

/**
 * 상품 타입과 일치하는 아이템과 상품 가지고 있는지 여부
 * @param synopsis 시놉
 * @param direct 즉시감상
 * @param prdTypCd 구분하기 위한 아이템 타입 코드
 */
fun getPurchaseList(
    isSort: Boolean,
    isHighestSort: Boolean,
    isContainFree: Boolean,
    synopsis: ResponseEUXP_010?,
    direct: ResponseSCS_PAY003?,
    vararg prdTypCd: String
): PurchaseList {
    var purchase = PurchaseList()

    // The vararg codes are copied into an ArrayList because getPurchaseItemList takes a list of
    // type codes to match against prd_typ_cd.
    val purcharesProduct = ArrayList(prdTypCd.asList())
    if (synopsis != null && direct != null && purcharesProduct.isNotEmpty()) {
        // With a single code, "10" or "20" goes to the generic builder, "30" goes to the monthly
        // builder, and any other single code leaves the empty PurchaseList; isSort and
        // isHighestSort only reach the monthly path.
        if (purcharesProduct.size == 1) {
            when (purcharesProduct[0]) {
                "10", "20" -> {
                    purchase = getPurchaseItemList(isContainFree, purcharesProduct, synopsis, direct)
                }
                "30" -> {
                    purchase = getMonthlyPurchaseList(isSort, isHighestSort, isContainFree, synopsis, direct)
                }
            }
        } else {
            // Two or more codes always use the generic builder, whatever the codes are.
            purchase = getPurchaseItemList(isContainFree, purcharesProduct, synopsis, direct)
        }
    }

    LogUtil.info(PAYMENT_USE_TAG, "getPurchaseList | $purchase")
    return purchase
}

/**
 * 2.4 구매정보 - 사용 가능한 상품인 경우 조건
 * @param isSort : 가격순 정렬 여부
 * @return 구매 정보 리스트
 */
fun getAvailablePurchase(
    isSort: Boolean,
    purchaseList: ArrayList<ResponseEUXP_010.SSMPurcharesItem>
): ArrayList<ResponseEUXP_010.SSMPurcharesItem> {
    // Keeps items that are in use and inside their validity window, skipping entries already equal
    // to one in the result.
    val tempPurchaseList = arrayListOf<ResponseEUXP_010.SSMPurcharesItem>()
    var pppRelatedItem = false
    if (isListNotEmpty(purchaseList)) {
        for (item in purchaseList) {
            val isNotExpire = isNotExpire(item.prd_prc_fr_dt, item.prd_prc_to_dt)
            if (isTrue(item.use_yn) && isNotExpire) {
                if (!tempPurchaseList.contains(item)) {
                    // VOD monthly related items are inserted at index 0, so they all come before
                    // other items and appear in reverse of their input order.
                    if (item.asis_prd_typ_cd.isVodPpmRelated) { // VOD 월정액 연관상품
                        pppRelatedItem = true
                        tempPurchaseList.add(0, item)
                        continue
                    } else {
                        tempPurchaseList.add(item)
                    }
                }
            }
        }

        // Price sorting is skipped whenever a related item was placed first, so that item keeps
        // its lead position.
        if (isSort && !pppRelatedItem)
            Collections.sort(tempPurchaseList, SortByPrice())
    }
    LogUtil.info(PAYMENT_USE_TAG, "getAvailablePurchase | isSort: $isSort, isPpmRelatedItem: $pppRelatedItem, result: $tempPurchaseList")
    return tempPurchaseList
}

/**
 * 월정액의 시놉 정보 내 상품의 사용 가능한 항목과 전체 항목 만들어주는 함수
 * isHighestSort : 월정액 가격순 정렬 여부
 * @param synopsis 시놉시스 정보
 * @return 사용 가능 한 목록, 전체 목록, 최고가 아이템
 */
fun getMonthlyPurchaseList(
    isSort: Boolean,
    isHighestSort: Boolean,
    isContainFree: Boolean,
    synopsis: ResponseEUXP_010,
    direct: ResponseSCS_PAY003
): PurchaseList {
    val purchase = PurchaseList()
    // Paid items that are neither directly viewable nor free; they decide isUse.
    val purchaseItemList = arrayListOf<ResponseEUXP_010.SSMPurcharesItem>()     // euxp_010 : ExApurchares 구매 정보
    val tempPurchaseList = arrayListOf<ResponseEUXP_010.SSMPurcharesItem>()     // 무료 구매 정보
    val omniPurchaseList = arrayListOf<ResponseEUXP_010.SSMPurcharesItem>()     // OMNI 상품만 있는 정보
    // When free items are included, every directly viewable id counts; otherwise only ids that are
    // both purchasable and directly viewable count, and omni ids are collected for omniTargetItem.
    val purchaseDirectList = arrayListOf<String>()
    val omniItemPrcIdList = arrayListOf<String>()

    if (isContainFree) {
        purchaseDirectList.addAll(direct.getDirectPrdIdList())
    } else {
        omniItemPrcIdList.addAll(direct.getOmniPrcIdList())
        purchaseDirectList.addAll(direct.getDirectAndPurchasePrdIdList())
    }

    if (isListNotEmpty(synopsis.purchares)) {
        // The sort runs on synopsis.purchares itself, so callers that read the synopsis afterwards
        // see the new order.
        if (isHighestSort) Collections.sort(synopsis.purchares, SortByPriceAscend())

        for (item in synopsis.purchares) {
            // This pass flags isMore from the first monthly item whose id is in the direct list;
            // monthly items checked before that point can set omniTargetItem, the last such match
            // winning.
            if (!purchase.isMore && item.asis_prd_typ_cd.isPPM) {
                if (purchaseDirectList.contains(item.prd_prc_id)) {
                    purchase.isMore = true
                    purchase.moreMonthlyName = item.ppm_prd_nm
                }

                // The omni check runs in the same iteration that sets isMore, so the item that
                // triggers isMore can still become omniTargetItem.
                if (omniItemPrcIdList.contains(item.prd_prc_id)) {
                    purchase.omniTargetItem = item
                }
            }
        }

        // This loop only acts while isMore is false, so it does nothing when the first pass
        // already set isMore; term-type monthly items are excluded.
        for (item in getAvailablePurchase(isSort, synopsis.purchares)) {
            if (!purchase.isMore && item.asis_prd_typ_cd.isPPM && !item.prd_typ_cd.isVodPpmTerm) {
                // A paid item not in the direct list is offered for purchase; a directly viewable
                // or zero-price item sets isMore instead and is kept as a free entry.
                if (!purchaseDirectList.contains(item.prd_prc_id) && AndroidUtil.getIntPrice(item.sale_prc_vat) != 0) {
                    // Omni items go to their own list so they can be appended after ordinary paid
                    // items.
                    if (item.prd_typ_cd.isOmni) {
                        omniPurchaseList.add(item)
                    } else {
                        purchaseItemList.add(item)
                    }
                } else {
                    purchase.isMore = true
                    purchase.moreMonthlyName = item.ppm_prd_nm
                    tempPurchaseList.add(item)
                }
            }
        }
    }
    // isUse depends only on the ordinary paid list, so a result holding only omni items reports
    // isUse false while still listing them.
    purchase.isUse = purchaseItemList.isNotEmpty()
    purchase.purchaseList = purchaseItemList
    purchase.purchaseList.addAll(omniPurchaseList)

    if (isContainFree) {
        // With free items included, they are placed ahead of every paid item, so the target below
        // is a free item when one exists.
        purchase.purchaseList.addAll(0, tempPurchaseList)
    }

    // The first list entry becomes the target only when none is set yet; an empty list leaves
    // targetItem unchanged.
    if (isListNotEmpty(purchase.purchaseList) && purchase.targetItem == null) {
        if (isListNotEmpty(purchase.purchaseList))
            purchase.targetItem = purchase.purchaseList[0]
    }

    LogUtil.debug(PAYMENT_USE_TAG, "getMonthlyPurchaseList | $purchase")
    return purchase
}

/**
 * PurchaseList 생성 공통
 * @param prdTypList 상품 타입 코드 리스트
 * @return 구매 정보 리스트
 */
fun getPurchaseItemList(
    isContainFree: Boolean,
    prdTypList: ArrayList<String>,
    synopsis: ResponseEUXP_010,
    direct: ResponseSCS_PAY003
): PurchaseList {
    val purchase = PurchaseList()
    val purchaseItemList = arrayListOf<ResponseEUXP_010.SSMPurcharesItem>()     // euxp_010 : ExApurchares 구매 정보
    val tempPurchaseList = arrayListOf<ResponseEUXP_010.SSMPurcharesItem>()     // 무료 구매 정보
    val purchaseDirectList = arrayListOf<String>()

    // The generic builder always uses every directly viewable id, regardless of isContainFree.
    purchaseDirectList.addAll(direct.getDirectPrdIdList())

    if (isListNotEmpty(synopsis.purchares)) {
        for (item in synopsis.purchares) {
            // isMore is set when any synopsis purchase of a requested type is directly viewable,
            // even one later filtered out as expired or not in use.
            if (prdTypList.contains(item.prd_typ_cd) && purchaseDirectList.contains(item.prd_prc_id)) {
                purchase.isMore = true
            }
        }

        val tempItemList = synopsis.purchares
        // Available items are always price-sorted here, unless a related item was moved to the
        // front.
        for (item in getAvailablePurchase(true, tempItemList)) {
            if (prdTypList.contains(item.prd_typ_cd)) {
                // Example: a requested-type item priced above zero and not directly viewable is
                // offered; the same item with a zero price goes to the free list and sets isMore.
                if (!purchaseDirectList.contains(item.prd_prc_id) && AndroidUtil.getIntPrice(item.sale_prc_vat) != 0) {
                    purchaseItemList.add(item)
                } else {
                    purchase.isMore = true
                    tempPurchaseList.add(item)
                }
            }
        }
    }

    purchase.isUse = purchaseItemList.isNotEmpty()
    purchase.purchaseList = purchaseItemList
    if (isContainFree) {
        purchase.purchaseList.addAll(0, tempPurchaseList)
    }
    if (isListNotEmpty(purchase.purchaseList))
        // The target is the first entry, which is a free item when isContainFree put any in front,
        // otherwise the first sorted paid item.
        purchase.targetItem = purchase.purchaseList[0]

    LogUtil.debug(
        PAYMENT_USE_TAG,
        "getPurchaseItemList | isContainFree: $isContainFree, prdTypList: $prdTypList, result: $purchase"
    )
    return purchase
}

/**
 * 스니펫의 사용 가능한 PlayContents 만들어주는 함수
 * @param synopsis 시놉시스 정보
 * @param direct 즉시 감상 정보
 * @return 재생 가능한 PlayContents 목록
 */
fun getUsePlayContentSnippet(
    synopsis: ResponseEUXP_010?,
    direct: ResponseSCS_PAY003?,
    isSkipContinue: Boolean = false
): ArrayList<PlayContents> {
    // Candidates are limited to playable purchases; null synopsis or direct gives an empty
    // candidate list.
    val purchaseList = getPlayPurchaseList(synopsis?.purchares, direct)

    // One entry is kept per language type, and the linked map keeps the order in which each
    // language first appeared.
    val purchaseMaps = linkedMapOf<String, PlayContents>()
    try {
        purchaseList.forEach {
            if (purchaseMaps.containsKey(it.lag_capt_typ_cd)) {
                // 특정 ID 와 맵핑된 이전 playContents
                val playContents = purchaseMaps[it.lag_capt_typ_cd]
                playContents?.let { item ->
                    val priorityRslu = item.rsluTypCd.parserInteger(-1)
                    val currentRslu = it.rslu_typ_cd.parserInteger(-1)
                    if (priorityRslu != -1 && currentRslu != -1) {
                        // Example: a stored code "10" and a current code "20" give 20 > 10, so the
                        // current item replaces it; on equal codes only an owned item replaces an
                        // unowned one.
                        if (currentRslu > priorityRslu) {
                            purchaseMaps[it.lag_capt_typ_cd] = setPlayContents(it)
                        } else if (currentRslu == priorityRslu) {
                            if (item.isPossn.not() && isTrue(it.possn_yn)) {
                                purchaseMaps[it.lag_capt_typ_cd] = setPlayContents(it)
                            }
                        }
                    }
                }
            } else {
                purchaseMaps[it.lag_capt_typ_cd] = setPlayContents(it)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val playPurchaseList = ArrayList(purchaseMaps.values.toList())

    // 재생 가능한 목록이 비어있으면 감상 회차 없음. 첫회 정보로 대체
    if (synopsis != null && playPurchaseList.isEmpty() && (direct == null || isSkipContinue)) {
        val playContents = PlayContents()
        playContents.apply {
            epsdId = synopsis.contents.epsd_id.isStrEmpty()
            // The first resolution entry is read without a size check, so this path needs
            // epsd_rslu_info to hold at least one element.
            epsdRsluId = synopsis.contents.epsd_rslu_info[0].epsd_rslu_id.isStrEmpty()
            prdPrcId = "1"
            languageType = synopsis.contents.epsd_rslu_info[0].lag_capt_typ_cd
            asisTypCd = "10"   // asis_prd_typ_cd : 단편 10, 시즌 : 20, 월정액 : 30
            rsluTypCd = ""
            isPossn = false
        }
        playPurchaseList.add(playContents)
    }

    LogUtil.debug(PAYMENT_USE_TAG, "getUsePlayContentSnippet | $playPurchaseList")
    return playPurchaseList
}

/**
 * 시즌 조회에 따른 재생 시나리오(PlayContents 컨텐츠 추출)
 * 해상도가 높은 상품을 우선하고, 해상도가 같으면 소장 상품을 우선한다.
 * @param synopsis 시놉시스 시즌 정보
 * @param direct 시즌 즉시 감상 정보
 * @return 재생 가능한 PlayContents 목록
 */
fun getUsePlayContentSeason(
    synopsis: ResponseEUXP_010,
    direct: ResponseSCS_PAY003
): ArrayList<PlayContents> {
    // 1. 시즌전체결제, 월정액 연관 신규 처리
    val purchaseList = if (checkMonthlyDirect(synopsis.purchares, direct) || isTrue(direct.yn_season_watch_all) || isTrue(synopsis.contents.gstn_yn)) {
        synopsis.contents.products
    } else {
        getPlayProductList(synopsis.contents.products, direct)
    }

    var priorityItem: ResponseEUXP_010.SSMProductsItem? = null
    val playPurchaseList = arrayListOf<PlayContents>()
    if (isListNotEmpty(purchaseList)) {
        for (item in purchaseList) {
            if (priorityItem != null) {
                // Same resolution rule as the snippet builder, but a single item is chosen for the
                // whole season instead of one per language.
                val prePercent = priorityItem.rslu_typ_cd.parserInteger(-1)
                val curPercent = item.rslu_typ_cd.parserInteger(-1)

                if (prePercent != -1 && curPercent != -1) {
                    // The && binds tighter than ||, so a higher resolution always wins and the
                    // ownership test applies only on equal codes; if either code is unparsable,
                    // the current choice stays.
                    if ((curPercent > prePercent) || (curPercent == prePercent) && isFalse(priorityItem.possn_yn) && isTrue(item.possn_yn)) {
                        priorityItem = item
                    }
                }
            } else {
                priorityItem = item
            }
        }
        priorityItem?.let {
            val episode = PlayContents()

            episode.apply {
                epsdId = it.epsd_id
                epsdRsluId = it.epsd_rslu_id
                prdPrcId = it.prd_prc_id
                // Episode products carry no language type here, so an empty string is stored.
                languageType = ""
                asisTypCd = it.asis_prd_typ_cd
                rsluTypCd = it.rslu_typ_cd
                isPossn = isTrue(it.possn_yn)
            }
            playPurchaseList.add(episode)
        }
    } else {
        // 리스트가 비어있으면 감상 회차 없음. 첫회를 감상하는 시나리오
        val playContents = PlayContents()
        playContents.apply {
            epsdId = synopsis.contents.epsd_id.isStrEmpty()
            epsdRsluId = synopsis.contents.epsd_rslu_info[0].epsd_rslu_id.isStrEmpty()
            prdPrcId = "1"
            languageType = synopsis.contents.epsd_rslu_info[0].lag_capt_typ_cd
            asisTypCd = "10"   // asis_prd_typ_cd : 단편 10, 시즌 : 20, 월정액 : 30
            rsluTypCd = ""
            isPossn = false
        }
        playPurchaseList.add(playContents)
    }

    // 2. 재생할 회차가 없으면 첫회 감상부터 시작
    if (playPurchaseList.isEmpty()) {
        val episode = PlayContents()
        episode.apply {
            epsdId = synopsis.contents.epsd_id.isStrEmpty()
            epsdRsluId = synopsis.contents.epsd_rslu_info[0].epsd_rslu_id.isStrEmpty()
            prdPrcId = "1"
            languageType = synopsis.contents.epsd_rslu_info[0].lag_capt_typ_cd
            asisTypCd = "10"   // asis_prd_typ_cd : 단편 10, 시즌 : 20, 월정액 : 30
            rsluTypCd = ""
            isPossn = false
        }
        playPurchaseList.add(episode)
    }

    LogUtil.info(PAYMENT_USE_TAG, "getUsePlayContentSeason | $playPurchaseList")
    return playPurchaseList
}

/**
 * Copies the purchase item's ids and codes into a new PlayContents, turning the ownership flag
 * into a Boolean through isTrue.
 */
fun setPlayContents(item: ResponseEUXP_010.SSMPurcharesItem): PlayContents {
    val playContents = PlayContents()
    playContents.apply {
        epsdId = item.epsd_id
        epsdRsluId = item.epsd_rslu_id
        prdPrcId = item.prd_prc_id
        languageType = item.lag_capt_typ_cd
        asisTypCd = item.asis_prd_typ_cd
        rsluTypCd = item.rslu_typ_cd
        isPossn = isTrue(item.possn_yn)
    }
    return playContents
}

/**
 * 사용 가능한 컨텐츠 중 가격이 없거나, 즉시감상 중인 상품만 가져오기
 * @param purchaseList 구매 정보
 * @param direct 즉시 감상 정보 중 direct_view Y인 항목들만
 */
fun getPlayPurchaseList(
    purchaseList: ArrayList<ResponseEUXP_010.SSMPurcharesItem>?,
    direct: ResponseSCS_PAY003?
): ArrayList<ResponseEUXP_010.SSMPurcharesItem> {
    val playPurchaseList = arrayListOf<ResponseEUXP_010.SSMPurcharesItem>()
    // Returns an empty list when the purchase list is null or empty, or when there is no direct
    // response.
    if (isListNotEmpty(purchaseList) && direct != null) {
        for (item in purchaseList!!) {
            // Items whose price id compares equal to either related-product code are left out
            // before any other check.
            if (!item.prd_prc_id.isRelatedPpp && !item.prd_prc_id.isVodPpmRelated) {   // 연관 상품은 제외
                val isDirectContain = direct.getDirectPrdIdList().contains(item.prd_prc_id)
                val isPurchaseContain = direct.getPurchasePrdIdList().contains(item.prd_prc_id)
                val price = AndroidUtil.getIntPrice(item.sale_prc_vat)
                LogUtil.info(
                    PAYMENT_USE_TAG,
                    "getDirectPurchaseList | isDirectContain: $isDirectContain, isPurchaseContain: $isPurchaseContain, price: $price"
                )
                // Package items are admitted by the purchase flag, other items by the direct-view
                // flag, and anything else only if its price is zero and it is in use and inside
                // its validity window.
                if (item.prd_typ_cd.isPackage && isPurchaseContain) {
                    // 패키지 인 경우 구매 여부로 비교
                    playPurchaseList.add(item)
                } else if (!item.prd_typ_cd.isPackage && isDirectContain) {
                    playPurchaseList.add(item)
                } else if (price == 0) {
                    if (isTrue(item.use_yn) && isNotExpire(item.prd_prc_fr_dt, item.prd_prc_to_dt))
                        playPurchaseList.add(item)
                }
            }
        }
    }
    LogUtil.info(PAYMENT_USE_TAG, "getPlayPurchaseList | $playPurchaseList")
    return playPurchaseList
}

/**
 * 사용 가능한 컨텐츠 중 가격이 없거나, 즉시감상 중인 상품만 가져오기
 * @param purchaseList 구매 정보
 * @param direct 즉시 감상 정보 중 direct_view Y인 항목들만
 */
fun getPlayProductList(
    purchaseList: ArrayList<ResponseEUXP_010.SSMProductsItem>,
    direct: ResponseSCS_PAY003
): ArrayList<ResponseEUXP_010.SSMProductsItem> {
    val playPurchaseList = arrayListOf<ResponseEUXP_010.SSMProductsItem>()

    // Same admission rules as getPlayPurchaseList, applied to synopsis episode products instead of
    // purchases; here the list and the response must not be null.
    for (item in purchaseList) {
        if (!item.prd_prc_id.isRelatedPpp && !item.prd_prc_id.isVodPpmRelated) {   // 연관 상품은 제외
            val isDirectContain = direct.getDirectPrdIdList().contains(item.prd_prc_id)
            val isPurchaseContain = direct.getPurchasePrdIdList().contains(item.prd_prc_id)
            val price = AndroidUtil.getIntPrice(item.sale_prc_vat)
            LogUtil.info(PAYMENT_USE_TAG,"getPlayProductList | isDirectContain: $isDirectContain, isPurchaseContain: $isPurchaseContain, price: $price")
            if (item.prd_typ_cd.isPackage && isPurchaseContain) {
                // 패키지 인 경우 구매 여부로 비교
                playPurchaseList.add(item)
            } else if (!item.prd_typ_cd.isPackage && isDirectContain) {
                playPurchaseList.add(item)
            } else if (price == 0) {
                if (isTrue(item.use_yn) && isNotExpire(item.prd_prc_fr_dt, item.prd_prc_to_dt))
                    playPurchaseList.add(item)
            }
        }
    }

    LogUtil.info(PAYMENT_USE_TAG, "getPlayPurchaseList | $playPurchaseList")
    return playPurchaseList
}

/**
 * 결제 상품 중 구매 유도 월정액 상품 정보 제공
 * @param synopsis 시놉시스 정보
 * @param direct 즉시 감상 정보
 * @return 월정액 정보 아이디로 제공
 */
fun getPurchasePpmIds(synopsis: ResponseEUXP_010, direct: ResponseSCS_PAY003): String {
    val ppmIdList = arrayListOf<String>()
    var isLetter = true
    val builder = StringBuilder()

    // Only available, price-sorted purchases are considered, so expired or unused monthly items
    // never appear in the ids.
    for (item in getAvailablePurchase(true, synopsis.purchares)) {
        if (item.asis_prd_typ_cd.isPPM && isListNotEmpty(direct.purc_products)) {
            for (directItem in direct.purc_products) {
                // An id is added once for each purchasable PAY003 product with the same price id,
                // so a repeated product adds the id again.
                if (isTrue(directItem.yn_purchase) && directItem.prd_prc_id == item.prd_prc_id) {
                    ppmIdList.add(item.prd_prc_id)
                }
            }
        }
    }

    // The ids are joined with single spaces, for example "A" and "B" become "A B"; an empty list
    // gives an empty string.
    for (item in ppmIdList) {
        if (isLetter) {
            builder.append(item)
            isLetter = false
        } else {
            builder.append(" ").append(item)
        }
    }

    LogUtil.debug("PaymentUseCase", "getPurchasePpm | $builder")
    return builder.toString()
}

/**
 * 우선 순위를 가진 PPP 빼기 순서대로 가져오기
 * 1. PPM
 * 2. PPS
 * 3. PPV
 * 4. ProductItem
 */
fun getPriorityDirectItem(synopsis: ResponseEUXP_010?, direct: ResponseSCS_PAY003?): Any? {
    // The result is a SSMPurcharesItem, a SSMProductsItem or null, so callers must check the
    // runtime type.
    var result: Any? = null
    var isFreeItem: ResponseEUXP_010.SSMProductsItem? = null
    var ppv: ResponseEUXP_010.SSMPurcharesItem? = null
    var pps: ResponseEUXP_010.SSMPurcharesItem? = null
    var ppm: ResponseEUXP_010.SSMPurcharesItem? = null

    if (synopsis != null && direct != null) {
        for (item in synopsis.purchares) {
            // Only directly viewable purchases compete; within each type the first is kept unless
            // a later owned one replaces an unowned one.
            if (direct.getDirectPrdIdList().contains(item.prd_prc_id)) {
                // Monthly is matched on asis_prd_typ_cd, while PPV and PPS are matched on
                // prd_typ_cd, so a monthly item is never also taken as PPV or PPS.
                if (item.asis_prd_typ_cd.isPPM) {          // prd_typ_cd 기준이 아닌, asis 기준 월정액
                    if (ppm == null || (isFalse(ppm.possn_yn) && isTrue(item.possn_yn)))
                        ppm = item
                    continue
                } else if (item.prd_typ_cd.isPPV) {
                    if (ppv == null || (isFalse(ppv.possn_yn) && isTrue(item.possn_yn)))
                        ppv = item
                    continue
                } else if (item.prd_typ_cd.isPPS) {
                    if (pps == null || (isFalse(pps.possn_yn) && isTrue(item.possn_yn)))
                        pps = item
                    continue
                }
            }
        }

        // When no purchase qualified, directly viewable PPV episode products are used instead,
        // following the same owned-over-unowned rule.
        if ((ppv == null && pps == null) && ppm == null) {
            for (item in synopsis.contents.products) {
                if (direct.getDirectPrdIdList().contains(item.prd_prc_id) && item.prd_typ_cd.isPPV) {
                    if (isFreeItem == null || isFalse(isFreeItem.possn_yn) && isTrue(item.possn_yn))
                        isFreeItem = item
                    result = isFreeItem
                    continue
                }
            }
        } else if (ppm != null){
            // A monthly item wins; without one, a season item wins over a single-title item.
            result = ppm
        } else {
            result = pps ?: ppv
        }
    }

    LogUtil.info("PaymentUseCase", "getPriorityDirectItem | $result")
    return result
}

/**
 * 시즌 첫 회차 구매 구매 금액이 시즌 구매 금액과 같아 시즌 구매 자극제 표출이 의미가 없을 때
 */
fun isNextSeriesTotalSalePurchase(
    synopsis: ResponseEUXP_010?,
    direct: ResponseSCS_PAY003?
): Boolean {
    var isTotalSalePurchase = false
    if (synopsis != null && direct != null) {
        // Any direct or season-wide direct viewing means the season purchase prompt is not
        // relevant, so the price comparison below is skipped.
        val isSeasonDirect = checkSeasonDirect(synopsis, direct) != null
        val isDirect = direct.checkDirect() || isSeasonDirect
        // "02" is passed when the series type flag matches and "01" otherwise; the free check
        // receives this code together with the synopsis.
        val sSetCode = if (synopsis.contents.sris_typ_cd.isSeriesType) "02" else "01"
        val isFree = VODPaymentUtil.isFree(true, sSetCode, synopsis)

        if (!isDirect && !isFree) {
            // Season purchases are requested price-sorted, without free items, so the target is
            // the first paid season item.
            val purchaseList = getPurchaseList(true, true, false, synopsis, direct, "20")
            if (purchaseList.isUse) {
                // True only when no free or direct item was found and the target's sale price
                // differs from its product price; a null target makes both sides null and gives
                // false.
                isTotalSalePurchase =
                    (!purchaseList.isMore && purchaseList.targetItem?.sale_prc_vat != purchaseList.targetItem?.prd_prc_vat)
            }
        }
    }
    LogUtil.debug("PaymentUseCase", "isNextSeriesTotalSalePurchase | $isTotalSalePurchase")
    return isTotalSalePurchase
}


/**
 * 월정액 상품에 쿠폰 정보가 있을 경우 true
 */
fun ResponseSCS_PAY003?.isMonthlyCoupon(): Boolean {
    var result = false
    if (this != null) {
        if (isListNotEmpty(sale_products)) {
            for (item in sale_products) {
                // Only sale products flagged as monthly are inspected; any detail entry with
                // coupon info makes the result true.
                if (isTrue(item.ppmyn) && isListNotEmpty(item.sale_product_dtl)) {
                    for (subItem in item.sale_product_dtl) {
                        if (subItem.def_ppm_rep_coupon_info != null) {
                            result = true
                            // The break exits only the detail loop, but later sale products cannot
                            // turn the result back to false.
                            break
                        }
                    }
                }
            }
        }
    }

    LogUtil.info("PaymentUseCase", "isMonthlyCoupon | $result")
    return result
}

/**
 * 월정액 쿠폰 여부와 쿠폰 적용 금액
 */
fun ResponseSCS_PAY002?.isMonthlyCoupon(): Pair<Boolean, String> {
    var result = Pair(false, "")

    // The do-while(false) block runs once and lets each check leave it early with break, keeping
    // the single log and return at the end.
    do {
        // A null response, a non-monthly response or an empty direct list returns (false, "").
        if (this == null || isTrue(yn_ppm).not() || isListNotEmpty(resp_directList).not()) {
            break
        }

        for (item in resp_directList) {
            if (item.def_ppm_rep_coupon_info != null) {
                // Missing prices are treated as "0" before parsing, so a coupon with no sale price
                // yields a negative or zero amount.
                val prc = item.def_ppm_rep_coupon_info.sale_prc.isStrEmpty("0").parserInteger()
                val disPrc = item.def_ppm_rep_coupon_info.discount_amount.isStrEmpty("0").parserInteger()
                val salePrc = prc - disPrc
                // 부가세 10% 적용하기
                val vatSalePrc = (salePrc + (salePrc * 0.10)).toInt()
                LogUtil.info("PaymentUseCase", "isMonthlyCoupon | price: $prc, coupon: $disPrc, salePrice: $salePrc, result: $vatSalePrc")
                // Only the first direct entry with coupon info is used.
                result = Pair(true, vatSalePrc.toString())
                break
            }
        }
    } while (false)

    LogUtil.info("PaymentUseCase", "isMonthlyCoupon | $result")
    return result
}

/**
 * 월정액 즉시감상 결과값 여부 확인
 */
fun ResponseSCS_PAY002?.isMonthlyDirect(): Boolean {
    var result = false

    if (this != null) {
        if (isTrue(yn_ppm)) {
            // The loop keeps no early exit, so the result is the flag of the last direct entry; an
            // empty list leaves false.
            for (item in resp_directList) {
                result = isTrue(item.resp_direct_result)
            }
        }
    }

    LogUtil.info("PaymentUseCase", "isMonthlyDirect | $result")
    return result
}
