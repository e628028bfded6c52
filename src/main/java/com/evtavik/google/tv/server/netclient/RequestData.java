/*
 * Contract for adding named values to a request, with typed variants for Integer and three Boolean
 * forms chosen by method name. Every method may throw NetClientException.
 */
package com.evtavik.google.tv.server.netclient;

public interface RequestData
{
	void append(String strName, String strValue) throws NetClientException;
	void appendInteger(String strName, Integer oValue) throws NetClientException;
	void appendBoolean_01(String strName, Boolean oValue) throws NetClientException;
	void appendBoolean_YN(String strName, Boolean oValue) throws NetClientException;
	void appendBoolean_yn(String strName, Boolean oValue) throws NetClientException;
}
