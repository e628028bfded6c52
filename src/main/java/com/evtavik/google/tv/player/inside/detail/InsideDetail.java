/*
 * Shows a horizontal poster list of the works in a person's filmography and handles D-pad focus,
 * scrolling and selection within it. The constructor only stores the views, the film list and the
 * direct-entry flag. showInsideDetail must run before anything else: it flattens the films into
 * mContentItemList, binds the views, and creates the adapter and layout manager that
 * focusInsideDetail and the listeners depend on. Key and focus events from the poster items and
 * the forward button go through mCustomOnKeyListener and mCustomFocusChange, which post to a
 * main-thread handler that moves focus and the scroll thumb. Selecting a poster either opens its
 * synopsis page and sends a navigation log, or closes the inside UI when it is the episode already
 * playing.
 */
package com.evtavik.google.tv.player.inside.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.FirstKeyEventUtil;
import com.evtavik.google.tv.common.util.KeyDelayUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviActionBody;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviBuilder;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviContentsBodyItem;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviEnumData;
import com.evtavik.google.tv.global.menuNavi.NewMenuNaviSendManager;
import com.evtavik.google.tv.interfaces.SendInterfaceManager;
import com.evtavik.google.tv.interfaces.send.SendIfNext301;
import com.evtavik.google.tv.payment.vod.SEARCH_TYPE;
import com.evtavik.google.tv.player.inside.InsideConst;
import com.evtavik.google.tv.player.inside.InsideData;
import com.evtavik.google.tv.player.inside.InsideForwardView;
import com.evtavik.google.tv.player.inside.InsideUiManager;
import com.evtavik.google.tv.player.inside.scenes.InsideScenesUtil;
import com.evtavik.google.tv.player.vod.data.VODContentInfo;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.config.SSMEnumData;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_011;

import java.util.ArrayList;

/**
 * Google TV , Player Inside
 * <p>
 * 배우 상세 UI : 포스터 검색 결과
 */
public class InsideDetail {

    private static final String LOGD = "InsideDetail";

    private Context mContext;
    private InsideUiManager mInsideUiManager;
    private ConstraintLayout mRootView;
    private ConstraintLayout mScenesView;
    private ConstraintLayout mScrollRootView;
    private Group mCloseGroup;
    private ImageView mCloseImg;
    // 인물 세부 작품수 * 작품 별 작품 항목
    private ArrayList<ResponseEUXP_011.MenuItem.Filmograp> mDetailPersonFilmList;
    private ArrayList<ResponseEUXP_011.MenuItem.Filmograp.Content> mContentItemList;
    private RecyclerView mDetailRecyclerView;
    private InsideDetailAdapter mInsideDetailAdapter;
    private LinearLayoutManager mInsideDetailManager;
    private InsideScenesUtil.SpaceDecoration mSpaceDecoration;
    private int mItemCount;
    /**
     * Position to refocus when the list is shown again. It is -1 after init, which
     * focusInsideDetail clamps to 0; the UP key overwrites it.
     */
    private int mLastFocusIndex;
    private int mLastIndex;
    /**
     * True when the detail list was opened directly. Such a list hides the close arrow, uses a
     * larger top margin, returns to the home UI on BACK and remembers the focused position on UP.
     */
    private boolean mIsDirect;
    /**
     * While busy after a scroll step, LEFT and RIGHT key presses are swallowed so the list can
     * finish moving before focus changes again.
     */
    private KeyDelayUtil mKeyDelayUtil;
    private View mScrollThumb;
    /**
     * Pixels the scroll thumb moves per item index, set in init.
     */
    private float mScrollValue;
    /**
     * Its focusable flag doubles as the state "the forward button holds focus", which the key
     * listener reads in place of a list position.
     */
    private InsideForwardView mInsideForward;

    public InsideDetail(ConstraintLayout rootView, ConstraintLayout scenesView, ArrayList<ResponseEUXP_011.MenuItem.Filmograp> currentPersonFilms, boolean isDirectEnter) {
        LogUtil.debug(LOGD, "InsideDetail() call");
        mRootView = rootView;
        mScenesView = scenesView;
        mDetailPersonFilmList = currentPersonFilms;
        mIsDirect = isDirectEnter;
    }

    /**
     * 상세 목록 포커스 복원
     */
    public void focusInsideDetail() {
        // unSelected focus
        boolean unSelected = (mLastFocusIndex = Math.max(mLastFocusIndex, 0)) == 0;
        setScrollToPosition(mLastFocusIndex, unSelected);
        setScrollBarNavigator();
        LogUtil.debug(LOGD, "focusInsideDetail() call | " + mLastFocusIndex);
    }

    // 배우 상세 UI : 포스터 검색 결과
    public void showInsideDetail() {
        LogUtil.debug(LOGD, "showInsideDetail() call");
        mContext = STBGlobal.getInstance();
        mInsideUiManager = InsideUiManager.getInstance();
        // The steps run in order. The item list has to exist before init builds the adapter from
        // it, and init sets mItemCount, which setScrollBarNavigator reads.
        mInsideUiManager.setInsidePlayState(true);
        getServerItem();
        initLayout();
        init();
        setScrollBarNavigator();
    }

    /**
     * 인물 출연작 목록에서 콘텐츠 항목 수집
     */
    private void getServerItem() {
        LogUtil.debug(LOGD, "getServerItem() call");
        mContentItemList = new ArrayList<>();
        // 인물 별 출연작품 목록
        if (!AndroidUtil.isListEmpty(mDetailPersonFilmList)) {
            for (ResponseEUXP_011.MenuItem.Filmograp filmograp : mDetailPersonFilmList) {
                if (filmograp == null) {
                    LogUtil.debug(LOGD, "getServerItem | SSMFilmograpItem is null");
                    continue;
                }
                mContentItemList.addAll(filmograp.contents);
            }
        }
    }

    private void initLayout() {
        LogUtil.debug(LOGD, "initLayout() call");
        // close layout
        mCloseImg = mRootView.findViewById(R.id.v_vod_inside_detail_close_img);
        mCloseGroup = mRootView.findViewById(R.id.v_vod_inside_detail_close_group);
        mInsideForward = mRootView.findViewById(R.id.v_vod_inside_detail_forward);
        mDetailRecyclerView = mRootView.findViewById(R.id.v_vod_inside_characters_detail_poster_recyclerview);
        mScrollRootView = mRootView.findViewById(R.id.v_vod_inside_detail_horizontal_scroll);
        mScrollThumb = mScrollRootView.findViewById(R.id.i_horizontal_scroll_bar_thumb);

        Res.setImageDrawable(mCloseImg, Res.drawable.ic_arrow_up);
        mCloseImg.setColorFilter(Color.parseColor("#80F5F5FF"), PorterDuff.Mode.SRC_IN);

        // 닫기 버튼 Visibility
        int closeVisibleId = mIsDirect ? View.GONE : View.VISIBLE;
        mCloseGroup.setVisibility(closeVisibleId);
        // 목록 상단 여백 조정
        reloadDetailUi(mIsDirect);
    }

    /**
     * 직접 진입 여부에 따라 목록 상단 여백 조정
     */
    private void reloadDetailUi(boolean directImte) {
        ConstraintLayout.LayoutParams recyclerViewLp = (ConstraintLayout.LayoutParams) mDetailRecyclerView.getLayoutParams();
        recyclerViewLp.topMargin = AndroidUtil.changeDP2Pixel(directImte ? 230 : 176);
        mDetailRecyclerView.setLayoutParams(recyclerViewLp);
    }

    /**
     * 목록 스펙트럼 설정
     * <p>
     * - Dpad navi Setting
     * - Designer Resource Setting
     */
    private void init() {
        LogUtil.debug(LOGD, "init() call");
        mKeyDelayUtil = new KeyDelayUtil(LOGD);
        mInsideDetailAdapter = new InsideDetailAdapter(mContentItemList);
        mInsideDetailAdapter.setListener(mCustomFocusChange, mCustomOnKeyListener);
        mInsideDetailManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mDetailRecyclerView.setLayoutManager(mInsideDetailManager);
        mDetailRecyclerView.setAdapter(mInsideDetailAdapter);

        // designer resource for SpaceDecoration
        int scrollEndX = InsideConst.InsideScenesConst.SCROLL_PADDING_X;
        if (mContentItemList.size() >= 6) {
            scrollEndX = AndroidUtil.changeDP2Pixel(77);
        }

        mSpaceDecoration = new InsideScenesUtil.SpaceDecoration(InsideConst.InsideDetailConst.SCROLL_PADDING_X, scrollEndX);
        // The decoration is only added when none is attached, so showing the list again does not
        // stack padding; resetInsideDetail removes it so the next init can add a fresh one.
        if (mDetailRecyclerView.getItemDecorationCount() <= 0) {
            mDetailRecyclerView.addItemDecoration(mSpaceDecoration);
        }

        // The forward button shares the list's key listener, which tells the two apart through
        // mInsideForward.isFocusable().
        mInsideForward.setOnKeyListener(mCustomOnKeyListener);

        mItemCount = mInsideDetailAdapter.getItemCount();
        mLastIndex = mItemCount - 1;
        // -1 marks that no focus position has been recorded yet.
        mLastFocusIndex = -1;
        // width / item count
        mScrollValue = (float) AndroidUtil.changeDP2Pixel(94) / mLastIndex;
    }

    /**
     * palm scroll navigation
     */
    private void setScrollBarNavigator() {
        // The scroll bar appears only for more than seven items. Shorter lists also hide the
        // forward button, since they have nothing to scroll.
        boolean scrollVisibility = mItemCount > 7;
        LogUtil.debug(LOGD, "setScrollBarNavigator() call | " + scrollVisibility);
        if (scrollVisibility) {
            mScrollRootView.setVisibility(View.VISIBLE);
        } else {
            mInsideForward.setVisibility(View.GONE);
            mScrollRootView.setVisibility(View.GONE);
        }
    }

    /**
     * palm scroll container offset update
     */
    private void moveScrollThumb(int position) {
        Message scrollMessage = mInsideDetailHandler.obtainMessage();
        scrollMessage.what = InsideConst.InsideDetailConst.DETAIL_FOCUS.HORIZONTAL_SCROLL_THUMB;
        scrollMessage.arg1 = position;
        mInsideDetailHandler.sendMessage(scrollMessage);
    }

    /**
     * moveScroll / Selected focus
     */
    private boolean moveFocus(int selected, int start, int keyCode) {
        boolean isOutOfBounds = selected == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT || selected == mLastIndex && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        boolean isScroll = mItemCount >= 7;
        int moveX = 0;
        String action = "";
        try {
            if (isScroll) {
                // Prior to
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (selected == start + 1) {
                        moveX = -InsideConst.InsideDetailConst.SCROLL_X;
                        action = "InsideScenesMoveLeft";
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // after
                    if (selected == start - 1) {
                        moveX = InsideConst.InsideDetailConst.SCROLL_X;
                        action = "InsideScenesMoveRight";
                    }
                }
            }
            mDetailRecyclerView.scrollBy(moveX, 0);
        } catch (Exception e) {
            LogUtil.debug(LOGD, "moveFocus() | Exception");
            e.printStackTrace();
        }
        // moveX 존재시 - scroll 발생 - delay
        if (!TextUtils.isEmpty(action)) {
            mKeyDelayUtil.setKeyDelay(action, 200);
        }

        LogUtil.debug(LOGD, "moveFocus() | " + selected + " | " + start + " | " + isOutOfBounds);
        return isOutOfBounds;
    }

    /**
     * recyclerView scrollToPosition
     */
    private void setScrollToPosition(int currentPosition, boolean isUnselected) {
        LogUtil.debug(LOGD, "setScrollToPosition() | " + currentPosition + " | " + isUnselected);
        mScenesView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 포커스 유지화
        mRootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (isUnselected) {
            // This aligns the target at the scenes padding offset from the start edge, and it
            // happens only when isUnselected is true.
            mInsideDetailManager.scrollToPositionWithOffset(currentPosition, InsideConst.InsideScenesConst.SCROLL_PADDING_X);
        }
        if (mInsideDetailHandler != null) {
            Message focusMessage = mInsideDetailHandler.obtainMessage();
            focusMessage.what = InsideConst.InsideDetailConst.DETAIL_FOCUS.SCENES_PLAY_FOCUS_ITEM;
            focusMessage.obj = currentPosition;
            mInsideDetailHandler.sendMessage(focusMessage);
        }
    }

    /**
     * current recycler position reFocus
     */
    private void setFocusCurrentItem(int position) {
        LogUtil.debug(LOGD, "setFocusCurrentItem() | " + position);
        View targetView = mInsideDetailManager.findViewByPosition(position);
        mScenesView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mRootView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        if (targetView != null && targetView.requestFocus()) {
            LogUtil.debug(LOGD, "setFocusCurrentItem() targetView requestFocus");
        }
    }

    // 커스텀 keyListener
    private View.OnKeyListener mCustomOnKeyListener = (view, keyCode, event) -> {
        boolean isForWardFocus = mInsideForward.isFocusable();
        boolean isKeyConsumed = false;
        try {
            // LEFT and RIGHT are swallowed while a scroll delay is running, for both key-down and
            // key-up events.
            if (mKeyDelayUtil.isBusy() && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                LogUtil.debug(LOGD, "InsideDetail, isBusy.");
                isKeyConsumed = true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 직전 포커스 인덱스
                int selectedIndex = isForWardFocus ? 0 : mInsideDetailManager.getPosition(view);
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    int startLastVisibleIndex = mInsideDetailManager.findFirstCompletelyVisibleItemPosition();
                    isKeyConsumed = moveFocus(selectedIndex, startLastVisibleIndex, keyCode);
                    // LEFT from the forward button takes the first branch: position 0 makes
                    // moveFocus report out of bounds, and then focus jumps back to the last poster
                    // and the button gives up focusability.
                    if (mInsideForward.isFocusable()) {
                        setScrollToPosition(mLastIndex, true);
                        mInsideForward.setFocusable(false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!isForWardFocus) {
                        int lastLastVisibleIndex = mInsideDetailManager.findLastCompletelyVisibleItemPosition();
                        // mLastIndex 예외 처리 - 곧바로 접근시 mInsideForward keyEvent 확인용.
                        if ((mInsideForward.getVisibility() == View.VISIBLE) && (selectedIndex == mLastIndex)) {
                            mInsideForward.setFocusable(true);
                            mInsideForward.requestFocus();
                        }
                        isKeyConsumed = moveFocus(selectedIndex, lastLastVisibleIndex, keyCode);
                    } else {
                        // 예외 처리 - 포커스 넘어가지 않도록...
                        isKeyConsumed = true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (FirstKeyEventUtil.isFirst(event)) {
                        // CENTER acts only on the first key-down of a press. On the forward button
                        // it jumps to the first poster; on a poster it opens that poster's
                        // synopsis.
                        if (isForWardFocus) { // 전진 버튼시
                            setScrollToPosition(0, true);
                            mInsideForward.setFocusable(false);
                        } else { // item click Ctr call
                            goShowSynopsis(mContentItemList, selectedIndex);
                        }
                    }
                    isKeyConsumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    isKeyConsumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // 포커스 이동시 position 기록
                    if (!mInsideUiManager.isPreviewContents()) {
                        // Non-direct lists always come back at position 0. Direct lists restore
                        // the focused poster, or the last poster if the forward button had focus.
                        mLastFocusIndex = mIsDirect ? (mInsideForward.isFocusable() ? mLastIndex : selectedIndex) : 0;
                        mInsideUiManager.hideDetailLayout();
                        mScrollRootView.setVisibility(View.GONE);
                    }
                    isKeyConsumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mInsideUiManager.isPreviewContents()) {
                        mInsideUiManager.onHideInside();
                    } else {
                        // Direct entry returns to the previous home UI type and resets both the
                        // scenes layout and this detail list. Otherwise only the detail layout is
                        // hidden.
                        if (mIsDirect) {
                            mInsideUiManager.setHistoryBack(false);
                            String externalTopVod = InsideData.getInstance().getPrevHomeUiType();
                            mInsideUiManager.requestFocusAtItem();
                            mInsideUiManager.insideHomeUiShow(externalTopVod);
                            mInsideUiManager.resetScenesLayout();
                            mInsideUiManager.resetInsideDetail();
                        } else {
                            mInsideUiManager.hideDetailLayout();
                        }
                    }
                    isKeyConsumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    if (mInsideUiManager.isPreviewContents()) {
                        isKeyConsumed = true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    isKeyConsumed = true;
                } else if (InsideScenesUtil.isPlayControlKey(keyCode)) {
                    isKeyConsumed = mInsideUiManager.isPreviewContents();
                } else if (keyCode == 10393) {
                    isKeyConsumed = true;
                } else {
                    // 기타 키 - 인사이드 UI 종료 처리
                    mInsideUiManager.onHideInside(true);
                    mInsideUiManager.setHistoryBack(false);
                    if (keyCode == 10385) {
                        isKeyConsumed = true;
                    }
                }
                LogUtil.debug(LOGD, "mCustomOnKeyListener | " + selectedIndex + " | " + keyCode + " | " + isKeyConsumed + " | " + isForWardFocus);
            }
        } catch (Exception e) {
            LogUtil.debug(LOGD, "mCustomOnKeyListener | Exception");
            e.printStackTrace();
        }
        return isKeyConsumed;
    };

    // 커스텀 FocusChangeListener
    private View.OnFocusChangeListener mCustomFocusChange = (view, hasFocus) -> {
        // Every item view passed here belongs to mDetailRecyclerView and its holder is an
        // InsideDetailHolder, since the adapter installs this listener on its items.
        InsideDetailHolder detailHolder = (InsideDetailHolder) mDetailRecyclerView.getChildViewHolder(view);
        detailHolder.showItem(hasFocus);
        if (hasFocus) {
            int adPosition = detailHolder.getAdapterPosition();
            detailHolder.setPosterLayoutAlign(adPosition, mItemCount);
            // The focused poster is raised in drawing order and the scroll thumb follows its
            // adapter position.
            AndroidUtil.changeRecyclerZorder(mDetailRecyclerView, view);
            moveScrollThumb(adPosition);
        }
        // The scroll bar is shown again here because the UP key hides it when the list loses
        // focus.
        if (mItemCount > 7 && mScrollRootView.getVisibility() == View.GONE) {
            mScrollRootView.setVisibility(View.VISIBLE);
        }
        // The forward button appears when a focused poster sits in a long list whose last item is
        // fully visible. It is hidden whenever the last item is not fully visible, and kept as it
        // is when the last item is visible but focus is being lost.
        int selectedIndex = mInsideDetailManager.findLastCompletelyVisibleItemPosition();
        if (hasFocus && mLastIndex == selectedIndex && mItemCount > 7) {
            mInsideForward.setVisibility(View.VISIBLE);
        } else if (mLastIndex != selectedIndex) {
            mInsideForward.setVisibility(View.GONE);
        }
        detailHolder.mPosterRoot.setFocus(hasFocus, true);
    };

    // 상세 내용 View Handler
    private Handler mInsideDetailHandler = new Handler(Looper.getMainLooper(), message -> {
        LogUtil.debug(LOGD, "mInsideDetailHandler | " + message.what + " | " + message.obj);
        switch (message.what) {
            case InsideConst.InsideDetailConst.DETAIL_FOCUS.SCENES_PLAY_FOCUS_ITEM:
                // item Focus
                if (message.obj instanceof Integer) {
                    setFocusCurrentItem((int) message.obj);
                }
                break;
            case InsideConst.InsideDetailConst.DETAIL_FOCUS.HORIZONTAL_SCROLL_THUMB:
                // With mScrollValue at 9.4dp per item, arg1 of 3 puts the thumb at 28.2dp from the
                // track start.
                float offsetX = mScrollValue * message.arg1;
                mScrollThumb.setX(offsetX);
                break;
        }
        return false;
    });

    /**
     * 전진 버튼 숨김 및 포커스 해제
     */
    public void lossDetailForwardFocus() {
        mInsideForward.setVisibility(View.GONE);
        mInsideForward.setFocusable(false);
    }

    /**
     * 현재 콘텐츠 상세페이지(EPSD 전환)
     */
    private void goShowSynopsis(ArrayList<ResponseEUXP_011.MenuItem.Filmograp.Content> contentItemList, int position) {
        if (contentItemList == null) {
            LogUtil.debug(LOGD, "goShowSynopsis contentItems null");
            return;
        }

        // 현재 VOD Contents ID
        String currentContentsId = InsideUiManager.getInstance().getContentsEpisodeId();
        try {
            ResponseEUXP_011.MenuItem.Filmograp.Content contentItem = contentItemList.get(position);
            if (contentItem != null) {
                String episodeId = contentItem.epsd_id;
                String seasonId = contentItem.sris_id;

                LogUtil.debug(LOGD, "goShowSynopsis | " + episodeId + " | " + seasonId + " | " + currentContentsId);

                if (!TextUtils.isEmpty(currentContentsId) && currentContentsId.equals(episodeId)) {
                    AndroidUtil.showToast(mContext, "\ud604\uc7ac \uc2dc\uccad \uc911\uc778 \ucf58\ud150\uce20\uc785\ub2c8\ub2e4");
                    mInsideUiManager.onHideInside();
                } else {
                    // The synopsis request is keyed by series and episode id and marked as coming
                    // from the actor info path inside the player. The synopsis flag is set before
                    // the web app menu is moved, and the click log is sent afterwards.
                    SendIfNext301 synopsisItem = new SendIfNext301(SendIfNext301.MenuType.synopsis);
                    synopsisItem.setSearch_type(SEARCH_TYPE.SRIS_EPSD.getValue());
                    synopsisItem.setSris_id(seasonId);
                    synopsisItem.setEpsd_id(episodeId);
                    synopsisItem.setFromCommerce(false);
                    synopsisItem.setSeeingPath(SSMEnumData.eSeeingPathType.VOD_FROM_ACTOR_INFO);
                    synopsisItem.setFromInside("Y");

                    LogUtil.debug(LOGD, "goShowSynopsis | " + synopsisItem.toString());
                    mInsideUiManager.setIsSynopsis(true);
                    SendInterfaceManager.getInstance().moveWebAppMenu(synopsisItem);
                    setContentsClickNewNaviLog(contentItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debug(LOGD, "goShowSynopsis Exception");
        }
    }

    /**
     * Clear 상세페이지
     */
    public void resetInsideDetail() {
        LogUtil.info(LOGD, "resetInsideDetail() called.");
        if (mDetailRecyclerView.getAdapter() != null) {
            mDetailRecyclerView.setAdapter(null);
        }
        if (mKeyDelayUtil != null) {
            mKeyDelayUtil.clear();
        }
        if (mInsideDetailHandler != null) {
            mInsideDetailHandler.removeCallbacksAndMessages(null);
        }
        if (mSpaceDecoration != null) {
            mDetailRecyclerView.removeItemDecoration(mSpaceDecoration);
            mSpaceDecoration = null;
        }
        if (mInsideForward != null) {
            mInsideForward.setFocusable(false);
            mInsideForward.setVisibility(View.GONE);
        }
    }

    /***
     * 인물 세부정보 > 출연작품 > 목록 > 아이템 클릭 시, inside 란 단어를 넣어야한다.
     */
    private void setContentsClickNewNaviLog(ResponseEUXP_011.MenuItem.Filmograp.Content item) {
        String acttrId = TextUtils.isEmpty(item.epsd_id) == true ? "" : item.epsd_id;

        String personNavi = mInsideUiManager.getCurrentPersonName();
        String personId = mInsideUiManager.getCurrentPersonId();
        String title = "";
        String trailerTitle = "";
        int type = 0;

        NewMenuNaviActionBody actionBody = new NewMenuNaviActionBody();
        actionBody.setTarget(acttrId);
        actionBody.setMenuId(personId);
        actionBody.setMenuName(personNavi);

        VODContentInfo vodInfo = STBGlobal.getInstance().getCurrentVODContentInfo();

        NewMenuNaviContentsBodyItem contentsBody = new NewMenuNaviContentsBodyItem();

        contentsBody.setType(NewMenuNaviEnumData.eNEW_MENU_NAVI_CONTENTS_BODY_TYPE.VOD.getId());

        if (vodInfo != null) {
            title = vodInfo.contentTitle;

            boolean isPreviewValue = false;
            // Preview and commentary seeing paths count as preview content, the same as a synopsis
            // flagged isPreView.
            if (SSMEnumData.eSeeingPathType.VOD_FROM_PREVIEW == vodInfo.seeingPath || SSMEnumData.eSeeingPathType.VOD_FROM_COMMENTORY == vodInfo.seeingPath) {
                isPreviewValue = true;
            }

            String synopsisTitle = "";
            if (vodInfo.synopsis != null) {
                synopsisTitle = TextUtils.isEmpty(vodInfo.synopsis.title) == true ? "" : vodInfo.synopsis.title;

                trailerTitle = TextUtils.isEmpty(vodInfo.synopsis.trailerTitle) == true ? "" : vodInfo.synopsis.trailerTitle;

                if (vodInfo.synopsis.isPreView == true || isPreviewValue == true) {
                    type = 1;
                }

                contentsBody.setEpisode_id(vodInfo.synopsis.episodeID);
                contentsBody.setSeriesId(vodInfo.synopsis.seriesID);
            }

            // Title priority: the trailer title for preview content, then the synopsis title, then
            // the content title. For example, preview content with an empty trailer title falls
            // back to the synopsis title.
            if (TextUtils.isEmpty(trailerTitle) == false && type == 1) {
                title = trailerTitle;
            } else if (TextUtils.isEmpty(synopsisTitle) == false) {
                title = synopsisTitle;
            }

            contentsBody.setTitle(title);
        }

        // When no VOD info is available, the contents body is sent with only its VOD type set.
        NewMenuNaviBuilder builder = new NewMenuNaviBuilder();
        builder.setPageId(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_ID.COMMON_PLAY_INSIDE)
                .setPagePath(NewMenuNaviEnumData.eNEW_MENU_NAVI_PAGE_PATH.COMMON_PLAY_INSIDE)
                .setActionId(NewMenuNaviEnumData.eNEW_MENU_NAVI_ACTION_ID.CLICK_FILMOGRAPHY_SELECTION)
                .setActionBody(actionBody)
                .setContentsBody(contentsBody);

        NewMenuNaviSendManager.getInstance().processEvent(builder);
    }
}
