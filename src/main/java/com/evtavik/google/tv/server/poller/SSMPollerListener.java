/*
 * Callback interface with two no-argument notifications, one for a PSS start and one for a wait.
 */
package com.evtavik.google.tv.server.poller;

public interface SSMPollerListener {
	public void notifyPssStart();
	public void notifyWait();
}
