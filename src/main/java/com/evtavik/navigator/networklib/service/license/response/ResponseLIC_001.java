/*
 * Response for the UI5-001 license call, adding channel info, a result message and a channel list
 * to the inherited result and reason.
 */
package com.evtavik.navigator.networklib.service.license.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.license.LicenseResponseDto;

import java.util.ArrayList;

public class ResponseLIC_001 extends LicenseResponseDto {

	@SerializedName("if") public String mIF;
	public String ver;
	public String ui_name;
	public String svc_name;

	public String channel_info;
	/**
	 * getChannelItemList returns this list object itself, so callers can see null and share the
	 * same list.
	 */
	public ArrayList<ChannelItem> mChannelItemList;
	public String result_msg;

	public ArrayList<ChannelItem> getChannelItemList() {
		return mChannelItemList;
	}

	/**
	 * Includes the inherited result and reason so a logged response shows the server's outcome.
	 */
	@Override public String toString() {
		return "ResponseLIC_001{" + "mIF='" + mIF + '\'' + ", ver='" + ver + '\'' + ", ui_name='" + ui_name + '\'' + ", svc_name='" + svc_name
				+ '\'' + ", result='" + result + '\'' + ", reason='" + reason + '\'' + ", channel_info='" + channel_info + '\''
				+ ", result_msg='" + result_msg + '\'' + ", mChannelItemList=" + mChannelItemList + '}';
	}
}
