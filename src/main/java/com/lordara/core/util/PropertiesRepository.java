/*
 * Keeps one PropertiesManager per name in a static map, creating it on first request; the Class
 * overload keys by the fully qualified class name, so both overloads share entries.
 */
package com.lordara.core.util;

import java.util.HashMap;

public class PropertiesRepository 
{

	private static HashMap managers = new HashMap();
		
	public static PropertiesManager getPropertyRepository(String className)
	{

		return managerFor(className);
	}
	
	public static PropertiesManager getPropertyRepository(Class aClass)
	{
		return managerFor(aClass.getName());		
	}

	private static PropertiesManager managerFor(String aString)
	{
		if (managers.containsKey(aString))
			return (PropertiesManager) managers.get(aString);
		PropertiesManager mgr = new PropertiesManager();
		managers.put(aString,mgr);
		return mgr;
	}

}
