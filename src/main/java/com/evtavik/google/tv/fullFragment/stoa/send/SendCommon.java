package com.evtavik.google.tv.fullFragment.stoa.send;

import com.evtavik.google.tv.fullFragment.stoa.core.IFCommon;
import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;
import com.evtavik.google.tv.fullFragment.stoa.core.IFItem;

import java.util.ArrayList;

/**
 * 공통 SendCommon
 *
 */
abstract public class SendCommon extends IFCommon
{
	/**
	 * Writes the wire values of the three header enums into the inherited header items. All three
	 * must be non-null or this throws.
	 */
	public SendCommon(IFFormatter.TYPE type, IFFormatter.COMMAND command,
			IFFormatter.CONTENTS contents) {
			super();
			mType.mValue = type.value;
			mCommand.mValue = command.value;
			mContents.mValue = contents.value;
	}
	
	/**
	 * message Id 를 설정한다. Message Id 는 Response, Notify 등에서도 사용되므로
	 * 공통으로 set method 를 가지고 간다.
	 * @param messageId
	 */
	public void setMessageId(String messageId) {
		mMessageId.mValue = messageId;
	}

	/**
	 * Request Xml Tag 를 가져온다.
	 * @return  
	 */
	public final String getRequestXmlTag() {

		// Wraps every field item's tag, in getFieldObjects order, in an INTERFACE version 3 root.
		// The output looks like <?xml ...?><INTERFACE version="3">...</INTERFACE>.
		String xmlTag = "";
		
		ArrayList<IFItem> items = this.getFieldObjects();

		StringBuilder strBuilder = new StringBuilder();

		strBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		strBuilder.append("<INTERFACE version=\"3\">");
		for (int i = 0; i < items.size(); i++) {
			strBuilder.append(items.get(i).getTag());
		}
		strBuilder.append("</INTERFACE>");
		xmlTag = strBuilder.toString();
		return xmlTag;
	}
}
