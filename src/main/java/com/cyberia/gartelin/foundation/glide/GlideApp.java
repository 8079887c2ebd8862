/*
 * Static entry points that hand their arguments straight to Glide's own static methods. The with
 * overloads cast what Glide returns to GlideRequests, so they rely on Glide handing back that
 * type, otherwise the cast throws ClassCastException.
 */
package com.cyberia.gartelin.foundation.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * This class holds no state; every method forwards to Glide, so all behaviour lives there.
 */
public final class GlideApp {

  /**
   * Deprecated and marked for tests; takes an already built Glide instance, unlike the overload
   * below that takes a builder.
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(Glide glide) {
    Glide.a(glide);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void init(@NonNull Context context,
      @NonNull GlideBuilder builder) {
    Glide.a(context, builder);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDown() {
    Glide.j();
  }

  @NonNull
  public static Glide get(@NonNull Context context) {
    return Glide.a(context);
  }

  /**
   * Accepts any Context; the overloads below narrow the scope to a Fragment, View or activity.
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }

  @NonNull
  public static GlideRequests with(@NonNull Fragment fragment) {
    return (GlideRequests) Glide.a(fragment);
  }

  /**
   * Deprecated overload for the platform android.app.Fragment; the androidx Fragment overload
   * above is the non-deprecated choice.
   */
  @Deprecated
  @NonNull
  public static GlideRequests with(@NonNull android.app.Fragment fragment) {
    return (GlideRequests) Glide.a(fragment);
  }

  @NonNull
  public static GlideRequests with(@NonNull View view) {
    return (GlideRequests) Glide.a(view);
  }

  @NonNull
  public static GlideRequests with(@NonNull FragmentActivity activity) {
    return (GlideRequests) Glide.a(activity);
  }

  @NonNull
  public static GlideRequests with(@NonNull Activity activity) {
    return (GlideRequests) Glide.a(activity);
  }

  /**
   * May return null, so callers must check the directory before using it; the second overload also
   * takes a cache name.
   */
  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context) {
    return Glide.c(context);
  }

  @Nullable
  public static File getPhotoCacheDir(@NonNull Context context,
      @NonNull String cacheName) {
    return Glide.a(context, cacheName);
  }
}
