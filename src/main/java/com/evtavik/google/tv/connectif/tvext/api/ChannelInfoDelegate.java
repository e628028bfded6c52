/*
 * Supplies ChannelItem data to ChannelInfo, by channel ID or by list position.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface ChannelInfoDelegate{
	public ChannelItem getInfo(int channelID);
	public ChannelItem getFromList(int index);
}
