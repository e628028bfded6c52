/*
 * Handles voice search requests and the popup showing their results. Each public request method
 * checks its input, stores a DefaultInfo in an NLUCallback, and sends one server request or reads
 * local data. Most replies reach mServerResponsePopular, which wraps each one in a Message with a
 * per-type code for the single pending callback and then clears it. checkRespondData turns a
 * parsed result into a no-result notice or a rebuilt NLUView, shown as a MainActivity fragment or
 * through NLUWindow depending on the foreground processes. The saved search word and
 * isAlbertSearch link a search to later re-search and sort requests, and a three-minute
 * main-thread timer removes a lingering view.
 */
package com.evtavik.google.tv.nlu;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evtavik.btv.smartrcuagent.message.ResponseReceiveMessage;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.CommandBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.NLUNaviLog;
import com.evtavik.google.tv.common.util.NuguNavigationUtil;
import com.evtavik.google.tv.common.util.ReleaseUtils;
import com.evtavik.google.tv.common.util.ScrambleUtil;
import com.evtavik.google.tv.controller.UIControlManager;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.contextual.Contextual;
import com.evtavik.google.tv.global.contextual.ContextualData;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.main.SmartRCUManager;
import com.evtavik.google.tv.nlu.half.NLUView;
import com.evtavik.google.tv.nlu.util.NLUCallback;
import com.evtavik.google.tv.nlu.util.NLUParser;
import com.evtavik.google.tv.nlu.util.NLUSearch;
import com.evtavik.google.tv.nlu.util.NLUUtil;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.ams.SSMAMSData;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.google.tv.server.config.ServerGlobal;
import com.evtavik.google.tv.server.manager.SSMCollectionVODInput;
import com.evtavik.google.tv.server.manager.SSMMeTVManager;
import com.evtavik.google.tv.server.manager.SSMMeTVWatchListInput;
import com.evtavik.google.tv.server.nsrvs.SSMReservationItem;
import com.evtavik.google.tv.server.pss.SSMPSSInfo;
import com.evtavik.google.tv.server.qsch.SSMQSCHLiveItem;
import com.evtavik.google.tv.server.metv.SSMLiveWatchInfo;
import com.evtavik.google.tv.server.qsch.SSMVoiceSearchInfo;
import com.evtavik.google.tv.server.xpg.SSMXPGUtil;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_004;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_005;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_006;
import com.evtavik.navigator.networklib.service.css.request.RequestCSS_007;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_004;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_006;
import com.evtavik.navigator.networklib.service.css.response.ResponseCSS_007;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_009;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.request.RequestEUXP_018;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_009;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_017;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_018;
import com.evtavik.navigator.networklib.service.metv.request.RequestME_011;
import com.evtavik.navigator.networklib.service.metv.response.ResponseME_011;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lazily created singleton. Every field is instance state except isAlbertSearch, which is static
 * because the static request builders read it. mActivity must be set by showNLU or a request
 * method before the display paths run, because preWork and removeNLUFragment use it without a null
 * check.
 */
public class NLUManager {

    /**
     * Pairs a category id with a display name, looked up from a spoken genre keyword. DefaultInfo
     * copies the name into keyword and the id into categoryId.
     */
    public static class CategoryItem {
        public String categoryId;
        public String categoryName;
    }

    /**
     * Describes one voice request for display and logging: the text shown as the keyword, the raw
     * query, the word to remember for a later re-search or sort, the search type and the
     * originating message. It is an inner class because the first constructor calls the outer
     * getKeyword, so it can only be created through an NLUManager instance. Each constructor fills
     * a different subset of fields and leaves the rest null.
     */
    public class DefaultInfo {

        public String categoryId;
        public String keyword;
        public String query;
        public String searchWord;
        public NLUSearch type;
        public boolean isNugu;
        public ResponseReceiveMessage request;

        public ResponseEUXP_009.GridItem privateGridMenuItem;

        /**
         * Used for plain searches and list requests. The raw text becomes searchWord, the value
         * checkRespondData may save, and the display keyword comes from getKeyword. The text must
         * therefore be non-null when the type has no keyword of its own. query stays null.
         */
        public DefaultInfo(String keyword, boolean isNugu, NLUSearch type, ResponseReceiveMessage message) {
            this.searchWord = keyword;
            this.keyword = getKeyword(searchWord, type);
            this.isNugu = isNugu;
            this.type = type;
            this.request = message;
        }

        /**
         * Used for a search inside earlier results. keyword reads as the normalized previous word,
         * then a fixed Korean phrase, then the normalized new query; for example, prev A and query
         * B give A" 검색 결과 중 "B. searchWord is not set by this constructor.
         */
        public DefaultInfo(String query, String normalizeQuery, String normalizePrev, boolean isNugu, NLUSearch type, ResponseReceiveMessage message) {
            this.query = query;
            this.keyword = normalizePrev + "\" 검색 결과 중 \"" + normalizeQuery;
            this.isNugu = isNugu;
            this.type = type;
            this.request = message;
        }

        /**
         * Used for sorting earlier results. keyword is the normalized previous word joined by a
         * fixed phrase to the sort item's keyword. The unnormalized previous word is kept as
         * searchWord, so it stays available to checkRespondData for saving once the sorted result
         * arrives.
         */
        public DefaultInfo(String query, String keyword, boolean isNugu, NLUSearch type, SortItem item, ResponseReceiveMessage message) {
            this.query = query;
            this.searchWord = keyword;
            this.keyword = NLUParser.INSTANCE.parseNormalizationString(keyword) + "\" 검색 결과를 \"" + item.keyword;
            this.isNugu = isNugu;
            this.type = type;
            this.request = message;
        }

        /**
         * Used for a genre channel request. keyword is the category display name and categoryId
         * carries the id; query and searchWord stay null.
         */
        public DefaultInfo(boolean isNugu, NLUSearch type, CategoryItem item, ResponseReceiveMessage message) {
            this.keyword = item.categoryName;
            this.isNugu = isNugu;
            this.type = type;
            this.categoryId = item.categoryId;
            this.request = message;
        }
    }

    /**
     * A spoken sort phrase resolved to a display keyword and a sort code. requestSort treats
     * sortType NONE as an unrecognized phrase.
     */
    public static class SortItem {
        public String keyword;
        public SSMEnumData.eRESEARCH_SORT sortType;
    }

    private static final String LOGD = "NLUManager";

    /**
     * Delay before the remove timer fires: 1000 * 60 * 3 = 180000 ms, three minutes.
     */
    private static final long UI_REMOVE_DELAY = 1000 * 60 * 3;

    /**
     * Key under which the NLUView is placed in the TransitionBundle; the receiving side must read
     * it with the same key.
     */
    public static final String NLU_VIEW = "NLU_VIEW";// BundleID

    /**
     * Page size of 30, used for the search request doc_page, the popular VOD request and the
     * collection list entryNum.
     */
    public static final int MAX_CONTENT_ITEM = 30;

    /**
     * Page size of 100, used for re-search, sort and conditional requests and for the favorite and
     * recent VOD lists.
     */
    public static final int MAX_CONDITIONAL_SEARCH = 100;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile NLUManager sInstance;

    /**
     * Activity last handed to a request method or showNLU. Each call replaces it, and display,
     * bundle and navigation calls go through it.
     */
    private MainActivity mActivity;

    /**
     * The single view currently owned here. It is null when nothing is shown or after removeView,
     * and it is rebuilt whenever preWork runs with isRefresh true.
     */
    private NLUView mNluView;

    /**
     * The one pending callback for requests answered through mServerResponsePopular. Each request
     * method overwrites it and the response handler clears it after one delivery, so a response
     * that finds no pending callback is dropped.
     */
    private NLUCallback Euxpcallback = null;

    public static final String INTENT_NLU_SELECT_IDX = "INTENT_NLU_SELECT_IDX";
    public static final String INTENT_NLU_MOVE = "INTENT_NLU_MOVE";

    /**
     * The first test skips the lock once the instance exists. The second test, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static NLUManager getInstance() {
        if (sInstance == null) {
            synchronized (NLUManager.class) {
                if (sInstance == null) {
                    sInstance = new NLUManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Used without a search result. It stores the activity and always takes the fragment path
     * without a refresh, so preWork builds a view from null data only if none exists yet.
     */
    public void showNLU(MainActivity mainActivity) {
        LogUtil.debug(LOGD, "showNLU | " + false);
        this.mActivity = mainActivity;
        showNLUFragment(false, null, null);
    }

    /**
     * Chooses how a result is presented: as a fragment inside MainActivity when isForeground
     * holds, otherwise through NLUWindow.
     */
    private void showNLU(boolean isRefresh, SSMVoiceSearchInfo searchResult, DefaultInfo info) {
        LogUtil.debug(LOGD, "showNLU | " + isRefresh);
        if (isForeground()) {
            showNLUFragment(isRefresh, searchResult, info);
        } else {
            showNLUWindow(isRefresh, searchResult, info);
        }
    }

    /**
     * The work is posted to the main looper because views may only be touched on the UI thread and
     * callers may run on any thread. The try covers only creating the Handler and posting, so
     * exceptions inside the runnable are not caught here.
     */
    private void showNLUWindow(boolean isRefresh, SSMVoiceSearchInfo searchResult, DefaultInfo info) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                LogUtil.debug(LOGD, "showNLUWindow | " + isRefresh + " | " + searchResult);

                preWork(isRefresh, searchResult, info);

                // The fragment presentation is cleared before the window is shown, so only one
                // presentation of the view remains.
                removeNLUFragment();
                if (mNluView != null && mNluView.mIsValid) {
                    NLUWindow.INSTANCE.showView(mNluView);
                } else {
                    LogUtil.debug(LOGD, "showNLUWindow | NLUView is invalidate");
                }
            });
        } catch (Exception e) {
            LogUtil.debug(LOGD, "showNLUWindow | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Follows the same sequence as showNLUWindow, but hands the view to MainActivity in a
     * POPUP_NLU_HALF TransitionBundle under the NLU_VIEW key.
     */
    private void showNLUFragment(boolean isRefresh, SSMVoiceSearchInfo searchResult, DefaultInfo info) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                LogUtil.debug(LOGD, "showNLUFragment | " + isRefresh + " | " + searchResult);

                preWork(isRefresh, searchResult, info);

                // Removes the window presentation with isRemove false, unlike the refresh path in
                // preWork, which passes true.
                removeNLUWindow(false);
                if (mNluView != null && mNluView.mIsValid) {
                    TransitionBundle transitionBundle = new TransitionBundle(TransitionBundle.eFragmentType.POPUP_NLU_HALF);
                    transitionBundle.putObject(NLU_VIEW, mNluView);
                    mActivity.processBundle(transitionBundle);
                } else {
                    LogUtil.debug(LOGD, "showNLUFragment | NLUView is invalidate");
                }
            });
        } catch (Exception e) {
            LogUtil.debug(LOGD, "showNLUFragment | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread before either presentation. It first sends a
     * FRAGMENT_POPUP_CLEAR_SAVE_TYPE command carrying TV_APP, then makes sure mNluView is ready. A
     * refresh tears down both presentations and discards the old view so a new one is built from
     * the new result. A kept view is detached from its old parent, because an Android view can
     * have only one parent. Exceptions are logged and swallowed, so the caller then sees whatever
     * mNluView remains.
     */
    private void preWork(boolean isRefresh, SSMVoiceSearchInfo searchResult, DefaultInfo info) {
        try {
            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_POPUP_CLEAR_SAVE_TYPE);
            commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.TV_APP);
            mActivity.processBundle(commandBundle);

            if (isRefresh) {
                LogUtil.debug(LOGD, "preWork | " + isRefresh);
                removeNLUFragment();
                removeNLUWindow(true);
                mNluView = null;
            }

            // Only a missing view is built from searchResult and info. An existing view keeps its
            // old data, which is why a new result must arrive with isRefresh true.
            if (mNluView == null) {
                LogUtil.debug(LOGD, "preWork | make newView");
                mNluView = new NLUView(mActivity, searchResult, info);
            } else if (mNluView.getParent() != null && mNluView.getParent() != null && mNluView.getParent() instanceof ViewGroup) {
                LogUtil.debug(LOGD, "preWork | remove Parent");
                ((ViewGroup) mNluView.getParent()).removeView(mNluView);
                Contextual.sendStatus(new ContextualData.CtVoice("end", null));
            }


        } catch (Exception e) {
            LogUtil.debug(LOGD, "preWork | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when this package is the sole foreground process, is foreground together
     * with only "com.evtavik.uhdqvs", or is visible while "com.evtavik.uhdqvs" is in the foreground. Any
     * other mix, or any exception, gives false, and the NLU is then shown as an overlay window
     * instead of a fragment.
     */
    private boolean isForeground() {
        // Starts false, so any exception, including one from iterating a null process list, leads
        // to the window path.
        boolean retValue = false;

        try {
            ActivityManager manager = (ActivityManager) STBGlobal.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            ArrayList<String> foregroundList = new ArrayList<>();
            ArrayList<String> visibleList = new ArrayList<>();

            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo proc : procList) {
                    if (proc == null) {
                        continue;
                    }

                    // Only processes whose flags field equals 4 are collected; others are ignored
                    // whatever their importance.
                    if (proc.flags == 4) {
                        if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            foregroundList.add(proc.processName);
                        } else if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                            visibleList.add(proc.processName);

                        }
                    }
                }
            }

            LogUtil.debug(LOGD, "isForeground | " + foregroundList.toString());
            LogUtil.debug(LOGD, "isForeground | " + visibleList.toString());

            // Worked cases: foreground [this package] gives true; foreground [this package, any
            // unlisted package] gives false, because the size is 2 but the second name is not the
            // other package in the condition; foreground [only that other package] with this
            // package in the visible list gives true.
            if ((foregroundList.size() == 1 && foregroundList.contains(STBGlobal.PACKAGE_NAME))
                    || (foregroundList.size() == 2 && foregroundList.contains(STBGlobal.PACKAGE_NAME) && foregroundList.contains("com.evtavik.uhdqvs"))
                    || foregroundList.contains("com.evtavik.uhdqvs") && visibleList.contains(STBGlobal.PACKAGE_NAME)) {
                retValue = true;
            }

            LogUtil.debug(LOGD, "isForeground | " + retValue);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "isForeground | Exception");
            e.printStackTrace();
        }

        return retValue;
    }

    /**
     * Called with the view being torn down. If it is the current view, it is detached, its
     * references are released, and both the saved search word and isAlbertSearch are reset, so a
     * later re-search or sort is refused with the OOS notice. A different view is a stale
     * duplicate and is only detached, leaving the current one untouched. Both branches send an
     * "end" voice status.
     */
    public void removeView(NLUView view) {
        try {
            LogUtil.debug(LOGD, "removeView | " + (view == mNluView));

            if (view == mNluView) {
                LogUtil.debug(LOGD, "removeView | Remove NLUView");
                if (mNluView != null && mNluView.getParent() != null) {
                    ((ViewGroup) mNluView.getParent()).removeView(mNluView);
                }

                ReleaseUtils.unbindReferences(mNluView);
                mNluView = null;
                isAlbertSearch = false;
                setPrevSearchWord("");
            } else {
                if (view != null && view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                LogUtil.debug(LOGD, "removeView | Add duplicate POPUP, destroy ignore");
            }

            Contextual.sendStatus(new ContextualData.CtVoice("end", null));
        } catch (Exception e) {
            LogUtil.debug(LOGD, "removeView | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Forwards a spoken index to the current view with mode 2. All three index methods do nothing
     * when no view exists, so a command arriving after removal is ignored.
     */
    public void requestClickIdx(int focusIdx, ResponseReceiveMessage request) {
        LogUtil.debug(LOGD, "requestClickIdx | " + focusIdx);
        if (mNluView != null) {
            mNluView.request(focusIdx, 2, request);
        }
    }

    /**
     * Same as requestClickIdx, but with mode 1.
     */
    public void requestFocusIdx(int focusIdx, ResponseReceiveMessage request) {
        LogUtil.debug(LOGD, "requestFocusIdx | " + focusIdx);
        if (mNluView != null) {
            mNluView.request(focusIdx, 1, request);
        }
    }

    /**
     * Same as requestClickIdx, but with mode 3.
     */
    public void requestPlayIdx(int focusIdx, ResponseReceiveMessage request) {
        LogUtil.debug(LOGD, "requestPlayIdx | " + focusIdx);
        if (mNluView != null) {
            mNluView.request(focusIdx, 3, request);
        }
    }

    /**
     * Sends the clear command only when UIControlManager reports a POPUP_NLU_HALF fragment, so
     * calling this with no fragment up does nothing.
     */
    private void removeNLUFragment() {
        LogUtil.debug(LOGD, "removeNLUFragment");
        if (UIControlManager.getInstance(mActivity).isExistFragment(TransitionBundle.eFragmentType.POPUP_NLU_HALF) == true) {
            CommandBundle commandBundle = new CommandBundle(CommandBundle.eCommandBundleType.FRAGMENT_CLEAR_TYPE);
            commandBundle.putObject("DATA_OBJECT_FRAGMENT_TYPE", TransitionBundle.eFragmentType.POPUP_NLU_HALF);
            mActivity.processBundle(commandBundle);
        }
    }

    private void removeNLUWindow(boolean isRemove) {
        LogUtil.debug(LOGD, "removeNLUWindow");
        NLUWindow.INSTANCE.removeNLUWindow(isRemove);
    }

    /**
     * True only when a view exists, something inside it holds focus and it is shown. The && order
     * keeps findFocus from being called on null.
     */
    public boolean isNLUShow() {
        boolean retValue = isNLUExist() && mNluView.findFocus() != null && mNluView.isShown();
        LogUtil.debug(LOGD, "isNLUShow | " + retValue);
        return retValue;
    }

    private boolean isNLUExist() {
        boolean retValue = mNluView != null;
        LogUtil.debug(LOGD, "isNLUShow | " + retValue);
        return retValue;
    }

    /**
     * Bound to the main looper, so removal runs on the UI thread. Any message reaching it takes
     * this path; only what 0 is ever sent or removed. When it fires, the view must still be shown
     * for anything to happen.
     */
    private Handler mRemoveTimer = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // instanceof is false for null, so this also covers an mActivity that was never set.
            if (mActivity instanceof MainActivity && mNluView != null && mNluView.isShown()) {
                if (isForeground()) {
                    // In the foreground case the fragment is removed only when it is the
                    // activity's current fragment type; otherwise the timeout passes without
                    // effect.
                    if (mActivity.getCurrentFragmentType() == TransitionBundle.eFragmentType.POPUP_NLU_HALF) {
                        LogUtil.debug(LOGD, "NLUHalfFragment Remove | start");
                        removeNLUFragment();
                        removeNLUWindow(true);
                        NLUWindow.INSTANCE.removeNLUWindow(true);
                        LogUtil.debug(LOGD, "NLUHalfFragment Remove | end");
                    }
                } else {
                    // In the other case, removal depends only on NLUWindow reporting a shown view.
                    if (NLUWindow.INSTANCE.isShowView()) {
                        LogUtil.debug(LOGD, "NLUWindow Remove | start");
                        removeNLUFragment();
                        removeNLUWindow(true);
                        LogUtil.debug(LOGD, "NLUWindow Remove | end");
                    }
                }
            }
        }
    };

    /**
     * Removes only messages with what 0, the code startTimer posts.
     */
    public void removeTimer() {
        if (mRemoveTimer != null && mRemoveTimer.hasMessages(0)) {
            LogUtil.debug(LOGD, "removeTimer");
            mRemoveTimer.removeMessages(0);
        }
    }

    /**
     * Each call queues another delayed message without clearing earlier ones, so two calls leave
     * two pending removals. restartTimer clears the queue first.
     */
    public void startTimer() {

        if (mRemoveTimer != null) {
            LogUtil.debug(LOGD, "startTimer | " + mRemoveTimer.hasMessages(0));
            mRemoveTimer.sendMessageDelayed(mRemoveTimer.obtainMessage(0), UI_REMOVE_DELAY);
        }
    }

    /**
     * Resets the three-minute countdown by clearing any pending removal before posting a new one.
     */
    public void restartTimer() {
        LogUtil.debug(LOGD, "restartTimer");
        removeTimer();
        startTimer();
    }

    /**
     * Performs a free-text search. The callback records type SEARCH, and the CSS_006 request goes
     * out with the raw query. The reply reaches the callback as message 17204, carrying an
     * SSMVoiceSearchInfo parsed in the response handler.
     */
    public void requestSearch(MainActivity mainActivity, String queryStr, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestSearch | " + mainActivity + " | " + queryStr + " | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestSearch | Activity is Null");
            return;
        }

        mActivity = mainActivity;
        // The callback is stored before the request is sent, so the response handler finds it
        // however soon the reply arrives.
        Euxpcallback = new NLUCallback(new DefaultInfo(queryStr, isNugu, NLUSearch.SEARCH, byWhat));
        ServerRequest.INSTANCE.request(genRequestCSS006(queryStr, isNugu, byWhat), mServerResponsePopular);
    }

    /**
     * Static because genRequestCSS007 is static and reads it. Here it is set only by
     * checkRespondData and reset by removeView.
     */
    private static boolean isAlbertSearch = false;

    /**
     * Differs from requestSearch only in the type recorded in the callback. The albert_poc flag on
     * this request comes from byWhat.CtrlType inside genRequestCSS006, not from this method. The
     * type matters later, when checkRespondData sets isAlbertSearch so that following CSS_007
     * requests carry albert_poc.
     */
    public void requestAlbertSearch(MainActivity mainActivity, String queryStr, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestAlbertSearch | " + mainActivity + " | " + queryStr + " | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestAlbertSearch | Activity is Null");
            return;
        }

        mActivity = mainActivity;
        Euxpcallback = new NLUCallback(new DefaultInfo(queryStr, isNugu, NLUSearch.ALBERT_SEARCH, byWhat));
        ServerRequest.INSTANCE.request(genRequestCSS006(queryStr, isNugu, byWhat), mServerResponsePopular);
    }

    /**
     * Search word kept from the last shown result whose type saves one. Re-search and sort require
     * it to be non-empty; removeView and any non-saving result reset it to "".
     */
    private String mPrevSearchWord = "";

    /**
     * Searches within the previous results. With no saved word, it logs result code "102", shows
     * the OOS notice and sends nothing. Otherwise CSS_007 goes out with the new query as qry, the
     * saved word as preqry and sort NONE, and the display keyword is built from both words after
     * normalization.
     */
    public void requestReSearch(MainActivity mainActivity, String query, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestReSearch | " + mainActivity + " | " + query + " | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestReSearch | Activity is Null");
            return;
        }

        mActivity = mainActivity;
        String prevSearchWord = getPrevSearchWord();

        if (TextUtils.isEmpty(prevSearchWord)) {
            LogUtil.debug(LOGD, "requestReSearch | call noticeOOS | " + NLUSearch.RE_SEARCH + " | " + prevSearchWord);
            NLUNaviLog.sendResult(byWhat, "102");
            noticeOOS("requestReSearch | prevSearchWord is empty");
            return;
        }

        String normalizePrev = NLUParser.INSTANCE.parseNormalizationString(prevSearchWord);
        String normalizeQuery = NLUParser.INSTANCE.parseNormalizationString(query);
        LogUtil.debug(LOGD, "requestReSearch | " + mainActivity + " | " + prevSearchWord + " | " + query + " | " + isNugu);
        LogUtil.debug(LOGD, "requestReSearch | " + normalizePrev + "\" 중에 \"" + normalizeQuery);

        Euxpcallback = new NLUCallback(new DefaultInfo(query, normalizeQuery, normalizePrev, isNugu, NLUSearch.RE_SEARCH, byWhat));
        ServerRequest.INSTANCE.request(genRequestCSS007(query, prevSearchWord, SSMEnumData.eRESEARCH_SORT.NONE, isNugu, byWhat), mServerResponsePopular);
    }

    /**
     * Re-sorts the previous search. NLUSearch.findSortItem maps the spoken phrase; an unknown
     * phrase (sortType NONE) or a missing saved word gives code "102" and the OOS notice. The
     * request repeats the saved word as qry with no preqry and the matched sort code, so the same
     * search comes back in a new order.
     */
    public void requestSort(MainActivity mainActivity, String query, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestSort | " + mainActivity + " | " + query + " | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestSort | Activity is Null");
            return;
        }

        mActivity = mainActivity;
        String prevSearchWord = getPrevSearchWord();
        NLUSearch type = NLUSearch.RE_SORTING;
        SortItem item = NLUSearch.findSortItem(query);

        LogUtil.debug(LOGD, "requestSort | " + prevSearchWord + " | " + query + " | " + type + " | " + item.sortType);

        if (TextUtils.isEmpty(prevSearchWord) || item.sortType == SSMEnumData.eRESEARCH_SORT.NONE) {
            LogUtil.debug(LOGD, "requestSort | call noticeOOS | " + type + " | " + item.sortType + " | " + prevSearchWord);
            NLUNaviLog.sendResult(byWhat, "102");
            noticeOOS("requestSort | unknown type/prevSearchWord is empty");
            return;
        }

        // The saved word goes in as searchWord, so it remains available to checkRespondData for
        // saving after the sorted result is shown.
        Euxpcallback = new NLUCallback(new DefaultInfo(query, prevSearchWord, isNugu, type, item, byWhat));
        ServerRequest.INSTANCE.request(genRequestCSS007(prevSearchWord, null, item.sortType, isNugu, byWhat), mServerResponsePopular);
    }

    /**
     * Runs a structured query as a fresh search: no preqry is sent, and NONE is still sent as a
     * sort code because genRequestCSS007 skips only a null sort. A query such as the
     * "Genre|영화,Price|무료" sample in requestRandom contains "|", so getKeyword normalizes it for
     * display.
     */
    public void requestConditionalSearch(MainActivity mainActivity, String query, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestConditionalSearch | " + mainActivity + " | " + query + " | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestConditionalSearch | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        Euxpcallback = new NLUCallback(new DefaultInfo(query, isNugu, NLUSearch.CONDITIONAL_SEARCH, byWhat));
        ServerRequest.INSTANCE.request(genRequestCSS007(query, null, SSMEnumData.eRESEARCH_SORT.NONE, isNugu, byWhat), mServerResponsePopular);
    }

    /**
     * Requests the favorite VOD list through ME_011 with group "VOD", page 1 and up to 100
     * entries. The reply reaches the callback as message 10007.
     */
    public void requestFavorVodList(MainActivity mainActivity, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestFavorVodList | " + mainActivity + "  | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestFavorVodList | Activity is Null");
            return;
        }

        mActivity = mainActivity;
        Euxpcallback = new NLUCallback(new DefaultInfo("", isNugu, NLUSearch.FAVOR_VOD, byWhat));
        ServerRequest.INSTANCE.request(genRequestME_011("VOD", "1", Integer.toString(MAX_CONDITIONAL_SEARCH)), mServerResponsePopular);
    }

    /**
     * Same as requestFavorVodList, but with group "IPTV".
     */
    public void requestFavorLiveList(MainActivity mainActivity, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestFavorLiveList | " + mainActivity + "  | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestFavorLiveList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        Euxpcallback = new NLUCallback(new DefaultInfo("", isNugu, NLUSearch.FAVOR_LIVE, byWhat));
        ServerRequest.INSTANCE.request(genRequestME_011("IPTV", "1", Integer.toString(MAX_CONDITIONAL_SEARCH)), mServerResponsePopular);
    }

    /**
     * Requests the recent VOD list through an SSMMeTVManager worker instead of ServerRequest. The
     * request is message 11104, carrying page 1, 100 entries, isPPM false and no cached data.
     * Euxpcallback is neither used nor changed, and nothing is sent if the worker handler is null.
     */
    public void requestRecentVODList(MainActivity mainActivity, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestRecentVodList | " + mainActivity + "  | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestRecentVodList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        // new Handler(handler) uses the Handler.Callback constructor, which binds to the calling
        // thread's looper. This method must therefore run on a thread that has a looper, such as
        // the main thread.
        NLUCallback handler = new NLUCallback(new DefaultInfo("", isNugu, NLUSearch.RECENT_VOD, byWhat));
        SSMMeTVManager ssmMeTVManager = new SSMMeTVManager(new Handler(handler), "MeTV_NLUManager");
        ssmMeTVManager.start();
        Handler ssmWorkerHandler = ssmMeTVManager.getManagerHandler();
        if (ssmWorkerHandler != null) {
            SSMMeTVWatchListInput data = new SSMMeTVWatchListInput();
            data.pageNo = 1;
            data.entryNum = MAX_CONDITIONAL_SEARCH;
            data.isPPM = false;
            data.isCacheData = false;

            Message message = ssmWorkerHandler.obtainMessage();
            message.what = 11104;
            message.obj = data;
            ssmWorkerHandler.sendMessage(message);
        }

        ssmMeTVManager.destroy();
    }

    /**
     * Reads the recent channel from the watch info ServerGlobal already holds, so no request is
     * made. A null watch info is passed on unchanged.
     */
    public void requestRecentLiveList(MainActivity mainActivity, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestRecentLiveList | " + mainActivity + "  | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestRecentLiveList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        NLUCallback nluCallback = new NLUCallback(new DefaultInfo("", isNugu, NLUSearch.RECENT_LIVE, byWhat));
        SSMLiveWatchInfo liveItem = ServerGlobal.getInstance().getLiveWatchInfo();
        Message message = new Message();
        message.obj = liveItem;
        message.what = 10001;
        // handleMessage is called directly rather than posted, so the callback runs on the
        // caller's thread before this method returns.
        nluCallback.handleMessage(message);
    }

    /**
     * Requests popular VOD through CSS_004 with search type RECOMMAND_VOD and 30 documents. The
     * reply arrives as message 10005.
     */
    public void requestPopularVODList(MainActivity mainActivity, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestPopularVODList | " + mainActivity + "  | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestPopularVODList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        Euxpcallback = new NLUCallback(new DefaultInfo("", isNugu, NLUSearch.POPULAR_VOD, byWhat));
        ServerRequest.INSTANCE.request(genRequestCSS004(SSMEnumData.eSEARCHTYPE.RECOMMAND_VOD.toString(), Integer.toString(MAX_CONTENT_ITEM), false), mServerResponsePopular);
    }

    /**
     * Requests popular channels through EUXP_018, which carries only the service code and STB id.
     * The reply arrives as message 10002.
     */
    public void requestPopularLiveList(MainActivity mainActivity, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestPopularLiveList | " + mainActivity + "  | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestPopularLiveList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        Euxpcallback = new NLUCallback(new DefaultInfo("", isNugu, NLUSearch.POPULAR_LIVE, byWhat));
        ServerRequest.INSTANCE.request(genRequestEuxp018(), mServerResponsePopular);
    }

    /**
     * Requests recommended VOD for a named reference page. An empty name gives result code "999"
     * and the OOS notice. The display keyword comes from NLUSearch.findRecommendKeyword, while the
     * raw name is sent as the EUXP_009 cw_call_id, for example "VOICEMOVIESERIESREC4.PAGE" in
     * requestRandom. The reply arrives as message 10004.
     */
    public void requestRecommendVODList(MainActivity mainActivity, boolean isNugu, String referenceName, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestRecommendVODList | " + mainActivity + "  | " + isNugu + " | " + referenceName);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestRecommendVODList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        if (TextUtils.isEmpty(referenceName)) {
            LogUtil.debug(LOGD, "requestRecommendVODList | call notice OOS |" + referenceName);
            NLUNaviLog.sendResult(byWhat, "999");
            noticeOOS("requestRecommendVODList | unknown referenceName");
            return;
        }

        String keyword = NLUSearch.findRecommendKeyword(referenceName);
        LogUtil.debug(LOGD, "requestRecommendVODList | " + referenceName + " | " + keyword);

        Euxpcallback = new NLUCallback(new DefaultInfo(keyword, isNugu, NLUSearch.RECOMMEND_VOD, byWhat));
        ServerRequest.INSTANCE.request(genRequestEuxp009(referenceName), mServerResponsePopular);
    }

    /**
     * Follows the same worker pattern as requestRecentVODList, using message 11114 with page 1 and
     * 30 entries.
     */
    public void requestMyCollectionVODList(MainActivity mainActivity, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestMyCollectionVODList | " + mainActivity + "  | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestMyCollectionVODList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        NLUCallback handler = new NLUCallback(new DefaultInfo("", isNugu, NLUSearch.MYCOLLECTION_VOD, byWhat));
        SSMMeTVManager ssmMeTVManager = new SSMMeTVManager(new Handler(handler), "MeTV_NLUManager");
        ssmMeTVManager.start();
        Handler ssmWorkerHandler = ssmMeTVManager.getManagerHandler();
        if (ssmWorkerHandler != null) {
            SSMCollectionVODInput ssmCollectionVODInput = new SSMCollectionVODInput();
            ssmCollectionVODInput.pageNo = 1;
            ssmCollectionVODInput.entryNum = MAX_CONTENT_ITEM;

            Message message = ssmWorkerHandler.obtainMessage();
            message.what = 11114;
            message.obj = ssmCollectionVODInput;
            ssmWorkerHandler.sendMessage(message);
        }

        ssmMeTVManager.destroy();
    }

    /**
     * Requests a genre channel list. findCategoryItem maps the spoken keyword; if either the id or
     * the name is empty, code "999" and the OOS notice follow. The EUXP_017 request carries no
     * category, so the chosen categoryId travels only in the DefaultInfo. The reply arrives as
     * message 10003.
     */
    public void requestGenreLiveList(MainActivity mainActivity, String keyword, boolean isNugu, ResponseReceiveMessage byWhat) {
        LogUtil.debug(LOGD, "requestGenreLiveList | " + mainActivity + "  | " + keyword + " | " + isNugu);

        if (mainActivity == null) {
            LogUtil.debug(LOGD, "requestGenreLiveList | Activity is Null");
            return;
        }

        mActivity = mainActivity;

        CategoryItem item = NLUSearch.findCategoryItem(keyword);

        if (TextUtils.isEmpty(item.categoryId) || TextUtils.isEmpty(item.categoryName)) {
            LogUtil.debug(LOGD, "requestGenreLiveList | call notice OOS |" + item.categoryId + " | " + item.categoryName);
            NLUNaviLog.sendResult(byWhat, "999");
            noticeOOS("requestGenreLiveList | unknown category");
            return;
        }

        Euxpcallback = new NLUCallback(new DefaultInfo(isNugu, NLUSearch.THEME_CH, item, byWhat));
        ServerRequest.INSTANCE.request(genRequestEuxp017(), mServerResponsePopular);
    }

    /**
     * Shared handler for every request sent with it. Each listed response type becomes a Message
     * with its own what code, which is handed synchronously to the pending callback before the
     * slot is cleared. A response of an unlisted type leaves Euxpcallback set for the next reply.
     */
    private ServerResponse mServerResponsePopular = new ServerResponse() {

        // Codes: EUXP_018 → 10002, EUXP_017 → 10003, EUXP_009 → 10004, CSS_004 → 10005, CSS_006 →
        // 17204, CSS_007 → 10006, ME_011 → 10007. Any change here must match the codes the
        // callback expects.
        @Override
        public void onResponse(BaseResponseDto response) {
            LogUtil.debug(LOGD, "okHttp mServerResponsePopular - onResponse : " + response);
            try {
                if (response instanceof ResponseEUXP_018) {// 인기채널
                    if (Euxpcallback != null) {
                        Message message = new Message();
                        message.what = 10002;
                        message.obj = response;
                        Euxpcallback.handleMessage(message);
                        // Clearing after delivery in every branch means a duplicate or late
                        // response of any type finds no callback.
                        Euxpcallback = null;
                    }
                } else if (response instanceof ResponseEUXP_017) {// 장르 별 채널 목록
                    if (Euxpcallback != null) {
                        Message message = new Message();
                        message.what = 10003;
                        message.obj = response;
                        Euxpcallback.handleMessage(message);
                        Euxpcallback = null;
                    }
                } else if (response instanceof ResponseEUXP_009) { // 추천 VOD 구현
                    if (Euxpcallback != null) {
                        Message message = new Message();
                        message.what = 10004;
                        message.obj = response;
                        Euxpcallback.handleMessage(message);
                        Euxpcallback = null;
                    }
                } else if (response instanceof ResponseCSS_004) { // 인기 VOD 구현
                    if (Euxpcallback != null) {
                        Message message = new Message();
                        message.what = 10005;
                        message.obj = response;
                        Euxpcallback.handleMessage(message);
                        Euxpcallback = null;
                    }
                } else if (response instanceof ResponseCSS_006) { // 검색 결과 구현
                    if (Euxpcallback != null) {
                        // CSS_006 is the only response parsed here; every other type reaches the
                        // callback as the raw response object.
                        SSMVoiceSearchInfo searchResult = NLUParser.INSTANCE.parseSSMVoiceSearchInfo((ResponseCSS_006) response);
                        Message message = new Message();
                        message.what = 17204;
                        message.obj = searchResult;
                        Euxpcallback.handleMessage(message);
                        Euxpcallback = null;
                    }
                } else if (response instanceof ResponseCSS_007) { // 재검색 구현
                    if (Euxpcallback != null) {
                        Message message = new Message();
                        message.what = 10006;
                        message.obj = response;
                        Euxpcallback.handleMessage(message);
                        Euxpcallback = null;
                    }
                } else if (response instanceof ResponseME_011) { // 선호,최근,Package시청
                    if (Euxpcallback != null) {
                        Message message = new Message();
                        message.what = 10007;
                        message.obj = response;
                        Euxpcallback.handleMessage(message);
                        Euxpcallback = null;
                    }
                }
            } catch (Exception e) {
            }
        }

        // Any failure becomes message 10011 carrying the failed response object, which may be
        // null, and the slot is cleared the same way. The network and server error flags and the
        // Throwable are not passed on.
        @Override
        public void onFailure(BaseResponseDto response, boolean ifNetworkError, boolean ifServerError, Throwable error) {
            LogUtil.debug(LOGD, "okHttp  mServerResponsePopular - failure");
            if (Euxpcallback != null) {
                Message message = new Message();
                message.what = 10011;
                message.obj = response;
                Euxpcallback.handleMessage(message);
                Euxpcallback = null;
            }
        }
    };

    /**
     * Turns a parsed result into the screen state. A null or zero-count result sends the type's
     * no-result navi log code, a "none" voice status and the type's no-result text. Otherwise,
     * with info present, it records whether later re-search or sort may use this search, rebuilds
     * and shows the view with isRefresh true, and sends "result". A non-empty result with null
     * info does nothing.
     */
    public void checkRespondData(SSMVoiceSearchInfo searchResult, DefaultInfo info) {
        try {
            if (searchResult == null || searchResult.nTotalCount == 0) {
                LogUtil.debug(LOGD, "checkRespondData | SSMVoiceSearchInfo Info is empty");
                // With no info, a SEARCH-type DefaultInfo with empty text and a new message is
                // built, so the type and logging calls below have a non-null receiver.
                DefaultInfo renewInfo = info != null ? info : new DefaultInfo("", false, NLUSearch.SEARCH, new ResponseReceiveMessage());
                NLUSearch type = renewInfo.type;

                setResultNaviLog(renewInfo, type.getNaviLogNoResultType());

                // 검색 결과가 1건도 없을 경우
                Contextual.sendStatus(new ContextualData.CtVoice("none", renewInfo));
                NuguNavigationUtil.getInstance(mActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, type.findNoResultText(renewInfo), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.NOSEARCH);
            } else if (info != null) {

                // Only types whose isSaveSearchWord holds keep their searchWord for a later
                // re-search or sort, and isAlbertSearch becomes true only for ALBERT_SEARCH. Any
                // other type clears both.
                if (info.type.isSaveSearchWord()) {
                    if (NLUSearch.ALBERT_SEARCH.equals(info.type)) {
                        isAlbertSearch = true;
                    } else {
                        isAlbertSearch = false;
                    }
                    setPrevSearchWord(info.searchWord);
                } else {
                    isAlbertSearch = false;
                    setPrevSearchWord("");
                }

                // A refresh discards any existing view, so the new result is rendered instead of
                // the old view's data being reused.
                showNLU(true, searchResult, info);

                // 검색 결과가 1건이라도 있는 경우
                Contextual.sendStatus(new ContextualData.CtVoice("result", info));
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "checkRespondData | SSMVoiceSearchInfo Exception " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Sends a request of a randomly chosen NLUSearch type with fixed sample inputs and a null
     * message, and shows the chosen type in a toast. nextInt(length - 1) yields 0 to length - 2,
     * and adding 1 shifts the range to 1 to length - 1, so the first constant is never picked; for
     * example, with 5 constants the index is 1 to 4. A type with no matching branch sends nothing.
     */
    public void requestRandom(MainActivity activity, boolean isNugu) {
        Random random = new Random();
        int typeValueIdx = random.nextInt(NLUSearch.values().length - 1);
        NLUSearch randType = NLUSearch.values()[typeValueIdx + 1];

        AndroidUtil.showToast(activity, "randType : " + randType);

        if (randType == NLUSearch.SEARCH) {
            requestSearch(activity, "" + random.nextInt(10), isNugu, null);
        } else if (randType == NLUSearch.RE_SEARCH) {
            requestReSearch(activity, "SubGenre|액션", isNugu, null);
        } else if (randType == NLUSearch.RE_SORTING) {
            requestSort(activity, "New", isNugu, null);
        } else if (randType == NLUSearch.CONDITIONAL_SEARCH) {
            requestConditionalSearch(activity, "Genre|영화,Price|무료", true, null);
        } else if (randType == NLUSearch.RECOMMEND_VOD) {
            requestRecommendVODList(activity, isNugu, "VOICEMOVIESERIESREC4.PAGE", null);
        } else if (randType == NLUSearch.FAVOR_LIVE) {
            requestFavorLiveList(activity, isNugu, null);
        } else if (randType == NLUSearch.FAVOR_VOD) {
            requestFavorVodList(activity, isNugu, null);
        } else if (randType == NLUSearch.POPULAR_LIVE) {
            requestPopularLiveList(activity, isNugu, null);
        } else if (randType == NLUSearch.POPULAR_VOD) {
            requestPopularVODList(activity, isNugu, null);
        } else if (randType == NLUSearch.MYCOLLECTION_VOD) {
            requestMyCollectionVODList(activity, isNugu, null);
        } else if (randType == NLUSearch.THEME_CH) {
            requestGenreLiveList(activity, "Movie", true, null);
        } else if (randType == NLUSearch.RECENT_VOD) {
            requestRecentVODList(activity, isNugu, null);
        } else if (randType == NLUSearch.RECENT_LIVE) {
            requestRecentLiveList(activity, isNugu, null);
        }
    }

    private void setPrevSearchWord(String searchWord) {
        LogUtil.debug(LOGD, "setPrevSearchWord | " + searchWord);
        mPrevSearchWord = searchWord;
    }

    private String getPrevSearchWord() {
        LogUtil.debug(LOGD, "getPrevSearchWord | " + mPrevSearchWord);
        return mPrevSearchWord;
    }

    /**
     * Fetches up to 5 VOICE_CONTROL documents through CSS_004. The caller's handler receives the
     * reply, so Euxpcallback is neither used nor cleared.
     */
    public void requestGrammarGuide(ServerResponse serverResponse) {
        ServerRequest.INSTANCE.request(genRequestCSS004(SSMEnumData.eSEARCHTYPE.VOICE_CONTROL.toString(), "5", true), serverResponse);
    }

    /**
     * Passes a prepared CSS_005 log request unchanged to ServerRequest, with the caller's handler
     * receiving the reply.
     */
    public void requestSendLog(RequestCSS_005 requestCss005Dto, ServerResponse serverResponse) {
        ServerRequest.INSTANCE.request(requestCss005Dto, serverResponse);
    }

    /**
     * Shows the no-service navigation message only when an activity is known, but always sends the
     * "oos" voice status.
     */
    public void noticeOOS(String reason) {
        LogUtil.debug(LOGD, "noticeOOS | " + reason);

        if (mActivity != null) {
            NuguNavigationUtil.getInstance(mActivity).showNuguNavigation(NuguNavigationUtil.eNUGU_TYPE.NUGU, mActivity.getString(R.string.nugu_navigation_no_service), true, NuguNavigationUtil.eNUGU_SEARCH_N_ACTION_TYPE.OOS);
        }

        // OOS 상태 전달
        Contextual.sendStatus(new ContextualData.CtVoice("oos", null));
    }

    /**
     * Builds the display text for a query. An NLUSearch type with its own keyword wins outright.
     * Otherwise a query containing "|" is normalized by NLUParser, and one with only commas gets a
     * space after each, so "A,B" becomes "A, B"; other text is returned unchanged. query must be
     * non-null when the type has no keyword.
     */
    private String getKeyword(String query, NLUSearch keyword) {
        if (TextUtils.isEmpty(keyword.keyword)) {
            if (query.contains("|")) {
                query = NLUParser.INSTANCE.parseNormalizationString(query);
            } else if (query.contains(",")) {
                query = query.replace(",", ", ");
            }
        } else {
            query = keyword.keyword;
        }

        LogUtil.debug(LOGD, "getKeyword | " + query);
        return query;
    }

    /**
     * Accepts either a DefaultInfo, whose request is used, or a ResponseReceiveMessage directly.
     * Anything else, or a null request, is only logged.
     */
    public void setResultNaviLog(Object obj, String type) {
        ResponseReceiveMessage request = null;
        if (obj instanceof DefaultInfo) {
            request = ((DefaultInfo) obj).request;
        } else if (obj instanceof ResponseReceiveMessage) {
            request = (ResponseReceiveMessage) obj;
        }

        if (request == null) {
            LogUtil.debug(LOGD, "setResultNaviLog | Not Support");
        } else {
            LogUtil.debug(LOGD, "setResultNaviLog | " + type);
            NLUNaviLog.sendResult(request, type);
        }
    }

    /**
     * synchronized, so concurrent reservation calls run one at a time. Deleted, adult and audio
     * channels get only a toast. Any other channel is reserved: when isUpdate is true it is forced
     * through STBGlobal, and a DUPLICATED_TIME result calls refreshReservation; otherwise it goes
     * through the activity's native reservation call.
     */
    public synchronized void requestChannelReservation(SSMQSCHLiveItem item, boolean isUpdate) {
        try {
            ScrambleUtil.eSCRAMBLE_TYPE scrambleType = ScrambleUtil.eSCRAMBLE_TYPE.NONE;

            // The blacklist check runs before the scramble check, so a blacklisted channel is
            // always reported as deleted. -1 is the fallback value passed to
            // AndroidUtil.getIntValue for the service id.
            if (TVSManager.getInstance().isBlackChannelInfo(AndroidUtil.getIntValue(item.serviceId, -1))) {
                scrambleType = ScrambleUtil.eSCRAMBLE_TYPE.BLOCK;
            } else {
                scrambleType = ScrambleUtil.checkLiveScramble(AndroidUtil.getIntValue(item.serviceId, -1));
            }

            LogUtil.debug(LOGD, "requestChannelReservation | " + scrambleType + " | " + isUpdate);
            if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.BLOCK) {   // 삭제채널
                AndroidUtil.showToast(STBGlobal.getInstance(), R.string.live_deleted_channel);
            } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.ADULT) {    // 성인채널 예약 불가.
                AndroidUtil.showToast(STBGlobal.getInstance(), R.string.live_tv_mini_epg_adult_reservation);
            } else if (scrambleType == ScrambleUtil.eSCRAMBLE_TYPE.AUDIO) {    // 오디오채널 예약 불가
                AndroidUtil.showToast(STBGlobal.getInstance(), R.string.reservation_audio_channel);
            } else {
                SSMReservationItem resItem = new SSMReservationItem();
                resItem.serviceID = item.serviceId;
                resItem.channelNo = NLUUtil.changeStringToString(item.channelNo);
                resItem.channelName = item.channelName;
                resItem.programName = item.programName;
                // Integer division drops the sub-second part, so for example 123456 becomes
                // 123000.
                resItem.lStartTime = item.lStartTime / 1000 * 1000;
                resItem.lEndTime = item.lEndTime / 1000 * 1000;

                if (isUpdate) {
                    STBGlobal.eReservation resultReserved = STBGlobal.getInstance().forceUpdateReservation(mActivity, resItem);
                    LogUtil.debug(LOGD, "requestChannelReservation | " + resultReserved);
                    // Only a DUPLICATED_TIME result triggers refreshReservation; any other result
                    // is just logged.
                    if (resultReserved == STBGlobal.eReservation.DUPLICATED_TIME) {
                        refreshReservation();
                    }
                } else {
                    mActivity.reserveForNative(resItem, false);
                }
            }

        } catch (Exception e) {
            LogUtil.debug(LOGD, "requestChannelReservation | Exception");
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the current view if one exists; with no view, nothing happens.
     */
    public void refreshReservation() {
        LogUtil.debug(LOGD, "refreshReservation | " + mNluView);
        if (mNluView != null) {
            mNluView.refreshReservation();
        }
    }

    /**
     * Like the EUXP_017 builder below, it carries only the service code from SSMXPGUtil and the
     * in-memory STB id.
     */
    private static RequestEUXP_018 genRequestEuxp018() {
        RequestEUXP_018 requestDto = new RequestEUXP_018();
        requestDto.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        requestDto.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();

        return requestDto;
    }

    private static RequestEUXP_017 genRequestEuxp017() {
        RequestEUXP_017 requestDto = new RequestEUXP_017();
        requestDto.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        requestDto.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();

        return requestDto;
    }

    /**
     * cw_call_id carries the reference page name, and type is always "all".
     */
    private static RequestEUXP_009 genRequestEuxp009(String callId) {
        RequestEUXP_009 requestDto = new RequestEUXP_009();

        requestDto.menu_stb_svc_id.mValue = SSMXPGUtil.getPocCode();
        requestDto.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
        requestDto.cw_call_id.mValue = callId;
        requestDto.type.mValue = "all";

        return requestDto;
    }

    /**
     * The interface id, version and model group are fixed, while the search type and document
     * count come from the caller, for example RECOMMAND_VOD with "30" or VOICE_CONTROL with "5".
     */
    private static RequestCSS_004 genRequestCSS004(String searchType, String content, boolean isVoiceControl) {
        RequestCSS_004 requestDto = new RequestCSS_004();

        requestDto.mIf.mValue = "IF-V5SCH-004";
        requestDto.ver.mValue = "5.2.2";
        requestDto.model_group.mValue = "STB";
        requestDto.search_type.mValue = searchType;
        requestDto.doc_page.mValue = content;
        requestDto.hash_id.mValue = NLUUtil.getHashId();
        requestDto.model_name.mValue = STBGlobal.getInstance().getCurrentStbModelName();

        return requestDto;
    }

    /**
     * Builds the search request. If an exception occurs while filling fields, it is printed and
     * the partly filled request is still returned and sent.
     */
    private static RequestCSS_006 genRequestCSS006(String query, boolean isNugu, ResponseReceiveMessage byWhat) {

        RequestCSS_006 requestDto = new RequestCSS_006();

        try {
            requestDto.mIf.mValue = "IF-V5SCH-006";
            requestDto.ver.mValue = "5.2.2";
            requestDto.qry.mValue = query;
            requestDto.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
            requestDto.patch_ver.mValue = STBAPIManager.getInstance().getFirmwareVersion();//firmware ver
            requestDto.menu_cd.mValue = SSMAMSData.AMS_DEFAULT_STB_CODE;
            requestDto.model_group.mValue = "STB";

            String qry_text = "";
            // When the message or its PushText is null, qry_text is sent as an empty string and
            // utterance is left unset.
            if (byWhat != null && byWhat.PushText != null) {
                qry_text = byWhat.PushText;
            }
            requestDto.qry_text.mValue = qry_text;

            SmartRCUManager.getInstance();

            // The comparison is case-insensitive and is called on the constant, so a null CtrlType
            // simply yields false.
            if (byWhat != null && "AlbertSearch".equalsIgnoreCase(byWhat.CtrlType) == true) { // 쿼리스트링
                // parameter로 추가
                requestDto.albert_poc.mValue = "Y";
            }

            SSMPSSInfo ssmPssInfo = ServerGlobal.getInstance().getPSSInfo();

            // Without PSS info, neither cug nor area_code is set.
            if (ssmPssInfo != null) {
                String cug = ssmPssInfo.service_code;

                if (TextUtils.isEmpty(cug)) {
                    cug = "0";// cug 가 비어 있으면 0 으로 전송
                }
                requestDto.cug.mValue = cug;
                requestDto.area_code.mValue = ssmPssInfo.region_code;
            }

            // Search pages are capped at 30 documents, while CSS_007 requests ask for 100.
            requestDto.doc_page.mValue = Integer.toString(MAX_CONTENT_ITEM);
            requestDto.hash_id.mValue = NLUUtil.getHashId();
            requestDto.model_name.mValue = STBGlobal.getInstance().getCurrentStbModelName();
            requestDto.stb_ipcatv.mValue = STBAPIManager.getInstance().getIPTVType();

            if (byWhat != null && byWhat.PushText != null) {
                try {
                    // Uses UTF-8 form encoding, so for example "a b" becomes "a+b" and non-ASCII
                    // characters become %XX byte sequences. qry_text above keeps the raw text.
                    requestDto.utterance.mValue = URLEncoder.encode(byWhat.PushText, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestDto;
    }

    /**
     * Builds re-search, sort and conditional requests. Unlike CSS_006, it always sends cug "0",
     * passes PushText as qry_text without replacing null, sends no utterance, and sets albert_poc
     * from the static isAlbertSearch flag rather than from the message's CtrlType.
     */
    private static RequestCSS_007 genRequestCSS007(String query, String preqry, SSMEnumData.eRESEARCH_SORT sort, boolean isNugu, ResponseReceiveMessage byWhat) {
        RequestCSS_007 requestDto = new RequestCSS_007();

        try {
            requestDto.mIf.mValue = "IF-V5SCH-007";

            requestDto.ver.mValue = "5.2.2";

            requestDto.qry.mValue = query;
            // preqry is sent only for re-search; sort and conditional calls pass null and leave it
            // unset.
            if (preqry != null) {
                requestDto.preqry.mValue = preqry;
            }
            // A null sort leaves the field unset, but NONE is still sent as its code.
            if (sort != null) {
                requestDto.sort.mValue = sort.getCode();
            }

            requestDto.doc_page.mValue = Integer.toString(MAX_CONDITIONAL_SEARCH);
            requestDto.hash_id.mValue = NLUUtil.getHashId();
            requestDto.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
            requestDto.model_name.mValue = STBGlobal.getInstance().getCurrentStbModelName();
            requestDto.model_group.mValue = "STB";
            requestDto.cug.mValue = "0";
            if (byWhat != null) {
                requestDto.qry_text.mValue = byWhat.PushText;
            }
            requestDto.stb_ipcatv.mValue = STBAPIManager.getInstance().getIPTVType();

            if (isAlbertSearch) {
                requestDto.albert_poc.mValue = "Y";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestDto;
    }

    /**
     * Builds the favorite list request. Unlike the CSS builders, it uses version "5.0" and takes
     * the hash id from STBAPIManager rather than NLUUtil; ch_type is always "1".
     */
    private static RequestME_011 genRequestME_011(String record_type, String page, String entryNum) {
        RequestME_011 requestDto = new RequestME_011();

        try {
            requestDto.ver.mValue = "5.0";
            requestDto.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
            requestDto.hash_id.mValue = STBAPIManager.getInstance().getHashId();
            requestDto.group.mValue = record_type;
            requestDto.page_no.mValue = page;
            requestDto.entry_no.mValue = entryNum;
            requestDto.ch_type.mValue = "1";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestDto;
    }
}
