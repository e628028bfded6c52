/*
 * Represents a NOTIFY message for SEND_QSM2_LOG with no contents. createInfo builds the nested
 * info only when the check result is SUCCESS and returns null otherwise. The info reads transType
 * as a string and keeps log as a JSONObject.
 */
package com.evtavik.google.tv.connectif.recive;

import com.evtavik.google.tv.connectif.util.InterfaceFormat;

import org.json.JSONObject;

public class ReceiveSTBV5IF434 extends ReceiveCommon<ReceiveSTBV5IF434.IF431Info> {

	public ReceiveSTBV5IF434(JSONObject sourceJson) {
		super(sourceJson);
	}

	@Override
	public InterfaceFormat.TYPE getType() {
		return InterfaceFormat.TYPE.NOTIFY;
	}

	@Override
	public InterfaceFormat.COMMAND getCommand() {
		return InterfaceFormat.COMMAND.SEND_QSM2_LOG;
	}

	@Override
	public InterfaceFormat.CONTENTS getContents() {
		return InterfaceFormat.CONTENTS.NONE;
	}

	@Override
	public IF431Info createInfo(eReceiveCheckData result) {
		IF431Info info = null;
		if (result == eReceiveCheckData.SUCCESS) {
			info = new IF431Info(result.getData());
		}

		return info;
	}

	/**
	 * This IF431Info is a separate class from ReceiveSTBV5IF431.IF431Info despite the shared
	 * simple name. Both of its fields are final.
	 */
	public final class IF431Info {
		public final String transType;
		public final JSONObject log;

		private IF431Info(JSONObject data) {
			transType = ReceiveParser.getJSONString(data, "transType", null);
			log = ReceiveParser.getJSONObject(data, "log");
		}
	}

}
