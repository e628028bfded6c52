/*
 * Describes the response to a web menu navigation message: createInfo turns SUCCESS data into an
 * IF301Info holding the result string and a menuType converted through
 * SendSTBV5IF301EnterInfo.MenuType.get, so the response reuses the sending side's menu type; other
 * check results give null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.send.SendSTBV5IF301EnterInfo;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF301 extends ReceiveCommon<ReceiveSTBV5IF301.IF301Info>
{
	public class IF301Info
	{
		public final SendSTBV5IF301EnterInfo.MenuType menuType;
		public final String result;

		/**
		 * Public constructor, so code holding an enclosing ReceiveSTBV5IF301 instance can build
		 * one from any JSONObject, not only through createInfo.
		 */
		public IF301Info(JSONObject obj)
		{
			this.menuType = SendSTBV5IF301EnterInfo.MenuType.get(ReceiveParser.getJSONString(obj, "menuType", null));
			this.result = ReceiveParser.getJSONString(obj, "result", null);
		}
	}

	public ReceiveSTBV5IF301(JSONObject object)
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
		return InterfaceFormat.COMMAND.MENU_NAVIGATION_WEB;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public IF301Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF301Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF301Info(recvCheckData.getData());
		}

		return info;
	}
}
