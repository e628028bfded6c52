/*
 * String constants naming the HLS and RTSP streaming transports.
 */
package com.evtavik.google.tv.payment.vod

object TRANS_TYPE {
    const val HLS = "HLS"
    const val RTSP = "RTSP"
}
