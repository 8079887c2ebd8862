package com.cyberia.gartelin.foundation.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import unnamed.be1;
import unnamed.c0;
import unnamed.cd1;
import unnamed.d0;
import unnamed.ge1;
import unnamed.ie1;
import unnamed.il1;
import unnamed.ki1;
import unnamed.l0;
import unnamed.ne1;
import unnamed.pl1;
import unnamed.rf1;
import unnamed.t;
import unnamed.t0;
import unnamed.u0;

/**
 * Each method calls the superclass method of the same name and narrows the result to GlideOptions,
 * so chained calls keep this type without casts at the call site.
 */
public final class GlideOptions extends pl1 implements Cloneable {
  /**
   * These public mutable statics back the cached getters below. Setting one to null makes the next
   * getter call rebuild it.
   */
  public static GlideOptions fitCenterTransform0;

  public static GlideOptions centerInsideTransform1;

  public static GlideOptions centerCropTransform2;

  public static GlideOptions circleCropTransform3;

  public static GlideOptions noTransformation4;

  public static GlideOptions noAnimation5;

  @t
  @t0
  public GlideOptions transform(@t0 ne1<Bitmap> transformation) {
    // If the superclass returns anything but a GlideOptions, this cast throws ClassCastException,
    // as does the matching cast in every override below.
    return (GlideOptions) super.transform(transformation);
  }

  @SafeVarargs
  @Override
  @t
  @t0
  public final GlideOptions transform(@t0 ne1<Bitmap>... transformations) {
    return (GlideOptions) super.transform(transformations);
  }

  @SafeVarargs
  @Override
  @Deprecated
  @t
  public final GlideOptions transforms(@t0 ne1<Bitmap>... transformation) {
    // Deprecated; the varargs transform(...) above takes the same arguments and is not deprecated.
    return (GlideOptions) super.transforms(transformation);
  }

  @t
  @t0
  public GlideOptions sizeMultiplier(@d0(from = 0.0, to = 1.0) float sizeMultiplier) {
    // The value is annotated for 0.0 to 1.0; 0.5 loads at half the target width and height.
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @t
  @t0
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @t
  @t0
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @t
  @t0
  public GlideOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @t
  @t0
  public GlideOptions diskCacheStrategy(@t0 rf1 strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @t
  @t0
  public GlideOptions priority(@t0 cd1 priority) {
    return (GlideOptions) super.priority(priority);
  }

  @t
  @t0
  public GlideOptions placeholder(@u0 Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @t
  @t0
  public GlideOptions placeholder(@c0 int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @t
  @t0
  public GlideOptions fallback(@u0 Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @t
  @t0
  public GlideOptions fallback(@c0 int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @t
  @t0
  public GlideOptions error(@u0 Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @t
  @t0
  public GlideOptions error(@c0 int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @t
  @t0
  public GlideOptions theme(@u0 Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @t
  @t0
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @t
  @t0
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @t
  @t0
  public GlideOptions override(int size) {
    // One size is used for both sides: override(200) asks for 200 by 200.
    return (GlideOptions) super.override(size);
  }

  @t
  @t0
  public GlideOptions signature(@t0 ge1 signature) {
    return (GlideOptions) super.signature(signature);
  }

  @t
  @t0
  public <Y> GlideOptions set(@t0 ie1<Y> option,
      @t0 Y value) {
    return (GlideOptions) super.set(option, value);
  }

  @t
  @t0
  public GlideOptions decode(@t0 Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @t
  @t0
  public GlideOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @t
  @t0
  public GlideOptions format(@t0 be1 format) {
    return (GlideOptions) super.format(format);
  }

  @t
  @t0
  public GlideOptions frame(@l0(from = 0) long value) {
    // This is the time of the video frame to decode, in microseconds, annotated from 0; 1000000
    // picks the one-second mark.
    return (GlideOptions) super.frame(value);
  }

  @t
  @t0
  public GlideOptions downsample(@t0 ki1 strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @t
  @t0
  public GlideOptions timeout(@l0(from = 0) int value) {
    // The value is in milliseconds and annotated from 0.
    return (GlideOptions) super.timeout(value);
  }

  @t
  @t0
  public GlideOptions encodeFormat(@t0 Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @t
  @t0
  public GlideOptions encodeQuality(@l0(from = 0, to = 100) int value) {
    return (GlideOptions) super.encodeQuality(value);
  }

  @Override
  @t
  @t0
  public <Y> GlideOptions optionalTransform(@t0 Class<Y> resourceClass,
      @t0 ne1<Y> transformation) {
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  @Override
  @t
  @t0
  public <Y> GlideOptions transform(@t0 Class<Y> resourceClass,
      @t0 ne1<Y> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  @Override
  @t
  @t0
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  @t
  @t0
  public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @Override
  @t
  @t0
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  @t
  @t0
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  @t
  @t0
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  @t
  @t0
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @Override
  @t
  @t0
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @Override
  @t
  @t0
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @Override
  @t
  @t0
  public GlideOptions optionalTransform(@t0 ne1<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @Override
  @t
  @t0
  public GlideOptions dontTransform() {
    // This clears any transformation set earlier in the chain, including a default one.
    return (GlideOptions) super.dontTransform();
  }

  @Override
  @t
  @t0
  public GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  @Override
  @t
  @t0
  public GlideOptions apply(@t0 il1<?> options) {
    // The given options are merged into this one, and values they set replace the ones here.
    return (GlideOptions) super.apply(options);
  }

  @Override
  @t0
  public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  @Override
  @t0
  public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @Override
  @t
  public GlideOptions clone() {
    // The copy is typed as GlideOptions; later changes to it do not touch this instance.
    return (GlideOptions) super.clone();
  }

  @t
  @t0
  public static GlideOptions fitCenterTransform() {
    // Lazy and unsynchronized: concurrent first calls may each build an instance, and the last
    // write stays. The instances are equivalent.
    if (fitCenterTransform0 == null) {
      // autoClone() makes later option calls on this shared instance work on a copy, so one
      // caller's changes never reach the others.
      fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterTransform0;
  }

  @t
  @t0
  public static GlideOptions centerInsideTransform() {
    if (centerInsideTransform1 == null) {
      centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideTransform1;
  }

  @t
  @t0
  public static GlideOptions centerCropTransform() {
    if (centerCropTransform2 == null) {
      centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropTransform2;
  }

  @t
  @t0
  public static GlideOptions circleCropTransform() {
    if (circleCropTransform3 == null) {
      circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropTransform3;
  }

  @t
  @t0
  public static GlideOptions noTransformation() {
    if (noTransformation4 == null) {
      noTransformation4 = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformation4;
  }

  @t
  @t0
  public static GlideOptions noAnimation() {
    if (noAnimation5 == null) {
      noAnimation5 = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimation5;
  }

  @t
  @t0
  public static GlideOptions sizeMultiplierOf(@d0(from = 0.0, to = 1.0) float value) {
    // Unlike the cached getters above, each ...Of factory builds a new instance per call, so the
    // result can be changed freely.
    return new GlideOptions().sizeMultiplier(value);
  }

  @t
  @t0
  public static GlideOptions diskCacheStrategyOf(@t0 rf1 strategy) {
    return new GlideOptions().diskCacheStrategy(strategy);
  }

  @t
  @t0
  public static GlideOptions priorityOf(@t0 cd1 priority) {
    return new GlideOptions().priority(priority);
  }

  @t
  @t0
  public static GlideOptions placeholderOf(@u0 Drawable drawable) {
    return new GlideOptions().placeholder(drawable);
  }

  @t
  @t0
  public static GlideOptions placeholderOf(@c0 int resourceId) {
    return new GlideOptions().placeholder(resourceId);
  }

  @t
  @t0
  public static GlideOptions errorOf(@u0 Drawable drawable) {
    return new GlideOptions().error(drawable);
  }

  @t
  @t0
  public static GlideOptions errorOf(@c0 int resourceId) {
    return new GlideOptions().error(resourceId);
  }

  @t
  @t0
  public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new GlideOptions().skipMemoryCache(skipMemoryCache);
  }

  @t
  @t0
  public static GlideOptions overrideOf(int width, int height) {
    return new GlideOptions().override(width, height);
  }

  @t
  @t0
  public static GlideOptions overrideOf(int size) {
    return new GlideOptions().override(size);
  }

  @t
  @t0
  public static GlideOptions signatureOf(@t0 ge1 signature) {
    return new GlideOptions().signature(signature);
  }

  @t
  @t0
  public static <T> GlideOptions option(@t0 ie1<T> option, @t0 T value) {
    return new GlideOptions().set(option, value);
  }

  @t
  @t0
  public static GlideOptions decodeTypeOf(@t0 Class<?> clazz) {
    return new GlideOptions().decode(clazz);
  }

  @t
  @t0
  public static GlideOptions formatOf(@t0 be1 format) {
    return new GlideOptions().format(format);
  }

  @t
  @t0
  public static GlideOptions frameOf(@l0(from = 0) long value) {
    return new GlideOptions().frame(value);
  }

  @t
  @t0
  public static GlideOptions downsampleOf(@t0 ki1 strategy) {
    return new GlideOptions().downsample(strategy);
  }

  @t
  @t0
  public static GlideOptions timeoutOf(@l0(from = 0) int value) {
    return new GlideOptions().timeout(value);
  }

  @t
  @t0
  public static GlideOptions encodeFormatOf(@t0 Bitmap.CompressFormat format) {
    return new GlideOptions().encodeFormat(format);
  }

  @t
  @t0
  public static GlideOptions encodeQualityOf(@l0(from = 0, to = 100) int value) {
    return new GlideOptions().encodeQuality(value);
  }

  @t
  @t0
  public static GlideOptions bitmapTransform(@t0 ne1<Bitmap> transformation) {
    return new GlideOptions().transform(transformation);
  }
}
