/*
 * Answers a channel reservation request with the reservation items held in STBGlobal. Each item
 * becomes a channel entry holding a nested channelInfo object with times, the program name and
 * three Y/N flags: reserved, joined channel and blocked channel. The reserved flag comes from
 * STBGlobal, the joined flag from SSMDataUtil and the blocked flag from TVSManager. channelCount
 * always equals the array length, and an empty list gives 0 and an empty channelList.
 */
package com.evtavik.google.tv.interfaces.send

import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.fullFragment.live.ReservationItem
import com.evtavik.google.tv.global.STBGlobal
import com.evtavik.google.tv.global.TVSManager
import com.evtavik.google.tv.interfaces.util.InterfaceFormat
import com.evtavik.google.tv.server.data.SSMDataUtil

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

/*
채널 예약 목록 전달
 */
class SendIfNext203 : SendCommon(InterfaceFormat.TYPE.RESPONSE.value, InterfaceFormat.COMMAND.GET_CHANNEL_RESERVATION.value, InterfaceFormat.CONTENTS.NONE.value) {
    override fun settingDATA() {
        val requestData = JSONObject()

        val reservationItems: ArrayList<ReservationItem> = STBGlobal.getInstance().getReservationItemList()
        // The count is taken from the list size, so it matches the number of array entries added
        // below.
        requestData.put("channelCount", reservationItems.size)


        val channelListArray = JSONArray()

        // The empty branch adds nothing, so channelList is sent as [].
        if(reservationItems.size == 0) {
        } else {

            for(obj in reservationItems) {
                val channelObject = JSONObject()
                channelObject.put("channelNum", obj.channelNo)
                channelObject.put("channelName", obj.channelName)
                channelObject.put("serviceId", obj.serviceID)


                val channelInfo = JSONObject()
                // Concatenating with "" sends the start and end times as strings, not as numbers.
                channelInfo.put("startTime", "" + obj.lStartTime)
                channelInfo.put("endTime", "" + obj.lEndTime)
                channelInfo.put("programName", "" + obj.programName)
                // The check uses the channel number and start time, so two programs on the same
                // channel are judged apart.
                val isReserved = STBGlobal.getInstance().isReserved(obj.channelNo, obj.lStartTime)

                channelInfo.put("reserveYN", if(isReserved) "Y" else "N" )

                val mServiceID = AndroidUtil.getIntValue(obj.serviceID)

                // The rights lookup takes the service id after AndroidUtil.getIntValue has turned
                // it into an Int.
                val isJoinChannel =  SSMDataUtil.getInstance().isRightsChannel(mServiceID)
                channelInfo.put("joinYN", if( isJoinChannel ) "Y" else "N" )

                // The service id is converted again here for the blocked-channel lookup.
                val isBlackCh = TVSManager.getInstance().isBlackChannelInfo(AndroidUtil.getIntValue(obj.serviceID))
                channelInfo.put("blockYN", if(isBlackCh) "Y" else "N" )

                channelObject.put("channelInfo", channelInfo)

                channelListArray.put(channelObject)
            }
        }

        requestData.put("channelList",channelListArray)
        setDATA(requestData)
    }
}
