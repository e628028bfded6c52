/*
 * Shows the installed applications in a horizontal, paged list inside a full-screen popup and
 * uninstalls the one the user clicks. The list is loaded from SSMDataUtil when the activity is
 * created, and the adapter and the uninstall handler both work on that same itemList. A click
 * passes the package name to TvAppManager along with a handler bound to that item. A success
 * message removes the item from the list and the adapter, and a failure shows a toast. A scroll
 * listener hides or shows the left and right arrows whenever scrolling stops, and the cancel
 * button closes the popup.
 */
package com.evtavik.google.tv.popupFragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.bundle.BaseBundle;
import com.evtavik.google.tv.common.ui.PopupFragment;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusButton;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusXYRatio;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;
import com.evtavik.google.tv.tvapp.TvAppManager;
import com.evtavik.google.tv.global.STBGlobal;
import com.evtavik.google.tv.main.MainActivity;
import com.evtavik.google.tv.server.data.SSMDataUtil;
import com.evtavik.google.tv.res.Res;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;

import java.util.ArrayList;

public class AppRemoveFragment extends PopupFragment {
    private static final String LOGD = "AppRemoveFragment";
    @Override
    protected String getLogTag() {
        return LOGD;
    }
    private Context mContext;
    private ViewGroup mRootLayout;
    private View mLeftArrow;
    private View mRightArrow;
    private RecyclerView mRecyclerView;
    private ShadowFocusButton mReInstall;
    private ShadowFocusButton mCancel;

    private ArrayList<SSMApplicationItem> itemList;

    private AppAdapter mAppAdapter;
    private AppLayoutManager mLayoutManager;

    /**
     * Each slot is ITEM_WIDTH plus ITEM_DECORATION on both sides, 300 + 22 + 22 = 344 pixels, so
     * five slots (PAGE_ITEM_COUNT) span 1720 pixels, the right edge of the clip rectangle set in
     * init().
     */
    private final int ITEM_WIDTH = 300;
    private final int ITEM_HEIGHT = 293;
    private final int ITEM_DECORATION = 22;
    private final int PAGE_ITEM_COUNT = 5;
    /**
     * Returned as the layout manager's extra layout space, so items up to this many pixels beyond
     * the visible area are also laid out.
     */
    private final int PAGE_WIDTH = 1610;

    private TvAppManager mTVAppManager;

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Must be loaded before init(), because init() attaches the adapter, and the adapter's
        // getItemCount reads this list.
        itemList = SSMDataUtil.getInstance().getInstalledItem();
        init();
    }

    private void init() {
        mContext = STBGlobal.getInstance();
        mTVAppManager = TvAppManager.getInstance((MainActivity) getActivity());
        mRootLayout = (ViewGroup) findViewById(R.id.f_popup_app_remove_root);
        mRecyclerView = (RecyclerView) findViewById(R.id.f_popup_app_remove_list);
        mReInstall = (ShadowFocusButton) findViewById(R.id.f_popup_app_remove_re_install_btn);
        mCancel = (ShadowFocusButton) findViewById(R.id.f_popup_app_remove_cancel_btn);

        mLeftArrow = findViewById(R.id.f_popup_app_remove_left_arrow);
        mRightArrow = findViewById(R.id.f_popup_app_remove_right_arrow);

        mAppAdapter = new AppAdapter();
        mLayoutManager = new AppLayoutManager();
        mRecyclerView.setAdapter(mAppAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new AppDecoration());
        // The clip rectangle starts 20 pixels left of the list and 40 pixels above it, and ends
        // 1720 pixels across (five 344-pixel slots) and 313 pixels down (ITEM_HEIGHT plus 20).
        mRecyclerView.setClipBounds(new Rect(-20, -40, 1720, 313));

        // Both arrows use the same arrow_block drawable, so the left one is turned half a circle
        // to point the other way.
        mLeftArrow.setRotation(180);

        mCancel.setOnClickListener(onClickListener);
        mReInstall.setOnClickListener(onClickListener);
        mRecyclerView.addOnScrollListener(onScrollListener);

        Res.setBackground(mRootLayout, Res.drawable.bg_popup);
        Res.setBackground(mLeftArrow, Res.drawable.arrow_block);
        Res.setBackground(mRightArrow, Res.drawable.arrow_block);

        mRecyclerView.smoothScrollBy(-50, 0);
    }

    private View.OnClickListener onClickListener = view -> {
        if (view == mReInstall) {
        } else if (view == mCancel) {
            onFinish();
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The arrows are recomputed only once scrolling has fully stopped, not on every scroll
            // frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Here true means hide: a true value sets that arrow to GONE.
                boolean left, right;
                int totalCount = mAppAdapter.getItemCount();
                int firstCompleteIdx = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompleteIdx = mLayoutManager.findLastCompletelyVisibleItemPosition();

                // With no completely visible item, the left arrow is hidden and the right arrow is
                // shown only when there are more than PAGE_ITEM_COUNT items, for example 6 or
                // more.
                if (firstCompleteIdx == RecyclerView.NO_POSITION || lastCompleteIdx == RecyclerView.NO_POSITION) {
                    left = false;
                    right = totalCount > PAGE_ITEM_COUNT;
                } else {
                    // An arrow is hidden once the item at that end is fully visible; for example,
                    // with 8 items and positions 3 to 7 fully visible, the left arrow stays
                    // visible and the right arrow is hidden.
                    left = firstCompleteIdx <= 0;
                    right = lastCompleteIdx >= totalCount - 1;
                }

                // Animates both visibility changes across the root layout instead of switching
                // them at once.
                TransitionManager.beginDelayedTransition(mRootLayout);
                mLeftArrow.setVisibility(left ? View.GONE : View.VISIBLE);
                mRightArrow.setVisibility(right ? View.GONE : View.VISIBLE);
            }
        }
    };

    @Override
    protected int getViewResourceID() {
        return R.layout.f_popup_app_remove;
    }

    @Override
    protected ViewGroup getRootView() {
        return null;
    }

    @Override
    public boolean isFullUi() {
        return true;
    }

    @Override
    public void onReceiveBundle(BaseBundle baseBundle) {

    }

    class AppAdapter extends RecyclerView.Adapter<AppHolder> {

        @NonNull
        @Override
        public AppHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Each item is the i_app_remove layout inflated into a ShadowFocusXYRatio container
            // sized ITEM_WIDTH by ITEM_HEIGHT. The view type argument is not read, so every row
            // uses the same holder.
            ShadowFocusXYRatio ratio = new ShadowFocusXYRatio(mContext, ITEM_WIDTH, ITEM_HEIGHT, 1.2f);
            View.inflate(mContext, R.layout.i_app_remove, ratio);
            ratio.setShadowRect(50, 0, 200, 200);
            return new AppHolder(ratio);
        }

        @Override
        public void onBindViewHolder(@NonNull AppHolder appHolder, int i) {
            // Reads itemList directly, so every change to the list must be followed by a matching
            // notify call on this adapter, as the uninstall handler does.
            appHolder.bind(itemList.get(i));
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

    }

    class AppHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView delete;
        TextView title;
        TextView space;

        private AppHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.i_app_remove_icon);
            delete = itemView.findViewById(R.id.i_app_remove_delete);
            title = itemView.findViewById(R.id.i_app_remove_title);
            space = itemView.findViewById(R.id.i_app_remove_space);

            // The text is grey while the item is unfocused and turns lighter when it takes focus.
            title.setTextColor(getTextStateList(Color.parseColor("#888888"), Color.parseColor("#f4f4f4")));
            space.setTextColor(getTextStateList(Color.parseColor("#888888"), Color.parseColor("#d4d4d4")));
            Res.setBackground(delete, Res.drawable.ic_player_del_nor, Res.drawable.ic_player_del_foc);
        }

        private void bind(SSMApplicationItem item) {
            title.setText(item.title);
            space.setText(item.description);
            // The listener is set again on each bind, so a recycled holder always uninstalls the
            // item it now shows. The callback keeps that item so it can find it in the list later.
            itemView.setOnClickListener( v-> {
                mTVAppManager.unInstallApplication(item.package_name, new UninstallCallback(item));
            });
        }

        private ColorStateList getTextStateList(int normal, int selected) {
            int colors[] = new int[] { normal, selected };
            // A ColorStateList uses the first row whose states match, so the negated focused state
            // covers every unfocused view and the second row covers every focused one.
            int states[][] = new int[][] { { -android.R.attr.state_focused }, { android.R.attr.state_focused } };
            return new ColorStateList(states, colors);
        }
    }

    /**
     * Created with no Looper inside a click listener, so it is bound to that listener's thread,
     * the UI thread, and its messages are handled there, where the list and the adapter may be
     * changed.
     */
    private class UninstallCallback extends Handler {
        private SSMApplicationItem item;

        private UninstallCallback(SSMApplicationItem item) {
            this.item = item;
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // 21210: uninstall succeeded, 21211: uninstall failed
            switch (msg.what) {
                case 21210:
                    // The position is looked up when the message arrives rather than taken from
                    // bind, because earlier removals shift the positions.
                    int idx = itemList.indexOf(item);
                    itemList.remove(idx);
                    // The item is removed from the list before the notify call, which keeps the
                    // adapter's count in step with itemList.
                    mAppAdapter.notifyItemRemoved(idx);
                    LogUtil.debug("AppRemoveFragment", "onItemClick | remove " + idx);
                    if (itemList.size() == 0) {
                        // requestFocus() runs while the log message is being built, so when the
                        // last item is gone focus moves to the cancel button and the result is
                        // logged.
                        LogUtil.debug("AppRemoveFragment", "onItemClick | list is Empty " + mCancel.requestFocus());
                    }
                    break;
                case 21211:
                    AndroidUtil.showToast(mContext, "블라블라 장애발생");
                    break;
            }
        }

    }


    class AppDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left = ITEM_DECORATION;
            outRect.right = ITEM_DECORATION;
        }
    }

    /**
     * A plain horizontal, non-reversed linear layout that differs only in its extra layout space.
     */
    class AppLayoutManager extends LinearLayoutManager {

        private AppLayoutManager() {
            super(mContext, RecyclerView.HORIZONTAL, false);
        }

        @Override
        protected int getExtraLayoutSpace(RecyclerView.State state) {
            return PAGE_WIDTH;
        }
    }
}
