package com.evtavik.google.tv.payment.vod

/**
 * METV_SYNOPSIS_TYPE
 * MeTV 의 시즌형태 구분 값
 * 1. 시즌이 없는경우 TITLE
 * 2. 시즌이 2개 이상(시즌체인지)인 경우 SEASON_CHANGE
 * 3. 첫 시즌인 경우 SEASON_FIRST
 */
object METV_SYNOPSIS_TYPE {
    // 시즌이 없는경우
    const val TITLE = "1"

    // 시즌이 2개 이상(시즌체인지)인 경우
    const val SEASON_CHANGE = "2"

    // 첫시즌
    const val SEASON_FIRST = "3"
}
