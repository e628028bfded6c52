/*
 * Builds and drives the list in a TV "inside" panel. requestData takes one of six modes (0 to 5),
 * fetches that mode's items from InsideDataManager, picks either a horizontal LinearLayoutManager
 * or a 9-column vertical StaggeredGridLayoutManager, sizes the root and passes it all to the view.
 * The D-pad handlers then move focus within the RecyclerView: by one item width sideways, or by
 * one row height up and down. Vertical moves pass through requestVerticalScroll. At the list edges
 * it either sends focus to the tab or hides the panel; otherwise it asks the view to scroll, and
 * onFocusNextItem restores focus once scrolling stops. The focus methods do nothing until
 * setRecycler has stored the recycler, manager and adapter.
 */
package com.evtavik.google.tv.player.inside.home.child;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideConst;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.inside.InsideDataManager;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideBaseHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideSceneHolder;

import java.util.ArrayList;

public class InsideChildPresenter implements InsideChildContract.Presenter {
    private final String LOGD = "InsideChildPresenter";
    private InsideChildContract.View mView = null;
    private InsideHomeAdapter mAdapter = null;
    private InsideUiManager mInsideUiManager = null;
    private RecyclerView mRecyclerView = null;
    /**
     * This is the manager given to setRecycler, not the one requestData builds. The key handlers
     * cast it to LinearLayoutManager in the horizontal modes.
     */
    private RecyclerView.LayoutManager mManager = null;
    private Context mContext = null;

    /**
     * Mode from the last requestData call. onKeyOk reads it so that every item in mode 5 opens
     * like a scene item.
     */
    private int mType;

    /**
     * Only stores the three references; it attaches no listeners and does not touch the view.
     */
    @Override
    public void setRecycler(RecyclerView view,
                            RecyclerView.LayoutManager manager,
                            InsideHomeAdapter adapter) {
        mRecyclerView = view;
        mManager = manager;
        mAdapter = adapter;
    }

    /**
     * The UI manager singleton is cached once here and reused by every call below.
     */
    public InsideChildPresenter(InsideChildContract.View view, Context context) {
        mView = view;
        mContext = context;

        mInsideUiManager = InsideUiManager.getInstance();
    }

    /**
     * Clears the UI, then starts from defaults: default height, the recycler-height constant as
     * bottom margin, clip on, gap 0, no decoration and no manager. Each mode overrides some of
     * these. An unknown type keeps them with an empty list, so the view setters still run but
     * onLoadData is skipped.
     */
    @Override
    public void requestData(int type, boolean isBackKey) {
        // The play time is read once, so all four mode-0 queries use the same moment of the video.
        int currentPlayTime = mInsideUiManager.getVodCurrentPlayTime();

        mType = type;

        InsideDataManager insideLogic = InsideDataManager.getInstance();
        mView.clearUi();

        InsideData.InsideDecorationHorizontal decor = null;
        RecyclerView.LayoutManager manager = null;
        int rootParentLayoutHeight = InsideChildConst.HOME_LAYOUT_DEFAULT_HEIGHT;
        int recyclerViewParamBottomMargin = InsideChildConst.HOME_LAYOUT_RECYCLERVIEW_HEIGHT;
        boolean recyclerClip = true;
        // A raw list, because modes mix music, people, shopping, scene and front items in one
        // list.
        ArrayList dataList = new ArrayList();
        int gap = 0;

        if (0 == mType) {
            ArrayList<InsideDataItem.PeopleScenesItem> personList = insideLogic.getPeopleListByCurrentTime(currentPlayTime);
            ArrayList<InsideDataItem.MusicItem> musicList = insideLogic.getMusicListByCurrentTime(currentPlayTime);
            ArrayList<InsideDataItem.aiShoppingItem> shopList = insideLogic.getNowShoppingList(currentPlayTime);
            ArrayList<InsideDataItem.EventItem> sceneList = insideLogic.getSceneListByCurrentTime(currentPlayTime);

            // When all four lists are empty, only the no-data layout is shown. dataList stays
            // empty, so onLoadData is skipped below while height, gap and clip are still applied.
            if ((AndroidUtil.isListEmpty(personList))
                    && (AndroidUtil.isListEmpty(musicList))
                    && (AndroidUtil.isListEmpty(shopList))
                    && (AndroidUtil.isListEmpty(sceneList))) {
                //빈화면
                mView.visibleNoDataLayout(View.VISIBLE);
            } else {
                // The order in which items are added (music, people, shopping, scenes) is the
                // left-to-right display order.
                dataList.addAll(musicList);
                dataList.addAll(personList);
                dataList.addAll(shopList);
                dataList.addAll(sceneList);

                // long lists get a front item; the list itself is never clipped
                recyclerClip = dataList.size() >= 10;
                if (recyclerClip) {
                    dataList = addFrontItem(dataList);
                }

                manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                // The decoration values depend on list length. Example: 12 items gives 12 >= 10,
                // so a front item is appended (13 items) and the second and fourth values are 20.
                // With 5 items they are 43 and 0.
                decor = new InsideData.InsideDecorationHorizontal(43.0F
                        , recyclerClip ? 20.0F : 43.0F
                        , 0
                        , recyclerClip ? 20.0F : 0,
                        mType);
                // The flag has already chosen the front item and the decoration values. Reset to
                // false, it makes setRecyclerClip(false) run for this horizontal mode.
                recyclerClip = false;
            }
        } else if (1 == mType) {
            // Modes 1 to 3 use a 9-column grid. More than 9 items means a second row, so the
            // taller height is used: 9 items keeps the default, 10 switches to the taller one.
            dataList = insideLogic.getPersonServerDataList();
            //height change..
            rootParentLayoutHeight = dataList.size() > 9
                    ? InsideChildConst.HOME_LAYOUT_VERTICAL_HEIGHT
                    : InsideChildConst.HOME_LAYOUT_DEFAULT_HEIGHT;
            // The 43dp gap is converted to pixels before it reaches setRecyclerViewParams.
            gap = AndroidUtil.changeDP2Pixel(43);
            manager = new StaggeredGridLayoutManager(9, RecyclerView.VERTICAL);
        } else if (2 == mType) {
            dataList = insideLogic.getMusicServerDataList();
            //height change..
            rootParentLayoutHeight = dataList.size() > 9
                    ? InsideChildConst.HOME_LAYOUT_VERTICAL_HEIGHT
                    : InsideChildConst.HOME_LAYOUT_DEFAULT_HEIGHT;
            gap = AndroidUtil.changeDP2Pixel(43);
            manager = new StaggeredGridLayoutManager(9, RecyclerView.VERTICAL);

        } else if (3 == mType) {
            dataList = insideLogic.getShoppingList();
            //height change..
            rootParentLayoutHeight = dataList.size() > 9
                    ? InsideChildConst.HOME_LAYOUT_SHOPPING_VERTICAL_HEIGHT
                    : InsideChildConst.HOME_LAYOUT_DEFAULT_HEIGHT;
            gap = AndroidUtil.changeDP2Pixel(43);
            // Shopping also replaces the bottom margin with 282dp converted to pixels.
            recyclerViewParamBottomMargin = AndroidUtil.changeDP2Pixel(282);
            manager = new StaggeredGridLayoutManager(9, RecyclerView.VERTICAL);
        } else if (4 == mType) {
            // The event list depends on the tab position the UI manager holds. Horizontal modes 4
            // and 5 use a threshold of 6, not 10, and 51 instead of 43 in the decoration.
            dataList = insideLogic.getEventItem(mInsideUiManager.getTabEventItemPosition(false));
            recyclerClip = dataList.size() >= 6;
            if (recyclerClip) {
                dataList = addFrontItem(dataList);
            }
            rootParentLayoutHeight = InsideChildConst.HOME_LAYOUT_SCENE_HEIGHT;

            manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            decor = new InsideData.InsideDecorationHorizontal(51.0F
                    , recyclerClip ? 20.0F : 51.0F
                    , 0
                    , recyclerClip ? 20.0F : 0,
                    mType);
            recyclerClip = false;
        } else if (5 == mType) {
            // Same layout as mode 4, but with the AI highlight list as its source.
            dataList = insideLogic.getAiHighlightList();
            recyclerClip = dataList.size() >= 6;
            if (recyclerClip) {
                dataList = addFrontItem(dataList);
            }
            rootParentLayoutHeight = InsideChildConst.HOME_LAYOUT_SCENE_HEIGHT;

            manager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            decor = new InsideData.InsideDecorationHorizontal(51.0F
                    , recyclerClip ? 20.0F : 51.0F
                    , 0
                    , recyclerClip ? 20.0F : 0,
                    mType);
            recyclerClip = false;
        }

        // These three view calls run for every mode, even when the list is empty.
        mView.setRootHeight(rootParentLayoutHeight, recyclerViewParamBottomMargin);
        mView.setRecyclerViewParams(gap);
        mView.setRecyclerClip(recyclerClip);

        if (!AndroidUtil.isListEmpty(dataList)){
            mView.onLoadData(decor, manager, dataList, mType, isBackKey);
        }
    }

    /**
     * Returns a new list holding the given items followed by one InsideFrontItem with a fixed
     * label, so the caller's list itself is not changed. Despite the method's name, the extra item
     * goes at the end.
     */
    private ArrayList addFrontItem(ArrayList list) {
        ArrayList dataList = new ArrayList();
        dataList.addAll(list);
        dataList.add(new InsideFrontItem("\ub9e8 \uc55e\uc73c\ub85c"));
        return dataList;
    }

    @Override
    public void onFocusItem(int nowIdx) {
        if (null == mRecyclerView || null == mManager || null == mAdapter) {
            LogUtil.info(LOGD, "onFocusItem, recycler is null");
            return;
        }
        if (nowIdx < 0 || nowIdx >= mAdapter.getItemCount()) {
            LogUtil.info(LOGD, "onFocusItem, position exception");
            return;
        }
        mAdapter.setFocusPosition(nowIdx);

        try {
            if (mManager instanceof LinearLayoutManager) {
                int firstVisibilePosition = ((LinearLayoutManager) mManager).findFirstVisibleItemPosition();
                int lastVisibilePosition = ((LinearLayoutManager) mManager).findLastVisibleItemPosition();
                // The view is looked up before scrollToPosition, so it reflects the layout from
                // before the scroll, which RecyclerView applies on its next layout pass.
                View view = mManager.findViewByPosition(nowIdx);
                // Scroll only when the target is outside the visible range. A null view means it
                // is not laid out yet, so focus is left to the adapter, which requests it when the
                // item is attached after the scroll.
                boolean isVisible = firstVisibilePosition <= nowIdx && nowIdx <= lastVisibilePosition;

                if (!isVisible) {
                    mRecyclerView.scrollToPosition(nowIdx);
                }
                if (null != view) {
                    view.requestFocus();
                    if (null != mView) {
                        mView.showNavigator(nowIdx);
                    }
                } else {
                    LogUtil.info(LOGD, "onFocusItem, view is null");
                }
            } else if (mManager instanceof StaggeredGridLayoutManager) {
                View view = mManager.findViewByPosition(nowIdx);
                if (null != view) {
                    view.requestFocus();
                    if (null != mView) {
                        mView.showNavigator(nowIdx);
                    }
                } else {
                    LogUtil.info(LOGD, "onFocusItem, view is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "onFocusItem, EXCEPTION");
        }
    }


    @Override
    public void onScrollFocusItem(int nowIdx) {
        if (null == mRecyclerView || null == mManager || null == mAdapter) {
            LogUtil.info(LOGD, "onScrollFocusItem, recycler is null");
            return;
        }
        if (nowIdx == -1) {
            nowIdx = 0;
        }
        if (nowIdx >= mAdapter.getItemCount()) {
            LogUtil.info(LOGD, "onScrollFocusItem, position exception");
            return;
        }
        mAdapter.setFocusPosition(nowIdx);

        try {
            if (mManager instanceof LinearLayoutManager) {
                int position = nowIdx > 2
                        ? nowIdx - 2
                        : 0;

                ((LinearLayoutManager) mManager).scrollToPositionWithOffset(position, InsideConst.InsideScenesConst.SCROLL_PADDING_X);

                View view = mManager.findViewByPosition(nowIdx);
                if (null != view) {
                    view.requestFocus();
                    if (null != mView) {
                        mView.showNavigator(nowIdx);
                    }
                } else {
                    LogUtil.info(LOGD, "onScrollFocusItem, view is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "onScrollFocusItem, EXCEPTION");
        }
    }

    @Override
    public void onFocusItem() {
        if (null == mRecyclerView || null == mManager || null == mAdapter) {
            LogUtil.info(LOGD, "onFocusItem, recycler is null");
            return;
        }
        int nowIdx = InsideData.getInstance().getSavePosition();
        View view = mManager.findViewByPosition(nowIdx);
        if (null != view) {
            view.requestFocus();
            if (null != mView) {
                mView.showNavigator(nowIdx);
            }
        } else {
            LogUtil.info(LOGD, "onFocusItem, view is null");
        }
    }

    @Override
    public void onKeyLeft(int type, View view) {
        InsideBaseHolder holder = (InsideBaseHolder) mRecyclerView.getChildViewHolder(view);
        int nowIdx = holder.getAdapterPosition();

        if (1 == type
                || 2 == type
                || 3 == type) {
            inputVerticalLeftRightKey(KeyEventBundle.eKeyEventType.DPAD_LEFT, nowIdx, view, type);
        } else {
            int startItmeIdx = ((LinearLayoutManager) mManager).findFirstVisibleItemPosition();
            inputHorizontalLeftKey(nowIdx, startItmeIdx, view, holder);
        }
    }

    @Override
    public void onKeyRight(int type, View view) {
        InsideBaseHolder holder = (InsideBaseHolder) mRecyclerView.getChildViewHolder(view);
        int nowIdx = holder.getAdapterPosition();

        if (1 == type
                || 2 == type
                || 3 == type) {
            inputVerticalLeftRightKey(KeyEventBundle.eKeyEventType.DPAD_RIGHT, nowIdx, view, type);
        } else {
            int endItmeIdx = ((LinearLayoutManager) mManager).findLastVisibleItemPosition();
            inputHorizontalRightKey(nowIdx, endItmeIdx, view, holder);
        }
    }

    /**
     * Lists shorter than 5 items (scene holders) or 10 (other holders) never scroll here. Longer
     * lists scroll when focus sits on the second visible item. Example: first visible 4, focus on
     * 5, so the list shifts left by one item width.
     */
    private void inputHorizontalLeftKey(int nowIdx, int startItmeIdx, View view, InsideBaseHolder holder) {
        int totalCnt = mAdapter.getItemCount();
        int holderCnt = holder instanceof InsideSceneHolder ? 5 : 10;

        if (holderCnt <= totalCnt) {
            if (startItmeIdx + 1 == nowIdx) {
                // If item 0 is already the first visible one, the list jumps fully to the start
                // instead of shifting by a fixed width.
                if (startItmeIdx == 0) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    int primaryPadding = view.getMeasuredWidth();
                    mRecyclerView.scrollBy(-primaryPadding, 0);
                }
            }
        }

        // Item 0 has nothing to its left, so focus search is skipped there.
        if (nowIdx != 0) {
            View mNextFocus = view.focusSearch(View.FOCUS_LEFT);
            if (null != mNextFocus) {
                mNextFocus.requestFocus();
            }
        }
        LogUtil.debug(LOGD, "inputLeftKey() | " + nowIdx + " | " + startItmeIdx);
    }

    /**
     * Scrolls when focus is on the second-to-last visible item. If the last visible item is the
     * final one, it jumps to the end instead.
     */
    private void inputHorizontalRightKey(int nowIdx, int endItmeIdx, View view, InsideBaseHolder holder) {
        int totalCnt = mAdapter.getItemCount();
        int holderCnt = holder instanceof InsideSceneHolder ? 5 : 10;

        if (holderCnt <= totalCnt) {
            if (endItmeIdx - 1 == nowIdx) {
                if (endItmeIdx == totalCnt - 1) {
                    mRecyclerView.scrollToPosition(totalCnt - 1);
                } else {
                    int primaryPadding = view.getMeasuredWidth();
                    mRecyclerView.scrollBy(primaryPadding, 0);
                }
            }
        }

        // The prefix decrement makes totalCnt the last index before the comparison. Example: with
        // 13 items it compares against 12, so the last item does not search further right.
        if (nowIdx != --totalCnt) {
            View mNextFocus = view.focusSearch(View.FOCUS_RIGHT);
            if (null != mNextFocus) {
                mNextFocus.requestFocus();
            }
        }
        LogUtil.debug(LOGD, "inputRightKey() | " + nowIdx + " | " + endItmeIdx);
    }

    /**
     * Moving past either end of the whole list does nothing. At a row edge (index % 9 is 0 for
     * left, 8 for right) the move becomes a one-row scroll. Example: left at 18 gives 18 % 9 = 0,
     * so it scrolls up one row and getNextIdx later turns 18 into 17, the last item of the row
     * above. Right at 17 works the same way and reaches 18.
     */
    private void inputVerticalLeftRightKey(KeyEventBundle.eKeyEventType type, int nowIdx, View holder, int InsideType) {
        // column of the row edge in a 9-column grid
        int checkRemainValud = KeyEventBundle.eKeyEventType.DPAD_LEFT == type ? 0 : 8;
        int focus = KeyEventBundle.eKeyEventType.DPAD_LEFT == type ? View.FOCUS_LEFT : View.FOCUS_RIGHT;

        if ((KeyEventBundle.eKeyEventType.DPAD_LEFT == type && nowIdx == 0)
                || (KeyEventBundle.eKeyEventType.DPAD_RIGHT == type && nowIdx == mAdapter.getItemCount() - 1)) {
            return;
        } else if (nowIdx % 9 == checkRemainValud) {
            // The local name hides the field. This detached View only carries the direction tag (2
            // for left, 3 for right) into onScroll and requestVerticalScroll.
            View mView = new View(mContext);
            mView.setTag(R.attr.key_focus_direction, Integer.valueOf(KeyEventBundle.eKeyEventType.DPAD_LEFT == type ? 2 : 3));
            onScroll(mView, holder, KeyEventBundle.eKeyEventType.DPAD_LEFT == type ? true : false, InsideType);
        } else {
            View mNextFocus = holder.focusSearch(focus);
            if (null != mNextFocus) {
                mNextFocus.requestFocus();
            }
        }
    }

    @Override
    public void onKeyOk(View view) {
        InsideBaseHolder holder = (InsideBaseHolder) mRecyclerView.getChildViewHolder(view);
        final int nowIdx = holder.getAdapterPosition();
        final int holderType = mAdapter.getItemViewType(nowIdx);

        if (0 == holderType
                || 1 == holderType) {
            showItemSceneList(nowIdx);
        } else if (3 == holderType) {
            mAdapter.setFocusPosition(0);
            mRecyclerView.scrollToPosition(0);

            // Focus is requested here only if position 0 is already reported as first visible.
            // Otherwise only the adapter's stored focus position of 0 has been set.
            int firstVisiblePostion = ((LinearLayoutManager) mManager).findFirstVisibleItemPosition();
            if (firstVisiblePostion == 0) {
                View mView = mManager.findViewByPosition(0);
                if (null != mView) {
                    mView.requestFocus();
                }
            }
        } else if (2 == holderType
                || 5 == mType) {

            Object musicObj = mAdapter.getItem(nowIdx);

            if (musicObj instanceof InsideDataItem.InsideSceneItem) {
                InsideDataItem.InsideSceneItem selectItem = (InsideDataItem.InsideSceneItem) musicObj;
                if (null != selectItem) {
                    mView.sendNewChoiceLog(musicObj, nowIdx);
                    mView.onClickContinueBtn(selectItem, nowIdx, true);
                }
            }
        } else if (5 == holderType) {
            showShoppingDetail(nowIdx);
        } else if (4 == holderType) {
            Object musicObj = mAdapter.getItem(nowIdx);
            if (musicObj instanceof InsideDataItem.EventItem) {
                mView.hideNavigator();
                mView.sendNewChoiceLog(musicObj, nowIdx);
                mInsideUiManager.requestFocusEventTab(((InsideDataItem.EventItem) musicObj).evt_scne_nm);
            }
        }
    }

    /**
     * Saving the position lets onFocusItem() put focus back on this item after the opened screen
     * returns.
     */
    private void showItemSceneList(int nowIdx) {
        LogUtil.info("InsideChildPresenter", "showItemSceneList() called.");
        Object selectItem = mAdapter.getItem(nowIdx);

        if (null == selectItem) {
            LogUtil.info(LOGD, "showItemSceneList, selectItem is null");
            return;
        }

        mInsideUiManager.showDataCollection(selectItem, false);
        InsideData.getInstance().setSavePosition(nowIdx);

        mView.sendNewChoiceLog(selectItem, nowIdx);
    }

    /**
     * Only an aiShoppingItem opens the detail screen; anything else, null included, returns before
     * the position is saved.
     */
    private void showShoppingDetail(int nowIdx) {
        LogUtil.info("InsideChildPresenter", "showShoppingDetail() called.");
        Object selectItem = mAdapter.getItem(nowIdx);

        if (!(selectItem instanceof InsideDataItem.aiShoppingItem)) {
            LogUtil.info(LOGD, "showShoppingDetail, selectItem is null");
            return;
        }

        mInsideUiManager.showShoppingDetail((InsideDataItem.aiShoppingItem) selectItem);
        InsideData.getInstance().setSavePosition(nowIdx);

        mView.sendNewChoiceLog(selectItem, nowIdx);
    }

    @Override
    public void onKeyUpDown(KeyEventBundle.eKeyEventType type, View view, int iConat) {
        if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        InsideBaseHolder holder = (InsideBaseHolder) mRecyclerView.getChildViewHolder(view);
        int nowIdx = holder.getAbsoluteAdapterPosition();

        int focus = KeyEventBundle.eKeyEventType.DPAD_UP == type ? View.FOCUS_UP : View.FOCUS_DOWN;
        int scrollAmount = 3 == iConat ? InsideChildConst.HOME_SHOPPING_HOLDER_HEIGHT : InsideChildConst.HOME_NORMAL_HOLDER_HEIGHT;

        if (KeyEventBundle.eKeyEventType.DPAD_UP == type) {
            scrollAmount = -scrollAmount;
        }

        View mNextFocus = view.focusSearch(focus);
        if (null != mNextFocus) {
            // Tag 1 is a value getNextIdx does not treat as left or right, so if this move is
            // classed as horizontal the index stays unchanged.
            mNextFocus.setTag(R.attr.key_focus_direction, Integer.valueOf(1));
        }

        LogUtil.debug(LOGD, "onKeyUpDown | " + type + " | " + scrollAmount + " | " + mNextFocus);
        requestVerticalScroll(scrollAmount, mNextFocus, nowIdx);
    }

    /**
     * Converts a row-edge left or right press into a vertical request. isDpadUp is true for left.
     * mView here is the tagged helper view, not the field. It always returns true, even when it
     * ignores the press during a scroll.
     */
    private boolean onScroll(View mView, View holder, boolean isDpadUp, int iConat) {
        if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        InsideBaseHolder waitingFocusParentHolder = (InsideBaseHolder) mRecyclerView.getChildViewHolder(holder);
        int nowIdx = waitingFocusParentHolder.getAdapterPosition();
        int scrollAmount = 3 == iConat ? InsideChildConst.HOME_SHOPPING_HOLDER_HEIGHT : InsideChildConst.HOME_NORMAL_HOLDER_HEIGHT;

        if (isDpadUp) {
            scrollAmount = -scrollAmount;
        }
        LogUtil.debug(LOGD, "onScroll | onDpadUp " + scrollAmount + " | " + mView);
        requestVerticalScroll(scrollAmount, mView, nowIdx);
        return true;
    }

    @Override
    public void smoothScrollBy(int scrollAmount, int idx) {
        if (null == mView) {
            return;
        }
        boolean canScroll = mRecyclerView.canScrollVertically(scrollAmount);
        LogUtil.debug(LOGD, "smoothScrollBy | " + scrollAmount + " | " + idx + "| " + canScroll);

        try {
            if (canScroll) {
                RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                        super.onScrollStateChanged(recyclerView, newState);

                        if (mView == null) {
                            return;
                        }

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Removing the listener inside its own callback makes it fire once.
                            // Otherwise every later idle state would refocus this stale index.
                            mRecyclerView.removeOnScrollListener(this);
                            setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                            onFocusNextItem(idx);
                        }
                    }
                };

                mRecyclerView.addOnScrollListener(scrollListener);
                mRecyclerView.smoothScrollBy(0, scrollAmount, null, 100);
            } else {
                setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                onFocusNextItem(idx);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the value to the view; does nothing once the view is gone.
     */
    public void setDescendantFocusability(int type) {
        if (null == mView) {
            return;
        }
        mView.setDescendantFocusability(type);
    }

    /**
     * Sets the adapter's focus position and focuses the item if it is laid out. onScrollVertical
     * is called on the view even when the item view is not found.
     */
    protected void onFocusNextItem(int idx) {

        if (null == mRecyclerView || null == mAdapter || null == mManager) {
            LogUtil.debug(LOGD, "onFocusNextItem(), recycler is null");
            return;
        }

        if (null == mView) {
            LogUtil.debug(LOGD, "onFocusNextItem(), mView is null");
            return;
        }

        try {
            LogUtil.debug(LOGD, "onFocusNextItem | " + idx);
            mAdapter.setFocusPosition(idx);
            View view = mManager.findViewByPosition(idx);
            if (null != view) {
                view.requestFocus();
            }
            mView.onScrollVertical(idx);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the target index: ±9 for a vertical move, or ±1 through getNextIdx for a tagged
     * row-edge move. It then clamps the result into the adapter range. Example: 23 items, index 16
     * moving down gives 25, clamped to 22.
     */
    public void requestVerticalScroll(int scrollAmount, View mNextFocus, int nowIdx) {
        if (null == mView) {
            return;
        }
        LogUtil.debug(LOGD, "requestVerticalScroll | " + scrollAmount);

        try {
            if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                LogUtil.debug(LOGD, "requestVerticalScroll | Already scrolling  IGNORE");
                return;
            }
            boolean isDpadUp = scrollAmount < 0;
            boolean isHorizontal = InsideChildConst.isLeftOrRight(mNextFocus);
            int idx = isHorizontal ? getNextIdx(mNextFocus, nowIdx) : nowIdx + (isDpadUp ? -9 : 9);

            int focusIdx = idx >= mAdapter.getItemCount()
                    ? mAdapter.getItemCount() - 1
                    : idx < 0 ? 0 : idx;

            // The top-row check comes first. With a single row (9 items or fewer), Up therefore
            // goes to the tab and never reaches the bottom-row case. A left press on the top row
            // only returns.
            if (isDpadUp && isTopLine(nowIdx)) {
                // top row: focus moves up to the category tab
                if (!isHorizontal) {
                    mView.hideNavigator();
                    mInsideUiManager.requestFocusAtTab();
                }
            } else if (isDpadUp && isBottomLine(nowIdx)) {
                onFocusNextItem(focusIdx);
            } else if (!isDpadUp && isBottomLine(nowIdx)) {
                // bottom row: moving down hides the inside view
                if (!isHorizontal) {
                    mInsideUiManager.onHideInside(true);
                }
            } else {
                // Every remaining case stores the target in the adapter first, then asks the view
                // to scroll by one row.
                LogUtil.debug(LOGD, "requestVerticalScroll | " + isDpadUp + " | " + scrollAmount);
                mAdapter.setFocusPosition(focusIdx);
                mView.requestVerticalScroll(scrollAmount, focusIdx);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The number of rows is the item count divided by 9, rounded up. Example: 23 items make 3
     * rows, so the bottom row runs from 18 to 22. Exactly 18 items make 2 rows, starting at 9. An
     * empty adapter gives the range -9 to -1, which no valid index falls in.
     */
    private boolean isBottomLine(int iDx) {
        int remainer = mAdapter.getItemCount() / 9;
        int maxRow = mAdapter.getItemCount() % 9 != 0 ? remainer + 1 : remainer;
        int firstIdx = (maxRow - 1) * 9;
        int lastIdx = mAdapter.getItemCount() - 1;

        LogUtil.debug(LOGD, "isBottomLine(), " + "iDx : [" + iDx + "], firstIdx : [" + firstIdx + "], lastIdx : [" + lastIdx + "]");
        return iDx >= firstIdx && iDx <= lastIdx;
    }

    private boolean isTopLine(int iDx) {
        // The first row is always indexes 0 to 8 of the 9-column grid.
        return iDx >= 0 && iDx < 9;
    }

    /**
     * Tag 2 gives the previous index and tag 3 the next one. Any other tag, or no tag, leaves the
     * index unchanged.
     */
    private int getNextIdx(View view, int currentIdx) {
        Object flag = view.getTag(R.attr.key_focus_direction);
        if (flag instanceof Integer) {
            if (2 == (int) flag) {
                return currentIdx - 1;
            } else if (3 == (int) flag) {
                return currentIdx + 1;
            }
        }
        return currentIdx;
    }

}
