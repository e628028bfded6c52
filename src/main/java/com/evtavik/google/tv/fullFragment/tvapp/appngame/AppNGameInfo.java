/*
 * Plain data record for one app or game entry, with public fields that other code sets and reads
 * directly and no checks on any of them. toString prints every field as name=value pairs, with
 * text fields in single quotes.
 */
package com.evtavik.google.tv.fullFragment.tvapp.appngame;

public class AppNGameInfo {
    public String label;
    public String packageName;
    public String banner;
    public String icon;
    public long lastOpenedTime;
    public long lastUpdateTime;
    public boolean isVass;
    public String vassId;
    public String serviceId;
    public boolean isUpdatable;
    public long size;
    public boolean isInvisibleApp;

    @Override
    public String toString() {
        // A null text field prints as 'null' inside the quotes, because string concatenation turns
        // null into the word null.
        return "AppNGameInfo{" +
                "label='" + label + '\'' +
                ", packageName='" + packageName + '\'' +
                ", banner='" + banner + '\'' +
                ", icon='" + icon + '\'' +
                ", lastOpenedTime=" + lastOpenedTime +
                ", lastUpdateTime=" + lastUpdateTime +
                ", isVass=" + isVass +
                ", vassId='" + vassId + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", isUpdatable=" + isUpdatable +
                ", size=" + size +
                ", isInvisibleApp=" + isInvisibleApp +
                '}';
    }
}
