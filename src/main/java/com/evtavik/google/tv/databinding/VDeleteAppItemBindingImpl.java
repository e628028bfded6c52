/*
 * Implements the v_delete_app_item binding and fills the parent's view fields from an eight-slot
 * array built by mapBindings. Slot 0 is the root ConstraintLayout, kept privately as mboundView0,
 * and slots 1 to 7 come from the ids in sViewsWithIds. The class has no variables and no observed
 * fields, so executeBindings only resets the dirty flags.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public class VDeleteAppItemBindingImpl extends VDeleteAppItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers are indices into the bindings array; the constructor reads each typed
        // view from its slot, e.g. the delete image from slot 4.
        sViewsWithIds.put(R.id.dl_item_app_img, 1);
        sViewsWithIds.put(R.id.v_item_app_img, 2);
        sViewsWithIds.put(R.id.v_item_focused_dim, 3);
        sViewsWithIds.put(R.id.v_delete_img, 4);
        sViewsWithIds.put(R.id.v_delete_text, 5);
        sViewsWithIds.put(R.id.v_item_app_name, 6);
        sViewsWithIds.put(R.id.v_item_app_volume, 7);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public VDeleteAppItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VDeleteAppItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order, so dlItemAppImg comes
        // from slot 1 and vItemFocusedDim from slot 3.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[4]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[3]
            );
        // The root is held only here, since the parent declares no field for it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the inflation tag on the root, which was only needed for mapping; setRootTag then
        // links this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and asks for a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true; requestRebind lets the library
                // schedule executeBindings.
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
        // Local field count is 0, so no observable field is registered and no change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flags under the lock; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
