/*
 * Glide app module that sets the defaults for every request: ARGB_8888 decoding, no disk cache and
 * a skipped memory cache. It replaces the GlideUrl-to-InputStream loaders with
 * ImageLoaderHttpUrlLoader.Factory. Manifest-declared modules are not parsed.
 */
package com.evtavik.google.tv.common.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import org.jetbrains.annotations.NotNull;

import java.io.InputStream;

/**
 * Glide design config.
 */
@GlideModule
public class ImageLoaderModule extends AppGlideModule {
    private static final String TAG = "ImageLoaderModule";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //Default Image Option.
        RequestOptions options = new RequestOptions();
        // These defaults apply to every request; options that ImageLoader passes to apply are
        // layered on top of them.
        options.formatOf(DecodeFormat.PREFER_ARGB_8888);
        options.diskCacheStrategy(DiskCacheStrategy.NONE);
        options.skipMemoryCache(true);

        builder.setDefaultRequestOptions(options);
    }

    @Override
    public void registerComponents(Context context, @NotNull Glide glide, @NotNull Registry registry) {
        // replace removes the loaders registered for the GlideUrl and InputStream pair and puts
        // this factory in their place.
        registry.replace(GlideUrl.class, InputStream.class, new ImageLoaderHttpUrlLoader.Factory());
    }


    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from looking for modules declared in the app manifest.
        return false;
    }
}
