/*
 * Describes an incoming request for the current play time. It only sets the type, command and
 * contents tags, and createInfo builds no payload, returning null whatever check result it gets.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF237 extends ReceiveCommon<Object>
{
	public ReceiveSTBV5IF237(JSONObject object)
	{
		super(object);
	}

	@Override
	public InterfaceFormat.TYPE getType()
	{
		return InterfaceFormat.TYPE.REQUEST;
	}

	@Override
	public InterfaceFormat.COMMAND getCommand()
	{
		return InterfaceFormat.COMMAND.GET_CURRENT_PLAY_TIME;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public Object createInfo(eReceiveCheckData recvCheckData)
	{
		return null;
	}
}
