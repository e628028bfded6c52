/*
 * Builds the JSON reply envelopes that the extension subclasses return as strings to the page's
 * JavaScript, and holds the activity and handler those subclasses use. Every public builder goes
 * through one of two private builders. These write a boolean under "result", a "message" only when
 * it is non-empty, and a payload under "values" only when it is non-null. A single boolean or int
 * is first wrapped as {"value": x} before it goes under "values".
 */
package com.evtavik.google.tv.interfaces.extension

import android.app.Activity
import android.os.Handler

import org.json.JSONArray
import org.json.JSONObject

/**
 * activity and handler are mutable and nullable so that subclasses can release them on destroy;
 * none of the builders here touch them.
 */
open class ExtensionBase(
    var activity: Activity?,
    var handler: Handler?
) {

    fun createErrorResult(): JSONObject {
        // Example: createErrorResult() gives {"result":false,"message":"error occurred"}.
        return createErrorResult(error = "error occurred")
    }
    fun createErrorResult(error: String): JSONObject {
        return createResult(false, error, null)
    }

    fun createEmptyResult(): JSONObject {
        return createResult(true, "", null)
    }

    fun createResult(values: JSONObject?): JSONObject {
        return createResult(true, "", values)
    }

    fun createResults(values: JSONArray?): JSONObject {
        return createResults(true, "", values)
    }

    /**
     * Example: true gives {"result":true,"values":{"value":true}}. If building the inner object
     * throws, the reply becomes an error with the message "JSON Error.".
     */
    fun createResult(result: Boolean): JSONObject {
        return try {
            val json = JSONObject()
            json.put("value", result)
            createResult(true, "", json)
        } catch (ex: Exception) {
            ex.printStackTrace()
            createErrorResult("JSON Error.")
        }
    }

    fun createResult(value: Int): JSONObject {
        return try {
            val json = JSONObject()
            json.put(JSON_NAME_VALUE, value)
            createResult(true, "", json)
        } catch (ex: Exception) {
            ex.printStackTrace()
            createErrorResult("JSON Error.")
        }
    }

    /**
     * Any exception during put is printed and the partly filled object is still returned, so
     * callers never receive null.
     */
    private fun createResult(result: Boolean, message:String, values: JSONObject?): JSONObject {
        val json = JSONObject()
        try {
            json.put("result", result)
            if (message.isNotEmpty()) {
                json.put("message", message)
            }
            if (values != null) {
                json.put(JSON_NAME_VALUES, values)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return json
    }

    /**
     * Builds the same envelope as above, but puts an array payload under "values".
     */
    private fun createResults(result: Boolean, message:String, values: JSONArray?): JSONObject {
        val json = JSONObject()
        try {
            json.put("result", result)
            if (message.isNotEmpty()) {
                json.put("message", message)
            }
            if (values != null) {
                json.put(JSON_NAME_VALUES, values)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return json
    }

    /**
     * The keys "result" and "message" are written as literals above, but they hold the same text
     * as these constants.
     */
    companion object {
        const val TAG = "Extension"
        const val JSON_NAME_RESULT = "result"
        const val JSON_NAME_MESSAGE = "message"
        const val JSON_NAME_VALUES = "values"
        const val JSON_NAME_VALUE = "value"
    }
}
