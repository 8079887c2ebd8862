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

/**
 * Each override only narrows the return type to AppRequestOptions so chained calls keep this
 * class; the work is done by the superclass. The casts hold only while the superclass returns this
 * object or an object of the same class; anything else throws ClassCastException.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
  @Override
  public final BaseRequestOptions clone() {
    // The cast succeeds only if the superclass clone keeps the runtime class.
    return (AppRequestOptions) super.clone();
  }

  @Override
  public final BaseRequestOptions error(Drawable drawable) {
    return (AppRequestOptions) super.error(drawable);
  }

  @Override
  public final BaseRequestOptions fallback(Drawable drawable) {
    return (AppRequestOptions) super.fallback(drawable);
  }

  @Override
  public final BaseRequestOptions optionalTransform(Transformation transformation) {
    return (AppRequestOptions) super.optionalTransform(transformation);
  }

  @Override
  public final BaseRequestOptions override(int i, int i2) {
    return (AppRequestOptions) super.override(i, i2);
  }

  @Override
  public final BaseRequestOptions placeholder(Drawable drawable) {
    return (AppRequestOptions) super.placeholder(drawable);
  }

  @Override
  public final BaseRequestOptions transform(Transformation transformation) {
    return (AppRequestOptions) super.transform(transformation);
  }

  @Override
  public final BaseRequestOptions error(int i) {
    return (AppRequestOptions) super.error(i);
  }

  @Override
  public final BaseRequestOptions fallback(int i) {
    return (AppRequestOptions) super.fallback(i);
  }

  @Override
  public final BaseRequestOptions optionalTransform(Class cls, Transformation transformation) {
    // The cast to Class<Object> exists only to satisfy the generic signature; no runtime check is
    // made on the type argument.
    return (AppRequestOptions) super.optionalTransform((Class<Object>) cls, transformation);
  }

  @Override
  public final BaseRequestOptions override(int i) {
    // Square size: override(300) asks for the same as override(300, 300).
    return (AppRequestOptions) super.override(i);
  }

  @Override
  public final BaseRequestOptions placeholder(int i) {
    return (AppRequestOptions) super.placeholder(i);
  }

  @Override
  public final BaseRequestOptions transform(Transformation[] transformationArr) {
    return (AppRequestOptions) super.transform(transformationArr);
  }

  @Override
  public final BaseRequestOptions transform(Class cls, Transformation transformation) {
    return (AppRequestOptions) super.transform((Class<Object>) cls, transformation);
  }

  @Override
  public final BaseRequestOptions apply(BaseRequestOptions baseRequestOptions) {
    return (AppRequestOptions) super.apply(baseRequestOptions);
  }

  @Override
  public final BaseRequestOptions autoClone() {
    return (AppRequestOptions) super.autoClone();
  }

  /**
   * Not an override. It does the same as apply, but is typed for callers holding a RequestOptions
   * and returns AppRequestOptions with no extra cast.
   */
  public final AppRequestOptions applyOptions(RequestOptions requestOptions) {
    return (AppRequestOptions) super.apply(requestOptions);
  }

  @Override
  public final BaseRequestOptions centerCrop() {
    return (AppRequestOptions) super.centerCrop();
  }

  @Override
  public final BaseRequestOptions centerInside() {
    return (AppRequestOptions) super.centerInside();
  }

  @Override
  public final BaseRequestOptions circleCrop() {
    return (AppRequestOptions) super.circleCrop();
  }

  @Override
  public final BaseRequestOptions decode(Class cls) {
    return (AppRequestOptions) super.decode(cls);
  }

  @Override
  public final BaseRequestOptions disallowHardwareConfig() {
    return (AppRequestOptions) super.disallowHardwareConfig();
  }

  @Override
  public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
    return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public final BaseRequestOptions dontAnimate() {
    return (AppRequestOptions) super.dontAnimate();
  }

  @Override
  public final BaseRequestOptions dontTransform() {
    return (AppRequestOptions) super.dontTransform();
  }

  @Override
  public final BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (AppRequestOptions) super.downsample(downsampleStrategy);
  }

  @Override
  public final BaseRequestOptions encodeFormat(Bitmap.CompressFormat compressFormat) {
    return (AppRequestOptions) super.encodeFormat(compressFormat);
  }

  @Override
  public final BaseRequestOptions encodeQuality(int i) {
    return (AppRequestOptions) super.encodeQuality(i);
  }

  @Override
  public final BaseRequestOptions fitCenter() {
    return (AppRequestOptions) super.fitCenter();
  }

  @Override
  public final BaseRequestOptions format(DecodeFormat decodeFormat) {
    return (AppRequestOptions) super.format(decodeFormat);
  }

  /**
   * The frame time is in microseconds, so 2000000 picks the frame at two seconds.
   */
  @Override
  public final BaseRequestOptions frame(long j) {
    return (AppRequestOptions) super.frame(j);
  }

  @Override
  public final BaseRequestOptions lock() {
    return (AppRequestOptions) super.lock();
  }

  @Override
  public final BaseRequestOptions onlyRetrieveFromCache(boolean z) {
    return (AppRequestOptions) super.onlyRetrieveFromCache(z);
  }

  @Override
  public final BaseRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public final BaseRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }

  @Override
  public final BaseRequestOptions optionalCircleCrop() {
    return (AppRequestOptions) super.optionalCircleCrop();
  }

  @Override
  public final BaseRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  @Override
  public final BaseRequestOptions priority(Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  @Override
  public final BaseRequestOptions set(Option option, Object obj) {
    return (AppRequestOptions) super.set(option, obj);
  }

  @Override
  public final BaseRequestOptions signature(Key key) {
    return (AppRequestOptions) super.signature(key);
  }

  /**
   * Glide accepts only values from 0 to 1 and throws IllegalArgumentException otherwise. For
   * example, 0.5 on a 200 by 100 target loads at 100 by 50.
   */
  @Override
  public final BaseRequestOptions sizeMultiplier(float f) {
    return (AppRequestOptions) super.sizeMultiplier(f);
  }

  @Override
  public final BaseRequestOptions skipMemoryCache(boolean z) {
    return (AppRequestOptions) super.skipMemoryCache(z);
  }

  @Override
  public final BaseRequestOptions theme(Resources.Theme theme) {
    return (AppRequestOptions) super.theme(theme);
  }

  @Override
  public final BaseRequestOptions timeout(int i) {
    return (AppRequestOptions) super.timeout(i);
  }

  @Override
  public final BaseRequestOptions transforms(Transformation[] transformationArr) {
    return (AppRequestOptions) super.transforms(transformationArr);
  }

  @Override
  public final BaseRequestOptions useAnimationPool(boolean z) {
    return (AppRequestOptions) super.useAnimationPool(z);
  }

  @Override
  public final BaseRequestOptions useUnlimitedSourceGeneratorsPool(boolean z) {
    return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(z);
  }
}
