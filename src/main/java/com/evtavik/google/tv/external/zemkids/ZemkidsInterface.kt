package com.evtavik.google.tv.external.zemkids

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.STBGlobal
import org.json.JSONObject

object ZemkidsInterface {
    private const val LOGD = "ZemkidsInterface"

    // Basic
    const val URI_HOME = "zemkids://"

    // Command
    const val KEY_COMMAND = "com"
    const val HOST_COMMAND = "command"
    /**
     * A whole key=value pair rather than a key, appended unchanged as the first reservation
     * parameter and the last command parameter.
     */
    const val FROM = "from=homeui"

    const val MENU_GNB_CHANNEL = "GNB_CHANNEL"               // LiveTV 호출
    const val COM_SEARCH = "search"                          // 검색창 호출
    const val COM_FINISH = "finish"                          // App 종료
    const val COM_KIDS_EXIT_STATE = "kids_exit_state"        // Exit-Safty Lock state 공유

    // Reservation
    private const val HOST_RESERVATION = "reservation"
    private const val KEY_RESULT = "result"
    private const val KEY_ADD_CHANNEL_ID = "add_channel_id"
    private const val KEY_ADD_START_TIME = "add_start_time"
    private const val KEY_DEL_CHANNEL_ID = "del_channel_id"
    private const val KEY_DEL_START_TIME = "del_start_time"
    const val RESULT_ADD = "ADD"
    const val RESULT_UPDATE = "UPDATE"
    const val RESULT_DELETE = "DELETE"

    // Zemkids Bundle
    private const val BUNDLE_DATA_EXTRA = "DATA_EXTRA"

    fun getCommandUri(command: String): String {
        return "$URI_HOME$HOST_COMMAND?$KEY_COMMAND=$command&$FROM"
    }

    @JvmStatic
    fun sendCommand(command: String) {
        LogUtil.info(LOGD, "sendCommand() $command")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(getCommandUri(command))
        STBGlobal.getInstance().sendBroadcast(intent)
    }

    @JvmStatic
    fun sendLiveReservationResult(
        result: String,
        addChannelId: String,
        addStartTime: String,
        delChannelId: String,
        delStartTime: String
    ) {
        val resultText = "&$KEY_RESULT=$result"
        val addChannelIdText = "&$KEY_ADD_CHANNEL_ID=$addChannelId"
        val addStartTimeText = "&$KEY_ADD_START_TIME=$addStartTime"
        val delChannelIdText = "&$KEY_DEL_CHANNEL_ID=$delChannelId"
        val delStartTimeText = "&$KEY_DEL_START_TIME=$delStartTime"

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("$URI_HOME$HOST_RESERVATION?$FROM" +
            "$resultText" +
            "$addChannelIdText" +
            "$addStartTimeText" +
            "$delChannelIdText" +
            "$delStartTimeText")
        STBGlobal.getInstance().sendBroadcast(intent)
    }

    @JvmStatic
    fun makeHomeBundle(): Bundle {
        val bundle = Bundle()
        // A JSON failure is printed and swallowed here and in every make method below, so the
        // caller still gets a Bundle, just without DATA_EXTRA.
        try {
            val jsonObj = JSONObject()
            // putOpt skips a key only when its value is null, so with these literals both keys are
            // always written.
            jsonObj.putOpt("from", "homeui")
            jsonObj.putOpt("path", "home")
            bundle.putString(BUNDLE_DATA_EXTRA, jsonObj.toString())
        } catch (e: Exception) { e.printStackTrace() }
        return bundle
    }

    @JvmStatic
    fun makeMenuBundle(menuName: String): Bundle {
        val bundle = Bundle()
        try {
            val jsonObj = JSONObject()
            jsonObj.putOpt("from", "homeui")
            jsonObj.putOpt("path", "menu")
            val params = JSONObject()
            // menuName is nested as {"parameters":{"menu_name":...}} rather than set at the top
            // level beside path.
            params.put("menu_name", menuName)
            jsonObj.put("parameters", params)
            bundle.putString(BUNDLE_DATA_EXTRA, jsonObj.toString())
        } catch (e: Exception) { e.printStackTrace() }
        return bundle
    }

    @JvmStatic
    fun makeKprojectundle(): Bundle {
        val bundle = Bundle()
        try {
            val jsonObj = JSONObject()
            jsonObj.putOpt("from", "homeui")
            jsonObj.putOpt("path", "Kproject")
            bundle.putString(BUNDLE_DATA_EXTRA, jsonObj.toString())
        } catch (e: Exception) { e.printStackTrace() }
        return bundle
    }

    @JvmStatic
    fun makeSettingBundle(): Bundle {
        val bundle = Bundle()
        try {
            val jsonObj = JSONObject()
            jsonObj.putOpt("from", "homeui")
            jsonObj.putOpt("path", "setting")
            bundle.putString(BUNDLE_DATA_EXTRA, jsonObj.toString())
        } catch (e: Exception) { e.printStackTrace() }
        return bundle
    }

    @JvmStatic
    fun makeHomeUseLoadingBundle(): Bundle {
        val bundle = Bundle()
        try {
            val jsonObj = JSONObject()
            jsonObj.putOpt("from", "homeui")
            jsonObj.putOpt("path", "home")
            // The flag is the string "Y", not a boolean; otherwise the JSON matches
            // makeHomeBundle.
            jsonObj.putOpt("use_loading", "Y")
            bundle.putString(BUNDLE_DATA_EXTRA, jsonObj.toString())
        } catch (e: Exception) { e.printStackTrace() }
        return bundle
    }

    @JvmStatic
    fun makeKprojectUseLoadingBundle(): Bundle {
        val bundle = Bundle()
        try {
            val jsonObj = JSONObject()
            jsonObj.putOpt("from", "homeui")
            jsonObj.putOpt("path", "Kproject")
            jsonObj.putOpt("use_loading", "Y")
            bundle.putString(BUNDLE_DATA_EXTRA, jsonObj.toString())
        } catch (e: Exception) { e.printStackTrace() }
        return bundle
    }
}
