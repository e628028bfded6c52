/*
 * Marks an opening tag; it matches any mask with MESSAGE_TYPE_START_TAG set.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

public class StartTagMessage extends Message
{
	@Override
	public boolean isOneOf(int iMessageTypes)
	{
		return (iMessageTypes & MESSAGE_TYPE_START_TAG) != 0; 
	}
}
