/*
 * Binds the mini EPG option menu: a constraint-layout root whose row at slot 1 holds six included
 * copies of one button layout at slots 2 to 7. One dirty-flag word drives the work: bits 0x1 to
 * 0x20 mark a change reported by each included binding, and bit 0x40 marks a full refresh. A full
 * refresh gives every button its icon for the normal, focused and selected states, and each pass
 * then runs the pending work of all six included bindings. Invalidation, pending checks and the
 * lifecycle owner are all handed down to the six children.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.res.Res;

public class VLivetvMiniEpgOptionMenuBindingImpl extends VLivetvMiniEpgOptionMenuBinding {

    /**
     * Describes eight binding slots; the six includes sit inside the view at slot 1, each with its
     * own tag and slot index but all using the same button layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1,
            new String[] {"i_livetv_mini_epg_option_menu_button", "i_livetv_mini_epg_option_menu_button", "i_livetv_mini_epg_option_menu_button", "i_livetv_mini_epg_option_menu_button", "i_livetv_mini_epg_option_menu_button", "i_livetv_mini_epg_option_menu_button"},
            new int[] {2, 3, 4, 5, 6, 7},
            new int[] {R.layout.i_livetv_mini_epg_option_menu_button, R.layout.i_livetv_mini_epg_option_menu_button,
                R.layout.i_livetv_mini_epg_option_menu_button, R.layout.i_livetv_mini_epg_option_menu_button,
                R.layout.i_livetv_mini_epg_option_menu_button, R.layout.i_livetv_mini_epg_option_menu_button});
        // No view is looked up by id alone; the root and row are reached by tag and the buttons
        // through the includes.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VLivetvMiniEpgOptionMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the inflated tree once to fill the eight-slot array that the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VLivetvMiniEpgOptionMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields, one per included button binding; the
        // include slots are passed in the order the parent constructor declares, not in slot
        // order.
        super(bindingComponent, root, 6
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) bindings[2]
            , (com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) bindings[7]
            , (com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) bindings[5]
            , (com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) bindings[6]
            , (com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) bindings[4]
            , (com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) bindings[3]
            );
        // Clears the tags used while mapping so the row and root no longer carry a binding tag.
        this.btnLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding, then forces a first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: the full-refresh bit replaces any child change bits,
                // since a full pass covers them.
                mDirtyFlags = 0x40L;
        }
        // Children are invalidated too, so each re-runs its own bindings when executeBindingsOn
        // reaches it.
        multiplex.invalidateAll();
        tts.invalidateAll();
        subtext.invalidateAll();
        singlanguage.invalidateAll();
        sound.invalidateAll();
        setting.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first, then each child in turn, returning true
            // at the first one with work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (multiplex.hasPendingBindings()) {
            return true;
        }
        if (tts.hasPendingBindings()) {
            return true;
        }
        if (subtext.hasPendingBindings()) {
            return true;
        }
        if (singlanguage.hasPendingBindings()) {
            return true;
        }
        if (sound.hasPendingBindings()) {
            return true;
        }
        if (setting.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each included binding gets the same owner, so all six follow the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        multiplex.setLifecycleOwner(lifecycleOwner);
        tts.setLifecycleOwner(lifecycleOwner);
        subtext.setLifecycleOwner(lifecycleOwner);
        singlanguage.setLifecycleOwner(lifecycleOwner);
        sound.setLifecycleOwner(lifecycleOwner);
        setting.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 to 5 belong to the six included bindings; any other id is not observed
        // here and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeSinglanguage((com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) object, fieldId);
            case 1 :
                return onChangeSound((com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) object, fieldId);
            case 2 :
                return onChangeTts((com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) object, fieldId);
            case 3 :
                return onChangeSetting((com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) object, fieldId);
            case 4 :
                return onChangeMultiplex((com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) object, fieldId);
            case 5 :
                return onChangeSubtext((com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSinglanguage(com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding SinglanguageiLivetvMiniEpgOptionMenuButton, int fieldId) {
        // Only field id 0 of the child counts as a change; it sets bit 0x1 and reports true. The
        // same pattern repeats below with bits 0x2, 0x4, 0x8, 0x10 and 0x20 for sound, tts,
        // setting, multiplex and subtext.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSound(com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding SoundiLivetvMiniEpgOptionMenuButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTts(com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding TtsiLivetvMiniEpgOptionMenuButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSetting(com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding SettingiLivetvMiniEpgOptionMenuButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMultiplex(com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding MultiplexiLivetvMiniEpgOptionMenuButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtext(com.evtavik.google.tv.databinding.ILivetvMiniEpgOptionMenuButtonBinding SubtextiLivetvMiniEpgOptionMenuButton, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change arriving while this pass
            // runs sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Icons are set only on a full refresh. After invalidateAll the copy is 0x40 and this
        // block runs; if only the sound child changed the copy is 0x2, 0x2 & 0x40 is 0, and the
        // block is skipped while the children below still execute.
        if ((dirtyFlags & 0x40L) != 0) {
                    // Each button gets one drawable for all three states, so its icon stays the
                    // same when focused or selected.
                    this.multiplex.setNor(Res.drawable.ic_setting_language);
                    this.multiplex.setFoc(Res.drawable.ic_setting_language);
                    this.multiplex.setSel(Res.drawable.ic_setting_language);
                    this.setting.setNor(Res.drawable.ic_miniepg_setting);
                    this.setting.setFoc(Res.drawable.ic_miniepg_setting);
                    this.setting.setSel(Res.drawable.ic_miniepg_setting);
                    this.singlanguage.setNor(Res.drawable.ic_setting_sign);
                    this.singlanguage.setFoc(Res.drawable.ic_setting_sign);
                    this.singlanguage.setSel(Res.drawable.ic_setting_sign);
                    this.sound.setNor(Res.drawable.ic_setting_sound);
                    this.sound.setFoc(Res.drawable.ic_setting_sound);
                    this.sound.setSel(Res.drawable.ic_setting_sound);
                    this.subtext.setNor(Res.drawable.ic_setting_cc);
                    this.subtext.setFoc(Res.drawable.ic_setting_cc);
                    this.subtext.setSel(Res.drawable.ic_setting_cc);
                    this.tts.setNor(Res.drawable.ic_setting_description);
                    this.tts.setFoc(Res.drawable.ic_setting_description);
                    this.tts.setSel(Res.drawable.ic_setting_description);
        }
        // Runs after the icon setters so each child binds with the values just given to it.
        executeBindingsOn(multiplex);
        executeBindingsOn(tts);
        executeBindingsOn(subtext);
        executeBindingsOn(singlanguage);
        executeBindingsOn(sound);
        executeBindingsOn(setting);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
