/*
 * Marks a closing tag; it matches any mask with MESSAGE_TYPE_END_TAG set.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

public class EndTagMessage extends Message
{
	@Override
	public boolean isOneOf(int iMessageTypes)
	{
		return (iMessageTypes & MESSAGE_TYPE_END_TAG) != 0; 
	}
}
