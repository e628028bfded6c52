/*
 * Shows one of two device lists from an SRPS_007 response in a five-column grid: the stb_info list
 * under type 7001 and the tgt_stb_info list under type 7002, switched by two tab buttons. Data
 * comes either from the transition bundle read in init() or from
 * FamilyStbServer.requestPairingList, whose callback fills both lists and calls initLayout().
 * Because onShowFragment() requests the list again, initLayout() can run more than once and
 * rebinds views, adapter and listeners each time. Every list change goes through
 * initLayoutFromSize(), which sets the empty text, the expand arrow and the scroll bar and
 * collapses the grid. The arrow toggles mIsExpanded, which swaps the grid's clip rectangle, and
 * focusing an item moves a scroll thumb by row. Item clicks and the add or connect buttons leave
 * the screen by sending a TransitionBundle.
 */
package com.evtavik.google.tv.fullFragment.pairing.familystb;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeButton;
import com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.fullFragment.pairing.familystb.recycler.DevicesInfoAdapter;
import com.evtavik.google.tv.fullFragment.pairing.familystb.recycler.DevicesInfoHolder;
import com.evtavik.google.tv.global.FontManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ServerResponse;
import com.evtavik.google.tv.server.srps.SSMRecvStbItem;
import com.evtavik.google.tv.server.srps.SSMSendStbItem;
import com.evtavik.navigator.networklib.base.BaseResponseDto;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;

import java.util.ArrayList;

/**
 * FamilyStbDevicesInfo.
 * <p>
 * 가족 STB 기기 목록 정보 화면
 */
public class FamilyStbDevicesInfo extends PopupFragment {
    private static final String LOGD = "FamilyStbDevicesInfo";

    // Class Object
    private Activity mActivity;

    // Layout
    private ConstraintLayout mRootLayout;
    private DarkModeButton mFromMeBtn;
    private DarkModeButton mToMeBtn;
    private DarkModeLayout mAddLayout;
    private TextView mAddText;
    private TextView mEmptyText;
    private RecyclerView mRecyclerView;
    private View mAddImg;
    private View mArrowImg;
    private DarkModeButton mMoveConnectBtn;
    private ConstraintLayout mScrollBar;
    private ImageView mScrollThumb;

    // Data
    private ResponseSRPS_007 mUserInfo;
    private GridLayoutManager mLayoutManager;
    private DevicesInfoAdapter mAdapter;
    /**
     * Lists behind the two tabs; once init or the server callback has run they are not null,
     * because empty or missing response lists are replaced by new empty lists, and the adapter is
     * handed these references through setItemList.
     */
    private ArrayList<ResponseSRPS_007.SSMSendStbItem> mSendDeviceInfos;
    private ArrayList<ResponseSRPS_007.SSMRecvStbItem> mRecvDeviceInfos;
    /**
     * Selected tab: 7001 shows mSendDeviceInfos and 7002 shows mRecvDeviceInfos; the click, key
     * and detail-bundle code all branch on these two values.
     */
    private int mCurType;
    /**
     * Whether the grid uses the expanded clip rectangle; starts false and changes only inside
     * setArrowImg.
     */
    private boolean mIsExpanded;
    /**
     * Pixel distance the scroll thumb moves per grid row, set by setScrollBar when there are more
     * than three rows and read by updateScroll.
     */
    private float mScrollValue;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // get Activity
        mActivity = getActivity();
        // A null activity is only logged; getArrowImg then returns null, leaving the arrow without
        // a background.
        if (mActivity == null)
            LogUtil.debug(LOGD, "onActivityCreated() mActivity is null.");

        // init
        init();
    }

    @Override
    public void onReceiveBundle(BaseBundle bundle) {
        // nothing
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_family_stb_devices_info;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected String getLogTag() {
        return null;
    }

    /**
     * 초기화
     */
    private void init() {
        LogUtil.debug(LOGD, "init() called.");

        // 기본값 설정
        mCurType = 7001;

        // 보낸 사용자 정보 (Get Arguments)
        TransitionBundle bundle = getTransitionBundle();
        // Without a bundle, or when the object is not an SRPS_007 response, mUserInfo stays null
        // and the list is fetched from the server instead.
        if (bundle != null) {
            Object userInfo = bundle.getObject("DATA_DEVICES_INFO_OBJECT");
            if (userInfo instanceof ResponseSRPS_007) {
                mUserInfo = (ResponseSRPS_007) userInfo;

                // Empty or missing response lists become fresh empty lists so the adapter and the
                // size checks never see null.
                if (AndroidUtil.isListEmpty(mUserInfo.stb_info)) {
                    mSendDeviceInfos = new ArrayList<>();

                } else {
                    mSendDeviceInfos = mUserInfo.stb_info;
                }

                if (AndroidUtil.isListEmpty(mUserInfo.tgt_stb_info)) {
                    mRecvDeviceInfos = new ArrayList<>();

                } else {
                    mRecvDeviceInfos = mUserInfo.tgt_stb_info;
                }
            }
        }

        // 레이아웃 초기화
        if (mUserInfo == null)
            FamilyStbServer.INSTANCE.requestPairingList(mServerCallback);
        else
            initLayout();
    }

    /**
     * Layout 초기화
     */
    private void initLayout() {
        // Runs once data is available, either directly from init or from the server callback, and
        // may run again after each later request.
        LogUtil.debug(LOGD, "initLayout() called.");

        // UI Components
        mRootLayout = (ConstraintLayout) findViewById(R.id.f_family_stb_devices_info_root_layout);
        mFromMeBtn = (DarkModeButton) findViewById(R.id.f_family_stb_devices_info_connect_from_me_btn);
        mToMeBtn = (DarkModeButton) findViewById(R.id.f_family_stb_devices_info_connect_to_me_btn);
        mAddLayout = (DarkModeLayout) findViewById(R.id.f_family_stb_devices_info_add_layout);
        mAddImg = findViewById(R.id.f_family_stb_devices_info_add_layout_img);
        mAddText = (TextView) findViewById(R.id.f_family_stb_devices_info_add_layout_text);
        mEmptyText = (TextView) findViewById(R.id.f_family_stb_devices_info_empty_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.f_family_stb_devices_info_recycler_view);
        mArrowImg = findViewById(R.id.f_family_stb_devices_info_arrow_img);
        mScrollBar = (ConstraintLayout) findViewById(R.id.f_family_stb_devices_info_scroll_bar);
        mScrollThumb = (ImageView) findViewById(R.id.f_family_stb_devices_info_scroll_thumb);
        mMoveConnectBtn = (DarkModeButton) findViewById(R.id.f_family_stb_devices_info_move_to_connect);

        // 이미지 설정
        Res.setBackground(mRootLayout, Res.drawable.bg_senior_service);
        Res.setBackground(mAddImg, Res.drawable.ic_device_plus_nor_2);
        // Starts with the down-arrow drawable, matching the initial false value of mIsExpanded.
        mArrowImg.setBackground(getArrowImg(false));

        // 텍스트 설정
        mFromMeBtn.setText(getString(R.string.f_setting_pairing_connect_stb_from_me_btn_title));
        mToMeBtn.setText(getString(R.string.f_setting_pairing_connect_stb_to_me_btn_title));
        mAddText.setText(getString(R.string.f_setting_pairing_connect_stb_add_btn_title));

        // 배경 설정
        mAddLayout.setBackground(getResources().getDrawable(R.drawable.darkmode_selector_button));

        // 리스너 설정
        mFromMeBtn.setOnFocusChangeListener(mFocusChangeListener);
        mToMeBtn.setOnFocusChangeListener(mFocusChangeListener);
        mAddLayout.setOnFocusChangeListener(mFocusChangeListener);
        mFromMeBtn.setOnClickListener(mClickListener);
        mToMeBtn.setOnClickListener(mClickListener);
        mAddLayout.setOnClickListener(mClickListener);
        mArrowImg.setOnClickListener(mClickListener);
        mMoveConnectBtn.setOnClickListener(mClickListener);
        // Only the three top controls get mKeyListener, so pressing down on any of them jumps into
        // the grid.
        mFromMeBtn.setOnKeyListener(mKeyListener);
        mToMeBtn.setOnKeyListener(mKeyListener);
        mAddLayout.setOnKeyListener(mKeyListener);

        // 포커스 가능하도록 설정
        mFromMeBtn.setFocusable(true);
        mFromMeBtn.setFocusableInTouchMode(true);
        mToMeBtn.setFocusable(true);
        mToMeBtn.setFocusableInTouchMode(true);
        mAddLayout.setFocusable(true);
        mAddLayout.setFocusableInTouchMode(true);

        // 첫 초점 설정
        DarkModeButton targetBtn = mFromMeBtn;
        TransitionBundle bundle = getTransitionBundle();
        if (bundle != null) {
            // The sender flag defaults to true, so a bundle without it opens the 7001 list as when
            // there is no bundle; this overrides the 7001 set in init.
            boolean fromMe = bundle.getBoolean("DATA_DEVICES_INFO_FROM_SENDER", true);
            targetBtn = fromMe ? mFromMeBtn : mToMeBtn;
            mCurType = fromMe ? 7001 : 7002;
        }

        if (targetBtn != null) {
            // The first focused tab gets the bold face here; after that mFocusChangeListener
            // switches faces as focus moves.
            targetBtn.setTypeface(FontManager.getInstance().getFontTypeFace(FontManager.eFontType.SK_Btv_Bold));
            targetBtn.requestFocus();
        }

        // 리사이클러뷰 설정
        ArrayList current = (mCurType == 7001) ? mSendDeviceInfos : mRecvDeviceInfos;
        // The adapter starts with the list matching mCurType; later tab switches reuse it through
        // setItemList instead of creating a new adapter.
        mAdapter = new DevicesInfoAdapter(current, mItemClickListener, mItemKeyListener, mItemFocusChangeListener);
        // The span count of 5 is also hard-coded as the row width in setScrollBar, updateScroll
        // and mItemKeyListener, so these must change together.
        mLayoutManager = new GridLayoutManager(STBGlobal.getInstance(), 5, GridLayoutManager.VERTICAL, false);

        // ItemDeco 설정
        if (mRecyclerView.getItemDecorationCount() > 0)
            mRecyclerView.removeItemDecorationAt(0);

        // The existing decoration at index 0 is removed first so repeated initLayout calls do not
        // stack offsets; this matches the single decoration added here.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // 7.5dp on every side gives 15dp between neighbouring cells and 7.5dp at the grid
                // edges.
                outRect.top = AndroidUtil.changeDP2Pixel(7.5F);
                outRect.bottom = AndroidUtil.changeDP2Pixel(7.5F);
                outRect.left = AndroidUtil.changeDP2Pixel(7.5F);
                outRect.right = AndroidUtil.changeDP2Pixel(7.5F);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The grid starts clipped to the collapsed rectangle; setArrowImg swaps between this one
        // and the expanded one.
        mRecyclerView.setClipBounds(FamilyStbConst.DEVICES_INFO_LIST_CLOSED_RECT);

        // Empty Text 설정
        initLayoutFromSize(mAdapter.getItemCount());
    }

    /**
     * 레이아웃 설정
     *
     * @param length 길이
     */
    private void initLayoutFromSize(int length) {
        LogUtil.debug(LOGD, "initLayoutFromSize() called. | " + length + " | " + mCurType);

        // 텍스트 변경
        setEmptyText(mCurType, length);

        // 화살표 이미지 설정
        visibilityArrowImg(length);
        // Always collapses the grid, so switching tabs returns to the closed view; setScrollBar
        // runs after it and so has the last word on scroll bar visibility.
        setArrowImg(false);

        // 스크롤 바 설정
        setScrollBar(length);
    }

    /**
     * 텍스트 설정
     *
     * @param type 타입
     * @param size 사이즈
     */
    private void setEmptyText(int type, int size) {
        // With items, the grid is shown and the move-to-connect button is hidden and made
        // unfocusable so D-pad navigation cannot land on it.
        if (size > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);

            mMoveConnectBtn.setVisibility(View.GONE);
            mMoveConnectBtn.setFocusable(false);
            mMoveConnectBtn.setFocusableInTouchMode(false);

        } else {
            // The cast requires the empty text's parent to supply margin-capable layout params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mEmptyText.getLayoutParams();

            mRecyclerView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            mMoveConnectBtn.setFocusable(true);
            mMoveConnectBtn.setFocusableInTouchMode(true);

            String str;
            int margin;
            // Only the 7001 list shows and focuses the move-to-connect button; the 7002 case hides
            // it and places the text lower, with a 378dp top margin instead of 346.5dp.
            if (type == 7001) {
                str = getString(R.string.f_setting_pairing_connect_stb_from_me_text);
                margin = AndroidUtil.changeDP2Pixel(346.5F);
                mMoveConnectBtn.setVisibility(View.VISIBLE);
                mMoveConnectBtn.requestFocus();

            } else {
                str = getString(R.string.f_setting_pairing_connect_stb_to_me_text);
                margin = AndroidUtil.changeDP2Pixel(378.0F);
                mMoveConnectBtn.setVisibility(View.GONE);
            }

            params.topMargin = margin;
            mEmptyText.setLayoutParams(params);

            if (mEmptyText != null)
                mEmptyText.setText(getString(R.string.f_setting_pairing_family_stb_devices_empty, str));
        }
    }

    /**
     * 화살표 이미지 표시 여부 설정
     *
     * @param size 사이즈
     */
    private void visibilityArrowImg(int size) {
        // Guards against calls before initLayout has bound the arrow and created the adapter.
        if (mAdapter == null || mArrowImg == null) {
            LogUtil.debug(LOGD, "visibilityArrowImg() mAdapter or mArrowImg is null. do nothing.");
            return;
        }

        // More than 10 items means at least a third row in the five-column grid: 10 items fill
        // exactly two rows and hide the arrow, 11 show it.
        boolean isViz = size > 10;

        int visibility = isViz ? View.VISIBLE : View.GONE;
        LogUtil.debug(LOGD, "visibilityArrowImg() | " + isViz);

        mArrowImg.setVisibility(visibility);
        // A hidden arrow is also made unfocusable so it cannot take focus from the grid.
        mArrowImg.setFocusable(isViz);
        mArrowImg.setFocusableInTouchMode(isViz);
    }

    /**
     * 화살표 이미지 변경
     *
     * @param isExpanded 확장 여부
     */
    private void setArrowImg(boolean isExpanded) {
        LogUtil.debug(LOGD, "setArrowImg() called. " + mIsExpanded + " | " + isExpanded);

        // The drawable is rebuilt and the scroll reset only when the state actually flips; a call
        // with the unchanged value only reapplies the margin, visibility and clip below.
        if (mIsExpanded != isExpanded) {
            mArrowImg.setBackground(getArrowImg(isExpanded));
            resetScroll();
        }

        mIsExpanded = isExpanded;

        // 마진 및 뷰 사이즈, 스크롤 표시 조정
        int arrowMargin = AndroidUtil.changeDP2Pixel(isExpanded ? 32 : 76);
        // Expanded uses a 32dp bottom margin for the arrow instead of 76dp.
        int scrollBarVisibility = isExpanded ? View.VISIBLE : View.GONE;
        Rect recyclerViewRect = isExpanded ? FamilyStbConst.DEVICES_INFO_LIST_EXPANDED_RECT : FamilyStbConst.DEVICES_INFO_LIST_CLOSED_RECT;

        // Here the scroll bar follows expansion alone; setScrollBar separately hides it when there
        // are three rows or fewer.
        if (mScrollBar != null && mScrollThumb != null) {
            mScrollBar.setVisibility(scrollBarVisibility);
            mScrollThumb.setVisibility(scrollBarVisibility);
        }

        if (mArrowImg != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mArrowImg.getLayoutParams();
            params.bottomMargin = arrowMargin;
            mArrowImg.setLayoutParams(params);
        }

        // Clipping limits only what is drawn; the adapter and its item count stay the same in both
        // states.
        mRecyclerView.setClipBounds(recyclerViewRect);
    }

    /**
     * 화살표 이미지 리턴
     *
     * @param isExpanded 확장 여부
     * @return drawable
     */
    private StateListDrawable getArrowImg(boolean isExpanded) {
        // Returning null clears the arrow background when there is no activity to load drawables
        // with.
        if (mActivity == null) {
            LogUtil.debug(LOGD, "getArrowImg() | mActivity is null. do nothing.");
            return null;
        }

        StateListDrawable listDrawable = new StateListDrawable();
        Res.Image focused = isExpanded ? Res.drawable.ic_arrow_menu_up_foc : Res.drawable.ic_arrow_menu_down_foc;
        Res.Image normal = isExpanded ? Res.drawable.ic_arrow_menu_up_nor : Res.drawable.ic_arrow_menu_down_nor;

        // The focused entry is added first because StateListDrawable uses the first matching
        // state; the second entry matches any unfocused state.
        listDrawable.addState(new int[] {android.R.attr.state_focused}, Res.getDrawable(mActivity, focused));
        listDrawable.addState(new int[] {-android.R.attr.state_focused}, Res.getDrawable(mActivity, normal));

        return listDrawable;
    }

    /**
     * 스크롤 바 표시 여부 설정
     *
     * @param size 사이즈
     */
    private void setScrollBar(int size) {
        LogUtil.debug(LOGD, "setScrollBar() called. | " + size + " | " + mIsExpanded);

        // Row count is size divided by five, rounded up: 12 items give 1 + 2 = 3 rows, 15 give 0 +
        // 3 = 3, 16 give 1 + 3 = 4.
        int line = ((size % 5) == 0) ? 0 : 1;
        line += size / 5;

        int visibility = View.GONE;
        // The thumb is needed only with four or more rows and is shown only while expanded.
        if (line > 3) {
            visibility = mIsExpanded ? View.VISIBLE : View.GONE;
            // The 76.5dp track is split into line - 1 steps so the last row puts the thumb at the
            // end; both operands are int, so the quotient is truncated, e.g. 100 px over 3 steps
            // gives 33.
            mScrollValue = AndroidUtil.changeDP2Pixel(76.5F) / (line - 1);
        }

        if (mScrollBar != null && mScrollThumb != null) {
            mScrollBar.setVisibility(visibility);
            mScrollThumb.setVisibility(visibility);
        }

        // Each list change returns the grid to its first item and the thumb to the top.
        resetScroll();
    }

    /**
     * 스크롤 초기화
     */
    private void resetScroll() {
        if (mRecyclerView != null)
            mRecyclerView.scrollToPosition(0);

        // The thumb is moved only when both scroll bar views were bound.
        if (mScrollBar != null && mScrollThumb != null)
            mScrollThumb.setY(0f);
    }

    /**
     * 스크롤 업데이트
     *
     * @param pos 포지션
     * @param size 사이즈
     */
    private void updateScroll(int pos, int size) {
        // Positions outside 0 to size - 1 are ignored, so with size 0 nothing moves.
        if ((pos < 0) || (pos > size - 1))
            return;

        // Thumb offset is the row index times mScrollValue: position 12 is row 2, so the thumb
        // sits at 2 * mScrollValue.
        int line = pos / 5;
        float posY = mScrollValue * (float) line;

        if (mScrollThumb != null)
            mScrollThumb.setY(posY);
    }

    /**
     * 포커스 키 리스너
     */
    private View.OnKeyListener mKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean result = false;

            // Only the key-down of D-pad down is handled; other keys and key-ups return false so
            // the system moves focus normally.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                View targetView;
                if ((mLayoutManager != null) && (mLayoutManager.getItemCount() > 0)) {
                    // getChildAt(0) is the first attached child view; if it is missing or refuses
                    // focus the key is not consumed.
                    if ((targetView = mLayoutManager.getChildAt(0)) != null) {
                        if (targetView.requestFocus()) {
                            LogUtil.debug(LOGD, "mKeyListener | targetView request focus.");
                            result = true;
                        }
                    }
                }
            }

            return result;
        }
    };

    /**
     * 포커스 변경 시 리스너
     */
    private View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Bold when the view currently holds focus, medium otherwise.
            FontManager.eFontType fontType = view.hasFocus() ? FontManager.eFontType.SK_Btv_Bold : FontManager.eFontType.SK_Btv_Medium;
            Typeface typeFace = FontManager.getInstance().getFontTypeFace(fontType);

            if (view == mFromMeBtn) {
                mFromMeBtn.setTypeface(typeFace);

            } else if (view == mToMeBtn) {
                mToMeBtn.setTypeface(typeFace);

            } else if (view == mAddLayout) {
                // Besides the font, the add layout swaps its plus icon and text colour, near-white
                // when focused and grey when not.
                Res.Image add = view.hasFocus() ? Res.drawable.ic_device_plus_foc_2 : Res.drawable.ic_device_plus_nor_2;
                int textColor = view.hasFocus() ? 0xfff5f5f5 : 0xffd4d4d4;

                Res.setBackground(mAddImg, add);
                mAddText.setTextColor(textColor);
                mAddText.setTypeface(typeFace);

            } else if (view == mMoveConnectBtn) {
                mMoveConnectBtn.setTypeface(typeFace);
            }
        }
    };

    /**
     * 클릭 시 리스너
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 보낸 기기 목록 버튼
            if (view == mFromMeBtn) {
                // Clicking the already selected tab does nothing, so the list is not reset or
                // collapsed.
                if (mCurType == 7001) {
                    LogUtil.debug(LOGD, "mClickListener() | " + mCurType + " | current type is same type. do nothing.");
                    return;
                }

                // The adapter gets the other list first, and mCurType is updated before
                // initLayoutFromSize so the empty text and the connect button follow the new type.
                mAdapter.setItemList(mSendDeviceInfos);

                mCurType = 7001;
                initLayoutFromSize(mAdapter.getItemCount());
            }

            // 받은 기기 목록 버튼
            else if (view == mToMeBtn) {
                if (mCurType == 7002) {
                    LogUtil.debug(LOGD, "mClickListener() | " + mCurType + " | current type is same type. do nothing.");
                    return;
                }

                mAdapter.setItemList(mRecvDeviceInfos);

                mCurType = 7002;
                initLayoutFromSize(mAdapter.getItemCount());
            }

            // 연결 화면 이동 버튼
            else if ((view == mAddLayout) || (view == mMoveConnectBtn)) {
                // Both the add layout and the empty-state button open the same connect screen.
                sendBundle(new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_CONNECT));
            }

            // 확장 버튼
            else if (view == mArrowImg) {
                // Toggles between the collapsed and expanded grid.
                setArrowImg(!mIsExpanded);
            }
        }
    };

    /**
     * 아이템 클릭 리스너
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.debug(LOGD, "mItemClickListener() called.");

            // Views not backed by a DevicesInfoHolder are ignored.
            if (!(mRecyclerView.getChildViewHolder(view) instanceof DevicesInfoHolder))
                return;

            DevicesInfoHolder holder = (DevicesInfoHolder) mRecyclerView.getChildViewHolder(view);
            // The item object comes from a view tag; only a send or receive item of the imported
            // srps types leads to the detail screen, with mCurType telling it which list the item
            // came from.
            Object object = view.getTag(R.attr.key_family_stb_item_object);

            if (object instanceof SSMSendStbItem || object instanceof SSMRecvStbItem) {
                TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.FAMILY_STB_DEVICE_DETAIL);
                bundle.putInteger("DATA_DETAIL_INFO_FROM", mCurType);
                bundle.putObject("DATA_DETAIL_INFO_OBJECT", object);

                sendBundle(bundle);
            }
        }
    };

    /**
     * 아이템 포커스 키 리스너
     */
    private View.OnKeyListener mItemKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean result = false;

            // Key-ups are never consumed.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return false;

            // Key-downs on views without a DevicesInfoHolder are consumed, so focus does not move
            // away from them.
            if (!(mRecyclerView.getChildViewHolder(view) instanceof DevicesInfoHolder))
                return true;

            DevicesInfoHolder holder = (DevicesInfoHolder) mRecyclerView.getChildViewHolder(view);
            // Requires each item view to carry an Integer position tag; unboxing a missing tag
            // throws.
            int position = (int) view.getTag(R.attr.key_family_stb_item_position);
            Object object = view.getTag(R.attr.key_family_stb_item_object);
            int size = (mAdapter != null) ? mAdapter.getItemCount() : 0;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up from the first row, positions 0 to 4, returns focus to the tab of the
                    // current list; from other rows the default focus search moves up.
                    if (position / 5 == 0) {
                        if (mCurType == 7001)
                            result = mFromMeBtn.requestFocus();
                        else if (mCurType == 7002)
                            result = mToMeBtn.requestFocus();
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // While collapsed, down from the second row, positions 5 to 9, goes to the
                    // arrow when it is shown, i.e. with more than 10 items; otherwise the key is
                    // left to default handling.
                    if ((!mIsExpanded) && (position >= 5) && (position < 10)) {
                        if ((mArrowImg != null) && (mArrowImg.getVisibility() == View.VISIBLE)) {
                            if (mArrowImg.requestFocus()) {
                                LogUtil.debug(LOGD, "mItemKeyListener | mArrowImg requestFocus");
                                result = true;
                            }
                        }
                    }
                    break;
            }

            return result;
        }
    };

    /**
     * 아이템 포커스 변경 시 리스너
     */
    private View.OnFocusChangeListener mItemFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!(mRecyclerView.getChildViewHolder(view) instanceof DevicesInfoHolder))
                return;

            DevicesInfoHolder holder = (DevicesInfoHolder) mRecyclerView.getChildViewHolder(view);
            FontManager.eFontType fontType = view.hasFocus() ? FontManager.eFontType.SK_Btv_Bold : FontManager.eFontType.SK_Btv_Medium;
            Typeface typeFace = FontManager.getInstance().getFontTypeFace(fontType);

            // The nickname font follows focus on every item, on both gain and loss.
            if (holder != null && holder.mNickname != null)
                holder.mNickname.setTypeface(typeFace);

            // Only gaining focus moves the scroll thumb.
            if (!hasFocus)
                return;

            int position = (int) view.getTag(R.attr.key_family_stb_item_position);
            Object object = view.getTag(R.attr.key_family_stb_item_object);
            int size = (mAdapter != null) ? mAdapter.getItemCount() : 0;

            // The thumb follows focus only while both scroll views are visible, as set by
            // setArrowImg and setScrollBar.
            if (mScrollBar != null && mScrollThumb != null && mScrollBar.getVisibility() == View.VISIBLE && mScrollThumb.getVisibility() == View.VISIBLE)
                updateScroll(position, size);
        }
    };

    /**
     * Server Response Callback
     */
    private ServerResponse mServerCallback = new ServerResponse() {
        @Override
        public void onResponse(BaseResponseDto resp) {
            // Responses that arrive after the fragment is detached are dropped, since initLayout
            // looks up views.
            if (!isAdded())
                return;

            LogUtil.debug(LOGD, "onResponse()");

            // The cast requires requestPairingList to answer with an SRPS_007 body.
            ResponseSRPS_007 response = (ResponseSRPS_007) resp;

            if (AndroidUtil.isListEmpty(response.stb_info))
                mSendDeviceInfos = new ArrayList<>();
            else
                mSendDeviceInfos = response.stb_info;

            if (AndroidUtil.isListEmpty(response.tgt_stb_info))
                mRecvDeviceInfos = new ArrayList<>();
            else
                mRecvDeviceInfos = response.tgt_stb_info;

            // Both lists are replaced before initLayout rebuilds the adapter, so the tab picked
            // from the bundle shows the new data.
            initLayout();
        }

        @Override
        public void onFailure(BaseResponseDto response, boolean show_err_msg, boolean retry, Throwable error) {
            if (!isAdded())
                return;

            LogUtil.debug(LOGD, "onFailure()");

            // A failed request shows both tabs as empty instead of leaving old or null lists.
            mSendDeviceInfos = new ArrayList<>();
            mRecvDeviceInfos = new ArrayList<>();

            initLayout();
        }
    };

    /****************************************************************************************************
     * Common Function
     ****************************************************************************************************/
    /**
     * 화면 표시 시 기기 목록 요청
     */
    @Override
    public void onShowFragment() {
        super.onShowFragment();

        // Each time the screen is shown the list is fetched again, and the callback rebuilds the
        // layout through initLayout.
        FamilyStbServer.INSTANCE.requestPairingList(mServerCallback);
    }
}
