/*
 * Expected header for a REQUEST / GET message for RESOLUTION contents. It declares no data items,
 * so only the header check in isValid applies.
 */
package com.evtavik.google.tv.fullFragment.stoa.receive;

import com.evtavik.google.tv.fullFragment.stoa.core.IFFormatter;

public class ReceiveIFSTOA017 extends ReceiveCommon{
	
	@Override
	public IFFormatter.TYPE getType() {
		return IFFormatter.TYPE.REQUEST;
	}

	@Override
	public IFFormatter.COMMAND getCommand() {
		return IFFormatter.COMMAND.GET;
	}

	@Override
	public IFFormatter.CONTENTS getContents() {
		return IFFormatter.CONTENTS.RESOLUTION;
	}

	@Override
	public void setDataGroup() {
	}
}
