/*
 * Builds a purchase request message whose payload InterfaceInfoManager derives from a
 * PurchaseObject. PurchaseObject is a mutable holder that callers fill before settingDATA runs:
 * play details in PlayInfo, a product type code and two extra string fields. Its nested objects
 * supply string constants for purchase kinds and product type codes.
 */
package com.evtavik.google.tv.connectif.send

import com.evtavik.google.tv.connectif.InterfaceInfoManager
import com.evtavik.google.tv.connectif.util.InterfaceFormat
import com.evtavik.google.tv.server.config.SSMEnumData

/**
 * request Purchase
 */
class SendSTBV5IF313(val purchaseObject: PurchaseObject) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.PURCHASE.value, InterfaceFormat.CONTENTS.NONE.value) {

    companion object {

        private const val TAG = "SendSTBV5IF313"
    }

    class PurchaseObject {


        object PurchaseType {

            const val NONE = ""
            const val PURCHASE = "PURCHASE"
            const val PURCHASE_MORE = "PURCHASE_MORE"
            const val PURCHASE_SEASON = "PURCHASE_SEASON"
            const val PURCHASE_SEASON_MORE = "PURCHASE_SEASON_MORE"
            const val PURCHASE_MONTHLY = "PURCHASE_MONTHLY"
            const val PURCHASE_MONTHLY_MORE = "PURCHASE_MONTHLY_MORE"
        }

        object ProductTypeCode {

            const val VOD = "VOD"
            const val VOD_PACKAGE = "VOD_PACKAGE"
            const val VOD_PPM = "VOD_PPM"
            const val VOD_PPM_BANNER = "VOD_PPM_BANNER"
        }

        /**
         * Content identifiers and flags for the item being bought. The two ids and seeingPath
         * start as null, while the remaining fields start as empty strings, so the payload builder
         * can see either unset form.
         */
        class PlayInfo {

            /**
             * Content Info 중 Series Id 정보.
             */
            var sris_id: String? = null
            /**
             * Content Info 중 Episode Id 정보.
             */
            var epsdId: String? = null
            /**
             * Content Info 중 'purchase' 인지 'request' 인지 구분하는 값.
             */
            var seeingPath: SSMEnumData.eSeeingPathType? = null
            /**
             * search_type.
             */
            var search_type: String = ""
            /**
             * synopsis_type - 구매하는 product에 대한 synopsis_type값.
             */
            var synopsis_type: String = ""
            var purchaseType: String = ""
            var epsdRsluId: String = ""
            /**
             * Adult Flag.
             */
            var adult_flag: String = ""

        }


        /**
         * Stays null until a caller assigns it; the whole PurchaseObject is passed to the payload
         * builder as is.
         */
        var playInfo: PlayInfo? = null
        var productTypeCode: String? = null
        var euxp010: String = ""
        var metvInfo: String = ""
    }

    /**
     * Reads purchaseObject when this runs, not when the message is built, so changes made to it
     * after construction but before this call end up in the payload.
     */
    override fun settingDATA() {

        setDATA(InterfaceInfoManager.getPurchase(purchaseObject))
    }
}
