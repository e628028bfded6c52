/*
 * Maps a ConstraintLayout screen into nineteen binding slots and keeps those views in step. The
 * slots hold three tagged views, nine included sub-layout bindings and seven views found by id.
 * The nine included bindings are observed as local fields 0 to 8: when one of them reports
 * BR._all, its bit in mDirtyFlags is set, and invalidateAll sets bit 9. executeBindings reads and
 * clears those bits under the object lock, paints the two arrow icons only when bit 9 is set, and
 * then has every included binding run its own pending work. invalidateAll, hasPendingBindings and
 * setLifecycleOwner likewise reach all nine children.
 */
package com.evtavik.google.tv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FLivetvMiniEpgBindingImpl extends FLivetvMiniEpgBinding  {

    /**
     * Describes the nine layouts included directly under the root view at slot 0. Each name in the
     * first array fills the binding slot at the same position in the second array, inflated from
     * the layout at that position in the third. For example, v_livetv_mini_epg_left_menu fills
     * slot 3 and i_sound_effect_view fills slot 10. The three arrays must stay the same length and
     * in the same order, or a slot receives the wrong binding type.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expression to slots 12 to 18, which follow the included
     * slots. mapBindings uses this table so that the private constructor can cast bindings[12]
     * onward.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size must exceed the highest slot index used below, which is 18, so it is 19.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"v_livetv_mini_epg_left_menu", "v_livetv_mini_epg_chan_info", "v_livetv_mini_epg_program_info", "v_livetv_mini_epg_next_program_info", "v_livetv_mini_epg_option_menu_list", "v_live_tv_mini_epg_option_sound", "v_live_tv_mini_epg_option_setting", "i_sound_effect_view", "v_live_suggest_channel_indicator"},
            new int[] {3, 4, 5, 6, 7, 8, 9, 10, 11},
            new int[] {com.evtavik.google.tv.R.layout.v_livetv_mini_epg_left_menu,
                com.evtavik.google.tv.R.layout.v_livetv_mini_epg_chan_info,
                com.evtavik.google.tv.R.layout.v_livetv_mini_epg_program_info,
                com.evtavik.google.tv.R.layout.v_livetv_mini_epg_next_program_info,
                com.evtavik.google.tv.R.layout.v_livetv_mini_epg_option_menu_list,
                com.evtavik.google.tv.R.layout.v_live_tv_mini_epg_option_sound,
                com.evtavik.google.tv.R.layout.v_live_tv_mini_epg_option_setting,
                com.evtavik.google.tv.R.layout.i_sound_effect_view,
                com.evtavik.google.tv.R.layout.v_live_suggest_channel_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evtavik.google.tv.R.id.livetv_mini_bg_imageview, 12);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.livetv_mini_epg_program_info_top_guidline, 13);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.livetv_mini_epg_box_top_guidline, 14);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.livetv_mini_epg_box_bottom_guidline, 15);
        // This one id comes from the com.evtavik.tv R class, not com.evtavik.google.tv like the rest.
        sViewsWithIds.put(com.evtavik.tv.R.id.livetv_mini_epg_right_divide_guidline, 16);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.v_livetv_mini_epg_dummy_left, 17);
        sViewsWithIds.put(com.evtavik.google.tv.R.id.livetv_mini_epg_tooltip_layout, 18);
    }

    /**
     * mapBindings walks the inflated tree once and returns an array with one entry per slot, 19 in
     * all, which the private constructor then casts.
     */
    public FLivetvMiniEpgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FLivetvMiniEpgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match what sits at that slot, so a wrong index throws ClassCastException
        // when the layout is bound. The count of 9 reserves local field ids 0 to 8 for the
        // included bindings that onFieldChange handles.
        super(bindingComponent, root, 9
            , (com.evtavik.google.tv.databinding.VLiveSuggestChannelIndicatorBinding) bindings[11]
            , (com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgBgView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgLeftMenuBinding) bindings[3]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBinding) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (android.widget.ImageView) bindings[2]
            , (com.evtavik.google.tv.databinding.ISoundEffectViewBinding) bindings[10]
            , (com.evtavik.google.tv.common.ui.SpeechBubbleView) bindings[18]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgChanInfoBinding) bindings[4]
            , (android.view.View) bindings[17]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgNextProgramInfoBinding) bindings[6]
            , (com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSettingBinding) bindings[9]
            , (com.evtavik.google.tv.databinding.VLivetvMiniEpgProgramInfoBinding) bindings[5]
            , (com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSoundBinding) bindings[8]
            );
        // Clears the tags through which mapBindings located slots 0, 1 and 2, so these views no
        // longer carry binding markers.
        this.livetvMiniEpgLayout.setTag(null);
        this.livetvMiniEpgLeftIconImageview.setTag(null);
        this.livetvMiniEpgRightIconImageview.setTag(null);
        // Records this binding on the root view so that it can be found again from that view.
        setRootTag(root);
        // Sets bit 9 and schedules the first binding pass, which is the pass that draws the arrow
        // icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 9 alone is enough here because executeBindings
                // refreshes every child whichever of bits 0 to 8 are set.
                mDirtyFlags = 0x200L;
        }
        // Each included binding is invalidated too, so it rebinds its own views on the next pass
        // and not only when it reports a change.
        livetvMiniEpgLeftMenuView.invalidateAll();
        vLivetvMiniEpgChanInfoView.invalidateAll();
        vLivetvMiniEpgProgramInfoView.invalidateAll();
        vLivetvMiniEpgNextProgramInfoView.invalidateAll();
        livetvMiniEpgOptionMenuList.invalidateAll();
        vLivetvMiniEpgSound.invalidateAll();
        vLivetvMiniEpgOption.invalidateAll();
        livetvMiniEpgSoundEffectView.invalidateAll();
        liveSuggestChannelIndicator.invalidateAll();
        // Schedules a pass rather than binding at once, so several invalidations before the pass
        // collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit of this binding counts as pending, including bit 9 from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Failing that, the result is true if any included binding still has work; the checks stop
        // at the first child that does.
        if (livetvMiniEpgLeftMenuView.hasPendingBindings()) {
            return true;
        }
        if (vLivetvMiniEpgChanInfoView.hasPendingBindings()) {
            return true;
        }
        if (vLivetvMiniEpgProgramInfoView.hasPendingBindings()) {
            return true;
        }
        if (vLivetvMiniEpgNextProgramInfoView.hasPendingBindings()) {
            return true;
        }
        if (livetvMiniEpgOptionMenuList.hasPendingBindings()) {
            return true;
        }
        if (vLivetvMiniEpgSound.hasPendingBindings()) {
            return true;
        }
        if (vLivetvMiniEpgOption.hasPendingBindings()) {
            return true;
        }
        if (livetvMiniEpgSoundEffectView.hasPendingBindings()) {
            return true;
        }
        if (liveSuggestChannelIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every id as set and stores nothing; executeBindings reads no variables, so there
        // is nothing to keep.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner is handed to all nine included bindings so that each child observes under
        // the owner this binding uses.
        super.setLifecycleOwner(lifecycleOwner);
        livetvMiniEpgLeftMenuView.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgChanInfoView.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgProgramInfoView.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgNextProgramInfoView.setLifecycleOwner(lifecycleOwner);
        livetvMiniEpgOptionMenuList.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgSound.setLifecycleOwner(lifecycleOwner);
        vLivetvMiniEpgOption.setLifecycleOwner(lifecycleOwner);
        livetvMiniEpgSoundEffectView.setLifecycleOwner(lifecycleOwner);
        liveSuggestChannelIndicator.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId n leads to the handler that sets bit 1 << n; for example, 4 reaches
        // onChangeLivetvMiniEpgLeftMenuView and sets 0x10. Ids outside 0 to 8 fall through and
        // return false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVLivetvMiniEpgSound((com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSoundBinding) object, fieldId);
            case 1 :
                return onChangeLivetvMiniEpgOptionMenuList((com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBinding) object, fieldId);
            case 2 :
                return onChangeVLivetvMiniEpgNextProgramInfoView((com.evtavik.google.tv.databinding.VLivetvMiniEpgNextProgramInfoBinding) object, fieldId);
            case 3 :
                return onChangeVLivetvMiniEpgOption((com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSettingBinding) object, fieldId);
            case 4 :
                return onChangeLivetvMiniEpgLeftMenuView((com.evtavik.google.tv.databinding.VLivetvMiniEpgLeftMenuBinding) object, fieldId);
            case 5 :
                return onChangeVLivetvMiniEpgChanInfoView((com.evtavik.google.tv.databinding.VLivetvMiniEpgChanInfoBinding) object, fieldId);
            case 6 :
                return onChangeLivetvMiniEpgSoundEffectView((com.evtavik.google.tv.databinding.ISoundEffectViewBinding) object, fieldId);
            case 7 :
                return onChangeLiveSuggestChannelIndicator((com.evtavik.google.tv.databinding.VLiveSuggestChannelIndicatorBinding) object, fieldId);
            case 8 :
                return onChangeVLivetvMiniEpgProgramInfoView((com.evtavik.google.tv.databinding.VLivetvMiniEpgProgramInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVLivetvMiniEpgSound(com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSoundBinding ViewVLivetvMiniEpgSound, int fieldId) {
        // Only a whole-object change (BR._all) marks the bit and returns true to ask for a rebind;
        // any other field id is ignored. The other eight handlers follow the same rule, each with
        // its own bit.
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLivetvMiniEpgOptionMenuList(com.evtavik.google.tv.databinding.VLivetvMiniEpgOptionMenuListBinding ViewLivetvMiniEpgOptionMenuList, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVLivetvMiniEpgNextProgramInfoView(com.evtavik.google.tv.databinding.VLivetvMiniEpgNextProgramInfoBinding ViewVLivetvMiniEpgNextProgramInfoView, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVLivetvMiniEpgOption(com.evtavik.google.tv.databinding.VLiveTvMiniEpgOptionSettingBinding ViewVLivetvMiniEpgOption, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLivetvMiniEpgLeftMenuView(com.evtavik.google.tv.databinding.VLivetvMiniEpgLeftMenuBinding ViewLivetvMiniEpgLeftMenuView, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVLivetvMiniEpgChanInfoView(com.evtavik.google.tv.databinding.VLivetvMiniEpgChanInfoBinding ViewVLivetvMiniEpgChanInfoView, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLivetvMiniEpgSoundEffectView(com.evtavik.google.tv.databinding.ISoundEffectViewBinding ViewLivetvMiniEpgSoundEffectView, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveSuggestChannelIndicator(com.evtavik.google.tv.databinding.VLiveSuggestChannelIndicatorBinding ViewLiveSuggestChannelIndicator, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVLivetvMiniEpgProgramInfoView(com.evtavik.google.tv.databinding.VLivetvMiniEpgProgramInfoBinding ViewVLivetvMiniEpgProgramInfoView, int fieldId) {
        if (fieldId == com.evtavik.google.tv.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared together under the lock, so a change that arrives
        // during this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets bit 9, so the arrow backgrounds are applied on the first pass
        // and after each full invalidation, never on a child change alone.
        if ((dirtyFlags & 0x200L) != 0) {
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.livetvMiniEpgLeftIconImageview, com.evtavik.google.tv.res.Res.drawable.ic_arrow_left);
            com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.livetvMiniEpgRightIconImageview, com.evtavik.google.tv.res.Res.drawable.ic_arrow_right);
        }
        // Every included binding runs on each pass whatever bits were set, which is why bits 0 to
        // 8 need no branch of their own.
        executeBindingsOn(livetvMiniEpgLeftMenuView);
        executeBindingsOn(vLivetvMiniEpgChanInfoView);
        executeBindingsOn(vLivetvMiniEpgProgramInfoView);
        executeBindingsOn(vLivetvMiniEpgNextProgramInfoView);
        executeBindingsOn(livetvMiniEpgOptionMenuList);
        executeBindingsOn(vLivetvMiniEpgSound);
        executeBindingsOn(vLivetvMiniEpgOption);
        executeBindingsOn(livetvMiniEpgSoundEffectView);
        executeBindingsOn(liveSuggestChannelIndicator);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vLivetvMiniEpgSound
        flag 1 (0x2L): livetvMiniEpgOptionMenuList
        flag 2 (0x4L): vLivetvMiniEpgNextProgramInfoView
        flag 3 (0x8L): vLivetvMiniEpgOption
        flag 4 (0x10L): livetvMiniEpgLeftMenuView
        flag 5 (0x20L): vLivetvMiniEpgChanInfoView
        flag 6 (0x40L): livetvMiniEpgSoundEffectView
        flag 7 (0x80L): liveSuggestChannelIndicator
        flag 8 (0x100L): vLivetvMiniEpgProgramInfoView
        flag 9 (0x200L): null
    flag mapping end*/
}
