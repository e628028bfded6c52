/*
 * Runs a caller-supplied TimerTask on a java.util.Timer, at once and then every INTERVAL
 * milliseconds, and keeps a seek Runnable for when the run ends. start cancels any earlier timer
 * before scheduling. end runs the seek action once and then stops, while stop cancels the timer
 * without seeking. perfomanceCheck counts calls over windows of at least one second for logging.
 */
package com.evtavik.google.tv.player;

import com.evtavik.google.tv.common.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SuperJumpMedia {
	private static final String LOGD = "SuperJumpMedia";

	private Timer mTimer;
	private boolean mIsRunning = false;
	private Runnable mSeekRunnable = null;
	/**
	 * Static, so setInterval changes the period for every instance. The default is 25 ms. A change
	 * takes effect only at the next start, because schedule reads it there.
	 */
	private static int INTERVAL = 25;

	private int mSuperJumpMediaCount = 0;
	private long mSuperJumpMediaTime = 0;

	public void setInterval(int interval) {
		INTERVAL = interval;
		LogUtil.debug(LOGD, "setInterval: " + interval);
	}

	/**
	 * A cancelled Timer cannot be reused and a TimerTask cannot be scheduled twice, so each start
	 * needs a new Timer and a fresh TimerTask.
	 */
	public void start(TimerTask timerTask, Runnable seekRunnable) {
		LogUtil.debug(LOGD, "SuperJumpMedia. start");

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		mTimer = new Timer();
		mTimer.schedule(timerTask, 0, INTERVAL);

		mSeekRunnable = seekRunnable;
		mIsRunning = true;

	}

	/**
	 * The seek runs before stop because stop clears mSeekRunnable. It runs on the caller's thread,
	 * not the timer's.
	 */
	public void end() {
		if (mSeekRunnable != null) {
			mSeekRunnable.run();
		}

		LogUtil.debug(LOGD, "SuperJumpMedia. end");

		stop();
	}

	public void stop() {
		mIsRunning = false;

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		LogUtil.debug(LOGD, "SuperJumpMedia. stop");

		// Resetting the counters makes the next run start a fresh measuring window.
		mSuperJumpMediaTime = 0;
		mSuperJumpMediaCount = 0;

		mSeekRunnable = null;
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	/**
	 * 성능을 측정하기 위한 코드
	 */
	public void perfomanceCheck() {
		// The first call only stamps the start time. With calls every 25 ms from 0 ms, the call at
		// 1000 ms logs count 40 and resets both values. Its own increment makes the count 1, and
		// the next call stamps a new start time.
		if (mSuperJumpMediaTime == 0) {
			mSuperJumpMediaTime = System.currentTimeMillis();
		} else {
			long calTime = System.currentTimeMillis() - mSuperJumpMediaTime;
			if (calTime >= 1000) { // 초과
				LogUtil.debug(LOGD, "perfomanceCheck., count: " + mSuperJumpMediaCount + ", calTime: " + calTime);
				mSuperJumpMediaTime = 0;
				mSuperJumpMediaCount = 0;
			}
		}
		mSuperJumpMediaCount++;
	}
}
