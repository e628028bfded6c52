/*
 * Builds a response for the application-image command whose single input, the banner image string,
 * is fixed at construction and formatted by InterfaceInfoManager.getGetApplicationImage.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF246 extends SendCommon {
	private static final String IF_TYPE = InterfaceFormat.TYPE.RESPONSE.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.GET_APPLICATION_IMAGE.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;

	/**
	 * Not validated here; a null or empty string is passed on as it is.
	 */
	private final String bannerImage;

	public SendSTBV5IF246(String bannerImage) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		this.bannerImage = bannerImage;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getGetApplicationImage(bannerImage));
	}

}
