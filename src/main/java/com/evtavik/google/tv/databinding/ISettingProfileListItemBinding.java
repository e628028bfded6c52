/*
 * Inflates or binds the profile list item and exposes its six views as final fields, which the
 * constructor fills once. All inflate overloads end in inflateInternal with
 * i_setting_profile_list_item, using DataBindingUtil's default component unless one is passed.
 * bind does the same for a view that already exists.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.evtavik.google.tv.R;

/**
 * Binding for i_setting_profile_list_item, one profile of the settings profile list with its favourite star.
 */
public abstract class ISettingProfileListItemBinding extends ViewDataBinding {
  /**
   * This field and the other view fields are set at construction and never reassigned.
   */
  @NonNull
  public final ImageView vProfileImg;

  @NonNull
  public final ConstraintLayout vProfileLayout;

  @NonNull
  public final TextView vProfileName;

  @NonNull
  public final TextView vShadowText;

  @NonNull
  public final ImageView vStarIcon;

  @NonNull
  public final ConstraintLayout vStarLayout;

  /**
   * Takes the views in the order the Impl class reads them from its bindings array, slots 1 to 6.
   * If two casts there were swapped, the fields would hold the wrong views.
   */
  protected ISettingProfileListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView vProfileImg, ConstraintLayout vProfileLayout, TextView vProfileName, TextView vShadowText, ImageView vStarIcon, ConstraintLayout vStarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vProfileImg = vProfileImg;
    this.vProfileLayout = vProfileLayout;
    this.vProfileName = vProfileName;
    this.vShadowText = vShadowText;
    this.vStarIcon = vStarIcon;
    this.vStarLayout = vStarLayout;
  }

  @NonNull
  public static ISettingProfileListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params for the item view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ISettingProfileListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class inflateInternal builds, so the result is of this
    // type.
    return ViewDataBinding.<ISettingProfileListItemBinding>inflateInternal(inflater, R.layout.i_setting_profile_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static ISettingProfileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ISettingProfileListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is used, so the caller must add the returned root to a container.
    return ViewDataBinding.<ISettingProfileListItemBinding>inflateInternal(inflater, R.layout.i_setting_profile_list_item, null, false, component);
  }

  public static ISettingProfileListItemBinding bind(@NonNull View view) {
    // Uses the default component, the same as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ISettingProfileListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from i_setting_profile_list_item, or the cast fails.
    return (ISettingProfileListItemBinding)bind(component, view, R.layout.i_setting_profile_list_item);
  }
}
