/*
 * Concrete binding for the delete app layout that only locates views; it has no variables, no
 * observed fields and no expressions to apply. The static id table drives mapBindings, and the
 * private constructor casts each array slot into the parent's fields. The dirty flag only lets the
 * binding report pending work until the first executeBindings clears it.
 */
package com.evtavik.google.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public class FDeleteAppBindingImpl extends FDeleteAppBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // This layout includes no other layouts.
    sIncludes = null;
    // Slot 0 is the root, and each id here gets its own slot from 1 to 22, so an array of 23
    // covers them all.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cl_google_app_setting, 1);
    sViewsWithIds.put(R.id.topLayout, 2);
    sViewsWithIds.put(R.id.tv_main_title, 3);
    sViewsWithIds.put(R.id.tv_default_layout_title, 4);
    sViewsWithIds.put(R.id.tv_default_layout_text, 5);
    sViewsWithIds.put(R.id.tv_app_size_title, 6);
    sViewsWithIds.put(R.id.v_app_full_size_bar, 7);
    sViewsWithIds.put(R.id.v_tv_use_space_bar, 8);
    sViewsWithIds.put(R.id.v_tv_available_space_bar, 9);
    sViewsWithIds.put(R.id.v_tv_use_space_img, 10);
    sViewsWithIds.put(R.id.v_tv_use_space_title, 11);
    sViewsWithIds.put(R.id.v_tv_use_space_volume, 12);
    sViewsWithIds.put(R.id.v_tv_available_space_img, 13);
    sViewsWithIds.put(R.id.v_tv_available_space_title, 14);
    sViewsWithIds.put(R.id.v_tv_available_space_volume, 15);
    sViewsWithIds.put(R.id.tv_empty_layout_title, 16);
    sViewsWithIds.put(R.id.tv_empty_layout_text, 17);
    sViewsWithIds.put(R.id.v_delete_app_recyclerview_root, 18);
    sViewsWithIds.put(R.id.v_delete_app_recyclerview, 19);
    sViewsWithIds.put(R.id.v_delete_app_scroll_bar, 20);
    sViewsWithIds.put(R.id.v_delete_app_scroll_thumb, 21);
    sViewsWithIds.put(R.id.v_delete_app_scroll_count, 22);
  }
  private long mDirtyFlags = -1L;


  public FDeleteAppBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the inflated tree once and fills the 23-slot array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private FDeleteAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
      ) {
    // Passes 0 local fields, and the root in bindings[0] becomes vDeleteAppLayout.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.view.View) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[19]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
        , (android.widget.TextView) bindings[22]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        );
    // Only the root was found by its binding tag, since every other view is located by id, so only
    // its tag is cleared.
    this.vDeleteAppLayout.setTag(null);
    // Stores this binding on the root view so that later lookups from that view return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because there is only one kind of pending work.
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
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist for this layout, so the value is ignored and every id reports true.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so no change ever schedules a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // There is nothing to apply, so a pass only clears the flag, after which
        // hasPendingBindings returns false until invalidateAll runs again.
        mDirtyFlags = 0;
    }
  }
}
