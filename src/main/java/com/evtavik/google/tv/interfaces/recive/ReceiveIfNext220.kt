/*
 * Parses a GET_PROPERTY request into a list of property keys plus a hash string, using the same
 * propertyList layout as the SET_PROPERTY parser. createInfo parses only SUCCESS results. Info
 * unwraps each entry's inner object and builds a PropertyInfo from it. Entries that fail to unwrap
 * are logged and skipped.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReceiveIfNext220(obj: JSONObject) : ReceiveCommon<ReceiveIfNext220.Info>(obj) {
    override fun getType(): InterfaceFormat.TYPE {
        return InterfaceFormat.TYPE.REQUEST
    }

    override fun getCommand(): InterfaceFormat.COMMAND {
        return InterfaceFormat.COMMAND.GET_PROPERTY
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
                        // getJSONObject throws on a non-object value, so
                        // [{"propertyInfo":{"key":"a"}},{"propertyInfo":"x"}] yields one entry,
                        // for a.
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

    /**
     * Holds the key read from one unwrapped propertyInfo object.
     */
    inner class PropertyInfo(jsonObject: JSONObject) {
        var key: String? = null
        var value: String? = null

        init {
            key = ReceiveParser.getJSONString(jsonObject, "key", null)
        }
    }
}
