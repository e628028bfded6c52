/*
 * Wraps a handler method that is called by reflection with each parser message and a fixed index.
 * The constructor checks the signature first, so a wrong method fails when the Notifier is built
 * rather than on the first event. signal then filters each message against the subscription mask
 * and invokes the method on the object it is given.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

class Notifier
{
	private static final String PARAMETER_LIST = "(Message oMessage, int iMatchedIndex)";
	private static final Class<?>[] CORRECT_PARAMETER_TYPES = new Class<?>[] {Message.class, Integer.TYPE};
	private static final Class<?> CORRECT_RETURN_TYPE = Void.TYPE;
	
	private final Method m_oMethod;
	private final int m_iMatchedIndex;
	private int m_iSubscribingNotifierEvent = 0;
	
	protected Notifier(Method oMethod, int iMatchedIndex, int iSubscribingNotifierEvent) throws XmlParserException
	{
		testInterface(oMethod);
		
		m_oMethod = oMethod;
		m_iMatchedIndex = iMatchedIndex;
		m_iSubscribingNotifierEvent = iSubscribingNotifierEvent;
	}
	
	/**
	 * Parameter types must match exactly: (TextMessage, int) or (Message, Integer) are rejected,
	 * because the arrays are compared by class and Integer.TYPE is primitive int.
	 */
	protected static void testInterface(Method oMethod) throws XmlParserException
	{
		if (!Arrays.equals(oMethod.getParameterTypes(), CORRECT_PARAMETER_TYPES))
		{
			throw new XmlParserException(String.format("the parameters of '%s' method should be '%s'", oMethod.getName(), PARAMETER_LIST), 1);
		}
		
		if (oMethod.getReturnType() != CORRECT_RETURN_TYPE)
		{
			throw new XmlParserException(String.format("the return type of '%s' method should be '%s'", oMethod.getName(), CORRECT_RETURN_TYPE.getName()), 1);
		}
	}
	
	protected void signal(Object oObject, Message oMessage) throws XmlParserException
	{
		// E.g. with mask 5 (START_TAG|TEXT) an EndTagMessage gives 5 & 2 = 0, so the method is not
		// called.
		if(!oMessage.isOneOf(m_iSubscribingNotifierEvent))
		{
			return;
		}

		// 메시지 전송 시 구독한 notifierEvent 일때만 전송
		try
		{
			m_oMethod.invoke(oObject, oMessage, m_iMatchedIndex);			
		}
		catch (IllegalArgumentException oException)
		{
			throw new XmlParserException(String.format("illegal argument passed to '%s'", m_oMethod.getName()), oException, 1);
		}
		catch (IllegalAccessException oException)
		{
			// The method is PRIVATE!
			throw new XmlParserException(String.format("illegal access to '%s'", m_oMethod.getName()), oException, 1);
		}
		catch (InvocationTargetException oException)
		{
			// The handler's own exception is unwrapped from the reflection wrapper and reported
			// with code 11, apart from the code 1 used for invocation problems.
			throw new XmlParserException(String.format("error from notifier '%s'", m_oMethod.getName()), oException.getCause(), 11);
		}
	}
}
