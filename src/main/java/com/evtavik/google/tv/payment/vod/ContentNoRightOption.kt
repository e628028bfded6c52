package com.evtavik.google.tv.payment.vod

object ContentNoRightOption  {

    /** (default) 시놉시스에서 결제 모듈 호출 */
    const val DEFAULT = "default"

    /** 실패 callback 발생 */
    const val FAIL = "fail"

    /** 블록시리즈에서 프리뷰(trailer) 모드로 프리뷰 재생 */
    const val TRAILER_TO_PREVIEW_LIMIT = "trailerToPreview"

    /** 블록시리즈에서 프리뷰(preview_limit) 모드로 프리뷰 재생 */
    const val PREVIEW_LIMIT_TO_TRAILER = "previewToTrailer"

    /** 시놉시스에서 결제 모듈 호출 */
    const val SYNOPSIS = "synopsis"

}
