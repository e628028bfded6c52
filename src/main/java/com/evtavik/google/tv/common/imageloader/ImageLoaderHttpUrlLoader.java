/*
 * Glide ModelLoader that takes a GlideUrl to an InputStream; ImageLoaderModule registers its
 * Factory in place of Glide's own loaders. buildLoadData keys the load by the GlideUrl itself and
 * hands fetching to an ImageLoaderModelLoader. handles returns false for every model.
 */
package com.evtavik.google.tv.common.imageloader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * http loader
 *
 */
public class ImageLoaderHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        model.toStringUrl();
        // The GlideUrl serves as the cache key, and the width, height and options are not used.
        return new LoadData<>(model, new ImageLoaderModelLoader(model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        return false;

    }

    /**
     * The default factory for {@link ImageLoaderHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        @Override
        @NonNull
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The factory keeps no state, so each build returns a fresh loader and teardown has
            // nothing to release.
            return new ImageLoaderHttpUrlLoader();
        }

        @Override
        public void teardown() {
            // Nothing to release.
        }
    }
}
