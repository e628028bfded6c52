/*
 * Gathers bookmark lists for live, VOD and VAS items together with menu-edit lists and their
 * dates, an app type, a kid-safe type and a set of time and rotation strings. Apart from init and
 * copy, no method changes a field. State therefore comes from init resetting everything and from
 * copy pulling bookmark data out of an SSMBookmarkInfo. Before either runs, all five list getters
 * return null.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;

import java.util.ArrayList;

public class SSMMeTVCombineInfo
{
    private String                  result      = null;       // Result
    private boolean                 isExist     = false;
    /**
     * Stays null until init or copy assigns it.
     */
    private ArrayList<SSMLiveBookmarkItem> liveBookmarkList = null;
    private ArrayList<SSMVODBookmarkItem> vodBookmarkList   = null;
    private ArrayList<SSMVASBookmarkItem> vasBookmarkList   = null;
    
    private int                     total       = 0;
    private String                  allMenuDate = null;
    private String                  myBtvDate   = null;
    private ArrayList<SSMMenuEditItem> allMenuList = null;
    private ArrayList<SSMMenuEditItem> MybtvList   = null;
    private boolean                 isSetting   = false;
    /**
     * Starts at APP_TYPE_NONE and goes back to it on init, as eKidSafeType does with NONE.
     */
    private SSMEnumData.eAPP_TYPE   eAppType    = SSMEnumData.eAPP_TYPE.APP_TYPE_NONE;
    private SSMEnumData.eKID_SAFE_TYPE eKidSafeType = SSMEnumData.eKID_SAFE_TYPE.NONE;
    private String                  hour        = null;
    private String                  startHour   = null;
    private String                  startMin    = null;
    private String                  endHour     = null;
    private String                  endMin      = null;
    private boolean                 isRotation  = false;
    private String                  rotationDay = null;

    public String getResult()
    {
        return result;
    }


    
    public boolean isExist()
    {
        return isExist;
    }



    public ArrayList<SSMLiveBookmarkItem> getLiveBookmarkList()
    {
        return liveBookmarkList;
    }



    public ArrayList<SSMVODBookmarkItem> getVodBookmarkList()
    {
        return vodBookmarkList;
    }



    public ArrayList<SSMVASBookmarkItem> getVasBookmarkList()
    {
        return vasBookmarkList;
    }



    public int getTotal()
    {
        return total;
    }



    public String getAllMenuDate()
    {
        return allMenuDate;
    }



    public String getMyBtvDate()
    {
        return myBtvDate;
    }



    public ArrayList<SSMMenuEditItem> getAllMenuList()
    {
        return allMenuList;
    }



    public ArrayList<SSMMenuEditItem> getMybtvList()
    {
        return MybtvList;
    }



    public boolean isSetting()
    {
        return isSetting;
    }



    public SSMEnumData.eAPP_TYPE geteAppType()
    {
        return eAppType;
    }



    public SSMEnumData.eKID_SAFE_TYPE geteKidSafeType()
    {
        return eKidSafeType;
    }



    public String getHour()
    {
        return hour;
    }



    public String getStartHour()
    {
        return startHour;
    }



    public String getStartMin()
    {
        return startMin;
    }



    public String getEndHour()
    {
        return endHour;
    }



    public String getEndMin()
    {
        return endMin;
    }



    public boolean isRotation()
    {
        return isRotation;
    }



    public String getRotationDay()
    {
        return rotationDay;
    }



    /**
     * Puts each scalar field back to its declared starting value, but gives all five list fields
     * new empty lists rather than null, so the getters return lists that can be added to. Any list
     * handed out earlier stays as it was and is no longer held here.
     */
    public void init()
    {
        result      = null;
        isExist     = false;
        liveBookmarkList = new ArrayList<SSMLiveBookmarkItem>();
        vodBookmarkList   = new ArrayList<SSMVODBookmarkItem>();
        vasBookmarkList   = new ArrayList<SSMVASBookmarkItem>();
        total       = 0;
        allMenuDate = null;
        myBtvDate   = null;
        allMenuList = new ArrayList<SSMMenuEditItem>();
        MybtvList = new ArrayList<SSMMenuEditItem>();
        isSetting = false;
        eAppType    = SSMEnumData.eAPP_TYPE.APP_TYPE_NONE;
        eKidSafeType = SSMEnumData.eKID_SAFE_TYPE.NONE;
        hour = null;
        startHour   = null;
        startMin    = null;
        endHour     = null;
        endMin      = null;
        isRotation  = false;
        rotationDay = null;
    }

    /**
     * Takes only the existence flag and the three bookmark lists from info, keeping the list
     * objects its getters return without making a copy here. Result, total, menus and kid-safe
     * fields keep their values. info must be non-null, or a NullPointerException is thrown.
     */
    public void copy(SSMBookmarkInfo info)
    {
        isExist = info.isExist();
        liveBookmarkList = info.getLiveBookmarkList();
        vodBookmarkList   = info.getVodBookmarkList();
        vasBookmarkList   = info.getVasBookmarkList();
    }
}
