/*
 * Gives typed access to the fast channel list item layout: its background, channel text, genre
 * container and icon, up/down image, root ConstraintLayout, no-program image, simple genre text
 * and title text. It also holds two bindable variables, an FCItem and an SSMContentsItem from the
 * ResponseEUXP_024 response type. An instance comes from an inflate overload, which builds
 * R.layout.v_fastchannel_item, or from bind, which wraps an existing view of that layout. The
 * overloads without a component forward with the default binding component. Concrete subclasses
 * supply both setters and decide which views each variable drives.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.fastchannel.FCItem;
import com.evtavik.navigator.networklib.service.euxp.response.ResponseEUXP_024;

public abstract class VFastchannelItemBinding extends ViewDataBinding {
  @NonNull
  public final View listItemBg;

  @NonNull
  public final TextView listItemChannel;

  @NonNull
  public final LinearLayout listItemGenre;

  @NonNull
  public final ImageView listItemGenreImage;

  @NonNull
  public final ImageView listItemImgChannelUpDown;

  /**
   * The root view of the layout, and so the view that the caller adds to a list or container.
   */
  @NonNull
  public final ConstraintLayout listItemMain;

  @NonNull
  public final ImageView listItemNoProgram;

  @NonNull
  public final TextView listItemSimpleGenre;

  @NonNull
  public final TextView listItemText;

  /**
   * Fast channel entry backing the item variable. It is null until setItem stores one.
   */
  @Bindable
  protected FCItem mItem;

  /**
   * Backing field for the contentItem variable; getContentItem returns whatever a subclass's
   * setContentItem last stored.
   */
  @Bindable
  protected ResponseEUXP_024.SSMContentsItem mContentItem;

  /**
   * The subclass passes the nine views in the order that this constructor lists them, after
   * casting each from its own slot.
   */
  protected VFastchannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View listItemBg, TextView listItemChannel, LinearLayout listItemGenre,
      ImageView listItemGenreImage, ImageView listItemImgChannelUpDown,
      ConstraintLayout listItemMain, ImageView listItemNoProgram, TextView listItemSimpleGenre,
      TextView listItemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listItemBg = listItemBg;
    this.listItemChannel = listItemChannel;
    this.listItemGenre = listItemGenre;
    this.listItemGenreImage = listItemGenreImage;
    this.listItemImgChannelUpDown = listItemImgChannelUpDown;
    this.listItemMain = listItemMain;
    this.listItemNoProgram = listItemNoProgram;
    this.listItemSimpleGenre = listItemSimpleGenre;
    this.listItemText = listItemText;
  }

  /**
   * The implementation decides whether a new item marks views dirty and schedules a rebind.
   */
  public abstract void setItem(@Nullable FCItem item);

  @Nullable
  public FCItem getItem() {
    return mItem;
  }

  public abstract void setContentItem(@Nullable ResponseEUXP_024.SSMContentsItem contentItem);

  @Nullable
  public ResponseEUXP_024.SSMContentsItem getContentItem() {
    return mContentItem;
  }

  @NonNull
  public static VFastchannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VFastchannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VFastchannelItemBinding>inflateInternal(inflater, R.layout.v_fastchannel_item, root, attachToRoot, component);
  }

  @NonNull
  public static VFastchannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the returned root is unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VFastchannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VFastchannelItemBinding>inflateInternal(inflater, R.layout.v_fastchannel_item, null, false, component);
  }

  public static VFastchannelItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VFastchannelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from v_fastchannel_item.
    return (VFastchannelItemBinding)bind(component, view, R.layout.v_fastchannel_item);
  }
}
