/*
 * Hands each of Glide's setup calls on to one ImageLoaderModule made in the constructor, so that
 * module's options, components and manifest-parsing choice are the ones Glide uses. No module
 * classes are excluded, and every request manager Glide builds comes from the GlideRequests
 * constructor.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;
import com.evtavik.google.tv.common.imageloader.GlideRequests;
import com.evtavik.google.tv.common.imageloader.ImageLoaderModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide's annotation processor registers it (Glide looks this class up by
 * name): the options and components of {@link ImageLoaderModule}, and {@link GlideRequests} as the
 * request managers that GlideApp hands out.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ImageLoaderModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules from the manifest is decided by ImageLoaderModule
        // alone.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference matches the factory's build method, which is why the casts in
        // GlideApp.with always succeed.
        return GlideRequests::new;
    }
}
