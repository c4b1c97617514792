/*
 * Sets app-wide Glide defaults: a large disk cache in the app's internal cache directory and a
 * preference for 16-bit RGB_565 decoding on every request.
 */
package com.calvetix.joyonline.player.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class CustomGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 500 * 1024 * 1024 = 524,288,000 bytes (500 MiB), kept in a subfolder named cache. The
        // product still fits in an int.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "cache", 500 * 1024 * 1024));
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, so Glide still falls
        // back to ARGB_8888 for images with transparency.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
