package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;

/**
 * Collection VOD entry made of identifiers, a rating, poster paths and a material code. All string
 * fields start null.
 */
public class SSMMCollectionVODItem
{
    /**  ID*/
    private String sereisID = null;
    /**  ID*/
    private String episodeID = null;
    /**
     * Write-only here: there is no getter for productType.
     */
    private String productType = null;
    /**  ID*/
    private String productID = null;
    /** ID*/
    private String episodeResolutionID = null;
    private String title = null;
    /**
     * Defaults to RATING_CODE_NONE rather than null, so readers get a value even when the rating
     * is never set.
     */
    private SSMEnumData.eRATING_CODE eRatingCode = SSMEnumData.eRATING_CODE.RATING_CODE_NONE;
    /**
     * Independent of eRatingCode. Setting one does not update the other.
     */
    private boolean isAdult = false;
    private String backgroundPoster = null;
    private String poster = null;
    private String materialCode = null;
    
    
    public SSMMCollectionVODItem()
    {
    }
    /**
     * @return the sereisID
     */
    public String getSereisID()
    {
        return sereisID;
    }
    /**
     * @param sereisID the sereisID to set
     */
    public void setSereisID(String sereisID)
    {
        this.sereisID = sereisID;
    }
    /**
     * @return the episodeID
     */
    public String getEpisodeID()
    {
        return episodeID;
    }
    /**
     * @param episodeID the episodeID to set
     */
    public void setEpisodeID(String episodeID)
    {
        this.episodeID = episodeID;
    }
    /**
     * @param productType the productType to set
     */
    public void setProductType(String productType)
    {
        this.productType = productType;
    }
    /**
     * @return the productID
     */
    public String getProductID()
    {
        return productID;
    }
    /**
     * @param productID the productID to set
     */
    public void setProductID(String productID)
    {
        this.productID = productID;
    }
    /**
     * @return the episodeResolutionID
     */
    public String getEpisodeResolutionID()
    {
        return episodeResolutionID;
    }
    /**
     * @param episodeResolutionID the episodeResolutionID to set
     */
    public void setEpisodeResolutionID(String episodeResolutionID)
    {
        this.episodeResolutionID = episodeResolutionID;
    }
    /**
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }
    /**
     * @param title the title to set
     */
    public void setTitle(String title)
    {
        this.title = title;
    }
    /**
     * @return the eRatingCode
     */
    public SSMEnumData.eRATING_CODE geteRatingCode()
    {
        return eRatingCode;
    }
    /**
     * @param eRatingCode the eRatingCode to set
     */
    public void seteRatingCode(SSMEnumData.eRATING_CODE eRatingCode)
    {
        this.eRatingCode = eRatingCode;
    }
    /**
     * @return the isAdult
     */
    public boolean isAdult()
    {
        return isAdult;
    }
    /**
     * @param isAdult the isAdult to set
     */
    public void setAdult(boolean isAdult)
    {
        this.isAdult = isAdult;
    }
    /**
     * @return the backgroundPoster
     */
    public String getBackgroundPoster()
    {
        return backgroundPoster;
    }
    /**
     * @param backgroundPoster the backgroundPoster to set
     */
    public void setBackgroundPoster(String backgroundPoster)
    {
        this.backgroundPoster = backgroundPoster;
    }
    /**
     * @return the poster
     */
    public String getPoster()
    {
        return poster;
    }
    /**
     * @param poster the poster to set
     */
    public void setPoster(String poster)
    {
        this.poster = poster;
    }
    /**
     * @return the materialCode
     */
    public String getMaterialCode()
    {
        return materialCode;
    }
    /**
     * @param materialCode the materialCode to set
     */
    public void setMaterialCode(String materialCode)
    {
        this.materialCode = materialCode;
    }
    
    
    
}
