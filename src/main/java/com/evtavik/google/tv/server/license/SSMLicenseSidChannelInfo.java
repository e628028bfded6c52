/*
 * Same shape as the license-channel result holder, but its list holds items that pair a channel
 * number with an int id and an authority flag.
 */
package com.evtavik.google.tv.server.license;

import java.io.Serializable;
import java.util.ArrayList;

public class SSMLicenseSidChannelInfo implements Serializable {
    private static final long serialVersionUID = -5880465651060714162L;

    public String result = null;
    public String reason = null;
    public String resultMsg = null;
    public ArrayList<SSMLicenseSidChannelItem> licenseChannelList = new ArrayList<SSMLicenseSidChannelItem>();

    public static SSMLicenseSidChannelInfo copy(SSMLicenseSidChannelInfo cloneData) {
        SSMLicenseSidChannelInfo clone = new SSMLicenseSidChannelInfo();

        // A null argument fails here with a NullPointerException, before any list is made.
        clone.result = cloneData.result;
        clone.reason = cloneData.reason;
        clone.licenseChannelList = null;
        // A fresh list over the same item objects, so item edits are shared with the source.
        clone.licenseChannelList = new ArrayList<>(cloneData.licenseChannelList);

        return clone;
    }
}
