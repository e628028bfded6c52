/*
 * Builds the binding of v_live_wing_multi_item_live_channel by finding each view by id once and
 * passing it to the parent constructor. The static table maps view ids to slots of the array that
 * mapBindings returns, with the root in slot 0. Because the layout has no variables, the only
 * state is a dirty flag: construction sets it and schedules a pass, and the pass clears it.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

/**
 * Binds v_live_wing_multi_item_live_channel: the root is tagged "layout/v_live_wing_multi_item_live_channel_0", the views are found by id.
 */
public class VLiveWingMultiItemLiveChannelBindingImpl extends VLiveWingMultiItemLiveChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets its own slot. For example, R.id.v_live_wing_item_live_channel_text_rank
        // lands in slot 12, which the constructor below reads for the rank text field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_img_igs, 1);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_layout_igs, 2);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_progress_view_time, 3);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text, 4);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text_num, 5);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text_title, 6);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text_view, 7);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_view_igs_scramble, 8);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_view_progress_bg, 9);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_icon_popular, 10);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_img_rank_bg, 11);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text_rank, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VLiveWingMultiItemLiveChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root in slot 0 and the twelve ids in slots 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VLiveWingMultiItemLiveChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is that of the parent constructor's parameters. So slot 10 (icon_popular) is
        // passed first, and slot 12 (text_rank) eighth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[9]
            );
        // Slot 0 is the layout's root ConstraintLayout, kept in this binding's own field.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's layout tag has been used by mapBindings and is removed before setRootTag puts
        // this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass right away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the initial all-ones flags to the single flag 0, which stands for the
                // whole layout.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has cleared the flags, including straight after
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, because the layout has no variables; every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change leads to a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed under the lock; since no view depends on a variable,
            // nothing else happens in the pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
