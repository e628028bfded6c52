/*
 * Maps product type names to numeric string codes. Where a mobile name matches a TV name, its code
 * is the TV code plus 100, for example PPV 10 and MOB_PPV 110, or CHANNEL_PPM 80 and
 * MOB_CHANNEL_PPM 180.
 */
package com.evtavik.google.tv.payment.vod

object PRODUCT_TYPE_CODE {
    const val PPV = "10"
    const val PPS = "20"
    const val VOD_PPM = "30"
    const val VOD_PPM_TERM = "32"
    const val COMPLEX_VOD_PPM = "34"
    const val COMPLEX_PPM = "35"
    const val VOD_PPM_RELATED = "36"
    const val OMNI = "38"
    const val PPP = "41"
    /**
     * PPP_RELATED and RELATED_PPP share 42, so a code alone cannot tell which name was meant.
     */
    const val PPP_RELATED = "42"
    const val RELATED_PPP = "42"
    const val CHANNEL_PPM = "80"
    const val VAS_PPM = "60"
    const val VAS_PPV = "50"
    // 모바일 전용 프로덕트 타입 코드
    const val MOB_PPV = "110" //모바일 PPV
    const val MOB_PPS = "120"
    const val MOB_VOD_PPM = "130"
    const val MOB_VOD_PPM_EX = "133"
    const val MOB_VOD_PPM_TERM = "132"
    const val MOB_COMPLEX_VOD_PPM = "134"
    const val MOB_COMPLEX_PPM = "135"
    const val MOB_BASIC = "181"
    const val MOB_CHANNEL_PPM = "180"
    const val MOB_CHANNEL_PPM_TERM = "182"
    const val MOB_CHANNEL_PPM_EX = "183"
    const val MOB_PPP = "141"
}
