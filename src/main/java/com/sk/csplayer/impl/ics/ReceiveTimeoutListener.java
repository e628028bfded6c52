/*
 * Reports error 30004 when the ICS_IMAGE_RECEIVE timer for this client's socket id fires; other
 * timer ids, compared case-insensitively, are ignored.
 */
package com.sk.csplayer.impl.ics;

import com.sk.csplayer.impl.common.TimerManager;

class ReceiveTimeoutListener implements TimerManager.OnTimeoutListener {
    private final IcsImageClient owner;

    ReceiveTimeoutListener(IcsImageClient socket) {
        this.owner = socket;
    }

	

	    @Override
	    public void timeout(String identifier) {
	        String timerKey = TimerManager.buildKey("ICS_IMAGE_RECEIVE", IcsImageClient.getSocketId(owner));
	        if (identifier.equalsIgnoreCase(timerKey)) {
	            IcsImageClient.reportError(owner, 30004);
	        }
	    }
	
}
