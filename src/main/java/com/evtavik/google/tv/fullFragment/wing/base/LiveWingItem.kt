/*
 * Holds one live channel entry for the wing lists: its service, a changeable nullable current
 * program, and channel name, number and service ID as strings. The private constructor leaves the
 * three nested classes as the only subclasses, and they differ only in where those strings come
 * from.
 */
package com.evtavik.google.tv.fullFragment.wing.base

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService
import com.evtavik.btv.framework.navigator.program.AVProgram
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018

abstract class LiveWingItem private constructor(val avdbService: AVDvbService, var program: AVProgram?, val chanName: String, val chanNo: String, val svcId: String) {

    /**
     * Rating item values win; with no item, name and number come from the service and order
     * becomes an empty string, while svcId is always passed in.
     */
    class LeftWing(
        avdbService: AVDvbService,
        program: AVProgram?,
        val item: ResponseEUXP_018.RatingItem? = null,
        svcId: String,
        val order: String = item?.order ?: ""
    ) : LiveWingItem(avdbService, program, item?.channel_name ?: avdbService.getName(), item?.channel_no ?: avdbService.getCh().toString(), svcId)

    class Favorite(
        avdbService: AVDvbService,
        program: AVProgram?,
        val isCurChan: Boolean = false
    ) : LiveWingItem(avdbService, program, avdbService.getName(), avdbService.getCh().toString(), avdbService.getSid().toString())

    class RecentWatch(
        avdbService: AVDvbService,
        program: AVProgram?
    ) : LiveWingItem(avdbService, program, avdbService.getName(), avdbService.getCh().toString(), avdbService.getSid().toString())
}
