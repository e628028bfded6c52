/*
 * Implements the setting panel binding by handing all the work to its three included menu-list
 * bindings. sIncludes tells mapBindings to build child bindings for the includes under the root in
 * slots 1 to 3, and the constructor passes them on in that order. Bits 0x1 to 0x4 mark
 * whole-object changes reported by each child, and bit 0x8 marks a full invalidation.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each fan out to all
 * three children. The mask is read and cleared under the instance lock.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

/**
 * Binds v_live_tv_mini_epg_option_setting: the root is tagged "layout/v_live_tv_mini_epg_option_setting_0", the included layouts are direct children of the root.
 */
public class VLiveTvMiniEpgOptionSettingBindingImpl extends VLiveTvMiniEpgOptionSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four entries: index 0 is the root, which contains the includes, and 1 to 3 are the child
        // slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The names, slot indexes and layout ids are parallel arrays. Position by position they
        // give slot 1 to the guide list, slot 2 to the guide mark list and slot 3 to the
        // registration list, as cast in the constructor.
        sIncludes.setIncludes(0,
            new String[] {"v_livetv_mini_epg_option_menu_list", "v_livetv_mini_epg_option_menu_list", "v_livetv_mini_epg_option_menu_list"},
            new int[] {1, 2, 3},
            new int[] {R.layout.v_livetv_mini_epg_option_menu_list, R.layout.v_livetv_mini_epg_option_menu_list, R.layout.v_livetv_mini_epg_option_menu_list});
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VLiveTvMiniEpgOptionSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 4: the root plus the three child bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VLiveTvMiniEpgOptionSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per child, match the localFieldId cases 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBinding) bindings[1]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBinding) bindings[2]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBinding) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the self bit 0x8, then invalidates every child so each one also
                // rebinds its own content.
                mDirtyFlags = 0x8L;
        }
        vLivetvMiniEpgOptionChannelGuide.invalidateAll();
        vLivetvMiniEpgOptionChannelGuideMark.invalidateAll();
        vLivetvMiniEpgOptionChannelRegistration.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work makes the panel count as pending even when its own mask is 0.
        if (vLivetvMiniEpgOptionChannelGuide.hasPendingBindings()) {
            return true;
        }
        if (vLivetvMiniEpgOptionChannelGuideMark.hasPendingBindings()) {
            return true;
        }
        if (vLivetvMiniEpgOptionChannelRegistration.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // There are no variables: every id returns true and the value is ignored.
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgOptionChannelGuide.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgOptionChannelGuideMark.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgOptionChannelRegistration.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Example: a whole-object change reported by the guide mark child arrives as local
            // field 1 and sets bit 0x2.
            case 0 :
                return onChangeInclude(0x1L, fieldId);
            case 1 :
                return onChangeInclude(0x2L, fieldId);
            case 2 :
                return onChangeInclude(0x4L, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude(long flag, int fieldId) {
        // Only a whole-object change of a child, BR._all, sets a bit and returns true. A change to
        // one named property returns false and is left to the child.
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The mask is cleared before the children run, so a change reported during this pass
            // leaves a bit for the next pass.
            mDirtyFlags = 0;
        }
        // The children are bound on every pass whichever bits were set, in include order: guide,
        // guide mark, registration.
        executeBindingsOn(vLivetvMiniEpgOptionChannelGuide);
        executeBindingsOn(vLivetvMiniEpgOptionChannelGuideMark);
        executeBindingsOn(vLivetvMiniEpgOptionChannelRegistration);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vLivetvMiniEpgOptionChannelGuide
        flag 1 (0x2L): vLivetvMiniEpgOptionChannelGuideMark
        flag 2 (0x4L): vLivetvMiniEpgOptionChannelRegistration
        flag 3 (0x8L): null
    flag mapping end*/
}
