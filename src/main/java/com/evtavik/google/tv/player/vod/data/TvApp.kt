package com.evtavik.google.tv.player.vod.data

/**
 * The promotion video of a TV app: its transport ("hls" or "rtsp"), its address and its title.
 */
data class TvApp(val transType: String, val url: String?, val title: String)
