/*
 * Lock object handed out through the mutex callbacks, backed by a reentrant lock, plus a helper
 * that formats an int as fixed-width hex.
 */
package com.lordara.pkcs.pkcs11;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A mutex of {@link DefaultMutexMethod}; unlocking one the thread does not hold throws
 * IllegalMonitorStateException.
 */
public class Mutex
{
	public boolean destroyed = false;

	private final ReentrantLock lock = new ReentrantLock();

	public void lock()
	{
		lock.lock();
	}

	public void unlock()
	{
		lock.unlock();
	}

	/**
	 * @return the value as eight upper-case hex digits, e.g. 000001A0
	 */
	public static String toHexString(int value)
	{
		// Pads on the left to eight digits: 0x1A0 gives "1A0", substring(3) supplies five zeros,
		// result 000001A0; a negative int already has eight digits.
		String hex = Integer.toHexString(value).toUpperCase();
		return "00000000".substring(hex.length()) + hex;
	}
}
