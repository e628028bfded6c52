/*
 * Holds remote control details such as MAC, model, version, battery, function, status, description
 * and the pressed key for a navigation log record. The builder attaches it with setRemoteControl.
 * All nine fields start as "", and every String setter maps null to "". The key can be set either
 * as a raw string or from the key-code enum's id. copy() builds a new instance by passing each
 * getter's value through the matching setter.
 */
package com.evtavik.google.tv.global.menuNavi;

import com.evtavik.navigator.networklib.service.navilog.request.RequestNavilog_001;

public class NewMenuNaviRemoteControlItem extends RequestNavilog_001.NewMenuNaviEmptyItem {
    private String mac = "";
    private String model = "";
    private String version = "";
    private String battery = "";
    private String function = "";
    private String status = "";
    private String description = "";
    private String rcu_key = "";
    private String rcu_key_type = "";

    public void setMac(String mac) {
        this.mac = mac == null ? "" : mac;
    }

    public void setModel(String model) {
        this.model = model == null ? "" : model;
    }

    public void setVersion(String version) {
        this.version = version == null ? "" : version;
    }

    public void setBattery(String battery) {
        this.battery = battery == null ? "" : battery;
    }

    public void setFunction(String function) {
        this.function = function == null ? "" : function;
    }

    public void setStatus(String status) {
        this.status = status == null ? "" : status;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getModel() {
        return this.model;
    }

    public String getMac() {
        return this.mac;
    }

    public String getVersion() {
        return this.version;
    }

    public String getBattery() {
        return this.battery;
    }

    public String getFunction() {
        return this.function;
    }

    public String getStatus() {
        return this.status;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * getRcu_key and getRcuKey read the same field, and getRcu_key_type and getRcuKeyType likewise
     * share one field.
     */
    public String getRcu_key() {
        return this.rcu_key;
    }

    public void setRcu_key(String rcu_key) {
        this.rcu_key = rcu_key == null ? "" : rcu_key;
    }

    public String getRcu_key_type() {
        return this.rcu_key_type;
    }

    public void setRcu_key_type(String rcu_key_type) {
        this.rcu_key_type = rcu_key_type == null ? "" : rcu_key_type;
    }

    public String getRcuKey() {
        return this.rcu_key;
    }

    /**
     * Stores the key-code constant's id, and a null constant gives "". A null getId() result is
     * stored as it is.
     */
    public void setRcuKey(final NewMenuNaviEnumData.eNEW_MENU_NAVI_KEY_CODE rcu_key) {
        if ( rcu_key == null) {
            this.rcu_key = "";
        } else {
            this.rcu_key = rcu_key.getId();
        }
    }

    public String getRcuKeyType() {
        return this.rcu_key_type;
    }

    public void setRcuKeyType(final String rcu_key_type) {
        this.rcu_key_type = rcu_key_type == null ? "" : rcu_key_type;
    }

    /**
     * Each value goes through its setter, so the copy applies the same null-to-"" rule. Since the
     * fields are immutable strings, changing the copy does not affect this instance.
     */
    public NewMenuNaviRemoteControlItem copy() {
        final NewMenuNaviRemoteControlItem copyNewMenuNaviRemoteControlItem = new NewMenuNaviRemoteControlItem();

        copyNewMenuNaviRemoteControlItem.setBattery(this.getBattery());
        copyNewMenuNaviRemoteControlItem.setRcu_key(this.getRcu_key());
        copyNewMenuNaviRemoteControlItem.setDescription(this.getDescription());
        copyNewMenuNaviRemoteControlItem.setFunction(this.getFunction());
        copyNewMenuNaviRemoteControlItem.setMac(this.getMac());
        copyNewMenuNaviRemoteControlItem.setModel(this.getModel());
        copyNewMenuNaviRemoteControlItem.setRcu_key_type(this.getRcu_key_type());
        copyNewMenuNaviRemoteControlItem.setRcu_key(this.getRcu_key());
        copyNewMenuNaviRemoteControlItem.setStatus(this.getStatus());
        copyNewMenuNaviRemoteControlItem.setVersion(this.getVersion());

        return copyNewMenuNaviRemoteControlItem;
    }
}
