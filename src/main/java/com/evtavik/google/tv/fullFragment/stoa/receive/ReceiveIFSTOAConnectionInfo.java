/*
 * Describes an incoming CONNECTION_INFO request. It reports REQUEST type, CONNECTION_INFO command
 * and NONE contents, and setDataGroup creates no DATA group, so the message carries only its
 * header fields.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;

/**
 * Receive Data - CONNECTION INFO request
 * 
 */
public class ReceiveIFSTOAConnectionInfo extends ReceiveCommon
{

	public ReceiveIFSTOAConnectionInfo()
	{
		super();
	}

	@Override
	public IFFormatter.TYPE getType()
	{
		return IFFormatter.TYPE.REQUEST;
	}

	@Override
	public IFFormatter.COMMAND getCommand()
	{
		return IFFormatter.COMMAND.CONNECTION_INFO;

	}

	@Override
	public IFFormatter.CONTENTS getContents()
	{

		return IFFormatter.CONTENTS.NONE;
	}

	@Override
	public void setDataGroup()
	{
		// no DATA group
	}


}
