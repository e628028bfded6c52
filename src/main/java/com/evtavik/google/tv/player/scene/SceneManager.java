/*
 * Builds a list of evenly spaced scene thumbnails for a VOD and tells a SceneSearchListener when
 * to set up its adapter and when to show or hide the scene tab. The constructor takes the first
 * scene time, the total play time in milliseconds and an image path. checkVodType then stores the
 * listener and, for MOVIE, CORNER and SERIES, runs makeSceneList before initSceneAdapter, so the
 * list exists by the time the listener's call runs. makeSceneList steps by 30 or 10 seconds
 * depending on the set-top box jump time, and getNewSceneList hands the resulting list out.
 * clearScene resets every field except the listener and hides the tab.
 */
package com.evtavik.google.tv.player.scene;

import android.view.View;

import com.evtavik.google.tv.common.imageloader.ImageLoader;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.player.playbar.PlayBarConst;

import java.util.ArrayList;

public class SceneManager {

    private final String 	LOGD= "SceneManager";
    private final int		DIVIDE_TIME_SEC_30 = 30;	// 30초 단위
    private final int		DIVIDE_TIME_SEC_10 = 10;	// 10초 단위

    /**
     * Null until makeSceneList runs, and null again after clearScene.
     */
    private ArrayList<VodSceneItem> mSceneList 			= null;
    /**
     * Set only by checkVodType, and clearScene keeps it.
     */
    private SceneSearchListener 	mSceneSearchListener 	= null;

    /**
     * Compared against item times in seconds; a value of 0 means no generated item is skipped.
     */
    private int 					mFirstSceneTime		= 0;	// 첫번째 Scene 시간
    /**
     * In milliseconds; makeSceneList divides it by 1000.
     */
    private int						mTotalPlayTime		= 0;	// 총 재생시간
    /**
     * Appended after the image server URL and size tag by getFullUrl.
     */
    private String 					mImagePath			= null;	// ex) 29578/c/d/12825457/xxx
    private boolean					mEnableTab			= false;// SceneTab Enable or Disable.
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Interface
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public interface SceneSearchListener{
        /**
         * Called once the scene data is ready; for CORNER_COLLECTION no scene list is made
         * beforehand.
         */
        public void initSceneAdapter();
        /**
         * Receives View.VISIBLE or View.GONE; the list is passed on from setEnableTab, and
         * clearScene and checkVodType pass null when they hide the tab.
         */
        public void setVisibilityTab(int visible, ArrayList<Integer> list);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	init
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public SceneManager(int firstTime, int totalTime, String path ){
        // Only stores the three values; no list exists until checkVodType or makeSceneList runs.
        LogUtil.debug(LOGD, "SceneManager(), firstTime : ["+firstTime+"], totalTime : ["+totalTime+"], path : ["+path+"]");

        mFirstSceneTime 		= firstTime;
        mTotalPlayTime	 		= totalTime;
        mImagePath				= path;
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Set Scene Tab Visible
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void setEnableTab(boolean isEnableTab, ArrayList<Integer> tabList){
        // The flag is stored even when no listener is set yet, so enableTab still reports it; true
        // maps to VISIBLE and false maps to GONE.
        LogUtil.debug(LOGD, "setEnableTab(), isEnableTab : ["+isEnableTab+"], tabList : ["+tabList+"]");
        mEnableTab = isEnableTab;

        if (mSceneSearchListener != null){
            mSceneSearchListener.setVisibilityTab(isEnableTab?View.VISIBLE:View.GONE, tabList);
        }
    }
    public boolean enableTab(){
        return mEnableTab;
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Get Divide Sec
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private int getDivideSec(){
        // Only a jump time of exactly 30000 selects the 30 second step; any other value, such as
        // 10000 or 15000, gives 10 seconds.
        int jumpTime = STBAPIManager.getInstance().getVodJumpTimeValue();

        return (30000==jumpTime)?DIVIDE_TIME_SEC_30:DIVIDE_TIME_SEC_10;
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Scene List Make
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void makeSceneList(){
        // list
        mSceneList = new ArrayList<VodSceneItem>();

        // total
        int totalPlaySec	= mTotalPlayTime/1000;	// ms -> sec
        // Example: 125000 ms gives 125 sec, and a 30 sec step then gives 4 candidate items at 30,
        // 60, 90 and 120 sec.
        int divideSec 		= getDivideSec();		// 30s or 10s
        // check. if error. return
        if ( totalPlaySec < divideSec){
            // A VOD shorter than one step leaves the list empty but non-null, with no first or
            // last entry added.
            LogUtil.debug(LOGD, "makeSceneList(), play time error");
            return;
        }
        // count
        int cnt = totalPlaySec/divideSec;
        // make item
        for(int i=1; i<=cnt; i++){
            // Items at or before a nonzero first scene time are skipped: with a first time of 45
            // the 30 sec item is dropped and 60, 90 and 120 are kept. The else branch only logs,
            // and the loop continues.
            int itemSec = (i * divideSec);

            // 1st Scene Time 전 -> vod jump time >= item time 경우 리스트 아이템 구성 안함
            if ( (0 == mFirstSceneTime) || (mFirstSceneTime < itemSec) ){
                // The item holds the full thumbnail URL for this second, together with the second
                // itself.
                VodSceneItem item = new VodSceneItem(getFullUrl(itemSec), itemSec);
                mSceneList.add(item);
            }else{
                LogUtil.info(LOGD, "makeSceneList(), vod jump time >= item time! return");
            }
        }
        // add 1st scene
        VodSceneItem firstItem = new VodSceneItem("", mFirstSceneTime);
        // The first scene goes to index 0 with an empty image path, so the example list reads 45,
        // 60, 90, 120. With a first time of 0 it becomes a 0 sec entry ahead of the 30 sec item.
        mSceneList.add(0, firstItem);
        // add last scene
        VodSceneItem lastScene = new VodSceneItem("", totalPlaySec-2);
        // The last entry is placed 2 seconds before the end, 123 sec for a 125 sec VOD, and it
        // also has an empty image path.
        mSceneList.add(lastScene);
        LogUtil.debug(LOGD, "makeSceneList(), total Play Time[sec] : ["+totalPlaySec+"], divideSec : ["+divideSec+"], Scene List Count : ["+mSceneList.size()+"]");
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	check scene Item.
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public boolean enableNewScene(){
        // Relies on AndroidUtil.isListEmpty for two cases: the null list left by clearScene and
        // the empty list left by a VOD that is too short.
        return !AndroidUtil.isListEmpty(mSceneList);
    }
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	Clear Scene
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void clearScene(){
        // Clearing the old list before dropping the reference also empties the same object for
        // anyone who got it from getNewSceneList, such as an adapter.
        LogUtil.debug(LOGD, "clearScene() called.");
        mEnableTab			= false;

        if ((mSceneList != null)) {
            mSceneList.clear();
            mSceneList = null;
        }

        mFirstSceneTime	 	= 0;
        mTotalPlayTime	 	= 0;
        mImagePath		 	= null;

        // The listener is kept, so a later checkVodType with a different listener replaces it;
        // this call hides the tab with a null list.
        if (mSceneSearchListener != null){
            mSceneSearchListener.setVisibilityTab(View.GONE, null);
        }
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	create image full url
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private String getFullUrl(int second){
        // Joins the server base, the size tag, the image path, an underscore, the second and .jpg;
        // an image path of p and second 60 give a tail of 366_206p_60.jpg.
        return ImageLoader.imageServerUrl() + "366_206" + mImagePath + "_" + second + ".jpg";
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	check Vod Type.
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void checkVodType(PlayBarConst.eContentType type, SceneSearchListener listener){
        // A NONE type or a null listener returns before anything is stored, so any listener set
        // earlier stays in place.
        if ((PlayBarConst.eContentType.NONE == type) || (listener == null)){
            LogUtil.debug(LOGD, "checkVodType(), data is null");
            return;
        }else{
            mSceneSearchListener = listener;
            LogUtil.debug(LOGD, "checkVodType(), type : ["+type+"]");
        }
        // Any other type only keeps the listener.
        switch (type){
            case MOVIE:
            case CORNER:
            case SERIES:
                // make Scene List
                makeSceneList();
                // makeSceneList has already run, so the list exists when the listener's
                // initSceneAdapter is called.
                if (mSceneSearchListener != null){
                    mSceneSearchListener.initSceneAdapter();
                }
                break;
            case CORNER_COLLECTION:
                // No scene list is made here; the adapter is set up and the tab is hidden with a
                // null list.
                if (mSceneSearchListener != null){
                    mSceneSearchListener.initSceneAdapter();
                    mSceneSearchListener.setVisibilityTab(View.GONE, null);
                }
                break;
            default:
                break;
        }

    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    //	getSceneList
    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public ArrayList getNewSceneList(){
        // Returns the live list, not a copy, as a raw ArrayList; it is null before makeSceneList
        // and after clearScene.
        return mSceneList;
    }
	
}
