/*
 * Holds typed references to the mini EPG left menu: three included menu-button bindings and the up
 * and down arrow images. A subclass supplies the views by position through the protected
 * constructor. The static inflate methods inflate layout v_livetv_mini_epg_left_menu, and the bind
 * methods attach to a view already inflated from it. The overloads without a component argument
 * pass DataBindingUtil's default component to the deprecated overloads that take one.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;

public abstract class VLivetvMiniEpgLeftMenuBinding extends ViewDataBinding {
  /**
   * The three button fields hold child bindings, not views, so they take part in the parent's
   * rebind and invalidation.
   */
  @NonNull
  public final ILiveEpgLeftMenuBtnBinding livetvMiniEpgLeftMenuBtn1;

  @NonNull
  public final ILiveEpgLeftMenuBtnBinding livetvMiniEpgLeftMenuBtn2;

  @NonNull
  public final ILiveEpgLeftMenuBtnBinding livetvMiniEpgLeftMenuBtn3;

  @NonNull
  public final ImageView livetvMiniEpgLeftMenuDownArrowImg;

  @NonNull
  public final ImageView livetvMiniEpgLeftMenuUpArrowImg;

  /**
   * The arguments map to the fields by position: three button bindings, then the down arrow, then
   * the up arrow. A subclass that swaps them would assign the wrong view to each field.
   */
  protected VLivetvMiniEpgLeftMenuBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ILiveEpgLeftMenuBtnBinding livetvMiniEpgLeftMenuBtn1,
      ILiveEpgLeftMenuBtnBinding livetvMiniEpgLeftMenuBtn2,
      ILiveEpgLeftMenuBtnBinding livetvMiniEpgLeftMenuBtn3, ImageView livetvMiniEpgLeftMenuDownArrowImg,
      ImageView livetvMiniEpgLeftMenuUpArrowImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.livetvMiniEpgLeftMenuBtn1 = livetvMiniEpgLeftMenuBtn1;
    // Registers each included binding as a child of this one. The two arrow images are plain views
    // and are not registered.
    setContainedBinding(this.livetvMiniEpgLeftMenuBtn1);
    this.livetvMiniEpgLeftMenuBtn2 = livetvMiniEpgLeftMenuBtn2;
    setContainedBinding(this.livetvMiniEpgLeftMenuBtn2);
    this.livetvMiniEpgLeftMenuBtn3 = livetvMiniEpgLeftMenuBtn3;
    setContainedBinding(this.livetvMiniEpgLeftMenuBtn3);
    this.livetvMiniEpgLeftMenuDownArrowImg = livetvMiniEpgLeftMenuDownArrowImg;
    this.livetvMiniEpgLeftMenuUpArrowImg = livetvMiniEpgLeftMenuUpArrowImg;
  }

  @NonNull
  public static VLivetvMiniEpgLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated layout is added to root; root may be null.
    return ViewDataBinding.<VLivetvMiniEpgLeftMenuBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_left_menu, root, attachToRoot, component);
  }

  @NonNull
  public static VLivetvMiniEpgLeftMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLivetvMiniEpgLeftMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the inflated view is left detached.
    return ViewDataBinding.<VLivetvMiniEpgLeftMenuBinding>inflateInternal(inflater, R.layout.v_livetv_mini_epg_left_menu, null, false, component);
  }

  public static VLivetvMiniEpgLeftMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLivetvMiniEpgLeftMenuBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating. The view must come from
    // v_livetv_mini_epg_left_menu for the cast to the returned type to hold.
    return (VLivetvMiniEpgLeftMenuBinding)bind(component, view, R.layout.v_livetv_mini_epg_left_menu);
  }
}
