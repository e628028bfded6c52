/*
 * Fills in the mini-EPG program-info binding. The constructor maps the view tree into 14 slots and
 * hands typed views to the base class. It then sets two image backgrounds from fixed resources and
 * drives the included option-menu binding. A single long field records which parts need rebinding.
 * invalidateAll, the change callback and executeBindings all read and write it under the object
 * lock. executeBindings clears it before applying work.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter;
import com.evtavik.google.tv.res.Res;

public class VLivetvMiniEpgProgramInfoBindingImpl extends VLivetvMiniEpgProgramInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots cover every view the binding tracks. The include at the root, slot 0,
        // goes into slot 3, and slots 4 to 13 come from sViewsWithIds. Slots 1 and 2 are the two
        // image views that are not in that id map.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"v_livetv_mini_epg_option_menu"},
            new int[] {3},
            new int[] {R.layout.v_livetv_mini_epg_option_menu});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.livetv_mini_epg_now_text_textview, 4);
        sViewsWithIds.put(R.id.livetv_mini_epg_program_title_textview, 5);
        sViewsWithIds.put(R.id.livetv_mini_epg_program_alarm_textview, 6);
        sViewsWithIds.put(R.id.livetv_mini_epg_program_alarm_switch, 7);
        sViewsWithIds.put(R.id.livetv_mini_epg_program_time_seekbar, 8);
        sViewsWithIds.put(R.id.livetv_mini_epg_program_time_textview, 9);
        sViewsWithIds.put(R.id.livetv_mini_epg_age_icon_imageview, 10);
        sViewsWithIds.put(R.id.livetv_mini_epg_age_textview_container, 11);
        sViewsWithIds.put(R.id.livetv_mini_epg_age_textview, 12);
        sViewsWithIds.put(R.id.livetv_mini_epg_program_info_textview, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Set to all ones until invalidateAll runs in the constructor, so hasPendingBindings reports
     * true even before then.
     */
    private long mDirtyFlags = -1L;

    public VLivetvMiniEpgProgramInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private VLivetvMiniEpgProgramInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed: the option-menu binding, which is watched as local field id
        // 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuBinding) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (com.evtavik.google.tv.common.ui.darkMode.SwitchIcon) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (com.evtavik.google.tv.main.MarqueeTextView) bindings[5]
            );
        // Clears the binding tags on the two views in slots 1 and 2 once they have been resolved.
        this.livetvMiniEpgProgramAlarmImageview.setTag(null);
        this.livetvMiniEpgProgramLockImageview.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 marks the fixed resource bindings. Assigning the value rather than
                // OR-ing it drops any pending 0x1, which is fine because the child is invalidated
                // next anyway.
                mDirtyFlags = 0x2L;
        }
        // The child must be invalidated as well, because executeBindings below only forwards to it
        // and never rebinds its views directly.
        livetvMiniEpgOptionMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is either this binding's own flags or, checked outside the lock,
            // anything the option-menu binding still holds.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (livetvMiniEpgOptionMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id returns true and nothing is stored.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle as its parent.
        livetvMiniEpgOptionMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLivetvMiniEpgOptionMenu((com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLivetvMiniEpgOptionMenu(com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuBinding LivetvMiniEpgOptionMenu, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the whole-object change of the option menu. It sets flag 0x1 only, so
            // the next pass skips the resource block and only runs the child. Any other field id
            // is reported as unhandled.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change that arrives during execution sets fresh
        // flags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidate reaches this block. After construction the flags are 0x2, the
        // backgrounds are applied once, and the flags are left at 0.
        if ((dirtyFlags & 0x2L) != 0) {
            FCDBAdapter.setResBackgroundNor(this.livetvMiniEpgProgramAlarmImageview, Res.drawable.ic_alarm, Res.drawable.ic_alarm, Res.drawable.ic_alarm);
            FCDBAdapter.setResBackground(this.livetvMiniEpgProgramLockImageview, Res.drawable.ic_lock_pri);
        }
        // Runs the child's pending bindings on every pass, whichever flag triggered it.
        executeBindingsOn(livetvMiniEpgOptionMenu);
    }
    /* flag mapping
        flag 0 (0x1L): livetvMiniEpgOptionMenu
        flag 1 (0x2L): null
    flag mapping end*/
}
