/*
 * Typed holder for the views of the f_delete_app layout, with static factories that inflate or
 * bind that layout through the data binding library. The library builds a concrete subclass, which
 * finds each view and passes it to the protected constructor; the constructor only stores them in
 * public final fields. Callers then reach the title texts, the storage bars and labels, the empty
 * state texts and the list with its scroll bar, thumb and count directly.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtavik.google.tv.R;

public abstract class FDeleteAppBinding extends ViewDataBinding {
  /**
   * Holds a TextView despite the cl prefix, so layout-specific calls are not available on it.
   */
  public final TextView clGoogleAppSetting;

  /**
   * Typed only as View, so callers must cast it to use anything more specific.
   */
  public final View topLayout;

  public final TextView tvAppSizeTitle;

  public final TextView tvDefaultLayoutText;

  public final TextView tvDefaultLayoutTitle;

  public final TextView tvEmptyLayoutText;

  public final TextView tvEmptyLayoutTitle;

  public final TextView tvMainTitle;

  public final View vAppFullSizeBar;

  public final ConstraintLayout vDeleteAppLayout;

  /**
   * No adapter or layout manager is set in this class; the caller must attach them before the list
   * can show items.
   */
  public final RecyclerView vDeleteAppRecyclerview;

  public final ConstraintLayout vDeleteAppRecyclerviewRoot;

  public final ConstraintLayout vDeleteAppScrollBar;

  public final TextView vDeleteAppScrollCount;

  public final ImageView vDeleteAppScrollThumb;

  public final ImageView vTvAvailableSpaceBar;

  public final ImageView vTvAvailableSpaceImg;

  public final TextView vTvAvailableSpaceTitle;

  public final TextView vTvAvailableSpaceVolume;

  public final ImageView vTvUseSpaceBar;

  public final ImageView vTvUseSpaceImg;

  public final TextView vTvUseSpaceTitle;

  public final TextView vTvUseSpaceVolume;

  /**
   * Arguments are stored in the order given. Many share the TextView or ImageView type, so a
   * reordered call still compiles but wires the wrong views.
   */
  protected FDeleteAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clGoogleAppSetting, View topLayout, TextView tvAppSizeTitle,
      TextView tvDefaultLayoutText, TextView tvDefaultLayoutTitle, TextView tvEmptyLayoutText,
      TextView tvEmptyLayoutTitle, TextView tvMainTitle, View vAppFullSizeBar,
      ConstraintLayout vDeleteAppLayout, RecyclerView vDeleteAppRecyclerview,
      ConstraintLayout vDeleteAppRecyclerviewRoot, ConstraintLayout vDeleteAppScrollBar,
      TextView vDeleteAppScrollCount, ImageView vDeleteAppScrollThumb,
      ImageView vTvAvailableSpaceBar, ImageView vTvAvailableSpaceImg,
      TextView vTvAvailableSpaceTitle, TextView vTvAvailableSpaceVolume,
      ImageView vTvUseSpaceBar, ImageView vTvUseSpaceImg, TextView vTvUseSpaceTitle,
      TextView vTvUseSpaceVolume) {
    // The subclass passes 0 here, so the base class watches no fields for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.clGoogleAppSetting = clGoogleAppSetting;
    this.topLayout = topLayout;
    this.tvAppSizeTitle = tvAppSizeTitle;
    this.tvDefaultLayoutText = tvDefaultLayoutText;
    this.tvDefaultLayoutTitle = tvDefaultLayoutTitle;
    this.tvEmptyLayoutText = tvEmptyLayoutText;
    this.tvEmptyLayoutTitle = tvEmptyLayoutTitle;
    this.tvMainTitle = tvMainTitle;
    this.vAppFullSizeBar = vAppFullSizeBar;
    this.vDeleteAppLayout = vDeleteAppLayout;
    this.vDeleteAppRecyclerview = vDeleteAppRecyclerview;
    this.vDeleteAppRecyclerviewRoot = vDeleteAppRecyclerviewRoot;
    this.vDeleteAppScrollBar = vDeleteAppScrollBar;
    this.vDeleteAppScrollCount = vDeleteAppScrollCount;
    this.vDeleteAppScrollThumb = vDeleteAppScrollThumb;
    this.vTvAvailableSpaceBar = vTvAvailableSpaceBar;
    this.vTvAvailableSpaceImg = vTvAvailableSpaceImg;
    this.vTvAvailableSpaceTitle = vTvAvailableSpaceTitle;
    this.vTvAvailableSpaceVolume = vTvAvailableSpaceVolume;
    this.vTvUseSpaceBar = vTvUseSpaceBar;
    this.vTvUseSpaceImg = vTvUseSpaceImg;
    this.vTvUseSpaceTitle = vTvUseSpaceTitle;
    this.vTvUseSpaceVolume = vTvUseSpaceVolume;
  }

  public static FDeleteAppBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component from DataBindingUtil. When attachToRoot is false, root
    // only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FDeleteAppBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.f_delete_app and returns the binding the library builds
    // for it.
    return ViewDataBinding.<FDeleteAppBinding>inflateInternal(inflater, R.layout.f_delete_app, root, attachToRoot, component);
  }

  public static FDeleteAppBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied until the view is added.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FDeleteAppBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<FDeleteAppBinding>inflateInternal(inflater, R.layout.f_delete_app, null, false, component);
  }

  /**
   * The view must be the root of an already inflated f_delete_app layout.
   */
  public static FDeleteAppBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FDeleteAppBinding bind(View view, Object component) {
    return (FDeleteAppBinding)bind(component, view, R.layout.f_delete_app);
  }
}
