/*
 * Attaches a binding to the current-watching channel info layout. Thirteen views with ids are
 * mapped to slots 1 to 13 of the bindings array, the root sits in slot 0, and the constructor
 * hands the views to the superclass in slot order. The programInfo variable is stored by
 * setProgramInfo, which sets dirty bit 0x1, notifies property 11 and requests a rebind. Dirty bits
 * are changed only under the instance lock and are cleared at the start of each bind pass.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

/**
 * Binds v_favorite_wing_cur_watch_chan_info: the root is tagged "layout/v_favorite_wing_cur_watch_chan_info_0", the views are found by id.
 */
public class VFavoriteWingCurWatchChanInfoBindingImpl extends VFavoriteWingCurWatchChanInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each slot number here must match the bindings[n] cast at the same position in the
        // private constructor. A mismatch gives the wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.cl_current_channel_layout, 1);
        sViewsWithIds.put(R.id.v_fav_channel_btn, 2);
        sViewsWithIds.put(R.id.v_flag_now_channel, 3);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_icon_favor, 4);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_img_igs, 5);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_layout_igs, 6);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_layout_igs_wrapper, 7);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_progress_view_time, 8);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text, 9);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text_num, 10);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_text_title, 11);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_view_igs_scramble, 12);
        sViewsWithIds.put(R.id.v_live_wing_item_live_channel_view_progress_bg, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VFavoriteWingCurWatchChanInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 14 slots: the root at 0 plus the thirteen ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private VFavoriteWingCurWatchChanInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing in this layout is observed, so onFieldChange has no
        // cases to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.view.View) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that located this binding. The next line then stores this binding
        // on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with a bind pending, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the mask to the single invalidate bit 0x2 and drops any pending
                // programInfo bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. After executeBindings clears the mask, this returns
            // false until a setter or invalidateAll runs again.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 11, which goes to setProgramInfo. Every other id returns false.
        if (11 == variableId) {
            setProgramInfo((com.evtavik.btv.framework.navigator.program.AVProgram) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgramInfo(@Nullable com.evtavik.btv.framework.navigator.program.AVProgram ProgramInfo) {
        // There is no comparison with the old value, so every call marks bit 0x1 and rebinds, even
        // for the same program or null.
        this.mProgramInfo = ProgramInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a concurrent setProgramInfo sets a
        // new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtavik.btv.framework.navigator.program.AVProgram programInfo = mProgramInfo;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): programInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
