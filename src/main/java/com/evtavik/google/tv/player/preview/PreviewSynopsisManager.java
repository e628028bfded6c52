/*
 * Builds and runs the overlay shown when a VOD preview ends: a prompt with the content title, a
 * horizontal list of people from the inside data, and two buttons. The constructor inflates the
 * layout hidden into the activity's preview-ending frame. showPreviewEndingSynopsis fills the
 * list, shows the overlay, focuses the top button and logs a page-show event. Two key listeners
 * then move focus between the buttons and the list, and pass play, purchase, end and inside-view
 * requests to the PreviewListener. clearPreviewSynopsisData detaches and drops the layout, and
 * initLayout runs only from the constructor, so nothing here rebuilds the overlay after a clear.
 */
package com.evtavik.google.tv.player.preview;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.KeyEventBundle;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.KeyDelayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.controller.FragmentControl;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.player.PlayerManager;
import com.evtavik.google.tv.player.inside.InsideConst;
import com.evtavik.google.tv.player.inside.InsideDataItem;
import com.evtavik.google.tv.player.inside.InsideDataManager;
import com.evtavik.google.tv.player.playbar.PlayBarConst;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.res.Res;

import java.util.ArrayList;

public class PreviewSynopsisManager {

    private final String LOGD = "PreviewSynopsisManager";

    /**
     * Delay passed to mKeyDelayUtil after each left or right move in the list; while it reports
     * busy, further left and right presses are swallowed.
     */
    private final int KEY_DELAY = 200;

    private ConstraintLayout mRootLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private PreviewInsideAdapter mAdapter;
    private TextView mContentTitle;
    private DarkModeButton mTopButton;
    private DarkModeButton mBottomButton;
    private View mInsideLogo;
    private TextView mInsideLogoTitle;

    private Context mContext;
    private VODContentInfo mVodContentInfo;
    /**
     * Copied from the content info at construction and reset to false on clear; it stays false
     * when no content info is given.
     */
    private boolean mIsPurchased;
    private PlayBarConst.eContentType mType;
    private ViewGroup mParentViewGroup;
    private InsideConst.PreviewListener mListener;
    private KeyDelayUtil mKeyDelayUtil;

    /**
     * Fields are assigned before initLayout because setContentTitle reads mListener and
     * setTopBtnText reads mType and mIsPurchased.
     */
    public PreviewSynopsisManager(Context context, VODContentInfo contentInfo,
                                  PlayBarConst.eContentType type,
                                  ViewGroup activityLayout,
                                  InsideConst.PreviewListener listener) {
        mContext = context;
        mVodContentInfo = contentInfo;
        if (mVodContentInfo != null) {
            mIsPurchased = mVodContentInfo.isPurchased;
        }
        mType = type;
        mParentViewGroup = activityLayout;
        mListener = listener;
        mKeyDelayUtil = new KeyDelayUtil(LOGD);

        initLayout();
    }

    private void initLayout() {
        if (mParentViewGroup == null)
            return;

        // The overlay is attached to this frame, but the inflate call below uses the parent group
        // only for layout params (attachToRoot is false).
        FrameLayout frameLayout = (FrameLayout) mParentViewGroup.findViewById(R.id.id_a_main_preview_ending_layout);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootLayout = (ConstraintLayout) inflater.inflate(
                R.layout.v_preview_ending_inside_synopsis_layout, mParentViewGroup, false);
        frameLayout.addView(mRootLayout);
        // Stays hidden until showPreviewEndingSynopsis makes it visible.
        mRootLayout.setVisibility(View.GONE);

        mRecyclerView = mRootLayout.findViewById(R.id.vod_preview_inside_ending_synopsis_recyclerview);
        mContentTitle = mRootLayout.findViewById(R.id.vod_preview_inside_ending_synopsis_contents_title);
        mTopButton = mRootLayout.findViewById(R.id.vod_preview_inside_ending_synopsis_top_button);
        mBottomButton = mRootLayout.findViewById(R.id.vod_preview_inside_ending_synopsis_bottom_button);

        mInsideLogo = mRootLayout.findViewById(R.id.v_preview_inside_logo);
        mInsideLogoTitle = mRootLayout.findViewById(R.id.tv_preview_inside_title);
        Res.setBackground(mInsideLogo, Res.drawable.img_vod_inside);


        // No gap between items (0 dp) and 413 dp of padding before the first and after the last
        // item, each converted to pixels.
        RecyclerView.ItemDecoration dividerItemDecoration = new InsideDecoration(0, 413);
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Both buttons share one listener, which tells them apart by view id.
        mTopButton.setOnKeyListener(mButtonKeyListener);
        mBottomButton.setOnKeyListener(mButtonKeyListener);

        setContentTitle();
        setTopBtnText();
    }

    /**
     * Always returns true; the list is filled only when the inside data manager holds data for
     * this same episode.
     */
    public boolean showPreviewEndingSynopsis() {
        LogUtil.info(LOGD, "showPreviewEndingSynopsis() called.");

        // An empty id never matches, so missing synopsis data leads to an empty list.
        String episodeId = "";

        if (mVodContentInfo != null && mVodContentInfo.synopsis != null)
            episodeId = mVodContentInfo.synopsis.episodeID;

        InsideDataManager insideDataManager = InsideDataManager.getInstance();
        ArrayList<InsideDataItem.PeopleScenesItem> scenesItemArrayList = new ArrayList<>();
        if (insideDataManager != null) {
            String curEpisodeId = insideDataManager.getContentsEpisodeId();
            // Data loaded for another episode is ignored, so a stale person list is never shown
            // for this content.
            if (!TextUtils.isEmpty(episodeId) && episodeId.equals(curEpisodeId)) {
                scenesItemArrayList = insideDataManager.getPersonServerDataList();
            }
        }

        // Undoes the FOCUS_BLOCK_DESCENDANTS set by clear or by OK on a list item, so the buttons
        // and items can take focus again.
        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        boolean isEmpty = AndroidUtil.isListEmpty(scenesItemArrayList);

        // No adapter is set for an empty list, so the list stays blank and mAdapter keeps whatever
        // value it had.
        if (!isEmpty) {
            mAdapter = new PreviewInsideAdapter(mContext, scenesItemArrayList, mRecyclerView, mLayoutManager, mHolderKeyListener);
            mRecyclerView.setAdapter(mAdapter);
        }

        // The logo and its title are shown together only when there is at least one person item.
        mInsideLogo.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mInsideLogoTitle.setVisibility(!isEmpty ? View.VISIBLE : View.GONE);

        mRootLayout.setVisibility(View.VISIBLE);
        mTopButton.requestFocus();

        STBGlobal stbGlobal = STBGlobal.getInstance();
        // Registers the top button as the last focused player view so the focus can be restored
        // there later.
        FragmentControl fragmentControl = FragmentControl.getInstance(stbGlobal.getMainActivity());
        fragmentControl.setLastFocusPlayerView(mTopButton);

        // Logs a page-show event with the preview-inside category for the ending synopsis page.
        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setCategory(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_BODY_CATEGORY.CATEGORY_PREVIEW_INSIDE);

        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.PAGE_SHOW)
                .setContentsBody(getContentsBody())
                .setActionBody(actionBody)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);


        NewMenuNaviSendManager.getInstance().processEvent(builder);

        return true;
    }

    /**
     * Returns the contents body of the VOD that PlayerManager holds as current, used in every
     * event sent from this overlay.
     */
    private NewMenuNaviContentsBodyItem getContentsBody() {
        PlayerManager playerManager = PlayerManager.getInstance(STBGlobal.getInstance().getMainActivity());
        return playerManager.getCurrentVodContentsBody();
    }

    /**
     * Releases the adapter, hides and detaches the overlay and resets the content fields;
     * mRootLayout is set to null only when it had a parent to be removed from.
     */
    public void clearPreviewSynopsisData() {
        LogUtil.info(LOGD, "clearPreviewSynopsisData() called.");
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.setAdapter(null);
            mAdapter = null;
        }

        if (mRootLayout != null) {
            // Blocking descendants before hiding keeps focus from landing on the buttons or list
            // items while the overlay goes away.
            mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mRootLayout.setVisibility(View.GONE);

            ViewParent viewParent = mRootLayout.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mRootLayout);
                mRootLayout = null;
            }
        }

        mListener = null;
        mVodContentInfo = null;
        mIsPurchased = false;
        mType = null;

        // Clears any pending key delay so a later list would not start in the busy state.
        if (mKeyDelayUtil != null)
            mKeyDelayUtil.clear();
    }

    /**
     * True only while the root layout exists and is VISIBLE; a cleared or never-shown overlay
     * returns false.
     */
    public boolean isShowing() {
        if(mRootLayout != null){
            if(mRootLayout.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /**
     * Restores focus to the list item last saved by OK or DPAD_DOWN, for example after the inside
     * view closes.
     */
    public void requestLastPrsFocus() {
        LogUtil.info(LOGD, "requestLastPrsFocus() called.");
        // The OK handler blocked descendant focus before opening the inside view, so it must be
        // re-enabled before any item can take focus.
        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // A negative last position, when none has been saved, falls back to the first item; if
        // that item is not laid out, only a log line is written.
        int lastPosition = (mAdapter.getLastPosition() < 0) ? 0 : mAdapter.getLastPosition();
        View focusView = mLayoutManager.findViewByPosition(lastPosition);
        if (focusView != null) {
            focusView.requestFocus();
        } else {
            LogUtil.info(LOGD, "requestLastPrsFocus(), focusView is null");
        }
    }

    /**
     * Key handling for both buttons on key-down; a key it does not handle returns false and keeps
     * propagating.
     */
    private View.OnKeyListener mButtonKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean stopKeyPropagation = false;


            int action = event.getAction();
            int id = v.getId();

            // If the key code has no regular key type, the pad mapping is tried.
            KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
            if (keyEventType == null || keyEventType == KeyEventBundle.eKeyEventType.NONE) {
                keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            if (action == KeyEvent.ACTION_DOWN) {

                switch (keyEventType) {
                    // Left and right are consumed so focus cannot leave the buttons sideways.
                    case DPAD_LEFT:
                    case DPAD_RIGHT:
                        stopKeyPropagation = true;
                        break;
                    // The top button plays when purchased and asks to purchase otherwise; the
                    // bottom button ends the VOD. The pressed button's text becomes the event
                    // category.
                    case OK: {
                        stopKeyPropagation = true;

                        String clickButton = "";

                        if (R.id.vod_preview_inside_ending_synopsis_top_button == id) {
                            if (mListener != null) {
                                if (mIsPurchased) {
                                    mListener.requestPlay();
                                } else
                                    mListener.requestPurchase();
                            }
                            clickButton = mTopButton.getText();
                        } else if (R.id.vod_preview_inside_ending_synopsis_bottom_button == id) {
                            if (mListener != null) {
                                mListener.requestEndVod();
                            }
                            clickButton = mBottomButton.getText();
                        }

                        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                        actionBody.setCategory(clickButton);

                        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS)
                                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_PLAY_LIKE)
                                .setContentsBody(getContentsBody())
                                .setActionBody(actionBody)
                                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);

                        NewMenuNaviSendManager.getInstance().processEvent(builder);
                        break;
                    }
                    // Down moves from top to bottom; on the bottom button it is consumed with no
                    // move.
                    case DPAD_DOWN:
                        stopKeyPropagation = true;
                        if (R.id.vod_preview_inside_ending_synopsis_top_button == id) {
                            mBottomButton.requestFocus();
                        }
                        break;
                    // Up from the top button goes to the last saved list item, or item 0 if none
                    // was saved, but only when the list has items; up from the bottom goes to the
                    // top button.
                    case DPAD_UP: {
                        stopKeyPropagation = true;
                        if (R.id.vod_preview_inside_ending_synopsis_top_button == id) {
                            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                                int lastPos = mAdapter.getLastPosition();
                                View focusView = mLayoutManager.findViewByPosition((lastPos < 0) ? 0 : lastPos);
                                if (focusView != null)
                                    focusView.requestFocus();
                                else
                                    LogUtil.info(LOGD, "onKey [DPAD_UP], focusView is null");
                            }
                        } else if (R.id.vod_preview_inside_ending_synopsis_bottom_button == id) {
                            mTopButton.requestFocus();
                        }
                        break;
                    }
                    // Back and exit both end the VOD through the listener.
                    case EXIT:
                    case BACK: {
                        stopKeyPropagation = true;

                        if (mListener != null) {
                            mListener.requestEndVod();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            return stopKeyPropagation;
        }
    };

    /**
     * Key handling for list items; left and right move one item and wrap at the ends, OK opens the
     * inside view, down returns to the top button.
     */
    private View.OnKeyListener mHolderKeyListener = new View.OnKeyListener() {
        // Lists with at least this many items scroll by one item width near the edges; lists of up
        // to this many use the simple wrap.
        private final int SCROLL_MIN_COUNT = 4;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean consume = false;

            int action = event.getAction();

            KeyEventBundle.eKeyEventType keyEventType = KeyEventBundle.getKeyEventType(keyCode);
            if (keyEventType == null || keyEventType == KeyEventBundle.eKeyEventType.NONE) {
                keyEventType = KeyEventBundle.getPadKeyEventType(keyCode);
            }

            // Holder and position are read before the action check, so they are computed for
            // key-up events too.
            PreviewInsideHolder holder = (PreviewInsideHolder) mRecyclerView.getChildViewHolder(v);
            int itemCount = mAdapter.getItemCount();
            // Index of the last item, e.g. 6 items give 5.
            int wholeCount = itemCount - 1;
            int curPos = holder.getAdapterPosition();

            int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisible = mLayoutManager.findLastVisibleItemPosition();

            LogUtil.debug(LOGD, "type : [" + keyEventType + "], curPos: " + curPos
                    + ",first: " + firstVisible
                    + ", last: " + lastVisible);

            if (action == KeyEvent.ACTION_DOWN) {
                switch (keyEventType) {
                    case DPAD_LEFT:
                        consume = true;

                        // Returning here skips setKeyDelay, so a press while busy does not extend
                        // the delay.
                        if (mKeyDelayUtil.isBusy()) {
                            LogUtil.debug(LOGD, "Holder Left Key isBusy.");
                            return true;
                        }

                        // Scrolls back one item width when focus sits third from the left edge,
                        // e.g. firstVisible 1 and curPos 3 scroll by v's measured width before
                        // moving left.
                        if (itemCount >= SCROLL_MIN_COUNT) {
                            if ((firstVisible + 2) == curPos) {
                                int scrollWidthPixel = v.getMeasuredWidth();
                                mRecyclerView.scrollBy(-scrollWidthPixel, 0);
                            }
                        }

                        // Off the first item, focus moves to the view found leftward; on item 0 it
                        // wraps to the last item.
                        if (curPos != 0) {
                            View nextFocusView = v.focusSearch(View.FOCUS_LEFT);
                            if (nextFocusView != null) {
                                nextFocusView.requestFocus();
                            }
                        } else {
                            // With up to four items the last item is expected to be laid out, so
                            // only a direct focus is tried.
                            if (itemCount <= SCROLL_MIN_COUNT) {
                                View findItemView = mLayoutManager.findViewByPosition(wholeCount);
                                if (findItemView != null) {
                                    findItemView.requestFocus();
                                }
                            } else {
                                // With more items the last one may not be laid out; its position
                                // is then recorded with setFocusPosition on the adapter.
                                View findItemView = mLayoutManager.findViewByPosition(wholeCount);
                                if (findItemView != null)
                                    findItemView.requestFocus();
                                else
                                    mAdapter.setFocusPosition(wholeCount);

                            }

                            // Scrolls the wrapped-to last item into view after the focus request.
                            mRecyclerView.scrollToPosition(wholeCount);
                        }

                        // Arms the key delay only after a move that was actually handled.
                        mKeyDelayUtil.setKeyDelay("InsideSynopsisMoveLeft", KEY_DELAY);
                        break;
                    case DPAD_RIGHT:
                        consume = true;

                        if (mKeyDelayUtil.isBusy()) {
                            LogUtil.debug(LOGD, "Holder Right Key isBusy.");
                            return true;
                        }

                        // Mirror of the left case: a scroll by one item width happens when focus
                        // is third from the right edge, e.g. lastVisible 5 and curPos 3.
                        if (itemCount >= SCROLL_MIN_COUNT) {
                            if ((lastVisible - 2) == curPos) {
                                int scrollWidthPixel = v.getMeasuredWidth();
                                mRecyclerView.scrollBy(scrollWidthPixel, 0);
                            }
                        }

                        // On the last item, focus wraps to item 0 in the same way as the left
                        // wrap.
                        if (curPos != wholeCount) {
                            View nextFocusView = v.focusSearch(View.FOCUS_RIGHT);
                            if (nextFocusView != null) {
                                nextFocusView.requestFocus();
                            }
                        } else {
                            if (itemCount <= SCROLL_MIN_COUNT) {
                                View findItemView = mLayoutManager.findViewByPosition(0);
                                if (findItemView != null) {
                                    findItemView.requestFocus();
                                }
                            } else {
                                View findItemView = mLayoutManager.findViewByPosition(0);
                                if (findItemView != null) {
                                    findItemView.requestFocus();
                                } else {
                                    mAdapter.setFocusPosition(0);
                                }
                            }

                            // Brings item 0 back into view after wrapping.
                            mRecyclerView.scrollToPosition(0);
                        }

                        mKeyDelayUtil.setKeyDelay("InsideSynopsisMoveRight", KEY_DELAY);

                        break;
                    // Opens the inside view for the chosen person and logs which item was picked.
                    case OK:
                        consume = true;

                        // Blocks focus inside the overlay while the inside view is open;
                        // requestLastPrsFocus re-enables it and returns to this position.
                        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        mAdapter.setLastPosition(curPos);

                        if (mListener != null)
                            mListener.showInside(mAdapter.getItem(curPos));

                        InsideDataItem.PeopleScenesItem item = mAdapter.getItem(curPos);
                        if (item != null) {
                            NewMenuNaviContentsBodyItem contentsBody = getContentsBody();
                            contentsBody.setActorId(item.prs_id);

                            NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
                            // One-based position over the count, e.g. the third of 7 items gives
                            // "3@7".
                            actionBody.setPosition((curPos + 1) + "@" + itemCount);
                            actionBody.setBlockName(item.prs_nm);
                            actionBody.setResult(item.prs_plrl_nm);

                            NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
                            builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_ENDING_SYNOPSIS)
                                    .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_VOD_PLAY_RELATED_CONTENTS)
                                    .setContentsBody(contentsBody)
                                    .setActionBody(actionBody)
                                    .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_ENDING_SYNOPSIS);

                            NewMenuNaviSendManager.getInstance().processEvent(builder);
                        }
                        break;
                    // Up is consumed so focus cannot leave the list upward.
                    case DPAD_UP:
                        consume = true;
                        break;
                    // Saves the position so DPAD_UP on the top button can return to this item.
                    case DPAD_DOWN:
                        consume = true;
                        mAdapter.setLastPosition(curPos);
                        mTopButton.requestFocus();
                        break;
                    // Ends the VOD, as on the buttons.
                    case EXIT:
                    case BACK:
                        if (mListener != null)
                            mListener.requestEndVod();

                        consume = true;

                        break;
                    default:
                        break;
                }
            }
            return consume;
        }
    };

    /**
     * The default label is used unless the content is a TRAILER that is already purchased, which
     * gets the second label.
     */
    private void setTopBtnText() {
        String title = "구매하기";
        if (PlayBarConst.eContentType.TRAILER == mType) {
            if (mIsPurchased) {
                title = "바로보기";
            }
        }
        mTopButton.setText(title);
    }

    /**
     * Builds the prompt text: a title followed by a suffix that differs for TRAILER content, with
     * the title part colored.
     */
    private void setContentTitle() {
        if (mVodContentInfo != null && mVodContentInfo.synopsis != null) {
            String previewTitle = mVodContentInfo.synopsis.trailerTitle;
            String contentTitle = mVodContentInfo.contentTitle;
            String synopsistTitle = mVodContentInfo.synopsis.title;
            String seriesNo = mVodContentInfo.synopsis.seriesNo;

            // Order of choice: synopsis title, then trailer title, then content title; empty
            // strings are skipped like nulls.
            String curTitle = !TextUtils.isEmpty(synopsistTitle) ? synopsistTitle : !TextUtils.isEmpty(previewTitle) ? previewTitle : contentTitle;

            LogUtil.info(LOGD, "setContentTitle, previewTitle : [" + previewTitle
                    + "], contentTitle : [" + contentTitle
                    + "], synopsisTitle : [" + synopsistTitle
                    + "], curTitle : [" + curTitle + "]");

            // With no usable title the prompt text is left as it is.
            if (TextUtils.isEmpty(curTitle))
                return;

            // The listener builds the series title from the title and series number; this needs
            // mListener set, as it is in the constructor.
            if (!TextUtils.isEmpty(seriesNo) && (mListener != null)) {
                curTitle = mListener.getSeriesTitle(curTitle, seriesNo);
            }

            // Titles over 47 characters are cut, e.g. a 60-character title becomes its first 47
            // characters plus "..." (50 in all).
            if (curTitle.length() > 47) {
                curTitle = curTitle.substring(0, 47) + "...";
            }

            String msgFormat;
            if (PlayBarConst.eContentType.TRAILER == mType) {
                msgFormat = curTitle + ", 바로 보시겠어요?";
            } else {
                msgFormat = curTitle + ", 이어서 보시겠어요?";
            }

            SpannableString spannableString = new SpannableString(msgFormat);

            // Opaque ARGB foreground color applied to the title.
            ForegroundColorSpan fcs_white = new ForegroundColorSpan(0xFF94A8FF);
            // The span ends at the title's length plus one, so the comma right after the title is
            // colored too.
            spannableString.setSpan(fcs_white, 0, curTitle.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentTitle.setText(spannableString);

            LogUtil.info(LOGD, "setContentTitle, title : [" + curTitle + "], spannableMsg : [" + msgFormat + "]");
        }
    }

    /**
     * Adds the edge padding before the first item and after the last item, and the default gap
     * between all others.
     */
    class InsideDecoration extends RecyclerView.ItemDecoration {
        private int mDefault;
        private int mEdge;

        /**
         * Both values are converted from dp to pixels once here.
         */
        public InsideDecoration(float defaultDp, float edgeDp) {
            float defaultPixel = defaultDp;
            float edgePixel = edgeDp;
            mDefault = AndroidUtil.changeDP2Pixel(defaultPixel);
            mEdge = AndroidUtil.changeDP2Pixel(edgePixel);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Uses the adapter's item count from the layout state, so the last item is found even
            // when it is not on screen.
            int wholeCount = state.getItemCount() - 1;
            int curPosition = parent.getChildAdapterPosition(view);

            // With a single item, position 0 is also the last, but this branch wins, so only its
            // left side gets the edge padding.
            if (curPosition == 0) {
                outRect.left = mEdge;
                outRect.right = mDefault;
            } else if (curPosition == wholeCount) {
                outRect.left = mDefault;
                outRect.right = mEdge;
            } else {
                outRect.left = mDefault;
                outRect.right = mDefault;
            }
        }
    }

}
