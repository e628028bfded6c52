/*
 * Mutable holder of one lock flag, read with isLock and changed with setLock.
 */
package com.evtavik.google.tv.server.metv;

/**
 * Kids zone lock setting (kzn_lck); unlocked until setLock is called.
 */
public class SSMKidLockSettingItem {

	private boolean isLock = false;

	public boolean isLock() {
		return isLock;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
}
