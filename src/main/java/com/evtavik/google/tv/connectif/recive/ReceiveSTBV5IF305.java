/*
 * Describes the response to a hot-key web menu navigation message: createInfo turns SUCCESS data
 * into an IF305Info with result, menuId and a keyName converted through
 * SendSTBV5IF305.KeyName.get, sharing the key-name type used on the sending side, and returns null
 * for other check results.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.send.SendSTBV5IF305;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF305 extends ReceiveCommon<ReceiveSTBV5IF305.IF305Info>
{
	public class IF305Info
	{
		public final String result;
		public final String menuId;
		public final SendSTBV5IF305.KeyName keyName;

		/**
		 * Public constructor, so code holding an enclosing ReceiveSTBV5IF305 instance can build
		 * one from any JSONObject without going through createInfo.
		 */
		public IF305Info(JSONObject obj)
		{
			this.result = ReceiveParser.getJSONString(obj, "result", null);
			this.menuId = ReceiveParser.getJSONString(obj, "menuId", null);
			this.keyName = SendSTBV5IF305.KeyName.get(ReceiveParser.getJSONString(obj, "keyName", null));
		}
	}

	public ReceiveSTBV5IF305(JSONObject object)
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
		return InterfaceFormat.COMMAND.MENU_HOT_KEY_NAVIGATION_WEB;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public IF305Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF305Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF305Info(recvCheckData.getData());
		}

		return info;
	}
}
