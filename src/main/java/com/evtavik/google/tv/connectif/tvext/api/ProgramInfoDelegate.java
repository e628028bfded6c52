/*
 * Lookups that ProgramInfo dispatches to; null results become error replies.
 */
package com.evtavik.google.tv.connectif.tvext.api;

public interface ProgramInfoDelegate {
	ProgramItem getCurrent(int channelId); // channel number
	ProgramItem getFromList(int position);
}
