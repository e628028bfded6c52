package com.evtavik.google.tv.payment.vod

/**
 * Codes are strings; compare with equals, not numerically.
 */
object DIST_STS_CD {
    // 80: 강제 정지
    const val EXPIRED = "80"

    // 65: 동기화
    const val SYNCED = "65"

    // 60: 대기
    const val REGISTING = "60"

    // 70: 중지
    const val STOP = "70"
}
