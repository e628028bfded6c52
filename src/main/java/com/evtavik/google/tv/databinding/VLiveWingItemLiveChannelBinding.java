/*
 * Gives typed access to the thirteen views of the v_live_wing_item_live_channel layout, each held
 * in a final field that the protected constructor fills once. The static inflate methods build a
 * new view tree from R.layout.v_live_wing_item_live_channel, and the bind methods wrap a tree that
 * is already inflated. Both paths go through ViewDataBinding, which creates the concrete subclass
 * (VLiveWingItemLiveChannelBindingImpl below); that subclass finds the views and passes them up.
 * The overloads without a component use DataBindingUtil.getDefaultComponent(), so callers usually
 * need only the inflater or the view.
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
 * Binding for v_live_wing_item_live_channel, one channel of the live wing's favourite list with its favourite button.
 */
public abstract class VLiveWingItemLiveChannelBinding extends ViewDataBinding {
  /**
   * Filled from the view with id v_fav_channel_btn, which the Impl's table puts in slot 10. The
   * other fields are filled the same way, each from its own id.
   */
  @NonNull
  public final ConstraintLayout vFavChannelBtn;

  @NonNull
  public final ImageView vFavChannelBtnImg;

  @NonNull
  public final ImageView vFlagNowChannel;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelIconFavor;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelImgIgs;

  @NonNull
  public final ConstraintLayout vLiveWingItemLiveChannelLayoutIgs;

  /**
   * Declared as a plain View, so callers that need a more specific type must cast it themselves;
   * the same holds for the other View fields.
   */
  @NonNull
  public final View vLiveWingItemLiveChannelProgressViewTime;

  @NonNull
  public final TextView vLiveWingItemLiveChannelText;

  @NonNull
  public final TextView vLiveWingItemLiveChannelTextNum;

  @NonNull
  public final TextView vLiveWingItemLiveChannelTextTitle;

  @NonNull
  public final View vLiveWingItemLiveChannelTextView;

  @NonNull
  public final ImageView vLiveWingItemLiveChannelViewIgsScramble;

  @NonNull
  public final View vLiveWingItemLiveChannelViewProgressBg;

  /**
   * Parameters come in the order the fields are declared, not in the order of the binding slots,
   * so a subclass must cast each slot to the type declared here. _localFieldCount tells
   * ViewDataBinding how many observable fields to watch; the Impl passes 0.
   */
  protected VLiveWingItemLiveChannelBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout vFavChannelBtn, ImageView vFavChannelBtnImg, ImageView vFlagNowChannel, ImageView vLiveWingItemLiveChannelIconFavor, ImageView vLiveWingItemLiveChannelImgIgs, ConstraintLayout vLiveWingItemLiveChannelLayoutIgs, View vLiveWingItemLiveChannelProgressViewTime, TextView vLiveWingItemLiveChannelText, TextView vLiveWingItemLiveChannelTextNum, TextView vLiveWingItemLiveChannelTextTitle, View vLiveWingItemLiveChannelTextView, ImageView vLiveWingItemLiveChannelViewIgsScramble, View vLiveWingItemLiveChannelViewProgressBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vFavChannelBtn = vFavChannelBtn;
    this.vFavChannelBtnImg = vFavChannelBtnImg;
    this.vFlagNowChannel = vFlagNowChannel;
    this.vLiveWingItemLiveChannelIconFavor = vLiveWingItemLiveChannelIconFavor;
    this.vLiveWingItemLiveChannelImgIgs = vLiveWingItemLiveChannelImgIgs;
    this.vLiveWingItemLiveChannelLayoutIgs = vLiveWingItemLiveChannelLayoutIgs;
    this.vLiveWingItemLiveChannelProgressViewTime = vLiveWingItemLiveChannelProgressViewTime;
    this.vLiveWingItemLiveChannelText = vLiveWingItemLiveChannelText;
    this.vLiveWingItemLiveChannelTextNum = vLiveWingItemLiveChannelTextNum;
    this.vLiveWingItemLiveChannelTextTitle = vLiveWingItemLiveChannelTextTitle;
    this.vLiveWingItemLiveChannelTextView = vLiveWingItemLiveChannelTextView;
    this.vLiveWingItemLiveChannelViewIgsScramble = vLiveWingItemLiveChannelViewIgsScramble;
    this.vLiveWingItemLiveChannelViewProgressBg = vLiveWingItemLiveChannelViewProgressBg;
  }

  /**
   * Inflates with the default binding component. When root is given and attachToRoot is false,
   * root still supplies the layout parameters; when attachToRoot is true, the new tree is added to
   * root.
   */
  @NonNull
  public static VLiveWingItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLiveWingItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths with a parent end here. The layout id fixes which XML is inflated, and
    // component is handed on to the binding.
    return ViewDataBinding.<VLiveWingItemLiveChannelBinding>inflateInternal(inflater, R.layout.v_live_wing_item_live_channel, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root has no layout parameters from a container
   * until it is added to one.
   */
  @NonNull
  public static VLiveWingItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VLiveWingItemLiveChannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VLiveWingItemLiveChannelBinding>inflateInternal(inflater, R.layout.v_live_wing_item_live_channel, null, false, component);
  }

  /**
   * Wraps a view already inflated from v_live_wing_item_live_channel. The view passed should be
   * that layout's root, whose layout tag tells ViewDataBinding which binding to build.
   */
  public static VLiveWingItemLiveChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VLiveWingItemLiveChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because ViewDataBinding.bind returns the general binding type.
    return (VLiveWingItemLiveChannelBinding)bind(component, view, R.layout.v_live_wing_item_live_channel);
  }
}
