/*
 * Response for the 003 license call, carrying the echoed interface id, version, names, channel
 * info and a channel list on top of the inherited result and reason.
 */
package com.evtavik.navigator.networklib.service.license.response;

import com.google.gson.annotations.SerializedName;
import com.evtavik.navigator.networklib.service.license.LicenseResponseDto;

import java.util.ArrayList;

public class ResponseLIC_003 extends LicenseResponseDto {

	@SerializedName("if") public String mIF;
	/**
	 * Initialized to empty strings, so these stay empty rather than null when the response omits
	 * them.
	 */
	public String ver = "";
	public String ui_name = "";
	public String svc_name = "";

	public String channel_info;
	public ArrayList<ChannelItem> mChannelItemList;

	public ArrayList<ChannelItem> getChannelItemList() {
		return mChannelItemList;
	}

	/**
	 * Same layout as ResponseLIC_001's toString, minus result_msg, which this class does not have.
	 */
	@Override public String toString() {
		return "ResponseLIC_001{" + "mIF='" + mIF + '\'' + ", ver='" + ver + '\'' + ", ui_name='" + ui_name + '\'' + ", svc_name='" + svc_name
				+ '\'' + ", result='" + result + '\'' + ", reason='" + reason + '\'' + ", channel_info='" + channel_info + '\''
				+ ", mChannelItemList=" + mChannelItemList + '}';
	}
}
