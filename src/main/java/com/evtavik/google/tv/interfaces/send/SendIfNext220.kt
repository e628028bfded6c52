/*
 * Builds the GET_PROPERTY response data: a "propertyList" array of key/value pairs and a "hash"
 * string, which is "" when null.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.recive.ReceiveIfNext220
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

/**
 * getProperty API
 */
class SendIfNext220(private val propertyList: ArrayList<ReceiveIfNext220.PropertyInfo>?, private val hash : String?): SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_PROPERTY.value, InterfaceFormat.CONTENTS.NONE.value) {

    override fun settingDATA() {
        val JSONList = JSONArray()

        // A null propertyList gives an empty "propertyList" array, not a missing key.
        propertyList?.forEach {
            val itemJson = JSONObject()
            val propertyInfoJson = JSONObject()
            // org.json's put drops the name when the value is null, so a null key or value leaves
            // that field out of the entry.
            propertyInfoJson.put("key", it.key)
            propertyInfoJson.put("value", it.value)
            // Each entry is wrapped as {"propertyInfo": {"key": ..., "value": ...}}.
            itemJson.put("propertyInfo",propertyInfoJson)
            JSONList.put(itemJson)
        }


        val jsonObject = JSONObject()
        jsonObject.put("propertyList", JSONList)
        jsonObject.put("hash", (hash ?: ""))

        setDATA(jsonObject)
    }
}
