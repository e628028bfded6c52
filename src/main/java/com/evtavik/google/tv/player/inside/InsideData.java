/*
 * Keeps process-wide state for the inside feature in one lazily created instance. That state
 * covers the current and previous home layout, saved positions and tab indexes, cookie,
 * next-series, highlight-continue and jump-block flags, and the next VOD item. Every caller
 * reaches it through getInstance, so a value set by one screen is what every later reader sees
 * until it is set again. It also holds fixed key groupings and layout type codes. A RecyclerView
 * decoration spaces horizontal rows by item position, and the last item's left gap depends on the
 * row type.
 */
package com.evtavik.google.tv.player.inside;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.bundle.KeyEventBundle.eKeyEventType;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.vod.data.NextVodItem;
import com.evtavik.google.tv.res.Res;

import java.util.Arrays;
import java.util.List;

public class InsideData {
    public static final String LOGD = "InsideData";

    /**
     * Negative, so it cannot collide with a real list index.
     */
    public static final int SET_DEFAULT_POSITION = -5881;
    private static InsideData sInsideData;
    private int iCookieNextPopupOpenTime = 0;

    /**
     * Arrays.asList gives fixed-size lists: add or remove throws UnsupportedOperationException, so
     * these key groupings cannot grow at runtime.
     */
    public final List<eKeyEventType> mDpadKeys = Arrays.asList(
            eKeyEventType.DPAD_DOWN,
            eKeyEventType.DPAD_UP,
            eKeyEventType.DPAD_LEFT,
            eKeyEventType.DPAD_RIGHT
    );
    public final List<eKeyEventType> mHideKeys = Arrays.asList(
            eKeyEventType.CHANNEL_DOWN,
            eKeyEventType.CHANNEL_UP,
            eKeyEventType.FAVORITE_CHANNEL
    );
    public final List<eKeyEventType> mNumKeys = Arrays.asList(
            eKeyEventType.NUM_0,
            eKeyEventType.NUM_1,
            eKeyEventType.NUM_2,
            eKeyEventType.NUM_3,
            eKeyEventType.NUM_4,
            eKeyEventType.NUM_5,
            eKeyEventType.NUM_6,
            eKeyEventType.NUM_7,
            eKeyEventType.NUM_8,
            eKeyEventType.NUM_9
    );


    private boolean mIsNowOptionOn;
    private int mPersonSavePosition = 0;
    /**
     * Both layout fields start as ALL_GONE and then hold whatever string was last set; nothing
     * checks the value against the InsideHomeUi names.
     */
    private String mHomeUiType = InsideHomeUi.ALL_GONE;
    private String mPrevHomeUiType = InsideHomeUi.ALL_GONE;
    private boolean mIsInsideVod = false;
    private boolean mHasCookie = false;
    public static final float HOME_LAYOUT_SIDE_DEFAULT_MARGIN = 43f;
    public static final float HOME_LAYOUT_SIDE_FRONT_MARGIN = 20f;
    public static final float HOME_LAYOUT_SIDE_EVENT_MARGIN = 51f;
    /**
     * Codes matched exactly by isRoleTypeContain, so "1" does not match "01".
     */
    private final List<String> mShowSynopTypeCode = Arrays.asList(
            "01", "02", "03", "07", "10", "09"
    );

    private NextVodItem mNextVodItem = null;
    private boolean mIsShowNextSeries = false;
    private int mEventSceneId;
    private int mHistoryBackSceneTab;
    /**
     * Stays -1 until setInsideHomeContinueTab is called, while the two int fields above start at
     * 0.
     */
    private int mContinueTabType = -1;

    private boolean mNeedHighlightContinue = false;
    private boolean mIsContinueJumpBlock = false;

    public static final String COOKIE_SCENE_TYPE_CODE = "50";
    public static final String AI_HIGHLIGHT_SCENE_TYPE_CODE = "61";

    public int getSavePosition(){
        LogUtil.debug(LOGD, "getSavePosition(), mPersonSavePosition : " + mPersonSavePosition);
        return mPersonSavePosition;
    }

    public void setSavePosition(int pos){
        LogUtil.debug(LOGD, "setSavePosition(), position : " + pos);
        mPersonSavePosition = pos;
    }

    public void setHomeUiType(@InsideHomeUi String type) {
        LogUtil.debug(LOGD, "setHomeUiType(), type : " + type);
        mHomeUiType = type;
    }

    public @InsideHomeUi String getHomeUiType(){
        LogUtil.debug(LOGD, "getHomeUiType(), mHomeUiType : " + mHomeUiType);
        return mHomeUiType;
    }

    public void setPrevHomeUiType(@InsideHomeUi String type){
        LogUtil.debug(LOGD, "setPrevHomeUiType(), type : " + type);
        mPrevHomeUiType = type;
    }

    public @InsideHomeUi String getPrevHomeUiType(){
        LogUtil.debug(LOGD, "getPrevHomeUiType(), mPrevHomeUiType : " + mPrevHomeUiType);
        return mPrevHomeUiType;
    }

    public boolean getNowOption(){
        LogUtil.debug(LOGD, "getNowOption(), mIsNowOptionOn : " + mIsNowOptionOn);
        return mIsNowOptionOn;
    }

    public void setNowOption(boolean isNowOn){
        LogUtil.debug(LOGD, "setNowOption(), isNowOn : " + isNowOn);
        mIsNowOptionOn = isNowOn;
    }

    public void setInsideVod(boolean isInsideVod){
        LogUtil.info(LOGD, "setInsideVod(), isInside : " + isInsideVod);
        mIsInsideVod = isInsideVod;
    }

    public boolean isInsideVod(){
        LogUtil.info(LOGD, "isInsideVod(), mIsInsideVod : " + mIsInsideVod);
        return mIsInsideVod;
    }

    public void setCookieList(boolean hasCookie){
        LogUtil.info(LOGD, "setCookieList(), hasCookie : " + hasCookie);
        mHasCookie = hasCookie;
    }

    public boolean hasCookie(){
        LogUtil.info(LOGD, "hasCookie(), mHasCookie : " + mHasCookie);
        return mHasCookie;
    }

    /**
     * The first call creates the instance, and every later call returns that same one, so all
     * fields are shared by every caller.
     */
    public static InsideData getInstance(){
        if(sInsideData == null){
            sInsideData = new InsideData();
        }
        return sInsideData;
    }


    /**
     * True only when the type equals one of the six listed codes; null gives false because the
     * list holds no null entry.
     */
    public boolean isRoleTypeContain(String type){
        return mShowSynopTypeCode.contains(type);
    }

    /**
     * Without a StringDef meta-annotation this only groups the names; any string is accepted where
     * it is applied.
     */
    public @interface InsideHomeUi {
        String ALL_GONE = "ALL_GONE";
        String NORMAL_DATA_LAYOUT = "NORMAL_DATA_LAYOUT";
        String SCENE_COLLECTION_LAYOUT = "SCENE_COLLECTION_LAYOUT";
        String NO_SERVER_DATA_LAYOUT ="NO_SERVER_DATA_LAYOUT";
        String SHOPPING_LAYOUT = "SHOPPING_LAYOUT";
    }

    public @interface InsideHomeHolderType {
        int PERSON = 0;
        int MUSIC = 1;
        int SCENE = 2;
        int FRONT = 3;
        int EVENT_NOW = 4;
        int SHOPPING = 5;
        int UNKNOWN = 6;
    }

    public NextVodItem getNextVodItem(){
        return mNextVodItem;
    }

    public void setNextVodItem(NextVodItem item){
        mNextVodItem = item;
    }

    public void setShowNextSeries(boolean isShow){
        LogUtil.debug(LOGD, "setShowNextSeries(), isSHow : [" + isShow + "]");
        mIsShowNextSeries = isShow;
    }

    public boolean isShowNextSeries(){
        return mIsShowNextSeries;
    }

    /**
     * Reads mHistoryBackSceneTab, while getHistoryBackSceneIdx reads mEventSceneId; pair each
     * getter with its own setter by field, not by name.
     */
    public int getSceneHistoryIdx(){
        LogUtil.debug(LOGD, "getSceneHistoryIdx(), mHistoryBackSceneTab : [" + mHistoryBackSceneTab + "]");
        return mHistoryBackSceneTab;
    }

    public void setSceneHistoryIdx(int pos){
        LogUtil.debug(LOGD, "setSceneHistoryIdx(), idx : [" + pos + "]");
        mHistoryBackSceneTab = pos;
    }

    public int getInsideHomeContinueTab(){
        LogUtil.debug(LOGD, "getInsideHomeContinueTab(), mContinueTabType : [" + mContinueTabType + "]");
        return mContinueTabType;
    }

    public void setInsideHomeContinueTab(int idx){
        LogUtil.debug(LOGD, "setInsideHomeContinueTab(), idx : [" + idx + "]");
        mContinueTabType = idx;
    }

    public int getHistoryBackSceneIdx(){
        LogUtil.debug(LOGD, "getHistoryBackSceneIdx(), mEventSceneId : [" + mEventSceneId + "]");
        return mEventSceneId;
    }

    public void setHistoryBackSceneIdx(int idx){
        LogUtil.debug(LOGD, "setHistoryBackSceneIdx(), idx : [" + idx + "]");
        mEventSceneId = idx;
    }

    public static Drawable getEventIcon(Context context, String filename) {
        // The argument is wrapped into a file name, so "abc" requests img_vod_inside_event_abc.png
        // from the default image type.
        Res.Image imageRes = new Res.Image(FileManager.IMAGE_FILE_TYPE.DEFAULT, "img_vod_inside_event_" + filename + ".png");
        FileManager fileManager = FileManager.getInstance();
        return fileManager.getDrawable(context, imageRes);
    }


    public void setHighlightContinue(boolean isContinue){
        LogUtil.info(LOGD, "setHighlightContinue(), isContinue : " + isContinue);
        mNeedHighlightContinue = isContinue;
    }

    public boolean getHighlightContinue(){
        return mNeedHighlightContinue;
    }

    public void setContinueJumpBlock(boolean isBlock){
        LogUtil.info(LOGD, "setContinueJumpBlock(), isBlock : " + isBlock);
        mIsContinueJumpBlock = isBlock;
    }

    public boolean isContinueJumpBlock(){
        return mIsContinueJumpBlock;
    }

    /**
     * Starts at 0 and holds only the last value set.
     */
    public void setCookieNextPopupOpenTime(int time){
        iCookieNextPopupOpenTime = time;
    }

    public int getCookieNextPopupOpenTime(){
        return iCookieNextPopupOpenTime;
    }

    @IntDef(value = {InsideUiMessage.MSG_SHOW_INSIDE_INDICATOR
                    , InsideUiMessage.MSG_HIDE_INSIDE_UI
                    , InsideUiMessage.MSG_HIDE_INSIDE_SCENES
                    , InsideUiMessage.MSG_SET_INSIDE_TAB_DATA
                    , InsideUiMessage.MSG_EVENT_LOAD_FOCUS_ITEM
    })
    public @interface InsideUiMessage {
        int MSG_SHOW_INSIDE_INDICATOR = 10108;
        int MSG_HIDE_INSIDE_UI = 10110;
        int MSG_HIDE_INSIDE_SCENES = 10115;
        int MSG_SET_INSIDE_TAB_DATA = 10116;
        int MSG_EVENT_LOAD_FOCUS_ITEM = 10117;
    }

    /**
     * Adds horizontal gaps in pixels converted from dp. Inner items get mSpace on both sides, so
     * two neighbours sit twice the space apart. The row's first and last items use the left and
     * right margins on their outer side.
     */
    public static class InsideDecorationHorizontal extends RecyclerView.ItemDecoration {

        private int mSpace;
        private int mLeftMargin;
        private int mRightMargin;
        private int mFrontSpace;
        private int mTabType;

        public InsideDecorationHorizontal(float left, float right, float space, int tabtype) {
            mLeftMargin = AndroidUtil.changeDP2Pixel(left);
            mRightMargin = AndroidUtil.changeDP2Pixel(right);
            mSpace = AndroidUtil.changeDP2Pixel(space);
            // This form sets no front space, so a last item in an EVENT_NOW, SHOPPING or PERSON
            // row gets a left offset of 0.
            mFrontSpace = 0;
            mTabType = tabtype;
        }

        public InsideDecorationHorizontal(float left, float right, float space, float front, int tabtype){
            mLeftMargin = AndroidUtil.changeDP2Pixel(left);
            mRightMargin = AndroidUtil.changeDP2Pixel(right);
            mSpace = AndroidUtil.changeDP2Pixel(space);
            mFrontSpace = AndroidUtil.changeDP2Pixel(front);
            mTabType = tabtype;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int count = state.getItemCount();
            // RecyclerView returns NO_POSITION, -1, for a view no longer tied to the adapter; it
            // then takes the middle branch, unless the count is 0 and -1 equals count - 1.
            int position = parent.getChildAdapterPosition(view);
            // With a single item this first branch wins, so the right margin is never applied and
            // the right offset is mSpace.
            if (position == 0) { //first item
                outRect.left = mLeftMargin;
                outRect.right = mSpace;
            } else if (position == count - 1) { //last item
                // In EVENT_NOW, SHOPPING and PERSON rows the last item's left gap is the front
                // space instead of mSpace; with space 10 dp and front 20 dp, the last person item
                // sits 30 dp after its neighbour instead of 20.
                outRect.left = ((InsideHomeHolderType.EVENT_NOW == mTabType) ||
                        (InsideHomeHolderType.SHOPPING == mTabType) ||
                        (InsideHomeHolderType.PERSON == mTabType)) ?
                        mFrontSpace : mSpace;
                outRect.right = mRightMargin;
            } else {
                outRect.left = mSpace;
                outRect.right = mSpace;
            }
        }
    }
}
