/*
 * Builds a request, rather than a response like the other senders, for the web menu-navigation
 * command. Its data is made from an enter-info object by
 * InterfaceInfoManager.getMenuNavigationWeb.
 */
package com.evtavik.google.tv.connectif.send;

import com.evtavik.google.tv.connectif.InterfaceInfoManager;
import com.evtavik.google.tv.connectif.util.InterfaceFormat;

public class SendSTBV5IF301 extends SendCommon {
	/**
	 * Mode strings that match the options listed for enterInfo in the constructor's javadoc.
	 */
	public static final String MODE_DATA_LIGHT_HOME = "lightHome";
	public static final String MODE_DATA_SENIOR     = "senior";
	public static final String MODE_DATA_AUTO_HIDE  = "autoHide";

	private static final String IF_TYPE = InterfaceFormat.TYPE.REQUEST.value;
	private static final String IF_COMMAND = InterfaceFormat.COMMAND.MENU_NAVIGATION_WEB.value;
	private static final String IF_CONTENTS = InterfaceFormat.CONTENTS.NONE.value;
	/**
	 * Held by reference and read only when settingDATA runs.
	 */
	private SendSTBV5IF301EnterInfo mEnterInfo;

	/**
	 *
	 * @param enterInfo : option / lightHome , Senior , autoHide
	 */
	public SendSTBV5IF301(SendSTBV5IF301EnterInfo enterInfo) {
		super(IF_TYPE, IF_COMMAND, IF_CONTENTS);
		mEnterInfo = enterInfo;
	}

	@Override
	public void settingDATA() {
		setDATA(InterfaceInfoManager.getMenuNavigationWeb(mEnterInfo));

	}

}
