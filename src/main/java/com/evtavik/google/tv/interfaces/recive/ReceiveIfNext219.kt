/*
 * Parses a SET_PROPERTY request into a list of key/value pairs plus a hash string. On a SUCCESS
 * check result, Info pulls the "propertyList" array, unwraps each entry's inner object and builds
 * a PropertyInfo from its key and value. hash is read as a plain string. Entries that fail to
 * unwrap are logged and dropped, and the rest keep their order.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReceiveIfNext219(obj: JSONObject) : ReceiveCommon<ReceiveIfNext219.Info>(obj) {
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.REQUEST
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.SET_PROPERTY
    }

    override fun getContents(): InterfaceFormat.CONTENTS {
        return InterfaceFormat.CONTENTS.NONE
    }

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if (resultData == eReceiveCheckData.SUCCESS) Info(resultData.data) else null
    }

    inner class Info(jsonObject: JSONObject) {
        /**
         * The type is nullable, but parsePropertyList always returns a list.
         */
        var propertyList: ArrayList<PropertyInfo>?
        var hash: String? = null
        init {
            propertyList = parsePropertyList(ReceiveParser.getJSONArray(jsonObject, "propertyList"))
            hash = ReceiveParser.getJSONString(jsonObject, "hash", null)
        }

        // 각 항목이 "propertyInfo" 객체로 한 번 더 감싸져 있음
        private fun parsePropertyList(jsonArray: JSONArray?): ArrayList<PropertyInfo> {
            // The result is empty, never null, when the array is absent or has length 0.
            val propertyInfoList = ArrayList<PropertyInfo>()

            if (jsonArray != null && jsonArray.length() != 0) {
                val size = jsonArray.length()
                for (index in 0 until size) {
                    try {
                        val jsonObject = jsonArray.getJSONObject(index)
                        // An entry without a propertyInfo object throws JSONException here and is
                        // skipped. For example,
                        // [{"propertyInfo":{"key":"a","value":"1"}},{"key":"b"}] yields one
                        // PropertyInfo, for a.
                        val mJsonObject = jsonObject.getJSONObject("propertyInfo")
                        val propertyInfo = PropertyInfo(mJsonObject)
                        propertyInfoList.add(propertyInfo)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            return propertyInfoList
        }
    }

    inner class PropertyInfo(jsonObject: JSONObject) {
        var key: String? = null
        var value: String? = null

        init {
            key = ReceiveParser.getJSONString(jsonObject, "key", null)
            value = ReceiveParser.getJSONString(jsonObject, "value", null)
        }
    }
}
