/*
 * Describes the response to a web state check: it fixes the type, command and contents tags and
 * builds no payload, so createInfo returns null whether or not the check succeeded.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF310 extends ReceiveCommon<Object>
{
	public ReceiveSTBV5IF310(JSONObject object)
	{
		super(object);
	}

	@Override
	public InterfaceFormat.TYPE getType()
	{
		return InterfaceFormat.TYPE.RESPONSE;
	}

	@Override
	public InterfaceFormat.COMMAND getCommand()
	{
		return InterfaceFormat.COMMAND.CHECK_WEB_STATE;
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
