/*
 * Tracks the chain of open element names, lower-cased with a fixed locale, as a hashable key. The
 * parser pushes a name on each start tag and pops it on each end tag. Two paths are equal when
 * their names match in order. The hash is cached, and every mutation resets it to 0 so it is
 * recomputed lazily.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class TagPath
{
	private static final int HASH_PRIME_NUMBER = 997;

	protected final LinkedList<String> m_oTagNameList = new LinkedList<String>();

	protected int m_iHashCode = 0;

	private final Locale m_oLocale;

	public TagPath(String oLocaleString)
	{
		if (oLocaleString != null)
		{
			m_oLocale = new Locale(oLocaleString);
		}
		else
		{
			m_oLocale = Locale.getDefault();
		}
	}

	/**
	 * Splits on '/': "a/b/c" gives [a, b, c] and a trailing slash adds nothing, but a leading or
	 * doubled slash adds an empty name, so "/a" gives ["", a].
	 */
	public TagPath(String oTagPathString, String oLocaleString)
	{
		if (oLocaleString != null)
		{
			m_oLocale = new Locale(oLocaleString);
		}
		else
		{
			m_oLocale = Locale.getDefault();
		}
		
		int iStartIndex = 0;
		
		while (true)
		{
			int iDelimiterIndex = oTagPathString.indexOf('/', iStartIndex);
			
			if (iDelimiterIndex == -1)
			{
				if (iStartIndex < oTagPathString.length())
				{
					m_oTagNameList.add(oTagPathString.substring(iStartIndex).toLowerCase(m_oLocale));
				}
				break;
			}
			
			m_oTagNameList.add(oTagPathString.substring(iStartIndex, iDelimiterIndex).toLowerCase(m_oLocale));
			
			iStartIndex = iDelimiterIndex + 1;
		}
		
		m_iHashCode = 0;
	}

	public void add(String oTagName)
	{
		m_oTagNameList.add(oTagName.toLowerCase(m_oLocale));
		m_iHashCode = 0;
	}

	public void removeLast()
	{
		m_oTagNameList.removeLast();
		m_iHashCode = 0;
	}

	@Override
	public int hashCode()
	{
		// 0 doubles as the "not computed" marker. For [a, b]: 997*0 + 97 = 97, then 997*97 + 98 =
		// 96807.
		if (m_iHashCode == 0)
		{
			int iHashCode = 0;
	
			for (String oString : m_oTagNameList)
			{
				iHashCode = HASH_PRIME_NUMBER * iHashCode + oString.hashCode();
			}
			
			m_iHashCode = iHashCode;
		}
		
		return m_iHashCode;
	}

	@Override
	public boolean equals(Object oOther)
	{
		if (this == oOther)
		{
			return true;
		}
	
		if (oOther instanceof TagPath)
		{
			TagPath oTagPath = (TagPath)oOther;
			
			Iterator<String> oIterator1 = m_oTagNameList.iterator();
			Iterator<String> oIterator2 = oTagPath.m_oTagNameList.iterator();
			
			while (oIterator1.hasNext())
			{
				if (!oIterator2.hasNext())
				{
					return false;
				}
				
				String oTagName1 = oIterator1.next();
				String oTagName2 = oIterator2.next();
				
				if (!oTagName1.equalsIgnoreCase(oTagName2))
				{
					return false;
				}
			}
			
			return !oIterator2.hasNext();
		}
		
		return false;
	}

	@Override
	public String toString()
	{
		// Each name is followed by '/', so [a, b] prints "a/b/", which the splitting constructor
		// parses back to [a, b].
		StringBuilder oStringBuilder = new StringBuilder();

		for (String oTagName : m_oTagNameList)
		{
			oStringBuilder.append(oTagName);
			oStringBuilder.append("/");
		}
		
		return oStringBuilder.toString();
	}
}
