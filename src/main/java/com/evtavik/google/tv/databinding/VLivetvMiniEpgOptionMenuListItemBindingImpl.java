/*
 * Binds one option menu row to its holder. Two dirty bits drive the work: 0x1 is set when a new
 * holder arrives and 0x2 by a full invalidate. A full pass sets the check and arrow images through
 * FCDBAdapter and the title from the holder; a holder change alone only rewrites the title.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter;
import com.evtavik.google.tv.res.Res;

public class VLivetvMiniEpgOptionMenuListItemBindingImpl extends VLivetvMiniEpgOptionMenuListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only these three views are found by id, in slots 4 to 6; the title, check image and
        // arrow image in slots 1 to 3 are found by tag, and those tags are cleared in the
        // constructor.
        sViewsWithIds.put(R.id.sub, 4);
        sViewsWithIds.put(R.id.livetv_mini_bg_switch, 5);
        sViewsWithIds.put(R.id.livetv_switch_motion_bg, 6);
    }
    @NonNull
    private final com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout mboundView0;

    public VLivetvMiniEpgOptionMenuListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus six child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VLivetvMiniEpgOptionMenuListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.evtavik.google.tv.common.ui.darkMode.SwitchIcon) bindings[5]
            , (com.evtavik.google.tv.common.ui.darkMode.SwitchBgView) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.checkImg.setTag(null);
        this.mboundView0 = (com.evtavik.google.tv.common.ui.darkMode.DarkModeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightImg.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full refresh bit; it also passes the 0x3 test, so the title is rebound too.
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
        // 6 is the id of the holder variable
        if (6 == variableId) {
            setHolder((com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenuHolder) variable);
        }
        else {
            // Any other id is not a variable of this row, so false tells the caller nothing was
            // applied.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenuHolder Holder) {
        // Stores before marking dirty so the next pass reads this holder; notifyPropertyChanged(6)
        // then tells listeners of this binding that the holder changed.
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenuHolder holder = mHolder;
        java.lang.String holderTitle = null;
        // Example: after setHolder alone the copy is 0x1; 0x1 & 0x3 is nonzero so the title is
        // read, while 0x1 & 0x2 is 0 so the images are left as they were.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null holder the title stays null and the text view is given null.
                if (holder != null) {
                    // read holder.title
                    holderTitle = holder.getTitle();
                }
        }
        if ((dirtyFlags & 0x2L) != 0) {
                    // The check image gets two null images and ic_check; the arrow image gets
                    // ic_arrow_right for all three arguments.
                    FCDBAdapter.setResBackgroundNor(this.checkImg, (Res.Image) null, (Res.Image) null, Res.drawable.ic_check);
                    FCDBAdapter.setResBackgroundNor(this.rightImg, Res.drawable.ic_arrow_right, Res.drawable.ic_arrow_right, Res.drawable.ic_arrow_right);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Uses the same 0x3 test as the read above, so the text is written only when
            // holderTitle was computed in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, holderTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
