/*
 * Pairs a play-last-channel flag with an optional DVB service.
 */
package com.evtavik.google.tv.common.data

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService

data class BootLiveInfo(val playLastChannel: Boolean,
                        val info: AVDvbService?)
