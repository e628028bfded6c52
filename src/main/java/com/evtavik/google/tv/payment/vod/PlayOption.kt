package com.evtavik.google.tv.payment.vod

/**
 * 플레이 옵션 플래그
 */
enum class PlayOption(val value: String) {

    /**
     * 일반적인 vod 플레이
     */
    DEFAULT("default"),

    /**
     * VOD에서 사용되는 next flag
     */
    NEXT("next"),

    /**
     * VOD에서 사용되는 other flag
     */
    OTHER("other"),

    /**
     * 모바일 Tv에서 들어오는 Flag
     */
    MOBILE_TV("mobile_tv")
}
