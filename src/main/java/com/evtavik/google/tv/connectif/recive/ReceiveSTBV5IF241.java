/*
 * Describes an incoming native-state request whose JSON data carries a single key string.
 * createInfo wraps the checked data in an IF241Info only when the check result is SUCCESS; any
 * other result yields null.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF241 extends ReceiveCommon<ReceiveSTBV5IF241.IF241Info>
{
	/**
	 * Inner, non-static class, so each instance is bound to an enclosing receive object; its
	 * private constructor leaves createInfo as the only way to build one.
	 */
	public class IF241Info
	{
		public String key;

		private IF241Info(JSONObject obj)
		{
			this.key = ReceiveParser.getJSONString(obj, "key", null);
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	public static @interface Key
	{
		public static final String FAST_CHANNEL = "fastChannel";
		public static final String SLEEP = "sleep";
	}

	public ReceiveSTBV5IF241(JSONObject object)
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
		return InterfaceFormat.COMMAND.GET_NATIVE_STATE;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public IF241Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF241Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF241Info(recvCheckData.getData());
		}

		return info;
	}
}
