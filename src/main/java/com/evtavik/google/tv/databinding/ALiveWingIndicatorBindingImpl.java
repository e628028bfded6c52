/*
 * Concrete binding for the live wing indicator layout. It locates every view once, sets the guide
 * and arrow backgrounds from resources, and forwards rebinding to the included suggest channel
 * binding. Two static tables tell mapBindings which array slot each view goes into, and the
 * private constructor casts those slots into the parent's fields. mDirtyFlags records pending
 * work: invalidateAll and change callbacks set bits, and executeBindings reads and clears them
 * under the lock before applying anything.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.res.Res;

public class ALiveWingIndicatorBindingImpl extends ALiveWingIndicatorBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are 18 slots: 0 is the root layout, 1 to 3 are views found by binding tags, 4 is the
    // include, and 5 to 17 come from sViewsWithIds.
    sIncludes = new ViewDataBinding.IncludedLayouts(18);
    // Slot 4, under the root at index 0, receives the binding created for the included layout
    // rather than a plain view.
    sIncludes.setIncludes(0, 
            new String[] {"v_live_suggest_channel_indicator"},
            new int[] {4},
            new int[] {R.layout.v_live_suggest_channel_indicator});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.f_live_wing_indicator_bg_imageview, 5);
    sViewsWithIds.put(R.id.f_live_wing_indicator_group_btn, 6);
    sViewsWithIds.put(R.id.f_live_wing_indicator_circle_layout_left, 7);
    sViewsWithIds.put(R.id.f_live_wing_indicator_circle_img_left, 8);
    sViewsWithIds.put(R.id.f_live_wing_indicator_text_left, 9);
    sViewsWithIds.put(R.id.f_live_wing_indicator_circle_layout_right, 10);
    sViewsWithIds.put(R.id.f_live_wing_indicator_circle_img_right, 11);
    sViewsWithIds.put(R.id.f_live_wing_indicator_text_right, 12);
    sViewsWithIds.put(R.id.f_live_wing_indicator_dockmenu_indicator, 13);
    sViewsWithIds.put(R.id.f_live_wing_indicator_dockmenu_flow_dock_menu_indicator, 14);
    sViewsWithIds.put(R.id.f_live_wing_indicator_dockmenu_indicator_icon_search, 15);
    sViewsWithIds.put(R.id.f_live_wing_indicator_dockmenu_indicator_image_bar, 16);
    sViewsWithIds.put(R.id.f_live_wing_indicator_dockmenu_indicator_icon_setting, 17);
  }
  // bit 0 (0x1L): included suggest channel indicator changed; bit 1 (0x2L): static resource bindings
  private long mDirtyFlags = -1L;


  public ALiveWingIndicatorBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings walks the inflated tree once and returns an array indexed as laid out in the
    // static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private ALiveWingIndicatorBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The local field count of 1 means the included binding is watched as local field 0, which
    // matches the single case in onFieldChange. For example, bindings[1] becomes
    // fLiveWingIndicatorImageGuide.
    super(bindingComponent, root, 1
        , (com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgBgView) bindings[5]
        , (android.view.View) bindings[8]
        , (android.view.View) bindings[11]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (androidx.constraintlayout.helper.widget.Flow) bindings[14]
        , (android.view.View) bindings[13]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[17]
        , (android.view.View) bindings[16]
        , (androidx.constraintlayout.widget.Group) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[12]
        , (com.evtavik.google.tv.databinding.VLiveSuggestChannelIndicatorBinding) bindings[4]
        );
    // Slots 0 to 3 were found through their binding tags; clearing the tags afterwards releases
    // them once mapping is done.
    this.fLiveWingIndicatorImageGuide.setTag(null);
    this.fLiveWingIndicatorImgLeft.setTag(null);
    this.fLiveWingIndicatorImgRight.setTag(null);
    this.fLiveWingIndicatorLayout.setTag(null);
    // Stores this binding on the root view so that later lookups from that view return it.
    setRootTag(root);
    // Marks work as pending, so the first executeBindings sets the backgrounds.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x2. The child is invalidated directly on the next line rather than
        // through bit 0x1.
        mDirtyFlags = 0x2L;
    }
    liveSuggestChannelIndicator.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Work is pending if any bit is set here or if the child has its own pending bindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (liveSuggestChannelIndicator.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so the value is ignored and every id returns true.
    return true;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passed down so that observers in the included layout use the same lifecycle owner.
    liveSuggestChannelIndicator.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeLiveSuggestChannelIndicator((com.evtavik.google.tv.databinding.VLiveSuggestChannelIndicatorBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeLiveSuggestChannelIndicator(VLiveSuggestChannelIndicatorBinding liveSuggestChannelIndicator, int fieldId) {
    // Only fieldId 0 sets bit 0x1 and returns true. Other ids return false, which leaves the flags
    // unchanged.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Copying and clearing under the lock means a change arriving during binding sets a fresh
        // bit instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Bit 0x2 is set only by invalidateAll. For a child change alone, flags are 0x1, and 0x1 & 0x2
    // is 0, so the backgrounds are not reapplied.
    if ((dirtyFlags & 0x2L) != 0) {
        com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.fLiveWingIndicatorImageGuide, Res.drawable.bg_channel_guide_dim_2);
        com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.fLiveWingIndicatorImgLeft, Res.drawable.ic_arrow_left);
        com.evtavik.google.tv.fullFragment.fastchannel.FCDBAdapter.setResBackground(this.fLiveWingIndicatorImgRight, Res.drawable.ic_arrow_right);
    }
    // Runs on every pass, so the child applies its own pending bindings whether or not any bit was
    // set here.
    executeBindingsOn(liveSuggestChannelIndicator);
  }
}
