/*
 * Describes an incoming application-image request whose JSON data carries one filePath string.
 * createInfo wraps it in an immutable IF246Info only on a SUCCESS check result and returns null
 * for every other result.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF246 extends ReceiveCommon<ReceiveSTBV5IF246.IF246Info>
{
	public class IF246Info
	{
		public final String filePath;

		private IF246Info(JSONObject obj)
		{
			this.filePath = ReceiveParser.getJSONString(obj, "filePath", null);
		}
	}

	public ReceiveSTBV5IF246(JSONObject object)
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
		return InterfaceFormat.COMMAND.GET_APPLICATION_IMAGE;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	/**
	 * A null return means the check did not succeed, so a filePath is only ever available from a
	 * SUCCESS message.
	 */
	@Override
	public IF246Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF246Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF246Info(recvCheckData.getData());
		}

		return info;
	}

}
