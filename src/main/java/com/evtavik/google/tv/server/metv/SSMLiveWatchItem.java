package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;

import java.io.Serializable;

/**
 * A single entry of a live watch list.
 */
public class SSMLiveWatchItem implements Serializable
{
    /**
     * Changing this value makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -2731884396322484704L;
    
    private String title = null;
    /**
     * Stays null until set, unlike SSMMCollectionVODItem, which defaults to RATING_CODE_NONE.
     * Callers must handle null here.
     */
    private SSMEnumData.eRATING_CODE eRatingCode = null;
    private boolean isAdult = false;
    
    private String serviceId = null;
    /**
     * Kept as text. It is not parsed or checked in this class.
     */
    private String channelNo = null;
    private String requestDate = null;
    
    public SSMLiveWatchItem()
    {
    }

    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * @return the eRatingCode
     */
    public SSMEnumData.eRATING_CODE geteRatingCode()
    {
        return eRatingCode;
    }

    /**
     * @return the isAdult
     */
    public boolean isAdult()
    {
        return isAdult;
    }

    public String getChannelNo(){
        return this.channelNo;
    }
    
    /**
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }

    /**
     * @param eRatingCode the eRatingCode to set
     */
    public void seteRatingCode(SSMEnumData.eRATING_CODE eRatingCode)
    {
        this.eRatingCode = eRatingCode;
    }

    /**
     * @param isAdult the isAdult to set
     */
    public void setAdult(boolean isAdult)
    {
        this.isAdult = isAdult;
    }

    /**
     * @return the serviceId
     */
    public String getServiceId()
    {
        return serviceId;
    }

    /**
     * @param serviceId the serviceId to set
     */
    public void setServiceId(String serviceId)
    {
        this.serviceId = serviceId;
    }

    /**
     * @param channelNo the channelNo to set
     */
    public void setChannelNo(String channelNo)
    {
        this.channelNo = channelNo;
    }

    /**
     * @return the requestDate
     */
    public String getRequestDate()
    {
        return requestDate;
    }

    /**
     * @param requestDate the requestDate to set
     */
    public void setRequestDate(String requestDate)
    {
        this.requestDate = requestDate;
    }
    
    
    
}
