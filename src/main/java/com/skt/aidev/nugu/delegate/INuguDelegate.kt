package com.skt.aidev.nugu.delegate

/**
 * NUGU Interface Delegation
 *
 * NUGU에서 처리되지 않는 Directive 동작 처리를 위한 Interface
 */
interface INuguDelegate {
    /**
     * App을 종료한다.
     */
    fun finishApp()

    /**
     * 전달받은 Directive 처리
     *
     * @param playServiceId 클라이언트 AGENT가 발행한 playServiceId
     * @param directive Directive JSON Payload
     * @return Directive 처리 성공 유무
     */
    fun handleDirective(playServiceId: String, directive: String): Boolean

    /**
     * ASR이 차단된 이유를 Toast로 보여준다.
     */
    fun onShowAsrBlockReasonToast()
}
