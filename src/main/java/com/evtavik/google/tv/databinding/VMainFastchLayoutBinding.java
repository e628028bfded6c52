/*
 * Declares the typed holder for the fast-channel main layout, exposing a constraint Group and the
 * fast-channel recycler view. Its inflate and bind factories all resolve through the
 * v_main_fastch_layout resource id, and the concrete subclass supplies the two views to the
 * constructor.
 */
package com.evtavik.google.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evtavik.google.tv.R;
import com.evtavik.google.tv.fullFragment.fastchannel.FCRecyclerView;

public abstract class VMainFastchLayoutBinding extends ViewDataBinding {

    /**
     * A ConstraintLayout Group, so visibility set on it applies to every view it references.
     */
    @NonNull
    public final Group vMainFastChannelGroup;

    @NonNull
    public final FCRecyclerView vMainFastChannelRecyclerview;

    /**
     * The subclass passes the views already resolved from the layout's slot array.
     */
    protected VMainFastchLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Group vMainFastChannelGroup, FCRecyclerView vMainFastChannelRecyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.vMainFastChannelGroup = vMainFastChannelGroup;
        this.vMainFastChannelRecyclerview = vMainFastChannelRecyclerview;
    }

    /**
     * Delegates with the global default component, which may be null.
     */
    @NonNull
    public static VMainFastchLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VMainFastchLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only provides layout parameters.
        return ViewDataBinding.<VMainFastchLayoutBinding>inflateInternal(inflater, R.layout.v_main_fastch_layout, root, attachToRoot, component);
    }

    @NonNull
    public static VMainFastchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VMainFastchLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and no attachment.
        return ViewDataBinding.<VMainFastchLayoutBinding>inflateInternal(inflater, R.layout.v_main_fastch_layout, null, false, component);
    }

    /**
     * Expects a view that was inflated from v_main_fastch_layout.
     */
    @NonNull
    public static VMainFastchLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static VMainFastchLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The runtime's lookup by layout id decides which binding class is created, and the cast
        // depends on it.
        return (VMainFastchLayoutBinding)bind(component, view, R.layout.v_main_fastch_layout);
    }
}
