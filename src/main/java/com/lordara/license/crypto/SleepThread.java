package com.lordara.license.crypto;

final class SleepThread extends Thread {

	private int sleepMillis;

	/**
	 *SleepThread 객체 생성자 <br>
	 * <i>milis</i> msec 만큼 sleep하는 스레드 생성.
	 * 
	 * @param milis thread를 sleep하는 msec
	 */
	SleepThread(int milis) {
		this.sleepMillis = milis;
	}

	@Override
	final public void run() {
		try {
			// An interrupt ends the sleep early, which shortens the yield count measured by the
			// caller.
			sleep(sleepMillis);
		} catch (InterruptedException e) {}
	}

}
