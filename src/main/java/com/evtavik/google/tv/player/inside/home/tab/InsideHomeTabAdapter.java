/*
 * Binds a horizontal row of tab titles and turns remote key presses and focus changes on each tab
 * into calls on the shared InsideUiManager singleton. Each holder's root layout carries one shared
 * key listener and a focus listener. Both map the view back to its adapter position and keep
 * mTabPosition and the selected state in step. Moving left or right to a neighbouring tab
 * schedules a delayed MSG_SET_INSIDE_TAB_DATA message and blocks OK and down until
 * setRequestData(false) clears the flag. Focus on a tab whose view is not yet laid out is deferred
 * with setFocusPosition and applied when that tab's view attaches.
 */
package com.evtavik.google.tv.player.inside.home.tab;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.playbar.VodTabHolder;

import java.util.ArrayList;

public class InsideHomeTabAdapter extends RecyclerView.Adapter<VodTabHolder> {
    private final String LOGD = "InsideHomeTabAdapter";
    private final int TAB_MENU_REQUEST_DELAY = 200;
    /**
     * Set by sendHandler; while true, OK and down keys on a tab do not move focus into the home
     * items.
     */
    private boolean mIsRequestData = false;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ArrayList<TabItem> mList;
    private LinearLayoutManager mManager;
    /**
     * Pending tab position to focus once its view attaches; -5881 matches no adapter position, so
     * it means nothing is pending.
     */
    private int mFocusPosition = -5881;
    private InsideUiManager mInsideUiManager;
    /**
     * Last selected or focused tab, read by getSelectedPosition and getCurrentTabItem; starts at
     * the first tab.
     */
    private int mTabPosition = 0;
    private TabItem mPrevTabItem = null;

    public InsideHomeTabAdapter(Context context, ArrayList<TabItem> list, RecyclerView recyclerView, LinearLayoutManager manager) {
        mContext = context;
        mList = list;
        mRecyclerView = recyclerView;
        mManager = manager;
        mInsideUiManager = InsideUiManager.getInstance();
    }

    /**
     * Shared by every tab and returns true to consume a key; only ACTION_DOWN is acted on, so
     * key-up events pass through with false.
     */
    private View.OnKeyListener mOnKeyListener = (v, keyCode, keyEvent) -> {
        boolean keyHandled = false;
        int action = keyEvent.getAction();
        // Keys with no general mapping are looked up again as pad keys.
        KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
        if (keyEventType == null || keyEventType == KeyEventBundle.eKeyEventType.NONE) {
            keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
        }
        // The listener sits on the root layout inside the item view, so its parent is the view
        // RecyclerView can map back to a holder.
        VodTabHolder holder = (VodTabHolder) mRecyclerView.getChildViewHolder((View) v.getParent());
        int position = holder.getAdapterPosition();
        LogUtil.debug(LOGD, "mOnKeyListener, keyCode : " + keyCode + ", type : " + keyEventType.toString());
        if (action == KeyEvent.ACTION_DOWN) {
            keyHandled = true;
            // Only a move to a neighbouring tab requests new tab data; left on the first tab or
            // right on the last does not.
            if ((keyEventType == KeyEventBundle.eKeyEventType.DPAD_LEFT && position != 0) ||
                (keyEventType == KeyEventBundle.eKeyEventType.DPAD_RIGHT && position != getItemCount() - 1)) {
                sendHandler();
            }
            switch(keyEventType) {
                case DPAD_RIGHT:
                    if (position != getItemCount() - 1) {
                        View nextFocus = v.focusSearch(View.FOCUS_RIGHT);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                        }
                    } else {
                        int itemCount = getItemCount();
                        // On the last tab, right normally moves focus to the auto-alarm button and
                        // keeps the tab selected, but not when the last tab has type 5 and there
                        // are at least 10 tabs; the key is consumed either way.
                        if (5 == getLastTabItem().getType() && itemCount >= 10) {
                            break;
                        }
                        mInsideUiManager.focusAutoAlarmBtn();
                        setHolderSelected(holder, position, true);
                    }
                    break;
                case DPAD_LEFT:
                    if (position != 0) {
                        View nextFocus = v.focusSearch(View.FOCUS_LEFT);
                        if (nextFocus != null) {
                            nextFocus.requestFocus();
                        }
                    }
                    break;
                case OK:
                case DPAD_DOWN:
                    // Ignored while a tab-data request is pending or the UI reports motion busy;
                    // otherwise focus moves into the home items, the setting button stops taking
                    // focus and this tab stays marked selected.
                    if (!mIsRequestData && !mInsideUiManager.isMotionBusy()) {
                        mInsideUiManager.focusHomeItem();
                        mInsideUiManager.settingBtnFocusable(false);
                        setHolderSelected(holder, position, true);
                    }
                    break;
                case EXIT:
                case BACK:
                    // Back and exit pass true to onHideInside, unlike the hide keys in the default
                    // branch, which call it with no argument.
                    mInsideUiManager.onHideInside(true);
                    break;
                case DPAD_UP:
                    mInsideUiManager.focusAutoAlarmBtn();
                    setHolderSelected(holder, position, true);
                    break;
                case PLAY_PAUSE:
                    // Returns false so the key reaches other handlers.
                    keyHandled = false;
                    break;
                default:
                    // Volume keys and the bookmark key never close the view, even when listed as hide
                    // or number keys.
                    if (keyCode != KeyEvent.KEYCODE_VOLUME_UP
                        && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                        && keyCode != KeyEvent.KEYCODE_BOOKMARK) {
                        // Hide keys and number keys close the inside view
                        if (InsideData.getInstance().mHideKeys.contains(keyEventType)
                            || InsideData.getInstance().mNumKeys.contains(keyEventType)) {
                            mInsideUiManager.onHideInside();
                        }
                    }
                    // Keys that reach this branch are never consumed, even when they close the
                    // view.
                    keyHandled = false;
                    break;
                }
        }
        return keyHandled;
    };

    @Override
    public VodTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scene_tab_item_layout,
            parent, false);
        VodTabHolder holder = new VodTabHolder(view);
        // The item view itself stays non-focusable so D-pad focus lands on the root layout, where
        // the listeners are.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        holder.getMRootLayout().setOnKeyListener(mOnKeyListener);
        // Runs on both gaining and losing focus and mirrors it into the root layout's selected and
        // focus state; only a gain records the position, makes the setting button focusable again
        // and hides the front button.
        holder.getMRootLayout().setOnFocusChangeListener(((v, hasFocus) -> {
            if (mRecyclerView != null && mInsideUiManager != null) {
                VodTabHolder h = (VodTabHolder) mRecyclerView.getChildViewHolder((View) v.getParent());
                int position = h.getAdapterPosition();
                setHolderSelected(h, position, hasFocus);
                h.getMRootLayout().setFocus(hasFocus);
                if (hasFocus) {
                    mInsideUiManager.settingBtnFocusable(true);
                    setSelectedPosition(position);
                    mInsideUiManager.frontBtnVisibility(View.INVISIBLE);
                }
            }
        }));
        return holder;
    }

    @Override
    public void onBindViewHolder(VodTabHolder holder, int position) {
        TabItem tabItem = mList.get(position);
        // Titles get a leading hash, so a tab titled Drama shows as #Drama.
        holder.getMTitle().setText("#" + tabItem.getTitle());
    }

    @Override
    public int getItemCount() {
        // Reports 0 whenever AndroidUtil.isListEmpty says the list is empty.
        return AndroidUtil.isListEmpty(mList) ? 0 : mList.size();
    }

    @Override
    public void onViewRecycled(VodTabHolder holder) {
        super.onViewRecycled(holder);
        // Recycling and attaching both check for a pending focus request, so a tab that scrolls
        // into view can take the focus asked for earlier through setFocusPosition.
        onFocusControl(holder);
    }

    @Override
    public void onViewAttachedToWindow(VodTabHolder holder) {
        super.onViewAttachedToWindow(holder);
        onFocusControl(holder);
    }

    /**
     * Acts at most once per request: on a match it focuses the root layout, resets the sentinel
     * and makes the RecyclerView itself non-focusable so focus stays on the tab.
     */
    private void onFocusControl(VodTabHolder holder) {
        LogUtil.debug("InsideHomeTabAdapter", "onFocusControl() called.");
        int pos = holder.getAdapterPosition();
        LogUtil.debug("InsideHomeTabAdapter", "onFocusControl, mFocusPosition: "
            + mFocusPosition + ", holder pos: " + pos);
        if (mFocusPosition == pos) {
            boolean requested = holder.getMRootLayout().requestFocus();
            LogUtil.debug("InsideHomeTabAdapter", "attached. result: " + requested);
            mFocusPosition = -5881;
            mRecyclerView.setFocusable(false);
        }
    }

    /**
     * Meant for a tab whose view may not exist yet: after setFocusPosition(3), the view at
     * position 3 takes focus in onFocusControl when it attaches.
     */
    public void setFocusPosition(int focusPosition) {
        LogUtil.debug("InsideHomeTabAdapter", "setFocusPosition. focusPosition: "
            + focusPosition);
        mFocusPosition = focusPosition;
    }

    public void setSelectedPosition(int position) {
        LogUtil.debug(LOGD, "setSelectedPosition. position: " + position);
        mTabPosition = position;
    }

    public int getSelectedPosition() {
        LogUtil.debug(LOGD, "getSelectedPosition. mTabPosition: " + mTabPosition);
        return mTabPosition;
    }

    public TabItem getCurrentTabItem() {
        LogUtil.debug(LOGD, "getCurrentTabItem. mTabPosition: " + mTabPosition);
        // Returns null outside the list, for example mTabPosition 3 with three tabs.
        if (mTabPosition >= 0 && mTabPosition < getItemCount()) {
            return mList.get(mTabPosition);
        }
        return null;
    }

    public TabItem getLastTabItem() {
        if (AndroidUtil.isListEmpty(mList)) {
            return null;
        }
        LogUtil.debug(LOGD, "getLastTabItem(), list size : " + getItemCount());
        // The last tab, or null for an empty list; the right-key check on the last tab reads its
        // type.
        return mList.get(getItemCount() - 1);
    }

    public ArrayList<TabItem> getList() {
        return mList;
    }

    public TabItem getPrevTabItem() {
        return mPrevTabItem;
    }

    public void setPrevTabItem(TabItem item) {
        mPrevTabItem = item;
    }

    public void requestFocusAtTab(int position) {
        if (position < 0 || position >= getItemCount()) {
            LogUtil.info(LOGD, "requestFocusAtPerson, position exception");
            return;
        }
        // findViewByPosition gives null for a tab that is not currently laid out; then nothing is
        // focused and only a log line is written.
        View view = mManager.findViewByPosition(position);
        if (view != null) {
            view.requestFocus();
        } else {
            LogUtil.info(LOGD, "requestFocusAtPerson, view is null");
        }
        LogUtil.info(LOGD, "requestFocusAtPerson, position : " + position);
    }

    public void setHolderSelected(VodTabHolder holder, int position, boolean isSelected) {
        LogUtil.debug(LOGD, "setHolderSelected(), holder | " + holder
            + " position | " + position + " | isSelected | " + isSelected);
        // Deselecting, or a negative position such as an unbound holder's, leaves mTabPosition
        // unchanged; a null holder still updates the position.
        if (isSelected && position >= 0) {
            setSelectedPosition(position);
        }
        if (holder != null && holder.getMRootLayout() != null) {
            holder.getMRootLayout().setSelected(isSelected);
        }
    }

    public void setRequestData(boolean requestData) {
        mIsRequestData = requestData;
    }

    /**
     * Sets the pending flag before asking the UI manager to send MSG_SET_INSIDE_TAB_DATA with the
     * 200 ms TAB_MENU_REQUEST_DELAY; the flag stays set until setRequestData(false) is called.
     */
    public void sendHandler() {
        setRequestData(true);
        mInsideUiManager.insideRemoveSendHandler(InsideData.InsideUiMessage.MSG_SET_INSIDE_TAB_DATA, false, TAB_MENU_REQUEST_DELAY);
    }
}
