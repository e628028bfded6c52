/*
 * Serializable key-value holder whose subclasses fix a bundle type. Values go into one private map
 * through typed put methods that all ignore null, and typed getters cast the stored value back. A
 * missing key yields null, or the given default where the getter takes one.
 */
package com.evtavik.google.tv.bundle

import java.io.Serializable

/**
 * 클래스명 : BaseBundle
 *
 * 상속관계 : Serializable Interface
 */
abstract class BaseBundle : Serializable {
    abstract val bundleType: eBundleType

    private val map by lazy {
        hashMapOf<String, Any?>()
    }

    enum class eBundleType {
        COMMAND,
        KEY_EVENT,
        PLAY_CONTENT,
        TRANSITION,
        FRAGMENT_RESULT,
        CHILD_BUNDLE,
    }

    fun putBoolean(key: String, data: Boolean?) {
        // A null argument leaves any earlier value under the key in place instead of clearing it.
        if (data != null)
            map[key] = data
    }

    fun getBoolean(key: String?): Boolean? {
        // The cast throws ClassCastException if the key holds another type, for example a String
        // put under the same key.
        return map[key] as Boolean?
    }

    fun getBoolean(key: String?, defaultValue: Boolean): Boolean {
        // The default is used only when the key is missing; a stored value of another type still
        // throws.
        return map[key] as Boolean? ?: defaultValue
    }

    fun putString(key: String, data: String?) {
        if (data != null)
            map[key] = data
    }

    fun getString(key: String?): String? {
        return map[key] as String?
    }

    fun putInteger(key: String, data: Int?) {
        if (data != null)
            map.put(key, data)
    }

    fun getInteger(key: String?): Int? {
        return map[key] as Int?
    }

    fun getInteger(key: String?, defaultValue: Int): Int {
        return map[key] as Int? ?: defaultValue
    }

    fun putObject(key: String, data: Any?) {
        if (data != null)
            map[key] = data
    }

    fun getObject(key: String?): Any? {
        return map[key]
    }

    companion object {
        private const val LOGD = "BaseBundle"
        private const val serialVersionUID = 1L
    }
}
