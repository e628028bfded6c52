/*
 * Describes an incoming cache-data request carrying mode, type, key and value strings. createInfo
 * copies those four fields into an IF245Info when the check result is SUCCESS and returns null
 * otherwise. The Key, Type and Mode holders list string constants for those fields.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class ReceiveSTBV5IF245 extends ReceiveCommon<ReceiveSTBV5IF245.IF245Info>
{
	/**
	 * All fields are final and read once from the JSON, so an IF245Info cannot change after
	 * createInfo builds it; each field is parsed with null as its fallback.
	 */
	public class IF245Info
	{
		public final String mode;
		public final String type;
		public final String key;
		public final String value;

		private IF245Info(JSONObject obj)
		{
			this.mode = ReceiveParser.getJSONString(obj, "mode", null);
			this.type = ReceiveParser.getJSONString(obj, "type", null);
			this.key = ReceiveParser.getJSONString(obj, "key", null);
			this.value = ReceiveParser.getJSONString(obj, "value", null);
		}
	}

	/**
	 * SOURCE retention keeps these annotation types out of class files, while their constant
	 * strings stay usable as Key.OTT_INFO, Type.MEMORY, Mode.SAVE and so on.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public static @interface Key
	{
		public static final String OTT_INFO = "OTT_INFO";
	}

	@Retention(RetentionPolicy.SOURCE)
	public static @interface Type
	{
		public static final String MEMORY = "memory";
		public static final String PROPERTY = "property";
	}

	@Retention(RetentionPolicy.SOURCE)
	public static @interface Mode
	{
		public static final String DATA = "data";
		public static final String LOAD = "load";
		public static final String SAVE = "save";
	}

	public ReceiveSTBV5IF245(JSONObject object)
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
		return InterfaceFormat.COMMAND.CACHE_DATA;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents()
	{
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public IF245Info createInfo(eReceiveCheckData recvCheckData)
	{
		IF245Info info = null;

		if (eReceiveCheckData.SUCCESS == recvCheckData)
		{
			info = new IF245Info(recvCheckData.getData());
		}

		return info;
	}
}
