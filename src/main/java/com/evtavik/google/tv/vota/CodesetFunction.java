/*
 * Plain holder pairing a display label with an integer key id.
 */
package com.evtavik.google.tv.vota;

public class CodesetFunction
{
	public String Label;
	public int KeyId;
	
	public CodesetFunction(String label, int keyId)
	{
		Label = label;
		KeyId = keyId;
	}
}
