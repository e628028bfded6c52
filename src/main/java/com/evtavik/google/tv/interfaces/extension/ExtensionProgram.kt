package com.evtavik.google.tv.interfaces.extension

import android.app.Activity
import android.os.Handler
import android.util.Log
import android.webkit.JavascriptInterface

import com.evtavik.btv.framework.navigator.program.AVProgram
import com.evtavik.google.tv.common.util.AndroidUtil
import com.evtavik.google.tv.common.util.LogUtil
import com.evtavik.google.tv.global.TVSManager

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Program extension exposed to JavaScript
 */
class ExtensionProgram(activity: Activity, handler: Handler) : ExtensionBase(activity, handler) {
    /**
     * This list is shared state: getList and getListByTime replace it, and getFromList reads it by
     * index, so the page must fetch a list before reading items from it.
     */
    var programList = ArrayList<ProgramItem>()

    /** Internal ProgramItem Class */
    class ProgramItem {
        var id: Int? = 0
        var name: String? = ""
        var description: String? = ""
        var imagePath: String? = ""
        var channelID: Int? = 0
        var contentNibble1: Int? = 0
        var contentNibble2: Int? = 0
        var contentUserNibble1: Int? = 0
        var contentUserNibble2: Int? = 0
        var director: String? = ""
        var actors: String? = ""
        var startTime: Long? = 0L
        var endTime: Long? = 0L
        var duration: Int? = 0
        var runningStatus: Int? = 0
        var rating: Int? = 0
        var audioType: Int? = 0
        var price: String? = ""
        var freeCAMode: Int? = 0
        var videoResolution: Int? = 0
        var isCaption: Boolean? = false
        var isDolbyAudio: Boolean? = false
        var isDVS: Boolean? = false

        /**
         * Make object to JSONObject
         *
         * @return json
         */
        fun createJSONObject(): JSONObject {
            val json = JSONObject()
            try {
                json.put("id", id)
                json.put("name", name)
                json.put("description", description)
                json.put("imagePath", imagePath)
                json.put("channelID", channelID)
                json.put("contentNibble1", contentNibble1)
                json.put("contentNibble2", contentNibble2)
                json.put("contentUserNibble1", contentUserNibble1)
                json.put("contentUserNibble2", contentUserNibble2)
                json.put("director", director)
                json.put("actors", actors)
                json.put("startTime", startTime)
                json.put("endTime", endTime)
                json.put("duration", duration)
                json.put("runningStatus", runningStatus)
                json.put("rating", rating)
                json.put("audioType", audioType)
                json.put("price", price)
                json.put("freeCAMode", freeCAMode)
                json.put("videoResolution", videoResolution)
                json.put("isCaption", isCaption)
                json.put("isDolbyAudio", isDolbyAudio)
                json.put("isDVS", isDVS)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return json
        }
    }

    /**
     * Destroy instance data
     */
    fun destroy() {
        LogUtil.info("Extension", "onDestroy")

        this.activity = null

        if (this.handler != null) {
            this.handler?.removeCallbacksAndMessages(null)
        }

        this.handler = null
    }

    /**
     * get program information of current program corresponding to the channel
     * present at the usage channel number of set top box
     *
     * @param number channel number (for multi)
     * @return json string
     */
    @JavascriptInterface
    fun getCurrent(number: Int): String? {
        Log.d("Extension", "getCurrent number: $number")

        val result = ProgramItem()

        val channelInfo = TVSManager.getInstance().getChannelInfoOfAllList(number)
        if (channelInfo != null) {
            val serviceId = channelInfo.sid
            val currentProgram = getCurrentProgramInfo(serviceId)

            if (currentProgram != null) {
                setProgramItem(serviceId, number, currentProgram, result)
            }
        }

        val json = createResult(result.createJSONObject())

        return json?.toString() ?: null
    }

    /**
     * get program information of the index
     *
     * @param index index in the program list
     * @return json string
     */
    @JavascriptInterface
    fun getFromList(index: Int): String? {
        val programItem = getProgramItemByIndex(index)
        // A null item from an index out of range is passed on to createResult unchanged.
        val json = createResult(programItem?.createJSONObject())

        return json?.toString() ?: null
    }

    /**
     * get program list of the channel shown at the
     * channel number of the set top box
     *
     * @param number    channel number (for multi)
     * @param startTime program start time (epoch time, millisecond)
     * @param endTime   program end time (epoch time, millisecond)
     * @return json string
     */
    @JavascriptInterface
    fun getList(number: Int, startTime: Long, endTime: Long): String? {
        var json: JSONObject? = null

        // 1. previous program list clear
        programList.clear()

        // 2. get program list
        programList = getProgramList(number, startTime, endTime)

        var result: String? = null
        // Only the count is returned here, and the items are read one by one with getFromList; an
        // empty list is reported through createErrorResult.
        if (programList.size > 0) {
            json = createResult(programList.size)

            result = json?.toString() ?: null
        } else {
            result = createErrorResult().toString()
        }

        return result
    }

    /**
     * get program list of the channel shown at
     * channel number of the set top box
     *
     * @param number    channel number (for multi)
     * @param startTime program start time (epoch time, millisecond)
     * @param endTime   program end time (epoch time, millisecond)
     * @return json string
     */
    @JavascriptInterface
    fun getListByTime(number: String, startTime: Long, endTime: Long): String? {
        var json: JSONObject? = null

        LogUtil.info("Extension", "getListByTime number: $number, startTime: $startTime, endTime: $endTime")

        // 1. previous program list clear
        programList.clear()

        // 2. get program list
        programList = getProgramList(AndroidUtil.getIntValue(number), startTime, endTime)

        val result: String?
        if (programList.size == 0) {
            LogUtil.info("Extension", "getListByTime programList empty")

            json = createResult(programList.size)

            result = json?.toString()
        } else {

            val array = JSONArray()
            for (program in programList) {
                array.put(program.createJSONObject())
            }

            result = createResults(array).toString()
        }

        return result
    }

    /********** private methods **********/

    /**
     * get current program information
     *
     * @param serviceId service id of the channel
     * @return current AVProgram
     */
    private fun getCurrentProgramInfo(serviceId: Int): AVProgram? {
        var avProgram: AVProgram? = null

        val currentProgramList = TVSManager.getInstance().getCurrentProgram(serviceId)

        // The service must be ready; only the first program of the first entry is used as the
        // current program.
        if (currentProgramList != null && currentProgramList.isReady) {
            val avProgramsList = currentProgramList.avProgramsList

            if (avProgramsList != null && !avProgramsList.isEmpty()) {
                val avPrograms = avProgramsList[0]

                val programs = avPrograms.avProgramList

                if (programs != null && !programs.isEmpty()) {
                    avProgram = programs[0]
                } else {
                    avProgram = null
                }
            } else {
                avProgram = null
            }
        } else {
            avProgram = null
        }

        return avProgram
    }

    /**
     * get ProgramItem of program list
     *
     * @param index index at program list
     * @return ProgramItem
     */
    private fun getProgramItemByIndex(index: Int): ProgramItem? {
        // Negative or too-large indexes return null instead of throwing.
        if (index < 0 || programList.size <= index) return null

        return programList[index]
    }

    /**
     * set ProgramItem of AVProgram
     *
     * @param serviceId service id of the channel
     * @param number    channel number (for multi)
     * @param program   AVProgram
     * @return ProgramItem
     */
    private fun getProgramItem(serviceId: Int, number: Int, program: AVProgram): ProgramItem {
        val programItem = ProgramItem()

        setProgramItem(serviceId, number, program, programItem)

        return programItem
    }

    private fun setProgramItem(serviceId: Int, number: Int, program: AVProgram, programItem: ProgramItem) {
        // channel number as id
        programItem.id = number
        // program name
        programItem.name = program.name
        // program description
        programItem.description = program.description
        // program image path
        programItem.imagePath = program.imagePath
        // channel id
        programItem.channelID = program.channelId
        // contentNibble1
        programItem.contentNibble1 = program.contentNibble1
        // contentNibble2
        programItem.contentNibble2 = program.contentNibble2
        // contentUserNibble1
        programItem.contentUserNibble1 = program.contentUserNibble1
        // contentUserNibble2
        programItem.contentUserNibble2 = program.contentUserNibble2
        // program director name
        programItem.director = program.director
        // program performers name
        programItem.actors = program.actors
        // program start,end time, millisecond
        try {
            val startYear = String.format("%04d", program.startYear)
            val startMonth = String.format("%02d", program.startMonth)
            val startDay = String.format("%02d", program.startDay)
            val startTime = startYear + "-" + startMonth + "-" + startDay + " " + program.startTime

            val endYear = String.format("%04d", program.endYear)
            val endMonth = String.format("%02d", program.endMonth)
            val endDay = String.format("%02d", program.endDay)
            val endTime = endYear + "-" + endMonth + "-" + endDay + " " + program.endTime

            val parseFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val parseFormat2 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

            val startDate = parseFormat.parse(startTime)
            val endDate = parseFormat2.parse(endTime)

            programItem.startTime = startDate?.time
            programItem.endTime = endDate?.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // program duration
        programItem.duration = program.duration
        // program running status
        programItem.runningStatus = program.runningStatus
        // rating 3 is reported as 0
        programItem.rating = if (program.rating == 3) 0 else program.rating

        // program audio type
        programItem.audioType = program.avProgramAudioType
        // program price
        programItem.price = program.price
        // program video resolution
        programItem.videoResolution = program.resolution
        // is exist caption?
        programItem.isCaption = program.isCaption
        // is exist dolby audio?
        programItem.isDolbyAudio = program.isDolbyAudio
        // is for the visually impaired supported?
        programItem.isDVS = program.isDvs
    }

    /**
     * get program list by channel and start, end time
     *
     * @param number        channel number (for multi)
     * @param startTime     program start time (epoch time, millisecond)
     * @param endTime       program end time (epoch time, millisecond)
     * @return program list
     */
    private fun getProgramList(number: Int, startTime: Long, endTime: Long): ArrayList<ProgramItem> {
        val programList = ArrayList<ProgramItem>()

        val channelInfo = TVSManager.getInstance().getChannelInfoOfAllList(number)

        if (channelInfo != null) {
            val serviceId = channelInfo.sid

            // The service id is passed as a string, and the millisecond bounds are wrapped in Date
            // objects.
            val avDvbServices = TVSManager.getInstance().getMultiChannelProgramListByTime(serviceId.toString(),
                    Date(startTime), Date(endTime))

            if (avDvbServices != null && avDvbServices.isReady) {
                val avProgramsList = avDvbServices.avProgramsList

                if (avProgramsList != null && !avProgramsList.isEmpty()) {
                    // Only the first entry's programs are used; an unready service or an unknown
                    // channel yields an empty list.
                    val avPrograms = avProgramsList[0].avProgramList

                    for (avProgram in avPrograms) {
                        val program = getProgramItem(serviceId, number, avProgram)

                        programList.add(program)
                    }
                }
            }
        }

        return programList
    }
}
