/*
 * Carries one bookmarked live channel's title, service id, channel number, registration date and
 * two boolean flags as a serializable value object. Lists of these items can be sorted by numeric
 * channel number through compareTo.
 */
package com.evtavik.google.tv.server.metv;

import java.io.Serializable;

public class SSMLiveBookmarkItem implements Serializable, Comparable<SSMLiveBookmarkItem>
{
    private static final long serialVersionUID = 1L;
    
    private String title              = null;
    private String serviceId          = null;
    private String channelNo          = null;
    private String registrationDate   = null;
    private boolean isBlockChannel    = false;
    private boolean isKidzone       = false;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    public String getChannelNo()
    {
        return channelNo;
    }

    public void setChannelNo(String channelNo)
    {
        this.channelNo = channelNo;
    }

    public String getRegistrationDate()
    {
        return registrationDate;
    }

    public void setRegistrationDate(String registrationDate)
    {
        this.registrationDate = registrationDate;
    }

    public boolean isBlockChannel()
    {
        return isBlockChannel;
    }

    public void setBlockChannel(boolean isBlockChannel)
    {
        this.isBlockChannel = isBlockChannel;
    }

    public boolean isKidzone()
    {
        return isKidzone;
    }

    public void setKidzone(boolean isKidzone)
    {
        this.isKidzone = isKidzone;
    }

    /**
     * Orders items by channel number read as an int, in ascending order: comparing channel 7 with
     * 11 gives -1, and 11 with 7 gives 1. Equal numbers also give -1.
     */
    public int compareTo(SSMLiveBookmarkItem item)
    {
        // Both channelNo values must be decimal integer strings within int range. A null, or text
        // such as "7A", makes Integer.parseInt throw NumberFormatException.
        if (Integer.parseInt(item.channelNo) < Integer.parseInt(channelNo))
            return 1;
        return -1;
    }

}
