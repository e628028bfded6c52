/*
 * DataFetcher that creates an ImageLoaderHttpStreamFetcher on each loadData call, from the URL and
 * the value 5000, and forwards cleanup and cancel to it. It reports its data as an InputStream
 * from a remote source.
 */
package com.evtavik.google.tv.common.imageloader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class ImageLoaderModelLoader implements DataFetcher<InputStream> {
    private final GlideUrl url;
    private ImageLoaderHttpStreamFetcher fetcher;

    public ImageLoaderModelLoader(GlideUrl url) {
        this.url = url;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // The fetcher is created here, so calling cleanup or cancel before loadData does nothing
        // because the field is still null.
        fetcher = new ImageLoaderHttpStreamFetcher(url, 5000);
        fetcher.loadData(priority, callback);
    }

    @Override
    public void cleanup() {
        if(fetcher != null) fetcher.cleanup();
    }

    @Override
    public void cancel() {
        if(fetcher != null) fetcher.cancel();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
