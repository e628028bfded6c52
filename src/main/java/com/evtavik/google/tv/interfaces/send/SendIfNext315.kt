/*
 * Forwards a purchase request JSON, supplied by the caller, as a REQUEST_PURCHASE request. The
 * JSON is nested under "parameters" next to an isShowVcs flag sent as "Y" or "N".
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat

import org.json.JSONObject

class SendIfNext315(
    private val requestObject: JSONObject?                                       // 3rd 에서 보내준  결제 요청 json 정보
, private val isShowVcs:Boolean             // 음성인식UI표시여부(true:표시 , false:미표시)
) : SendCommon(InterfaceFormat.TYPE.REQUEST.value, InterfaceFormat.COMMAND.REQUEST_PURCHASE.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val obj: JSONObject? = JSONObject()
        // With a null requestObject, neither key is set, so isShowVcs is dropped too and an empty
        // object is sent.
        if ( requestObject != null ) {
            obj!!.put("parameters" , requestObject     )
            obj.put("isShowVcs" , if(isShowVcs) "Y" else "N")
        }
        setDATA(obj)
    }
}
