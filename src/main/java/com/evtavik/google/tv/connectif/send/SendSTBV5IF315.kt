/*
 * Builds a purchase request message from a caller-supplied JSON object, which settingDATA hands to
 * InterfaceInfoManager.getRequestProduct, so the payload reflects the object's contents at that
 * moment.
 */
package com.evtavik.google.tv.connectif.send

import com.evtavik.google.tv.connectif.InterfaceInfoManager
import com.evtavik.google.tv.connectif.util.InterfaceFormat

import org.json.JSONObject

/**
 * RequestPurchase Request.
 */
class SendSTBV5IF315(val jsonObject: JSONObject) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.REQUEST_PURCHASE.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        setDATA(InterfaceInfoManager.getRequestProduct(jsonObject))
    }
}
