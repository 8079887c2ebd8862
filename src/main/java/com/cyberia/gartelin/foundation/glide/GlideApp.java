package com.cyberia.gartelin.foundation.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import unnamed.j1;
import unnamed.t0;
import unnamed.u0;
import unnamed.wc1;
import unnamed.xc1;

/**
 * This class holds no state; every method forwards to wc1, so all behaviour lives there.
 */
public final class GlideApp {

  @Deprecated
  @SuppressLint("VisibleForTests")
  @j1
  public static void init(wc1 glide) {
    wc1.a(glide);
  }

  @SuppressLint("VisibleForTests")
  @j1
  public static void init(@t0 Context context,
      @t0 xc1 builder) {
    wc1.a(context, builder);
  }

  @SuppressLint("VisibleForTests")
  @j1
  public static void tearDown() {
    wc1.j();
  }

  @t0
  public static wc1 get(@t0 Context context) {
    return wc1.a(context);
  }

  @t0
  public static GlideRequests with(@t0 Context context) {
    // The cast throws ClassCastException if the returned object is not a GlideRequests. The same
    // holds for every with() overload.
    return (GlideRequests) wc1.e(context);
  }

  @t0
  public static GlideRequests with(@t0 Fragment fragment) {
    return (GlideRequests) wc1.a(fragment);
  }

  /**
   * Deprecated overload for the platform android.app.Fragment; the androidx Fragment overload
   * above is the other choice.
   */
  @Deprecated
  @t0
  public static GlideRequests with(@t0 android.app.Fragment fragment) {
    return (GlideRequests) wc1.a(fragment);
  }

  @t0
  public static GlideRequests with(@t0 View view) {
    return (GlideRequests) wc1.a(view);
  }

  @t0
  public static GlideRequests with(@t0 FragmentActivity activity) {
    return (GlideRequests) wc1.a(activity);
  }

  @t0
  public static GlideRequests with(@t0 Activity activity) {
    return (GlideRequests) wc1.a(activity);
  }

  @u0
  public static File getPhotoCacheDir(@t0 Context context) {
    return wc1.c(context);
  }

  @u0
  public static File getPhotoCacheDir(@t0 Context context,
      @t0 String cacheName) {
    return wc1.a(context, cacheName);
  }
}
