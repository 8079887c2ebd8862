/*
 * Glide RequestOptions subclass whose overrides each call the same method on super with the same
 * arguments and cast the result back. Chained calls therefore keep the AppRequestOptions type, and
 * the class adds no behavior of its own. applyOptions is the one non-override and does what apply
 * does for a RequestOptions argument. The casts hold because the results are this object or a
 * Glide clone, which keeps the runtime class.
 */
package com.hk.dordarex.base;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
  @Override
  public final AppRequestOptions clone() {
    // The copy comes from Object.clone inside Glide, so its runtime class is AppRequestOptions,
    // and later changes to it leave this object untouched.
    return (AppRequestOptions) super.clone();
  }

  @Override
  public final AppRequestOptions error(Drawable drawable) {
    return (AppRequestOptions) super.error(drawable);
  }

  @Override
  public final AppRequestOptions fallback(Drawable drawable) {
    return (AppRequestOptions) super.fallback(drawable);
  }

  @Override
  public final AppRequestOptions optionalTransform(Transformation transformation) {
    return (AppRequestOptions) super.optionalTransform(transformation);
  }

  @Override
  public final AppRequestOptions override(int width, int height) {
    // Both sizes are in pixels; override(size) below sets both sides to one value, so
    // override(300) equals override(300, 300).
    return (AppRequestOptions) super.override(width, height);
  }

  @Override
  public final AppRequestOptions placeholder(Drawable drawable) {
    return (AppRequestOptions) super.placeholder(drawable);
  }

  @Override
  public final AppRequestOptions transform(Transformation transformation) {
    return (AppRequestOptions) super.transform(transformation);
  }

  @Override
  public final AppRequestOptions error(int resourceId) {
    return (AppRequestOptions) super.error(resourceId);
  }

  @Override
  public final AppRequestOptions fallback(int resourceId) {
    return (AppRequestOptions) super.fallback(resourceId);
  }

  @Override
  public final AppRequestOptions optionalTransform(Class cls, Transformation transformation) {
    // The raw Class is cast to Class<Object> only to fit super's generic signature; the same cast
    // appears in transform(Class, Transformation).
    return (AppRequestOptions) super.optionalTransform((Class<Object>) cls, transformation);
  }

  @Override
  public final AppRequestOptions override(int size) {
    return (AppRequestOptions) super.override(size);
  }

  @Override
  public final AppRequestOptions placeholder(int resourceId) {
    return (AppRequestOptions) super.placeholder(resourceId);
  }

  @Override
  public final AppRequestOptions transform(Transformation[] transformationArr) {
    return (AppRequestOptions) super.transform(transformationArr);
  }

  @Override
  public final AppRequestOptions transform(Class cls, Transformation transformation) {
    return (AppRequestOptions) super.transform((Class<Object>) cls, transformation);
  }

  @Override
  public final AppRequestOptions apply(BaseRequestOptions baseRequestOptions) {
    // Copies the options set on the argument onto this one, with the argument's values replacing
    // any set here.
    return (AppRequestOptions) super.apply(baseRequestOptions);
  }

  @Override
  public final AppRequestOptions autoClone() {
    // autoClone also locks; a later builder call then works on a clone, which the cast still sees
    // as AppRequestOptions.
    return (AppRequestOptions) super.autoClone();
  }

  public final AppRequestOptions applyOptions(RequestOptions requestOptions) {
    // Not an override, so callers reach it only by this name, and it gives the same result as
    // apply.
    return (AppRequestOptions) super.apply(requestOptions);
  }

  @Override
  public final AppRequestOptions centerCrop() {
    return (AppRequestOptions) super.centerCrop();
  }

  @Override
  public final AppRequestOptions centerInside() {
    return (AppRequestOptions) super.centerInside();
  }

  @Override
  public final AppRequestOptions circleCrop() {
    return (AppRequestOptions) super.circleCrop();
  }

  @Override
  public final AppRequestOptions decode(Class cls) {
    return (AppRequestOptions) super.decode(cls);
  }

  @Override
  public final AppRequestOptions disallowHardwareConfig() {
    return (AppRequestOptions) super.disallowHardwareConfig();
  }

  @Override
  public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public final AppRequestOptions dontAnimate() {
    return (AppRequestOptions) super.dontAnimate();
  }

  @Override
  public final AppRequestOptions dontTransform() {
    return (AppRequestOptions) super.dontTransform();
  }

  @Override
  public final AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (AppRequestOptions) super.downsample(downsampleStrategy);
  }

  @Override
  public final AppRequestOptions encodeFormat(Bitmap.CompressFormat compressFormat) {
    return (AppRequestOptions) super.encodeFormat(compressFormat);
  }

  @Override
  public final AppRequestOptions encodeQuality(int quality) {
    // The quality is paired with the format set by encodeFormat, and Bitmap.compress takes values
    // from 0 to 100, for example 90.
    return (AppRequestOptions) super.encodeQuality(quality);
  }

  @Override
  public final AppRequestOptions fitCenter() {
    return (AppRequestOptions) super.fitCenter();
  }

  @Override
  public final AppRequestOptions format(DecodeFormat decodeFormat) {
    return (AppRequestOptions) super.format(decodeFormat);
  }

  @Override
  public final AppRequestOptions frame(long frameTimeMicros) {
    // The time is in microseconds, so 2000000 picks the video frame at two seconds.
    return (AppRequestOptions) super.frame(frameTimeMicros);
  }

  @Override
  public final AppRequestOptions lock() {
    // Once locked, further changes throw unless autoClone was called first.
    return (AppRequestOptions) super.lock();
  }

  @Override
  public final AppRequestOptions onlyRetrieveFromCache(boolean flag) {
    // With true, a load that finds nothing in the caches fails instead of fetching from the
    // source.
    return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public final AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public final AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }

  @Override
  public final AppRequestOptions optionalCircleCrop() {
    return (AppRequestOptions) super.optionalCircleCrop();
  }

  @Override
  public final AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  @Override
  public final AppRequestOptions priority(Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  @Override
  public final AppRequestOptions set(Option option, Object value) {
    // Stores the value under the option key; setting the same option again replaces the earlier
    // value.
    return (AppRequestOptions) super.set(option, value);
  }

  @Override
  public final AppRequestOptions signature(Key key) {
    // The key becomes part of the cache key, so a new signature makes earlier cached entries miss.
    return (AppRequestOptions) super.signature(key);
  }

  @Override
  public final AppRequestOptions sizeMultiplier(float sizeMultiplier) {
    // The multiplier must lie between 0 and 1; 0.5 loads at half the target width and height.
    return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public final AppRequestOptions skipMemoryCache(boolean skip) {
    return (AppRequestOptions) super.skipMemoryCache(skip);
  }

  @Override
  public final AppRequestOptions theme(Resources.Theme theme) {
    return (AppRequestOptions) super.theme(theme);
  }

  @Override
  public final AppRequestOptions timeout(int timeoutMs) {
    // The timeout is in milliseconds, for example 2500 for two and a half seconds.
    return (AppRequestOptions) super.timeout(timeoutMs);
  }

  @Override
  public final AppRequestOptions transforms(Transformation[] transformationArr) {
    return (AppRequestOptions) super.transforms(transformationArr);
  }

  @Override
  public final AppRequestOptions useAnimationPool(boolean flag) {
    return (AppRequestOptions) super.useAnimationPool(flag);
  }

  @Override
  public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }
}
