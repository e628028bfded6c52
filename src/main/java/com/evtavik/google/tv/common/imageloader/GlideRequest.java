/*
 * Subclasses Glide's RequestBuilder so that option, listener, thumbnail and load calls return
 * GlideRequest<T> instead of the base type, letting chains stay on this class. Apart from the
 * download-only hook, each method calls the same superclass method and casts what it returns,
 * adding no behavior of its own. Requests start from GlideRequests.as or from the copy
 * constructor, and the download-only path copies the current builder into a File-typed request.
 */
package com.evtavik.google.tv.common.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {
    /**
     * Copy constructor that starts from another builder's state with a new transcode type;
     * getDownloadOnlyRequest uses it to derive a File request.
     */
    GlideRequest(Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Used by GlideRequests.as to start a fresh request for the given transcode class.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<T> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies this builder's state into a File-typed request and applies the library's
     * download-only options, so a download shares this request's model and settings.
     */
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Every override below delegates to the superclass and casts the result, which keeps chained
     * calls typed as GlideRequest; the cast relies on the superclass returning this builder or a
     * copy of the same runtime class.
     */
    @Override
    public GlideRequest<T> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequest<T> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<T>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public GlideRequest<T> useAnimationPool(boolean flag) {
        return (GlideRequest<T>) super.useAnimationPool(flag);
    }

    /**
     * When true, a load that misses the caches fails instead of going to the source.
     */
    @Override
    public GlideRequest<T> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest<T>) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public GlideRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest<T>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<T> priority(Priority priority) {
        return (GlideRequest<T>) super.priority(priority);
    }

    /**
     * The placeholder is shown while loading, the fallback when the model is null, and the error
     * image when the load fails.
     */
    @Override
    public GlideRequest<T> placeholder(Drawable drawable) {
        return (GlideRequest<T>) super.placeholder(drawable);
    }

    @Override
    public GlideRequest<T> placeholder(int resourceId) {
        return (GlideRequest<T>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequest<T> fallback(Drawable drawable) {
        return (GlideRequest<T>) super.fallback(drawable);
    }

    @Override
    public GlideRequest<T> fallback(int resourceId) {
        return (GlideRequest<T>) super.fallback(resourceId);
    }

    @Override
    public GlideRequest<T> error(Drawable drawable) {
        return (GlideRequest<T>) super.error(drawable);
    }

    @Override
    public GlideRequest<T> error(int resourceId) {
        return (GlideRequest<T>) super.error(resourceId);
    }

    @Override
    public GlideRequest<T> theme(Resources.Theme theme) {
        return (GlideRequest<T>) super.theme(theme);
    }

    @Override
    public GlideRequest<T> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest<T>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Target size in pixels; the single-argument form uses the same value for width and height.
     */
    @Override
    public GlideRequest<T> override(int width, int height) {
        return (GlideRequest<T>) super.override(width, height);
    }

    @Override
    public GlideRequest<T> override(int size) {
        return (GlideRequest<T>) super.override(size);
    }

    @Override
    public GlideRequest<T> signature(Key signature) {
        return (GlideRequest<T>) super.signature(signature);
    }

    /**
     * Sets one typed option value on the request; the generic Y ties the value to its option's
     * type.
     */
    @Override
    public <Y> GlideRequest<T> set(Option<Y> option, Y value) {
        return (GlideRequest<T>) super.set(option, value);
    }

    @Override
    public GlideRequest<T> decode(Class<?> clazz) {
        return (GlideRequest<T>) super.decode(clazz);
    }

    @Override
    public GlideRequest<T> encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequest<T>) super.encodeFormat(format);
    }

    @Override
    public GlideRequest<T> encodeQuality(int quality) {
        return (GlideRequest<T>) super.encodeQuality(quality);
    }

    @Override
    public GlideRequest<T> frame(long frameTimeMicros) {
        return (GlideRequest<T>) super.frame(frameTimeMicros);
    }

    @Override
    public GlideRequest<T> format(DecodeFormat format) {
        return (GlideRequest<T>) super.format(format);
    }

    @Override
    public GlideRequest<T> disallowHardwareConfig() {
        return (GlideRequest<T>) super.disallowHardwareConfig();
    }

    @Override
    public GlideRequest<T> downsample(DownsampleStrategy strategy) {
        return (GlideRequest<T>) super.downsample(strategy);
    }

    @Override
    public GlideRequest<T> timeout(int timeoutMs) {
        return (GlideRequest<T>) super.timeout(timeoutMs);
    }

    @Override
    public GlideRequest<T> optionalCenterCrop() {
        return (GlideRequest<T>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest<T> centerCrop() {
        return (GlideRequest<T>) super.centerCrop();
    }

    @Override
    public GlideRequest<T> optionalFitCenter() {
        return (GlideRequest<T>) super.optionalFitCenter();
    }

    @Override
    public GlideRequest<T> fitCenter() {
        return (GlideRequest<T>) super.fitCenter();
    }

    @Override
    public GlideRequest<T> optionalCenterInside() {
        return (GlideRequest<T>) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<T> centerInside() {
        return (GlideRequest<T>) super.centerInside();
    }

    @Override
    public GlideRequest<T> optionalCircleCrop() {
        return (GlideRequest<T>) super.optionalCircleCrop();
    }

    @Override
    public GlideRequest<T> circleCrop() {
        return (GlideRequest<T>) super.circleCrop();
    }

    @Override
    public GlideRequest<T> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.transform(transformation);
    }

    /**
     * Several transformations are applied in the given order.
     */
    @Override
    public GlideRequest<T> transform(Transformation<Bitmap>... transformation) {
        return (GlideRequest<T>) super.transform(transformation);
    }

    @Override
    @Deprecated
    public GlideRequest<T> transforms(
            Transformation<Bitmap>... transformations) {
        return (GlideRequest<T>) super.transforms(transformations);
    }

    @Override
    public GlideRequest<T> optionalTransform(
            Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.optionalTransform(transformation);
    }

    @Override
    public <Y> GlideRequest<T> optionalTransform(Class<Y> resourceType,
                                                                              Transformation<Y> transformation) {
        return (GlideRequest<T>) super.optionalTransform(resourceType, transformation);
    }

    @Override
    public <Y> GlideRequest<T> transform(Class<Y> resourceType,
                                                                      Transformation<Y> transformation) {
        return (GlideRequest<T>) super.transform(resourceType, transformation);
    }

    @Override
    public GlideRequest<T> dontTransform() {
        return (GlideRequest<T>) super.dontTransform();
    }

    @Override
    public GlideRequest<T> dontAnimate() {
        return (GlideRequest<T>) super.dontAnimate();
    }

    /**
     * lock freezes these options against further change, while autoClone makes a locked builder
     * copy itself on later changes rather than fail.
     */
    @Override
    public GlideRequest<T> lock() {
        return (GlideRequest<T>) super.lock();
    }

    @Override
    public GlideRequest<T> autoClone() {
        return (GlideRequest<T>) super.autoClone();
    }

    /**
     * Merges the given options into this request's options, with values set in the given options
     * taking precedence.
     */
    @Override
    public GlideRequest<T> apply(BaseRequestOptions<?> options) {
        return (GlideRequest<T>) super.apply(options);
    }

    @Override
    public GlideRequest<T> transition(
            TransitionOptions<?, ? super T> options) {
        return (GlideRequest<T>) super.transition(options);
    }

    /**
     * listener replaces any listeners already set, while addListener appends to them.
     */
    @Override
    public GlideRequest<T> listener(RequestListener<T> listener) {
        return (GlideRequest<T>) super.listener(listener);
    }

    @Override
    public GlideRequest<T> addListener(RequestListener<T> listener) {
        return (GlideRequest<T>) super.addListener(listener);
    }

    /**
     * error(builder) starts the given request when this one fails; error(Object) builds that
     * fallback request from a model.
     */
    @Override
    public GlideRequest<T> error(
            RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.error(builder);
    }

    @Override
    public GlideRequest<T> error(Object o) {
        return (GlideRequest<T>) super.error(o);
    }

    /**
     * Thumbnail requests load alongside the main one and are shown until it finishes; the list and
     * varargs forms take several, and the float form loads the same model at that fraction of the
     * size, for example 0.25 for a quarter.
     */
    @Override
    public GlideRequest<T> thumbnail(
            RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.thumbnail(builder);
    }

    /**
     * SafeVarargs is only allowed on methods that cannot be overridden, which is why this overload
     * is final.
     */
    @SafeVarargs
    @Override
    public final GlideRequest<T> thumbnail(
            RequestBuilder<T>... builders) {
        return (GlideRequest<T>) super.thumbnail(builders);
    }

    @Override
    public GlideRequest<T> thumbnail(
            List<RequestBuilder<T>> builders) {
        return (GlideRequest<T>) super.thumbnail(builders);
    }

    @Override
    public GlideRequest<T> thumbnail(float sizeMultiplier) {
        return (GlideRequest<T>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Each load overload sets the model this request fetches; the typed forms only narrow what the
     * caller may pass.
     */
    @Override
    public GlideRequest<T> load(Object model) {
        return (GlideRequest<T>) super.load(model);
    }

    @Override
    public GlideRequest<T> load(Bitmap bitmap) {
        return (GlideRequest<T>) super.load(bitmap);
    }

    @Override
    public GlideRequest<T> load(Drawable drawable) {
        return (GlideRequest<T>) super.load(drawable);
    }

    @Override
    public GlideRequest<T> load(String string) {
        return (GlideRequest<T>) super.load(string);
    }

    @Override
    public GlideRequest<T> load(Uri uri) {
        return (GlideRequest<T>) super.load(uri);
    }

    @Override
    public GlideRequest<T> load(File file) {
        return (GlideRequest<T>) super.load(file);
    }

    @Override
    public GlideRequest<T> load(Integer resourceId) {
        return (GlideRequest<T>) super.load(resourceId);
    }

    @Deprecated
    @Override
    public GlideRequest<T> load(URL url) {
        return (GlideRequest<T>) super.load(url);
    }

    @Override
    public GlideRequest<T> load(byte[] model) {
        return (GlideRequest<T>) super.load(model);
    }

    /**
     * Keeps the GlideRequest type, so a copy can be changed without touching this builder.
     */
    @Override
    public GlideRequest<T> clone() {
        return (GlideRequest<T>) super.clone();
    }
}
