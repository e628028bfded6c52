/*
 * Builds the GET_APP_AND_GAME_INFO response data: each AppNGameInfo becomes a {"tvAppInfo": {...}}
 * entry in "appInfoList". Items marked as VASS get extra identifiers and Y/N flags, and every item
 * carries useLocalImage "Y". A null list yields an empty array.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.fullFragment.tvapp.appngame.AppNGameInfo
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * getAppAndGameInfo API
 */
class SendIfNext223(private val appNGameInfoList: ArrayList<AppNGameInfo>?) :
    SendCommon(
        InterfaceFormat.TYPE.RESPONSE.value,
        InterfaceFormat.COMMAND.GET_APP_AND_GAME_INFO.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {
    override fun settingDATA() {
        val jsonObject = JSONObject()
        try {
            val jsonArray = JSONArray()
            // With a null list the loop is skipped and "appInfoList" is sent as [].
            if (appNGameInfoList != null) {
                for (i in appNGameInfoList.indices) {
                    val item = appNGameInfoList[i]
                    val itemInfoJson = JSONObject()
                    val tvApp = JSONObject()
                    tvApp.put("label", item.label)
                    tvApp.put("packageName", item.packageName)
                    tvApp.put("banner", item.banner)
                    tvApp.put("icon", item.icon)

                    // The two timestamps are copied as they are, with no formatting.
                    tvApp.put("lastOpenedTime", item.lastOpenedTime)
                    tvApp.put("lastUpdateTime", item.lastUpdateTime)
                    // Only VASS items send vassId, serviceId, isUpdatable and invisible_app;
                    // others send just isVass "N".
                    if(item.isVass) {
                        tvApp.put("isVass", "Y")
                        tvApp.put("vassId", item.vassId)
                        tvApp.put("serviceId", item.serviceId)
                        tvApp.put("isUpdatable", if(item.isUpdatable) "Y" else "N")
                        tvApp.put("invisible_app", if(item.isInvisibleApp) "Y" else "N")
                    } else {
                        tvApp.put("isVass", "N")
                    }
                    // Set to "Y" for every item, whatever its type.
                    tvApp.put("useLocalImage", "Y")

                    itemInfoJson.put("tvAppInfo", tvApp)
                    jsonArray.put(itemInfoJson)
                }
            }
            jsonObject.put("appInfoList", jsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setDATA(jsonObject)
    }
}
