/*
 * Describes the response to a monthly product join-state message: createInfo parses SUCCESS data
 * into an IF309Info with a StateType and a product id, returning null for other check results. Its
 * StateType adds CANCEL to the join, close and joined states and is declared separately from the
 * one in ReceiveSTBV5IF303, so the two enums are not interchangeable.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF309 extends ReceiveCommon<ReceiveSTBV5IF309.IF309Info>
{
	public enum StateType
	{
		NONE("none"),
		JOIN("join"),
		CLOSE("close"),
		JOINED("joined"),
		CANCEL("cancel");

		public final String value;

		private StateType(String value)
		{
			this.value = value;
		}

		/**
		 * Matching is case-insensitive and ordered JOIN, CLOSE, JOINED, CANCEL; null or any other
		 * string returns NONE, so "CANCEL" gives CANCEL while "cancelled" gives NONE.
		 */
		public static StateType get(final String value)
		{
			StateType type = NONE;

			if (StateType.JOIN.value.equalsIgnoreCase(value))
			{
				type = StateType.JOIN;
			}
			else if (StateType.CLOSE.value.equalsIgnoreCase(value))
			{
				type = StateType.CLOSE;
			}
			else if (StateType.JOINED.value.equalsIgnoreCase(value))
			{
				type = StateType.JOINED;
			}
			else if (StateType.CANCEL.value.equalsIgnoreCase(value))
			{
				type = StateType.CANCEL;
			}

			return type;
		}
	}

	public class IF309Info
	{
		public final StateType state;
		public final String productId;

		private IF309Info(JSONObject obj)
		{
			this.state = StateType.get(ReceiveParser.getJSONString(obj, "state", null));
			this.productId = ReceiveParser.getJSONString(obj, "productId", null);
		}
	}

	public ReceiveSTBV5IF309(JSONObject object)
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
		return InterfaceFormat.COMMAND.SET_MONTHLY_PRODUCT_JOIN_STATE;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public IF309Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF309Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF309Info(recvCheckData.getData());
		}

		return info;
	}
}
