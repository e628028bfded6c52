package com.evtavik.google.tv.payment.vod

/**
 * Plain Int values, not an enum, so any Int can be passed unchecked.
 */
object BlockPlayType {
    /** 프리뷰 없는 블록 재생 */
    const val BLOCK_TYPE_DEFAULT = 0

    /** 블록 시리즈에서 프리뷰 재생 */
    const val BLOCK_TYPE_TRAILER = 1

    /** 블록 시리즈에서 1분 제한 프리뷰 재생 */
    const val BLOCK_TYPE_PREVIEW_MIN = 2

    /** 블록 시리즈에서 권한 없는 경우 1분 제한 프리뷰 재생 */
    const val BLOCK_TYPE_PREVIEW_MIN_PURCHASED = 3
}
