/*
 * Serves DeviceNetwork; a null from retrieve or false from setState becomes an error reply.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface DeviceNetworkDelegate{
	public DeviceNetwork.Network retrieve();
	public int getState();
	public boolean setState(int state);
	
}
