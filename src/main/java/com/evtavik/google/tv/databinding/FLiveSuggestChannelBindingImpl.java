/*
 * Concrete binding for the f_live_suggest_channel layout: it collects the views into a seven-slot
 * array and passes them to the parent constructor. A single dirty flag drives its one binding
 * step. invalidateAll sets the flag and requests a rebind. executeBindings later clears the flag
 * under the object's lock and, if it was set, passes the exit image view and
 * Res.drawable.img_key_cancel to FCDBAdapter.setResBackground.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter;
import com.evtavik.google.tv.res.Res;

public class FLiveSuggestChannelBindingImpl extends FLiveSuggestChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; slots 0 (root layout) and 1 (exit
        // image) are absent because those two are located by tag instead, as the setTag(null)
        // calls below reflect.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_live_suggest_channel_menu_recyclerview, 2);
        sViewsWithIds.put(R.id.v_live_suggest_channel_text_exit, 3);
        sViewsWithIds.put(R.id.v_live_suggest_channel_contents_recyclerview, 4);
        sViewsWithIds.put(R.id.start_guidline, 5);
        sViewsWithIds.put(R.id.end_guidline, 6);
    }

    public FLiveSuggestChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size, slots 0 to 6, which covers the highest index 6 used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FLiveSuggestChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Guideline) bindings[6]
            , (Guideline) bindings[5]
            , (RecyclerView) bindings[4]
            , (ImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the lookup tags on the two tag-located views; setRootTag then ties this binding
        // to root so it can be found from that view later.
        this.vLiveSuggestChannelImgExit.setTag(null);
        this.vLiveSuggestChannelLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses, so 0x1L marks everything dirty.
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
        // Nothing is stored; every variable id reports true.
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a copy and zeroing it under the lock means an invalidateAll arriving after
            // this point sets the flag again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only bit 0 gates work, so each pass after an invalidation reapplies the exit image
        // background once.
        if ((dirtyFlags & 0x1L) != 0) {
                FCDBAdapter.setResBackground(this.vLiveSuggestChannelImgExit, Res.drawable.img_key_cancel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
