/*
 * Another table of product codes whose shared values match PRODUCT_TYPE_CODE, for example PPV is
 * 10 in both.
 */
package com.evtavik.google.tv.payment.vod

object ProductTypeCode {
    const val PPV = "10"
    const val PPS = "20"
    const val PPM = "30"
    const val PERIOD_PPM = "32"
    const val COMPLX_VOD_PPM = "34"
    const val COMPLX_PPM = "35"
    const val COMMERCE_PPM = "36" // 정액형
    /**
     * No constant in PRODUCT_TYPE_CODE uses 37.
     */
    const val PERIOD_COMMERCE_PPM = "37" // 정주기형
    const val OMNI_PPM = "38"
    const val PPP = "41"
    const val CHANNEL_PPM = "80"
    const val VAS_PPM = "60"
    // 모바일 전용 프로덕트 타입 코드
    const val OKSUSU_PPV = "110" //모바일 PPV
    const val OKSUSU_PPS = "120"
}
