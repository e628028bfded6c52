package com.lordara.license.crypto;

/**
 * 강력한 난수를 만들기 위한 seed 생성기 <br>
 * 
 * 이 클래스는 <code>Thread.yield()</code>호출 횟수를 기반으로 난수생성기에 필요한 시드를 생성한다.
 *
 */
public class StrongSeedGenerator {
	
	/**
	 * Calibrated sleep time in ms for the next measurement, set by 55000000 divided by the yield
	 * count over 1000 ms and capped at 30000.
	 */
	private static int seedValue;
	
	static {
		// 1000ms 동안의 Thread.yield() 호출횟수로 시드 측정에 사용할 sleep 시간을 보정한다.
		// 보정값은 30000을 넘지 않는다.
		seedValue = 55000000/measureSleep(1000); 
		if(seedValue > 30000) {
			seedValue = 30000;
		}
	}
	
	/**
	 * 주어진 시간 동안 Sleep 스레드를 구동시키고, 그 동안 <code>Thread.yield()</code>
	 * 를 호출한다. 
	 * @param milis Sleep 스레드가 sleep 하는 시간(msec)
	 * @return <code>Thread.yield()</code> 호출 횟수
	 */
	private static int measureSleep(int milis) {
		int counter = 0;
		
		Thread sleepThread = new SleepThread(milis);
		sleepThread.start();
		
		while(sleepThread.isAlive()) {
			counter++;
			Thread.yield();
		}
		return counter;
	}
	
	/**
	 * 1000ms 동안의 <code>Thread.yield()</code> 호출횟수를 측정하여 보정값을 다시 계산한다. 
	 */
	private static void recalibrate() {
		seedValue = 55000000/measureSleep(1000);
		if(seedValue > 30000) {
			seedValue = 30000;
		}
	}
	
	/**
	 * 보정된 시간 동안의 <code>Thread.yield()</code> 호출횟수를 시드값으로 사용한다.
	 * 
	 * 측정값이 33000보다 작으면 보정값을 다시 계산한 뒤 재측정하며, 재측정횟수는 5회로 제한한다.<br> 
	 * 측정값이 110000보다 크다면 다음 호출을 위해 보정값을 다시 계산한다. 
	 * 
	 * @return 생성된 시드값
	 */
	public static synchronized int genSeed() {
		int szSeed = measureSleep(seedValue);

		int tryCount = 0;
		// Retries up to 5 times, recalibrating before each new measurement, while the count stays
		// under 33000.
		while(szSeed < 33000 && tryCount < 5) {
			seedValue = 55000000/measureSleep(1000);
			if(seedValue > 30000) {
				seedValue = 30000;
			}
			szSeed = measureSleep(seedValue);
			tryCount++;
		}
		
		// 측정횟수 5회를 넘으면 예외를 던진다.
		if(szSeed < 33000) {			
			throw new RuntimeException("양질의 시드를 생성할 수 없습니다.");
		}

		// 측정값이 110000을 넘으면 보정값 재계산
		if (szSeed > 110000) {
			recalibrate();
		}

		return szSeed;
	}
	
}
