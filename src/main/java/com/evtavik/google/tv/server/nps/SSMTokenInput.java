/*
 * Input fields for the IF-NPS-551 token interface: a pairing type and subtype, both null until the
 * caller sets them.
 */
package com.evtavik.google.tv.server.nps;

/***************************************************************************************************
 * IF-NPS-551 (Device Token Management Data Structure)
 **************************************************************************************************/
public class SSMTokenInput{
	public String pairing_type = null; 										
	public String pairing_subtype = null;									
}
