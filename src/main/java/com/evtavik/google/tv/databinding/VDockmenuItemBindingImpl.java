/*
 * Holds the binding logic for the dock menu item layout. The constructor unpacks a four-slot array
 * of views found in the layout and then marks every binding dirty. A later executeBindings pass
 * reads and clears the dirty bits under a lock. When the full-refresh bit 0x2 is set, it gives
 * both images their fixed default backgrounds. The item variable is stored for getItem only; no
 * binding step reads it.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.res.Res;

public class VDockmenuItemBindingImpl extends VDockmenuItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The loading layout is the only view reached by id alone. It lands in slot 3, which the
        // constructor casts to RelativeLayout.
        sViewsWithIds.put(R.id.v_dockmenu_item_layout_loading, 3);
    }

    public VDockmenuItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree into an array of 4 slots, which the private
        // constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VDockmenuItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the ShadowOutlineLayout root, slots 1 and 2 are the main and loading images,
        // and slot 3 is the loading layout. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.evtavik.google.tv.main.dockmenu.ShadowOutlineLayout) bindings[0]
            );
        // Clears the tags on the bound views. setRootTag then tags the root with this binding, so
        // a later bind on the same view can find it.
        this.vDockmenuItemImage.setTag(null);
        this.vDockmenuItemImageLoading.setTag(null);
        this.vDockmenuItemLayoutMain.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first binding pass applies the default drawables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit that executeBindings tests, so any pass after this call
                // redraws both backgrounds.
                mDirtyFlags = 0x2L;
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
        // 8 is the variable id of "item"
        if (8 == variableId) {
            setItem((com.evtavik.google.tv.main.dockmenu.DockMenuItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.evtavik.google.tv.main.dockmenu.DockMenuItem Item) {
        // Only stores the item for getItem. It sets no dirty bit and requests no rebind.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the same lock that invalidateAll uses. A bit
            // set after the reset is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
                // Neither background depends on the item, so both are set only on a full refresh.
                com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.vDockmenuItemImage, Res.drawable.img_dock_default);
                com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.vDockmenuItemImageLoading, Res.drawable.img_loading_sequence_s);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
