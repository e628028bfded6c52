package com.evtavik.google.tv.payment.vod

enum class FromMenu(val value: String) {
    /**
     * 게이트 웨이 UI에서 넘어온 경우
     */
    DEFAULT("DEFAULT"),

    /**
     * 음성검색,키보드검색해서 넘어온경우
     */
    SEARCH_TEXT("SEARCH_TEXT"),
    /**
     * Shares the SEARCH_TEXT doc: both come from search.
     */
    SEARCH_VOICE("SEARCH_VOICE"),

    /**
     * 대여, 광고, 쇼핑 tab 에서 들어온 경우
     */
    COMMERCE("COMMERCE"),

    /**
     * FAST 채널에서 들어온 경우
     */
    FAST_CHANNEL("FAST_CHANNEL"),

    /**
     * METV 시놉시스 화면에서 호출된 경우
     */
    SYNOPSIS("SYNOPSIS"),

    /**
     * 홈쇼핑 > 전체 보기 리스트에서 호출된 경우
     */
    ALL_HOME_SHOPPING("ALL_HOME_SHOPPING"),

    /**
     * 프로모션 페이지에서 호출된 경우
     */
    PROMOTION_PAGE("PROMOTION_PAGE")
}
