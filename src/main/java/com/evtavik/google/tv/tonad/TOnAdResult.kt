package com.evtavik.google.tv.tonad

// T온광고의 결과
sealed class TOnAdResult(val sessionId: Int) {
    // 광고를 플레이
    class PlayAd(sessionId: Int, val videoInfoList: List<TOnAdVideoInfo>, val duration: Int, val watermarkFilePath: String?) : TOnAdResult(sessionId)
    // 광고를 스킵
    class SkipAd(sessionId: Int) : TOnAdResult(sessionId)
    // 광고 요청 팝업 가 필요
    class ShowPopup(sessionId: Int, val agreeText: String?) : TOnAdResult(sessionId)
}
