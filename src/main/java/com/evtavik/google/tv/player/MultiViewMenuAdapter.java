/*
 * A RecyclerView adapter for a multiview menu bar. Position 0 is always the setting item. The next
 * one or two positions are "my channel" slots, whose view types depend on which of the two channel
 * strings are set. Every later position is a multiview item. Titles come from the item list by
 * position, and selection is tracked as a single index. The click and key listeners are attached
 * when holders are created, so they must be set before the list first builds its views.
 */
package com.evtavik.google.tv.player;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.util.AndroidUtil;
import com.evtavik.google.tv.common.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MultiViewMenuAdapter extends RecyclerView.Adapter<MultiViewMenuAdapter.MultiViewMenuHolder> {
    private static final String LOGD = "MultiViewMenuAdapter";
    /**
     * This holds the caller's list itself, not a copy, so later changes to that list change what
     * the adapter shows.
     */
    private final ArrayList<String> mItemList;
    private View.OnClickListener mOnClickListenerMenuBarItem;
    private View.OnKeyListener mOnKeyListenerMenuBarItem;
    /**
     * The value -1 means nothing is selected, because no position matches it.
     */
    private int mSelectedPosition = -1;
    /**
     * Shows the attached view only while it has focus.
     */
    private View.OnFocusChangeListener mOnFocusChangeListenerOK = new View.OnFocusChangeListener() {
        public final void onFocusChange(View view, boolean hasFocus) {
            view.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
        }
    };
    /**
     * An empty string marks the slot as unset. TextUtils.isEmpty treats null the same way.
     */
    private String mMyChannel1 = "";
    private String mMyChannel2 = "";

    /**
     * The values are distinct bits so they can be combined with OR. For example, MY1 | MY_EMPTY is
     * 2 | 8 = 10, which matches none of the single constants. SOURCE retention means the
     * annotation is not kept after compilation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MultiViewMenuType {
        public static final int MULTIVIEW = 16;
        public static final int MY1 = 2;
        public static final int MY2 = 4;
        public static final int MY_EMPTY = 8;
        public static final int NONE = -1;
        public static final int SETTING = 1;
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
     */
    public MultiViewMenuAdapter(ArrayList<String> arrayList) {
        if (arrayList == null) {
            this.mItemList = new ArrayList<>();
        } else {
            this.mItemList = arrayList;
        }
    }

    public void setOnClick(View.OnClickListener onClickListener) {
        this.mOnClickListenerMenuBarItem = onClickListener;
    }

    public void setOnKey(View.OnKeyListener onKeyListener) {
        this.mOnKeyListenerMenuBarItem = onKeyListener;
    }

    /**
     * The count comes only from the list, so there must be list entries for the setting and "my"
     * slots as well.
     */
    public int getItemCount() {
        return this.mItemList.size();
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    /**
     * This only stores the index. Rows that are already bound update only when they are bound
     * again.
     */
    public void setSelectedPosition(int position) {
        this.mSelectedPosition = position;
        LogUtil.debug(LOGD, "setSelectedPosition: " + position);
    }

    public void setMyChannel1(String myChannel) {
        this.mMyChannel1 = myChannel;
    }

    public void setMyChannel2(String myChannel) {
        this.mMyChannel2 = myChannel;
    }

    // Position 0 is the setting item, positions 1 and 2 are the "my channel" slots
    // (filled ones first, empty ones flagged with MY_EMPTY), the rest are multiview items.
    public int getItemViewType(int position) {
        boolean isEmptyMy1 = TextUtils.isEmpty(this.mMyChannel1);
        boolean isEmptyMy2 = TextUtils.isEmpty(this.mMyChannel2);
        int myCount = (isEmptyMy1 ? 0 : 1) + (isEmptyMy2 ? 0 : 1);
        if (position == 0) {
            return MultiViewMenuType.SETTING;
        }
        // Example: channel 1 is empty and channel 2 is set, so myCount is 1. Position 1 gives MY2
        // (4) and position 2 gives MY1 | MY_EMPTY (10). When both are empty, position 2 falls
        // through to MULTIVIEW. The default branch cannot be reached because myCount is 0 to 2.
        switch (myCount) {
            case 0:
                if (position == 1) {
                    return MultiViewMenuType.MY1 | MultiViewMenuType.MY_EMPTY;
                }
                break;
            case 1:
                if (position == 1) {
                    return isEmptyMy1 ? MultiViewMenuType.MY2 : MultiViewMenuType.MY1;
                }
                if (position == 2) {
                    return (isEmptyMy1 ? MultiViewMenuType.MY1 : MultiViewMenuType.MY2) | MultiViewMenuType.MY_EMPTY;
                }
                break;
            case 2:
                if (position == 1) {
                    return MultiViewMenuType.MY1;
                }
                if (position == 2) {
                    return MultiViewMenuType.MY2;
                }
                break;
            default:
                return MultiViewMenuType.SETTING;
        }
        return MultiViewMenuType.MULTIVIEW;
    }

    public MultiViewMenuHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // MULTIVIEW uses the multiview layout and SETTING uses the setting layout. Every other type,
        // including combined "my" flags such as MY1 | MY_EMPTY, uses the my-item layout.
        View itemView = View.inflate(viewGroup.getContext(), viewType != MultiViewMenuType.MULTIVIEW ? viewType != MultiViewMenuType.SETTING ? R.layout.v_multiview_menu_my_item : R.layout.v_multiview_menu_setting : R.layout.v_multiview_menu_item, null);
        // The outer view never takes focus itself. Listeners are attached to its inner layouts
        // instead.
        itemView.setFocusable(false);
        itemView.setFocusableInTouchMode(false);
        // The first state set matches when the view is focused. The negated value matches when
        // it is not, so the title is light in one state and grey in the other.
        int[][] states = {new int[]{android.R.attr.state_focused}, new int[]{-android.R.attr.state_focused}};
        ColorStateList colorStateList = new ColorStateList(states, new int[]{Color.parseColor("#F5F5F5"), Color.parseColor("#757780")});
        MultiViewMenuHolder multiViewMenuHolder = new MultiViewMenuHolder(itemView);
        // Every non-setting layout must contain both of these ids, or findViewById returns null
        // and the next call throws.
        if (viewType != MultiViewMenuType.SETTING) {
            multiViewMenuHolder.layout = (ConstraintLayout) itemView.findViewById(R.id.v_multiview_menu_item_layout_darkmode);
            multiViewMenuHolder.title = (TextView) itemView.findViewById(R.id.v_multiview_menu_item_text);
            multiViewMenuHolder.title.setTextColor(colorStateList);
            // The listeners are read now. Holders created before setOnClick or setOnKey is called
            // keep null or old listeners.
            multiViewMenuHolder.layout.setOnClickListener(this.mOnClickListenerMenuBarItem);
            multiViewMenuHolder.layout.setOnKeyListener(this.mOnKeyListenerMenuBarItem);
        } else {
            multiViewMenuHolder.settingViewGroup = (ConstraintLayout) itemView.findViewById(R.id.v_multiview_layout_menu_bar_viewgroup_setting);
            multiViewMenuHolder.title = (TextView) itemView.findViewById(R.id.v_multiview_menu_item_text);
            multiViewMenuHolder.title.setTextColor(colorStateList);
            multiViewMenuHolder.settingViewGroup.setOnClickListener(this.mOnClickListenerMenuBarItem);
            multiViewMenuHolder.settingViewGroup.setOnKeyListener(this.mOnKeyListenerMenuBarItem);
        }
        // The tag lets code that holds the item view get back its holder.
        multiViewMenuHolder.itemView.setTag(multiViewMenuHolder);
        return multiViewMenuHolder;
    }

    public void onBindViewHolder(MultiViewMenuHolder multiViewMenuHolder, int position) {
        int itemViewType = multiViewMenuHolder.getItemViewType();
        String title = "";
        // A position beyond the list gets an empty title instead of an IndexOutOfBoundsException.
        if (!AndroidUtil.isListEmpty(this.mItemList) && position < this.mItemList.size()) {
            title = this.mItemList.get(position);
        }
        boolean isSelected = position == this.mSelectedPosition;
        // Selection is set on the root view so that selected-state drawables inside the layouts
        // can react to it.
        multiViewMenuHolder.itemView.setSelected(isSelected);
        // The setting row keeps the text from its layout, and list entries are never written into
        // it.
        if (itemViewType != MultiViewMenuType.SETTING) {
            multiViewMenuHolder.title.setText(title);
        }
    }

    /**
     * onCreateViewHolder fills the fields by type. Setting holders get settingViewGroup and title,
     * and all others get layout and title.
     */
    public class MultiViewMenuHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ConstraintLayout layout;
        private TextView ok;
        private ConstraintLayout settingViewGroup;
        private TextView title;

        /**
         * The constructor is private, so only the enclosing adapter creates holders.
         */
        private MultiViewMenuHolder(View view) {
            super(view);
        }
    }
}
