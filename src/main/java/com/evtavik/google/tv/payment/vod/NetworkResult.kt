package com.evtavik.google.tv.payment.vod

object NetworkResult {
    // 성공
    const val SUCCESS = "0000"

    // 해당 메소드로 이미 데이터가 insert 가 되어있을때
    const val ALREADY_EXIST_DATA = "2001"

    // 이미 사용자의 max 데이터카운트가 초과했을때
    const val IS_MAX_DATA_COUNT = "2002"

    // 데이터가 존재하지않을때
    const val NOT_EXIST_DATA = "2003"

    // 빈 playback info 에러
    const val EMPTY_PLAYBACK_DATA = "2005"

    // 토큰 인증 실패 에러
    const val TOKEN_AUTH_FAIL = "8006"

    // 토큰 인증 에러
    const val TOKEN_AUTH_ERROR = "8007"

}
