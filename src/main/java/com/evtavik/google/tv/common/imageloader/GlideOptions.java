/*
 * Adds only a covariant apply, so a chain of option calls that passes through apply keeps the
 * GlideOptions type instead of falling back to RequestOptions.
 */
package com.evtavik.google.tv.common.imageloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request options of {@link GlideRequests}, as Glide's annotation processor makes them.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
