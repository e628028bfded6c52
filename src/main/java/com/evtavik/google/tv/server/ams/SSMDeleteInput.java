/*
 * Plain holder of four strings, each null until a caller sets it.
 */
package com.evtavik.google.tv.server.ams;

public class SSMDeleteInput {
	public String title						= null;
	public String packageName				= null;
	public String version					= null;
	public String vassId					= null;
	
	public SSMDeleteInput()
	{
	
	}
}
