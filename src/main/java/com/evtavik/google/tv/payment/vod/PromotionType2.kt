package com.evtavik.google.tv.payment.vod

/**
 * 트레일러/프리뷰 플레이 서비스(프로모션 플레이) 타입
 */
enum class PromotionType2(val value: String) {

    /**
     * 기존 플레이 방식대로 처리
     */
    DEFAULT("default"),

    /**
     * 트레일러 플레이
     */
    TRAILER("trailer"),

    /**
     * 1분제한 프리뷰
     */
    PREVIEW("preview"),

    /**
     * 연동 앱 / 연동 웹 플레이
     */
    APP("app")

}
