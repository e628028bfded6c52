/*
 * Parses a LIVE_TV_SERVICE request into Info, one flat record covering every action: tuning,
 * blocking, reservations and virtual channels. actionType selects the action and holds one of the
 * ActionType codes. The other fields are read whether or not that action uses them. createInfo
 * returns null unless the check result is SUCCESS. Option and FromMenu list the string values
 * expected in the option and fromMenu fields.
 */
package com.evtavik.google.tv.interfaces.recive

import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import org.json.JSONObject
import java.util.ArrayList

class ReceiveIfNext202 :
    ReceiveCommon<ReceiveIfNext202.Info> {
    constructor(obj: JSONObject?) : super(obj) {}

    override fun getType(): InterfaceFormat.TYPE =
        InterfaceFormat.TYPE.REQUEST

    override fun getCommand(): InterfaceFormat.COMMAND =
        InterfaceFormat.COMMAND.LIVE_TV_SERVICE

    override fun getContents(): InterfaceFormat.CONTENTS =
        InterfaceFormat.CONTENTS.NONE

    override fun createInfo(resultData: eReceiveCheckData): Info? {
        return if(resultData == eReceiveCheckData.SUCCESS)
            Info(
                resultData.data
            )
        else null
    }

    /**
     * One entry of the "channels" array; only id_pcrp is read, and it is null when absent.
     */
    inner class Channel(jsonObject: JSONObject?){
        var id_pcrp: String? = null
        init{
            id_pcrp =
                ReceiveParser.getJSONString(jsonObject, "id_pcrp", null)
        }
    }

    inner class Info(jsonObject: JSONObject?) {
        var actionType: String? = null //TUNE CHANNEL 때 사용된다
        var channelNo: String? = null //TUNE CHANNEL, ADD_BLOCK_CHANNEL, REMOVE_BLOCK_CHANNEL, ADD_RESERVATION_CHANNEL 때 사용된다
        var serviceId: String? = null //TUNE CHANNEL, ADD_BLOCK_CHANNEL, REMOVE_BLOCK_CHANNEL 때 사용된다
        var channelName: String? = null // ADD_BLOCK_CHANNEL, REMOVE_BLOCK_CHANNEL, ADD_RESERVATION_CHANNEL 때 사용한다
        var programName: String? = null // ADD_RESERVATION_CHANNEL 때 사용한다
        var startTime: String? = null // ADD_RESERVATION_CHANNEL 때 사용한다. 빈값으로 들어오는 경우도 있어 타입은 string으로 잡았다
        var endTime: String? = null // ADD_RESERVATION_CHANNEL 때 사용한다. 빈값으로 들어오는 경우도 있어 타입은 string으로 잡았다
        var callUrl: String? = null //가상채널 콜 URL
        var pid: String? = null //가상채널 콜 pid
        //현재 가상채널 보는 도중 TUNE_CHANNEL 명령을 수신한 경우, 동일 채널일 경우에만 유효함 (true: 화면 유지, false: 실채널 조정)
        var changeExitVirtualChannel = false
        var keepWebHistory = false
        var option: String? = null //동작 선언 ( 값이 없으면 해당 매뉴 항목 설정 화면으로 자동 이동 (예, 자녀제한 -> 자녀제한 설정 항목 설정 화면) 동작 option 종류(NO_HIDE, PASS_VIRTUAL_CHANNEL))
        var fromMenu: String? = null //특정 메뉴에서 실행.(오감채널 등 TV 로 나갈지 앱 내부에서 처리할지를 판단하기 위한 용도)
        var title: String? = null //팝업에 채널명 등 글의 경우 노출 (ADD_BLOCK_CHANNEL(본방only 채널가입 팝업), REMOVE_BLOCK_CHANNEL(본방only 채널해제 팝업))
        var channels: ArrayList<Channel>? = null

        init {
            // Unlike the other strings, actionType defaults to "", so a missing key gives an empty
            // string that matches no ActionType code rather than null.
            actionType = ReceiveParser.getJSONString(jsonObject, "actionType", "")
            channelNo = ReceiveParser.getJSONString(jsonObject, "channelNo", null)
            serviceId = ReceiveParser.getJSONString(jsonObject, "serviceId", null)
            channelName = ReceiveParser.getJSONString(jsonObject, "channelName", null)
            programName = ReceiveParser.getJSONString(jsonObject, "programName", null)
            startTime = ReceiveParser.getJSONString(jsonObject, "startTime", null)
            endTime = ReceiveParser.getJSONString(jsonObject, "endTime", null)
            callUrl = ReceiveParser.getJSONString(jsonObject, "callUrl", null)
            pid = ReceiveParser.getJSONString(jsonObject, "pid", null)
            changeExitVirtualChannel = ReceiveParser.getJSONBoolean(jsonObject, "changeExitVirtualChannel", false)
            keepWebHistory = ReceiveParser.getJSONBoolean(jsonObject, "keepWebHistory", false)
            option = ReceiveParser.getJSONString(jsonObject, "option", null)
            fromMenu = ReceiveParser.getJSONString(jsonObject, "fromMenu", null)
            title = ReceiveParser.getJSONString(jsonObject, "title", null)
            // channels stays null when the array is missing or empty, so it is never an empty
            // list. Each element goes through getJSONObject and is wrapped in a Channel in array
            // order; for example, three entries give a three-item list in the same order.
            val arr = ReceiveParser.getJSONArray(jsonObject, "channels")
            if(arr != null && arr.length() > 0){
                var arrayList = ArrayList<Channel>()
                var length = arr.length()
                for (i in 0 until length){
                    var jObject = ReceiveParser.getJSONObject(arr, i)
                    var channel = Channel(jObject)
                    arrayList.add(channel)
                }
                channels = arrayList
            }
        }

    }

    /**
     * Codes carried in actionType are one or two uppercase letters compared as exact strings, so
     * an empty or lowercase value matches none of them.
     */
    object ActionType {
        const val TUNE_CHANNEL = "M"
        const val TUNE_CURRENT_CHANNEL = "C"
        const val TUNE_PREVIOUS_CHANNEL = "P"
        const val VIRTUAL_CHANNEL = "V"
        const val ADD_BLOCK_CHANNEL = "BA"
        const val REMOVE_BLOCK_CHANNEL = "BR"
        const val ADD_RESERVATION_CHANNEL = "R"
        const val REMOVE_RESERVATION_CHANNEL = "D"
    }

    /**
     * Values expected in the option field; NO_HIDE and PASS_VIRTUAL_CHANNEL are the only two
     * defined here.
     */
    object Option{
        const val NO_HIDE = "NO_HIDE"
        const val PASS_VIRTUAL_CHANNEL = "PASS_VIRTUAL_CHANNEL"
    }

    /**
     * The five menu names that fromMenu may carry; fromMenu itself stays null when the key is
     * absent.
     */
    object FromMenu{
        const val SENIOR = "SENIOR"
        const val KIDS_ZONE = "KIDS_ZONE"
        const val MUSIC = "MUSIC"
        const val POPULAR_CHANNEL = "POPULAR_CHANNEL"
        const val TODAY_BTV = "TODAY_BTV"

    }


}
