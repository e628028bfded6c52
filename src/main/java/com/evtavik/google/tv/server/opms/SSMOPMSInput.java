/*
 * Single-field OPMS input: the text that sendOAPLog encodes as EUC-KR and sends in one UDP
 * datagram.
 */
package com.evtavik.google.tv.server.opms;

/***************************************************************************************************
 * OPMS Interface input information
 **************************************************************************************************/
public class SSMOPMSInput
{
	public String sendData = null;
}
