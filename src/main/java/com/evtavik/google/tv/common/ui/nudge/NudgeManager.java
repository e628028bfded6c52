/*
 * Picks one nudge item and hands it to a NudgeConst.NudgeView, reusing the server's
 * ResponseNUDGE_001 data held in a single enum instance. showNudge stores the view and type, then
 * either sends a request whose callback builds and caches a NudgeInfo, or reuses the cached one.
 * checkNudge then does one of three things: it arms the live break-time timer, checks a
 * channel-specific nudge, or dispatches by type through setViewType. getIdx rotates through each
 * type's item list across calls using per-type stored indexes. sendNaviLog turns a shown item into
 * a menu-navigation log event, and resetData returns all shared state to its initial values.
 */
package com.evtavik.google.tv.common.ui.nudge;

import android.text.Html;
import android.text.TextUtils;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.server.ServerRequest;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.nudge.request.RequestNUDGE_001;
import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001;

import java.util.ArrayList;
import java.util.Date;

public enum NudgeManager {
    INSTANCE;

    private final String LOGD = "NudgeManager";
    /**
     * The view that received the most recent showNudge or showReserveSpecificNudge; every display
     * path calls showNudge on it, so it must be set before checkNudge runs.
     */
    private NudgeConst.NudgeView mNudgeView;
    /**
     * Drives the dispatch in setViewType, the list chosen in setToolTipGuide and the index rotated
     * in getIdx.
     */
    private String mNudgeType;
    /**
     * One-shot flag set by a LIVE_NUDGE check-only call; checkNudge consumes it and clears it, so
     * the next call shows a nudge normally.
     */
    private boolean mIsTimerRequest;
    /**
     * Delay read from the live nudge break-time policy; it becomes -1 when the policy text does
     * not parse as an int.
     */
    public int mNextLiveNudgeDelay = 0;
    private boolean mIsEpgNudgeReLoad = false;
    private boolean mIsCheckSpecificNudge = false;
    /**
     * Stamped when a request is sent, not when its response arrives, so a request that is still
     * pending or failed still makes later calls within the window use the cache.
     */
    private long mLastNudgeResponseTime = 0;
    /**
     * Last nudge_date seen from the server, sent back in each request; "0" until the first
     * response is processed.
     */
    private String mNudgeDate = "0";
    /**
     * True when the current call is served from the cache, which makes checkNudge skip the date
     * comparison.
     */
    private boolean mIsNudgeCaching = false;
    private NudgeInfo mCachingNudgeInfo = null;
    /**
     * Both policy values stay -1 whenever no valid "count,time" pair could be parsed.
     */
    private int mCachingZappingPolicyCount = -1;
    private int mCachingZappingPolicyTime = -1;
    /**
     * Slot ids of specific-channel nudges already recorded through setSlotId; created lazily and
     * cleared to null by resetData.
     */
    private ArrayList<String> mSpecificSlotIds = null;

    /**
     * Rotating positions into each nudge type's item list, advanced by getIdx and zeroed by
     * resetData.
     */
    private int mPlayBarIdx = 0;
    private int mLiveNudgeIdx = 0;
    private int mZappingIdx = 0;
    private int mSpecialIdx = 0;
    private int mSeniorPlayBarIdx = 0;

    NudgeManager() {
        LogUtil.debug(LOGD, "NudgeManager() constructor.");
    }

    /**
     * Because mLastNudgeResponseTime returns to 0, the next showNudge always sends a fresh request
     * instead of using the cache.
     */
    public void resetData() {
        LogUtil.debug(LOGD, "resetData() called.");
        mIsTimerRequest = false;
        mIsCheckSpecificNudge = false;

        // The UI is reset before the reference is dropped, so a nudge on screen is not left
        // visible after the manager forgets it.
        if (mNudgeView != null) {
            mNudgeView.resetNudgeUi();
            mNudgeView = null;
        }

        mNudgeType = null;
        mNextLiveNudgeDelay = 0;
        mIsEpgNudgeReLoad = false;
        mLastNudgeResponseTime = 0;
        mNudgeDate = "0";
        mIsNudgeCaching = false;
        mCachingNudgeInfo = null;
        mCachingZappingPolicyCount = -1;
        mCachingZappingPolicyTime = -1;
        mPlayBarIdx = 0;
        mLiveNudgeIdx = 0;
        mZappingIdx = 0;
        mSpecialIdx = 0;
        mSeniorPlayBarIdx = 0;
        mSpecificSlotIds = null;
    }

    public void showNudge(final NudgeConst.NudgeView nudgeView, final String nudgeType) {
        showNudge(nudgeView, nudgeType, false);
    }

    /**
     * isOnlyCheck only matters for LIVE_NUDGE, where it arms the break-time timer instead of
     * showing a nudge, and SPECIAL_CHANNEL, where it runs the specific-channel check; for other
     * types it is ignored.
     */
    public void showNudge(final NudgeConst.NudgeView nudgeView, final String nudgeType, final boolean isOnlyCheck) {
        LogUtil.info(LOGD, "showNudge(), nudgeType : [" + nudgeType + "], isOnlyCheck : [" + isOnlyCheck + "]");
        // A null view returns before any state changes, so no request is sent.
        if (nudgeView == null) return;

        mNudgeView = nudgeView;
        mNudgeType = nudgeType;

        if ("LIVE_NUDGE".equals(nudgeType)) {
            mIsTimerRequest = isOnlyCheck;
        } else if ("SPECIAL_CHANNEL".equals(nudgeType)) {
            mIsCheckSpecificNudge = isOnlyCheck;
        }

        // Request from the server at most once every 4 hours, otherwise use the cached nudge
        if (System.currentTimeMillis() - mLastNudgeResponseTime > 14400000L) {
            mLastNudgeResponseTime = System.currentTimeMillis();
            // Clearing the flag makes the response path in checkNudge compare nudge dates and
            // refresh the cache.
            mIsNudgeCaching = false;

            RequestNUDGE_001 requestNudge = new RequestNUDGE_001();
            requestNudge.ver.mValue = "5.3.2";
            requestNudge.stb_id.mValue = STBGlobal.getInstance().getStbIdInMemory();
            requestNudge.model_group.mValue = "STB";
            requestNudge.model_name.mValue = STBAPIManager.getInstance().getModelName();
            requestNudge.ui_name.mValue = STBAPIManager.getInstance().getModelName();
            requestNudge.menu_ids.mValue = NudgeConst.NUDGE_HOME_UI_GUIDE_TYPES;
            // Sends back the date from the previous response, or "0" if none has been processed
            // yet.
            requestNudge.nudge_date.mValue = mNudgeDate;

            // The response arrives asynchronously in mNudgeServerCallback, which continues the
            // flow through checkNudge.
            ServerRequest.INSTANCE.request(requestNudge, mNudgeServerCallback);
        } else {
            mIsNudgeCaching = true;
            checkNudge();
        }
    }

    /**
     * Receives the result of the request sent in showNudge; only a successful ResponseNUDGE_001
     * leads on to showing a nudge.
     */
    private ServerResponse mNudgeServerCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto baseResponseDto) {
            LogUtil.debug(LOGD, "mNudgeServerCallback.onResponse()");
            if (baseResponseDto instanceof ResponseNUDGE_001) {
                ResponseNUDGE_001 responseNudge = (ResponseNUDGE_001) baseResponseDto;

                mCachingNudgeInfo = new NudgeInfo(responseNudge);
                // The zapping policy is derived before checkNudge, so getZappingPolicyCount and
                // getZappingPolicyTime reflect the new data even if nothing is shown.
                setZappingPolicy();

                checkNudge(mCachingNudgeInfo);
            }
        }

        @Override
        public void onFailure(BaseResponseDto baseResponseDto, boolean isError, boolean isExpireAuthToken, Throwable t) {
            LogUtil.debug(LOGD, "mNudgeServerCallback.onFailure() | dto : " + baseResponseDto);
            // On failure the cache is replaced with an empty NudgeInfo or the error response's
            // data, but checkNudge is not called, so this showNudge call displays nothing.
            if (baseResponseDto == null) {
                mCachingNudgeInfo = new NudgeInfo();
                setZappingPolicy();

            } else if (baseResponseDto instanceof ResponseNUDGE_001) {
                ResponseNUDGE_001 response = (ResponseNUDGE_001) baseResponseDto;
                mCachingNudgeInfo = new NudgeInfo(response);
                setZappingPolicy();
            }
        }
    };
    public int getZappingPolicyCount() {
        return mCachingZappingPolicyCount;
    }

    public int getZappingPolicyTime() {
        return mCachingZappingPolicyTime;
    }

    /**
     * Parses the live nudge zapping_policy as "count,time"; for example "3,10" gives count 3 and
     * time 10, while "3" or "3,10,5" gives -1 for both. Each part is converted by
     * AndroidUtil.getIntValue with -1 as the fallback.
     */
    private void setZappingPolicy() {
        if (mCachingNudgeInfo == null) {
            LogUtil.debug(LOGD, "setZappingPolicy(), caching nudge is null");
            mCachingZappingPolicyCount = -1;
            mCachingZappingPolicyTime = -1;
            return;
        }

        if (mCachingNudgeInfo.mLiveNudge == null) {
            LogUtil.debug(LOGD, "setZappingPolicy(), live Nudge is null");
            mCachingZappingPolicyCount = -1;
            mCachingZappingPolicyTime = -1;
            return;
        }

        final String zappingPolicy = mCachingNudgeInfo.mLiveNudge.zapping_policy;
        if (TextUtils.isEmpty(zappingPolicy)) {
            LogUtil.debug(LOGD, "setZappingPolicy(), zappingPolicy is null");
            mCachingZappingPolicyCount = -1;
            mCachingZappingPolicyTime = -1;
            return;
        }

        String[] split = zappingPolicy.split(",");
        if (split == null || split.length != 2) {
            mCachingZappingPolicyCount = -1;
            mCachingZappingPolicyTime = -1;
            LogUtil.debug(LOGD, "setZappingPolicy(), split error");
            return;
        }

        mCachingZappingPolicyCount = AndroidUtil.getIntValue(split[0], -1);
        mCachingZappingPolicyTime = AndroidUtil.getIntValue(split[1], -1);
        LogUtil.debug(LOGD, "setZappingPolicy(), count : " + mCachingZappingPolicyCount + ", time : " + mCachingZappingPolicyTime);
    }

    public NudgeInfo getCachingNudge() {
        return mCachingNudgeInfo;
    }

    private void checkNudge() {
        checkNudge(getCachingNudge());
    }

    /**
     * Runs both after a server response and on a cached call; only the response path updates the
     * cache and stored date, while the flag checks that follow apply to both paths.
     */
    private void checkNudge(NudgeInfo nudgeInfo) {
        LogUtil.debug(LOGD, "checkNudge() called.");
        if (nudgeInfo == null) return;

        if (!mIsNudgeCaching) {
            String cachingDate = mNudgeDate;
            String serverDate = nudgeInfo.nudge_date;
            // An empty server date never matches, so data without a date is always taken as new.
            if (!TextUtils.isEmpty(serverDate) && serverDate.equals(cachingDate)) {
                nudgeInfo = getCachingNudge();
            } else {
                mCachingNudgeInfo = nudgeInfo;
                // checkSlotId is only called when the date differs, so data with an unchanged date
                // is not re-processed.
                mCachingNudgeInfo.checkSlotId();
                setZappingPolicy();
            }

            // This date is sent as nudge_date in the next request.
            mNudgeDate = nudgeInfo.nudge_date;
            LogUtil.debug(LOGD, "checkNudge, cachingDate : [" + cachingDate + "], serverDate : [" + serverDate + "]");
        }

        // Only one branch runs per call, and each flag is cleared after use, so a check-only
        // request affects just the call that set it.
        if (mIsTimerRequest) {
            setStoreTime(nudgeInfo);
            mIsTimerRequest = false;
        } else if (mIsCheckSpecificNudge) {
            checkSpecificNudge(nudgeInfo);
            mIsCheckSpecificNudge = false;
        } else {
            setViewType(nudgeInfo);
        }
    }

    /**
     * Shows the first specific-channel item whose service id matches the current channel's sid,
     * whose slot has not been recorded yet, and whose time equals the current minute.
     */
    private void checkSpecificNudge(final NudgeInfo nudgeInfo) {
        if (nudgeInfo.mSpecificChannelNudge == null) {
            LogUtil.debug(LOGD, "checkSpecificNudge(), specific Nudge is null");
            return;
        }

        final ArrayList<ResponseNUDGE_001.NudgeItem> infoList = nudgeInfo.mSpecificChannelNudge.datas;
        // Returns when the list is empty or its first element is null, even if later elements are
        // valid.
        if (AndroidUtil.isListEmpty(infoList) || infoList.get(0) == null) {
            LogUtil.debug(LOGD, "checkSpecificNudge(), list is null");
            return;
        }

        final AVDvbService tempChannel = STBGlobal.getInstance().getCurrentChannelInfo();
        if (tempChannel == null) {
            LogUtil.debug(LOGD, "checkSpecificNudge(), tempChannel is null");
            return;
        }

        final String currentChannelSvcId = String.valueOf(tempChannel.getSid());
        if (TextUtils.isEmpty(currentChannelSvcId)) {
            LogUtil.debug(LOGD, "checkSpecificNudge(), currentChannelSvcId is null");
            return;
        }

        LogUtil.debug(LOGD, "checkSpecificNudge(), currentChannelSvcId : [" + currentChannelSvcId + "]");

        // Formatting and re-parsing with a minute pattern drops seconds and milliseconds, so the
        // comparison in checkSpecificRange works at whole-minute precision.
        Date currentDate = AndroidUtil.toDate("yyyyMMddHHmm", AndroidUtil.toDateFormat("yyyyMMddHHmm", new Date(System.currentTimeMillis())));
        for (ResponseNUDGE_001.NudgeItem info : infoList) {
            if (info == null) continue;
            if (TextUtils.isEmpty(info.slot_id)) continue;
            if (TextUtils.isEmpty(info.specific_time)) continue;
            if (!currentChannelSvcId.equals(info.specific_service_id)) continue;
            if (!enableShowSpecificNudge(info.slot_id)) continue;

            // "CURRENT" shows the item and "FUTURE" (already reserved inside checkSpecificRange)
            // both end the scan. "PAST" and "NONE" move on, so a later item is only reached when
            // every earlier eligible item has passed or has an unparsable time.
            String result = checkSpecificRange(currentDate, info);
            if ("CURRENT".equals(result)) {
                mNudgeView.showNudge(info, nudgeInfo.mSpecificChannelNudge.display_specific_policy);
                break;
            } else if ("FUTURE".equals(result)) {
                break;
            }
        }
    }

    /**
     * Returns false only when slot_id is already in mSpecificSlotIds; a null or empty list allows
     * every slot. A null slot_id would throw once the list has entries, but checkSpecificNudge
     * skips empty slot ids before calling this method.
     */
    public boolean enableShowSpecificNudge(final String slot_id) {
        boolean listEmpty = AndroidUtil.isListEmpty(mSpecificSlotIds);
        if (listEmpty) {
            LogUtil.info(LOGD, "enableShowSpecificNudge(), list is null");
            return true;
        }

        boolean result = true;
        for (String id : mSpecificSlotIds) {
            if (slot_id.equals(id)) {
                result = false;
                break;
            }
        }
        LogUtil.info(LOGD, "enableShowSpecificNudge(), slotId : " + slot_id + ", enable : [" + result + "]");
        return result;
    }

    /**
     * Duplicates are appended again; this does not change enableShowSpecificNudge, which only
     * tests whether the id is present.
     */
    public void setSlotId(final String slot_id) {
        LogUtil.info(LOGD, "setSlotId(), slot_id : " + slot_id);
        if (mSpecificSlotIds == null) {
            mSpecificSlotIds = new ArrayList<>();
        }
        mSpecificSlotIds.add(slot_id);
    }

    public ArrayList<String> getSlotList() {
        return mSpecificSlotIds;
    }

    /**
     * Parses specific_time with seconds, then truncates it to the minute like currentDate. For
     * example, 20:30:45 becomes 20:30; at 20:29 the result is FUTURE, reserved 60000 after now,
     * and during 20:30 it is CURRENT. Either date failing to parse gives "NONE".
     */
    private String checkSpecificRange(final Date currentDate, final ResponseNUDGE_001.NudgeItem nudgeItem) {
        Date tempDate = AndroidUtil.toDate("yyyyMMddHHmmss", nudgeItem.specific_time);
        Date nudgeDate = AndroidUtil.toDate("yyyyMMddHHmm", AndroidUtil.toDateFormat("yyyyMMddHHmm", tempDate));

        String temp = "checkSpecificRange(), currentDate : [" + currentDate + "], nudgeDate : [" + nudgeDate + "]";
        if (nudgeDate == null || currentDate == null) {
            return "NONE";
        }

        String result;
        if (nudgeDate.after(currentDate)) {
            // timeSec holds the difference of two getTime() values, which are in milliseconds.
            long timeSec = nudgeDate.getTime() - currentDate.getTime();
            result = "FUTURE";
            LiveNudgeManager.getInstance(STBGlobal.getInstance().getMainActivity()).reserveSpecificNudge(nudgeItem, timeSec);
            temp += " => [" + result + "]";
        } else if (nudgeDate.equals(currentDate)) {
            result = "CURRENT";
            temp += " => [" + result + "]";
        } else {
            result = "PAST";
            temp += " => [" + result + "]";
        }

        LogUtil.debug(LOGD, temp);
        return result;
    }

    /**
     * Shows a previously reserved specific-channel item once its time arrives; the display policy
     * is still read from the cache, so the item is dropped if the cache was cleared in the
     * meantime.
     */
    public void showReserveSpecificNudge(final NudgeConst.NudgeView nudgeView, final ResponseNUDGE_001.NudgeItem nudgeInfo) {
        if (nudgeView == null) return;
        if (nudgeInfo == null) {
            LogUtil.info(LOGD, "showReserveSpecificNudge(), nudgeItem is null");
            return;
        }

        if (mCachingNudgeInfo == null || mCachingNudgeInfo.mSpecificChannelNudge == null) {
            LogUtil.info(LOGD, "showReserveSpecificNudge(), caching nudge is null");
            return;
        }

        LogUtil.info(LOGD, "showReserveSpecificNudge() called.");
        mNudgeView = nudgeView;
        // The type is forced so that later type-based logging treats this display as a
        // specific-channel nudge.
        mNudgeType = "SPECIAL_CHANNEL";
        mNudgeView.showNudge(nudgeInfo, mCachingNudgeInfo.mSpecificChannelNudge.display_specific_policy);
    }

    /**
     * Runs for a LIVE_NUDGE check-only call: nothing is shown; it stores the next delay and starts
     * the break-time nudge through LiveNudgeManager.
     */
    private void setStoreTime(final NudgeInfo nudgeInfo) {
        if (nudgeInfo.mLiveNudge == null) {
            LogUtil.debug(LOGD, "setStoreTime(), live Nudge is null");
            return;
        }

        final ArrayList<ResponseNUDGE_001.NudgeItem> nudgeItems = nudgeInfo.mLiveNudge.datas;
        if (AndroidUtil.isListEmpty(nudgeItems) || nudgeItems.get(0) == null) {
            LogUtil.debug(LOGD, "setStoreTime(), list is null");
            return;
        }

        // The returned index is only range-checked here, but the call still advances
        // mLiveNudgeIdx, so the next displayed live nudge comes from the following position.
        final int nudgeIdx = getIdx("LIVE_NUDGE", nudgeItems);
        if (!(nudgeIdx >= 0 && nudgeIdx < nudgeItems.size())) {
            LogUtil.debug(LOGD, "setStoreTime(), nudgeIdx exception");
            return;
        }

        LogUtil.debug(LOGD, "setStoreTime() call | " + nudgeInfo);
        String delayTimeStr = NudgeConst.getLiveDelay(nudgeInfo.mLiveNudge.display_breaktime_policy);
        int delayPeriod = AndroidUtil.getIntValue(delayTimeStr, -1);
        setNextLiveNudgeDelay(delayPeriod);

        LiveNudgeManager.getInstance(STBGlobal.getInstance().getMainActivity()).startBreakTimeNudge();
    }

    /**
     * The numeric codes here are local to this method and differ from those in getIdx. mNudgeType
     * must not be null, because switching on a null String throws NullPointerException; unknown
     * types do nothing.
     */
    private void setViewType(final NudgeInfo nudgeInfo) {
        LogUtil.debug(LOGD, "setViewType() | " + mNudgeType);
        int type;
        switch (mNudgeType) {
            case "ZAPPING":
                type = 2;
                break;
            case "PLAY_BAR":
                type = 1;
                break;
            case "SENIOR_PLAY_BAR":
                type = 0;
                break;
            case "LIVE_NUDGE":
                type = 4;
                break;
            case "SPECIAL_CHANNEL":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 3:
                checkSpecificNudge(nudgeInfo);
                break;
            case 2:
            case 1:
            case 0:
                setToolTipGuide(nudgeInfo);
                break;
            case 4:
                setNudgeGuide(nudgeInfo);
                break;
        }
    }

    /**
     * Shows the next live nudge item for the display time taken from display_breaktime_policy,
     * then stores the delay before the next live nudge from the same policy.
     */
    private void setNudgeGuide(final NudgeInfo nudgeInfo) {
        if (nudgeInfo.mLiveNudge == null) {
            LogUtil.debug(LOGD, "setNudgeGuide(), live Nudge is null");
            return;
        }

        final ArrayList<ResponseNUDGE_001.NudgeItem> infoList = nudgeInfo.mLiveNudge.datas;
        if (AndroidUtil.isListEmpty(infoList)) {
            LogUtil.debug(LOGD, "setNudgeGuide(), infoList is null");
            return;
        }

        final int nudgeIdx = getIdx("LIVE_NUDGE", infoList);
        if (!(nudgeIdx >= 0 && nudgeIdx < infoList.size())) {
            LogUtil.debug(LOGD, "setNudgeGuide(), nudgeIdx exception");
            return;
        }

        ResponseNUDGE_001.NudgeItem nudgeItem = infoList.get(nudgeIdx);
        final String displayPeriod = NudgeConst.getLiveDisplaySec(nudgeInfo.mLiveNudge.display_breaktime_policy);
        mNudgeView.showNudge(nudgeItem, displayPeriod);

        final String delayTimeStr = NudgeConst.getLiveDelay(nudgeInfo.mLiveNudge.display_breaktime_policy);
        int delayPeriod = AndroidUtil.getIntValue(delayTimeStr, -1);
        setNextLiveNudgeDelay(delayPeriod);
        LogUtil.debug(LOGD, "setNudgeGuide() called.");
    }

    public void setNextLiveNudgeDelay(int delay) {
        LogUtil.info(LOGD, "setNextLiveNudgeDelay(), delay : [" + delay + "]");
        mNextLiveNudgeDelay = delay;
    }

    public int getNextLiveNudgeDelay() {
        return mNextLiveNudgeDelay;
    }

    /**
     * Only ZAPPING passes display_epg_policy; PLAY_BAR and SENIOR_PLAY_BAR pass null. When the
     * matching sub-nudge is missing, infoList stays the empty list created here and the method
     * returns.
     */
    private void setToolTipGuide(final NudgeInfo nudgeInfo) {
        ArrayList<ResponseNUDGE_001.NudgeItem> infoList = new ArrayList<>();
        String displayEpgPolicy = null;

        if ("ZAPPING".equals(mNudgeType) && nudgeInfo.mZappingNudge != null) {
            infoList = nudgeInfo.mZappingNudge.datas;
            displayEpgPolicy = nudgeInfo.mZappingNudge.display_epg_policy;

        } else if ("PLAY_BAR".equals(mNudgeType) && nudgeInfo.mPlayBarNudge != null) {
            infoList = nudgeInfo.mPlayBarNudge.datas;

        } else if ("SENIOR_PLAY_BAR".equals(mNudgeType) && nudgeInfo.mSeniorPlayBarNudge != null) {
            infoList = nudgeInfo.mSeniorPlayBarNudge.datas;
        }

        if (AndroidUtil.isListEmpty(infoList)) {
            LogUtil.debug(LOGD, "setToolTipGuide(), infoList is null");
            return;
        }

        // The stored index can exceed a list that became shorter after new data arrived, so the
        // result is range-checked before use.
        final int nudgeIdx = getIdx(mNudgeType, infoList);
        if (!(nudgeIdx >= 0 && nudgeIdx < infoList.size())) {
            LogUtil.debug(LOGD, "setToolTipGuide(), nudgeIdx exception");
            return;
        }

        ResponseNUDGE_001.NudgeItem nudgeItem = infoList.get(nudgeIdx);

        mNudgeView.showNudge(nudgeItem, displayEpgPolicy);
        LogUtil.debug(LOGD, "setToolTipGuide() calle.");
    }

    // Returns the index to show now and advances the stored index for the next call (wrapping to 0)
    public int getIdx(String nudgeType, ArrayList<ResponseNUDGE_001.NudgeItem> nudgeItems) {
        int nudgeIdx = 0;
        int nextIdx;
        int type;
        // Example with three items: a stored mPlayBarIdx of 2 returns 2 and stores 0. A stale
        // stored index of 5 returns 5, which callers reject, and resets to 0 because 6 is at least
        // 3. An unknown type returns 0 without advancing anything.
        switch (nudgeType) {
            case "ZAPPING":
                type = 4;
                break;
            case "PLAY_BAR":
                type = 1;
                break;
            case "SENIOR_PLAY_BAR":
                type = 2;
                break;
            case "LIVE_NUDGE":
                type = 3;
                break;
            case "SPECIAL_CHANNEL":
                type = 0;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 1:
                nudgeIdx = mPlayBarIdx;
                nextIdx = nudgeIdx + 1;
                if (nextIdx >= nudgeItems.size()) nextIdx = 0;
                mPlayBarIdx = nextIdx;
                break;
            case 0:
            case 4:
                nudgeIdx = (4 == type) ? mZappingIdx : mSpecialIdx;

                // With the reload flag set, the previously shown item is returned again; for
                // example, with mZappingIdx 0 and three items, the index becomes -1, wraps to 2,
                // and 0 is stored again.
                if (mIsEpgNudgeReLoad) {
                    nudgeIdx--;

                    if (nudgeIdx < 0) {
                        nudgeIdx = nudgeItems.size() - 1;
                    }
                }

                nextIdx = nudgeIdx + 1;
                if (nextIdx >= nudgeItems.size()) nextIdx = 0;

                if (4 == type) mZappingIdx = nextIdx;
                else mSpecialIdx = nextIdx;
                break;
            case 2:
                nudgeIdx = mSeniorPlayBarIdx;
                nextIdx = nudgeIdx + 1;
                if (nextIdx >= nudgeItems.size()) nextIdx = 0;
                mSeniorPlayBarIdx = nextIdx;
                break;
            case 3:
                nudgeIdx = mLiveNudgeIdx;
                nextIdx = nudgeIdx + 1;
                if (nextIdx >= nudgeItems.size()) nextIdx = 0;
                mLiveNudgeIdx = nextIdx;
                break;
        }
        return nudgeIdx;
    }

    /**
     * Sends one menu-navigation event for a nudge item. Category, target and result are derived
     * from nudgeType and the item, and the text is reduced to plain text. An episode contents body
     * is attached only for "synop" items that have an episode id.
     */
    public void sendNaviLog(ResponseNUDGE_001.NudgeItem info, NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID actionID, String nudgeType) {
        if (info == null) return;
        NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category = getLogCategory(info, nudgeType);

        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(category);
        actionBody.setVoice(getNudgeText(info.txt));
        actionBody.setTarget(getLogTarget(nudgeType));
        actionBody.setResult(getLogResult(nudgeType));
        actionBody.setConfig(info.nudge_type);
        actionBody.setGroup(info.seg);
        actionBody.setMenuId(info.slot_id);
        actionBody.setPosition(getNudgePosition(info.img_type));

        NewMenuNaviBuilder naviBuilder = new NewMenuNaviBuilder();
        naviBuilder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.VOICE_TEXT)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.VOICE_TEXT)
                .setActionId(actionID)
                .setActionBody(actionBody);

        if ("synop".equals(info.type) && !TextUtils.isEmpty(info.epsd_id)) {
            NewMenuNaviContentsBodyItem item = new NewMenuNaviContentsBodyItem();
            item.setEpisode_id(info.epsd_id);
            naviBuilder.setContentsBody(item);
        }

        NewMenuNaviSendManager.getInstance().processEvent(naviBuilder);
    }

    /**
     * Rewrites span color styling into font tags before Html.fromHtml strips the markup. For
     * example, <span style="color:#fff">Hi</span> becomes <font color='#fff'>Hi</font> and then
     * "Hi". An empty input returns "".
     */
    private String getNudgeText(String text) {
        if (TextUtils.isEmpty(text)) return "";

        String newText = text;
        if (text.contains("span style")) {
            newText = text.replace("span style=\"color:", "font color='")
                    .replace("\"", "'")
                    .replace("</span>", "</font>");
        }

        if (!TextUtils.isEmpty(newText)) {
            return Html.fromHtml(newText).toString();
        } else {
            return newText;
        }
    }

    /**
     * Maps img_type to a fixed label string, with "" for unknown types; a null imgType throws from
     * the String switch.
     */
    private String getNudgePosition(String imgType) {
        String position = "";

        switch (imgType) {
            case "voice":
                position = "\ud14d\uc2a4\ud2b8\ud615";
                break;
            case "click":
                position = "\ud074\ub9ad\ud615";
                break;
            case "image":
                position = "\uc774\ubbf8\uc9c0\ud615";
                break;
            case "poster_width":
            case "poster_height":
                position = "\uc2dc\ub189\uc2dc\uc2a4\ud615";
                break;
        }

        return position;
    }

    private NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY getLogCategory(final ResponseNUDGE_001.NudgeItem info, final String nudgeType) {
        NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY category;

        // Both play-bar types log as NUDGE_VOICE whatever the item's own type is.
        if ("PLAY_BAR".equals(nudgeType) || "SENIOR_PLAY_BAR".equals(nudgeType)) {
            return NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_VOICE;
        }

        final String type = info.type;
        switch (type) {
            case "synop":
                // Within "synop", only synop_typ_cd "01" counts as a snippet; any other code,
                // including null, is logged as a season.
                if ("01".equals(info.synop_typ_cd)) {
                    category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_SNIPPET;
                } else {
                    category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_SEASON;
                }
                break;
            case "app":
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_APP;
                break;
            case "voice_search":
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_NUGU_SEARCH;
                break;
            case "voice_nugu":
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_NUGU_APP;
                break;
            case "channel":
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_CHANNEL;
                break;
            case "home":
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_HOME;
                break;
            case "popup":
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_POPUP;
                break;
            default:
                category = NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.NUDGE_VOICE;
                break;
        }

        return category;
    }

    /**
     * Returns the page id of the screen where this nudge type appears, or "" for an unknown type;
     * the live and specific-channel nudges share one target.
     */
    private String getLogTarget(final String nudgeType) {
        String target = "";

        switch (nudgeType) {
            case "ZAPPING":
                target = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_MINI_EPG.getId();
                break;
            case "PLAY_BAR":
                target = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.PLAY.getId();
                break;
            case "SENIOR_PLAY_BAR":
                target = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.SENIOR_PLAY.getId();
                break;
            case "LIVE_NUDGE":
            case "SPECIAL_CHANNEL":
                target = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.NUDGE_LIVE.getId();
                break;
        }

        return target;
    }

    /**
     * Like getLogTarget but returns page paths; both play-bar types share the PLAY path even
     * though their targets differ.
     */
    private String getLogResult(final String nudgeType) {
        String result = "";

        switch (nudgeType) {
            case "ZAPPING":
                result = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_MINI_EPG.getId();
                break;
            case "PLAY_BAR":
            case "SENIOR_PLAY_BAR":
                result = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.PLAY.getId();
                break;
            case "LIVE_NUDGE":
            case "SPECIAL_CHANNEL":
                result = NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.NUDGE_LIVE.getId();
                break;
        }

        return result;
    }
}
