package com.skt.aidev.nugu.delegate

/**
 * NUGU Interface Delegation(2.1.1)
 *
 * NUGU Connect App에 Delegation을 구현하기 위한 객체
 *
 * NUGU의 처리되지 않는 Directive 처리 작업 등을 수행하기 위하여 NUGU와 통신할 수 있는
 * 객체가 등록된다.
 */
object NuguDelegation {
    /**
     * Stays null until setDelegator runs; session calls check it and log an error instead of
     * dispatching.
     */
    internal var delegator: INuguDelegate? = null
        private set

    /**
     * Delegator를 등록한다. null은 허용하지 않는다.
     */
    internal fun setDelegator(delegator: INuguDelegate) {
        // Replaces any earlier delegator; only one is held at a time.
        this.delegator = delegator
    }
}
