package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.server.ams.SSMApplicationItem

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 명령어  : 401 (GET_INSTALLED_TV_APP)
 * 기     능 : Open TV Native 에서 설치된 리스트(App id/vass id/application name)를 받아서 Open APP 에게 전송.
 * 요     청 : Open TV(Native) → Open APP
 * 데    이 터 : get_installedTV_app_info(List<AppInfo> list);
 * list- 설치된 TV 서비스 앱들 (AppInfo데이터들)
 * (GetAppInfoList)
 * <p>
 * [** tvId, thumbId 필요하므로 설치된 앱에서 백엔드에 정보 요청이 필요함
 * panelId는 여기서 얻지 않고 Open APP이 db정보에서 받음 **]
 */
class SendIfNext401(private val applicationItemList: ArrayList<SSMApplicationItem>?) :
    SendCommon(
        InterfaceFormat.TYPE.RESPONSE.value,
        InterfaceFormat.COMMAND.GET_INSTALLED_TV_APP.value,
        InterfaceFormat.CONTENTS.NONE.value
    ) {

    /**
     * A null list yields an empty object with no "installedList" field, which is not the same as
     * an empty array. The receiver must tell these two cases apart.
     */
    override fun settingDATA() {
        val `object` = JSONObject()
        if (applicationItemList != null) {
            try {
                val installedList = JSONArray()
                for (app in applicationItemList) {
                    val appInfoObject = JSONObject()
                    val item = JSONObject()
                    item.put("serviceId", app.service_id)
                    item.put("vassId", app.vass_id)
                    // Any isUpdatable other than exactly "Y", including null or "y", is sent as
                    // "N".
                    item.put(
                        "isUpdatable",
                        when (app.isUpdatable) {
                            "Y" -> "Y"
                            else -> "N"
                        }
                    )
                    //AppStore ui 구성을 위한 이미지 및 invisible_app 필드 data set
                    item.put("banner", app.i_img)
                    item.put("invisible_app", if (app.isInVisible) "Y" else "N")
                    item.put("label", app.title)
                    // This writes "banner" a second time with the same value, so it only
                    // overwrites the earlier put.
                    item.put("banner", app.i_img)
                    item.put("packageName", app.package_name ?: "")
                    appInfoObject.put("tvAppInfo", item)
                    installedList.put(appInfoObject)
                }
                `object`.put("installedList", installedList)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        setDATA(`object`)
    }
}
