/*
 * Describes the response to a direct-menu message: on a SUCCESS check result createInfo returns a
 * new IF308Info holding the response's result string, and for any other result it returns null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF308 extends ReceiveCommon<ReceiveSTBV5IF308.IF308Info>
{
	public class IF308Info
	{
		public final String result;

		public IF308Info(JSONObject obj)
		{
			this.result = ReceiveParser.getJSONString(obj, "result", null);
		}
	}

	private String result = null; 
	
	
	public String getResult() {
		return result;
	}

	public ReceiveSTBV5IF308(JSONObject object)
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
		return InterfaceFormat.COMMAND.DIRECT_MENU;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	/**
	 * Returns straight from the branch instead of through a local, with the same outcome: parsed
	 * info on SUCCESS, null otherwise.
	 */
	@Override
	public IF308Info createInfo(eReceiveCheckData recvCheckData)
	{
		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			return new IF308Info(recvCheckData.getData());
		}

		return null;
	}
}
