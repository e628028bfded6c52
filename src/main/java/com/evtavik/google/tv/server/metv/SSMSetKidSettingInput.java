package com.evtavik.google.tv.server.metv;

import java.util.ArrayList;

/**
 * Input for a kid-setting request. All fields start as null, so callers set only the item that
 * matches kidSettingType.
 */
public class SSMSetKidSettingInput {

    private String stbID;
    private String hashID;
    /**
     * This value decides which of the items below are meaningful; the class itself does not check
     * that they agree.
     */
    private String kidSettingType;

    private SSMKidLockSettingItem kidLockItem;
    private SSMKidProfileItem profileItem;
    private SSMKidCharecterItem charecterItem;
    /**
     * The list reference is stored and returned as is, so changes made to it elsewhere show up
     * here.
     */
    private ArrayList<SSMKidAlertItem> alertList;
    private SSMKidEyeProtectItem eyeProtectItem;

    public SSMSetKidSettingInput() {
        this.stbID = null;
        this.hashID = null;
        this.kidSettingType = null;

        this.kidLockItem = null;
        this.profileItem = null;
        this.charecterItem = null;

        this.alertList = null;

        this.eyeProtectItem = null;
    }


    /**
     * @return the stbID
     */
    public String getStbID() {
        return stbID;
    }


    /**
     * @param stbID the stbID to set
     */
    public void setStbID(String stbID) {
        this.stbID = stbID;
    }


    /**
     * @return the hashID
     */
    public String getHashID() {
        return hashID;
    }


    /**
     * @param hashID the hashID to set
     */
    public void setHashID(String hashID) {
        this.hashID = hashID;
    }


    /**
     * @return the kidSettingType
     */
    public String getKidSettingType() {
        return kidSettingType;
    }


    /**
     * @param kidSettingType the kidSettingType to set
     */
    public void setKidSettingType(String kidSettingType) {
        this.kidSettingType = kidSettingType;
    }


    /**
     * @return the kidLockItem
     */
    public SSMKidLockSettingItem getKidLockItem() {
        return kidLockItem;
    }


    /**
     * @param kidLockItem the kidLockItem to set
     */
    public void setKidLockItem(SSMKidLockSettingItem kidLockItem) {
        this.kidLockItem = kidLockItem;
    }


    /**
     * @return the profileItem
     */
    public SSMKidProfileItem getProfileItem() {
        return profileItem;
    }


    /**
     * @param profileItem the profileItem to set
     */
    public void setProfileItem(SSMKidProfileItem profileItem) {
        this.profileItem = profileItem;
    }


    /**
     * @return the charecterItem
     */
    public SSMKidCharecterItem getCharecterItem() {
        return charecterItem;
    }


    /**
     * @param charecterItem the charecterItem to set
     */
    public void setCharecterItem(SSMKidCharecterItem charecterItem) {
        this.charecterItem = charecterItem;
    }


    /**
     * @return the alertList
     */
    public ArrayList<SSMKidAlertItem> getAlertList() {
        return alertList;
    }


    /**
     * @param alertList the alertList to set
     */
    public void setAlertList(ArrayList<SSMKidAlertItem> alertList) {
        this.alertList = alertList;
    }


    /**
     * @return the eyeProtectItem
     */
    public SSMKidEyeProtectItem getEyeProtectItem() {
        return eyeProtectItem;
    }


    /**
     * @param eyeProtectItem the eyeProtectItem to set
     */
    public void setEyeProtectItem(SSMKidEyeProtectItem eyeProtectItem) {
        this.eyeProtectItem = eyeProtectItem;
    }
}
