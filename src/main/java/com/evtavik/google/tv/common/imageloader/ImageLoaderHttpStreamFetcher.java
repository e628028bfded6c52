/*
 * Adds no behaviour of its own: the URL and timeout go to HttpUrlFetcher unchanged, and the
 * connection, redirects and errors are all handled there.
 */
package com.evtavik.google.tv.common.imageloader;

import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Fetches the stream of an image URL for {@link ImageLoaderModelLoader}, with the given timeout
 * (ms), through Glide's HttpUrlFetcher.
 */
public class ImageLoaderHttpStreamFetcher extends HttpUrlFetcher {
    public ImageLoaderHttpStreamFetcher(GlideUrl glideUrl, int timeout) {
        super(glideUrl, timeout);
    }
}
