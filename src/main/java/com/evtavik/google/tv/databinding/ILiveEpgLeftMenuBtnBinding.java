/*
 * Declares the abstract binding for the live EPG left-menu button layout, exposing its title text
 * and zemIcon image plus two bindable inputs, isZemkids and btnType. The static inflate and bind
 * methods create an instance from the i_live_epg_left_menu_btn layout, and the concrete subclass
 * supplies the setters that trigger a rebind.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.live.miniepg.MiniEpgLeftMenu;

public abstract class ILiveEpgLeftMenuBtnBinding extends ViewDataBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView zemIcon;

  /**
   * Read through getIsZemkids; the subclass setter writes it and schedules a rebind.
   */
  @Bindable
  protected Boolean mIsZemkids;

  @Bindable
  protected MiniEpgLeftMenu.MenuType mBtnType;

  /**
   * Receives the views already found in the inflated layout, so both view fields are set once here
   * and never change.
   */
  protected ILiveEpgLeftMenuBtnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ImageView zemIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.zemIcon = zemIcon;
  }

  /**
   * Implemented by the subclass so that setting the value also marks the binding dirty.
   */
  public abstract void setIsZemkids(@Nullable Boolean isZemkids);

  @Nullable
  public Boolean getIsZemkids() {
    return mIsZemkids;
  }

  public abstract void setBtnType(@Nullable MiniEpgLeftMenu.MenuType btnType);

  @Nullable
  public MiniEpgLeftMenu.MenuType getBtnType() {
    return mBtnType;
  }

  @NonNull
  public static ILiveEpgLeftMenuBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the four-argument overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ILiveEpgLeftMenuBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed layout resource, so the result is always this binding type.
    return ViewDataBinding.<ILiveEpgLeftMenuBtnBinding>inflateInternal(inflater, R.layout.i_live_epg_left_menu_btn, root, attachToRoot, component);
  }

  @NonNull
  public static ILiveEpgLeftMenuBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ILiveEpgLeftMenuBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ILiveEpgLeftMenuBtnBinding>inflateInternal(inflater, R.layout.i_live_epg_left_menu_btn, null, false, component);
  }

  public static ILiveEpgLeftMenuBtnBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ILiveEpgLeftMenuBtnBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from i_live_epg_left_menu_btn.
    return (ILiveEpgLeftMenuBtnBinding)bind(component, view, R.layout.i_live_epg_left_menu_btn);
  }
}
