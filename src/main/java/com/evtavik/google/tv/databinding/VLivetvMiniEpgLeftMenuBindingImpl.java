/*
 * Binds the mini EPG left menu, whose linear layout holds three included menu-button layouts and
 * which also has two arrow images. Each included binding is a local field, so a change it reports
 * sets its own dirty bit (0x1, 0x2, 0x4), while bit 0x8 stands for a full refresh. invalidateAll
 * sets 0x8 and also invalidates the three children. executeBindings applies the arrow drawables
 * only when 0x8 is set, and always runs the children's bindings afterwards. Lifecycle owner and
 * pending-binding checks are passed on to, or gathered from, the three children.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter;
import com.evtavik.google.tv.res.Res;

public class VLivetvMiniEpgLeftMenuBindingImpl extends VLivetvMiniEpgLeftMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots: 0 is the root, 1 and 3 are the arrow images, 2 is the linear layout, and 4
        // to 6 hold the included button bindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Places three copies of i_live_epg_left_menu_btn inside the view at slot 2, filling slots
        // 4, 5 and 6 in that order. The constructor reads those slots as button 1, 2 and 3.
        sIncludes.setIncludes(2, 
            new String[] {"i_live_epg_left_menu_btn", "i_live_epg_left_menu_btn", "i_live_epg_left_menu_btn"},
            new int[] {4,5,6},
            new int[] {com.evtavik.google.tv.R.layout.i_live_epg_left_menu_btn,
                    com.evtavik.google.tv.R.layout.i_live_epg_left_menu_btn,
                    com.evtavik.google.tv.R.layout.i_live_epg_left_menu_btn});
        // Null because every view is found through slots and includes rather than by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public VLivetvMiniEpgLeftMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VLivetvMiniEpgLeftMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the local field count, one per included button. The field ids 0, 1 and 2 are
        // the ones onFieldChange switches on.
        super(bindingComponent, root, 3
            , (com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBinding) bindings[4]
            , (com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBinding) bindings[5]
            , (com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBinding) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.livetvMiniEpgLeftMenuDownArrowImg.setTag(null);
        this.livetvMiniEpgLeftMenuUpArrowImg.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any child-change bits are dropped. A full refresh
                // runs executeBindingsOn for all three children anyway.
                mDirtyFlags = 0x8L;
        }
        // Each child is invalidated too, so its own bindings are redone on the next pass.
        livetvMiniEpgLeftMenuBtn1.invalidateAll();
        livetvMiniEpgLeftMenuBtn2.invalidateAll();
        livetvMiniEpgLeftMenuBtn3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if this binding has any dirty bit, or if any child reports pending
        // bindings. The checks stop at the first true result.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (livetvMiniEpgLeftMenuBtn1.hasPendingBindings()) {
            return true;
        }
        if (livetvMiniEpgLeftMenuBtn2.hasPendingBindings()) {
            return true;
        }
        if (livetvMiniEpgLeftMenuBtn3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner as the parent, so all of them follow one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        livetvMiniEpgLeftMenuBtn1.setLifecycleOwner(lifecycleOwner);
        livetvMiniEpgLeftMenuBtn2.setLifecycleOwner(lifecycleOwner);
        livetvMiniEpgLeftMenuBtn3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Picks the handler by local field id. Any other id returns false, which means the change
        // is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeLivetvMiniEpgLeftMenuBtn1((com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBinding) object, fieldId);
            case 1 :
                return onChangeLivetvMiniEpgLeftMenuBtn2((com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBinding) object, fieldId);
            case 2 :
                return onChangeLivetvMiniEpgLeftMenuBtn3((com.evtavik.google.tv.databinding.ILiveEpgLeftMenuBtnBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole included binding changed
    private boolean onChangeLivetvMiniEpgLeftMenuBtn1(ILiveEpgLeftMenuBtnBinding LivetvMiniEpgLeftMenuBtn1, int fieldId) {
        // Only field id 0 counts. For example, button 2 reporting field 0 ORs in 0x2, so
        // hasPendingBindings returns true; any other field id returns false and sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLivetvMiniEpgLeftMenuBtn2(ILiveEpgLeftMenuBtnBinding LivetvMiniEpgLeftMenuBtn2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLivetvMiniEpgLeftMenuBtn3(ILiveEpgLeftMenuBtnBinding LivetvMiniEpgLeftMenuBtn3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot and the reset happen together under the lock. A child change reported
        // during the run sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A snapshot of 0x2 alone skips the arrow drawables, while 0x8 (set by invalidateAll or
        // the starting value) applies them.
        if ((dirtyFlags & 0x8L) != 0) {
            FCDBAdapter.setResBackground(this.livetvMiniEpgLeftMenuDownArrowImg, Res.drawable.ic_arrow_down);
            FCDBAdapter.setResBackground(this.livetvMiniEpgLeftMenuUpArrowImg, Res.drawable.ic_arrow_up);
        }
        // Runs regardless of which bits were set. Each child decides from its own flags whether it
        // has work to do.
        executeBindingsOn(livetvMiniEpgLeftMenuBtn1);
        executeBindingsOn(livetvMiniEpgLeftMenuBtn2);
        executeBindingsOn(livetvMiniEpgLeftMenuBtn3);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): livetvMiniEpgLeftMenuBtn1
        flag 1 (0x2L): livetvMiniEpgLeftMenuBtn2
        flag 2 (0x4L): livetvMiniEpgLeftMenuBtn3
        flag 3 (0x8L): null
    flag mapping end*/
}
