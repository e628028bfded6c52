/*
 * Turns one server reply of per-episode scene metadata into time-indexed lists that a player
 * screen can query by playback position. getInstance(SynopsisInfo) builds a fresh singleton from
 * the synopsis, and getInsideServerData sends the request. The response callback hands the parsed
 * InsideDataItem to an AsyncTask, which runs sortInsideData and sortCookieData off the main
 * thread. Those methods fill the person, music, event, shopping, highlight and cookie lists, split
 * person and music entries into 600-second buckets, and build the tab list. The ...ByCurrentTime
 * methods take a position in milliseconds, convert it to seconds, and then read a bucket or scan
 * the time-sorted lists, so their answers reflect the reply only after the task has finished.
 */
package com.evtavik.google.tv.player.inside;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.player.inside.home.tab.TabItem;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.vod.data.PersonInfo;
import com.evtavik.google.tv.player.vod.data.SynopsisInfo;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_019;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_019;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class InsideDataManager {
    private static final String LOGD = "InsideDataManager";

    /**
     * Width in seconds of each time bucket. getAppearInList, getMusicTimeList and
     * getIndexByCurrentTime must all use the same width, so that an index computed from a playback
     * position selects the matching bucket.
     */
    private static final int DIVIDE_TIME = 600;

    /**
     * The single live instance. getInstance(SynopsisInfo) replaces it, so a caller that kept an
     * older reference keeps reading an instance whose data has been cleared.
     */
    private static InsideDataManager sInsideDataManager = null;

    /**
     * Parsed reply built in mServerCallback and handed to the background task as its input;
     * resetServerData sets it to null.
     */
    private InsideDataItem mInsideInfo;

    /**
     * Taken from the synopsis personInfo in the constructor and passed into every InsideDataItem
     * built from a reply.
     */
    private ArrayList<PersonInfo> mInsidePersonInfo;

    private InsideServerDataAsyncTask mInsideServerDataAsyncTask;

    private ArrayList<TabItem> mTabList;

    private SynopsisInfo mSynopsisInfo;

    private PlayBarConst.eContentType mType;

    private String mContentsEpisodeId;

    private boolean mIsPreviewContents = false;

    /**
     * People with their appearance scenes. sortingPersonAppearList sorts each person's scenes by
     * start second and, outside preview, trims them to the content length. In preview,
     * checkPreviewData filters the people and removePersonScenes then empties their scenes.
     */
    private ArrayList<InsideDataItem.PeopleScenesItem> mInsideCharacterDataList = new ArrayList<>();

    /**
     * Entry i holds the people who have a scene touching seconds i*600 to (i+1)*600.
     * getAppearInList builds it and getPeopleListByCurrentTime reads it.
     */
    private ArrayList<ArrayList<InsideDataItem.PeopleScenesItem>> mAppearTimeSaveList = new ArrayList<>();

    /**
     * Written by onPostExecute with the task result. It is set false on a request failure or a
     * parsing exception; isInsideDataReceived exposes it.
     */
    private boolean mIsInsideDataReceive = false;

    /**
     * Scenes whose scne_typ_code is "61". When this list is non-empty, makeTabList adds the last
     * tab.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> mAiHighlightList = new ArrayList<>();

    /**
     * Scenes whose scne_typ_code is "50", kept in the order the reply lists them;
     * setCookieSectionList depends on that order.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> mCookieList = new ArrayList<>();

    /**
     * The gap before each cookie scene, with its number; setCookieSectionList appends to it.
     */
    private ArrayList<CookieSection> mCookieSectionList = new ArrayList<>();

    /**
     * Every in-range scene of every music item, flattened into one list and sorted by start
     * second.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> mInsideMusicSceneList = new ArrayList<>();

    private ArrayList<InsideDataItem.MusicItem> mInsideMusicInfoList = new ArrayList<>();

    /**
     * Music items bucketed by 600-second slices, with the same layout as mAppearTimeSaveList.
     */
    private ArrayList<ArrayList<InsideDataItem.MusicItem>> mMusicInfoSaveList = new ArrayList<>();

    /**
     * Events left after the "005" filter and the empty-scene filter, ordered by
     * AscendingEventList. Each event's scene list is sorted by start second.
     */
    public ArrayList<InsideDataItem.EventItem> mEventScenes = new ArrayList<>();

    public AscendingEventList mEventSorting = new AscendingEventList();

    public ArrayList<InsideDataItem.aiShoppingItem> mShoppingList = new ArrayList<>();

    private AscendingMusicSceneList mMusicSceneSorting = new AscendingMusicSceneList();

    private AscendingMusicInfoList mMusicInfoSorting = new AscendingMusicInfoList();

    private AscendingAppearList mAppearSorting = new AscendingAppearList();

    /**
     * Runs the sorting for one reply on a background thread. onResponse cancels the previous task
     * before starting a new one. AsyncTask skips onPostExecute for a cancelled task, so a
     * superseded reply does not set the receive flag.
     */
    public class InsideServerDataAsyncTask extends AsyncTask<InsideDataItem, Integer, Boolean> {

        /**
         * sortInsideData runs only when the synopsis reports inside metadata, and sortCookieData
         * runs only when it reports scene metadata. Preview content never gets cookies. Each early
         * exit sets the InsideData cookie flag to false before returning. After an exception, the
         * catch sets the receive flag to false, but control then reaches the final return true,
         * and onPostExecute stores that value.
         */
        @Override
        protected Boolean doInBackground(InsideDataItem... params) {
            try {
                InsideDataItem ssmInsideInfo = AndroidUtil.checkClassCast(params[0], InsideDataItem.class);

                if(mSynopsisInfo.hasInsideMeta) {
                    sortInsideData(ssmInsideInfo);
                }

                if (mIsPreviewContents) {
                    InsideData.getInstance().setCookieList(false);
                    return true;
                }

                // isCancelled turns true after cancel(true) from onResponse or
                // clearInsideDataAsyncTask. Checking it between the two sorting steps skips the
                // cookie work for a reply that has been superseded.
                if (isCancelled()) {
                    InsideData.getInstance().setCookieList(false);
                    return false;
                }

                if(mSynopsisInfo.hasSceneMeta) {
                    sortCookieData(ssmInsideInfo);
                } else {
                    InsideData.getInstance().setCookieList(false);
                }

                if (isCancelled())
                    return false;

            } catch (Exception ex) {
                ex.printStackTrace();
                mIsInsideDataReceive = false;
                LogUtil.error(LOGD, "doInBackground, exception");
            }

            return true;
        }

        /**
         * Runs on the main thread, after doInBackground, so the flag changes only once all lists
         * have been filled.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mIsInsideDataReceive = result;
        }
    }

    /**
     * Handles the reply to the request sent by getInsideServerData. A successful reply becomes an
     * InsideDataItem, which is combined with the synopsis person info and sorted by a new task. A
     * failed request leaves the receive flag false.
     */
    private ServerResponse mServerCallback = new ServerResponse() {

        @Override
        public void onResponse(BaseResponseDto result) {
            LogUtil.info(LOGD, "mServerCallback.onResponse()");
            try {
                // An exception thrown while casting the reply or building the item goes to the
                // catch below, which sets the receive flag false and starts no task.
                ResponseEUXP_019 responseEUXP019 = AndroidUtil.checkClassCast(result, ResponseEUXP_019.class);
                mInsideInfo = new InsideDataItem(responseEUXP019, mInsidePersonInfo);

                if (mInsideInfo != null) {
                    // The earlier task is cancelled first, so it stops at its next isCancelled
                    // check and its onPostExecute is skipped. The flag then reflects only the
                    // newest reply.
                    if (mInsideServerDataAsyncTask != null) {
                        mInsideServerDataAsyncTask.cancel(true);
                        mInsideServerDataAsyncTask = null;
                    }

                    mInsideServerDataAsyncTask = new InsideServerDataAsyncTask();
                    mInsideServerDataAsyncTask.execute(mInsideInfo);
                }

            } catch (Exception ex) {
                LogUtil.info(LOGD, "mServerCallback.onResponse() EXCEPTION");
                mIsInsideDataReceive = false;
            }
        }

        @Override
        public void onFailure(BaseResponseDto dto, boolean isBusinessLogicError, boolean isNetworkingError, Throwable error) {
            LogUtil.info(LOGD, "mServerCallback.onFailure(), dto : " + dto);

            mIsInsideDataReceive = false;
        }
    };

    /**
     * Fills every list except the cookie lists from one parsed reply, in a fixed order. Highlights
     * and people come first. Preview content then takes a short person-only path. Other content
     * continues with buckets, music, events and shopping. makeTabList runs at the end of both
     * paths, because it reads every list built before it. A null item changes nothing.
     */
    public void sortInsideData(InsideDataItem insideInfo) {
        LogUtil.info(LOGD, "sortInsideData() called.");

        if (insideInfo == null) {
            LogUtil.info(LOGD, "sortInsideData(), SSMInsideInfo is null");
            return;
        }

        setAiHighlightList(insideInfo.getSceneList());

        setInsideServerDataList(sortingPersonAppearList(insideInfo.getPeopleList()));

        // Unless the rating is RATING_CODE_19, person scenes that carry an event "005" are dropped
        // before bucketing. This means getAppearInList never places a person in a bucket only
        // because of such a scene.
        if (!mIsPreviewContents) {
            if (!isAvailableBedScene()) {
                removePersonBedScene();
            }
        }

        // Preview keeps only people who have an image and at least one scene, and then empties
        // their scene lists. The filter has to run first, because it tests the scenes that
        // removePersonScenes discards. Music, events and shopping are not filled, so on a fresh
        // instance those tabs are absent.
        if (mIsPreviewContents) {
            checkPreviewData();

            removePersonScenes();

            makeTabList();

            return;
        }

        // Buckets are built from the already sorted and trimmed person list, so a scene past the
        // content length cannot create an entry.
        mAppearTimeSaveList = getAppearInList(mInsideCharacterDataList);

        // getSortingMusicScenes reads the raw items before getMusicSceneSortingList replaces their
        // scene lists. It keeps every scene whose start does not exceed the content length,
        // whatever its position, and the flattened result is then sorted.
        mInsideMusicInfoList = insideInfo.getMusicList();

        mInsideMusicSceneList = getSortingMusicScenes(mInsideMusicInfoList);
        Collections.sort(mInsideMusicSceneList, mMusicSceneSorting);

        // Each item's scenes are sorted and trimmed before the items themselves are sorted,
        // because AscendingMusicInfoList compares items by their first scene.
        mInsideMusicInfoList = getMusicSceneSortingList(mInsideMusicInfoList);
        Collections.sort(mInsideMusicInfoList, mMusicInfoSorting);

        // Bucketing runs after the item sort, so the items inside each bucket keep the first-scene
        // order.
        mMusicInfoSaveList = getMusicTimeList(mInsideMusicInfoList);

        mEventScenes = insideInfo.getEventList();

        if (!AndroidUtil.isListEmpty(mEventScenes)) {
            // "005" events are removed before sorting unless the rating is RATING_CODE_19.
            if (!isAvailableBedScene()) {
                removeBedScene();
            }

            // sortEventList sorts each event's scenes by start second and drops events without
            // scenes; this lets AscendingEventList read the first scene safely. The comparator
            // puts events with more scenes first and breaks ties by the earlier first scene. For
            // example, an event with 5 scenes comes before one with 3, whatever their times.
            mEventScenes = sortEventList();
            Collections.sort(mEventScenes, mEventSorting);

            // 잠자리에 드는 씬 맨처음으로

            if (isAvailableBedScene()) {
                // For RATING_CODE_19 the "005" event moves to index 0 after sorting. A targetIndex
                // of 0 needs no move, and -1 means no such event exists.
                int targetIndex = -1;
                for (int i = 0; i < mEventScenes.size(); i++) {
                    InsideDataItem.EventItem item = mEventScenes.get(i);
                    if ("005".equals(item.evt_scne_id)) {
                        targetIndex = i;
                        break;
                    }
                }
                if (targetIndex > 0) {
                    InsideDataItem.EventItem targetItem = mEventScenes.remove(targetIndex);
                    mEventScenes.add(0, targetItem);
                }
            }

        }

        // Orders shopping items by numeric section_start and then by product_name;
        // getNowShoppingList relies on this order to stop early. A non-numeric section_start makes
        // Integer.parseInt throw. That leaves sortInsideData before makeTabList, and
        // doInBackground catches the exception.
        mShoppingList = insideInfo.getShoppingList();
        Collections.sort(mShoppingList, new AscendingShoppingList());

        makeTabList();
    }


    /**
     * Replaces the person list with a new list of the non-null people who have a non-empty
     * img_path and at least one scene. An empty or missing list is left untouched.
     */
    private void checkPreviewData() {
        if (AndroidUtil.isListEmpty(mInsideCharacterDataList)) {
            return;
        }

        ArrayList<InsideDataItem.PeopleScenesItem> list = new ArrayList<>();
        for (InsideDataItem.PeopleScenesItem item : mInsideCharacterDataList) {
            if (item == null) {
                continue;
            }

            if (TextUtils.isEmpty(item.img_path)) {
                continue;
            }

            if (AndroidUtil.isListEmpty(item.person_scenes)) {
                continue;
            }

            list.add(item);
        }

        LogUtil.info(LOGD, "checkPreviewData(), list size :[" + list.size() + "]");

        mInsideCharacterDataList = list;
    }

    /**
     * Rebuilds mTabList from scratch. NOW (id 0) is always added. Person (1), music (2) and
     * shopping (3) are added when their lists are non-empty. Event tabs (id 4, each carrying its
     * event's scenes) come next, and a highlight tab (5) comes last. Event tabs are capped so that
     * the total, counting the highlight tab still to come, stays at 10.
     */
    private void makeTabList() {
        int maxTabCount = 10;

        mTabList = new ArrayList<>();
        mTabList.add(new TabItem("NOW", 0, new ArrayList(), false));

        if(!AndroidUtil.isListEmpty(mInsideCharacterDataList)) {
            mTabList.add(new TabItem("인물", 1, new ArrayList(), false));
        }

        if(!AndroidUtil.isListEmpty(mInsideMusicInfoList)) {
            mTabList.add(new TabItem("음악", 2, new ArrayList(), false));
        }

        if(!AndroidUtil.isListEmpty(mShoppingList)) {
            mTabList.add(new TabItem("쇼핑", 3, new ArrayList(), false));
        }

        //하이라이트
        int highlightCount = 0;
        if(!AndroidUtil.isListEmpty(mAiHighlightList)) {
            highlightCount = 1;
        }

        if(!AndroidUtil.isListEmpty(mEventScenes)) {
            int addCount = 0;

            int tabSize = mTabList.size();
            int eventSize = mEventScenes.size();

            //기본탭(NOW, 인물, 음악, 쇼핑) + 씬이벤트 + 하이라이트(옵션) 탭이 10개를 넘어가지 않도록
            if ((tabSize + eventSize + highlightCount) > maxTabCount) {
                // Example: NOW, person, music and shopping give a tabSize of 4, and a highlight
                // adds 1. With 8 events, 4 + 8 + 1 = 13 > 10, so addCount is 10 - 5 = 5.
                addCount = maxTabCount - (tabSize + highlightCount);
            } else {
                addCount = eventSize;
            }

            // The loop counts event indices, not added tabs. A null or scene-less event among the
            // first addCount entries still uses a slot, so fewer than addCount event tabs can
            // result.
            for (int i = 0; i < addCount; i++) {
                if (i >= eventSize) {
                    break;
                }

                InsideDataItem.EventItem item = mEventScenes.get(i);

                if (item == null) {
                    continue;
                }

                if (AndroidUtil.isListEmpty(item.scenes)) {
                    continue;
                }

                mTabList.add(new TabItem(item.evt_scne_nm, 4, item.scenes, false));
            }

            LogUtil.debug(LOGD, "makeTabList(), tabSize : [" + tabSize + "], eventSize : [" + eventSize
                                + "], highlightSize : [" + highlightCount + "], addSize : [" + addCount + "]");
        }

        // Added after the events, so the highlight tab is always last and fits within the cap
        // counted above.
        if(highlightCount != 0) {
            mTabList.add(new TabItem("하이라이트", 5, new ArrayList(), false));
        }

        LogUtil.debug(LOGD, "makeTabList(), tab list size : [" + mTabList.size() + "]");
    }

    /**
     * Returns a new list holding the same scene objects, so a caller can add or remove entries
     * without changing mAiHighlightList.
     */
    public ArrayList<InsideDataItem.InsideSceneItem> getAiHighlightList() {
        ArrayList<InsideDataItem.InsideSceneItem> list = new ArrayList<>();

        list.addAll(mAiHighlightList);

        return list;
    }

    /**
     * Returns a new list of the non-null events that have scenes. Each kept event's scene list is
     * sorted in place by start second, which getCurrentPlayEventScene and AscendingEventList rely
     * on.
     */
    private ArrayList<InsideDataItem.EventItem> sortEventList() {
        ArrayList<InsideDataItem.EventItem> list = new ArrayList<>();

        for (int i = 0; i < mEventScenes.size(); i++) {
            InsideDataItem.EventItem item = mEventScenes.get(i);
            if (item == null) {
                continue;
            }

            if (AndroidUtil.isListEmpty(item.scenes)) {
                continue;
            }

            Collections.sort(item.scenes, mAppearSorting);

            list.add(item);
        }

        LogUtil.debug(LOGD, "sortEventList(), serverList : [" + mEventScenes.size() + "], sortingList : [" + list.size() + "]");

        return list;
    }

    /**
     * Returns the live scenes list of the event at position, in mEventScenes order. When there are
     * no events, or position is outside 0 to size-1, it returns a new empty list instead.
     */
    public ArrayList<InsideDataItem.InsideSceneItem> getEventItem(int position) {

        if (AndroidUtil.isListEmpty(mEventScenes)) {
            return new ArrayList<>();
        }

        if (position < 0 || position >= mEventScenes.size()) {
            return new ArrayList<>();
        }

        return mEventScenes.get(position).scenes;
    }

    /**
     * True as soon as one non-null event passes InsideConst.enableSceneSearchTab and has at least
     * two scenes. A missing or empty event list gives false.
     */
    public boolean enableSceneEventTab() {
        if (AndroidUtil.isListEmpty(mEventScenes)) {
            return false;
        }

        boolean returnBool = false;
        for (InsideDataItem.EventItem item : mEventScenes) {
            if (item == null) {
                continue;
            }

            if (!InsideConst.enableSceneSearchTab(item.evt_scne_id)) {
                continue;
            }

            if (AndroidUtil.isListEmpty(item.scenes)) {
                continue;
            }

            if (item.scenes.size() < 2) {
                continue;
            }

            returnBool = true;
            break;
        }

        LogUtil.info(LOGD, "enableSceneEventTab(), enableTab : " + returnBool);

        return returnBool;
    }

    public ArrayList<TabItem> getSceneEventTab() {

        // Returns null rather than an empty list when no event qualifies. Otherwise the same three
        // checks as enableSceneEventTab select events, and it returns at most three tabs in
        // mEventScenes order, so the result is then never empty.
        if (!enableSceneEventTab()) {
            return null;
        }

        ArrayList<TabItem> list = new ArrayList<>();

        int maxCount = 3;

        for (InsideDataItem.EventItem item : mEventScenes) {
            if (list.size() >= maxCount) {
                break;
            }
            if (item == null) {
                continue;
            }

            if (!InsideConst.enableSceneSearchTab(item.evt_scne_id)) {
                continue;
            }

            if (AndroidUtil.isListEmpty(item.scenes)) {
                continue;
            }

            if (item.scenes.size() < 2) {
                continue;
            }

            list.add(new TabItem(item.evt_scne_nm, 4, item.scenes, false));
        }

        LogUtil.info(LOGD, "getSceneEventTab(), list size : " + list.size());

        return list;

    }

    /**
     * Builds the cookie list from the reply's scene list, and then builds the cookie sections when
     * InsideData reports a cookie. A null item changes nothing.
     */
    public void sortCookieData(InsideDataItem insideInfo) {
        LogUtil.info(LOGD, "sortCookieData() called.");

        if (insideInfo == null) {
            LogUtil.info(LOGD, "sortCookieData(), SSMInsideInfo is null");
            return;
        }


        setCookieList(insideInfo.getSceneList());

        // hasCookie reads back the flag that setCookieList has just stored in InsideData, so
        // sections are built only when at least one "50" scene was found.
        if (InsideData.getInstance().hasCookie()) {
            setCookieSectionList();
        }
    }


    /**
     * Only a task in the RUNNING state is cancelled. In every case the reference is dropped, so
     * the next reply starts a fresh task.
     */
    public void clearInsideDataAsyncTask() {
        if (mInsideServerDataAsyncTask != null) {
            LogUtil.info(LOGD, "clearInsideDataAsyncTask() called status : "+mInsideServerDataAsyncTask.getStatus());
            if(mInsideServerDataAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                mInsideServerDataAsyncTask.cancel(true);
            }
            mInsideServerDataAsyncTask = null;
        }
    }

    /**
     * Sets the person, bucket, music and parsed-reply fields to null rather than to empty lists,
     * and clears the preview flag. Events, shopping, highlights, cookies and tabs are left as they
     * are.
     */
    public void resetServerData() {
        LogUtil.info(LOGD, "resetServerData() called.");

        mInsideCharacterDataList = null;
        mAppearTimeSaveList = null;
        mInsideInfo = null;
        mInsideMusicSceneList = null;
        mInsideMusicInfoList = null;
        mMusicInfoSaveList = null;
        mIsPreviewContents = false;
    }

    /**
     * Always creates a new manager. Before that, the previous one is cleared and its running task
     * is cancelled. synopsisInfo must not be null, because the constructor reads its personInfo.
     */
    public static InsideDataManager getInstance(SynopsisInfo synopsisInfo) {
        if (sInsideDataManager != null) {
            sInsideDataManager.clearInsideData();
            sInsideDataManager.clearInsideDataAsyncTask();
        }

        sInsideDataManager = new InsideDataManager(synopsisInfo);
        return sInsideDataManager;
    }

    /**
     * Returns null until getInstance(SynopsisInfo) has been called once.
     */
    public static InsideDataManager getInstance() {
        return sInsideDataManager;
    }

    /**
     * Resets the receive flag, the episode id, the synopsis and the person info, and then the
     * server lists through resetServerData.
     */
    public void clearInsideData() {
        LogUtil.info(LOGD, "clearInsideData() called.");

        mIsInsideDataReceive = false;
        mContentsEpisodeId = "";
        mSynopsisInfo = null;
        mInsidePersonInfo = null;

        resetServerData();
    }

    public String getContentsEpisodeId() {
        LogUtil.info(LOGD, "getContentsEpisodeId() called.");

        // Returns "" when the stored id is null or empty, so callers never get null.
        if (TextUtils.isEmpty(mContentsEpisodeId)) {
            return "";
        }

        return mContentsEpisodeId;
    }

    public boolean isInsideDataReceived() {
        LogUtil.info(LOGD, "isInsideDataReceived() called.");

        return mIsInsideDataReceive;
    }

    public void setInsideServerDataList(ArrayList<InsideDataItem.PeopleScenesItem> insideList) {
        LogUtil.info(LOGD, "setInsideServerDataList() called.");

        mInsideCharacterDataList = insideList;

    }

    public ArrayList<InsideDataItem.PeopleScenesItem> getPersonServerDataList() {
        LogUtil.info(LOGD, "getPersonServerDataList() called.");

        return mInsideCharacterDataList;
    }

    /**
     * True when the person, music and shopping lists are all empty. Events and highlights are not
     * counted, so content that has only those still reports true.
     */
    public boolean isServerDataError() {
        return (AndroidUtil.isListEmpty(mInsideCharacterDataList) &&
                AndroidUtil.isListEmpty(mInsideMusicInfoList) &&
                AndroidUtil.isListEmpty(mShoppingList)
                );
    }

    /**
     * Sends the EUXP_019 request for the synopsis episode. The lists change only later, when
     * mServerCallback has received the reply and its task has run. The preview flag must be stored
     * before the request is sent, because the task reads it.
     */
    public void getInsideServerData(boolean isPreviewContents, PlayBarConst.eContentType type) {
        LogUtil.info(LOGD, "getInsideServerData() called.");

        mIsPreviewContents = isPreviewContents;

        mType = type;

        RequestEUXP_019 request = new RequestEUXP_019();
        // The three request fields are the box id held in STBGlobal, the service code from
        // SSMXPGUtil, and the episode id of the current synopsis.
        request.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        request.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        request.epsd_id.mValue = getEpisodeId();

        ServerRequest.INSTANCE.request(request, mServerCallback);

    }

    /**
     * Returns "" when no synopsis is set, for example after clearInsideData.
     */
    private String getEpisodeId() {
        if(mSynopsisInfo == null) {
            return "";
        }

        return mSynopsisInfo.episodeID;
    }


    /**
     * Captures the synopsis, its episode id and its person info. Nothing is requested until
     * getInsideServerData is called.
     */
    public InsideDataManager(SynopsisInfo synopsisInfo) {
        LogUtil.info(LOGD, "InsideDataManager() called.");

        mSynopsisInfo = synopsisInfo;

        mContentsEpisodeId = ""+getEpisodeId();

        mInsidePersonInfo = mSynopsisInfo.personInfo;
    }

    /**
     * Returns a new list of the non-null people. Each person's scenes are sorted in place by start
     * second and, outside preview, replaced by a list trimmed to the content length. Example: a
     * playTime of "90" gives 5400 seconds. When playTime gives 0, only scenes starting at second 0
     * or earlier survive. An empty input gives an empty list.
     */
    private ArrayList<InsideDataItem.PeopleScenesItem> sortingPersonAppearList(ArrayList<InsideDataItem.PeopleScenesItem> originList) {

        LogUtil.info(LOGD, "sortingPersonAppearList() called.");
        ArrayList<InsideDataItem.PeopleScenesItem> list = new ArrayList<>();

        if (AndroidUtil.isListEmpty(originList)) {
            LogUtil.info(LOGD, "sortingPersonAppearList(), list is null");
            return list;
        }

        // 실제 컨텐츠 시간을 초로 변경
        int totalContentTime = AndroidUtil.getIntValue(mSynopsisInfo.playTime, 0) * 60;

        int listCnt = originList.size();
        for (int i = 0; i < listCnt; i++) {
            InsideDataItem.PeopleScenesItem item = originList.get(i);

            if (item == null) {
                continue;
            }

            if (!AndroidUtil.isListEmpty(item.person_scenes)) {
                // 시간 순서대로 정렬
                Collections.sort(item.person_scenes, mAppearSorting);

                //마지막 씬 정보가 컨텐츠 시간보다 길 경우 다시 리스트를 만들어서 정보를 담는다.
                if (!mIsPreviewContents) {
                    item.person_scenes = ableJumpScenes(item.person_scenes, totalContentTime);
                }
            }

            list.add(item);
        }

        return list;
    }

    /**
     * Copies scenes in order until the first one whose start exceeds totalContentTime; because the
     * input is sorted, every later scene would also exceed it. Example: with a total of 3000 and
     * starts of 100, 2900, 3100 and 3200, the first two are kept. A start equal to the total is
     * kept. Null scenes are skipped.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> ableJumpScenes(ArrayList<InsideDataItem.InsideSceneItem> originPersonScenes, int totalContentTime) {
        ArrayList<InsideDataItem.InsideSceneItem> list = new ArrayList<>();

        for (int i = 0; i < originPersonScenes.size(); i++) {
            InsideDataItem.InsideSceneItem item = originPersonScenes.get(i);

            if (item == null) {
                continue;
            }

            int start = item.tmtag_fr_tmsc;

            if (start > totalContentTime) {
                break;
            }

            list.add(item);
        }

        return list;
    }

    /**
     * Builds one bucket per 600 seconds of content, plus one more for the partial tail. Example: a
     * playTime of "25" gives 1500 s, and 1500 / 600 + 1 = 3 buckets, covering 0 to 600, 600 to
     * 1200 and 1200 to 1800. The input lists should already be sorted and trimmed, as
     * sortingPersonAppearList leaves them.
     */
    public ArrayList<ArrayList<InsideDataItem.PeopleScenesItem>> getAppearInList(ArrayList<InsideDataItem.PeopleScenesItem> peopleList) {
        LogUtil.debug(LOGD, "getAppearInList() called.");

        ArrayList<ArrayList<InsideDataItem.PeopleScenesItem>> returnList = new ArrayList<>();

        if (AndroidUtil.isListEmpty(peopleList)) {
            LogUtil.debug(LOGD, "getAppearInList() , list is null");
            return returnList;
        }

        int divideTime = DIVIDE_TIME; // 10분
        int totalContentTime = AndroidUtil.getIntValue(mSynopsisInfo.playTime) * 60; // 분을 초로 변경

        LogUtil.debug(LOGD, "getAppearInList() , divideTime : [" + AndroidUtil.secToTimeStringFormat(divideTime) + "], totalContentTime : [" + AndroidUtil.secToTimeStringFormat(totalContentTime) + "]");

        int index = 0;

        int listCnt = (totalContentTime / divideTime) + 1;

        for (int i = 0; i < listCnt; i++) {
            // 구간은 0 ~ 600, 600 ~ 1200, ... 순으로 나뉜다
            ArrayList<InsideDataItem.PeopleScenesItem> tempList = new ArrayList<>();
            int start = index * divideTime;
            int end = (index + 1) * divideTime;

            for (int j = 0; j < peopleList.size(); j++) {
                InsideDataItem.PeopleScenesItem item = peopleList.get(j);
                if (item == null) {
                    continue;
                }

                ArrayList<InsideDataItem.InsideSceneItem> personScenes = item.person_scenes;

                if (AndroidUtil.isListEmpty(personScenes)) {
                    continue;
                }

                for (int k = 0; k < personScenes.size(); k++) {
                    InsideDataItem.InsideSceneItem subItem = personScenes.get(k);
                    if (subItem == null) {
                        continue;
                    }

                    int iStartTime = subItem.tmtag_fr_tmsc;
                    int iEndTime = subItem.tmtag_to_tmsc;

                    // The three tests add a person when one of their scenes starts or ends inside
                    // the bucket, or covers either bucket bound. Bounds are inclusive, so a scene
                    // from 590 to 610 s lands in buckets 0 and 1, and so does a scene starting
                    // exactly at 600. The break adds each person at most once per bucket.
                    if (start <= iStartTime && end >= iStartTime) {
                        tempList.add(item);
                        break;
                    } else if (start <= iEndTime && end >= iEndTime) {
                        tempList.add(item);
                        break;
                    } else if ((iStartTime <= start && iEndTime >= start) || (iStartTime <= end && iEndTime >= end)) {
                        tempList.add(item);
                        break;
                    }
                }
            }

            // index always equals the current size here, so add(index, ...) appends and
            // returnList.get(i) is bucket i.
            returnList.add(index, tempList);
            index++;
        }

        LogUtil.debug(LOGD, "getAppearInList() , return list size : " + returnList.size());

        return returnList;
    }

    /**
     * Returns a list with at most one event: the first in mEventScenes order that has a scene
     * containing the position. currentTime arrives in milliseconds and is truncated to seconds. No
     * match gives an empty list.
     */
    public ArrayList<InsideDataItem.EventItem> getSceneListByCurrentTime(int currentTime) {
        if (AndroidUtil.isListEmpty(mEventScenes)) {
            LogUtil.info(LOGD, "getSceneListByCurrentTime(), event list is null");
            return new ArrayList<>();
        }
        LogUtil.info(LOGD, "getSceneListByCurrentTime() called.");

        ArrayList<InsideDataItem.EventItem> returnList = new ArrayList<>();

        currentTime = currentTime / 1000; //-> sec

        LogUtil.info(LOGD, "getSceneListByCurrentTime() currentTime : [" + AndroidUtil.secToTimeStringFormat(currentTime) + "]");

        for (int i = 0; i < mEventScenes.size(); i++) {
            InsideDataItem.EventItem event = mEventScenes.get(i);
            if (event == null) {
                continue;
            }

            ArrayList<InsideDataItem.InsideSceneItem> list = event.scenes;
            if (AndroidUtil.isListEmpty(list)) {
                continue;
            }

            InsideDataItem.InsideSceneItem item = getCurrentPlayEventScene(list, currentTime);

            if (item == null) {
                continue;
            }

            returnList.add(event);
            break;
        }
        LogUtil.debug(LOGD, "getSceneListByCurrentTime() , returnList size : " + returnList.size());

        return returnList;
    }

    /**
     * Returns every shopping item whose section_start to section_end range, in seconds and
     * inclusive at both ends, contains the position. currentTime arrives in milliseconds. The loop
     * stops at the first item that starts later, which is correct only because sortInsideData
     * sorted mShoppingList by section_start.
     */
    public ArrayList<InsideDataItem.aiShoppingItem> getNowShoppingList(int currentTime) {
        if (AndroidUtil.isListEmpty(mShoppingList)) {
            LogUtil.info(LOGD, "getNowShoppingList(), shopping list is null");
            return new ArrayList<>();
        }
        LogUtil.info(LOGD, "getNowShoppingList() called.");

        ArrayList<InsideDataItem.aiShoppingItem> returnList = new ArrayList<>();

        currentTime = currentTime / 1000; //-> sec

        LogUtil.info(LOGD, "getNowShoppingList() currentTime : [" + AndroidUtil.secToTimeStringFormat(currentTime) + "]");

        for (int i = 0; i < mShoppingList.size(); i++) {
            InsideDataItem.aiShoppingItem item = mShoppingList.get(i);
            if (item == null) {
                continue;
            }

            int start = AndroidUtil.getIntValue(item.section_start);
            int end = AndroidUtil.getIntValue(item.section_end);

            if (currentTime < start) {
                break;
            } else if (currentTime > end) {
                continue;
            }

            if (currentTime >= start && currentTime <= end) {
                returnList.add(item);
            }
        }

        LogUtil.debug(LOGD, "getNowShoppingList() , returnList size : " + returnList.size());

        return returnList;
    }

    /**
     * Returns the first scene whose inclusive start-to-end range contains currentTime, or null.
     * Unlike the other lookups, currentTime is already in seconds here. list must be sorted by
     * start second, because the scan stops at the first scene that starts after currentTime.
     */
    public InsideDataItem.InsideSceneItem getCurrentPlayEventScene(ArrayList<InsideDataItem.InsideSceneItem> list, int currentTime) {
        InsideDataItem.InsideSceneItem returnView = null;

        for (int i = 0; i < list.size(); i++) {
            InsideDataItem.InsideSceneItem item = list.get(i);
            if (item == null) {
                continue;
            }

            int start = item.tmtag_fr_tmsc;
            int end = item.tmtag_to_tmsc;


            if (currentTime < start) {
                break;
            } else if (currentTime > end) {
                continue;
            }

            if (currentTime >= start && currentTime <= end) {
                returnView = item;
                break;
            }
        }

        LogUtil.info(LOGD, "getCurrentPlayEventScene(), returnView : [" + returnView + "]");

        return returnView;
    }

    /**
     * Looks in the 600-second bucket for the position, and returns the people from it who have a
     * scene containing that second. Example: 1,250,000 ms is 1250 s, which selects bucket 2 and
     * checks each person there against second 1250.
     */
    public ArrayList<InsideDataItem.PeopleScenesItem> getPeopleListByCurrentTime(int currentTime) {
        LogUtil.info(LOGD, "getPeopleListByCurrentTime() called.");

        ArrayList<InsideDataItem.PeopleScenesItem> returnList = new ArrayList<>();

        int currentTimeMs = currentTime;
        currentTime = currentTime / 1000; //-> sec

        LogUtil.info(LOGD, "getPeopleListByCurrentTime() currentTime : [" + AndroidUtil.secToTimeStringFormat(currentTime) + "]");

        ArrayList<InsideDataItem.PeopleScenesItem> indexList;

        // getIndexByCurrentTime takes milliseconds, which is why the unconverted value was kept.
        int index = getIndexByCurrentTime(currentTimeMs);

        // A position past the last bucket, such as one beyond the content length, gives an empty
        // result instead of an index error.
        if (!AndroidUtil.isListEmpty(mAppearTimeSaveList) && mAppearTimeSaveList.size() > index) {
            indexList = mAppearTimeSaveList.get(index);
        } else {
            indexList = null;
        }

        if (AndroidUtil.isListEmpty(indexList)) {
            LogUtil.info(LOGD, "getPeopleListByCurrentTime() indexList is null");
            return returnList;
        }

        LogUtil.info(LOGD, "getPeopleListByCurrentTime() indexList size is : " + indexList.size());

        int listCnt = indexList.size();

        for (int j = 0; j < listCnt; j++) {
            InsideDataItem.PeopleScenesItem item = indexList.get(j);
            if (item == null) {
                continue;
            }

            ArrayList<InsideDataItem.InsideSceneItem> list = item.person_scenes;
            if (AndroidUtil.isListEmpty(list)) {
                continue;
            }

            for (int k = 0; k < list.size(); k++) {
                InsideDataItem.InsideSceneItem subItem = list.get(k);
                if (subItem == null) {
                    continue;
                }

                int start = subItem.tmtag_fr_tmsc;
                int end = subItem.tmtag_to_tmsc;


                // Scenes are sorted by start second, so once a scene starts after currentTime, no
                // later scene can contain it.
                if (currentTime < start) {
                    break;
                } else if (currentTime > end) {
                    continue;
                }

                if (currentTime >= start && currentTime <= end) {
                    returnList.add(item);
                    break;
                }
            }
        }

        LogUtil.debug(LOGD, "getPeopleListByCurrentTime() , returnList size : " + returnList.size());

        return returnList;
    }

    /**
     * Maps a position in milliseconds to a bucket index: 1,250,000 ms becomes 1250 s, and 1250 /
     * 600 gives 2. Java integer division truncates toward zero, so only inputs of -600,000 ms or
     * less produce a negative index, and these are clamped to 0.
     */
    public int getIndexByCurrentTime(int currentTime) {
        LogUtil.info(LOGD, "getIndexByCurrentTime() called.");

        int divideTime = DIVIDE_TIME;

        int secTime = currentTime / 1000;
        int returnIndex = secTime / divideTime;

        LogUtil.info(LOGD, "getIndexByCurrentTime() secTime : [" + AndroidUtil.secToTimeStringFormat(secTime) + "], returnIndex : " + returnIndex);

        if (returnIndex < 0) {
            LogUtil.info(LOGD, "getIndexByCurrentTime() returnIndex is under 0");
            return 0;
        }

        return returnIndex;
    }

    /**
     * Flattens the scenes of all non-null music items into one new list, skipping null scenes and
     * scenes that start after the content length. The per-item order is not relied on, because
     * sortInsideData sorts the result afterwards.
     */
    private ArrayList<InsideDataItem.InsideSceneItem> getSortingMusicScenes(ArrayList<InsideDataItem.MusicItem> originList) {
        ArrayList<InsideDataItem.InsideSceneItem> list = new ArrayList<>();

        if (AndroidUtil.isListEmpty(originList)) {
            LogUtil.info(LOGD, "getSortingMusicScenes, list is null");
            return list;
        }

        // 실제 컨텐츠 시간을 초로 변경
        int totalContentTime = AndroidUtil.getIntValue(mSynopsisInfo.playTime) * 60;

        for (InsideDataItem.MusicItem item : originList) {
            if (item == null) {
                continue;
            }

            ArrayList<InsideDataItem.InsideSceneItem> scenes = item.scenes;

            for (InsideDataItem.InsideSceneItem subItem : scenes) {
                if (subItem == null) {
                    continue;
                }

                int startTime = subItem.tmtag_fr_tmsc;
                if (startTime > totalContentTime) {
                    continue;
                }

                list.add(subItem);

            }
        }

        LogUtil.info(LOGD, "getSortingMusicScenes, addAllList Size : " + list.size());

        return list;
    }

    /**
     * Same bucketing as getAppearInList, applied to music items and their scenes. It uses the same
     * inclusive bounds, so a scene crossing a 600-second boundary puts its item in both buckets,
     * and each item appears at most once per bucket.
     */
    private ArrayList<ArrayList<InsideDataItem.MusicItem>> getMusicTimeList(ArrayList<InsideDataItem.MusicItem> musicList) {
        ArrayList<ArrayList<InsideDataItem.MusicItem>> returnList = new ArrayList<>();

        if (AndroidUtil.isListEmpty(musicList)) {
            LogUtil.debug(LOGD, "getMusicTimeList() , list is null");
            return returnList;
        }

        int divideTime = DIVIDE_TIME;
        int totalContentTime = AndroidUtil.getIntValue(mSynopsisInfo.playTime) * 60; // 분을 초로 변경

        LogUtil.debug(LOGD, "getMusicTimeList() , divideTime : [" + AndroidUtil.secToTimeStringFormat(divideTime) + "], totalContentTime : [" + AndroidUtil.secToTimeStringFormat(totalContentTime) + "]");

        int index = 0;

        int listCnt = (totalContentTime / divideTime) + 1;

        for (int i = 0; i < listCnt; i++) {
            // 구간은 0 ~ 600, 600 ~ 1200, ... 순으로 나뉜다
            ArrayList<InsideDataItem.MusicItem> tempList = new ArrayList<>();
            int start = index * divideTime;
            int end = (index + 1) * divideTime;

            for (int j = 0; j < musicList.size(); j++) {
                InsideDataItem.MusicItem item = musicList.get(j);
                if (item == null) {
                    continue;
                }

                ArrayList<InsideDataItem.InsideSceneItem> personScenes = item.scenes;

                if (AndroidUtil.isListEmpty(personScenes)) {
                    continue;
                }

                for (int k = 0; k < personScenes.size(); k++) {
                    InsideDataItem.InsideSceneItem subItem = personScenes.get(k);
                    if (subItem == null) {
                        continue;
                    }

                    int iStartTime = subItem.tmtag_fr_tmsc;
                    int iEndTime = subItem.tmtag_to_tmsc;

                    if (start <= iStartTime && end >= iStartTime) {
                        tempList.add(item);
                        break;
                    } else if (start <= iEndTime && end >= iEndTime) {
                        tempList.add(item);
                        break;
                    } else if ((iStartTime <= start && iEndTime >= start) || (iStartTime <= end && iEndTime >= end)) {
                        tempList.add(item);
                        break;
                    }
                }
            }

            returnList.add(index, tempList);
            index++;
        }
        LogUtil.debug(LOGD, "getMusicTimeList() , return list size : " + returnList.size());
        return returnList;
    }

    /**
     * Music counterpart of getPeopleListByCurrentTime. It selects the bucket from the position in
     * milliseconds, then returns the items in it that have a scene containing that second. It
     * relies on each item's scenes being sorted by getMusicSceneSortingList.
     */
    public ArrayList<InsideDataItem.MusicItem> getMusicListByCurrentTime(int currentTime) {
        LogUtil.info(LOGD, "getMusicListByCurrentTime() called.");
        ArrayList<InsideDataItem.MusicItem> returnList = new ArrayList<>();

        int currentTimeMs = currentTime;
        currentTime = currentTime / 1000; //-> sec
        LogUtil.info(LOGD, "getMusicListByCurrentTime() currentTime : [" + AndroidUtil.secToTimeStringFormat(currentTime) + "]");

        ArrayList<InsideDataItem.MusicItem> indexList;

        int index = getIndexByCurrentTime(currentTimeMs);

        if (!AndroidUtil.isListEmpty(mMusicInfoSaveList) && mMusicInfoSaveList.size() > index) {
            indexList = mMusicInfoSaveList.get(index);
        } else {
            indexList = null;
        }

        if (AndroidUtil.isListEmpty(indexList)) {
            LogUtil.info(LOGD, "getMusicListByCurrentTime() indexList is null");
            return returnList;
        }

        LogUtil.info(LOGD, "getMusicListByCurrentTime() indexList size is : " + indexList.size());

        int listCnt = indexList.size();

        for (int j = 0; j < listCnt; j++) {
            InsideDataItem.MusicItem item = indexList.get(j);
            if (item == null) {
                continue;
            }

            ArrayList<InsideDataItem.InsideSceneItem> list = item.scenes;

            if (AndroidUtil.isListEmpty(list)) {
                continue;
            }

            for (int k = 0; k < list.size(); k++) {
                InsideDataItem.InsideSceneItem subItem = list.get(k);
                if (subItem == null) {
                    continue;
                }

                int start = subItem.tmtag_fr_tmsc;
                int end = subItem.tmtag_to_tmsc;

                // Sorted scenes allow the scan to stop at the first scene that starts after the
                // position.
                if (currentTime < start) {
                    break;
                } else if (currentTime > end) {
                    continue;
                }

                if (currentTime >= start && currentTime <= end) {
                    returnList.add(item);
                    break;
                }
            }
        }
        LogUtil.debug(LOGD, "getMusicListByCurrentTime() , returnList size : " + returnList.size());
        return returnList;
    }

    /**
     * Returns the live list, which sortInsideData has sorted by first scene start; changes made by
     * callers affect later lookups.
     */
    public ArrayList<InsideDataItem.MusicItem> getMusicServerDataList() {
        LogUtil.info(LOGD, "getMusicServerDataList() indexList is null");
        return mInsideMusicInfoList;
    }

    public ArrayList<InsideDataItem.aiShoppingItem> getShoppingList () {
        LogUtil.info(LOGD, "getShoppingList(), size : " + mShoppingList.size());
        return mShoppingList;
    }

    public ArrayList<InsideDataItem.InsideSceneItem> getSortedMusicSceneList() {
        LogUtil.info(LOGD, "getSortedMusicSceneList() called.");

        return mInsideMusicSceneList;
    }

    /**
     * Returns a new list of the non-null music items. Each item's scene list is sorted in place by
     * start second and then replaced by a list trimmed to the content length. Unlike the person
     * version, the trim is applied whether or not the content is a preview.
     */
    private ArrayList<InsideDataItem.MusicItem> getMusicSceneSortingList(ArrayList<InsideDataItem.MusicItem> originList) {
        LogUtil.info(LOGD, "getMusicSceneSortingList() called.");

        ArrayList<InsideDataItem.MusicItem> list = new ArrayList<>();

        if (AndroidUtil.isListEmpty(originList)) {
            LogUtil.info(LOGD, "getMusicSceneSortingList(), list is null");
            return list;
        }

        // 실제 컨텐츠 시간을 초로 변경
        int totalContentTime = AndroidUtil.getIntValue(mSynopsisInfo.playTime) * 60;

        int listCnt = originList.size();
        for (int i = 0; i < listCnt; i++) {
            InsideDataItem.MusicItem item = originList.get(i);

            if (item == null) {
                continue;
            }

            if (!AndroidUtil.isListEmpty(item.scenes)) {
                // 시간 순서대로 정렬
                Collections.sort(item.scenes, mAppearSorting);

                //마지막 씬 정보가 컨텐츠 시간보다 길 경우 다시 리스트를 만들어서 정보를 담는다.
                item.scenes = ableJumpScenes(item.scenes, totalContentTime);
            }

            list.add(item);
        }

        return list;
    }

    /**
     * Chooses the music item with a scene start closest to the position, in either direction. An
     * exact match returns at once. Example: at 100 s, starts of 90 and 115 are 10 and 15 seconds
     * away, so the item with the 90 start wins. On equal distances the first one found is kept.
     * When no item has scenes, the first item is returned; an empty list gives null.
     */
    public InsideDataItem.MusicItem getCurrentPlayMusicItem(int currentTime) {
        LogUtil.info(LOGD, "getCurrentPlayMusicItem() called.");

        InsideDataItem.MusicItem returnView = null;

        if (AndroidUtil.isListEmpty(mInsideMusicInfoList)) {
            LogUtil.info(LOGD, "getCurrentPlayMusicItem(), mInsideMusicInfoList is null");
            return null;
        }

        int minimum = Integer.MAX_VALUE;
        returnView = mInsideMusicInfoList.get(0);

        currentTime = currentTime / 1000; //-> sec
        for (InsideDataItem.MusicItem item : mInsideMusicInfoList) {

            if (AndroidUtil.isListEmpty(item.scenes)) {
                continue;
            }

            for (InsideDataItem.InsideSceneItem subItem : item.scenes) {
                if (currentTime < subItem.tmtag_fr_tmsc) {

                    if (minimum > subItem.tmtag_fr_tmsc-currentTime) {
                        minimum = subItem.tmtag_fr_tmsc-currentTime;
                        returnView = item;
                    }

                } else {

                    if (currentTime == subItem.tmtag_fr_tmsc) {
                        LogUtil.info(LOGD, "getCurrentPlayMusicItem(), currentTime == item.startTimeTag");
                        returnView = item;
                        return returnView;
                    } else if (minimum > currentTime-subItem.tmtag_fr_tmsc) {
                        minimum = currentTime-subItem.tmtag_fr_tmsc;
                        returnView = item;
                    }

                }
            }
        }

        return returnView;
    }


    /**
     * Replaces mCookieList with the scenes whose scne_typ_code equals "50", ignoring case, and
     * stores in InsideData whether any were found. An empty input only sets that flag to false and
     * keeps the previous mCookieList.
     */
    private void setCookieList(ArrayList<InsideDataItem.InsideSceneItem> sceneList) {
        if (AndroidUtil.isListEmpty(sceneList)) {
            LogUtil.info(LOGD, "setCookieList(), sceneList is null");
            InsideData.getInstance().setCookieList(false);
            return;
        }

        boolean hasCookie = false;
        mCookieList = new ArrayList<>();
        for(InsideDataItem.InsideSceneItem item : sceneList) {
            if("50".equalsIgnoreCase(item.scne_typ_code)) {
                hasCookie = true;
                mCookieList.add(item);
            }
        }

        LogUtil.info(LOGD, "setCookieList(), hasCookie : "+hasCookie);

        InsideData.getInstance().setCookieList(hasCookie);
    }

    /**
     * Replaces mAiHighlightList with the scenes whose scne_typ_code equals "61", ignoring case. An
     * empty input returns early and keeps the previous list.
     */
    private void setAiHighlightList(ArrayList<InsideDataItem.InsideSceneItem> sceneList) {
        if (AndroidUtil.isListEmpty(sceneList)) {
            LogUtil.info(LOGD, "setAiHighlightList(), sceneList is null");
            return;
        }

        mAiHighlightList = new ArrayList<>();
        for(InsideDataItem.InsideSceneItem item : sceneList) {
            if("61".equalsIgnoreCase(item.scne_typ_code)) {
                mAiHighlightList.add(item);
            }
        }

        LogUtil.info(LOGD, "mAiHighlightList(), list size : "+mAiHighlightList.size());
    }

    public ArrayList<InsideDataItem.InsideSceneItem> getCookieList () {
        LogUtil.info(LOGD, "getCookieList() called.");
        return mCookieList;
    }


    /**
     * 쿠키 구간 목록 생성 (section number는 1부터 시작)
     */
    private void setCookieSectionList() {
        if(AndroidUtil.isListEmpty(mCookieList)) {
            LogUtil.info(LOGD, "setCookieSectionList(), mCookieList is null");
            return;
        }

        // Each section runs from one second after the previous boundary to one second before the
        // cookie starts. Example: with an ending tag of 5400 and cookies at 5500 to 5530 and 5600
        // to 5620, section 1 covers 5401 to 5499 and section 2 covers 5531 to 5599.
        int startCTime = 0;
        int endCTime = 0;

        // The ending tag is in seconds, the same unit as tmtag_fr_tmsc, and is used only as the
        // start boundary of the first section.
        int endingTimeTag = AndroidUtil.getIntValue(mSynopsisInfo.mEndingTimeTag);

        InsideDataItem.InsideSceneItem prevCookieItem = null;
        int size = mCookieList.size();
        for(int i=0; i<size; i++) {
            InsideDataItem.InsideSceneItem cookieItem = mCookieList.get(i);
            if(cookieItem == null) {
                continue;
            }

            // The first section is measured from the ending tag. Each later section is measured
            // from the end of the cookie before it, so mCookieList must be in ascending time
            // order.
            if(i == 0) {
                startCTime = endingTimeTag+1;
                endCTime = cookieItem.tmtag_fr_tmsc-1;

            } else {
                startCTime = prevCookieItem.tmtag_to_tmsc+1;
                endCTime = cookieItem.tmtag_fr_tmsc-1;
            }

            CookieSection section = new CookieSection(startCTime, endCTime, cookieItem, i + 1);

            mCookieSectionList.add(section);
            prevCookieItem = cookieItem;
        }

        LogUtil.info(LOGD, "setCookieSectionList(), endingTimeTag : ["+AndroidUtil.secToTimeStringFormat(endingTimeTag)+"], sectionListSize : "+mCookieSectionList.size());
    }

    /**
     * Returns the live section list built by setCookieSectionList; it stays empty when no cookie
     * was found.
     */
    public ArrayList<CookieSection> getCookieSectionList() {
        return mCookieSectionList;
    }

    /**
     * Adds the sizes of the person list and the music list; events, shopping and highlights are
     * not counted.
     */
    public int getTotalInsideCount() {

        int totalInsideCount = 0;
        int personCount = mInsideCharacterDataList.size();
        int musicCount = mInsideMusicInfoList.size();

        totalInsideCount = personCount + musicCount;

        return totalInsideCount;
    }

    public ArrayList<TabItem> getTabList() {
        return mTabList;
    }

    /**
     * True only when the synopsis rating is RATING_CODE_19. The "005" event removal and reordering
     * both depend on this check.
     */
    private boolean isAvailableBedScene() {
        return SSMEnumData.eRATING_CODE.RATING_CODE_19 == mSynopsisInfo.rating;
    }

    /**
     * Replaces mEventScenes with a new list that leaves out null events and events whose
     * evt_scne_id is "005".
     */
    private void removeBedScene() {
        ArrayList<InsideDataItem.EventItem> list = new ArrayList<>();
        for (InsideDataItem.EventItem item : mEventScenes) {
            if (item == null) {
                continue;
            }

            if ("005".equals(item.evt_scne_id)) {
                continue;
            }

            list.add(item);
        }

        mEventScenes = list;
    }

    /**
     * Replaces each person's non-empty scene list with a new empty list. Preview uses this so that
     * the people remain but no scenes can be jumped to.
     */
    private void removePersonScenes() {
        if (AndroidUtil.isListEmpty(mInsideCharacterDataList)) {
            LogUtil.debug(LOGD, "removePersonScenes(), list is null");
            return;
        }

        for (InsideDataItem.PeopleScenesItem item : mInsideCharacterDataList) {
            if (item == null) {
                continue;
            }

            if (AndroidUtil.isListEmpty(item.person_scenes)) {
                continue;
            }

            item.person_scenes = new ArrayList<>();
        }
    }

    /**
     * For each person, replaces the scene list with a new list that drops null scenes and any
     * scene with an event entry whose evt_scne_id is "005". The people themselves stay in the
     * list, even when all their scenes are removed.
     */
    private void removePersonBedScene() {
        if (AndroidUtil.isListEmpty(mInsideCharacterDataList)) {
            LogUtil.debug(LOGD, "removePersonBedScene(), list is null");
            return;
        }

        for (InsideDataItem.PeopleScenesItem item : mInsideCharacterDataList) {
            if (item == null) {
                continue;
            }

            if (AndroidUtil.isListEmpty(item.person_scenes)) {
                continue;
            }

            ArrayList<InsideDataItem.InsideSceneItem> list = new ArrayList<>();

            for (InsideDataItem.InsideSceneItem subItem : item.person_scenes) {
                if (subItem == null) {
                    continue;
                }
                boolean remain = true;

                ArrayList<InsideDataItem.EventScene> eventScenes = subItem.event_scenes;

                if (!AndroidUtil.isListEmpty(eventScenes)) {
                    for (InsideDataItem.EventScene eventScene : eventScenes) {
                        if (eventScene == null) {
                            continue;
                        }

                        if ("005".equals(eventScene.evt_scne_id)) {
                            remain = false;
                            break;
                        }
                    }
                }

                if (remain) {
                    list.add(subItem);
                }
            }

            item.person_scenes = list;
        }
    }

    /**
     * Orders shopping items by the integer value of section_start, then by product_name. An item
     * with an empty start, a null item, or a null name in a tie compares as equal.
     */
    private class AscendingShoppingList implements Comparator<InsideDataItem.aiShoppingItem> {
        @Override
        public int compare(InsideDataItem.aiShoppingItem item1, InsideDataItem.aiShoppingItem item2) {
            if (item1 != null && item2 != null) {
                if (TextUtils.isEmpty(item1.section_start) || TextUtils.isEmpty(item2.section_start)) {
                    return 0;
                }

                int startValue1 = Integer.parseInt(item1.section_start);
                int startValue2 = Integer.parseInt(item2.section_start);

                if (startValue1 < startValue2) {
                    return -1;
                } else if (startValue1 > startValue2) {
                    return 1;
                } else {
                    if (startValue1 == startValue2) {
                        if (item1.product_name != null && item2.product_name != null) {
                            return item1.product_name.compareTo(item2.product_name);
                        }
                    }
                }
            }

            return 0;
        }
    }

    /**
     * Despite its name, this comparator orders events by scene count from high to low, then by the
     * start of the first scene from low to high. It reads scenes.get(0) as the earliest scene, so
     * each event's scenes must be sorted first, as sortEventList does.
     */
    private class AscendingEventList implements Comparator<InsideDataItem.EventItem> {
        @Override
        public int compare(InsideDataItem.EventItem item1, InsideDataItem.EventItem item2) {
            if (item1 != null && item2 != null) {
                if (AndroidUtil.isListEmpty(item1.scenes) || AndroidUtil.isListEmpty(item2.scenes)) {
                    return 0;
                }

                if (item1.scenes.size() < item2.scenes.size()) {
                    return 1;
                } else if (item1.scenes.size() > item2.scenes.size()) {
                    return -1;
                } else {
                    if (item1.scenes.size() == item2.scenes.size()) {

                        InsideDataItem.InsideSceneItem rItem1 = item1.scenes.get(0);
                        InsideDataItem.InsideSceneItem rItem2 = item2.scenes.get(0);

                        if (rItem1.tmtag_fr_tmsc < rItem2.tmtag_fr_tmsc) {
                            return -1;
                        } else if (rItem1.tmtag_fr_tmsc > rItem2.tmtag_fr_tmsc) {
                            return 1;
                        }
                    }
                }
            }

            return 0;
        }

    }

    /**
     * Orders scenes by start second, from low to high; a null scene compares as equal to anything.
     * Collections.sort keeps equal elements in their original order.
     */
    private class AscendingAppearList implements Comparator<InsideDataItem.InsideSceneItem> {

        @Override
        public int compare(InsideDataItem.InsideSceneItem item1, InsideDataItem.InsideSceneItem item2) {
            if (item1 == null || item2 == null) {
                return 0;
            }

            if (item1.tmtag_fr_tmsc < item2.tmtag_fr_tmsc) {
                return -1;

            } else if (item1.tmtag_fr_tmsc > item2.tmtag_fr_tmsc) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Orders music items by the start of their first scene, then by music_title. It reads the
     * first scene as the earliest, which holds once getMusicSceneSortingList has sorted each
     * item's scenes.
     */
    private class AscendingMusicInfoList implements Comparator<InsideDataItem.MusicItem> {
        @Override
        public int compare(InsideDataItem.MusicItem item1, InsideDataItem.MusicItem item2) {
            if (item1 == null || item2 == null) {
                return 0;
            }

            InsideDataItem.InsideSceneItem rItem1 = getFirstItem(item1.scenes);
            InsideDataItem.InsideSceneItem rItem2 = getFirstItem(item2.scenes);

            if (rItem1 == null || rItem2 == null) {
                return 0;
            }

            if (rItem1.tmtag_fr_tmsc < rItem2.tmtag_fr_tmsc) {
                return -1;

            } else if (rItem1.tmtag_fr_tmsc > rItem2.tmtag_fr_tmsc) {
                return 1;
            } else if(rItem1.tmtag_fr_tmsc == rItem2.tmtag_fr_tmsc) {
                if(item1.music_title != null && item2.music_title != null) {
                    return item1.music_title.compareTo(item2.music_title);
                }
            }

            return 0;
        }

        /**
         * Returns the first element of the list, or null for an empty list, which makes compare
         * treat the pair as equal.
         */
        public InsideDataItem.InsideSceneItem getFirstItem(ArrayList<InsideDataItem.InsideSceneItem> list) {
            if (AndroidUtil.isListEmpty(list)) {
                LogUtil.info(LOGD, "getFirstItem(), list is null");
                return null;
            }

            return list.get(0);
        }
    }

    /**
     * Same start-second ordering as AscendingAppearList, used for the flattened music scene list.
     */
    private class AscendingMusicSceneList implements Comparator<InsideDataItem.InsideSceneItem> {
        @Override
        public int compare(InsideDataItem.InsideSceneItem item1, InsideDataItem.InsideSceneItem item2) {
            if (item1 == null || item2 == null) {
                return 0;
            }

            if (item1.tmtag_fr_tmsc < item2.tmtag_fr_tmsc) {
                return -1;

            } else if (item1.tmtag_fr_tmsc > item2.tmtag_fr_tmsc) {
                return 1;
            }

            return 0;
        }
    }

    /**
     * One cookie gap: the inclusive second range before the cookie, the cookie scene itself, and
     * its number counted from 1. mEndRange can be lower than mStartRange when a cookie starts
     * right after the previous boundary.
     */
    public class CookieSection {
        public int mStartRange = 0;
        public int mEndRange = 0;
        public InsideDataItem.InsideSceneItem mCookieItem;
        public int mNumber = 0;

        public CookieSection(int start, int end, InsideDataItem.InsideSceneItem item, int number) {
            mStartRange = start;
            mEndRange = end;
            mCookieItem = item;
            mNumber = number;
        }

        /**
         * Returns the number counted from 1 that setCookieSectionList assigned.
         */
        public int getNumber() {
            LogUtil.info(LOGD, "CookieSection.getNumer : "+mNumber);

            return mNumber;
        }
    }
}
