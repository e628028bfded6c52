/*
 * Binds the mini EPG next-program panel, whose views are all located by id, with no variables and
 * no observed fields. The constructor fills seven slots and passes them to the parent in its
 * parameter order, then calls invalidateAll. A rebind only clears the dirty flag and writes no
 * value to any view, so the text contents are left for other code to set through the public
 * fields.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public class VLivetvMiniEpgNextProgramInfoBindingImpl extends VLivetvMiniEpgNextProgramInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot. For example, the title text goes to slot 2, which the
        // constructor passes as the title argument. Slot 0 is the root layout and is not in this
        // table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_guideline, 1);
        sViewsWithIds.put(R.id.livetv_mini_epg_next_program_title_textview, 2);
        sViewsWithIds.put(R.id.livetv_mini_epg_next_Program_time_view, 3);
        sViewsWithIds.put(R.id.livetv_mini_epg_next_program_time_textview, 4);
        sViewsWithIds.put(R.id.livetv_mini_epg_next_age_textview_container, 5);
        sViewsWithIds.put(R.id.livetv_mini_epg_next_age_textview, 6);
    }

    public VLivetvMiniEpgNextProgramInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers the root slot 0 and the six id slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VLivetvMiniEpgNextProgramInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            );
        // Only the root has its tag reset; the other views were found by id.
        this.livetvMiniEpgNextProgramLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 only records that a rebind is pending. executeBindings ignores which bit
                // is set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so the pass just zeroes the flags, and hasPendingBindings
        // returns false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
