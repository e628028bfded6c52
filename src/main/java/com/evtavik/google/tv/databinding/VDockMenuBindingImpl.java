/*
 * Implements the v_dock_menu binding. The constructor maps 28 view slots, passes them to the
 * parent in its parameter order, clears the binding tags on the two tagged views and marks the
 * binding dirty. The two DockMenuItem setters only store their values. A binding pass does one
 * thing: it sets the loading image to the loading-sequence drawable through
 * FCDBAdapter.setResDrawable, and only when the 0x4 bit is set. In the shown code, only
 * invalidateAll sets that bit.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter;
import com.evtavik.google.tv.main.dockmenu.DockMenuItem;
import com.evtavik.google.tv.main.dockmenu.DynamicWidthRecyclerView;
import com.evtavik.google.tv.res.Res;

public class VDockMenuBindingImpl extends VDockMenuBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 2 because slots 0 and 1, the root and the loading image, are found
        // through their binding tags instead of ids.
        sViewsWithIds.put(R.id.v_dockmenu_bg_indicator, 2);
        sViewsWithIds.put(R.id.v_dockmenu_bg, 3);
        sViewsWithIds.put(R.id.v_dockmenu_indicator, 4);
        sViewsWithIds.put(R.id.v_dockmenu_layout_dock_menu_indicator, 5);
        sViewsWithIds.put(R.id.v_dockmenu_indicator_icon_search, 6);
        sViewsWithIds.put(R.id.v_dockmenu_indicator_image_bar, 7);
        sViewsWithIds.put(R.id.v_dockmenu_indicator_icon_setting, 8);
        sViewsWithIds.put(R.id.v_dockmenu_flow_dock_menu, 9);
        sViewsWithIds.put(R.id.v_dockmenu_loading, 10);
        sViewsWithIds.put(R.id.v_dockmenu_btn_web_menu_extend_search, 11);
        sViewsWithIds.put(R.id.v_dockmenu_image_web_menu_search, 12);
        sViewsWithIds.put(R.id.v_dockmenu_text_web_menu_search, 13);
        sViewsWithIds.put(R.id.v_dockmenu_flow_recyclerview, 14);
        sViewsWithIds.put(R.id.v_dockmenu_recyclerview, 15);
        sViewsWithIds.put(R.id.v_dockmenu_btn_native_menu_more, 16);
        sViewsWithIds.put(R.id.v_dockmenu_image_native_menu_more, 17);
        sViewsWithIds.put(R.id.v_dockmenu_divider1, 18);
        sViewsWithIds.put(R.id.v_dockmenu_flow_native_menu, 19);
        sViewsWithIds.put(R.id.v_dockmenu_btn_native_menu_setting, 20);
        sViewsWithIds.put(R.id.v_dockmenu_image_native_menu_setting, 21);
        sViewsWithIds.put(R.id.v_dockmenu_btn_native_menu_noti, 22);
        sViewsWithIds.put(R.id.v_dockmenu_image_native_menu_noti_new, 23);
        sViewsWithIds.put(R.id.v_dockmenu_btn_native_menu_remote, 24);
        sViewsWithIds.put(R.id.v_dockmenu_image_native_menu_remote, 25);
        sViewsWithIds.put(R.id.v_dockmenu_btn_native_menu_wifi, 26);
        sViewsWithIds.put(R.id.v_dockmenu_image_wifi, 27);
    }

    public VDockMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: the 26 id entries (slots 2 to 27) plus the two tagged views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private VDockMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor, not slot order; for example, vDockmenuBg comes
        // from slot 3 and vDockmenuBgIndicator from slot 2.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (View) bindings[2]
            , (ConstraintLayout) bindings[16]
            , (ConstraintLayout) bindings[22]
            , (ConstraintLayout) bindings[24]
            , (ConstraintLayout) bindings[20]
            , (ConstraintLayout) bindings[26]
            , (ConstraintLayout) bindings[11]
            , (View) bindings[18]
            , (Flow) bindings[9]
            , (Flow) bindings[19]
            , (Flow) bindings[14]
            , (ImageView) bindings[1]
            , (ImageView) bindings[17]
            , (ImageView) bindings[23]
            , (ImageView) bindings[25]
            , (ImageView) bindings[21]
            , (ImageView) bindings[12]
            , (ImageView) bindings[27]
            , (ConstraintLayout) bindings[4]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (View) bindings[7]
            , (ConstraintLayout) bindings[5]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[0]
            , (DynamicWidthRecyclerView) bindings[15]
            , (TextView) bindings[13]
            );
        // Both tagged views have their tags cleared, since the tags were only needed to find them
        // during mapping.
        this.vDockmenuImageLoading.setTag(null);
        this.vDockmenuMain.setTag(null);
        // Stores this binding on the root view so a later bind call on that view can find it.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4 before any pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x4, the bit executeBindings tests before applying the loading
                // drawable.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 3 are the only ones accepted, each routed to its setter; a value that is not a
        // DockMenuItem throws ClassCastException, and any other id returns false.
        if (4 == variableId) {
            setDockMenuSettingItem((DockMenuItem) variable);
        }
        else if (3 == variableId) {
            setDockMenuSearchItem((DockMenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDockMenuSettingItem(@Nullable DockMenuItem DockMenuSettingItem) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.mDockMenuSettingItem = DockMenuSettingItem;
    }

    @Override
    public void setDockMenuSearchItem(@Nullable DockMenuItem DockMenuSearchItem) {
        this.mDockMenuSearchItem = DockMenuSearchItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so no observable field is registered and no change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a concurrent invalidateAll during
        // the pass keeps its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: right after construction the flags are 0x4, so the first pass sets the
        // drawable; a later pass that starts with flags 0 skips it.
        if ((dirtyFlags & 0x4L) != 0) {
            FCDBAdapter.setResDrawable(this.vDockmenuImageLoading, Res.drawable.img_loading_sequence_m);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
