/*
 * Describes the response to a channel join-state message: createInfo parses SUCCESS data into an
 * IF303Info with a state, service id, channel number and result, and returns null for other check
 * results. The raw state string is mapped to the StateType enum, so callers compare enum values
 * instead of strings.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF303 extends ReceiveCommon<ReceiveSTBV5IF303.IF303Info>
{
	public enum StateType
	{
		NONE("none"),
		JOIN("join"),
		CLOSE("close"),
		JOINED("joined");

		public final String value;

		private StateType(String value)
		{
			this.value = value;
		}

		/**
		 * Compares case-insensitively against JOIN, CLOSE and JOINED in turn; anything else,
		 * including null or "none", falls through to NONE. For example "Joined" gives JOINED and
		 * "leave" gives NONE.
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

			return type;
		}
	}

	public class IF303Info
	{
		public final StateType state;
		public final String serviceId;
		public final String channelNumber;
		public final String result;

		private IF303Info(JSONObject obj)
		{
			// A missing or unknown state becomes NONE rather than null, so state is never null.
			this.state = StateType.get(ReceiveParser.getJSONString(obj, "state", null));
			this.serviceId = ReceiveParser.getJSONString(obj, "serviceId", null);
			this.channelNumber = ReceiveParser.getJSONString(obj, "channelNumber", null);
			this.result = ReceiveParser.getJSONString(obj, "result", null);
		}
	}

	public ReceiveSTBV5IF303(JSONObject object)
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
		return InterfaceFormat.COMMAND.SET_CHANNEL_JOIN_STATE;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public IF303Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF303Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF303Info(recvCheckData.getData());
		}

		return info;
	}
}
