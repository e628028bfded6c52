/*
 * Shows the application guide: a header, a paged five-column grid of application cards and a
 * bottom arrow, acting as the view for a presenter that owns the model. init, run once the
 * activity exists, builds presenter, adapter and layout manager, attaches them to the
 * RecyclerView, then asks the presenter to load data. Paging goes from the adapter's key listener
 * through the presenter into movePage, which scrolls one page height, blocks focus during the
 * scroll, then focuses a target card and reports the new position back to the presenter.
 */
package com.evtavik.google.tv.playerFragment.appChannel.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.bundle.ResultBundle;
import com.evtavik.google.tv.bundle.TransitionBundle;
import com.evtavik.google.tv.common.ui.PlayerFragment;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;

import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.ITEM_DECORATION;
import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.PAGE_HEIGHT;
import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.SPAN_COUNT;

public class AppGuideFragment extends PlayerFragment implements AppGuideView {
    private static final String LOGD = "AppGuideFragment";

    private Context mContext;

    private ViewGroup mRootLayout;
    private View mBottomArrow;
    private RecyclerView mAppGuideItemList;

    private AppGuideAdapter mAppGuideAdapter;
    private AppGuideLayoutManager mAppGuideLayoutManager;

    private AppGuidePresenter mPresenter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The context comes from the STBGlobal singleton rather than from the fragment's activity.
        mContext = STBGlobal.getInstance();
        mPresenter = new AppGuidePresenter(this);
        mAppGuideAdapter = new AppGuideAdapter(mContext, mPresenter);
        mAppGuideLayoutManager = new AppGuideLayoutManager(mContext);

        mRootLayout = (ViewGroup) findViewById(R.id.f_player_app_guide_root);
        mBottomArrow = findViewById(R.id.f_player_app_guide_bottom_arrow);

        mAppGuideItemList = (RecyclerView) findViewById(R.id.f_player_app_guide_item_list);
        mAppGuideItemList.setLayoutManager(mAppGuideLayoutManager);
        mAppGuideItemList.setAdapter(mAppGuideAdapter);
        mAppGuideItemList.addItemDecoration(new CustomItemDecoration());
        // The clip bottom is PAGE_HEIGHT, so exactly one page of two rows, 2 × (350 + 30) = 760,
        // is visible at a time, matching the scroll step in movePage.
        mAppGuideItemList.setClipBounds(new Rect(-20, -40, 1688, PAGE_HEIGHT));
        mAppGuideItemList.setHasFixedSize(true);

        Res.setBackground(mRootLayout, Res.drawable.bg_popup);
        Res.setBackground(mBottomArrow, Res.drawable.arrow_epg_scroll_updown);
        Res.setBackground(findViewById(R.id.f_player_app_guide_btv), Res.drawable.img_livetv_btvlogo);

        // Loading starts last, after the adapter is attached, because the presenter hands the list
        // to this same adapter.
        mPresenter.initData(mAppGuideAdapter);
    }

    @Override
    protected void onResultBundle(ResultBundle resultBundle) {
        super.onResultBundle(resultBundle);
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    @Override
    public void setAppGuideTitle(String number, String title) {
        LogUtil.debug(LOGD, "setAppGuideTitle | " + number + " | " + title);
        // Number and title become two separately colored spans joined by one space; the space is
        // appended even when either part is empty, so two empty inputs leave a single space.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(number)) {
            SpannableString spanNumber = new SpannableString(number);
            ForegroundColorSpan spanNumberColor = new ForegroundColorSpan(Color.parseColor("#f5513f"));
            spanNumber.setSpan(spanNumberColor, 0, number.length(), 0);
            spanBuilder.append(spanNumber);
        }

        spanBuilder.append(" ");

        if (!TextUtils.isEmpty(title)) {
            SpannableString spanTitle = new SpannableString(title);
            ForegroundColorSpan spanColor = new ForegroundColorSpan(Color.parseColor("#ffffff"));
            spanTitle.setSpan(spanColor, 0, title.length(), 0);
            spanBuilder.append(spanTitle);
        }

        TextView textView = (TextView) findViewById(R.id.f_player_app_guide_title);
        textView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setAppGuideDescription(String description) {
        LogUtil.debug(LOGD, "setAppGuideDescription | " + description);
        TextView textView = (TextView) findViewById(R.id.f_player_app_guide_description);
        textView.setText(description);
    }

    @Override
    public void movePage(View view, int nextPos, boolean isDownKey) {
        // Ignore if the page is still scrolling
        if (mAppGuideItemList.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            LogUtil.debug(LOGD, "movePage | Current scroll state is not idle");
            return;
        }

        // One smooth scroll moves exactly one page of two rows: +760 px going down, -760 px going
        // up.
        int deltaY = PAGE_HEIGHT * (isDownKey ? 1 : -1);
        // Blocking descendant focus and clearing the current focus keeps further D-pad presses
        // from moving focus or starting another page move mid-scroll; the listener below restores
        // focusability.
        mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        view.clearFocus();
        mAppGuideItemList.smoothScrollBy(0, deltaY);
        // The listener removes itself at the first idle state, so each page move leaves no
        // listener behind.
        mAppGuideItemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAppGuideItemList.removeOnScrollListener(this);
                    mRootLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

                    RecyclerView.ViewHolder holder = mAppGuideItemList.findViewHolderForAdapterPosition(nextPos);

                    // Fall back to the first fully visible item when the target holder is not available
                    if (holder == null || holder.itemView == null) {
                        int firstPos = mAppGuideLayoutManager.findFirstCompletelyVisibleItemPosition();
                        holder = mAppGuideItemList.findViewHolderForAdapterPosition(firstPos);
                    }

                    // Called whether or not a holder was found, so the bottom arrow is updated
                    // even when no card can take focus.
                    mPresenter.onPageScrolled(nextPos);

                    if (holder != null) {
                        LogUtil.debug(LOGD, "movePage | " + nextPos + " | " + holder.itemView.requestFocus());
                    }
                }
            }
        });
    }

    @Override
    public void openAppChannelFragment(SSMApplicationItem item) {
        TransitionBundle bundle = new TransitionBundle(TransitionBundle.eFragmentType.PLAYER_APP_CHANNEL);
        bundle.putObject("DATA_APPLICATION_ITEM", item);
        sendBundle(bundle);
    }

    @Override
    public void setBottomArrowVisible(int visibility) {
        LogUtil.debug(LOGD, "setBottomArrowVisible | " + (visibility == View.VISIBLE));
        // Starting a delayed transition on the root animates the arrow's appearance or removal
        // instead of switching it at once.
        TransitionManager.beginDelayedTransition(mRootLayout);
        mBottomArrow.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its view and model, so a list response arriving later is
        // discarded.
        mPresenter.onDestroy();
    }

    @Override
    public boolean isFragmentValid() {
        // The presenter checks this before pushing data, since the server response can arrive
        // after the fragment has been removed.
        return isAdded() && getActivity() != null;
    }

    @Override
    protected String getLogTag() {
        return LOGD;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.f_player_app_guide;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    class CustomItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only a bottom gap is added; with ITEM_HEIGHT it makes each row 380 px, so two rows
            // fill PAGE_HEIGHT exactly.
            outRect.bottom = ITEM_DECORATION;
        }
    }

    class AppGuideLayoutManager extends GridLayoutManager {
        private AppGuideLayoutManager(Context context) {
            super(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            // Lays out three extra pages beyond the visible area, so the holder for a scroll
            // target usually exists when the scroll ends and movePage can focus it.
            return PAGE_HEIGHT * 3;
        }
    }
}
