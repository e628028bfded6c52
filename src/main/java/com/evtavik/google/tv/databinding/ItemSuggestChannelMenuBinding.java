/*
 * Gives typed access to the views of the item_suggest_channel_menu layout, a ConstraintLayout root
 * and one TextView, and holds one bindable SuggestTabItem variable. The static inflate overloads
 * build a new view tree from that layout, and the bind overloads wrap a view that is already
 * inflated. Each overload without a component passes DataBindingUtil's default component to the
 * overload that takes one. Subclasses supply the views through the constructor and supply the body
 * of setItem.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.suggestchannel.LiveSuggestChannelFragment;

public abstract class ItemSuggestChannelMenuBinding
        extends ViewDataBinding {
    /**
     * Root of the layout; in the implementation this is slot 0 of the mapped bindings array.
     */
    @NonNull
    public final ConstraintLayout dlMenuInfoSuggestChannelRoot;
    @NonNull
    public final TextView tvMenuInfoSuggestChannelText;

    /**
     * _localFieldCount is the number of observable fields the binding watches; the shown subclass
     * passes 0, so it watches none.
     */
    protected ItemSuggestChannelMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout dlMenuInfoSuggestChannelRoot, TextView tvMenuInfoSuggestChannelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dlMenuInfoSuggestChannelRoot = dlMenuInfoSuggestChannelRoot;
        this.tvMenuInfoSuggestChannelText = tvMenuInfoSuggestChannelText;
    }

    /**
     * Implementations store the item in mItem, which getItem then returns.
     */
    public abstract void setItem(LiveSuggestChannelFragment.Instance.SuggestTabItem item);

    @Nullable
    public LiveSuggestChannelFragment.Instance.SuggestTabItem getItem() {
        return mItem;
    }

    /**
     * Bindable lets the data binding library assign this property an id; the field stays null
     * until setItem is called.
     */
    @Bindable
    @Nullable
    protected LiveSuggestChannelFragment.Instance.SuggestTabItem mItem;

    /**
     * Delegates with the default component; with attachToRoot false, root only supplies layout
     * params and the new view is not added to it.
     */
    @NonNull
    public static ItemSuggestChannelMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_suggest_channel_menu, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemSuggestChannelMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object component) {
        // inflateInternal inflates R.layout.item_suggest_channel_menu and returns the binding the
        // library creates for it, typed through the type argument.
        return ViewDataBinding.<ItemSuggestChannelMenuBinding>inflateInternal(
                inflater,
                R.layout.item_suggest_channel_menu,
                root,
                attachToRoot,
                component);
    }

    @NonNull
    public static ItemSuggestChannelMenuBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_suggest_channel_menu, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemSuggestChannelMenuBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // A null parent with false inflates a detached tree, so the root view gets no layout
        // params from a container.
        return ViewDataBinding.<ItemSuggestChannelMenuBinding>inflateInternal(
                inflater,
                R.layout.item_suggest_channel_menu,
                null,
                false,
                component);
    }

    public static ItemSuggestChannelMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemSuggestChannelMenuBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The layout id tells the library which binding to build for the view, and the cast
        // narrows the result to this type.
        return (ItemSuggestChannelMenuBinding) bind(component, view, R.layout.item_suggest_channel_menu);
    }
}
