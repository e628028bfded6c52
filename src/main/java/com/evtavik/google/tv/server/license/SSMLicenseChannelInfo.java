/*
 * Serializable holder for a license-channel result: result, reason and message strings plus a list
 * of per-channel items, with a static copy helper.
 */
package com.evtavik.google.tv.server.license;

import java.io.Serializable;
import java.util.ArrayList;

public class SSMLicenseChannelInfo implements Serializable{
	private static final long serialVersionUID = -5880465651060714162L;

	public String result                            = null;
	public String reason                            = null;
	public String resultMsg                         = null;
	public ArrayList<SSMLicenseChannelItem> licenseChannelList = new ArrayList<SSMLicenseChannelItem>();

	public static SSMLicenseChannelInfo copy(SSMLicenseChannelInfo cloneData)
	{
		SSMLicenseChannelInfo clone    = new SSMLicenseChannelInfo();

		clone.result            = cloneData.result;
		clone.reason            = cloneData.reason;
		clone.licenseChannelList = null;
		// The copy gets its own ArrayList over the same item objects. Adding or removing entries
		// leaves the source untouched, but editing an item shows in both.
		clone.licenseChannelList = new ArrayList<SSMLicenseChannelItem>(cloneData.licenseChannelList);

		return clone;
	}
}
