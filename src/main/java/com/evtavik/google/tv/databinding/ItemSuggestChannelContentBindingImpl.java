/*
 * Holds the suggested-content item binding. The static id table puts the poster and title views in
 * slots 1 and 2 of the bindings array, the constructor takes them out and schedules a first bind,
 * and setItem with executeBindings copies the item's title into the title view. The one shared
 * state is the mDirtyFlags mask, which is changed only under the instance lock. Setters set bits
 * and request a rebind, and executeBindings takes and clears the mask in one locked step before it
 * touches any view.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

/**
 * Binds item_suggest_channel_content: the root is tagged "layout/item_suggest_channel_content_0", the views are found by id.
 */
public class ItemSuggestChannelContentBindingImpl extends ItemSuggestChannelContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers index the array that mapBindings returns. Slot 0 is the root, so 1 and 2
        // must match the casts in the private constructor, or a cast fails.
        sViewsWithIds.put(R.id.v_item_suggest_channel_img_igs, 1);
        sViewsWithIds.put(R.id.v_item_suggest_channel_title, 2);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ItemSuggestChannelContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 3: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSuggestChannelContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.evtavik.google.tv.common.ui.cardview.PosterView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that located this binding. setRootTag then records this binding on
        // the root view.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Schedules the first bind so the title is written even if setItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. A pending item bit can be dropped because bit 0x2
                // alone passes the 0x3 test in executeBindings.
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
        // Only variable id 8 is accepted. Any other id returns false and leaves the binding
        // unchanged.
        if (8 == variableId) {
            setItem((com.evtavik.google.tv.fullFragment.suggestchannel.SuggestVodContentItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.evtavik.google.tv.fullFragment.suggestchannel.SuggestVodContentItem Item) {
        // There is no equality check, so setting the same item again still marks it dirty and
        // rebinds.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property 8, the same id setVariable accepts, before the rebind is requested.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so every change report is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // A setItem that arrives during this pass sets a new bit, which is handled by the next
            // pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.evtavik.google.tv.fullFragment.suggestchannel.SuggestVodContentItem item = mItem;
        // Example: after only setItem the flags are 0x1, and 0x1 & 0x3 is nonzero. After
        // invalidateAll they are 0x2. Either way the title is rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item gives null text, which empties the title instead of throwing.
            this.mboundView2.setText(item != null ? item.getTitle() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
