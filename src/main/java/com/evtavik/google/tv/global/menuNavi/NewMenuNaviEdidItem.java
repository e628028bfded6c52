/*
 * Holds the display EDID values attached to a navigation log record. The builder's constructor
 * reads the item from MenuNavigationData, from its cache or by reloading it from file, and setEdid
 * can replace it. All five fields start as "" and each setter maps null to "". Since only these
 * setters write the private fields, every getter returns a non-null string. getMax_resolution
 * keeps the underscore spelling, while the other getters use camel case.
 */
package com.evtavik.google.tv.global.menuNavi;

import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001;

public class NewMenuNaviEdidItem extends RequestNavilog_001.NewMenuNaviEmptyItem {
    private String manufacturer_id = "";
    private String manufacturer_week = "";
    private String version = "";
    private String max_resolution = "";
    private String monitor_name = "";

    public void setManufacturer_id(String manufacturer_id) {
        this.manufacturer_id = manufacturer_id == null ? "" : manufacturer_id;
    }

    public void setManufacturer_week(String manufacturer_week) {
        this.manufacturer_week = manufacturer_week == null ? "" : manufacturer_week;
    }

    public void setVersion(String version) {
        this.version = version == null ? "" : version;
    }

    public void setMax_resolution(String max_resolution) {
        this.max_resolution = max_resolution == null ? "" : max_resolution;
    }

    public void setMonitor_name(String monitor_name) {
        this.monitor_name = monitor_name == null ? "" : monitor_name;
    }

    public String getMax_resolution() {
        return max_resolution;
    }

    public String getManufacturerId() {
        return this.manufacturer_id;
    }

    public String getManufacturerWeek() {
        return this.manufacturer_week;
    }

    public String getVersion() {
        return this.version;
    }

    public String getMonitorName() {
        return this.monitor_name;
    }
}
