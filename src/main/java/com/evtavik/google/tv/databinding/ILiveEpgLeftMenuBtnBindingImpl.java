/*
 * Keeps the left-menu button's views in line with its two inputs, btnType and isZemkids. Each
 * setter ORs one bit into mDirtyFlags, notifies listeners and requests a rebind. executeBindings
 * then takes the bits and computes one boolean, which is true only when btnType is BTV_HOME and
 * isZemkids is true. That boolean sets the title gravity and the visibility of zemIcon, and the
 * zemIcon background is applied only on a full refresh.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ILiveEpgLeftMenuBtnBindingImpl extends ILiveEpgLeftMenuBtnBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Neither included layouts nor id lookups are needed, so all three views are found by
        // their binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ILiveEpgLeftMenuBtnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the root layout, 1 the icon, 2 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ILiveEpgLeftMenuBtnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable sources are watched, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        this.zemIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4) is the only bit that triggers the zemIcon background, and no setter
                // sets it, so the background is applied only by this method.
                mDirtyFlags = 0x4L;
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
        // 7 and 1 are the ids the setters pass to notifyPropertyChanged; any other id returns
        // false.
        if (7 == variableId) {
            setIsZemkids((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setBtnType((com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgLeftMenu.MenuType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsZemkids(@Nullable java.lang.Boolean IsZemkids) {
        this.mIsZemkids = IsZemkids;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setBtnType(@Nullable com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgLeftMenu.MenuType BtnType) {
        this.mBtnType = BtnType;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so every change callback is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so values set during the pass mark a fresh
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isZemkids = mIsZemkids;
        com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgLeftMenu.MenuType btnType = mBtnType;
        boolean androidxDatabindingViewDataBindingSafeUnboxIsZemkidsBtnTypeBTV_HOME = false;
        boolean btnTypeBTV_HOME = false;

        // 0x7 covers isZemkids, btnType and a full refresh; a null btnType leaves btnTypeBTV_HOME
        // false.
        if ((dirtyFlags & 0x7L) != 0) {



                if (btnType != null) {
                    // read btnType == BTV_HOME
                    btnTypeBTV_HOME = (btnType) == (com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgLeftMenu.MenuType.BTV_HOME);
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if (btnTypeBTV_HOME) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(isZemkids)
                androidxDatabindingViewDataBindingSafeUnboxIsZemkidsBtnTypeBTV_HOME = androidx.databinding.ViewDataBinding.safeUnbox(((btnTypeBTV_HOME) ? isZemkids : java.lang.Boolean.FALSE));
            if ((dirtyFlags & 0x7L) != 0) {
                if (androidxDatabindingViewDataBindingSafeUnboxIsZemkidsBtnTypeBTV_HOME) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // True places the title at left and vertically centred, with room for the icon; false
            // centres it.
            this.title.setGravity(androidxDatabindingViewDataBindingSafeUnboxIsZemkidsBtnTypeBTV_HOME ? android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL : android.view.Gravity.CENTER);
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.isVisible(this.zemIcon, androidxDatabindingViewDataBindingSafeUnboxIsZemkidsBtnTypeBTV_HOME);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when bit 0x4 is set, so later setter calls never re-apply the background.
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.zemIcon, com.evtavik.google.tv.res.Res.drawable.img_livetv_epg_zem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isZemkids
        flag 1 (0x2L): btnType
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(btnType == BTV_HOME ? isZemkids : false) is false
        flag 4 (0x10L): safeUnbox(btnType == BTV_HOME ? isZemkids : false) is true
        flag 5 (0x20L): btnType == BTV_HOME is false
        flag 6 (0x40L): btnType == BTV_HOME is true
    flag mapping end*/
}
