/*
 * Builds a PURCHASE request from a PurchaseObject. The object's euxp010 and metvInfo strings are
 * turned into nested JSON by ConnectUtils.getJSONObject. Its optional PlayInfo becomes a nested
 * "playInfo" object with snake_case keys. PurchaseType and ProductTypeCode list string values
 * callers may place in purchaseType and productTypeCode.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.ConnectUtils
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.server.config.SSMEnumData

import org.json.JSONObject

class SendIfNext313( private val purchaseObject      : PurchaseObject ): SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.PURCHASE.value, InterfaceFormat.CONTENTS.NONE.value) {

    /**
     * Plain mutable holder that only settingDATA reads here, so its fields have to be filled
     * before the request is built.
     */
    class PurchaseObject {

        var playInfo        : PlayInfo? = null
        var productTypeCode : String? = null
        /**
         * Kept as raw JSON text and converted into an object only when settingDATA runs.
         */
        var euxp010         : String = ""
        var metvInfo        : String = ""


        /**
         * Field names mix snake_case and camelCase, and settingDATA maps epsdId and epsdRsluId to
         * "epsd_id" and "epsd_rslu_id".
         */
        class PlayInfo {
            var search_type     : String = ""       // 프로모션 구분값
            var synopsis_type   : String = ""       // 공통정보 구분키
            var sris_id         : String? = null    // 시리즈 아이디
            var epsdId          : String? = null    // 에피소드 아이디
            var epsdRsluId      : String = ""       // 에피소드 해상도 아이디
            var adult_flag      : String = ""       // 성인컨텐츠 여부
            var purchaseType    : String = ""       // 구매 유형
            /**
             * Sent as its code under "seeingPath", and left out of the payload when null.
             */
            var seeingPath      : SSMEnumData.eSeeingPathType? = null
        }

        object PurchaseType {
            const val NONE                      = ""
            const val PURCHASE                  = "PURCHASE"                        // 일반 구매
            const val PURCHASE_MORE             = "PURCHASE_MORE"                   // 더 구매
            const val PURCHASE_SEASON           = "PURCHASE_SEASON"                 // 시즌 구매
            const val PURCHASE_SEASON_MORE      = "PURCHASE_SEASON_MORE"            // 시즌 더 구매
            const val PURCHASE_MONTHLY          = "PURCHASE_MONTHLY"                // 몰아보기 구매
            const val PURCHASE_MONTHLY_MORE     = "PURCHASE_MONTHLY_MORE"           // 몰아보기 더 구매
        }

        object ProductTypeCode {
            const val VOD               = "VOD"
            const val VOD_PPM           = "VOD_PPM"
            const val VOD_PPM_BANNER    = "VOD_PPM_BANNER"
            const val VOD_PACKAGE       = "VOD_PACKAGE"
        }
    }

    override fun settingDATA() {
        var obj: JSONObject? = JSONObject()
        try {
            // productTypeCode is put unchanged; with org.json a null value removes the key, so a
            // null code leaves "productTypeCode" absent instead of empty.
            obj!!.put("productTypeCode"         , purchaseObject.productTypeCode    )
            obj.put("euxp010"                   , ConnectUtils.getJSONObject(purchaseObject.euxp010)    )
            obj.put("metvInfo"                  , ConnectUtils.getJSONObject(purchaseObject.metvInfo)   )
            // Without playInfo, the payload carries only the three top-level keys.
            if (purchaseObject.playInfo != null) {
                val playInfo = JSONObject()
                playInfo.put("search_type"  , purchaseObject.playInfo!!.search_type     )
                playInfo.put("synopsis_type", purchaseObject.playInfo!!.synopsis_type   )
                playInfo.put("purchaseType" , purchaseObject.playInfo!!.purchaseType    )
                // sris_id and epsdId are nullable, so a null value drops that key from playInfo.
                playInfo.put("sris_id"      , purchaseObject.playInfo!!.sris_id         )
                playInfo.put("epsd_id"      , purchaseObject.playInfo!!.epsdId          )
                playInfo.put("epsd_rslu_id" , purchaseObject.playInfo!!.epsdRsluId      )
                playInfo.put("adult_flag"   , purchaseObject.playInfo!!.adult_flag      )
                if (purchaseObject.playInfo!!.seeingPath != null) {
                    playInfo.put("seeingPath", purchaseObject.playInfo!!.seeingPath!!.code)
                }
                // playInfo is attached only after all its keys are set, so an exception partway
                // through leaves it out entirely.
                obj.put("playInfo", playInfo)
            }
        } catch (e: Exception) {
            // Any Exception is caught, and setDATA still receives whatever top-level keys were put
            // before the failure.
            e.printStackTrace()
        }
        setDATA(obj)
    }
}
