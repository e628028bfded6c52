/*
 * Feeds a padded list of application items into a grid of cards and routes D-pad and click events
 * from those cards back to the presenter. Items of type AppGuideModel.DummyItem get a blank,
 * unfocusable view of card size so a partial last page still fills its grid; every other item gets
 * an inflated card whose text and divider colors follow focus. Each bound card is tagged with its
 * item, and both listeners read that tag to learn which item, and through it which list position,
 * was acted on.
 */
package com.evtavik.google.tv.playerFragment.appChannel.guide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.shadow.ShadowFocusXYRatio;
import com.evtavik.google.tv.server.ams.SSMApplicationItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.ITEM_HEIGHT;
import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.ITEM_WIDTH;
import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.SPAN_COUNT;
import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.TYPE_DUMMY;
import static com.evtavik.google.tv.playerFragment.appChannel.guide.AppGuideModel.TYPE_ITEM;

public class AppGuideAdapter extends RecyclerView.Adapter<AppGuideAdapter.AppGuideHolder> {

    /**
     * Limits view type values to the two model constants; with source retention it only adds
     * compile-time checks.
     */
    @IntDef({TYPE_ITEM, TYPE_DUMMY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VIEW_TYPE {
    }

    private Context mContext;
    private AppGuidePresenter mAppGuidePresenter;
    /**
     * Set only through setData and null until then, which getItemCount covers by reporting zero so
     * RecyclerView asks for no positions.
     */
    private ArrayList<SSMApplicationItem> mItemList;

    protected AppGuideAdapter(Context context, AppGuidePresenter presenter) {
        mContext = context;
        mAppGuidePresenter = presenter;
    }

    @NonNull
    @Override
    public AppGuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppGuideHolder holder;
        if (viewType == TYPE_ITEM) {
            // A real card is a ShadowFocusXYRatio sized by the model's item constants, with the
            // card layout inflated into it as a child.
            ShadowFocusXYRatio view = new ShadowFocusXYRatio(mContext, ITEM_WIDTH, ITEM_HEIGHT, 1.2f);
            view.setShadowRect(36, 0, 200, 200);
            View.inflate(mContext, R.layout.i_app_guide, view);
            holder = new AppGuideHolder(view);
        } else {
            holder = new AppGuideHolder(new DummyView(mContext));
        }

        return holder;
    }

    @VIEW_TYPE
    @Override
    public int getItemViewType(int position) {
        // Chooses by runtime class, so a padding entry is recognized even though the list holds it
        // as an SSMApplicationItem.
        if (mItemList.get(position) instanceof AppGuideModel.DummyItem) {
            return TYPE_DUMMY;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AppGuideHolder viewHolder, int position) {
        SSMApplicationItem item = mItemList.get(position);
        // Dummy holders have null text views, so binding must stop here before touching them.
        if (item instanceof AppGuideModel.DummyItem) {
            return;
        }

        viewHolder.channelNum.setText(item.dcaNumber);
        viewHolder.channelTitle.setText(item.title);
        viewHolder.channelDescription.setText(item.description);
        // The tag is the only link from a card view back to its item; the key and click listeners
        // both read it.
        viewHolder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        if (mItemList == null) {
            return 0;
        } else {
            return mItemList.size();
        }
    }

    /**
     * Keeps the caller's list reference and rebinds everything; every position used afterwards is
     * an index into this list, padding included.
     */
    public void setData(ArrayList<SSMApplicationItem> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    private View.OnClickListener onClickListener = view -> mAppGuidePresenter.onItemClick(view);

    private View.OnKeyListener onKeyListener = (view, keyCode, keyEvent) -> {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SSMApplicationItem item = (SSMApplicationItem) view.getTag();
            // The position comes from an equality search in the list, so it is the first matching
            // item's index. Example: with five columns, position 7 is row 1, an odd row, so
            // DPAD_DOWN there asks for the next page while DPAD_UP falls through to normal focus
            // movement.
            int position = mItemList.indexOf(item);

            boolean isEvenRowIndex = ((position / SPAN_COUNT) % 2 == 0);

            // A page holds two rows: page down from its bottom row, page up from its top row
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !isEvenRowIndex) {
                mAppGuidePresenter.moveNextPage(view, position);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && isEvenRowIndex) {
                mAppGuidePresenter.movePrevPage(view, position);
                return true;
            }
        }

        // Key-up events and all other keys return false, leaving them to the default focus
        // handling.
        return false;
    };

    /**
     * Fixed ITEM_WIDTH by ITEM_HEIGHT layout params keep a padding cell the same size as a card so
     * grid rows stay aligned.
     */
    class DummyView extends View {
        public DummyView(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        }
    }

    class AppGuideHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView channelNum;
        TextView channelTitle;
        TextView channelDescription;

        private AppGuideHolder(@NonNull View itemView) {
            super(itemView);

            if (itemView instanceof DummyView) {
                // Padding cells never take focus, so D-pad navigation passes over them; they get
                // no listeners and all their fields stay null.
                itemView.setFocusable(false);
                return;
            }

            icon = itemView.findViewById(R.id.i_app_guide_icon);
            channelNum = itemView.findViewById(R.id.i_app_guide_num);
            channelTitle = itemView.findViewById(R.id.i_app_guide_title);
            channelDescription = itemView.findViewById(R.id.i_app_guide_description);

            ColorStateList textColorStateList = getTextColorStateList();
            channelNum.setTextColor(textColorStateList);
            channelTitle.setTextColor(textColorStateList);
            // The description is transparent until the card is focused, so only the focused card
            // shows it.
            channelDescription.setTextColor(getHideColorStateList());

            // The divider swaps between two flat colors as the card gains or loses focus.
            itemView.findViewById(R.id.i_app_guide_text_divider).setBackground(getDividerStateDrawable());

            itemView.setOnKeyListener(onKeyListener);
            itemView.setOnClickListener(onClickListener);
        }

        /**
         * Number and title share this list; two rows cover every state because one requires focus
         * off and the other focus on.
         */
        private ColorStateList getTextColorStateList() {
            int states[][] = new int[][]{
                    new int[]{-android.R.attr.state_focused},  // UnFocused
                    new int[]{android.R.attr.state_focused}    // Focused
            };

            int colors[] = new int[]{
                    Color.parseColor("#aaaaaa"),  // UnFocused
                    Color.parseColor("#f4f4f4")   // Focused
            };

            return new ColorStateList(states, colors);
        }

        private ColorStateList getHideColorStateList() {
            int states[][] = new int[][]{
                    new int[]{-android.R.attr.state_focused},  // UnFocused
                    new int[]{android.R.attr.state_focused}    // Focused
            };

            int colors[] = new int[]{
                    Color.TRANSPARENT,            // UnFocused
                    Color.parseColor("#d4d4d4")   // Focused
            };

            return new ColorStateList(states, colors);
        }

        /**
         * Each holder builds its own drawable, so focus state drawn for one card is not shared
         * with another.
         */
        private StateListDrawable getDividerStateDrawable() {
            StateListDrawable stateListDrawable = new StateListDrawable();
            ColorDrawable unFocusedDividerColor = new ColorDrawable(Color.parseColor("#6a6a6a"));
            ColorDrawable focusedDividerColor = new ColorDrawable(Color.parseColor("#ffffff"));
            stateListDrawable.addState(new int[]{-android.R.attr.state_focused}, unFocusedDividerColor);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDividerColor);
            return stateListDrawable;
        }
    }
}
