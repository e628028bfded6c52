package com.evtavik.google.tv.server.metv;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of live watch history: result, reason, paging counters and the items.
 */
public class SSMLiveWatchInfo implements Serializable
{
    /**
     * Changing this value makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = -5856832563965425970L;
    
    /**   Result*/
    private String result = null;
    /**   Reason*/
    private String reason = null;
    private boolean isMore = false;
    /**   Page No*/
    private int pageNo = 0;
    private int totalCount = 0;
    private int count = 0;
    /**
     * Starts non-null, but setWatchList can replace it with null. copy then fails on that null.
     */
    private ArrayList<SSMLiveWatchItem> watchList = new ArrayList<SSMLiveWatchItem>();

    public SSMLiveWatchInfo()
    {
    }
    
    /**
     * @return the result
     */
    public String getResult()
    {
        return result;
    }
    
    /**
     * @return the reason
     */
    public String getReason()
    {
        return reason;
    }

    /**
     * @return the watchList
     */
    public ArrayList<SSMLiveWatchItem> getWatchList()
    {
        // Returns the live list, not a copy. Changes made through it affect this object.
        return watchList;
    }

    /**
     * @param watchList the watchList to set
     */
    public void setWatchList(ArrayList<SSMLiveWatchItem> watchList)
    {
        this.watchList = watchList;
    }
    
    /**
     * Returns a copy of the given info with its own watch list.
     */
    public static SSMLiveWatchInfo copy(SSMLiveWatchInfo info)
    {
        SSMLiveWatchInfo req = new SSMLiveWatchInfo();
        req.result = info.result;
        req.reason = info.reason;
        req.isMore = info.isMore;
        req.pageNo = info.pageNo;
        req.totalCount = info.totalCount; 
        req.count = info.count;
        req.watchList = null;
        req.watchList = new ArrayList<SSMLiveWatchItem>(info.watchList);        

        return req;
    }
}
