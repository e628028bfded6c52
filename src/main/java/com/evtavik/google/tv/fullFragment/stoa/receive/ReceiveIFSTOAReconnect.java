/*
 * Describes an incoming RECONNECT information message with no DATA group. Its type and command are
 * fixed, and getContents gives null instead of a CONTENTS value.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;

/**
 * Receive Data - RECONNECT information
 * 
 */
public class ReceiveIFSTOAReconnect extends ReceiveCommon
{

	public ReceiveIFSTOAReconnect()
	{
		super();
	}

	@Override
	public IFFormatter.TYPE getType()
	{
		return IFFormatter.TYPE.INFORMATION;
	}

	@Override
	public IFFormatter.COMMAND getCommand()
	{
		return IFFormatter.COMMAND.RECONNECT;

	}

	@Override
	public IFFormatter.CONTENTS getContents()
	{

		return null;
	}

	@Override
	public void setDataGroup()
	{
		// no DATA group
	}


}
