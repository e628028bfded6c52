/*
 * Mutable holder for the settings passed along when a VOD synopsis view is opened, read and
 * written through plain getters and setters. Two getter names and two setter names reach the same
 * path list. mobileId and isFromChangeCidVod are also public, so callers can set them without the
 * setters.
 */
package com.evtavik.google.tv.fullFragment.vod;

import java.util.ArrayList;

public class VodSynopsisEnterInfo {
    private String cornerTitle;
    private String menuID;
    public String mobileId;
    public boolean isFromChangeCidVod = false;
    /**
     * Starts as an empty list, so the getters return non-null until a setter stores null. Both
     * setters keep the caller's list itself, not a copy, so the caller's later edits show up here.
     */
    private ArrayList<String> marrPath = new ArrayList<String>();
    /**
     * Defaults to true, so the synopsis shows unless a caller turns it off.
     */
    private boolean isShowSynopsis = true;
    private String trackId;

    public boolean isShowSynopsis() {
        return isShowSynopsis;
    }

    public void setShowSynopsis(boolean showsynopsis) {
        this.isShowSynopsis = showsynopsis;
    }

    /**
     * Returns the same list as getMarrPath.
     */
    public ArrayList<String> getmArrPath() {
        return marrPath;
    }

    public void setArrPath(ArrayList<String> path_list) {
        this.marrPath = path_list;
    }

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuId) {
        this.menuID = menuId;
    }

    public ArrayList<String> getMarrPath() {
        return marrPath;
    }

    public void setMarrPath(ArrayList<String> marrPath) {
        this.marrPath = marrPath;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getCornerTitle() {
        return cornerTitle;
    }

    public void setCornerTitle(String cornerTitle) {
        this.cornerTitle = cornerTitle;
    }

    public boolean isFromChangeCidVod() {
        return isFromChangeCidVod;
    }

    public void setFromChangeCidVod(boolean fromChangeCidVod) {
        isFromChangeCidVod = fromChangeCidVod;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
