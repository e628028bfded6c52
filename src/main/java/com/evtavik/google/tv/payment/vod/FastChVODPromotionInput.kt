package com.evtavik.google.tv.payment.vod

/**
 *  FAST 채널에서 호출 시 사용되는 VOD promotion API 인자값을 널리 참조할 수 있도록 data class화
 */
data class FastChVODPromotionInput(
    val epsdRsluId: String,
    val cntUrl: String?,
    val openingTime: Int,
    val previewVodTime: Int,
    val type: String,
    val contentUrlHls: String?,
    val hlsLicenseUrl: String?,
    val hlsPath: String?
)
