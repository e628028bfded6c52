/*
 * Drives a RecyclerView-based panel of the inside screen and implements the view side of
 * InsideChildContract, with an InsideChildPresenter created in the constructor. showData asks the
 * presenter for data, and the presenter answers through onLoadData, which installs the layout
 * manager, any decoration and a new InsideHomeAdapter wired to this class's key and focus
 * listeners. Item key presses go either to presenter navigation methods or to InsideUiManager to
 * hide the panel. Focus changes update item highlights and a vertical scroll bar that tab types 1
 * to 3 use. Scene history kept in the shared InsideData singleton lets a later load restore focus
 * for tab types 4 and 5, while clearUi and clearHomeData tear down the adapter, decorations and
 * pending handler work.
 */
package com.evtavik.google.tv.player.inside.home.child;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.ScrollNavigatorVertical;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FirstKeyEventUtil;
import com.evtavik.google.tv.common.util.KeyDelayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideBaseHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideDataHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideSceneHolder;
import com.evtavik.google.tv.player.inside.home.child.holder.InsideShoppingHolder;

import java.util.ArrayList;

public class InsideHome implements InsideChildContract.View {
    private final String LOGD = "InsideHome";

    /**
     * Bound to the looper of the thread that builds this object; it posts the tab layout
     * animation, and both onLoadData and clearUi drop any pending posts so only the latest one
     * runs.
     */
    private Handler mHandler = new Handler();

    /**
     * Set on every onLoadData. Types 1 to 3 use presenter up/down navigation and the scroll bar,
     * types 4 and 5 use history focus restore and continue play, and type 0 changes how log counts
     * are reported.
     */
    private int mTabType;

    private Context mContext;

    private RecyclerView mRecyclerView;
    private ConstraintLayout mRecyclerViewRoot;
    private InsideHomeAdapter mAdapter;
    private RecyclerView.LayoutManager mManager;
    private TextView mNoDataText;
    private ScrollNavigatorVertical mVerticalScroll;

    private ConstraintLayout mRootLayout;

    private InsideChildContract.Presenter mPresenter;

    private InsideUiManager mInsideUiManager;
    /**
     * Holds a 400 ms busy window that starts with the layout animation; isMotionBusy reports it
     * and clearHomeData clears it.
     */
    private KeyDelayUtil mKeyDelayUtil = new KeyDelayUtil(LOGD);

    /**
     * All four views are looked up by id inside rootLayout, so that layout must contain them. The
     * presenter is created last and receives this view.
     */
    public InsideHome(Context context, ConstraintLayout rootLayout) {
        LogUtil.info(LOGD, "InsideHome() constructor.");

        mContext = context;
        mRootLayout = rootLayout;

        mRecyclerView = mRootLayout.findViewById(R.id.inside_home_recyclerview);
        mRecyclerViewRoot = mRootLayout.findViewById(R.id.cl_home_recycler_view_root);
        mNoDataText = mRootLayout.findViewById(R.id.inside_home_no_home_data_text);
        mVerticalScroll = mRootLayout.findViewById(R.id.inside_home_person_vertical_scroll_bar);

        mInsideUiManager = InsideUiManager.getInstance();

        mPresenter = new InsideChildPresenter(this, mContext);
    }

    /**
     * Called back with prepared data. It resets per-load state, builds a fresh adapter, chooses
     * the initial focus, attaches the adapter, and then either animates the list or restores
     * history focus before handing the recycler to the presenter.
     */
    @Override
    public void onLoadData(RecyclerView.ItemDecoration itemDecoration, RecyclerView.LayoutManager layoutManager
            , ArrayList list, int tabType, boolean isSelect) {

        mTabType = tabType;
        mManager = layoutManager;
        boolean requestFocus = false;
        // The saved position is reset to 0 on every load, so a DPAD_UP press has to record a new
        // one.
        InsideData.getInstance().setSavePosition(0);
        mRecyclerView.setLayoutManager(mManager);
        clearDataAnimation();

        // Decorations are added, not replaced; clearUi removes all of them between loads.
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mAdapter = new InsideHomeAdapter(list,
                mOnKeyListener, mOnFocusChangeListener, mManager, mTabType);

        // Only a selected panel gets a focus position. For tab types 4 and 5 coming back from
        // history, the saved scene index (for example 7) becomes the focus and is scrolled to
        // after the adapter is set; in every other case the focus is 0.
        if (isSelect) {
            mInsideUiManager.setTabHolderSelected();

            if (4 == mTabType || 5 == mTabType){
                if (mInsideUiManager.getHistoryBack()) {
                    int scrollPosition = InsideData.getInstance().getHistoryBackSceneIdx();
                    mAdapter.setFocusPosition(scrollPosition);
                    requestFocus = true;
                } else {
                    mAdapter.setFocusPosition(0);
                }
            } else {
                mAdapter.setFocusPosition(0);
            }
        }

        // The adapter must be attached before scrollRecyclerView runs, because that method needs
        // the layout manager to find the item view.
        mRecyclerView.setAdapter(mAdapter);

        // An unselected load plays the block animation. It is posted so that it runs after the new
        // adapter is attached, and earlier posts are removed first so two animations never queue
        // up.
        if (!isSelect) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(() -> {
                mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
                        mContext, R.anim.tab_block_motion_layout));

                mRecyclerView.startLayoutAnimation();
                // The key delay starts inside the post, so the busy window begins when the
                // animation starts.
                mKeyDelayUtil.setKeyDelay("TAB_BLOCK_MOTION_INSIDE_HOME", 400);
            });
        }

        if (requestFocus) {
            scrollRecyclerView(InsideData.getInstance().getHistoryBackSceneIdx());
        }

        // The presenter is handed the current recycler, manager and adapter on each load,
        // replacing the ones from any earlier load.
        mPresenter.setRecycler(mRecyclerView, mManager, mAdapter);
    }

    public boolean isMotionBusy() {
        return mKeyDelayUtil.isBusy();
    }

    /**
     * Both casts require the root and the recycler container to sit inside ConstraintLayout
     * parents.
     */
    @Override
    public void setRootHeight(int rootHeight, int recyclerViewHeight) {
        ConstraintLayout.LayoutParams rootParams = (ConstraintLayout.LayoutParams) mRootLayout.getLayoutParams();
        rootParams.height = rootHeight;
        mRootLayout.setLayoutParams(rootParams);

        ConstraintLayout.LayoutParams recyclerParams = (ConstraintLayout.LayoutParams) mRecyclerViewRoot.getLayoutParams();
        recyclerParams.height = recyclerViewHeight;
        mRecyclerViewRoot.setLayoutParams(recyclerParams);
    }

    @Override
    public void setRecyclerViewParams(int marginLeft) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        params.leftMargin = marginLeft;
        mRecyclerView.setLayoutParams(params);
    }

    @Override
    public void visibleNoDataLayout(int visibility) {
        mNoDataText.setVisibility(visibility);
    }

    @Override
    public void clearUi() {
        LogUtil.debug(LOGD, "clearUi() called.");

        if (mRecyclerView != null) {
            clearDataAnimation();
            // The adapter and the manager are nulled only when an adapter was attached. The null
            // guards in showNavigator, onScrollVertical, getTotalRow and scrollRecyclerView then
            // turn those methods into no-ops.
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.setAdapter(null);
                mAdapter = null;
                mManager = null;
            }

            int itemDecorationCount = mRecyclerView.getItemDecorationCount();
            if (itemDecorationCount > 0) {
                // remove from the end so the remaining indices stay valid
                for (int i = itemDecorationCount - 1; i >= 0; i--) {
                    mRecyclerView.removeItemDecorationAt(i);
                }
            }
        }

        mNoDataText.setVisibility(View.GONE);
        mHandler.removeCallbacksAndMessages(null);
        hideNavigator();
    }

    /**
     * mPresenter is null afterwards, so showData, the focus requests and the key handling must not
     * be called again on this instance.
     */
    public void clearHomeData() {
        clearUi();
        mKeyDelayUtil.clear();
        mPresenter = null;
    }

    public void showData(int tabType, boolean isSelect) {
        LogUtil.debug(LOGD, "showData(), Tab Type : [" + tabType + "], isShowInside : [" + isSelect + "]");
        mPresenter.requestData(tabType, isSelect);
    }

    /**
     * Focus is delegated only while the no-data text is gone, meaning the list has content.
     */
    public void requestFocusAtItem(int position) {
        if (mNoDataText.getVisibility() == View.GONE) {
            mPresenter.onFocusItem(position);
        }
    }

    public void onScrollFocusItem(int position) {
        if (mNoDataText.getVisibility() == View.GONE) {
            mPresenter.onScrollFocusItem(position);
        }
    }

    /**
     * With no data there is no item to focus, so the panel is hidden instead, with the
     * history-back flag cleared first.
     */
    public void focusHomeItem() {
        if (mNoDataText.getVisibility() == View.GONE) {
            mPresenter.onFocusItem();
        } else {
            mInsideUiManager.setHistoryBack(false);
            mInsideUiManager.onHideInside(true);
        }
    }

    @Override
    public void requestVerticalScroll(int scrollPosition, int times) {
        LogUtil.debug(LOGD, "requestVerticalScroll | " + scrollPosition + " | " + times);

        // Descendants cannot take focus while the smooth scroll runs; they can take it again only
        // after a later setDescendantFocusability call.
        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mPresenter.smoothScrollBy(scrollPosition, times);
    }

    @Override
    public void setDescendantFocusability(int value) {
        mRootLayout.setDescendantFocusability(value);
    }

    @Override
    public void showNavigator(int focusPosition) {
        if (mRecyclerView == null || mManager == null || mAdapter == null) {
            LogUtil.debug(LOGD, "showNavigator(), recycler is null");
            return;
        }

        // The bar is shown only when there are more than 18 items, that is more than two rows of
        // 9. Example: 40 items with focus 20 gives row 20/9 = 2, total row 4 and a count of 21 of
        // 40.
        if (1 == mTabType || 2 == mTabType || 3 == mTabType) {
            int lastPosition = mAdapter.getItemCount();
            boolean isSrc = 18 < lastPosition;

            mVerticalScroll.setVisibility(isSrc ? View.VISIBLE : View.INVISIBLE);

            if (isSrc) {
                int currentRow = focusPosition != 0 ? focusPosition / 9 : 0;
                mVerticalScroll.onScroll(currentRow, getTotalRow());
                mVerticalScroll.setCount(focusPosition + 1, mAdapter.getItemCount());
            }
        }
    }

    @Override
    public void hideNavigator() {
        if (1 == mTabType || 2 == mTabType || 3 == mTabType) {
            mVerticalScroll.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollVertical(int focusPosition) {
        if (mRecyclerView == null || mManager == null || mAdapter == null) {
            LogUtil.debug(LOGD, "onScrollVertical(), recycler is null");
            return;
        }

        // The bar position is only tracked while showNavigator has made the bar visible.
        if (mVerticalScroll.getVisibility() != View.VISIBLE) {
            LogUtil.debug(LOGD, "onScrollVertical(), scroll bar is invisible");
            return;
        }

        int currentRow;

        if (focusPosition == 0) {
            currentRow = 0;
        } else {
            currentRow = focusPosition / 9;
        }

        int totalRow = getTotalRow();
        mVerticalScroll.onScroll(currentRow, totalRow);
    }

    /**
     * Returns the zero-based index of the last 9-item row: ceil(count / 9) - 1. Example: 19 items
     * gives 2 with remainder 1, so 3 rows, and the method returns 2. An empty adapter returns -1.
     */
    private int getTotalRow() {
        if (mRecyclerView == null || mManager == null || mAdapter == null) {
            LogUtil.debug(LOGD, "getTotalRow(), recycler is null");
            return 0;
        }

        int row = mAdapter.getItemCount();
        int totalRow = row / 9;
        if (row % 9 != 0) {
            totalRow++;
        }
        LogUtil.debug(LOGD, "getTotalRow(), totalRow : [" + totalRow + "]");

        return totalRow - 1;
    }

    public void clearDataAnimation() {
        if (mRecyclerView != null) {
            mRecyclerView.clearAnimation();
        }
    }

    /**
     * Chooses the log call by item class. Person, music, shopping and event items send a
     * navigation log with [1-based position, row, count], and scene items send a scene-select log
     * instead.
     */
    @Override
    public void sendNewChoiceLog(Object obj, int position) {
        LogUtil.debug(LOGD, "sendNewChoiceLog() | obj: " + obj + " | position: " + position);

        String name;
        String code = "";
        String personCode = "";
        String genreCode = "";

        String sceneCode;
        String sceneId = "";
        String title;
        Integer[] listData;

        // For tab type 0 with at least 10 items, and for tab types 4 and 5 with at least 6 items,
        // the reported count is one less. Example: tab type 0 with 12 items reports 11.
        int totRow = mAdapter.getItemCount();
        if (mTabType == 0) {
            if (totRow >= 10) {
                totRow -= 1;
            }
        } else if (4 == mTabType || 5 == mTabType) {
            if (totRow >= 6) {
                totRow -= 1;
            }
        }
        if (obj instanceof InsideDataItem.PeopleScenesItem) {
            InsideDataItem.PeopleScenesItem data =
                    (InsideDataItem.PeopleScenesItem) obj;

            personCode = TextUtils.isEmpty(data.prs_id) ? "" : data.prs_id;
            code = personCode;
            name = TextUtils.isEmpty(data.prs_nm) ? "" : data.prs_nm;
            title = name;
            // The row is position / 9 + 1 only when the tab type matches the item kind; otherwise
            // it is 1. Example: tab type 1 at position 20 gives [21, 3, totRow].
            listData = new Integer[] {position + 1
                                , 1 == mTabType && position != 0 ? position / 9 + 1 : 1
                                , totRow
                                };

            mInsideUiManager.sendChoiceNewMenuNaviLog(title
                    , listData
                    , personCode
                    , genreCode
                    , code);

        } else if (obj instanceof InsideDataItem.MusicItem) {
            InsideDataItem.MusicItem data = (InsideDataItem.MusicItem) obj;
            genreCode = TextUtils.isEmpty(data.music_id) ? "" : data.music_id;
            code = genreCode;
            name = TextUtils.isEmpty(data.music_title) ? "" : data.music_title;
            title = name;
            listData = new Integer[] { position + 1
                                 , 2 == mTabType && position != 0 ? position / 9 + 1 : 1
                                 , totRow 
                                 };

            mInsideUiManager.sendChoiceNewMenuNaviLog(title
                    , listData
                    , personCode
                    , genreCode
                    , code);

        } else if (obj instanceof InsideDataItem.InsideSceneItem) {
            // Scene logs carry the tab name from InsideUiManager and the scene id but no position
            // data.
            InsideDataItem.InsideSceneItem data =
                    (InsideDataItem.InsideSceneItem) obj;
            sceneId = data.scene_id;
            sceneCode = "";
            name = mInsideUiManager.getTabName();

            mInsideUiManager.sendSceneSelectLog(
                                                 "장면"
                                                ,name
                                                ,sceneId
                                                ,personCode
                                                ,sceneCode
                                                );

        } else if (obj instanceof InsideDataItem.aiShoppingItem) {
            // Shopping logs use the overload that takes an extra label, and the label is picked by
            // whether the tab type is 0.
            InsideDataItem.aiShoppingItem data = (InsideDataItem.aiShoppingItem) obj;
            code = data.id;
            name = data.product_name;
            title = name;
            listData = new Integer[] { position + 1
                                 , 3 == mTabType && position != 0 ? position / 9 + 1 : 1
                                 , totRow 
                                 };

            mInsideUiManager.sendChoiceNewMenuNaviLog(title
                    , mTabType == 0 ? "NOW" : "AI쇼핑"
                    , listData
                    , personCode
                    , genreCode
                    , code);

        } else if (obj instanceof InsideDataItem.EventItem) {
            // Event items are logged only for tab type 0, always as row 1.
            InsideDataItem.EventItem data = (InsideDataItem.EventItem) obj;
            if (mTabType == 0) {
                code = data.evt_scne_id;
                name = data.evt_scne_nm;
                title = name;
                listData = new Integer[] { position + 1, 1, totRow };

                mInsideUiManager.sendChoiceNewMenuNaviLog(title, listData
                        , personCode
                        , genreCode
                        , code);
            }
        }
    }

    /**
     * Forwarded only for tab types outside 1 to 3, and only while an adapter exists.
     */
    public void frontBtnVisibility(int visibility) {
        LogUtil.debug(LOGD, "frontBtnVisibility() called.");
        if (1 != mTabType && 2 != mTabType && 3 != mTabType) {
            if (mAdapter != null) {
                mAdapter.frontBtnVisibility(visibility);
            }
        }
    }

    /**
     * Handles keys on item views. Returning true consumes the event and false lets other handlers
     * see it.
     */
    private View.OnKeyListener mOnKeyListener = (v, keyCode, event) -> {
        int action = event.getAction();
        KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
        // Falls back to the pad key map when the remote key map gives no type.
        if (keyEventType == null || keyEventType == KeyEventBundle.eKeyEventType.NONE) {
            keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
        }

        LogUtil.debug(LOGD, "mOnKeyListener, keyCode : " + keyCode + ", type : " + keyEventType.toString());

        boolean result = false;

        // Every key is consumed while the list is scrolling, so focus cannot move partway through
        // a scroll.
        final int scrollState = mRecyclerView.getScrollState();
        if (scrollState != 0) {
            LogUtil.info(LOGD, "mOnKeyListener(), recyclerView is scrolling..");
            return true;
        }

        // Only ACTION_DOWN is acted on; every other action returns false.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyEventType) {
                case DPAD_LEFT:
                    mPresenter.onKeyLeft(mTabType, v);
                    result = true;
                    break;

                case DPAD_RIGHT:
                    mPresenter.onKeyRight(mTabType, v);
                    result = true;
                    break;

                case OK:
                    // Events that FirstKeyEventUtil does not report as first are consumed with no
                    // action, so holding OK does not send more OK presses.
                    if (!FirstKeyEventUtil.isFirst(event)) {
                        LogUtil.info(LOGD, "input OK key, longPress return");
                        return true;
                    }

                    mPresenter.onKeyOk(v);
                    result = true;
                    break;

                case EXIT:
                case BACK:
                    mInsideUiManager.setHistoryBack(false);
                    mInsideUiManager.onHideInside(true);
                    result = true;
                    break;

                case DPAD_UP:
                    // The focused item's adapter position is saved to InsideData. For tabs outside
                    // 1 to 3, focus moves to the tab bar and the position is first mapped through
                    // mAdapter.getPosition.
                    int currentPosition = ((InsideBaseHolder) mRecyclerView.getChildViewHolder(v)).getAdapterPosition();
                    if (1 == mTabType
                            || 2 == mTabType
                            || 3 == mTabType) {
                        mPresenter.onKeyUpDown(keyEventType, v, mTabType);
                    } else {
                        hideNavigator();
                        mInsideUiManager.requestFocusAtTab();
                        currentPosition = mAdapter.getPosition(currentPosition);
                    }

                    InsideData.getInstance().setSavePosition(currentPosition);
                    result = true;
                    break;

                case DPAD_DOWN:
                    // Tabs outside 1 to 3 have nothing below the list, so DOWN hides the panel.
                    if (1 == mTabType
                            || 2 == mTabType
                            || 3 == mTabType) {
                        mPresenter.onKeyUpDown(keyEventType, v, mTabType);
                        result = true;
                    } else {
                        mInsideUiManager.setHistoryBack(false);
                        mInsideUiManager.onHideInside(true);
                        result = true;
                    }
                    break;

                // Play/pause is left unconsumed so other handlers receive it.
                case PLAY_PAUSE:
                    break;

                default:
                    // Volume and bookmark keys pass through. Keys in InsideData's hide or number
                    // sets hide the panel but still return false, so the key goes on to other
                    // handlers.
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                            || keyCode == KeyEvent.KEYCODE_BOOKMARK) {
                        result = false;
                    } else {
                        if (InsideData.getInstance().mHideKeys.contains(keyEventType)
                                || InsideData.getInstance().mNumKeys.contains(keyEventType)) {
                            mInsideUiManager.setHistoryBack(false);
                            mInsideUiManager.onHideInside();
                        }
                    }
                    break;

            }
        }

        return result;
    };

    /**
     * Highlights the item that gains or loses focus according to its holder type, and keeps the
     * scroll bar count on the focused item.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = (v, hasFocus) -> {
        if (mRecyclerView == null || mManager == null || mAdapter == null) {
            return;
        }

        // v must be an item view of mRecyclerView, because its holder is cast to InsideBaseHolder.
        InsideBaseHolder holder = (InsideBaseHolder) mRecyclerView.getChildViewHolder(v);
        final int position = holder.getAdapterPosition();

        if (holder instanceof InsideDataHolder) {
            InsideDataHolder contactsHolder = (InsideDataHolder) holder;
            contactsHolder.mPersonThumbnailLayout.setFocus(hasFocus, true);
        } else if (holder instanceof InsideSceneHolder) {
            InsideSceneHolder sceneHolder = (InsideSceneHolder) holder;
            sceneHolder.mTimeText.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            sceneHolder.mSceneLayout.setFocus(hasFocus, true);
        } else if (holder instanceof InsideShoppingHolder) {
            InsideShoppingHolder aiShoppingHolder = (InsideShoppingHolder) holder;
            aiShoppingHolder.mPosterLayout.setFocus(hasFocus, true);
        }

        // The count is updated only on gaining focus and only while the bar is visible, so hidden
        // bars keep their last count.
        if (hasFocus) {
            if (1 == mTabType
                    || 2 == mTabType
                    || 3 == mTabType) {
                if (mVerticalScroll != null && mVerticalScroll.getVisibility() == View.VISIBLE) {
                    mVerticalScroll.setCount(position + 1, mAdapter.getItemCount());
                }
            }
        }
    };

    /**
     * Maps the tab type to a display name. Types 1, 2 and 5 use the manager's name, type 4 wraps
     * it in brackets after a prefix, type 0 uses a fixed label, and any other type gives an empty
     * string.
     */
    private String getTabName() {
        String result;

        switch (mTabType) {
            case 0:
                result = "현재등장";
                break;

            case 1:
            case 2:
            case 5:
                result = mInsideUiManager.getTabName();
                break;

            case 4:
                result = "상황[" + mInsideUiManager.getTabName() + "]";
                break;

            default:
                result = "";
                break;

        }

        return result;
    }

    /**
     * Scrolls so the focused item sits two rows below the top item, offset by 51 dp. Example:
     * focus 7 scrolls to index 5, and focus 1 scrolls to 0.
     */
    private void scrollRecyclerView(int focusIndex) {
        if (mRecyclerView == null || mAdapter == null || mManager == null) {
            LogUtil.debug(LOGD, "scrollRecyclerView(), recycler is null");
            return;
        }

        if (mManager instanceof LinearLayoutManager) {
            mAdapter.setFocusPosition(focusIndex);
            int scrollIdx = focusIndex > 2 ? focusIndex - 2 : 0;

            ((LinearLayoutManager) mManager).scrollToPositionWithOffset(scrollIdx, AndroidUtil.changeDP2Pixel(51.0F));
            // The view can be null if the item is not laid out yet; then only the adapter's focus
            // position is set and no view is asked for focus.
            View focusedItem = mManager.findViewByPosition(focusIndex);

            if (focusedItem != null) {
                focusedItem.requestFocus();
            }

            LogUtil.debug(LOGD, "scrollRecyclerView(), focusIdx : [" + focusIndex + "], scrollIdx : [" + scrollIdx + "]");
        }
    }

    /**
     * Stores the history that onLoadData later reads: the continue-play item, the current tab
     * position, the scene index and the tab type. It then hides the panel with history-back set.
     * When send is false the state is recorded but scenesPlay is not called.
     */
    @Override
    public void onClickContinueBtn(InsideDataItem.InsideSceneItem item, int position, boolean send) {
        mInsideUiManager.setHistoryBack(true);

        if (send) {
            mInsideUiManager.scenesPlay(item, position);
        }
        mInsideUiManager.setIsContinuePlayInfo(item, item, position);
        InsideData.getInstance().setSceneHistoryIdx(mInsideUiManager.getCurTabPos());
        InsideData.getInstance().setHistoryBackSceneIdx(position);
        InsideData.getInstance().setInsideHomeContinueTab(mTabType);
        mInsideUiManager.onHideInside(true);
    }

    /**
     * Clipping is switched on both the container and the list, so focused items can be drawn past
     * their bounds when clip is false.
     */
    @Override
    public void setRecyclerClip(boolean clip) {
        LogUtil.info(LOGD, "setRecyclerClip(), clipChildren : " + clip);
        mRecyclerViewRoot.setClipChildren(clip);
        mRecyclerView.setClipChildren(clip);
    }

    /**
     * Only for tab types 4 and 5 with a loaded list: if the saved scene still covers the current
     * VOD play time, the continue state is recorded again without starting playback.
     */
    public void checkContinuePlay() {
        if (4 != mTabType && 5 != mTabType) {
            LogUtil.debug(LOGD, "checkContinuePlay(), return");
            return;
        }

        if (mRecyclerView == null || mAdapter == null || mManager == null) {
            LogUtil.debug(LOGD, "checkContinuePlay(), return");
            return;
        }

        int backSceneIdx = InsideData.getInstance().getHistoryBackSceneIdx();
        Object obj = mAdapter.getItem(backSceneIdx);

        if (backSceneIdx >= 0 && obj instanceof InsideDataItem.InsideSceneItem) {
            InsideDataItem.InsideSceneItem item = (InsideDataItem.InsideSceneItem) obj;
            if (checkPlayScene(mInsideUiManager.getVodCurrentPlayTime(), item)) {
                onClickContinueBtn(item, backSceneIdx, false);
            }
        }
    }

    /**
     * Play time comes in milliseconds and is truncated to whole seconds. The bounds are inclusive.
     * Example: 125400 ms becomes 125 s, which lies in a scene from 120 to 130, so the result is
     * true.
     */
    private boolean checkPlayScene(int playTime, InsideDataItem.InsideSceneItem item){
        if(item == null){
            return false;
        }
        
        int time = playTime/1000;
        
        LogUtil.debug(LOGD, "getIsCurrentScene() called | "+ AndroidUtil.secToTimeStringFormat(time));
        
        boolean isCurrentScene = false;
        if(item.tmtag_fr_tmsc <= time && item.tmtag_to_tmsc >= time){
            isCurrentScene = true;
        }
        LogUtil.debug(LOGD, "getIsCurrentScene() | "+ isCurrentScene);
        return isCurrentScene;
    }
}
