/*
 * Binds the three images nor, foc and sel onto the option menu button's icon. Each image setter
 * ORs its own bit into mDirtyFlags, notifies listeners and requests a rebind. executeBindings then
 * passes all three images to setResBackgroundNor in a single call. setType only stores its value
 * and sets no flag, so the menu type never causes a view update here.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ILivetvMiniEpgOptionMenuButtonBindingImpl extends ILivetvMiniEpgOptionMenuButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // title and tooltipLayout are located by id in slots 2 and 3; the root and icon carry
        // binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evtavik.google.tv.R.id.title, 2);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.tooltip_layout, 3);
    }

    public ILivetvMiniEpgOptionMenuButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 button layout, 1 icon, 2 title, 3 tooltip.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ILivetvMiniEpgOptionMenuButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.evtavik.google.tv.common.ui.SpeechBubbleView) bindings[3]
            );
        // Only the tagged views have their tags cleared; title and tooltipLayout were found by id
        // and keep their tags.
        this.buttonLayout.setTag(null);
        this.icon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, which is part of the 0x1d mask, so a full refresh reapplies the
                // icon images.
                mDirtyFlags = 0x10L;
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
        // Ids 12, 9 and 5 match the notifyPropertyChanged ids in the image setters; id 13 maps to
        // setType, which sends no notification.
        if (12 == variableId) {
            setSel((com.evtavik.google.tv.res.Res.Image) variable);
        }
        else if (13 == variableId) {
            setType((com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType) variable);
        }
        else if (9 == variableId) {
            setNor((com.evtavik.google.tv.res.Res.Image) variable);
        }
        else if (5 == variableId) {
            setFoc((com.evtavik.google.tv.res.Res.Image) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSel(@Nullable com.evtavik.google.tv.res.Res.Image Sel) {
        this.mSel = Sel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setType(@Nullable com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgOptionMenu.MenuType Type) {
        // No dirty bit and no rebind request, so changing only the type leaves every view as it
        // was.
        this.mType = Type;
    }
    @Override
    public void setNor(@Nullable com.evtavik.google.tv.res.Res.Image Nor) {
        this.mNor = Nor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setFoc(@Nullable com.evtavik.google.tv.res.Res.Image Foc) {
        this.mFoc = Foc;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change callback returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so concurrent setter calls schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evtavik.google.tv.res.Res.Image sel = mSel;
        com.evtavik.google.tv.res.Res.Image nor = mNor;
        com.evtavik.google.tv.res.Res.Image foc = mFoc;

        // 0x1d covers flags 0, 2, 3 and 4 (sel, nor, foc, full refresh) and excludes 0x2, the type
        // bit; for example setFoc alone leaves 0x8, and 0x8 & 0x1d is nonzero.
        if ((dirtyFlags & 0x1dL) != 0) {

            // All three images are passed even when only one changed, and any of them may be null.
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackgroundNor(this.icon, nor, foc, sel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sel
        flag 1 (0x2L): type
        flag 2 (0x4L): nor
        flag 3 (0x8L): foc
        flag 4 (0x10L): null
    flag mapping end*/
}
