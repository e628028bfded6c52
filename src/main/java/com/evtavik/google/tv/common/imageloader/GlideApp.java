/*
 * Two static lookups, one for a Context and one for a View, each returning Glide's request manager
 * for that scope already cast to GlideRequests.
 */
package com.evtavik.google.tv.common.imageloader;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide for this app, as Glide's annotation processor makes it for the
 * {@link ImageLoaderModule}: the request managers are {@link GlideRequests} (see
 * com.bumptech.glide.GeneratedAppGlideModuleImpl).
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds because GeneratedAppGlideModuleImpl builds every request manager as a
        // GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
