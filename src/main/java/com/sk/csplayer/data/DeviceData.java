/*
 * Mutable holder for the set-top box's device and subscriber settings. clone copies it and
 * toString prints it for logs. CsClient.sendDeviceInfo serializes it with XmlUtil.
 */
package com.sk.csplayer.data;

public class DeviceData implements Cloneable {
    public String cugGroupId;
    public String groupBits;
    public String isKids;
    public String macAddress;
    public int mapId;
    public int nodeGroupId;
    public String rating;
    public String simplePurchase;
    public String smartCardId;
    public int soCode;
    public String soLogLevel;
    public boolean speechBubble;
    public String stbModel;
    public String stbRegCode;
    public String subscriberId;
    public String superCasId;
    public String urlGatherServer;
    public String urlPopServer;
    public String vodAdultMenuCheck;
    public String vodListType;
    public String vodWatching;
    public String voiceGuide;

    /**
     * Shallow copy from Object.clone: primitives are copied and the String fields refer to the
     * same immutable strings. Because the class implements Cloneable, super.clone does not throw
     * here; the catch would leave the result null.
     */
    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Newlines are inserted before some commas, so each continued line starts with ", ". The
     * vodListType field is printed under the label vodViewType.
     */
    @Override
    public String toString() {
        return new StringBuffer().append("stbModel=").append(this.stbModel).append(", macAddress=").append(this.macAddress).append(", superCasId=").append(this.superCasId).append("\n").append(", subscriberId=").append(this.subscriberId).append(", smartCardId=").append(this.smartCardId).append(", groupBits=").append(this.groupBits).append(", soCode=").append(this.soCode).append(", cugGroupId=").append(this.cugGroupId).append("\n").append(", mapId=").append(this.mapId).append(", soLogLevel=").append(this.soLogLevel).append(", urlPopServer=").append(this.urlPopServer).append(", urlGatherServer=").append(this.urlGatherServer).append("\n").append(", vodAdultMenuCheck=").append(this.vodAdultMenuCheck).append(", rating=").append(this.rating).append(", simplePurchase=").append(this.simplePurchase).append(", isKids=").append(this.isKids).append(", vodViewType=").append(this.vodListType).append(", voiceGuide=").append(this.voiceGuide).append("\n").append(", stbRegCode=").append(this.stbRegCode).append(", vodWatching=").append(this.vodWatching).append("\n").toString();
    }
}
