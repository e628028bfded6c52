/*
 * Stores XML text into an object's field by reflection, optionally passing it first through a
 * translator method on the same object that turns the String into the field's type. The
 * constructor checks the pairing up front. Without a translator the field must be a String. With
 * one, the translator must take exactly one String and return exactly the field's type.
 */
package com.evtavik.google.tv.server.s_etc.xmlparser;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

class Setter
{
	private static final String PARAMETER_LIST = "(String oValueString)";
	private static final Class<?>[] CORRECT_PARAMETER_TYPES = new Class<?>[] {String.class};

	private final Field m_oField;
	private final Method m_oMethod;
	
	protected Setter(Field oField, Method oMethod) throws XmlParserException
	{
		if (oMethod != null)
		{
			testInterface(oMethod, oField.getType());
		}
		else if (oField.getType() != String.class)
		{
			throw new XmlParserException(String.format("'%s' field type should be '%s' otherwise set translator method", oField.getName(), String.class.getName()), 1);
		}
		
		m_oField = oField;
        m_oMethod = oMethod;
    }
	
	protected static void testInterface(Method oMethod, Class<?> iReturnType) throws XmlParserException
	{
		if (!Arrays.equals(oMethod.getParameterTypes(), CORRECT_PARAMETER_TYPES))
		{
			throw new XmlParserException(String.format("the parameters of '%s' method should be '%s'", oMethod.getName(), PARAMETER_LIST), 1);
		}
		
		// The types are compared by identity: for an int field the translator must return int, so
		// a method returning Integer is rejected.
		if (oMethod.getReturnType() != iReturnType)
		{
			throw new XmlParserException(String.format("the return type of '%s' method is '%s' but field type is '%s'", oMethod.getName(), oMethod.getReturnType().getName(), iReturnType.getName()), 1);
		}
	}
	
	protected static Method getTranslator(Class<?> oClass, String oTranslatorMethodName) throws XmlParserException
	{
		try
		{
			// getDeclaredMethod sees only methods declared on this exact class, not inherited
			// ones; a missing method yields null, which the constructor treats as having no
			// translator.
			return oClass.getDeclaredMethod(oTranslatorMethodName, CORRECT_PARAMETER_TYPES);
		}
		catch (NoSuchMethodException oException)
		{
			// no such method (not error)
		}
		
		return null;
	}

	protected void set(Object oObject, String oValueString) throws XmlParserException
	{
		Object oValue = oValueString;

		// When a translator exists, it is invoked on the target object itself and its result
		// replaces the raw string.
		if (m_oMethod != null)
		{
			try
			{
				// 메소드 실행
				oValue = m_oMethod.invoke(oObject, oValueString);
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
				throw new XmlParserException(String.format("error from translator '%s'", m_oMethod.getName()), oException.getCause(), 11);
			}
		}

		try
		{
			// For primitive fields, Field.set unboxes the translator's boxed result.
			m_oField.set(oObject, oValue);
		}
		catch (IllegalArgumentException oException)
		{
			throw new XmlParserException(String.format("illegal argument passed to '%s'", m_oField.getName()), oException, 1);
		}
		catch (IllegalAccessException oException)
		{
			throw new XmlParserException(String.format("illegal access to '%s'", m_oField.getName()), oException, 1);
		}
	}
}
