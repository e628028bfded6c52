/*
 * Carries the character data of one TEXT event; the protected constructor limits creation to this
 * package, where XmlParser builds it.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

public class TextMessage extends Message
{
	private final String m_oTextString;
	
	protected TextMessage(String oTextString)
	{
		m_oTextString = oTextString;
	}
	
	public String getText()
	{
		return m_oTextString;
	}

	@Override
	public boolean isOneOf(int iMessageTypes)
	{
		return (iMessageTypes & MESSAGE_TYPE_TEXT) != 0;
	}
}
