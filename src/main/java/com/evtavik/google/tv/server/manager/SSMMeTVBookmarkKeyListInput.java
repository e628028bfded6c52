/*
 * Holds the input for a bookmark key-list request: only a group, which defaults to GROUP_NONE.
 */
package com.evtavik.google.tv.server.manager;

import com.evtavik.google.tv.server.config.SSMEnumData;

public class SSMMeTVBookmarkKeyListInput {
	public SSMEnumData.eGROUP eGroup = SSMEnumData.eGROUP.GROUP_NONE;
	public SSMMeTVBookmarkKeyListInput() {
	}
}
