/*
 * Bridges JavaScript in a web page to set-top system services. Each @JavascriptInterface method
 * looks up TVSManager's tvSystem afresh and calls its device-info, storage or power service, while
 * custom properties go straight to STBAPIManager. When tvSystem is null, the boolean methods
 * return false and retrieve returns the System defaults. destroy is not annotated, so the page
 * cannot call it; it clears the activity and handler held by ExtensionBase.
 */
package com.evtavik.google.tv.interfaces.extension

import android.app.Activity
import android.os.Handler
import android.webkit.JavascriptInterface
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.extapi.STBAPIManager
import com.evtavik.google.tv.global.TVSManager
import org.json.JSONObject

class ExtensionSystem : ExtensionBase{
    constructor (activity: Activity?, handler: Handler?) : super (activity, handler){}

    /**
     * Snapshot filled by retrieve; its defaults are what the page receives when tvSystem is null,
     * so every key is always present in the result.
     */
    class System {
        var rcuBatteryLevel = 0
        var model = ""
        var diskTotal = "0"
        var diskFree = "0"
        var firmwareVersion = "0"
        var firmwareVersionFull = "0"
        var firmwareBuildDate = "0"
        var firmwareUpdateDate = "0"

        /**
         * The battery level is written under "RCUBatteryLevel", not the field's camelCase name; if
         * a put throws, the stack trace is printed and the partly built object is still returned.
         */
        fun createJSONObject(): JSONObject {
            val jObject = JSONObject()
            try {
                jObject.put("model", model)
                jObject.put("diskTotal", diskTotal)
                jObject.put("diskFree", diskFree)
                jObject.put("firmwareVersion", firmwareVersion)
                jObject.put("firmwareVersionFull", firmwareVersionFull)
                jObject.put("firmwareBuildDate", firmwareBuildDate)
                jObject.put("firmwareUpdateDate", firmwareUpdateDate)
                jObject.put("RCUBatteryLevel", rcuBatteryLevel)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return jObject
        }
    }

    /**
     * A new System is built on every call, so nothing carries over between calls; the result is
     * the string form of what createResult returns, or null when that is null.
     */
    @JavascriptInterface
    fun retrieve(): String? {
        val system = System()


        val tvsManager = TVSManager.getInstance()
        val tvSystem = tvsManager.tvSystem
        if (tvSystem != null) {
            system.model = tvSystem.systemServiceDeviceInfo.getModelName()
            system.diskTotal = tvSystem.systemServiceStorage.getTotalDiskSpace()
            system.diskFree = tvSystem.systemServiceStorage.getFreeDiskSpace()
            system.firmwareVersion = tvSystem.systemServiceDeviceInfo.getFirmwareVersion()
            system.firmwareVersionFull = tvSystem.systemServiceDeviceInfo.getFullFirmwareVersion()
            system.firmwareBuildDate = tvSystem.systemServiceDeviceInfo.getFirmwareUpdateDate() /// 확인 필요
            system.firmwareUpdateDate = tvSystem.systemServiceDeviceInfo.getFirmwareUpdateDate()
            system.rcuBatteryLevel = 0 ///확인 필요
        }
        return createResult(system.createJSONObject())?.toString()
    }

    /**
     * Clearing all callbacks and messages (a null token matches every one) before dropping the
     * handler stops queued work from running after teardown; a second call skips the removal
     * because handler is already null.
     */
    fun destroy() {
        LogUtil.info("Extension", "onDestroy")
        activity = null
        if (handler != null) handler!!.removeCallbacksAndMessages(null)
        handler = null
    }

    @JavascriptInterface
    fun getProperty(key: String): String {
        LogUtil.info("Extension", "getProperty key: " + key)

        return STBAPIManager.getInstance().getCustomPropertyData(key)
    }

    /**
     * Both key and value are logged; the result is STBAPIManager's own success flag.
     */
    @JavascriptInterface
    fun setProperty(key: String, value: String): Boolean {
        LogUtil.info("Extension", "setProperty key: " + key + ", value: " + value)
        return STBAPIManager.getInstance().setCustomPropertyData(key, value)
    }

    /**
     * Returns true once the call is made, whatever its effect; false only when tvSystem is
     * missing.
     */
    @JavascriptInterface
    fun setMouseVisible(isVisible: Boolean): Boolean{

        val tvsManager = TVSManager.getInstance()
        val tvSystem = tvsManager.tvSystem
        if (tvSystem != null) {
            tvSystem.systemServiceDeviceInfo.setMousePointerVisible(isVisible)
            return true
        }
        return false
    }

    /**
     * Same shape as wakeup, reboot and rebootRecovery: false without tvSystem, otherwise the power
     * service's own result.
     */
    @JavascriptInterface
    fun sleep(): Boolean {
        val tvsManager = TVSManager.getInstance()
        val tvSystem = tvsManager.tvSystem
        if (tvSystem == null) return false
        return tvSystem.systemServicePower.sleep()
    }

    @JavascriptInterface
    fun wakeup(): Boolean{
        val tvsManager = TVSManager.getInstance()
        val tvSystem = tvsManager.tvSystem
        if (tvSystem == null) return false
        return tvSystem.systemServicePower.wakeup()
    }

    @JavascriptInterface
    fun reboot(): Boolean {
        val tvsManager = TVSManager.getInstance()
        val tvSystem = tvsManager.tvSystem
        if (tvSystem == null) return false
        return tvSystem.systemServicePower.reboot()
    }

    /**
     * fileName is forwarded unchanged, null included.
     */
    @JavascriptInterface
    fun rebootRecovery(fileName: String?): Boolean {
        val tvsManager = TVSManager.getInstance()
        val tvSystem = tvsManager.tvSystem
        if (tvSystem == null) return false
        return tvSystem.systemServicePower.rebootRecovery(fileName)
    }

    @JavascriptInterface
    fun factoryReset(): Boolean {
        val tvsManager = TVSManager.getInstance()
        val tvSystem = tvsManager.tvSystem
        if (tvSystem == null) return false
        return tvSystem.systemServiceDeviceInfo.factoryReset()
    }

    /**
     * Gives the same result through the same device-info call as factoryReset.
     */
    @JavascriptInterface
    fun certificationInit(): Boolean {
        return factoryReset();
    }
}
