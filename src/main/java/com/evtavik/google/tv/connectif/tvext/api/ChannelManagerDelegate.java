/*
 * Serves ChannelManager's list requests; negative returns are reported as errors.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface ChannelManagerDelegate{
	public int getList();
	public int getList(int start, int count);
	public int getList(int[] array);
}
