/*
 * Contract that DeviceSystem dispatches JavaScript calls to; boolean methods report success, and
 * retrieve returns null on failure.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface DeviceSystemDelegate {
	// return null if fail
	DeviceSystem.System retrieve();
	String getProperty(String name);
	boolean setProperty(String name, String value);
	boolean setMouseVisible(boolean visible);
	boolean sleep();
	boolean wakeup();
	boolean reboot();
	boolean rebootRecovery(String option);
	boolean factoryReset();
	boolean certificationInit();
}
