/*
 * Extends Glide's request builder so that every chained option returns this subclass rather than
 * the base type, which keeps calls such as placeholder, centerCrop and load chainable with one
 * type. Each override calls the superclass and casts its result. Each cast is unchecked and relies
 * on the superclass handing back a builder whose runtime class is GlideRequest. Requests start in
 * GlideRequests.as through the four-argument constructor. Download-only requests are rebuilt here
 * with File as the target type.
 */
package com.calvetix.joyonline.player.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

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

/**
 * {@link RequestBuilder} subclass whose methods are copied from {@link RequestBuilder} and
 * modified to return {@link GlideRequest} so that calls can be chained.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	/**
	 * @see RequestBuilder#RequestBuilder(Class, RequestBuilder)
	 */
	GlideRequest(@NonNull Class<TranscodeType> transcodeClass,
			@NonNull RequestBuilder<?> other) {
		// Builds a new request for another target class from an existing builder;
		// getDownloadOnlyRequest uses it to switch to File.
		super(transcodeClass, other);
	}

	/**
	 * @see RequestBuilder#RequestBuilder(Glide, RequestManager, Class, Context)
	 */
	GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
			@NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		// Called from GlideRequests.as to start a fresh request bound to that manager and context.
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	@NonNull
	protected GlideRequest<File> getDownloadOnlyRequest() {
		// Switches the target type to File, then applies Glide's download-only options. The apply
		// override below already returns GlideRequest, so no cast is needed here.
		return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
	}

	/**
	 * @see RequestBuilder#sizeMultiplier(float)
	 */

	@NonNull
	@Override
	public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		// Scales the target size before loading, so 0.5 on a 400x300 view loads at 200x150. Glide
		// rejects values outside 0 to 1.
		return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
			boolean useUnlimitedSourceGeneratorsPool) {
		return (GlideRequest<TranscodeType>)
				super.useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
		return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
		// When true, the load fails instead of fetching from the source if the resource is not
		// already cached.
		return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
		// Chooses which forms, original data or transformed resource, are written to the disk
		// cache set up in CustomGlideModule.
		return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
		return (GlideRequest<TranscodeType>) super.priority(priority);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
		// Shown in the target while the load is in progress.
		return (GlideRequest<TranscodeType>) super.placeholder(drawable);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
		// Same as the Drawable form, but takes a resource id that is resolved when the request
		// runs.
		return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
		// Shown when the model passed to load is null, which is separate from error, which covers
		// a failed load.
		return (GlideRequest<TranscodeType>) super.fallback(drawable);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
		return (GlideRequest<TranscodeType>) super.fallback(resourceId);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
		// Shown when the load fails.
		return (GlideRequest<TranscodeType>) super.error(drawable);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
		return (GlideRequest<TranscodeType>) super.error(resourceId);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
		return (GlideRequest<TranscodeType>) super.theme(theme);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
		// Only bypasses the memory cache; the disk cache is still read and written.
		return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> override(int width, int height) {
		// Fixes the decoded size whatever the target size is, so override(200, 100) decodes at
		// 200x100 even into a larger view.
		return (GlideRequest<TranscodeType>) super.override(width, height);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> override(int size) {
		// Uses one value for both width and height, so override(64) means 64x64.
		return (GlideRequest<TranscodeType>) super.override(size);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
		// The key becomes part of the cache key, so changing it forces a fresh load of the same
		// model instead of a cache hit.
		return (GlideRequest<TranscodeType>) super.signature(signature);
	}


	@NonNull
	@CheckResult
	@Override
	public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
		return (GlideRequest<TranscodeType>) super.set(option, value);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> decode(@NonNull Class<?> decodeClass) {
		return (GlideRequest<TranscodeType>) super.decode(decodeClass);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
		return (GlideRequest<TranscodeType>) super.encodeFormat(format);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> encodeQuality(int quality) {
		// Compression quality from 0 to 100, used when bitmaps are encoded into the disk cache.
		return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
		// Picks a video frame by time in microseconds, so 2,000,000 takes the frame at two
		// seconds.
		return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
		// Overrides, for this request only, the RGB_565 default set in CustomGlideModule.
		return (GlideRequest<TranscodeType>) super.format(format);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> disallowHardwareConfig() {
		// Keeps the bitmap out of hardware memory so its pixels can be read or drawn on a software
		// canvas.
		return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
		return (GlideRequest<TranscodeType>) super.downsample(strategy);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> timeout(int timeout) {
		// Timeout in milliseconds for fetching the model over HTTP.
		return (GlideRequest<TranscodeType>) super.timeout(timeout);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalCenterCrop() {
		// The optional variants apply only to resource types that have a matching transformation
		// and skip others instead of failing; the plain variants fail for such types.
		return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> centerCrop() {
		return (GlideRequest<TranscodeType>) super.centerCrop();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalFitCenter() {
		return (GlideRequest<TranscodeType>) super.optionalFitCenter();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> fitCenter() {
		return (GlideRequest<TranscodeType>) super.fitCenter();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalCenterInside() {
		return (GlideRequest<TranscodeType>) super.optionalCenterInside();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> centerInside() {
		return (GlideRequest<TranscodeType>) super.centerInside();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalCircleCrop() {
		return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> circleCrop() {
		// Crops to the largest centred circle, leaving the corners transparent.
		return (GlideRequest<TranscodeType>) super.circleCrop();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
		return (GlideRequest<TranscodeType>) super.transform(transformation);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
		// Transformations run in the order given, each working on the previous result.
		return (GlideRequest<TranscodeType>) super.transform(transformations);
	}


	@NonNull
	@CheckResult
	@Override
	@Deprecated
	public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
		// Same as the varargs transform, kept under its older name.
		return (GlideRequest<TranscodeType>) super.transforms(transformations);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> optionalTransform(
			@NonNull Transformation<Bitmap> transformation) {
		return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
	}


	@NonNull
	@CheckResult
	@Override
	public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass,
			@NonNull Transformation<Y> transformation) {
		return (GlideRequest<TranscodeType>)
				super.optionalTransform(resourceClass, transformation);
	}


	@NonNull
	@CheckResult
	@Override
	public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass,
			@NonNull Transformation<Y> transformation) {
		return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> dontTransform() {
		// Removes all transformations set so far, including any Glide would add from an
		// ImageView's scale type.
		return (GlideRequest<TranscodeType>) super.dontTransform();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> dontAnimate() {
		// Turns off the cross-fade or other animation when the resource is shown.
		return (GlideRequest<TranscodeType>) super.dontAnimate();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> lock() {
		// After lock, changing an option throws unless autoClone is set, in which case each change
		// goes to a copy and this builder stays unchanged.
		return (GlideRequest<TranscodeType>) super.lock();
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> autoClone() {
		return (GlideRequest<TranscodeType>) super.autoClone();
	}

	/**
	 * @see BaseRequestOptions#apply(BaseRequestOptions)
	 */
	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
		// Merges another options object into this one; options it sets replace those set earlier
		// here.
		return (GlideRequest<TranscodeType>) super.apply(requestOptions);
	}

	/**
	 * @see RequestBuilder#transition(TransitionOptions)
	 */

	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> transition(
			@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
		// Sets the animation used when the loaded resource replaces the placeholder.
		return (GlideRequest<TranscodeType>)
				super.transition(transitionOptions);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> listener(
			@Nullable RequestListener<TranscodeType> requestListener) {
		// Replaces any listeners set earlier, whereas addListener below appends to them.
		return (GlideRequest<TranscodeType>) super.listener(requestListener);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> addListener(
			@Nullable RequestListener<TranscodeType> requestListener) {
		return (GlideRequest<TranscodeType>) super.addListener(requestListener);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> error(
			@Nullable RequestBuilder<TranscodeType> errorBuilder) {
		// Starts this second request only if the primary one fails, and shows its result in the
		// same target.
		return (GlideRequest<TranscodeType>) super.error(errorBuilder);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> error(@Nullable Object errorPlaceholder) {
		return (GlideRequest<TranscodeType>) super.error(errorPlaceholder);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> thumbnail(
			@Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
		// Loads the given request alongside the main one and shows its result until the main
		// result is ready.
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
	}


	@Override
	@SafeVarargs
	@SuppressWarnings("unchecked")
	@NonNull
	public final GlideRequest<TranscodeType> thumbnail(
			@Nullable RequestBuilder<TranscodeType>... thumbnails) {
		// Declared final because @SafeVarargs on an instance method needs a final or private
		// method.
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> thumbnail(
			@Nullable List<RequestBuilder<TranscodeType>> thumbnails) {
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
	}


	@NonNull
	@Override
	@Deprecated
	public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
		// Loads the same model at a fraction of the target size as a thumbnail, so 0.25 on a
		// 400x400 view gives a 100x100 preview.
		return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
	}

	/**
	 * @see RequestBuilder#load(Object)
	 */

	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Object model) {
		// Accepts any model type that Glide has a registered loader for; the typed overloads below
		// narrow this.
		return (GlideRequest<TranscodeType>) super.load(model);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
		return (GlideRequest<TranscodeType>) super.load(bitmap);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
		return (GlideRequest<TranscodeType>) super.load(drawable);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable String string) {
		return (GlideRequest<TranscodeType>) super.load(string);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
		return (GlideRequest<TranscodeType>) super.load(uri);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable File file) {
		return (GlideRequest<TranscodeType>) super.load(file);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
		// Accepts a drawable or raw resource id that belongs to the app.
		return (GlideRequest<TranscodeType>) super.load(resourceId);
	}


	@NonNull
	@Override
	@Deprecated
	public GlideRequest<TranscodeType> load(@Nullable URL url) {
		return (GlideRequest<TranscodeType>) super.load(url);
	}


	@NonNull
	@Override
	public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
		// Loads from image bytes already in memory.
		return (GlideRequest<TranscodeType>) super.load(model);
	}


	@NonNull
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> clone() {
		// Returns a separate copy, so options changed on the copy leave a base builder that is
		// reused elsewhere unchanged.
		return (GlideRequest<TranscodeType>) super.clone();
	}
}
