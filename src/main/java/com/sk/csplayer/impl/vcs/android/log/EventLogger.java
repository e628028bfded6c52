/*
 * Starts or stops a keep-alive timer through CsTimer, logging the client id when it starts.
 */
package com.sk.csplayer.impl.vcs.android.log;

import com.sk.csplayer.impl.common.TimerManager;
import com.sk.csplayer.impl.utils.Log;
import com.sk.vcs.utils.CsTimer;

/**
 * Watches the control channel's key-up events: a key-up starts the keep-alive timer, and the
 * server's answer (1011) or closing the client stops it. Expiry reaches the listener as
 * CONTROL_KEEP_ALIVE_TIMEOUT.
 */
public class EventLogger {
	private static final String TAG = "EventLogger";

	public static void logEvent(int clientId, final TimerManager.OnTimeoutListener listener) {
		Log.out(TAG, "key up sent #" + clientId);
		// The listener's timeout method is what runs when the timer expires.
		CsTimer.startKeepAliveTimer(listener::timeout);
	}

	public static void logEvent(int clientId) {
		// Stops the timer whatever client id is given.
		CsTimer.stopKeepAliveTimer();
	}
}
