/*
 * Pull-parses an XML string once and passes every start tag, end tag and text event to each given
 * XmlParserHandler in array order, keyed by the current TagPath. Other event kinds fall through
 * untouched. Parser setup and read failures become XmlParserException with a separate integer code
 * per stage.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParser
{
	public static void parse(final String oXmlString, final XmlParserHandler... aoXmlParserHandlerArray) throws XmlParserException
	{
		final XmlPullParserFactory oXmlPullParserFactory;

		try
		{
			oXmlPullParserFactory = XmlPullParserFactory.newInstance();
		}
		catch (XmlPullParserException oException)
		{
			throw new XmlParserException("create parser factory failed", oException, 3);
		}

		final XmlPullParser oXmlPullParser;
		try
		{
			oXmlPullParser = oXmlPullParserFactory.newPullParser();
		}
		catch (XmlPullParserException oException)
		{
			throw new XmlParserException("create parser failed", oException, 4);
		}

		try
		{
			oXmlPullParser.setInput(new StringReader(oXmlString));
		}
		catch (XmlPullParserException oException)
		{
			throw new XmlParserException("set input failed", oException, 5);
		}
		
		// If the parser reports no input encoding (null), TagPath falls back to the default locale
		// for lower-casing.
		TagPath oTagPath = new TagPath(oXmlPullParser.getInputEncoding());

		int iEventType;

		try
		{
			iEventType = oXmlPullParser.getEventType();
		}
		catch (XmlPullParserException oException)
		{
			throw new XmlParserException("get event type failed", oException, 7);
		}

		// A fresh parser must be at START_DOCUMENT; any other state is reported with code 8 before
		// reading starts.
		if (iEventType != XmlPullParser.START_DOCUMENT)
		{
			throw new XmlParserException("invalid start document", 8);
		}

		while (true)
		{
			try
			{
				int iEventType1 = oXmlPullParser.next();

				// 파일의 끝이면 종료
				if (iEventType1 == XmlPullParser.END_DOCUMENT)
				{
					break;
				}
				
				// 태그 시작
				else if (iEventType1 == XmlPullParser.START_TAG)
				{
					// The name is pushed before notifying, so start handlers see a path that
					// includes the new tag, e.g. root/item/.
					oTagPath.add(oXmlPullParser.getName());

					// Notifier를 실행한다.
					for (XmlParserHandler oXmlParserHandler : aoXmlParserHandlerArray)
					{
						oXmlParserHandler.notifyEvent(oTagPath, new StartTagMessage());	
					}
				}
				// 태그 끝
				else if (iEventType1 == XmlPullParser.END_TAG)
				{
					// Notifier를 실행한다.
					for (XmlParserHandler oXmlParserHandler : aoXmlParserHandlerArray)
					{
						oXmlParserHandler.notifyEvent(oTagPath, new EndTagMessage());
					}
					
					// The name is popped only after notifying, so end handlers still see the
					// closing tag in the path.
					oTagPath.removeLast();
				}
				// 텍스트
				else if (iEventType1 == XmlPullParser.TEXT)
				{
					String oText = oXmlPullParser.getText();

					// Notifier를 실행하고 setter 호출해서 set한다.
					for (XmlParserHandler oXmlParserHandler : aoXmlParserHandlerArray)
					{
						oXmlParserHandler.notifyEvent(oTagPath, new TextMessage(oText));	
						// Each handler gets the text event before its set call for the same path.
						oXmlParserHandler.set(oTagPath, oText);
					}
				}
			}
			catch (XmlPullParserException oException)
			{
				throw new XmlParserException("get event type failed", oException, 7);
			}
			catch (IOException oException)
			{
				throw new XmlParserException("read failed", oException, 6);
			}
		}
	}
}
