/*
 * Pairs two AppInfo records, launch and back, and reads the menu id out of the launch record's
 * history XML.
 */
package com.sk.csplayer.data;

import com.sk.csplayer.impl.utils.XmlUtil;

public class App {
    public AppInfo launch = new AppInfo();
    public AppInfo back = new AppInfo();

    /**
     * Returns the menuId element of launch.historyList via XmlUtil, or an empty string when that
     * list is null.
     */
    public String getMenuId() {
        if (this.launch.historyList != null) {
            return XmlUtil.getXmlElement(this.launch.historyList, "menuId");
        }
        return "";
    }

    /**
     * Plain record of one app's identifiers and extra data; toString prints every field for
     * logging.
     */
    public static class AppInfo {
        public String appId;
        public String appType;
        public String csType;
        public String extInfo;
        public String historyList;
        public String subAppId;

        @Override
        public String toString() {
            return new StringBuffer().append("csType=").append(this.csType).append(", appType=").append(this.appType).append(", appId=").append(this.appId).append(", subAppId=").append(this.subAppId).append(", extInfo=").append(this.extInfo).append(", historyList=").append(this.historyList).toString();
        }
    }
}
