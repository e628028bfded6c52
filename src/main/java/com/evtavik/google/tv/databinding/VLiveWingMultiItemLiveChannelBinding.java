/*
 * Gives typed access to the twelve views of v_live_wing_multi_item_live_channel through final
 * fields that the protected constructor sets once. Callers get an instance from inflate, which
 * builds a new tree from R.layout.v_live_wing_multi_item_live_channel, or from bind, which wraps
 * an existing root. Both hand the layout id to ViewDataBinding, which produces the concrete
 * binding, such as VLiveWingMultiItemLiveChannelBindingImpl below. Overloads without a component
 * fill in DataBindingUtil.getDefaultComponent().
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
 * Binding for v_live_wing_multi_item_live_channel, one channel tile of the live wing's popular and genre lists with its rank.
 */
public abstract class VLiveWingMultiItemLiveChannelBinding extends ViewDataBinding {
  /**
   * Filled from the view with id v_live_wing_item_live_channel_icon_popular, slot 10 in the Impl's
   * table. This view, the rank background (slot 11) and the rank text (slot 12) are the ones
   * beyond the channel views in slots 1 to 9, which use the same ids as the favourite item.
   */
  @NonNull
  public final ImageView vLiveWingItemLiveChannelIconPopular;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelImgIgs;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelImgRankBg;

  @NonNull
  public final ConstraintLayout vLiveWingItemLiveChannelLayoutIgs;

  /**
   * A plain View, so any behaviour beyond View needs a cast by the caller.
   */
  @NonNull
  public final View vLiveWingItemLiveChannelProgressViewTime;

  @NonNull
  public final TextView vLiveWingItemLiveChannelText;

  @NonNull
  public final TextView vLiveWingItemLiveChannelTextNum;

  @NonNull
  public final TextView vLiveWingItemLiveChannelTextRank;

  @NonNull
  public final TextView vLiveWingItemLiveChannelTextTitle;

  @NonNull
  public final View vLiveWingItemLiveChannelTextView;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelViewIgsScramble;

  @NonNull
  public final View vLiveWingItemLiveChannelViewProgressBg;

  /**
   * Parameters follow the order of the field declarations. The Impl's casts must match these types
   * one for one, or construction fails with a ClassCastException.
   */
  protected VLiveWingMultiItemLiveChannelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView vLiveWingItemLiveChannelIconPopular, ImageView vLiveWingItemLiveChannelImgIgs, ImageView vLiveWingItemLiveChannelImgRankBg, ConstraintLayout vLiveWingItemLiveChannelLayoutIgs, View vLiveWingItemLiveChannelProgressViewTime, TextView vLiveWingItemLiveChannelText, TextView vLiveWingItemLiveChannelTextNum, TextView vLiveWingItemLiveChannelTextRank, TextView vLiveWingItemLiveChannelTextTitle, View vLiveWingItemLiveChannelTextView, ImageView vLiveWingItemLiveChannelViewIgsScramble, View vLiveWingItemLiveChannelViewProgressBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vLiveWingItemLiveChannelIconPopular = vLiveWingItemLiveChannelIconPopular;
    this.vLiveWingItemLiveChannelImgIgs = vLiveWingItemLiveChannelImgIgs;
    this.vLiveWingItemLiveChannelImgRankBg = vLiveWingItemLiveChannelImgRankBg;
    this.vLiveWingItemLiveChannelLayoutIgs = vLiveWingItemLiveChannelLayoutIgs;
    this.vLiveWingItemLiveChannelProgressViewTime = vLiveWingItemLiveChannelProgressViewTime;
    this.vLiveWingItemLiveChannelText = vLiveWingItemLiveChannelText;
    this.vLiveWingItemLiveChannelTextNum = vLiveWingItemLiveChannelTextNum;
    this.vLiveWingItemLiveChannelTextRank = vLiveWingItemLiveChannelTextRank;
    this.vLiveWingItemLiveChannelTextTitle = vLiveWingItemLiveChannelTextTitle;
    this.vLiveWingItemLiveChannelTextView = vLiveWingItemLiveChannelTextView;
    this.vLiveWingItemLiveChannelViewIgsScramble = vLiveWingItemLiveChannelViewIgsScramble;
    this.vLiveWingItemLiveChannelViewProgressBg = vLiveWingItemLiveChannelViewProgressBg;
  }

  /**
   * Uses the default component. A non-null root gives the layout parameters, and attachToRoot
   * decides whether the tree is also added to it.
   */
  @NonNull
  public static VLiveWingMultiItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLiveWingMultiItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which XML is inflated; component goes to the new binding unchanged.
    return ViewDataBinding.<VLiveWingMultiItemLiveChannelBinding>inflateInternal(inflater, R.layout.v_live_wing_multi_item_live_channel, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the root carries no container layout parameters until it is added
   * somewhere.
   */
  @NonNull
  public static VLiveWingMultiItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLiveWingMultiItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VLiveWingMultiItemLiveChannelBinding>inflateInternal(inflater, R.layout.v_live_wing_multi_item_live_channel, null, false, component);
  }

  /**
   * The view should be the root of this layout, since its layout tag is how ViewDataBinding picks
   * the binding class.
   */
  public static VLiveWingMultiItemLiveChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLiveWingMultiItemLiveChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast from the general ViewDataBinding that bind returns.
    return (VLiveWingMultiItemLiveChannelBinding)bind(component, view, R.layout.v_live_wing_multi_item_live_channel);
  }
}
