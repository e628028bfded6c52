/*
 * Packs a set-top box id with the paging and sort settings of a watch-list request into one
 * object. The constructor copies the page number, entry count, sort key and order from an
 * SSMMeTVWatchListInput. No setter exists, so these values stay as constructed.
 */
package com.evtavik.google.tv.server.metv;

import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.manager.SSMMeTVWatchListInput;

public class SSMLiveWatchInput
{
    /**   STB ID*/
    private String stb_id = null;
    private int pageNo = 1;
    private int entryNum = 20;
    private SSMEnumData.eSORT eSort = SSMEnumData.eSORT.SORT_DATE;
    private SSMEnumData.eORDER  eOrder = SSMEnumData.eORDER.DESC;
    
    /**
     * watchListInput must be non-null, since its fields are read directly. stb_id is stored as
     * given, with no check.
     */
    public SSMLiveWatchInput(SSMMeTVWatchListInput watchListInput, String stb_id)
    {
        this.stb_id = stb_id;
        this.pageNo = watchListInput.pageNo;
        this.entryNum = watchListInput.entryNum;
        this.eSort = watchListInput.eSort;
        this.eOrder = watchListInput.eOrder;
    }
    
    /**
     * @return the stb_id
     */
    public String getStb_id()
    {
        return stb_id;
    }

    /**
     * @return the pageNo
     */
    public int getPageNo()
    {
        return pageNo;
    }

    /**
     * @return the entryNum
     */
    public int getEntryNum()
    {
        return entryNum;
    }

    /**
     * @return the eSort
     */
    public SSMEnumData.eSORT geteSort()
    {
        return eSort;
    }

    /**
     * @return the eOrder
     */
    public SSMEnumData.eORDER geteOrder()
    {
        return eOrder;
    }

    
}
