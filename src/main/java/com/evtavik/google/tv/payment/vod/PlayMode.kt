package com.evtavik.google.tv.payment.vod

/**
 * VOD 플레이를 수행하는 화면 케이스 구분
 */
enum class PlayMode(val value: String) {

    /**
     * 일반적인 VOD 플레이 규칙 적용
     */
    DEFAULT("DEFAULT"),

    /**
     * FAST CHANNEL 의 VOD 플레이 규칙 적용
     */
    FAST_CHANNEL("FAST_CHANNEL"),

    /**
     * MeTV 의 에피소드 시놉시스 VOD 플레이 규칙 적용
     */
    ENDING_SYNOPSIS("ENDING_SYNOPSIS"),
}
