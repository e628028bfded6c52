package com.evtavik.google.tv.payment.vod

object LAG_CAPT_TYPE {
    //language caption type code
    const val KOR = "01" //국문:한국어
    const val KOR_CART = "02" //국문 자막: 한국어 자막
    /**
     * ENG and ENG_CART are not in numeric order: "04" is the language, "03" the caption.
     */
    const val ENG = "04" //영문:영어
    const val ENG_CART = "03" //영문자막:영어자막
    const val CHN = "05" // 중국어
    const val FORSVC = "15" // 기타 외국어
    const val ETC = "13" // 기타
}
