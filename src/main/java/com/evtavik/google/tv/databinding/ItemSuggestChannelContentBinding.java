/*
 * Defines the typed handle for the item_suggest_channel_content layout. The poster view is a final
 * field, and the item variable lives in mItem, which only the subclass's setItem writes and
 * getItem reads back. Every inflate and bind overload resolves a component and then ends in
 * ViewDataBinding with the same layout id, so that layout decides which view tree and which
 * binding class come back.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.evtavik.google.tv.R;
import com.evtavik.google.tv.common.ui.cardview.PosterView;
import com.evtavik.google.tv.fullFragment.suggestchannel.SuggestVodContentItem;

/**
 * Binding for item_suggest_channel_content, one suggested VOD of the suggested channels: its poster card and its title, bound from item.
 */
public abstract class ItemSuggestChannelContentBinding extends ViewDataBinding {
  /**
   * Set once by the constructor from the slot that the concrete class maps, so it is never
   * reassigned after construction.
   */
  @NonNull
  public final PosterView vItemSuggestChannelImgIgs;

  /**
   * Holds the value last passed to setItem and stays null until then.
   */
  @Bindable
  protected SuggestVodContentItem mItem;

  protected ItemSuggestChannelContentBinding(Object _bindingComponent, View _root, int _localFieldCount, PosterView vItemSuggestChannelImgIgs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vItemSuggestChannelImgIgs = vItemSuggestChannelImgIgs;
  }

  /**
   * The implementation stores the item, marks it dirty and schedules a rebind. A null item empties
   * the title on the next bind.
   */
  public abstract void setItem(@Nullable SuggestVodContentItem item);

  @Nullable
  public SuggestVodContentItem getItem() {
    return mItem;
  }

  /**
   * Uses the default component. With attachToRoot false, root only supplies layout params and the
   * returned tree is not added to it.
   */
  @NonNull
  public static ItemSuggestChannelContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload and the parentless one are the only places the layout id is used for inflating,
   * so a renamed layout must change both.
   */
  @NonNull
  @Deprecated
  public static ItemSuggestChannelContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSuggestChannelContentBinding>inflateInternal(inflater, R.layout.item_suggest_channel_content, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is detached and has no parent layout params.
   */
  @NonNull
  public static ItemSuggestChannelContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSuggestChannelContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemSuggestChannelContentBinding>inflateInternal(inflater, R.layout.item_suggest_channel_content, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemSuggestChannelContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSuggestChannelContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSuggestChannelContentBinding)bind(component, view, R.layout.item_suggest_channel_content);
  }
}
