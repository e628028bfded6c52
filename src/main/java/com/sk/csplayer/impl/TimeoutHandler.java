/*
 * Adapts TimerManager timeouts to a CsClient by forwarding each expired timer's name to the
 * owner's onTimeout.
 */
package com.sk.csplayer.impl;

import com.sk.csplayer.impl.common.TimerManager;

class TimeoutHandler implements TimerManager.OnTimeoutListener {
    private final CsClient owner;

    TimeoutHandler(CsClient owner) {
        this.owner = owner;
    }

    @Override
    public void timeout(String eventName) {
        this.owner.onTimeout(eventName);
    }
}
