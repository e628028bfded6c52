/*
 * Starts and stops the two named TimerManager timers a session uses, keyed by its timer id: a 550
 * ms key-release timer and a 10-second loading timeout.
 */
package com.sk.csplayer.impl.vcs;

import com.sk.csplayer.impl.common.TimerManager;

public class VcsTimers {
	
	public static void stopKeyReleaseTimer(int timerId) {
		TimerManager.stopTimer("CSS_KEY_RELEASE", timerId);
	}
	
	public static void startKeyReleaseTimer(int timerId, TimerManager.OnTimeoutListener listener) {
		// 550 ms exceeds the 500 ms window in filterKey, so a flushed release goes out as a real
		// release.
		long timeout = 550;
		TimerManager.startTimer("CSS_KEY_RELEASE", timerId, timeout, listener);
	}
	
	public static void startLoadingTimeout(int timerId, TimerManager.OnTimeoutListener listener) {
		long timeout = 10000;
		TimerManager.startTimer("VCS_LOADING_TIMEOUT", timerId, timeout, listener);
	}
	
}
