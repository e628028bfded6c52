/*
 * Gives typed access to the dock menu item layout: its main image, its loading image, the loading
 * container and the ShadowOutlineLayout root, plus a bindable DockMenuItem. An instance comes from
 * an inflate overload, which builds a new view tree from R.layout.v_dockmenu_item, or from bind,
 * which wraps a view already inflated from that layout. The overloads without a component pass the
 * default binding component to their deprecated counterparts. A concrete subclass supplies setItem
 * and the work that pushes values into the views.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.main.dockmenu.DockMenuItem;
import com.evtavik.google.tv.main.dockmenu.ShadowOutlineLayout;

public abstract class VDockmenuItemBinding extends ViewDataBinding {
  /**
   * Set once in the constructor, so each field keeps pointing at the same view for the life of the
   * binding.
   */
  @NonNull
  public final ImageView vDockmenuItemImage;

  @NonNull
  public final ImageView vDockmenuItemImageLoading;

  @NonNull
  public final RelativeLayout vDockmenuItemLayoutLoading;

  @NonNull
  public final ShadowOutlineLayout vDockmenuItemLayoutMain;

  /**
   * Holds the item variable; it is null until a subclass's setItem stores a value, and getItem
   * returns it unchanged.
   */
  @Bindable
  protected DockMenuItem mItem;

  /**
   * The subclass looks the views up and passes them in. The local field count goes straight to
   * ViewDataBinding.
   */
  protected VDockmenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView vDockmenuItemImage, ImageView vDockmenuItemImageLoading,
      RelativeLayout vDockmenuItemLayoutLoading, ShadowOutlineLayout vDockmenuItemLayoutMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vDockmenuItemImage = vDockmenuItemImage;
    this.vDockmenuItemImageLoading = vDockmenuItemImageLoading;
    this.vDockmenuItemLayoutLoading = vDockmenuItemLayoutLoading;
    this.vDockmenuItemLayoutMain = vDockmenuItemLayoutMain;
  }

  public abstract void setItem(@Nullable DockMenuItem item);

  @Nullable
  public DockMenuItem getItem() {
    return mItem;
  }

  @NonNull
  public static VDockmenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VDockmenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VDockmenuItemBinding>inflateInternal(inflater, R.layout.v_dockmenu_item, root, attachToRoot, component);
  }

  @NonNull
  public static VDockmenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VDockmenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VDockmenuItemBinding>inflateInternal(inflater, R.layout.v_dockmenu_item, null, false, component);
  }

  public static VDockmenuItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VDockmenuItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from v_dockmenu_item.
    return (VDockmenuItemBinding)bind(component, view, R.layout.v_dockmenu_item);
  }
}
