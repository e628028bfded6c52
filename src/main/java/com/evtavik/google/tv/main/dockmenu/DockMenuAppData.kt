package com.evtavik.google.tv.main.dockmenu

import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_027
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_041
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_211

/**
 * 앱관련 데이터
 */
data class DockMenuAppData(
    val euxpApps: List<ResponseEUXP_041.AppItem>,
    val euxpDefaultApps: List<ResponseEUXP_027.appItem>,
    val metvApps: List<ResponseME_211.BookmarkItem>,
)
