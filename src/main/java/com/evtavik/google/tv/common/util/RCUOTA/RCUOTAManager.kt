/*
 * Sends remote-control OTA requests and state reports as broadcasts to the Bluetooth service
 * package, and attaches a receiver to the main activity for the same action. Each send method
 * builds an Intent with an event extra and a JSON string extra made from RCUOTAConst keys, then
 * broadcasts it through the STBGlobal context. Any exception is caught and only printed. The
 * single instance is created on the first getInstance call and keeps the MainActivity reference
 * read at that moment, which both register methods use.
 */
package com.evtavik.google.tv.common.util.RCUOTA

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.main.MainActivity

import org.json.JSONObject

class RCUOTAManager private constructor() {
    /**
     * Read once in init. If STBGlobal had no main activity at that point, the !! in the register
     * methods throws and the exception is swallowed, so registration does nothing.
     */
    private val mMainActivity: MainActivity?

    init {
        mMainActivity = STBGlobal.getInstance().mainActivity
    }

    /**
     * Asks for the remote's update version: the event is request, and the JSON carries from,
     * model_name (holding sw_version), type, command and day_wait. A null sw_version drops
     * model_name, because org.json removes a key put with null, and it yields type main. Example:
     * sw_version "BOS12" with day_wait NOW gives "type":"kids" and "day_wait":"false".
     */
    fun sendFWVersion(day_wait: String, sw_version: String?) {
        @Suppress("UNNECESSARY_SAFE_CALL")
        try {
            val context = STBGlobal.getInstance()
            var intent = Intent("com.evtavik.intent.action.OTA_EVENT_CONTROL")
            intent.`package` = RCUOTAConst.OTA_SERVICE_PACKAGE.BLUETOOTH_SERVICE
            intent.putExtra(RCUOTAConst.OBJECT_KEY_DATA.EVENT, RCUOTAConst.OBJECT_VALUE_DATA.REQUEST)

            var obj = JSONObject()
            // If a put fails here, the fields already added stay, and the broadcast still goes out
            // with that partial JSON.
            try {
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.FROM, STBGlobal.PACKAGE_NAME)
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.MODEL_NAME, sw_version)

                if (sw_version != null && sw_version.startsWith("BOS")) {
                    obj.put(RCUOTAConst.OBJECT_KEY_DATA.TYPE, RCUOTAConst.REMOTE_TYPE.KIDS)
                } else {
                    obj.put(RCUOTAConst.OBJECT_KEY_DATA.TYPE, RCUOTAConst.REMOTE_TYPE.MAIN)
                }
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.COMMAND, RCUOTAConst.OBJECT_VALUE_DATA.REQUEST_REMOTE_UPDATE_VERSION)
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.DAY_WAIT, day_wait)
            } catch (ignore: Exception) {

            }
            intent.putExtra(RCUOTAConst.OBJECT_KEY_DATA.OBJ, obj.toString())

            context.sendBroadcast(intent)
            LogUtil.debug(LOGD, "sendOTABroadCast called : " + intent)
            LogUtil.debug(LOGD, "sendOTABroadCast called : " + obj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports an OTA state with event ota_state. A command or code passed as null is left out of
     * the JSON rather than sent as null.
     */
    fun sendState(code: String?, command: String?) {
        @Suppress("UNNECESSARY_SAFE_CALL")
        try {
            val context = STBGlobal.getInstance()
            var intent = Intent("com.evtavik.intent.action.OTA_EVENT_CONTROL")
            intent.`package` = RCUOTAConst.OTA_SERVICE_PACKAGE.BLUETOOTH_SERVICE
            intent.putExtra(RCUOTAConst.OBJECT_KEY_DATA.EVENT, RCUOTAConst.OBJECT_VALUE_DATA.OTA_STATE)

            var obj = JSONObject()
            try {
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.FROM, STBGlobal.PACKAGE_NAME)
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.COMMAND, command)
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.CODE, code)
            } catch (ignore: Exception) {

            }
            intent.putExtra(RCUOTAConst.OBJECT_KEY_DATA.OBJ, obj.toString())

            context.sendBroadcast(intent)
            LogUtil.debug(LOGD, "sendOTABroadCast sendState called : " + intent)
            LogUtil.debug(LOGD, "sendOTABroadCast sendState called : " + obj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works like the two-argument form but also adds a state field, which is likewise omitted when
     * null.
     */
    fun sendState(code: String?, command: String?, state: String?) {
        @Suppress("UNNECESSARY_SAFE_CALL")
        try {
            val context = STBGlobal.getInstance()
            var intent = Intent("com.evtavik.intent.action.OTA_EVENT_CONTROL")
            intent.`package` = RCUOTAConst.OTA_SERVICE_PACKAGE.BLUETOOTH_SERVICE
            intent.putExtra(RCUOTAConst.OBJECT_KEY_DATA.EVENT, RCUOTAConst.OBJECT_VALUE_DATA.OTA_STATE)

            var obj = JSONObject()
            try {
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.FROM, STBGlobal.PACKAGE_NAME)
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.STATE, state)
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.COMMAND, command)
                obj.put(RCUOTAConst.OBJECT_KEY_DATA.CODE, code)
            } catch (ignore: Exception) {

            }
            intent.putExtra(RCUOTAConst.OBJECT_KEY_DATA.OBJ, obj.toString())

            context.sendBroadcast(intent)
            LogUtil.debug(LOGD, "sendOTABroadCast sendState called : " + intent)
            LogUtil.debug(LOGD, "sendOTABroadCast sendState called : " + obj)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Listens for the same action string the send methods broadcast. Failures, including a null
     * activity, are swallowed, so the caller gets no signal.
     */
    fun registerReciver(receiver: BroadcastReceiver?) {
        try {
            val intentFilter = IntentFilter()
            intentFilter.addAction(INTENT_ACTION_OTA_EVENT_CONTROL)
            mMainActivity!!.registerReceiver(receiver, intentFilter)
        } catch (ignore: Exception) {

        }
    }

    /**
     * Android throws IllegalArgumentException for a receiver that was never registered. That
     * exception is swallowed here, so a second call has no effect.
     */
    fun unRegisterReciver(receiver: BroadcastReceiver?) {
        if (receiver == null) {
            return
        }
        try {
            mMainActivity!!.unregisterReceiver(receiver)
        } catch (ignore: Exception) {

        }
    }

    companion object {
        private val LOGD = "RCUOTAManager"
        private var mRCUOTAManager: RCUOTAManager? = null

        /**
         * Used only as the filter action. The send methods use their own literal string, so
         * reassigning this var changes what is listened for but not what is sent.
         */
        @JvmField
        var INTENT_ACTION_OTA_EVENT_CONTROL = "com.evtavik.intent.action.OTA_EVENT_CONTROL"

        @JvmStatic
        fun getInstance(): RCUOTAManager {
            if (mRCUOTAManager == null) {
                mRCUOTAManager = RCUOTAManager()
            }
            return mRCUOTAManager as RCUOTAManager
        }
    }
}
