/*
 * Lets the user pick exactly four channels for one of two My Multiview slots and stores them as a
 * pipe-separated list of service ids through STBAPIManager. On activity creation it reads the
 * stored list for the slot named in the transition bundle and resolves the ids to channels. It
 * then starts a background task that builds the selectable list from the multiview cell list,
 * flags blacklisted channels, and hands the result back to the UI thread through mHandler. The
 * four preview boxes and the two-column RecyclerView mirror one another:
 * mListCurrentPreviewChannel holds the ordered picks, and syncStateChanListItemViewAndPreview
 * keeps the boxes, the item check marks and the button states in step. Key listeners page the list
 * 14 items at a time and move a scroll thumb; Confirm and Clear All write the setting and report
 * to the caller's callback.
 */
package com.evtavik.google.tv.popupFragment.multiview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.btv.framework.navigator.dvbservice.AVDvbService;
import com.evtavik.btv.framework.navigator.dvbservice.MultiViewLogicalCell;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FileManager;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.common.util.ThreadPooler;
import com.evtavik.google.tv.extapi.STBAPIManager;
import com.evtavik.google.tv.fullFragment.setting.SettingRootLayout;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.TVSManager;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.MultiViewPlayerUIControl;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.popupFragment.Popup;
import com.evtavik.google.tv.popupFragment.general.GeneralPopupFragment;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.FutureTask;

/**
 * Full-screen popup fragment that receives clicks for the Clear All and Confirm buttons itself;
 * list items and preview boxes have their own listeners defined further down.
 */
public class MultiViewPopupMyChannelEdit extends PopupFragment implements View.OnClickListener {
    /**
     * Slot values held by mSelectedBtnIndex. Other code also compares that field directly against
     * the literals 0 and 1, so these values must not change.
     */
    public @interface MyMultiViewPos {
        int MY1 = 0;
        int MY2 = 1;
        int NONE = -1;
    }

    private static final String LOGD = "MultiViewPopupMyChannelEdit";

    public static final int REQ_POPUP_RESET_MY_MULTIVIEW_EDIT = 3000;
    public static final int REQ_MY_MULTIVIEW_CHANTED = 3002;
    /**
     * Exact number of picks a slot needs. Confirm is enabled only at this count, clickConfirm
     * rejects 1 to 3 picks, and adding a pick stops once this many are chosen.
     */
    private static final int MAX_CHANNEL_COUNT = 4;
    public static final String LOCAL_BROADCAST_MSG_CHANNEL_EDIT_CHANGED = "LOCAL_BROADCAST_MSG_CHANNEL_EDIT_CHANGED";
    public static final String LOCAL_BROADCAST_CHANNEL_EDIT_RESULT_BUNDLE = "LOCAL_BROADCAST_CHANNEL_EDIT_RESULT_BUNDLE";

    /**
     * Items per page: with two columns this is 7 rows, and 7 rows of 45 dp give the 315 dp list
     * height that scrollToPosition starts from.
     */
    private static final int MAX_VISIBLE_COUNT = 14;
    /**
     * Values of index % 14 that mark the last row of a page: 12 is the left column and 13 the
     * right. DPAD_DOWN from either one turns the page instead of moving focus.
     */
    private final int LAST_VIEW_INDEX_ODD = 12;
    private final int LAST_VIEW_INDEX_EVEN = 13;
    /**
     * Evaluates to 271.5. postChannelList divides it by the page count minus one to get
     * mTopMargin, the dp the thumb moves per page.
     */
    private final float THUMB_POSITION = 301 - 29.5f;

    /**
     * Slot being edited (MY1 or MY2). It is read from the transition bundle in init and picks
     * which stored setting is read and written.
     */
    private int mSelectedBtnIndex = -1;

    // member ui
    private ConstraintLayout mLayoutMain = null;
    private TextView mTitleView = null;
    /**
     * The four preview box layouts in on-screen order. Each one carries its PreViewHoler as the
     * view tag, set in the holder's constructor.
     */
    private ArrayList<ConstraintLayout> mListPreviews = null;
    private RecyclerView mRecyclerViewChannel = null;
    private GridLayoutManager mManagerChannel = null;
    private MyChannelEditAdapter mAdapterChannel = null;
    /**
     * Thumb travel per page in dp, recomputed every time the channel list arrives.
     */
    private float mTopMargin = 0;
    /**
     * One-based page of the focus target, computed by scrollToPosition from the adapter index.
     */
    private int mCurrentPage = 1;

    private DarkModeButton mBtnClearAll = null;
    private DarkModeButton mBtnConfirm = null;

    // member data
    private ArrayList<MultiViewChannelItem> mListAllChannel = null;
    /**
     * Channels resolved from the stored setting. After each toggle it is overwritten with a copy
     * of mListCurrentPreviewChannel, so changePreView redraws the current picks.
     */
    private ArrayList<AVDvbService> mListMy = null;
    /**
     * Ordered picks shown in the preview boxes, where list position i matches box i. changePreView
     * hands this same list object to the adapter, so later edits show up as check marks when items
     * are rebound.
     */
    private ArrayList<AVDvbService> mListCurrentPreviewChannel = null;
    /**
     * Ids split from the stored string. It stays null when that string is empty, and
     * getMyChannelList then returns an empty list.
     */
    private String[] mStrsMy = null;

    private ConstraintLayout mThumbRoot;
    private View mThumbView;

    /**
     * Handler built with a callback on the looper of the thread that constructs the fragment.
     * Every message is dropped once mIsDestryoed is set, and returning false lets the handler's
     * default handleMessage run after the callback.
     */
    private Handler mHandler = new Handler(msg -> {
        if (MultiViewPopupMyChannelEdit.this.mIsDestryoed) {
            return false;
        }
        switch (msg.what) {
            // Channel list loaded: fill the preview boxes for the slot and release the focus
            // block.
            case MSG_GET_CHANNEL_LIST_SUCCESS:
                setLayoutChannel();
                break;
            // Empty channel list: release the focus block and send focus to Confirm, the only
            // destination left.
            case MSG_GET_CHANNEL_LIST_FAIL:
                onFocusUnBlock();
                setFocus(mBtnConfirm);
                break;
            // Sent by onBindViewHolder with the bound holder. Posting it defers the focus request
            // until binding has finished. Afterwards the pending target drops back to 0 and the
            // list itself becomes unfocusable again.
            case MSG_REQUEST_FOCUS:
                MyChannelEditHolder holder = (MyChannelEditHolder) msg.obj;
                if (MultiViewPopupMyChannelEdit.this.mIsDestryoed) {
                    return false;
                }
                setFocus(holder.itemView);
                mAdapterChannel.clearFocusPosition();
                mRecyclerViewChannel.setFocusable(false);
                break;
            default:
                break;
        }
        return false;
    });

    private static final int MSG_GET_CHANNEL_LIST_SUCCESS = 1000;
    private static final int MSG_GET_CHANNEL_LIST_FAIL = 1001;
    private static final int MSG_KEY_DELAY = 1002;
    private static final int MSG_REQUEST_FOCUS = 1003;

    /**
     * Runs on a pool thread. It returns an empty list with the error flag when either the full
     * channel list or the multiview cell list is null. Otherwise it maps each cell's service id to
     * a channel, skips ids with no match, and keeps the cell order.
     */
    private final Runnable mRunnableInitChannelList = new Runnable() {
        @Override
        public void run() {
            ArrayList<AVDvbService> array = TVSManager.getInstance().getAllChannelInfoList();

            ArrayList<MultiViewChannelItem> items = new ArrayList<>();

            if (array == null) {
                MultiViewPopupMyChannelEdit.this.postChannelList(items, true);
                return;
            }
            ArrayList<MultiViewLogicalCell> ll = MultiViewPlayerUIControl.requestMultiViewChannelList();
            if (ll == null) {
                MultiViewPopupMyChannelEdit.this.postChannelList(items, true);
                return;
            }
            for (MultiViewLogicalCell lc : ll) {
                AVDvbService dvb = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(lc.getServiceID());
                if (dvb != null) {
                    // The blocked flag is computed once here. Blocked items still appear in the
                    // list but cannot be picked.
                    boolean isBlock = MultiViewPopupMyChannelEdit.this.isBlockChanel(dvb);
                    items.add(new MultiViewChannelItem(dvb, isBlock));
                }
            }

            MultiViewPopupMyChannelEdit.this.postChannelList(items, false);

        }
    };

    /**
     * Kept so that initChannelList and onDestroy can cancel a load still running. cancel(true)
     * also interrupts the worker thread.
     */
    private FutureTask<Boolean> mFTaskInitChannelList = null;

    /**
     * Runs on the handler's thread. It replaces the contents of mListAllChannel in place because
     * the adapter holds a reference to this same list. An empty result sends the FAIL message and
     * a non-empty one sends SUCCESS.
     */
    private void postChannelList(ArrayList<MultiViewChannelItem> items, boolean showError) {
        mHandler.post(() -> {
            if (mIsDestryoed) {
                return;
            }
            if (mListAllChannel != null)
                mListAllChannel.clear();
            mListAllChannel.addAll(items);
            mAdapterChannel.notifyDataSetChanged();

            if (AndroidUtil.isListEmpty(mListAllChannel)) {
                mHandler.sendEmptyMessage(MSG_GET_CHANNEL_LIST_FAIL);
            } else {
                mHandler.sendEmptyMessage(MSG_GET_CHANNEL_LIST_SUCCESS);
                // Example: 30 channels give 30 / 14 + 1 = 3 pages, so mTopMargin = 271.5 / 2 =
                // 135.75 dp. With fewer than 14 channels there is one page and the thumb track is
                // hidden.
                int totalPage = mListAllChannel.size() / MAX_VISIBLE_COUNT + 1;
                mTopMargin = THUMB_POSITION / (totalPage - 1);
                mCurrentPage = 1;
                mThumbRoot.setVisibility(totalPage > 1 ? View.VISIBLE : View.INVISIBLE);
                // Puts the thumb at the top, which also resets curPage to 1.
                setThumbMargin(0);
            }
            // Both error paths post an empty list. The popup's confirm button closes this popup
            // when the multiview player is current.
            if (showError) {
                showToastPopup(R.string.v_multiview_error, R.string.a_multiview_player_error_string);
            }
        });
    }


    /**
     * Toggles one channel between the list and the preview boxes. pos is an adapter position when
     * the call comes from a list click, or a PreViewHoler.position when it comes from OK on a box;
     * prevIndex is the 1-based box number. If no view holder is laid out at pos, index becomes -1
     * and the channel is found again by matching the box's channel-number text.
     */
    private void syncStateChanListItemViewAndPreview(int pos, int prevIndex) {
        String p = "syncStateChanListItemViewAndPreview. adapterPosition: " + pos
                + ", previewPosition: " + prevIndex;
        LogUtil.debug(LOGD, p);

        // Returns null when the item at pos is not currently laid out, for example when it is on
        // another page or pos is -1.
        MyChannelEditHolder holder = (MyChannelEditHolder) mRecyclerViewChannel.findViewHolderForAdapterPosition(pos);
        boolean isSelected = false;

        int index = 0;
        View chanView = null;
        if (holder != null) {
            chanView = holder.itemView;
            index = holder.getAdapterPosition();
            if (mListAllChannel != null && index >= 0 && index < mListAllChannel.size()) {
                // Blocked channels cannot be toggled: a toast is shown and nothing changes.
                if (mListAllChannel.get(index).isBlock) {
                    AndroidUtil.showToast(getActivity(), R.string.v_multiview_block_channel_text);
                    return;
                }
            }
        } else {
            index = -1;
        }

        int myCnt = mListCurrentPreviewChannel.size();

        // true selects the removal path. A missing item view counts as selected, so OK on a
        // preview box always removes.
        isSelected = (chanView == null || chanView.isSelected()) ? true : false;

        // Removal needs at least one pick, and adding needs fewer than four.
        if (isSelected) {
            if (myCnt <= 0) {
                return;
            }
        } else {
            if (myCnt >= MAX_CHANNEL_COUNT) {
                return;
            }
        }
        // -99 means no list item matched the box text. It is reset for every box.
        int exchangePosition = -99;
        int prevCount = mListPreviews.size();

        PreViewHoler prevHolder;
        for (int i = 0; i < prevCount; i++) {
            prevHolder = getHolder(mListPreviews.get(i));
            exchangePosition = -99;
            // Preview-driven path only: the box whose index equals prevIndex is matched back to a
            // list position by its text.
            if (mListAllChannel != null && index == -1) {
                if (prevHolder != null && prevIndex == prevHolder.index) {
                    try {
                        if (prevHolder.channel != null) {
                            String channelText = prevHolder.channel.getText().toString();

                            for (int y = 0; y < mListAllChannel.size(); y++) {
                                MultiViewChannelItem item = mListAllChannel.get(y);
                                int ch = item.channelData.getCh();
                                // Example: a box showing "007" matches the first item whose
                                // getCh() is 7, formatted with three digits.
                                if (channelText.equals(String.format(Locale.getDefault(), "%03d", ch))) {
                                    exchangePosition = y;
                                    break;
                                }
                            }
                            LogUtil.debug(LOGD, "syncStateChanListItemViewAndPreview | channelText: " + channelText +
                                    ", clickIndex: " + exchangePosition);
                            if (exchangePosition >= 0) {
                                // If the matched item is on screen, its view becomes chanView so
                                // its check mark can be cleared below.
                                MyChannelEditHolder myHolder = (MyChannelEditHolder) mRecyclerViewChannel.findViewHolderForAdapterPosition(exchangePosition);
                                if (myHolder != null) {
                                    isSelected = true;
                                    chanView = myHolder.itemView;
                                }
                            }
                        }

                    } catch (Exception e) {
                        LogUtil.error(LOGD, "get Preview Holder Error!!, e: " + e);
                    }
                }
            }

            String q = "syncStateChanListItemViewAndPreview. onClick. holder: "
                    + index + ", isSelected: " + isSelected + ", prevHolder: " + prevHolder.index + "|";
            LogUtil.debug(LOGD, q);

            // Add path: the first empty box in order takes the channel, which is inserted into
            // mListCurrentPreviewChannel at that same index. Example: if box 1 was emptied while
            // boxes 2 and 3 hold B and C, the list is [B, C], and a new pick X fills box 1, giving
            // [X, B, C] in box order.
            if (!isSelected) {
                if (prevHolder.info == null) {
                    prevHolder.info = holder.info;
                    prevHolder.position = mListAllChannel.indexOf(prevHolder.info);
                    prevHolder.setPreview(prevHolder.info);
                    mListCurrentPreviewChannel.add(i, holder.info);
                    if (chanView != null) {
                        chanView.setSelected(true);
                    }
                    break;
                }
            } else {
                // On the removal path an empty box is cleared again and scanning moves on to the
                // next box.
                if (prevHolder.info == null) {
                    prevHolder.clear();
                    if (chanView != null) {
                        chanView.setSelected(false);
                    }
                    continue;
                }

                // A box is emptied when it is the box whose OK was pressed (no list holder) or
                // when it holds the clicked item's service id. && binds tighter than ||.
                if (holder == null && prevIndex == prevHolder.index ||
                        holder != null && holder.info.getSid() == prevHolder.info.getSid()) {
                    mListCurrentPreviewChannel.remove(prevHolder.info);
                    prevHolder.clear();
                    if (chanView != null) {
                        chanView.setSelected(false);
                    }
                    // After a preview-driven removal, the matched item is rebound only when it
                    // lies on the page other than curPage (page 1 covers positions 0 to 13), so
                    // its check mark follows the change.
                    if (index == -1) {
                        if (exchangePosition >= 0) {
                            if ((1 == curPage && exchangePosition >= 14) || (2 == curPage && exchangePosition <= 13)) {
                                mAdapterChannel.notifyItemChanged(exchangePosition);
                            }
                        }
                    }
                    break;
                }
            }
        }

        // Enable pass: filled boxes are enabled, the first empty box is disabled and later empty
        // boxes stay enabled. Example: filled, empty, empty, filled gives enabled, disabled,
        // enabled, enabled.
        boolean isFirst = false;
        for (int i = 0; i < prevCount; i++) {
            prevHolder = getHolder(mListPreviews.get(i));
            boolean itemSelected = (prevHolder.info != null) ? true : false;
            if (itemSelected) {
                prevHolder.itemView.setEnabled(true);
            } else {
                if (isFirst == false) {
                    prevHolder.itemView.setEnabled(false);
                    isFirst = true;
                } else {
                    prevHolder.itemView.setEnabled(true);
                }
            }
        }
        // Keeps mListMy equal to the edited picks so that a later changePreView redraws them
        // rather than the stored setting.
        mListMy.clear();
        mListMy.addAll(mListCurrentPreviewChannel);

        checkBtns();
        // At four picks focus jumps to Confirm. The request is posted so it runs after the current
        // click or key handling finishes.
        if (mListCurrentPreviewChannel.size() == MAX_CHANNEL_COUNT) {
            mHandler.post(() -> {
                setFocus(mBtnConfirm);
            });
        }
    }

    /**
     * Focus listener for list items. On gain it raises the item's z-order, removes the tint from
     * the check icon and starts the marquee by selecting the channel TextView. On loss it undoes
     * all three. Selecting the TextView does not touch the item view's selected state, which marks
     * a pick.
     */
    private final View.OnFocusChangeListener mFocusChangeListener = (v, hasFocus) -> {
        MyChannelEditHolder holder = (MyChannelEditHolder) mRecyclerViewChannel.getChildViewHolder(v);
        if (hasFocus) {
            AndroidUtil.changeRecyclerZorder(mRecyclerViewChannel, v);
            // recycler focus start
            holder.check.clearColorFilter();

            holder.channel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.channel.setSelected(true);
        } else {
            mRecyclerViewChannel.setChildDrawingOrderCallback(null);
            // recycler focus end
            holder.check.setColorFilter(Color.parseColor("#7387FF"), PorterDuff.Mode.SRC_IN);
            holder.channel.setEllipsize(null);
            holder.channel.setSelected(false);
        }

    };

    /**
     * Matches by service id against the blacklist, and a null blacklist means nothing is blocked.
     * When isGlobalChannelRemoveByCUG is on, a blacklisted entry whose sid is in
     * TVSManager.GlobalChannel is skipped, so that channel stays selectable.
     */
    private boolean isBlockChanel(AVDvbService dvb) {
        if (TVSManager.getInstance().getChannelBlackList() == null) {
            LogUtil.debug(LOGD, "isBlockChanel() - getChannelBlackList()() is null");
            return false;
        }

        for (AVDvbService bdvb : TVSManager.getInstance().getChannelBlackList()) {
            if (STBGlobal.getInstance().isGlobalChannelRemoveByCUG()) {
                if (bdvb.getSid() == dvb.getSid() && TVSManager.GlobalChannel.contains(bdvb.getSid())) {
                    continue;
                }
            }
            if (bdvb.getSid() == dvb.getSid()) return true;
        }

        return false;
    }

    /**
     * Shows a titled one-button popup only while an activity is attached. Confirming it closes
     * this popup when the multiview player is current.
     */
    private void showToastPopup(int titleId, int messgeId) {
        Optional.ofNullable(getActivity())
                .ifPresent(activity -> {
                    Resources resources = activity.getResources();
                    Popup.PopupTitle(activity,
                            resources.getString(titleId),
                            resources.getString(messgeId),
                            resources.getString(R.string.popup_btn_confirm),
                            appendBundle -> { },
                            resultBundle -> {
                                if (PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
                                    onFinish();
                                }
                            });
                });

    }

    @Override
    public void onFinish() {
        super.onFinish();
        LogUtil.info(LOGD, "onFinish");
    }

    /**
     * Ignores null views and calls after destruction. The view is recorded with setLastFocusView
     * before focus is requested.
     */
    private void setFocus(View view) {
        if (null == view) {
            return;
        }

        if (mIsDestryoed) {
            return;
        }
        setLastFocusView(view);
        view.requestFocus();
    }

    /**
     * The stored list is accepted only when it resolves to zero or exactly four channels. Example:
     * four stored ids where one channel no longer exists resolve to three, so the slot is cleared
     * in storage and a notice popup is shown. showErrPopup also stops setLayoutChannel from moving
     * focus into the list. When the list is accepted, position 0 becomes the pending focus target.
     */
    private void validCheckMyChannel() {
        if (mListMy == null || (mListMy.size() > 0 && mListMy.size() != MAX_CHANNEL_COUNT)) {
            if (mListMy != null) {
                mListMy.clear();
            }
            showErrPopup = true;

            if (0 == mSelectedBtnIndex) {
                STBAPIManager.getInstance().setMyChannel1("");
            } else if (1 == mSelectedBtnIndex) {
                STBAPIManager.getInstance().setMyChannel2("");
            }
        }
        if (showErrPopup == true) {
            String title = getString(R.string.v_multiview_notice);
            String contents = getString(R.string.v_multiview_clear_mychannel_because_channel_has_been_updated);
            String confirmBtnString = getString(R.string.popup_btn_confirm);
            // This popup is anchored to the main activity from STBGlobal rather than to
            // getActivity().
            Popup.PopupTitle(STBGlobal.getInstance().getMainActivity(), title, contents, confirmBtnString,
                    appendBundle -> { },
                    resultBundle -> {
                        if (PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
                            onFinish();
                        }
                    });
        } else {
            mAdapterChannel.setFocusPosition(0);
        }
    }

    /**
     * Order matters here. init creates the lists and adapter before initLayout attaches them, and
     * initMyList must run before validCheckMyChannel checks its result. The channel load is
     * asynchronous, so the buttons start disabled and focus stays blocked until the handler's
     * SUCCESS or FAIL message releases it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        initLayout();
        initMyList();
        validCheckMyChannel();
        initChannelList();
        disableConfirm();
        disableClearAll();
        onFocusBlock();
        checkDefaultFocus();
    }

    /**
     * Closes the popup with a result that asks the caller to land on the multiview setting menu.
     */
    private void moveSettingPage() {
        LogUtil.debug(LOGD, "moveSettingPage()");

        ResultBundle resultBundle = new ResultBundle();
        resultBundle.putString("REQUEST_LANDING_MENU",
                SettingRootLayout.MenuType.MOVE_MULTIVIEW_SETTING.getStr());

        onFinish(resultBundle);
    }

    /**
     * Setting the flag makes pending posts and messages return early. Clearing the handler queue
     * and cancelling the load task stop work that would touch views that no longer exist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestryoed = true;

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mFTaskInitChannelList != null) {
            mFTaskInitChannelList.cancel(true);
        }
    }

    /**
     * Only the two buttons are registered here; list items use mOnClickListenerChanItem.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtnClearAll) {
            clickClearAll();
        } else if (v == mBtnConfirm) {
            clickConfirm();
        }
    }

    private void init() {
        mIsDestryoed = false;
        this.mListPreviews = new ArrayList<>();
        this.mListAllChannel = new ArrayList<>();
        this.mListCurrentPreviewChannel = new ArrayList<>();
        this.mListMy = new ArrayList<>();
        // The slot comes from the transition bundle and defaults to MY1 when the key is absent.
        this.mSelectedBtnIndex = this.getTransitionBundle().getInteger("KEY_INT_SELECTED_MY_BTN_INDEX", MyMultiViewPos.MY1);

        // Two-column vertical grid: even adapter positions are in the left column and odd ones in
        // the right. The key handlers rely on this parity.
        this.mManagerChannel = new GridLayoutManager(getActivity(), 2);
        mManagerChannel.setOrientation(RecyclerView.VERTICAL);
        mManagerChannel.setSmoothScrollbarEnabled(true);

        // The adapter gets the mListAllChannel reference itself, so postChannelList fills the list
        // in place.
        this.mAdapterChannel = new MyChannelEditAdapter(getActivity(), this.mListAllChannel);

        // Sends a page-show navigation event for the slot. Any other slot value sends nothing.
        if (mSelectedBtnIndex == MyMultiViewPos.MY1) {
            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_1_SETTING)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_1_SETTING);
            NewMenuNaviSendManager.getInstance().processEvent(builder);
        } else if (mSelectedBtnIndex == MyMultiViewPos.MY2) {
            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
            builder.setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                    .setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_2_SETTING)
                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.MY_LIVE_TV_SETTING_MY_MULTIVIEW_MY_MULTIVIEW_2_SETTING);
            NewMenuNaviSendManager.getInstance().processEvent(builder);
        }
    }

    /**
     * Set to true by validCheckMyChannel when the stored list was rejected.
     */
    private boolean showErrPopup = false;
    /**
     * Page flag driven only by setThumbMargin, so it is only ever 1 or 2.
     */
    private int curPage = 1;
    /**
     * Raw stored string for the slot, filled in by initMyList.
     */
    String my = null;

    /**
     * The margin is in pixels. Zero means page 1 and any other value means page 2. The lambda
     * reports whether it actually changed the thumb's top margin.
     */
    private void setThumbMargin(int margin) {
        LogUtil.info(LOGD, "setThumbMargin(), margin : " + margin);

        if (margin == 0) {
            curPage = 1;
        } else {
            curPage = 2;
        }
        AndroidUtil.setParams(mThumbView, parmas -> {
            boolean changed = false;
            if (parmas.topMargin != margin) {
                parmas.topMargin = margin;
                changed = true;
            }
            return changed;
        }, ConstraintLayout.LayoutParams.class);
    }

    boolean mIsDestryoed = false;

    private void initLayout() {
        mLayoutMain = (ConstraintLayout) findViewById(R.id.f_popup_multiview_my_channel_edit_layout);

        mTitleView = (TextView) findViewById(R.id.f_popup_multiview_my_channel_edit_title_text_title);
        // The title is shown with a "< " prefix.
        mTitleView.setText("< " + getString(R.string.f_multiview_popup_my_channel_title));

        mRecyclerViewChannel = (RecyclerView) findViewById(R.id.f_popup_multiview_recyclerview_channel);
        this.mRecyclerViewChannel.setHasFixedSize(true);//performance
        this.mRecyclerViewChannel.addItemDecoration(new SpaceDecoration());

        // The list itself is not focusable, so focus lands on its items. scrollToPosition makes it
        // focusable for a moment while the target item is being bound.
        mRecyclerViewChannel.setFocusable(false);
        mRecyclerViewChannel.setFocusableInTouchMode(false);

        mRecyclerViewChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                String p = "onScrollStateChanged|" + newState +
                        ", first: " + mManagerChannel.findFirstCompletelyVisibleItemPosition() +
                        ", last: " + mManagerChannel.findLastCompletelyVisibleItemPosition() + "|";

                LogUtil.debug(LOGD, p);
            }
        });

        mBtnClearAll = (DarkModeButton) findViewById(R.id.f_popup_multiview_my_channel_edit_btn_clear_all);
        mBtnConfirm = (DarkModeButton) findViewById(R.id.f_popup_multiview_screen_btn_confirm);

        // Boxes are registered in this order and get PreViewHoler indexes 1 to 4.
        int[] ids = new int[]{
                R.id.f_popup_mulitiview_my_channel_edit_btn_preview_1,
                R.id.f_popup_mulitiview_my_channel_edit_btn_preview_2,
                R.id.f_popup_mulitiview_my_channel_edit_btn_preview_3,
                R.id.f_popup_mulitiview_my_channel_edit_btn_preview_4,
        };
        int index = 0;
        for (int id : ids) {
            ConstraintLayout preview = (ConstraintLayout) findViewById(id);
            setPreviewHolder(preview, index++);
            if (preview != null) {
                preview.setOnKeyListener(mOnKeyListenerFocusControlBtns);
            }
        }

        mBtnClearAll.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        mBtnClearAll.setOnKeyListener(mOnKeyListenerFocusControlBtns);
        mBtnConfirm.setOnKeyListener(mOnKeyListenerFocusControlBtns);

        disableClearAll();

        this.mRecyclerViewChannel.setLayoutManager(mManagerChannel);
        this.mRecyclerViewChannel.setAdapter(mAdapterChannel);

        // The scroll track and the thumb that setThumbMargin moves.
        mThumbRoot = (ConstraintLayout) findViewById(R.id.v_delete_app_scroll_bar);
        mThumbView = findViewById(R.id.v_delete_app_scroll_thumb);
    }

    /**
     * Reads the stored string for the slot. split takes a regex, so the pipe is escaped. Example:
     * "101|202|303|404|" gives four ids, because split drops the trailing empty string.
     */
    private void initMyList() {
        if (mSelectedBtnIndex == MyMultiViewPos.MY1) {
            String s = STBAPIManager.getInstance().getMyChannel1();
            my = s;
        } else if (mSelectedBtnIndex == MyMultiViewPos.MY2) {
            String s = STBAPIManager.getInstance().getMyChannel2();
            my = s;
        }

        if (!TextUtils.isEmpty(my)) {
            mStrsMy = my.split("\\|");
            String p = "initMyList|my : " + my;
            LogUtil.debug(LOGD, p);
        }

        // getMyChannelList silently drops ids it cannot resolve, which validCheckMyChannel then
        // sees as a short list.
        mListMy = getMyChannelList(mStrsMy);
    }

    /**
     * Cancels any earlier load and wraps the runnable in a FutureTask with a null result. It runs
     * on ThreadPooler, and its outcome comes back through postChannelList.
     */
    private void initChannelList() {
        if (mFTaskInitChannelList != null) {
            mFTaskInitChannelList.cancel(true);
        }
        mFTaskInitChannelList = new FutureTask<Boolean>(mRunnableInitChannelList, null);
        ThreadPooler.execute(mFTaskInitChannelList);
    }

    private ArrayList<AVDvbService> getMyChannelList(String[] myChannels) {
        ArrayList<AVDvbService> listMy = new ArrayList<>();

        if (myChannels != null && myChannels.length > 0) {
            for (String strId : myChannels) {
                // Each id is parsed with 0 as the fallback value, then looked up in the full
                // channel list.
                int id = AndroidUtil.getIntValue(strId, 0);
                AVDvbService dvbService = TVSManager.getInstance().getChannelInfoOfAllListByserviceId(id);
                if (dvbService != null) {
                    listMy.add(dvbService);
                    String p = "getMyChannelList|" + dvbService.getSid() + ", name: " +
                            dvbService.getName() + "|";
                    LogUtil.debug(LOGD, p);
                }
            }
        } else {
            LogUtil.debug(LOGD, "getMyChannelList| myChannels is null or length 0");
        }

        return listMy;
    }

    /**
     * Runs when the SUCCESS message arrives. It fills the boxes for the slot and releases focus.
     * The posted step moves focus into the list and updates the buttons, unless the stored-list
     * notice is showing.
     */
    private void setLayoutChannel() {
        String s2 = "setLayoutChannel|" + mSelectedBtnIndex + "|";
        LogUtil.debug(LOGD, s2);

        if (mSelectedBtnIndex == MyMultiViewPos.MY1) {
            changePreView(MyMultiViewPos.MY1);
        } else if (mSelectedBtnIndex == MyMultiViewPos.MY2) {
            changePreView(MyMultiViewPos.MY2);
        } else {
            onFocusUnBlock();
            setLastFocusView(mBtnConfirm);
        }

        onFocusUnBlock();
        mHandler.post(() -> {
            if (mIsDestryoed) {
                return;
            }
            if (showErrPopup) {
                return;
            }
            mRecyclerViewChannel.requestFocus();
            setLastFocusView(mRecyclerViewChannel);
            checkBtns();
        });
    }

    /**
     * The PreViewHoler attaches itself as the view's tag in its constructor, so only the view
     * needs to be stored. clear() shows the empty box number.
     */
    public void setPreviewHolder(ConstraintLayout holder, int position) {
        PreViewHoler h = new PreViewHoler(holder, position);
        h.clear();

        mListPreviews.add(holder);
    }

    /**
     * Holder for one preview box. index is the 1-based box number. position is the list position
     * of the channel shown, from indexOf, so -1 when it is not in the list. info is null while the
     * box is empty.
     */
    class PreViewHoler {
        public AVDvbService info;
        public int position;
        public ImageView img;
        public TextView channel;
        public int index;
        public ConstraintLayout itemView;

        public PreViewHoler(ConstraintLayout holder, int position) {
            this.index = position + 1;
            this.itemView = holder;

            img = itemView.findViewById(R.id.v_poup_multiview_my_channel_preview_img_chan);
            channel = itemView.findViewById(R.id.v_poup_multiview_my_channel_preview_text_num);

            itemView.setTag(this);

            // Box 1 starts disabled, which matches the enable pass in
            // syncStateChanListItemViewAndPreview where the first empty box is disabled.
            if (position == 0) {
                itemView.setEnabled(false);
            }
        }

        /**
         * Empty look: a 28 dp tall label with a 13 dp top margin and the box number at 17 sp, with
         * no logo. The top margin is updated only when the height differs. The box is made
         * unselected and unfocusable, and info becomes null.
         */
        public void clear() {
            AndroidUtil.setParams(channel, params -> {
                boolean changed = false;
                int px = AndroidUtil.changeDP2Pixel(28);
                if (params.height != px) {
                    params.height = px;
                    changed = true;

                    px = AndroidUtil.changeDP2Pixel(13);
                    params.topMargin = px;
                }
                return changed;
            }, ConstraintLayout.LayoutParams.class);
            String q = index + "#clear";
            LogUtil.debug(LOGD, q);
            channel.setText(index + "");
            channel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            img.setImageDrawable(null);
            img.setVisibility(View.GONE);
            itemView.setSelected(false);
            itemView.setFocusable(false);
            info = null;
        }

        /**
         * Filled look: a 19 dp label with a 9 dp top margin, the channel number in three digits at
         * 12 sp (channel 7 shows "007"), and a state logo built with the "white_" postfix when an
         * activity is attached. The selected state marks the box as filled, which the
         * focus-control key listener reads.
         */
        public void setPreview(AVDvbService dvb) {
            if (dvb == null) {
                this.clear();
                return;
            }

            AndroidUtil.setParams(channel, params -> {
                boolean changed = false;
                int px = AndroidUtil.changeDP2Pixel(19);
                if (params.height != px) {
                    params.height = px;
                    changed = true;

                    px = AndroidUtil.changeDP2Pixel(9);
                    params.topMargin = px;
                }
                return changed;
            }, ConstraintLayout.LayoutParams.class);

            String chanNo = String.format("%03d", dvb.getCh());
            channel.setText(chanNo);
            channel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            String postfix = "white_";

            Optional.ofNullable(getActivity())
                    .ifPresent(activity -> {
                        StateListDrawable sd = Res.getStateChanLogo(activity, dvb, postfix);
                        img.setImageDrawable(sd);
                    });

            img.setVisibility(View.VISIBLE);
            itemView.setEnabled(true);
            itemView.setSelected(true);
            itemView.setFocusable(true);
        }
    }

    /**
     * Returns the PreViewHoler stored as the view tag, or null when no tag is set.
     */
    public PreViewHoler getHolder(View view) {
        if (view.getTag() == null) {
            return null;
        }
        return (PreViewHoler) view.getTag();
    }


    /**
     * Returns the box whose channel has the same service id. With no match it returns the holder
     * of the last box examined, which is the fourth box, and null only when there are no boxes.
     */
    public PreViewHoler getHolder(AVDvbService dvb) {
        PreViewHoler holder = null;
        for (ConstraintLayout view : mListPreviews) {
            holder = getHolder(view);
            if (holder.info != null) {
                if (dvb.getSid() == holder.info.getSid()) {
                    return holder;
                }
            }
        }
        return holder;
    }

    /**
     * Copies mListMy into the current picks and fills boxes 0 to n-1. With no picks every box is
     * cleared; with some picks, boxes beyond n are left as they are. Finally it passes the pick
     * list to the adapter and rebinds all items.
     */
    public void changePreView(final int index) {
        if (index == -1) {
            return;
        }

        mListCurrentPreviewChannel.clear();
        mListCurrentPreviewChannel.addAll(mListMy);

        int count = mListPreviews.size();
        int infoCount = mListCurrentPreviewChannel.size();

        String p = "changePreView|previewCount: " + count + ", currentInfoCount: " + infoCount;
        LogUtil.debug(LOGD, p);

        for (int i = 0; i < count; i++) {
            PreViewHoler holder = getHolder(mListPreviews.get(i));
            if (infoCount == 0) {
                holder.clear();
            } else {
                if (i < infoCount) {
                    AVDvbService dvb = mListCurrentPreviewChannel.get(i);
                    holder.info = dvb;
                    holder.position = mListAllChannel.indexOf(dvb);
                    holder.setPreview(dvb);
                }
            }
        }

        mAdapterChannel.setMyChannelList(mListCurrentPreviewChannel);
        mAdapterChannel.notifyDataSetChanged();
    }

    /**
     * Empties every box. Box 1 is disabled and the others enabled, as at first layout.
     */
    private void clearPreview() {
        LogUtil.debug(LOGD, "clearPreview");
        int index = 0;
        for (ConstraintLayout view : mListPreviews) {
            PreViewHoler holder = getHolder(view);
            holder.clear();
            holder.itemView.setEnabled(index == 0 ? false : true);
            index++;
        }
    }


    /**
     * Focusability is switched together with enabled, so D-pad search skips a disabled button.
     */
    private void enableClearAll() {
        mBtnClearAll.setFocusable(true);
        mBtnClearAll.setFocusableInTouchMode(true);
        mBtnClearAll.setEnabled(true);
    }

    private void disableClearAll() {
        mBtnClearAll.setFocusable(false);
        mBtnClearAll.setFocusableInTouchMode(false);
        mBtnClearAll.setEnabled(false);
    }

    private void ensableConfirm() {
        mBtnConfirm.setFocusable(true);
        mBtnConfirm.setFocusableInTouchMode(true);
        mBtnConfirm.setEnabled(true);
    }

    private void disableConfirm() {
        mBtnConfirm.setFocusable(false);
        mBtnConfirm.setFocusableInTouchMode(false);
        mBtnConfirm.setEnabled(false);
    }

    /**
     * Clear All needs at least one pick, and Confirm needs exactly four.
     */
    private void checkBtns() {
        int current = mListCurrentPreviewChannel.size();
        if (current > 0) {
            enableClearAll();
        } else {
            disableClearAll();
        }

        if (current == MAX_CHANNEL_COUNT) {
            ensableConfirm();
        } else {
            disableConfirm();
        }
    }

    /**
     * Rereads the stored setting, re-validates it and resets the picks and buttons, leaving
     * Confirm as the last focus view.
     */
    private void restore() {
        String p = "restore|mSelectedBtnIndex: " + mSelectedBtnIndex + "|";
        LogUtil.debug(LOGD, p);

        initMyList();
        validCheckMyChannel();

        disableClearAll();
        disableConfirm();
        mListCurrentPreviewChannel.clear();
        setLastFocusView(mBtnConfirm);
    }

    /**
     * Asks for confirmation in a two-button popup. The RIGHT result only logs. The LEFT result
     * clears the stored slot, reports to the caller and then either closes or resets the screen.
     */
    private void clickClearAll() {
        String title = getString(R.string.f_multiview_my_channel_edit_reset_title);

        Popup.PopupMultiViewTitle(getActivity(),
                TransitionBundle.eFragmentType.POPUP_MULTIVIEW_EDIT_CANCEL,
                title,
                getString(R.string.v_multiview_my_channel_edit_cancel),
                "확인",
                "취소",
                resultBundle -> {
                    GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE type = (GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE) resultBundle.getObject("DATA_OBJECT_POPUP_RETURN_EVENT_TYPE");

                    String p = "onReceiveBundle|return: " + type + "|";
                    LogUtil.debug(LOGD, p);

                    if (type == GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.RIGHT_TYPE) {
                        LogUtil.debug(LOGD, "onReceiveBundle| cancel");
                    } else if (type == GeneralPopupFragment.ePOPUP_RETURN_EVENT_TYPE.LEFT_TYPE) {
                        if (mSelectedBtnIndex == MyMultiViewPos.MY1) {
                            STBAPIManager.getInstance().setMyChannel1("");
                        } else if (mSelectedBtnIndex == MyMultiViewPos.MY2) {
                            STBAPIManager.getInstance().setMyChannel2("");
                        }

                        // When the multiview player is showing this slot's group, the result is
                        // sent as confirmed and the popup closes at once. Otherwise the boxes and
                        // picks are cleared, focus is posted back to the list, and the popup
                        // leaves for the setting page.
                        PlayerManager.MediaType type1 = STBGlobal.getInstance().getCurrentPlayerType();
                        int pipType = MultiViewPlayerUIControl.getPositionToType(mSelectedBtnIndex);

                        String p1 = "onReceiveBundle| OK, mSelectedBtnIndex: " + mSelectedBtnIndex +
                                ", type: " + pipType;
                        LogUtil.debug(LOGD, p1);

                        boolean s = false;
                        if (type1 == PlayerManager.MediaType.MULTIVIEW) {
                            if (MultiViewPlayerUIControl.isSelectedMyGroup(pipType)) {
                                s = true;
                            }
                        }

                        sendResultToMultiview(mSelectedBtnIndex, s);
                        if (type1 == PlayerManager.MediaType.MULTIVIEW) {
                            if (MultiViewPlayerUIControl.isSelectedMyGroup(pipType)) {
                                onFinish();
                                return;
                            }
                        }

                        clearPreview();
                        disableConfirm();
                        disableClearAll();

                        mListMy.clear();
                        mListCurrentPreviewChannel.clear();
                        mAdapterChannel.clearFocusPosition();
                        mHandler.post(() -> {
                            if (mIsDestryoed) {
                                return;
                            }
                            mRecyclerViewChannel.requestFocus();
                            setLastFocusView(mRecyclerViewChannel);
                        });

                        moveSettingPage();
                    } else {
                        LogUtil.debug(LOGD, "onReceiveBundle| unknown");
                    }
                }
        );
    }

    /**
     * One to three picks show an error and return. Zero picks continue with an empty id string,
     * which clears the slot. Ids are joined with a trailing pipe: sids 101, 202, 303 and 404 give
     * "101|202|303|404|". The old value is read before writing so a change can be detected.
     */
    private void clickConfirm() {
        int size = mListCurrentPreviewChannel.size();
        String myChannelIds = "";
        String myString = "";
        if (size > 0 && size < MAX_CHANNEL_COUNT) {
            // The error title is the slot title formatted with the 1-based slot number plus a
            // literal suffix.
            String errorTitle = getString(R.string.f_multiview_popup_my_channel_edit_title, (mSelectedBtnIndex + 1) + "") + " 설정";
            String errorMessage = super.getResources().getString(R.string.f_multiview_popup_error_you_must_select_the_three_channels);

            Popup.multiViewChannelEditError(getActivity(), errorTitle, errorMessage, Toast.LENGTH_SHORT);
            return;
        }

        for (int i = 0; i < size; i++) {
            AVDvbService dvb = mListCurrentPreviewChannel.get(i);
            int id = dvb.getSid();
            myChannelIds += String.valueOf(id);
            myChannelIds += "|";
        }

        if (mSelectedBtnIndex == MyMultiViewPos.MY1) {
            myString = STBAPIManager.getInstance().getMyChannel1();
            STBAPIManager.getInstance().setMyChannel1(myChannelIds);
        } else if (mSelectedBtnIndex == MyMultiViewPos.MY2) {
            myString = STBAPIManager.getInstance().getMyChannel2();
            STBAPIManager.getInstance().setMyChannel2(myChannelIds);
        }

        LogUtil.debug(LOGD, ("confirm|" + myChannelIds + "|"));

        // Changed setting: a toast is shown and the popup goes to the setting page. Unchanged: it
        // just closes. With an empty id string neither branch runs, and the result below is sent
        // either way.
        if (!TextUtils.isEmpty(myChannelIds) && !myString.equalsIgnoreCase(myChannelIds)) {
            AndroidUtil.showToast(getActivity(), R.string.v_multiview_completed_my_multiview_edit);
            moveSettingPage();
        } else if (!TextUtils.isEmpty(myChannelIds) && myString.equalsIgnoreCase(myChannelIds)) {
            onFinish();
        }
        sendResultToMultiview(mSelectedBtnIndex, true);

    }

    /**
     * Clears focus from the whole view when a slot is set, before the list load hands focus out.
     */
    private void checkDefaultFocus() {

        if (-1 >= mSelectedBtnIndex) {
            return;
        }

        if (null != getView()) {
            getView().clearFocus();
        } else {
            LogUtil.debug(LOGD, "checkDefaultFocus|getView is null.");
        }

    }

    @Override
    protected ViewGroup getRootView() {
        return (ViewGroup) getView();
    }

    @Override
    public boolean isFullUi() {
        return true;
    }


    /**
     * D-pad handler for list items that pages 14 items at a time. It consumes keys while the list
     * is scrolling or when no holder is found, so focus cannot jump mid-scroll.
     */
    private final View.OnKeyListener mOnKeyListenerChanItem = (v, keyCode, event) -> {
        if (v == mRecyclerViewChannel) {
            return true;
        }

        MyChannelEditHolder holder = (MyChannelEditHolder) mRecyclerViewChannel.getChildViewHolder(v);
        int action = event.getAction();

        int offset = 0;
        int lastPage = 0;
        int lastIndex = 0;
        int scrollState = mRecyclerViewChannel.getScrollState();
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        if (holder == null) {
            return true;
        }
        int totalSize = mListAllChannel.size();

        int index = holder.getBindingAdapterPosition();

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    // The last two adapter positions ignore DOWN.
                    if (index == (totalSize - 1) || index == (totalSize - 2)) {
                        return true;
                    }

                    // Example with 40 items: from index 12, lastIndex = 14 and 12 + 14 = 26 ≤ 39,
                    // so the list scrolls to 26 and focus goes to 14 with no offset. From index
                    // 26, lastIndex = 28 and 40 > 39, so the list scrolls to 39 and the offset is
                    // (14 - 40 % 14) / 2 = 1 row of 45 dp, which shortens the list by one row.
                    int remainder = index % MAX_VISIBLE_COUNT;
                    if (remainder == LAST_VIEW_INDEX_ODD || remainder == LAST_VIEW_INDEX_EVEN) {
                        lastIndex = index + 2;

                        if (lastIndex > (totalSize - 1)) {
                            lastIndex = totalSize - 1;
                        }
                        lastPage = totalSize - 1;

                        int tempRem = totalSize % MAX_VISIBLE_COUNT;
                        if (index + MAX_VISIBLE_COUNT > lastPage) {
                            offset = (MAX_VISIBLE_COUNT - tempRem) / 2 * AndroidUtil.changeDP2Pixel(45);
                        } else {
                            lastPage = index + MAX_VISIBLE_COUNT;
                        }

                        scrollToPosition(lastPage, lastIndex, offset);
                        return true;
                    }
                    View cView = v.focusSearch(View.FOCUS_DOWN);
                    if (cView != null) {
                        cView.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    // The first two positions ignore UP.
                    if (index == 0 || index == 1) {
                        return true;
                    }

                    int remainder = index % MAX_VISIBLE_COUNT;
                    // Here lastPage is the focus target and index becomes the scroll position, the
                    // reverse of the DOWN case. Example: from index 28, focus goes to 26 and the
                    // list scrolls to 14. From index 14, focus goes to 12 and the list scrolls to
                    // 0.
                    if (remainder == 0 || remainder == 1) {
                        lastPage = index - 2;
                        if (lastPage < 0) {
                            lastPage = 0;
                        }
                        lastIndex = totalSize % MAX_VISIBLE_COUNT;

                        if (index - MAX_VISIBLE_COUNT < 0) {
                            offset = (MAX_VISIBLE_COUNT - lastIndex) / 2 * AndroidUtil.changeDP2Pixel(45);
                            index = 0;
                        } else {
                            index = index - MAX_VISIBLE_COUNT;
                        }
                        scrollToPosition(index, lastPage, offset);
                        return true;
                    }
                    View cView = v.focusSearch(View.FOCUS_UP);
                    if (cView != null) {
                        cView.requestFocus();
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_DOWN) {
                    // An item in the right column moves left within the grid. An item in the left
                    // column leaves the list: focus goes to Confirm when there are zero or four
                    // picks, otherwise to the first filled preview box.
                    if (index % 2 != 0) {
                        View cView = v.focusSearch(View.FOCUS_LEFT);
                        if (cView != null) {
                            cView.requestFocus();
                        }
                    } else {
                        int size = mListCurrentPreviewChannel.size();
                        View btn = null;
                        if (size == 0 || size == MAX_CHANNEL_COUNT) {
                            btn = mBtnConfirm;
                        } else {
                            for (ConstraintLayout pre : mListPreviews) {
                                if (pre.getTag() == null) {
                                    continue;
                                }
                                PreViewHoler h = getHolder(pre);
                                if (h.info != null) {
                                    btn = pre;
                                    break;
                                }
                            }
                        }
                        setFocus(btn);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (action == KeyEvent.ACTION_DOWN) {
                    // Only the left column moves right. RIGHT in the right column is consumed so
                    // focus stays in the list.
                    if (index % 2 == 0) {
                        View cView = v.focusSearch(View.FOCUS_RIGHT);
                        if (cView != null) {
                            cView.requestFocus();
                        }
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Other keys are not consumed, so OK reaches the item's click listener.
        return false;
    };

    /**
     * Scrolls to the top and sets the given index as the pending focus.
     */
    private void scrollToTop(int index) {
        scrollToPosition(0, index, 0);
    }

    private void scrollToBottom(boolean isOdd) {
        int size = this.mListAllChannel.size();
        int lastIndex;
        // Picks the final item of one column. Example: 40 items give 38 when isOdd and 39
        // otherwise; 41 items give 40 and 39.
        lastIndex = isOdd ? ((size % 2 != 0) ? size - 1 : size - 2) : ((size % 2 == 0) ? size - 1 : size - 2);

        int tempRem = size % MAX_VISIBLE_COUNT;
        int lastPage = size - 1;
        int offset = (MAX_VISIBLE_COUNT - tempRem) / 2 * AndroidUtil.changeDP2Pixel(45);
        scrollToPosition(lastPage, lastIndex, offset);
    }

    /**
     * Sets the item that should take focus when it is bound or attached, sets the list height to
     * 315 dp minus offset, scrolls, and moves the thumb. Example: focus index 14 gives current =
     * 15, 15 / 14 = 1 with a remainder, so page 2, and the thumb moves dp(mTopMargin × 1).
     */
    private void scrollToPosition(int position, int adapterIndex, int offset) {

        if (mAdapterChannel != null) {
            mAdapterChannel.setFocusPosition(adapterIndex);
        }

        // The list is made focusable while the target item may not be bound yet. The focus
        // handlers set it back to false once the item takes focus.
        this.mRecyclerViewChannel.setFocusable(true);
        mRecyclerViewChannel.setChildDrawingOrderCallback(null);
        AndroidUtil.setParams(mRecyclerViewChannel, params -> {
            boolean changed = false;
            int px = AndroidUtil.changeDP2Pixel(315) - offset;
            if (params.height != px) {
                params.height = px;
                changed = true;
            }
            return changed;
        }, ConstraintLayout.LayoutParams.class);

        // Only the page of the focus target moves the thumb; mCurrentPage keeps that page number.
        mManagerChannel.scrollToPosition(position);

        int current = adapterIndex + 1;
        int page = current / MAX_VISIBLE_COUNT;
        if (current % MAX_VISIBLE_COUNT != 0) {
            page++;
        }
        mCurrentPage = page;
        int px = AndroidUtil.changeDP2Pixel(mTopMargin * (page - 1));
        setThumbMargin(px);
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    /**
     * Key handler for the four preview boxes and the two buttons. The isFocusedN flags read each
     * box's selected state, meaning filled, and a missing view counts as filled. Keys that are not
     * handled return false so default handling runs, including the click for OK on a button.
     */
    private final View.OnKeyListener mOnKeyListenerFocusControlBtns = (v, keyCode, event) -> {
        int id = v.getId();
        int action = event.getAction();
        int key = event.getKeyCode();
        boolean isHandle = false;

        View btn1 = findViewById(R.id.f_popup_mulitiview_my_channel_edit_btn_preview_1);
        View btn2 = findViewById(R.id.f_popup_mulitiview_my_channel_edit_btn_preview_2);
        View btn3 = findViewById(R.id.f_popup_mulitiview_my_channel_edit_btn_preview_3);
        View btn4 = findViewById(R.id.f_popup_mulitiview_my_channel_edit_btn_preview_4);
        boolean isFocused1 = true;
        if (btn1 != null) {
            if (!btn1.isSelected()) {
                isFocused1 = false;
            }
        }
        boolean isFocused2 = true;
        if (btn2 != null) {
            if (!btn2.isSelected()) {
                isFocused2 = false;
            }
        }
        boolean isFocused3 = true;
        if (btn3 != null) {
            if (!btn3.isSelected()) {
                isFocused3 = false;
            }
        }
        boolean isFocused4 = true;
        if (btn4 != null) {
            if (!btn4.isSelected()) {
                isFocused4 = false;
            }
        }

        if (action == KeyEvent.ACTION_DOWN) {
            KeyEventBundle.eKeyEventType eKeyEventType = KeyEventBundle.eKeyEventType.NONE;
            eKeyEventType = KeyEventBundle.getKeyEventType(key);
            if (eKeyEventType == KeyEventBundle.eKeyEventType.NONE) {
                eKeyEventType = KeyEventBundle.getPadKeyEventType(key);
            }

            // OK on a preview box removes its channel through syncStateChanListItemViewAndPreview,
            // using the box's list position and number.
            if (eKeyEventType == KeyEventBundle.eKeyEventType.OK) {
                List<Integer> playerSwitchIds = Arrays.asList(
                        R.id.f_popup_mulitiview_my_channel_edit_btn_preview_1,
                        R.id.f_popup_mulitiview_my_channel_edit_btn_preview_2,
                        R.id.f_popup_mulitiview_my_channel_edit_btn_preview_3,
                        R.id.f_popup_mulitiview_my_channel_edit_btn_preview_4
                );

                if (playerSwitchIds.contains(id)) {
                    isHandle = true;
                    PreViewHoler holder = getHolder(v);
                    syncStateChanListItemViewAndPreview(holder.position, holder.index);
                    return isHandle;
                }
            } else {
                switch (id) {
                    case R.id.f_popup_mulitiview_my_channel_edit_btn_preview_1:
                    case R.id.f_popup_mulitiview_my_channel_edit_btn_preview_2:
                        // Top-row boxes: UP is consumed. DOWN goes to Confirm, or to Clear All,
                        // when both bottom boxes are empty, and otherwise searches downward.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            isHandle = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            isHandle = true;
                            if (isFocused3 == false && isFocused4 == false) {
                                if (mBtnConfirm != null && mBtnConfirm.isEnabled() == true) {
                                    setFocus(mBtnConfirm);
                                } else if (mBtnClearAll != null && mBtnClearAll.isEnabled() == true) {
                                    setFocus(mBtnClearAll);
                                }
                            } else {
                                View next = v.focusSearch(View.FOCUS_DOWN);
                                setFocus(next);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            isHandle = true;
                            View next = v.focusSearch(View.FOCUS_RIGHT);
                            setFocus(next);
                        }
                        break;
                    case R.id.f_popup_mulitiview_my_channel_edit_btn_preview_3:
                    case R.id.f_popup_mulitiview_my_channel_edit_btn_preview_4:
                        // Bottom-row boxes: UP moves only when a top box is filled. DOWN prefers
                        // Confirm and falls back to Clear All.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            isHandle = true;
                            if (isFocused1 == true || isFocused2 == true) {
                                View next = v.focusSearch(View.FOCUS_UP);
                                setFocus(next);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            isHandle = true;
                            if (mBtnConfirm != null && mBtnConfirm.isEnabled() == true) {
                                setFocus(mBtnConfirm);
                            } else if (mBtnClearAll != null && mBtnClearAll.isEnabled() == true) {
                                setFocus(mBtnClearAll);
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            isHandle = true;
                            View next = v.focusSearch(View.FOCUS_RIGHT);
                            setFocus(next);
                        }
                        break;
                    // Clear All: RIGHT enters the list at its first laid-out child. UP prefers
                    // Confirm when there are four picks, then filled boxes in the order 3, 4, 1,
                    // 2.
                    case R.id.f_popup_multiview_my_channel_edit_btn_clear_all:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            isHandle = true;
                            setFocus(mRecyclerViewChannel.getChildAt(0));
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            isHandle = true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            isHandle = true;
                            if (mBtnConfirm != null && mBtnConfirm.isEnabled() == true &&
                                    mListCurrentPreviewChannel.size() == MAX_CHANNEL_COUNT) {
                                setFocus(mBtnConfirm);
                            } else if (isFocused3 == true) {
                                setFocus(btn3);
                            } else if (isFocused4 == true) {
                                setFocus(btn4);
                            } else if (isFocused1 == true) {
                                setFocus(btn1);
                            } else if (isFocused2 == true) {
                                setFocus(btn2);
                            }
                        }
                        break;
                    // Confirm: RIGHT enters the list and UP is consumed.
                    case R.id.f_popup_multiview_screen_btn_confirm:
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            isHandle = true;
                            setFocus(mRecyclerViewChannel.getChildAt(0));
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            isHandle = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return isHandle;
    };

    /**
     * Clicking an item toggles it. The box number passed is that of the box holding the channel,
     * or the last box when none does; on the add path the number is not used.
     */
    private View.OnClickListener mOnClickListenerChanItem = v -> {
        String h = "onClick|size: " + mListCurrentPreviewChannel.size() + "|";
        LogUtil.debug(LOGD, h);

        int position = mRecyclerViewChannel.getChildAdapterPosition(v);

        MyChannelEditHolder holder = (MyChannelEditHolder) mRecyclerViewChannel.getChildViewHolder(v);
        PreViewHoler pre = getHolder(holder.info);

        if (pre != null) {
            syncStateChanListItemViewAndPreview(position, pre.index);
        }
    };

    /**
     * Closes this popup when the multiview player is current.
     */
    private GeneralPopupFragment.ResultBundleConsumer callback = resultBundle -> {
        LogUtil.debug(LOGD, "callback, resultBundle: " + resultBundle);
        if (PlayerManager.MediaType.MULTIVIEW == STBGlobal.getInstance().getCurrentPlayerType()) {
            onFinish();
        }
    };

    /**
     * Registers only the normal image for one state combination.
     */
    private StateListDrawable getPreViewButtonBG() {
        FileManager.getInstance();
        Drawable selected = Res.getDrawable(getActivity(), Res.drawable.img_mymulti_screen_turn);
        Drawable nomal = Res.getDrawable(getActivity(), Res.drawable.img_mymulti_screen_nor);

        StateListDrawable border = new StateListDrawable();
        int[] state1 = {Res.S_N, -Res.S_F, -Res.S_S};
        border.addState(state1, nomal);
        return border;
    }

    /**
     * Reports the slot and confirmation to the caller's callback from the transition bundle. The
     * callback is then removed, so only the first result of this popup is delivered.
     */
    private void sendResultToMultiview(final int index, final boolean isConfirmed) {
        ResultBundle resultBundle = new ResultBundle();
        resultBundle.putString("KEY_STRING_ACTION_MY_CHANNEL_EDITED", "ACTION_MY_CHANNEL_EDITED");
        resultBundle.putInteger("KEY_INT_MY_CHANNEL_EDITED_INDEX", index);
        resultBundle.putBoolean("KEY_BOOL_IS_CONFIRMED", isConfirmed);

        Object resultCallback = this.getTransitionBundle().getObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK");
        LogUtil.info(LOGD, ("sendResultToMultiview. resultCallback: " + resultCallback));
        if (resultCallback instanceof GeneralPopupFragment.ResultBundleConsumer) {
            ((GeneralPopupFragment.ResultBundleConsumer) resultCallback).accept(resultBundle);
            this.getTransitionBundle().putObject("DATA_OBJECT_RESULTBUNDLE_CALLBACK", null);
        }
    }

    /**
     * A channel paired with its blocked flag, computed once during the background load.
     */
    public static class MultiViewChannelItem {
        AVDvbService channelData;
        boolean isBlock = false;

        public MultiViewChannelItem(AVDvbService dvb, boolean isBlock) {
            this.channelData = dvb;
            this.isBlock = isBlock;
        }

    }

    /**
     * View holder for one channel row. info and position are set on each bind.
     */
    public static class MyChannelEditHolder extends RecyclerView.ViewHolder {
        private boolean isBusy;
        private Drawable capture;

        public int position = -1;

        public ImageView check;
        public ImageView blockIcon;
        public TextView channel;
        public TextView blockNotice;
        public AVDvbService info;

        public MyChannelEditHolder(View view) {
            super(view);
        }
    }

    /**
     * Adapter over the shared mListAllChannel. It marks rows as selected when their service id is
     * in mListMyChannel, and moves focus to a pending row once that row is bound or attached.
     */
    public class MyChannelEditAdapter extends RecyclerView.Adapter<MyChannelEditHolder> {
        private Context context = null;
        private ArrayList<MultiViewChannelItem> mList = null;
        private ArrayList<AVDvbService> mListMyChannel = new ArrayList<>();

        /**
         * Adapter position that should take focus when it is bound or attached. It is -1 at start,
         * and clearFocusPosition resets it to 0.
         */
        private int mFocusPosition = -1;

        public MyChannelEditAdapter(Context context, ArrayList<MultiViewChannelItem> list) {
            this.context = context;
            this.mList = list;
        }

        public void setFocusPosition(int position) {
            mFocusPosition = position;
        }

        private int getFocusPosition() {
            return mFocusPosition;
        }

        private void clearFocusPosition() {
            mFocusPosition = 0;
        }

        /**
         * Keeps the given list reference, so later edits to the picks appear on rebind. A null
         * argument is replaced with an empty list.
         */
        public void setMyChannelList(ArrayList<AVDvbService> list) {
            mListMyChannel = list;
            if (mListMyChannel == null) {
                mListMyChannel = new ArrayList<>();
            }

            for (AVDvbService dvb : mListMyChannel) {
                String p = "setMyChannelList|" + dvb.getSid() + ", " + dvb.getName() + "|";
                LogUtil.debug(LOGD, p);
            }
        }

        @Override
        public int getItemCount() {
            return this.mList.size();
        }

        /**
         * Transparent while the row is not focused, and the button selector while it is.
         */
        private StateListDrawable getChannelListBG() {
            Drawable nomal = MultiViewPopupMyChannelEdit.this.getResources().getDrawable(R.color.c_transparent);
            Drawable selected = MultiViewPopupMyChannelEdit.this.getResources().getDrawable(R.drawable.button_selector);

            StateListDrawable border = new StateListDrawable();
            int[] state = {Res.S_N, -Res.S_F};
            border.addState(state, nomal);

            int[] state2 = {Res.S_N, Res.S_F};
            border.addState(state2, selected);
            return border;
        }

        @Override
        public MyChannelEditHolder onCreateViewHolder(ViewGroup group, int type) {
            // Every row gets a generated id and shares the fragment's click, key and focus
            // listeners.
            ConstraintLayout view = (ConstraintLayout) View.inflate(MultiViewPopupMyChannelEdit.this.getActivity(), R.layout.v_multiview_my_channel_edit_item, null);
            view.setId(View.generateViewId());
            view.setDrawingCacheEnabled(true);
            view.setOnClickListener(mOnClickListenerChanItem);
            view.setOnKeyListener(mOnKeyListenerChanItem);
            view.setOnFocusChangeListener(mFocusChangeListener);
            view.setBackgroundResource(R.drawable.bg_multiview_setting_recycler);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            MyChannelEditHolder holder = new MyChannelEditHolder(view);
            holder.check = view.findViewById(R.id.v_multiview_my_channel_edit_view_check);
            holder.blockIcon = view.findViewById(R.id.v_multiview_my_channel_edit_view_block);
            holder.channel = view.findViewById(R.id.v_multiview_my_channel_edit_text_channel);
            holder.blockNotice = view.findViewById(R.id.v_multiview_block_channel_text);

            // The check image appears only when the row view is selected, because the parent
            // passes its selected state down to its children.
            StateListDrawable dr = new StateListDrawable();
            dr.addState(new int[]{Res.S_S}, Res.getDrawable(MultiViewPopupMyChannelEdit.this.getActivity(), Res.drawable.ic_check));
            dr.addState(new int[]{-Res.S_S}, null);

            holder.check.setColorFilter(Color.parseColor("#7387FF"), PorterDuff.Mode.SRC_IN);
            holder.check.setImageDrawable(dr);

            holder.blockIcon.setColorFilter(Color.parseColor("#4DF5F5FF"), PorterDuff.Mode.SRC_IN);
            Res.setImageDrawable(holder.blockIcon, Res.drawable.ic_not);
            return holder;
        }

        @Override
        public void onViewAttachedToWindow(MyChannelEditHolder holder) {
            super.onViewAttachedToWindow(holder);
            int position = MultiViewPopupMyChannelEdit.this.mRecyclerViewChannel.getChildAdapterPosition(holder.itemView);
            if (position == mFocusPosition) {
                setFocus(holder.itemView);
                clearFocusPosition();
                mRecyclerViewChannel.setFocusable(false);
            }

            String p = "onViewAttachedToWindow| position#" + position;
            LogUtil.debug(LOGD, p);
        }


        @Override
        public void onBindViewHolder(MyChannelEditHolder holder, int position) {
            String p = "onBindViewHolder| position#" + position + ", mFocusPos: " + mFocusPosition;
            LogUtil.debug(LOGD, p);

            ConstraintLayout view = (ConstraintLayout) holder.itemView;

            // Each row is 45 dp tall; seven rows fill the 315 dp list.
            AndroidUtil.setParams(holder.itemView, params -> {
                boolean changed = false;
                int px = AndroidUtil.changeDP2Pixel(45);
                if (params.height != px) {
                    params.height = px;
                    changed = true;
                }
                return changed;
            }, RecyclerView.LayoutParams.class);
            holder.position = position;

            // Focus is requested through the handler so it runs after binding finishes.
            if (position == mFocusPosition) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REQUEST_FOCUS, holder));
            }
            MultiViewChannelItem item = mList.get(position);
            holder.info = item.channelData;

            int chNo = item.channelData.getCh();
            holder.channel.setText(String.format("%03d", chNo) + " " + item.channelData.getName());


            holder.itemView.setTag(holder);
            int cSize = MultiViewPopupMyChannelEdit.this.mListPreviews.size();
            int mySize = mListMyChannel.size();

            // The row is selected when its service id matches a pick. At most as many picks as
            // there are preview boxes are checked, and break keeps the match.
            for (int i = 0; i < cSize; i++) {
                if (i < mySize) {
                    AVDvbService myDvb = mListMyChannel.get(i);
                    if (myDvb.getSid() == item.channelData.getSid()) {
                        holder.itemView.setSelected(true);
                        break;
                    } else {
                        holder.itemView.setSelected(false);
                    }
                } else {
                    holder.itemView.setSelected(false);
                }
            }

            // Blocked rows show the block icon and notice in place of the check mark.
            if (item.isBlock) {
                holder.blockIcon.setVisibility(View.VISIBLE);
                holder.check.setVisibility(View.GONE);
            } else {
                holder.blockIcon.setVisibility(View.GONE);
                holder.check.setVisibility(View.VISIBLE);
            }
            holder.blockNotice.setVisibility(item.isBlock ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adds a 13.5 dp gap to the right of every row.
     */
    public static class SpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.right = AndroidUtil.changeDP2Pixel(13.5f);
        }
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    /**
     * Layout inflated by the PopupFragment base class.
     */
    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_multiview_my_channel_edit;
    }

}
