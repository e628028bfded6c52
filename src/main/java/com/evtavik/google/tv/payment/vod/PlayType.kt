package com.evtavik.google.tv.payment.vod

/**
 * 플레이 타입을 구분하는 플래그
 */
enum class PlayType(val value: String) {

    /**
     * 일반 vod 정상 구매
     */
    DEFAULT("default"),

    /**
     * 클립 영상
     */
    CLIP("clip"),

    /**
     * 예고편 영상
     */
    TRAILER("trailer"),

    /**
     * 특정영상
     */
    SPECIAL("special"),

    /**
     * 코너 영상
     */
    CORNER("corner"),

    /**
     * 코너 그룹 vod
     */
    CORNER_GROUP("corner_group"),

    /**
     * month block 에피소드에서 사용되는 block 일경우
     */
    MONTH_BLOCK("month_block"),

    /**
     * block 일반
     */
    BLOCK("block"),

    /**
     *  프리뷰(제한) 경우
     */
    PREVIEW_LIMIT("preview_limit"),

    /**
     * 프리뷰(제한) 결제하여 구매한 경우
     */
    PREVIEW_LIMIT_PURCHASED("preview_limit_purchase"),

    /**
     * promotion 링크 URL 의 재생 컨텐츠 형태일 경우
     */
    PROMOTION("promotion"),

    /**
     * 라이브 타입
     */
    LIVE("live"),

    /**
     * 앱 프로모션
     */
    APP_PROMOTION("appPromotion"),

    /**
     * 등록 되지 않은 케이스
     */
    ETC("etc")
}
